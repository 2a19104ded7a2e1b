/*
 * Handles UI events for the confirm button of StageResultScreen. On code 3 it closes the screen,
 * resets the reward pool's chests, flushes the scene and, if the instance function is current,
 * asks it to reload. It then branches on the static StageResultScreen.resultMode: modes 0 and 2
 * switch to another game function, and mode 1 opens a BattleFailDialog whose exit button is
 * handled by ExitListener2. The press codes only swap the confirm button's image, and every path
 * returns false.
 */
package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;

final class ConfirmListener
implements EventHandler {
    final StageResultScreen screen;

    ConfirmListener(StageResultScreen stageResultScreen) {
        this.screen = stageResultScreen;
    }

    @Override
    public final boolean onEvent(UiEvent e) {
        if (e.code == 3) {
            this.screen.close();
            GameState.rewardPool.resetChests();
            SceneHelper.getScene().flushScene();
            // The reload request is made only when the instance function is the one running at the
            // moment.
            if (GameFunction.getCurrentFunction() == GameFunction.getInstanceFunction()) {
                GameFunction.getInstanceFunction().requestReload();
            }
            switch (StageResultScreen.resultMode) {
                case 0: 
                case 2: {
                    // Instance mode 1 goes to function 8, and any other mode goes to function 6;
                    // both switches pass true.
                    if (GameFunction.getInstanceFunction().getMode() == 1) {
                        GameFunction.switchToFunction(8, true);
                        return false;
                    }
                    GameFunction.switchToFunction(6, true);
                    break;
                }
                case 1: {
                    BattleFailDialog dlg = new BattleFailDialog();
                    dlg.messageLabel.setText(AudioManager.getString(R.string.battlefail_tip, new String[0]));
                    dlg.okButton.setDisabled(false);
                    Button okBtn = dlg.exitButton;
                    Rect2 bounds = okBtn.getBounds();
                    // This centres the exit button horizontally inside the dialog root and keeps
                    // its y, width and height. For example, a root 400 wide and an image 120 wide
                    // give x = 140.
                    Rect2 newBounds = new Rect2((dlg.root.getWidth() - dlg.exitButton.getImage().getWidth()) / 2, bounds.y, bounds.width, bounds.height);
                    dlg.exitButton.setBounds(newBounds);
                    dlg.exitButton.clearCache();
                    // Pressing the dialog's exit button then reaches ExitListener2, which switches
                    // to function 1.
                    dlg.exitButton.addListener(new ExitListener2(this.screen));
                    SceneHelper.getScene().show(dlg);
                    return false;
                }
            }
            return false;
        }
        // swap the button image while it is held down
        if (e.code == 32768) {
            this.screen.confirmButton.setImageSource("queding_x");
            return false;
        }
        // Code 32769 restores the "queding" image that the button was given at construction.
        if (e.code == 32769) {
            this.screen.confirmButton.setImageSource("queding");
        }
        return false;
    }
}
