/*
 * Applies a morale change of battleId to the owner, but only when no change is already in
 * progress.
 */
package com.mibetra.brave.gamefunction;

final class SetBattleStep implements ProcessStep
{
   final InstanceStageFunction owner;
   int battleId = 0;

   public SetBattleStep(InstanceStageFunction owner, int battleId) {
      this.owner = owner;
      this.battleId = battleId;
   }

   @Override
   public final boolean execute() {
      boolean done;
      // While moraleDelta is non-zero the step returns false, meaning not done. Once it is zero,
      // battleId is stored and shown.
      if(owner.moraleDelta != 0) {
         done = false;
      } else {
         owner.moraleDelta = this.battleId;
         owner.showMoraleChange(this.battleId);
         done = true;
      }

      return done;
   }

   @Override
   public final int getPriority() {
      // Priority -7.
      return -7;
   }
}
