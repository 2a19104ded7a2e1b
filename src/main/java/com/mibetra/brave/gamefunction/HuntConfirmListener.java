/*
 * Callback for the hunt confirmation dialog. On OK it plays the start sound and, if the owner is
 * still idle, switches it into hunting and kicks off the auto-hunt and prayer sequence. Any other
 * button only plays a click.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;
import com.mibetra.brave.ui.ButtonCallback;
import com.mibetra.brave.ui.MessageBox;
import engine.core.platform.PlatformService;

final class HuntConfirmListener implements ButtonCallback
{
   final HuntButtonListener owner;

   HuntConfirmListener(HuntButtonListener owner) {
      this.owner = owner;
   }

   @Override
   public final void onResult(int button) {
      if(button == MessageBox.BTN_OK) {
         PlatformService.getInstance().playSound(R.raw.suoer, 0);
         // Checked again because huntState may have changed while the dialog was open; if it is no
         // longer 0, only the sound plays.
         if(owner.owner.huntState == 0) {
            owner.owner.huntState = 1;
            // The start time is taken from elapsedTime before auto-hunt and prayer start, so they
            // see the new start.
            owner.owner.pendingStartTime = owner.owner.elapsedTime;
            HuntFunction.enableAutoHunt(owner.owner);
            HuntFunction.startPray(owner.owner, true);
            HuntFunction.clearNeedsRefresh(owner.owner);
            return;
         }
      } else {
         PlatformService.getInstance().playSound(R.raw.click1, 0);
      }

   }
}
