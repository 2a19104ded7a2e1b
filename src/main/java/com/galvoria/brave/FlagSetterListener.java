package com.galvoria.brave;

import com.mibetra.brave.engine.action.listener.ActionListener;
import com.mibetra.brave.engine.action.step.Step;
import com.mibetra.brave.engine.event.GameEvent;

final class FlagSetterListener implements ActionListener {
   private final Step step;

   FlagSetterListener(Step step) {
      this.step = step;
   }

   @Override
   public final void onComplete(GameEvent gameEvent) {
      this.step.finished = true;
   }
}
