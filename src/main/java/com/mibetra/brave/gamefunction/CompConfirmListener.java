/*
 * Dismisses the stage screen's new-companion popup when its OK button raises event type 3: a click
 * sound plays, the popup runs its close callback, and then the scene drops it.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.galvoria.brave.handler.SceneHelper;
import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

import engine.core.platform.PlatformService;

/** The OK button of the stage screen's "new companion" popup: closes the popup. */
final class CompConfirmListener implements EventHandler
{
    final StageFunction owner;
    private final PopUpWindow dialog;
    private final Button button;

    CompConfirmListener(StageFunction owner, PopUpWindow dialog, Button button)
    {
        this.owner = owner;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final boolean onEvent(UiEvent event)
    {
        if (event.type != 3)
            return false;
        PlatformService.getInstance().playSound(R.raw.click3, 0);
        // onClose runs before removeWindow, so the popup's own close handling happens while it is
        // still in the scene.
        dialog.onClose();
        SceneHelper.getScene().removeWindow(dialog);
        return true;
    }
}
