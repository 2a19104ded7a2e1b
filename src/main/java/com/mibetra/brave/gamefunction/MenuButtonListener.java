/*
 * Handles the help button. A click plays a sound and loads help page 5, and events 32768 and 32769
 * swap the button between its pressed and normal help images.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;
import com.mibetra.brave.ui.HelpScreen;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.UiEvent;
import engine.core.platform.PlatformService;

final class MenuButtonListener implements EventHandler
{
   final HuntFunction owner;
   private final Button menu;

   MenuButtonListener(HuntFunction owner, Button menu) {
      this.owner = owner;
      this.menu = menu;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      switch(event.type) {
      case 3:
         PlatformService.getInstance().playSound(R.raw.click1, 0);
         HelpScreen.loadHelp((byte)5);
         // Every branch returns false, so no event counts as handled.
         return false;
      case 32768:
         this.menu.setImage(Images.helpButtonPressed);
         return false;
      // After setting the normal image, this case falls through to the shared return false.
      case 32769:
         this.menu.setImage(Images.helpButtonNormal);
      default:
         return false;
      }
   }
}
