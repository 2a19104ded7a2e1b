/*
 * Handles the friend search button, whose codes 0x8000 and 0x8001 switch its image between
 * btn_search_p and btn_search. On code 3 it plays a click and, when the owner's selfNameField
 * holds text, writes that text into a packet with header bytes 48 and 101. It then passes that
 * packet to AudioManager.send.
 */
package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.net.Packet;

import engine.core.platform.PlatformService;

final class FriendSearchListener implements EventHandler {

  private final Button searchButton;
  final FriendScreen owner;
    FriendSearchListener(FriendScreen friendscreen, Button button)
    {
        owner = friendscreen;
        searchButton = button;
    }

    @Override
    public final boolean onEvent(UiEvent evt)
    {
        boolean flag = true;
        if(evt.code == 0x8000)
            searchButton.setImageSource("btn_search_p");
        else
        if(evt.code == 0x8001)
            searchButton.setImageSource("btn_search");
        else
        if(evt.code == 3)
        {
            PlatformService.getInstance().playSound(R.raw.click1, 0);
            String pn = owner.selfNameField.getText();
            // Null or empty text sends nothing, yet the event still counts as handled.
            if(pn != null && !pn.equals(""))
            {
                Packet p = new Packet((byte)48, (byte)101);
                try
                {
                    p.writeString(pn);
                }
                catch(Exception exception) { }
                AudioManager.send(p);
            }
        } else
        {
            // Any code other than these three returns false.
            flag = false;
        }
        return flag;
    }

}
