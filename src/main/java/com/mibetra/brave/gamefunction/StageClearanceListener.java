/*
 * Handles the button of the stage clearance popup. A click plays a sound, disposes the popup and
 * then closes it in the scene.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;
import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.SceneHelper;
import engine.core.platform.PlatformService;

final class StageClearanceListener implements EventHandler {
  final StageClearanceStep owner;
  private final PopUpWindow dialog;

  StageClearanceListener(StageClearanceStep owner, PopUpWindow dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public final boolean onEvent(UiEvent event) {
    if(event.type == 3) {
      PlatformService.getInstance().playSound(R.raw.click3, 0);
      this.dialog.dispose();
      SceneHelper.getScene().close(this.dialog);
    }
    // Returns true for every event type, not only clicks.
    return true;
  }
}
