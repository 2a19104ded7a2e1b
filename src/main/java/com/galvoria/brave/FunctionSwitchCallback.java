/*
 * When a message box returns MessageBox.BTN_OK, switches the game to the battle screen's
 * returnFunction; any other result changes nothing.
 */
package com.galvoria.brave;

import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.ButtonCallback;
import com.mibetra.brave.ui.MessageBox;

final class FunctionSwitchCallback implements ButtonCallback {
   final BattleScreen battleScreen;

   FunctionSwitchCallback(BattleScreen battleScreen) {
      this.battleScreen = battleScreen;
   }

   @Override
   public final void onResult(int buttonResult) {
      if(buttonResult == MessageBox.BTN_OK) {
         // returnFunction is read when the button is pressed, not at construction, so later
         // changes on the battle screen are seen.
         GameFunction.switchToFunction(this.battleScreen.returnFunction);
      }

   }
}
