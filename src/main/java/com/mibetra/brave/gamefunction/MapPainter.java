/*
 * Draws the owner's power-up frame at the widget's current sprite index and offset. Before
 * drawing, it resets the clip to the full 480 by 800 area.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.Widget;
import engine.core.graphics.Graphics;

final class MapPainter extends Widget
{
   final InstanceStageFunction owner;

   MapPainter(InstanceStageFunction owner, String name) {
      super(name);
      this.owner = owner;
   }

   @Override
   public final void draw(Graphics g) {
      g.setClip(0, 0, 480, 800);
      // The sprite index must be a valid index into powerUpFrames when draw runs.
      g.drawImage(owner.powerUpFrames[this.getSpriteIndex()], this.getOffsetX(), this.getOffsetY(), 3);
   }
}
