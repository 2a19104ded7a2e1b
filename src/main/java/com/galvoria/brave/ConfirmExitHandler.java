/*
 * On event type 3, passes a packet carrying true to AudioManager.sendPacket and then calls
 * GameState.waitForReply. It mirrors BackButtonHandler, which sends false, and returns true only
 * for that event.
 */
package com.galvoria.brave;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.net.Packet;

final class ConfirmExitHandler implements EventHandler {
   final BattleScreen battleScreen;

   ConfirmExitHandler(BattleScreen battleScreen) {
      this.battleScreen = battleScreen;
   }

   @Override
   public final boolean onEvent(UiEvent uiEvent) {
      boolean handled = true;
      if(uiEvent.type == 3) {
         try {
            Packet packet = new Packet((byte)49, (byte)86);
            packet.writeBoolean(true);
            AudioManager.sendPacket(packet);
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         GameState.waitForReply();
      } else {
         handled = false;
      }

      return handled;
   }
}
