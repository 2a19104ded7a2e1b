/*
 * Drives the quit button. Event type 3 finishes LoongActivity.instance, while type 32768 and one
 * char-literal code switch the button image between btn_quitgamep and btn_quitgame. Every event
 * returns false.
 */
package com.galvoria.brave;

import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class QuitDialogHandler implements EventHandler {
   final GameView gameView;
   private final Button button;

   QuitDialogHandler(GameView gameView, Button button) {
      this.gameView = gameView;
      this.button = button;
   }

   @Override
   public final boolean onEvent(UiEvent uiEvent) {
      if(uiEvent.type == 3) {
         LoongActivity.instance.finish();
      } else if(uiEvent.type == 32768) {
         this.button.setImageSource("btn_quitgamep");
      } else if(uiEvent.type == '老') {
         this.button.setImageSource("btn_quitgame");
      }

      return false;
   }
}
