package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;
import com.mibetra.brave.ui.ButtonCallback;
import com.mibetra.brave.ui.MessageBox;
import com.galvoria.brave.handler.AudioManager;
import engine.core.platform.PlatformService;

/**
 * The callback for the reset-stage dialog. On OK it plays a click, sends command bytes 49 and 51
 * with the owner's mode, and then resets the stage and clears the tooltip and deferred actions in
 * that order. Any other button does nothing at all.
 */
final class ResetStageListener implements ButtonCallback
{
   final InstanceStageFunction owner;

   ResetStageListener(InstanceStageFunction owner) {
      this.owner = owner;
   }

   @Override
   public final void onResult(int button) {
      if(button == MessageBox.BTN_OK) {
         PlatformService.getInstance().playSound(R.raw.click1, 0);
         AudioManager.sendCommand((byte)49, (byte)51, owner.mode);
         owner.resetStage();
         owner.clearTooltip();
         owner.clearDeferredActions();
      }
   }
}
