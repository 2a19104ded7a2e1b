package com.galvoria.brave;

import com.mibetra.brave.engine.action.listener.ActionListener;
import com.mibetra.brave.engine.event.GameEvent;
import com.mibetra.brave.engine.render.SpriteManager;
import com.mibetra.brave.engine.sprite.Sprite;

final class PairUnregisterListener implements ActionListener {
   private final Sprite first;
   private final Sprite second;

   PairUnregisterListener(Sprite spriteA, Sprite spriteB) {
      this.first = spriteA;
      this.second = spriteB;
   }

   @Override
   public final void onComplete(GameEvent gameEvent) {
      SpriteManager.getInstance().remove(this.first);
      SpriteManager.getInstance().remove(this.second);
      GameView.access$600();
   }
}
