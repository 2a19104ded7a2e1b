package com.mibetra.brave.gamefunction;

/**
 * Priority-5 step that calls access$1000 and always reports done.
 */
final class MapRefreshStep implements ProcessStep
{
   final InstanceStageFunction owner;

   private MapRefreshStep(InstanceStageFunction owner) {
      this.owner = owner;
   }

   /**
    * The byte argument is ignored.
    */
   MapRefreshStep(InstanceStageFunction owner, byte unused) {
      this(owner);
   }

   @Override
   public final boolean execute() {
      InstanceStageFunction.access$1000(owner);
      return true;
   }

   @Override
   public final int getPriority() {
      return 5;
   }
}
