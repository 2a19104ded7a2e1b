/*
 * Closes the owning PageDialog on event type 3 when the point falls outside a fixed box.
 */
package com.mibetra.brave.ui;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class OutsideTapListener implements EventHandler {
   final PageDialog owner;

   OutsideTapListener(PageDialog owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      int x = event.point.x;
      int y = event.point.y;
      // a tap outside the dialog frame closes it
      if(event.type == 3 && (x < 30 || x > 447 || y < this.owner.top || y > this.owner.top + 500)) {
         this.owner.close();
      }

      return false;
   }
}
