/*
 * Handles the skip button. While skipLevel is below zero, event type 3 starts a pending battle and
 * removes the button, or finishes the battle when nothing is pending. Two other codes swap the
 * button image. Every event returns true.
 */
package com.galvoria.brave;

import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.UiEvent;

final class SkipButtonHandler implements EventHandler {
   final BattleScreen battleScreen;
   private final Panel panel;
   private final Button skipButton;

   SkipButtonHandler(BattleScreen battleScreen, Panel inputPanel, Button targetButton) {
      this.battleScreen = battleScreen;
      this.panel = inputPanel;
      this.skipButton = targetButton;
   }

   @Override
   public final boolean onEvent(UiEvent uiEvent) {
      if(uiEvent.type == 3 && BattleScreen.skipLevel < 0) {
         if(BattleScreen.pendingStart != null) {
            try {
               // The order is startBattle, then prepareBattle, then clearing pendingStart. If
               // either call throws, the battle is finished instead and pendingStart keeps its
               // value.
               BattleScreen.startBattle(BattleScreen.pendingStart);
               this.battleScreen.prepareBattle();
               BattleScreen.pendingStart = null;
            } catch (Exception e) {
               this.battleScreen.finishBattle();
            }

            // The button is removed whether the start succeeded or fell back to finishBattle.
            this.panel.remove(this.skipButton);
         } else {
            this.battleScreen.finishBattle();
         }
      } else if(uiEvent.type == '耀') {
         this.skipButton.setImageSource("tiaoguox");
      } else if(uiEvent.type == '老') {
         this.skipButton.setImageSource("tiaoguo");
      }

      return true;
   }
}
