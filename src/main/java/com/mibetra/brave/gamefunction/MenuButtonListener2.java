/*
 * Type 3 plays a click and opens help page 8 from the farm screen. Types 32768 and 32769 swap the
 * button between the shared pressed and normal help images. Every event type returns false, so no
 * event is reported as handled.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.HelpScreen;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.UiEvent;

import engine.core.platform.PlatformService;

final class MenuButtonListener2 implements EventHandler {
   final FarmScreen owner;
   private final Button btnCard;

   MenuButtonListener2(FarmScreen owner, Button btnCard) {
      this.owner = owner;
      this.btnCard = btnCard;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      switch(event.type) {
      case 3:
         PlatformService.getInstance().playSound(R.raw.click1, 0);
         HelpScreen.loadHelp((byte)8);
         break;
      case 32768:
         this.btnCard.setImage(Images.helpPressed);
         break;
      case 32769:
         this.btnCard.setImage(Images.helpNormal);
         break;
      default:
         break;
      }

      return false;
   }
}
