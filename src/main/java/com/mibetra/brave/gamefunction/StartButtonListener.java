/*
 * Type 3 plays a click, closes whichever screen is on top of the scene and returns true. Types
 * 32768 and 32769 swap the owner's pressed and normal cross icons and return false.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.SceneHelper;

import engine.core.platform.PlatformService;

final class StartButtonListener implements EventHandler {
   final FarmScreen owner;
   private final Button btnReturn;

   StartButtonListener(FarmScreen owner, Button btnReturn) {
      this.owner = owner;
      this.btnReturn = btnReturn;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      boolean handled = false;
      if (event.type == 3) {
         PlatformService.getInstance().playSound(R.raw.click1, 0);
         // This closes the scene's current top screen, whichever it is, not a screen held by this
         // listener.
         SceneHelper.getScene().topScreen().close();
         handled = true;
      } else if (event.type == 32768) {
         this.btnReturn.setImage(this.owner.crossIconPressed);
      } else if (event.type == 32769) {
         this.btnReturn.setImage(this.owner.crossIcon);
      }

      return handled;
   }
}
