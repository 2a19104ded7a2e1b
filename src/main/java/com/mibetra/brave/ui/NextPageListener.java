/*
 * On event type 3, moves the owning dialog's pager forward one level and rewrites the counter
 * label to match.
 */
package com.mibetra.brave.ui;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;

final class NextPageListener implements EventHandler {
   final PageDialog owner;

   NextPageListener(PageDialog owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      if(event.type == 3) {
         AudioManager.playSound("click2");
         this.owner.pager.nextLevel();
         // The text is rebuilt from vipLevel only after the pager has moved, so level 4 reads
         // "4/9".
         this.owner.countLabel.setText(this.owner.pager.vipLevel + "/9");
      }

      return true;
   }
}
