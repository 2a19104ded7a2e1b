/*
 * Type 3 plays a click and opens help page 1. Types 32768 and 32769 swap the shared pressed and
 * normal help images. Every event type returns false.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.HelpScreen;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.UiEvent;

import engine.core.platform.PlatformService;

final class HelpButtonListener implements EventHandler {
   final ExpInjectFunction owner;
   private final Button btnHelp;

   HelpButtonListener(ExpInjectFunction owner, Button btnHelp) {
      this.owner = owner;
      this.btnHelp = btnHelp;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      switch(event.type) {
      case 3:
         PlatformService.getInstance().playSound(R.raw.click1, 0);
         HelpScreen.loadHelp((byte)1);
         break;
      case 32768:
         this.btnHelp.setImage(Images.helpPressed);
         break;
      case 32769:
         this.btnHelp.setImage(Images.helpNormal);
         break;
      default:
         break;
      }

      return false;
   }
}
