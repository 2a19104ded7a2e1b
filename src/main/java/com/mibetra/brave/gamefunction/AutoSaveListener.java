/*
 * Checks the owner's advert timer on every tick and releases the advert assets once the timer has
 * expired.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.engine.task.TickListener;

public final class AutoSaveListener implements TickListener
{
   final InstanceStageFunction owner;

   public AutoSaveListener(InstanceStageFunction owner) {
      this.owner = owner;
   }

   @Override
   public final void onTick() {
      // Polled each tick, so the release runs on every tick while the timer stays expired.
      if(owner.advertTimer.isExpired()) {
         owner.releaseAdvertAssets();
      }
   }
}
