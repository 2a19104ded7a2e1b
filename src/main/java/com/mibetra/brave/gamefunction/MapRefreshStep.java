package com.mibetra.brave.gamefunction;

/**
 * Priority-5 step that shows the emergency advert (showEmergencyAdvert) and always reports done.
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
      owner.showEmergencyAdvert();
      return true;
   }

   @Override
   public final int getPriority() {
      return 5;
   }
}
