/*
 * FriendScreen creates one of these per tab, each holding that tab's index. On code 3 it plays a
 * click, selects the index in the toggle group, and then calls setAlpha2, which lays the tab out
 * if it changed and refreshes the labels.
 */
package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.ToggleGroup;
import com.mibetra.brave.ui.panel.UiEvent;

import engine.core.platform.PlatformService;

final class FriendTabListener implements EventHandler {

  private final int tabIndex;
  final FriendScreen owner;
  private final ToggleGroup tabButton;
  
    FriendTabListener(FriendScreen friendscreen, ToggleGroup groupbutton, int l)
    {
        owner = friendscreen;
        tabButton = groupbutton;
        tabIndex = l;
    }

    @Override
    public final boolean onEvent(UiEvent evt)
    {
        boolean flag = false;
        if(evt.code == 3)
        {
            PlatformService.getInstance().playSound(R.raw.click1, 0);
            tabButton.select(tabIndex);
            owner.setAlpha2(tabIndex);
            flag = true;
        }
        return flag;
    }

}
