/*
 * A paint filter that forces every effect state it is applied to to full opacity (alpha 255),
 * whatever alpha it had before.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.engine.draw.filter.PaintFilter;
import com.mibetra.brave.graphics.node.EffectNode;

final class ColorSetter implements PaintFilter
{
   final ActivityFunction owner;

   ColorSetter(ActivityFunction owner) {
      this.owner = owner;
   }

   @Override
   public final void apply(EffectNode state) {
      state.setAlpha(255);
   }
}
