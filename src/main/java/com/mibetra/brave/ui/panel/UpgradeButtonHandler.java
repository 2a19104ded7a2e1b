/*
 * Drives the upgrade button. Types 32768 and 32769 switch it to "btn_label_p" and back to
 * "btn_label", and type 3 calls HuntUpgradePanel.requestUpgrade on the owning panel.
 */
package com.mibetra.brave.ui.panel;

final class UpgradeButtonHandler
    implements EventHandler
{

    final HuntUpgradePanel owner;

    UpgradeButtonHandler(HuntUpgradePanel huntupgradepanel)
    {
        owner = huntupgradepanel;
    }

    @Override
    public final boolean onEvent(UiEvent uievent)
    {
        if(uievent.type == 32768)
            owner.upgradeButton.setSkin("btn_label_p");
        else
        if(uievent.type == 32769)
            owner.upgradeButton.setSkin("btn_label");
        else
        if(uievent.type == 3)
            HuntUpgradePanel.requestUpgrade(owner);
        return false;
    }
}
