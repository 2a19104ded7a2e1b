/*
 * Hit-tests type-3 events on the farm screen against the plots in FarmScreen.plots, in index
 * order. The first plot whose rectangle contains the point is stored under "FieldID" in
 * ConfigStore and reported to the owner through onPlotClicked.
 */
package com.mibetra.brave.gamefunction;

import android.graphics.Point;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.ConfigStore;

final class FieldClickListener implements EventHandler {
   final FarmScreen owner;

   FieldClickListener(FarmScreen owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      boolean handled = false;
      if (event.type != 3) {
         return handled;
      } else {
         int x = event.point.x;
         int y = event.point.y;

         for(int i = 0; i < FarmScreen.plots.size(); ++i) {
            Rect2 plotRect = new Rect2(((FarmPlot)FarmScreen.plots.elementAt(i)).x, ((FarmPlot)FarmScreen.plots.elementAt(i)).y, ((FarmPlot)FarmScreen.plots.elementAt(i)).width, ((FarmPlot)FarmScreen.plots.elementAt(i)).height);
            // With overlapping plots, the lower index wins because the loop stops at the first
            // hit.
            if (plotRect.contains(new Point(x, y))) {
               System.out.println(String.valueOf(String.valueOf(i)) + " click");
               ConfigStore.putInt("FieldID", i);
               this.owner.onPlotClicked(i);
               break;
            }
         }

         // Any type-3 event returns true, even one that hits no plot.
         return true;
      }
   }
}
