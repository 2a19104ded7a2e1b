/*
 * Handles a click on a morale item widget. The widget's z-index is added to the player's morale,
 * and its width hint is the value passed on to requestUseMoraleItem. If the sum would go past 5, a
 * centred warning box near the top asks first, and MoraleConfirmListener makes the request on OK.
 * Otherwise the item is requested at once.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.ButtonCallback;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;

final class MoraleCheckListener implements EventHandler
{
   final InstanceStageFunction owner;

   MoraleCheckListener(InstanceStageFunction owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onEvent(UiEvent event) {
      if(event.type == 3) {
         // For example, morale 4 and a z-index of 2 give 6, which is over 5, so the warning shows.
         // Morale 3 plus 2 gives 5 and goes straight through.
         if(GameState.LocalPlayer.morale + event.widget.getZIndex() > 5) {
            String warning = AudioManager.format(R.string.maxmorale_warning, new String[0]);
            MessageBox box = new MessageBox("maxmorale", warning, true, MessageBox.BTN_OK_CANCEL, null);
            int value = event.widget.getWidthHint();
            box.setCallback(new MoraleConfirmListener(this, value));
            Rect2 bounds = box.getBounds();
            bounds.y = 90;
            // The box is centred on a 480-wide screen: a box 300 wide gets x = 90, and y is fixed
            // at 90.
            bounds.x = (480 - bounds.width) / 2;
            box.setBounds(bounds);
            box.applyLayout();
            SceneHelper.getScene().show(box);
        } else {
            InstanceStageFunction.requestUseMoraleItem(event.widget.getWidthHint());
       }
    }

    // Returns false for every event, clicks included.
    return false;
  }
}
