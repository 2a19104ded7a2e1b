/*
 * On a click, shows the panel of the clicked widget's root container. Other events are left
 * unhandled.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class ShowPanelListener implements EventHandler
{
   final InstanceStageFunction owner;

   ShowPanelListener(InstanceStageFunction owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      boolean handled = false;
      // Only type 3 is handled; every other type returns false.
      if(event.type == 3) {
         event.widget.getRootContainer().getPanel().show();
         handled = true;
      }

      return handled;
   }
}
