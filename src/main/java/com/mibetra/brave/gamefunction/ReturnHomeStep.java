/*
 * Leaves the stage by setting the battle screen's exit function from target. It then sets battle
 * mode 13 and switches to function 2, and always reports done.
 */
package com.mibetra.brave.gamefunction;

import com.galvoria.brave.BattleScreen;

final class ReturnHomeStep implements ProcessStep
{
   final InstanceStageFunction owner;
   /**
    * Set only in the constructor, to -1.
    */
   private int target;

   public ReturnHomeStep(InstanceStageFunction owner) {
      this.owner = owner;
      this.target = -1;
      this.target = -1;
   }

   @Override
   public final boolean execute() {
      if(this.target > 0) {
         owner.resetStage();
      }

      BattleScreen.setExitFunction(this.target);
      GameFunction.getBattle().setMode(13);
      GameFunction.switchToFunction(2, true);
      return true;
   }

   @Override
   public final int getPriority() {
      // Priority 0.
      return 0;
   }
}
