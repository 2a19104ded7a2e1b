/*
 * Forwards event type 3 on one tab button to HuntUpgradePanel.selectTab, with the tab index fixed
 * at construction. Other event types do nothing, and every event returns false.
 */
package com.mibetra.brave.ui.panel;

final class TabClickHandler
    implements EventHandler
{

    final HuntUpgradePanel owner;
    private final Button button;
    private final int index;

    TabClickHandler(HuntUpgradePanel huntupgradepanel, Button button1, int i)
    {
        owner = huntupgradepanel;
        button = button1;
        index = i;
    }

    @Override
    public final boolean onEvent(UiEvent uievent)
    {
        if(uievent.type == 3)
        {
            HuntUpgradePanel huntupgradepanel = owner;
            Button button1 = button;
            HuntUpgradePanel.selectTab(huntupgradepanel, index);
        }
        return false;
    }
}
