/*
 * On event type 3, dismisses and removes the popup, clears BattleScreen.resultShown and switches
 * to returnFunction. When returnFunction is the instance function's id, it sets that function's
 * collect-pending state from whether it has a pending gain. Every event returns true.
 */
package com.galvoria.brave;

import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.SceneHelper;

final class SwitchFunctionIfActiveHandler implements EventHandler {
   final BattleScreen battleScreen;
   private final PopUpWindow window;

   SwitchFunctionIfActiveHandler(BattleScreen battleScreen, PopUpWindow window) {
      this.battleScreen = battleScreen;
      this.window = window;
   }

   @Override
   public final boolean onEvent(UiEvent uiEvent) {
      if(uiEvent.type == 3) {
         this.window.dismiss();
         SceneHelper.getScene().removeWindow(this.window);
         // resultShown is cleared before the switch here, so switchToFunction already sees false.
         BattleScreen.resultShown = false;
         GameFunction.switchToFunction(this.battleScreen.returnFunction);
         if(this.battleScreen.returnFunction == GameFunction.getInstanceFunction().getFunctionId()) {
            // getInstanceFunction is read again after the switch, so the check and the update use
            // whatever it returns at that point.
            boolean hasMonster = GameFunction.getInstanceFunction().hasPendingGain();
            GameFunction.getInstanceFunction().setCollectPending(hasMonster);
         }
      }

      return true;
   }
}
