/*
 * Shows a new stage result screen with resultMode set to 0, and always reports done.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.StageResultScreen;
import com.galvoria.brave.handler.SceneHelper;

final class ToastStep implements ProcessStep
{
   final InstanceStageFunction owner;

   private ToastStep(InstanceStageFunction owner) {
      this.owner = owner;
   }

   ToastStep(InstanceStageFunction owner, byte unused) {
      this(owner);
   }

   @Override
   public final boolean execute() {
      // The static mode is set before the screen is built, and it stays 0 after this step until
      // other code changes it.
      StageResultScreen.resultMode = 0;
      StageResultScreen screen = new StageResultScreen("");
      SceneHelper.getScene().show(screen);
      return true;
   }

   @Override
   public final int getPriority() {
      // Priority -10, the lowest of the step priorities shown.
      return -10;
   }
}
