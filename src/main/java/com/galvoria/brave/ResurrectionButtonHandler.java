/*
 * Handles events from a popup's btn0. Two char-literal event codes swap its image between
 * resurrection and resurrection_a. Event type 3 dismisses the popup and passes this battle screen
 * to BattleScreen.showResurrectDialog.
 */
package com.galvoria.brave;

import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class ResurrectionButtonHandler implements EventHandler {
   final BattleScreen battleScreen;
   private final PopUpWindow window;

   ResurrectionButtonHandler(BattleScreen battleScreen, PopUpWindow window) {
      this.battleScreen = battleScreen;
      this.window = window;
   }

   @Override
   public final boolean onEvent(UiEvent uiEvent) {
      boolean handled = true;
      if(uiEvent.type == '老') {
         this.window.getChild("btn0").setImageSource("resurrection");
      } else if(uiEvent.type == '耀') {
         this.window.getChild("btn0").setImageSource("resurrection_a");
      } else if(uiEvent.type == 3) {
         // The popup is only dismissed here, not destroyed as the back button's popup is.
         this.window.dismiss();
         BattleScreen.showResurrectDialog(this.battleScreen);
      } else {
         // Unrecognised events return false; the three handled ones return true.
         handled = false;
      }

      return handled;
   }
}
