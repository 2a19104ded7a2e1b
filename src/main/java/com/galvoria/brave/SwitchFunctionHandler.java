/*
 * On event type 3, dismisses the popup and removes it from the scene, then switches to
 * returnFunction. Only after that does it clear BattleScreen.resultShown. Every event returns
 * true.
 */
package com.galvoria.brave;

import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.SceneHelper;

final class SwitchFunctionHandler implements EventHandler {
   final BattleScreen battleScreen;
   private final PopUpWindow window;

   SwitchFunctionHandler(BattleScreen battleScreen, PopUpWindow window) {
      this.battleScreen = battleScreen;
      this.window = window;
   }

   @Override
   public final boolean onEvent(UiEvent uiEvent) {
      if(uiEvent.type == 3) {
         this.window.dismiss();
         SceneHelper.getScene().removeWindow(this.window);
         GameFunction.switchToFunction(this.battleScreen.returnFunction);
         // resultShown is reset after the switch, so anything switchToFunction runs still sees its
         // old value.
         BattleScreen.resultShown = false;
      }

      return true;
   }
}
