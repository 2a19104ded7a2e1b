/*
 * Listens to the exit button of the experience-injection screen. Event type 3 plays a click and
 * switches to game function 1. Types 32768 and 32769 swap the button between the owner's pressed
 * and normal close images.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

import engine.core.platform.PlatformService;

final class ExitButtonListener2 implements EventHandler {
   final ExpInjectFunction owner;
   private final Button btnExit;

   ExitButtonListener2(ExpInjectFunction owner, Button btnExit) {
      this.owner = owner;
      this.btnExit = btnExit;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      switch(event.type) {
      case 3:
         PlatformService.getInstance().playSound(R.raw.click1, 0);
         ExpInjectFunction.switchToFunction(1);
         break;
      case 32768:
         this.btnExit.setImage(this.owner.closeImagePressed);
         break;
      case 32769:
         this.btnExit.setImage(this.owner.closeImage);
         break;
      default:
         break;
      }

      // Every event type returns false, including type 3.
      return false;
   }
}
