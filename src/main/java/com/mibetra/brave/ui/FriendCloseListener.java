/*
 * Handles the friend screen's close button. Codes 0x8000 and 0x8001 switch its image to
 * btn_close_1 and back to btn_close, and code 3 plays a click and closes the owning FriendScreen.
 * These three codes report the event handled, and any other code returns false.
 */
package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

import engine.core.platform.PlatformService;

final class FriendCloseListener implements EventHandler {

  private final Button closeButton;
  final FriendScreen owner;

    FriendCloseListener(FriendScreen friendscreen, Button button)
    {
        owner = friendscreen;
        closeButton = button;
    }

    @Override
    public final boolean onEvent(UiEvent evt)
    {
        boolean flag = true;
        if(evt.code == 0x8000)
            closeButton.setImageSource("btn_close_1");
        else
        if(evt.code == 0x8001)
            closeButton.setImageSource("btn_close");
        else
        if(evt.code == 3)
        {
            PlatformService.getInstance().playSound(R.raw.click1, 0);
            owner.close();
        } else
        {
            flag = false;
        }
        return flag;
    }

}
