/*
 * The callback of the max-morale warning, which requests the morale item with the stored value
 * only when OK is pressed.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.ButtonCallback;
import com.mibetra.brave.ui.MessageBox;

final class MoraleConfirmListener implements ButtonCallback {
  final MoraleCheckListener owner;
  private final int value;

  MoraleConfirmListener(MoraleCheckListener owner, int value) {
    this.owner = owner;
    this.value = value;
  }

  @Override
  public final void onResult(int button) {
    // Cancel or any other button drops the request silently.
    if(button == MessageBox.BTN_OK) {
      InstanceStageFunction.requestUseMoraleItem(this.value);
    }
  }
}
