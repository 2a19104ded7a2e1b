/*
 * Opens the pet list from the farm screen. Type 3 plays a click, stores 1 under "SeedType" in
 * ConfigStore, and builds the "frmPetList" panel from "ui_petlist" with the default style, an
 * overlay and modal input. It then adds the panel to the scene and plays the effect that
 * EffectManager maps to the "taofa" key.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.effect.EffectManager;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.handler.ConfigStore;
import com.galvoria.brave.handler.SceneHelper;

import engine.core.platform.PlatformService;

/**
 * Only type 3 returns true. 32768 and 32769 swap the owner's pressed and normal plant button images.
 */
final class PetListButtonListener implements EventHandler {
   final FarmScreen owner;
   private final Button btnList;

   PetListButtonListener(FarmScreen owner, Button btnList) {
      this.owner = owner;
      this.btnList = btnList;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      boolean handled = false;
      if (event.type == 3) {
         PlatformService.getInstance().playSound(R.raw.click3, 0);
         // Stored before the panel is created, so the setting is already in ConfigStore when the
         // pet list opens.
         ConfigStore.putInt("SeedType", 1);
         PanelScreen scr = SceneHelper.getScene().createPanel("frmPetList", "ui_petlist");
         scr.setStyle(Widget.DEFAULT_STYLE);
         scr.createOverlay();
         scr.setModal(true);
         SceneHelper.getScene().addScreen(scr);
         EffectManager.getInstance().playEffect((String)EffectManager.effects.get("taofa"));
         handled = true;
      } else if (event.type == 32768) {
         this.btnList.setImage(this.owner.plantButtonPressed);
      } else if (event.type == 32769) {
         this.btnList.setImage(this.owner.plantButton);
      }

      return handled;
   }
}
