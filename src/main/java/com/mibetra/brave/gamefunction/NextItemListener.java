/*
 * Advances a widget's power-up animation by one frame on each type-12 event. After the last frame
 * it hides the widget, adds the border flag and re-enables it.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.ui.panel.Widget;

final class NextItemListener implements EventHandler
{
   final InstanceStageFunction owner;

   NextItemListener(InstanceStageFunction owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      if(event.type == 12) {
         int frame = event.widget.getSpriteIndex();
         // A widget already at -1 is not advanced and stays at -1, so it is hidden again on each
         // later event.
         if(frame >= 0) {
            ++frame;
         }

         // For example, with 4 frames, index 3 becomes 4, which is not below 4, so the widget is
         // hidden.
         if(frame >= owner.powerUpFrames.length) {
            // animation finished: hide the widget
            event.widget.setSpriteIndex(-1);
            Widget widget = event.widget;
            widget.addFlag(Widget.FLAG_BORDER);
            event.widget.setDisabled(false);
            return false;
         }

         event.widget.setSpriteIndex(frame);
      }

      return false;
   }
}
