/*
 * Runs when the third spark chain of a type 1 notice ends: it removes the stored effect node,
 * marks the entry finished and clears the showing flag.
 */
package com.galvoria.brave.handler;

import com.mibetra.brave.graphics.action.instant.ActionCallback;
import com.mibetra.brave.graphics.layer.EffectLayer;
import com.mibetra.brave.graphics.node.EffectNode;

final class LevelUpBurstEnd implements ActionCallback {
   private final EffectNode effect;

   LevelUpBurstEnd(EffectNode fx) {
      this.effect = fx;
   }

   @Override
   public final void onActionEnd(EffectNode fx) {
      EffectLayer.getInstance().remove(this.effect);
      IntPair p = LevelUpNotifier.findPending(1);
      // Null if the entry is already gone.
      if(p != null) {
         p.offset = 2;
      }

      LevelUpNotifier.levelUpShowing = false;
   }
}
