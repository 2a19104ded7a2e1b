/*
 * On event type 3, moves the owning dialog's pager back one level, plays the same click as the
 * next button and refreshes the "level/9" counter label.
 */
package com.mibetra.brave.ui;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;

final class PrevPageListener implements EventHandler {
   final PageDialog owner;

   PrevPageListener(PageDialog owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      if(event.type == 3) {
         AudioManager.playSound("click2");
         this.owner.pager.previousLevel();
         this.owner.countLabel.setText(this.owner.pager.vipLevel + "/9");
      }

      return true;
   }
}
