/*
 * A ProcessStep with priority 1 that loads the stage at the given index on the owner and always
 * reports done.
 */
package com.mibetra.brave.gamefunction;

final class ShowStep implements ProcessStep
{
   final InstanceStageFunction owner;
   private int index;

   public ShowStep(InstanceStageFunction owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   @Override
   public final boolean execute() {
      owner.loadStage(this.index);
      return true;
   }

   @Override
   public final int getPriority() {
      return 1;
   }
}
