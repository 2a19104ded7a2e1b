/*
 * When an effect completes, removes both sprites given at construction from the Director
 * singleton, first then second, and then calls GameView.access$600. The EffectNode argument is not
 * used.
 */
package com.galvoria.brave;

import com.mibetra.brave.engine.action.listener.ActionListener;
import com.mibetra.brave.graphics.node.EffectNode;
import com.mibetra.brave.node.director.Director;
import com.mibetra.brave.engine.sprite.Sprite;

final class PairUnregisterListener implements ActionListener {
   private final Sprite first;
   private final Sprite second;

   PairUnregisterListener(Sprite spriteA, Sprite spriteB) {
      this.first = spriteA;
      this.second = spriteB;
   }

   @Override
   public final void onComplete(EffectNode gameEvent) {
      Director.getInstance().remove(this.first);
      Director.getInstance().remove(this.second);
      GameView.access$600();
   }
}
