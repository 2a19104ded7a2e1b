/*
 * On event type 3, play resumes: GameView.instance is resumed, GuideQueue is marked active if a
 * guide is pending, the panel is closed and the scene flags are restored. Two other event codes
 * swap the menu button image. Every event returns false.
 */
package com.galvoria.brave;

import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.home.GuideQueue;

final class BackToGameHandler implements EventHandler {
   final GameView gameView;
   private final PanelScreen panel;
   private final Button menu;

   BackToGameHandler(GameView gameView, PanelScreen panel, Button menu) {
      this.gameView = gameView;
      this.panel = panel;
      this.menu = menu;
   }

   @Override
   public final boolean onEvent(UiEvent uiEvent) {
      if(uiEvent.type == 3) {
         GameView.instance.resume();
         // active is only ever set here and never cleared, so a queue that is already active stays
         // active.
         if(GuideQueue.hasPendingGuide(false)) {
            GuideQueue.active = true;
         }

         // The panel is closed, then the menus come back as hideMenus found them.
         this.panel.close();
         SceneHelper.getScene().restoreFlags();
      } else if(uiEvent.type == '耀') {
         this.menu.setImageSource("btn_backtogamep");
      } else if(uiEvent.type == '老') {
         this.menu.setImageSource("btn_backtogame");
      }

      return false;
   }
}
