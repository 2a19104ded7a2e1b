/*
 * On event type 3, dismisses the popup, removes it from the current scene, switches to the battle
 * screen's returnFunction and clears BattleScreen.resultShown. Every event returns true.
 */
package com.galvoria.brave;

import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.SceneHelper;

final class SwitchFunctionAfterCloseHandler implements EventHandler {
   final BattleScreen battleScreen;
   private final PopUpWindow window;

   SwitchFunctionAfterCloseHandler(BattleScreen battleScreen, PopUpWindow window) {
      this.battleScreen = battleScreen;
      this.window = window;
   }

   @Override
   public final boolean onEvent(UiEvent uiEvent) {
      if(uiEvent.type == 3) {
         this.window.dismiss();
         SceneHelper.getScene().removeWindow(this.window);
         // The window is already removed from the scene when the function switch runs.
         GameFunction.switchToFunction(this.battleScreen.returnFunction);
         BattleScreen.resultShown = false;
      }

      return true;
   }
}
