/*
 * On event type 3, shows the detail view of the root container that holds the event's source and
 * returns true; every other event returns false.
 */
package com.galvoria.brave;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class ShowDetailHandler implements EventHandler {
   final BattleScreen battleScreen;

   ShowDetailHandler(BattleScreen battleScreen) {
      this.battleScreen = battleScreen;
   }

   @Override
   public final boolean onEvent(UiEvent uiEvent) {
      boolean handled = false;
      if(uiEvent.type == 3) {
         uiEvent.source.getRootContainer().getDetail().show();
         handled = true;
      }

      return handled;
   }
}
