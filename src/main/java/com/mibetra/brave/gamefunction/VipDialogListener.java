/*
 * The callback for the not-enough-money box opened from the hunt button, which opens the VIP UI
 * when OK is pressed.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.ButtonCallback;
import com.mibetra.brave.ui.MessageBox;
import com.galvoria.brave.handler.SceneHelper;

final class VipDialogListener implements ButtonCallback
{
   final HuntButtonListener owner;

   VipDialogListener(HuntButtonListener owner) {
      this.owner = owner;
   }

   @Override
   public final void onResult(int button) {
      // Any other button just closes the box without further action.
      if(button == MessageBox.BTN_OK) {
         SceneHelper.getScene().openUi("frmVIP", "ui_vip", true);
      }
   }
}
