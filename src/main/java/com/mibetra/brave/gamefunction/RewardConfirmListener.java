/*
 * Handles the button of the instance reward popup. A click plays a sound, closes the popup and
 * sets the owner's collect-pending flag.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;
import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.SceneHelper;
import engine.core.platform.PlatformService;

final class RewardConfirmListener implements EventHandler {
  final InstanceRewardStep owner;
  private final PopUpWindow dialog;

  RewardConfirmListener(InstanceRewardStep owner, PopUpWindow dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public final boolean onEvent(UiEvent event) {
    if(event.type == 3) {
      PlatformService.getInstance().playSound(R.raw.click3, 0);
      SceneHelper.getScene().close(this.dialog);
     // The flag is set from hasPendingGain after the popup closes, so it reflects any gain still
     // waiting.
     this.owner.owner.setCollectPending(this.owner.owner.hasPendingGain());
    }

    // Every event type is reported as handled, not only clicks.
    return true;
  }
}
