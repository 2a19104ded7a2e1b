/*
 * Handles selection events from the recruit list. Event types 8 and 9 pick a candidate, restart
 * the card animation and send event type 3 to the companion panel.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.Placement;
import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.ui.panel.EventHandler;

final class RecruitSlotListener implements EventHandler {

    final RecruitFunction owner;

    RecruitSlotListener(RecruitFunction recruitFunction)
    {
        owner = recruitFunction;
    }

    @Override
    public final boolean onEvent(UiEvent uievent)
    {
        switch(uievent.type)
        {

            case 8:
            case 9:

                // placement.x is taken as one-based: an x of 1 selects candidate index 0.
                int index = uievent.placement.x - 1;
                if(index < owner.candidates.size())
                {
                    owner.selectedIndex = index;
                    owner.resetAnimation();
                    owner.companionPanel.dispatchEvent(3, new Placement(0, 0, null));
                }
                break;

            default:
                break;
        }
        // Returns false for every event, including those it acted on.
        return false;
    }
}
