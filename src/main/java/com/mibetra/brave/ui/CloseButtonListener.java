/*
 * Swaps the dialog's close-button image between pressed and normal on event types 32768 and 32769.
 * On type 3 it plays a click sound and closes the owning PageDialog.
 */
package com.mibetra.brave.ui;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;

final class CloseButtonListener implements EventHandler {
   final PageDialog owner;

   CloseButtonListener(PageDialog owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      // swap to the highlighted image while the button is held
      if(event.type == 32768) {
         this.owner.closeButton.setImage(Images.closeButtonPressed);
      } else if(event.type == 32769) {
         this.owner.closeButton.setImage(Images.closeButton);
      } else if(event.type == 3) {
         AudioManager.playSound("click1");
         this.owner.close();
      }

      // Returns true for every event, including the types it ignores.
      return true;
   }
}
