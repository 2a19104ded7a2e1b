/*
 * On code 3, plays a click, then opens and shows InputActivity aimed at the owner's selfNameField.
 * The call passes a prompt string, empty initial text, 6 and a null last argument. It returns true
 * only for code 3.
 */
package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.activity.InputActivity;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

import engine.core.platform.PlatformService;

final class FriendSearchInputListener implements EventHandler {

  final FriendScreen owner;
    FriendSearchInputListener(FriendScreen friendscreen)
    {
        owner = friendscreen;
    }

    @Override
    public final boolean onEvent(UiEvent evt)
    {
        boolean flag = false;
        if(evt.code == 3)
        {
            PlatformService.getInstance().playSound(R.raw.click1, 0);
            InputActivity.open(owner.selfNameField, "\u8BF7\u8F93\u5165\u641C\u7D22\u5185\u5BB9", "", 6, null);
            InputActivity.show();
            flag = true;
        }
        return flag;
    }

}
