/*
 * Handles events from a popup's btn1. Two char-literal event codes swap its image between btn_back
 * and btn_back_a. Event type 3 closes the popup, passes a packet carrying false to
 * AudioManager.sendPacket, then calls GameState.waitForReply.
 */
package com.galvoria.brave;

import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.net.Packet;

final class BackButtonHandler implements EventHandler {
   final BattleScreen battleScreen;
   private final PopUpWindow window;

   BackButtonHandler(BattleScreen battleScreen, PopUpWindow window) {
      this.battleScreen = battleScreen;
      this.window = window;
   }

   @Override
   public final boolean onEvent(UiEvent uiEvent) {
      boolean handled = true;
      if(uiEvent.type == '老') {
         this.window.getChild("btn1").setImageSource("btn_back");
      } else if(uiEvent.type == '耀') {
         this.window.getChild("btn1").setImageSource("btn_back_a");
      } else {
         if(uiEvent.type == 3) {
            // The window is dismissed and destroyed before the packet is built, so it is gone even
            // when building or sending the packet throws.
            this.window.dismiss();
            this.window.destroy();

            try {
               Packet packet = new Packet((byte)49, (byte)86);
               packet.writeBoolean(false);
               AudioManager.sendPacket(packet);
            } catch (Exception ex) {
               ex.printStackTrace();
            }

            GameState.waitForReply();
         }

         // Every event other than the two image codes, type 3 included, returns false.
         handled = false;
      }

      return handled;
   }
}
