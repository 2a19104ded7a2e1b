/*
 * Closes the card dialog on an event of type 3. It clears the dialog's active flag, then shows a
 * centred message box if the local player's guide is active and the dialog mode is 4; otherwise it
 * plays a click sound and sends an audio command. Either way, it then closes the dialog.
 */
package com.mibetra.brave.ui.panel;

import bgn.gogohero.dk.R;
import engine.core.platform.PlatformService;
import com.mibetra.brave.ui.MessageBox;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;

final class CardCloseListener implements EventHandler {
    final CardDialog owner;

    CardCloseListener(CardDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final boolean onEvent(UiEvent event) {
        if (event.type == 3) {
            this.owner.active = false;

            if ((GameState.LocalPlayer.isGuideActive()) && (this.owner.mode == 4)) {
                MessageBox box = new MessageBox();
                box.center();
                SceneHelper.getScene().show(box);
            } else {
                PlatformService.getInstance().playSound(R.raw.click3, 0);
                AudioManager.sendCommand((byte) 50, (byte) 37);
            }

            this.owner.close();
        }

        // Returns false for every event, including the one that closed the dialog.
        return false;
    }
}
