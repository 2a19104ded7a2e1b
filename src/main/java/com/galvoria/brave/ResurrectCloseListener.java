package com.galvoria.brave;

import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.net.Packet;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

/**
 * The close button of the resurrect dialog: closing it gives the battle up, as the back button of
 * the defeat popup does (49/86 false, then the reply is awaited).
 */
final class ResurrectCloseListener implements EventHandler {
   final BattleScreen battleScreen;

   ResurrectCloseListener(BattleScreen battleScreen) {
      this.battleScreen = battleScreen;
   }

   @Override
   public final boolean onEvent(UiEvent uiEvent) {
      if(uiEvent.type != 3) {
         return false;
      }
      SceneHelper.getScene().closeScreensNamed("resurrect");
      try {
         Packet packet = new Packet((byte)49, (byte)86);
         packet.writeBoolean(false);
         AudioManager.sendPacket(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
      GameState.waitForReply();
      return true;
   }
}
