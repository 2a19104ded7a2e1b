/*
 * Sends the fill command 48/71 only when the confirmation box returns BTN_OK. Any other button
 * does nothing.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.ButtonCallback;
import com.mibetra.brave.ui.MessageBox;
import com.galvoria.brave.handler.AudioManager;

final class FillConfirmListener implements ButtonCallback {
   final FillButtonListener owner;

   FillConfirmListener(FillButtonListener owner) {
      this.owner = owner;
   }

   @Override
   public final void onResult(int button) {
      if (button == MessageBox.BTN_OK) {
         AudioManager.sendCommand((byte)48, (byte)71);
      }

   }
}
