/*
 * Handles the hunt button. Press and release events only swap the btnSuoer image. A click, event
 * type 3, is acted on only while huntState is 0, and it runs a chain of checks that can each stop
 * it with a message. When every check passes, it asks for confirmation of the maxBelles cost. The
 * confirmation dialog's callback, HuntConfirmListener, starts the hunt. When money is short, the
 * callback is VipDialogListener, which can open the VIP screen.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;
import com.mibetra.brave.ui.ButtonCallback;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.core.FunctionConfig;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import engine.core.platform.PlatformService;

final class HuntButtonListener implements EventHandler
{
   final HuntFunction owner;

   HuntButtonListener(HuntFunction owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      // Events other than a click only swap images: type 32768 shows buttonImages[3] and type
      // 32769 shows buttonImages[2]. Any other type is reported as not handled.
      if(event.type != 3) {
         switch(event.type) {
         case 32768:
            owner.btnSuoer.setImage(owner.buttonImages[3]);
            return true;
         case 32769:
            owner.btnSuoer.setImage(owner.buttonImages[2]);
            return true;
         default:
            return false;
         }
      }

      // A click while a hunt is already running (huntState not 0) is swallowed without sound or
      // dialog.
      if(owner.huntState == 0) {
         PlatformService.getInstance().playSound(R.raw.click1, 0);
         // The unlock level is read from function config 29.
         FunctionConfig config = GameState.getFunction(29, true);
         // Checks run in this order: level, free places, tokens, money. The first one that fails
         // ends the click.
         if(GameState.LocalPlayer.level < config.unlockLevel) {
            String tip = AudioManager.format(R.string.function_unlock_tip, new String[]{String.valueOf(config.unlockLevel)});
            MessageBox box = new MessageBox("", tip, true, MessageBox.BTN_OK, null);
            box.prepare();
            SceneHelper.getScene().show(box);
            return true;
         }

         // When checkPlaceFull returns true the click ends here, with no dialog shown from this
         // method.
         if(HuntFunction.checkPlaceFull(this.owner)) {
            return true;
         }

         if(owner.tokenCount <= 0) {
            String message = AudioManager.format(R.string.hunt_cash_no_left, new String[0]);
            MessageBox box = new MessageBox("", message, true, MessageBox.BTN_OK, null);
            box.prepare();
            SceneHelper.getScene().show(box);
            return true;
         }

         // Money below maxBelles ends the click with an info box whose OK can lead to the VIP
         // screen.
         if(GameState.LocalPlayer.money.getValue() < HuntFunction.maxBelles) {
            String message = AudioManager.format(R.string.CommonProcessor_msg, new String[0]);
            MessageBox.showInfo("", message).setCallback(new VipDialogListener(this));
            return true;
         }

         String confirm = AudioManager.format(R.string.hunt_confirm, new String[]{String.valueOf(HuntFunction.maxBelles)});
         // The cost shown in the confirmation is maxBelles. The actual hunt start happens later,
         // in HuntConfirmListener.
         MessageBox.showInfo("", confirm).setCallback(new HuntConfirmListener(this));
      }

      // Clicks are always consumed, whether or not a dialog was shown.
      return true;
   }
}
