/*
 * Handles events on the panel's close button. Type 3 closes the topmost window of the button's
 * root window manager, and types 32768 and 32769 switch the button between the "cha_anxia" and
 * "cha" skins.
 */
package com.mibetra.brave.ui.panel;

final class ChaButtonHandler
    implements EventHandler
{

    final HuntUpgradePanel owner;
    private final Button button;

    ChaButtonHandler(HuntUpgradePanel huntupgradepanel, Button button1)
    {
        owner = huntupgradepanel;
        button = button1;
    }

    @Override
    public final boolean onEvent(UiEvent uievent)
    {
        if(uievent.type == 3)
            button.getRoot().getWindowManager().closeTop();
        else
        if(uievent.type == 32768)
            button.setSkin("cha_anxia");
        else
        if(uievent.type == 32769)
            button.setSkin("cha");
        return false;
    }
}
