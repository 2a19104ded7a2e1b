package com.mibetra.brave.ui.panel;

/**
 * The close button of a PresentPrizeDialog: a tap (event 3) closes the dialog.
 */
final class PrizeCloseListener implements EventHandler
{
    final PresentPrizeDialog dialog;

    PrizeCloseListener(PresentPrizeDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final boolean onEvent(UiEvent event)
    {
        if(event.type == 3)
        {
            dialog.close();
        }
        return false;
    }
}
