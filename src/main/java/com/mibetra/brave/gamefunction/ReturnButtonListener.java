/*
 * Type 3 switches to game function 1 without a sound and returns true. Types 32768 and 32769 swap
 * the owner's pressed and normal close icons and return false.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class ReturnButtonListener implements EventHandler {
   final FarmScreen owner;
   private final Button button;

   ReturnButtonListener(FarmScreen owner, Button button) {
      this.owner = owner;
      this.button = button;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      boolean handled = false;
      if (event.type == 3) {
         GameFunction.switchToFunction(1);
         handled = true;
      } else if (event.type == 32768) {
         this.button.setImage(this.owner.closeIconPressed);
      } else if (event.type == 32769) {
         this.button.setImage(this.owner.closeIcon);
      }

      return handled;
   }
}
