/*
 * When the effect it listens to completes, sets the finished field of the Action given at
 * construction; the EffectNode passed in is not used.
 */
package com.galvoria.brave;

import com.mibetra.brave.engine.action.listener.ActionListener;
import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.graphics.node.EffectNode;

final class FlagSetterListener implements ActionListener {
   private final Action step;

   FlagSetterListener(Action step) {
      this.step = step;
   }

   @Override
   public final void onComplete(EffectNode gameEvent) {
      this.step.finished = true;
   }
}
