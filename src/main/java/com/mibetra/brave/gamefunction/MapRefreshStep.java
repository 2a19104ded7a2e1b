package com.mibetra.brave.gamefunction;

/**
 * Priority-5 step that shows the emergency popup (showEmergencyPopup, which adds its advert) and
 * always reports done.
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
      InstanceStageFunction.showEmergencyPopup(owner);
      return true;
   }

   @Override
   public final int getPriority() {
      return 5;
   }
}
