package com.mibetra.brave.ui.panel;

/**
 * Advances a SpritePanel's animation one step on each frame's event 13 from render.
 */
final class SpriteListener implements EventHandler
{
    final SpritePanel panel;

    SpriteListener(SpritePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final boolean onEvent(UiEvent event)
    {
        if(event.type == 13 && panel.view != null)
        {
            panel.view.update();
        }
        return false;
    }
}
