/*
 * Handles the battle speed button on event type 3 while skipLevel is below zero. Players at level
 * 1 or lower only flip the battle_speed_tip label. Higher levels step speedMultiplier, wrapping
 * past maxSpeed, then refresh the icon, the active turn's flags and the sound rates. Every event
 * returns false.
 */
package com.galvoria.brave;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.Label;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.GameState;

final class SpeedToggleHandler implements EventHandler {
   final BattleScreen battleScreen;
   private final int maxSpeed;

   SpeedToggleHandler(BattleScreen battleScreen, int speedLimit) {
      this.battleScreen = battleScreen;
      this.maxSpeed = speedLimit;
   }

   @Override
   public final boolean onEvent(UiEvent uiEvent) {
      if(uiEvent.type == 3 && BattleScreen.skipLevel < 0) {
         if(GameState.LocalPlayer.getLevel() <= 1) {
            Label speedTip = (Label)this.battleScreen.controlPanel.findChild("battle_speed_tip");
            if(speedTip != null) {
               // setDisabled gets the inverse of isEnabled, so the label's state flips on each
               // press; if no such label is found, nothing happens.
               speedTip.setDisabled(!speedTip.isEnabled());
            }
         } else {
            // cycle through speeds, wrapping back to 1 past the limit
            int newSpeedIndex = BattleScreen.speedMultiplier + 1;
            // With maxSpeed 3, speed 2 becomes 3, and speed 3 becomes 4, which wraps to 1; a speed
            // of 0 becomes 1.
            if(newSpeedIndex > this.maxSpeed) {
               newSpeedIndex = 1;
            }

            // The icon comes from the new index. The flags and sound rates are refreshed after
            // speedMultiplier is stored, so they see the new speed.
            uiEvent.source.setImage(BattleScreen.getSpeedIcon(newSpeedIndex));
            BattleScreen.speedMultiplier = newSpeedIndex;
            if(BattleScreen.activeTurn != null) {
               BattleScreen.activeTurn.updateBattleFlags();
            }

            BattleScreen.updateSoundRates();
         }
      }

      return false;
   }
}
