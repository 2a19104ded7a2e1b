/*
 * Ends the activity once the user confirms a message box. On MessageBox.BTN_OK it releases
 * DkPlatform resources for LoongActivity.instance, then finishes that activity; any other result
 * does nothing.
 */
package com.galvoria.brave;

import com.mibetra.brave.ui.ButtonCallback;
import com.mibetra.brave.ui.MessageBox;
import com.duoku.platform.DkPlatform;

final class ExitConfirmCallback implements ButtonCallback {
   final GameView gameView;

   ExitConfirmCallback(GameView gameView) {
      this.gameView = gameView;
   }

   @Override
   public final void onResult(int buttonResult) {
      if(buttonResult == MessageBox.BTN_OK) {
         // DuoKu exit/cleanup
         DkPlatform.getInstance().dkReleaseResource(LoongActivity.instance);
         LoongActivity.instance.finish();
      }

   }
}
