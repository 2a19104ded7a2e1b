/*
 * Handles events on the exit button of the battle-failure dialog that ConfirmListener builds: code
 * 3 switches to game function 1 and returns true, and any other code returns false.
 */
package com.mibetra.brave.ui;

import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class ExitListener2
implements EventHandler {
    final StageResultScreen screen;

    ExitListener2(StageResultScreen stageResultScreen) {
        this.screen = stageResultScreen;
    }

    @Override
    public final boolean onEvent(UiEvent e) {
        if (e.code == 3) {
            GameFunction.switchToFunction(1, true);
            return true;
        }
        return false;
    }
}
