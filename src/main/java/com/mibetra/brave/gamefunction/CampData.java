package com.mibetra.brave.gamefunction;

import com.galvoria.brave.a.chat.CampEntry;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.net.Packet;
import com.mibetra.brave.ui.panel.MessageCenterPanel;

import engine.core.graphics.Graphics;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The camp (faction) function, id 24. Its screen is a scripted form that the project does not hold,
 * so this side keeps the player's merit, opens the camp ranking (message centre list 7, filled by
 * 49/79 into the local player) when a ranking arrives, and keeps the members by reputation
 * (entries, message centre list 8) from 49/73, read like the ranking: an int count, then a blob of
 * that many camp entries. The camp replies whose payload no reader in the client fixes (list,
 * join, leave, level, worship) are left to that form.
 */
public final class CampData extends GameFunction
{
    public final List entries = new ArrayList();

    public CampData()
    {
        super(24);
    }

    /** A new camp ranking has been stored: shows the ranking list. */
    public static void refreshRanking()
    {
        MessageCenterPanel.show(7);
    }

    /*
     * 49/64, 49/66, 49/68, 49/70 and 49/82: the camp form's own replies; UiManager hands every
     * packet to the loaded forms before the dispatcher, so the form has read them.
     */
    public final void onCampList(Packet packet) {}

    public final void onJoin(Packet packet) {}

    public final void onLeave(Packet packet) {}

    public final void onLevelInfo(Packet packet) {}

    /** 49/73: the camp's members, shown by reputation. */
    public final void onMembers(Packet packet)
    {
        int count = packet.readInt();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.readBytes()));
        entries.clear();
        try
        {
            for (int i = 0; i < count; i++)
            {
                CampEntry entry = new CampEntry();
                entry.read(in);
                entries.add(entry);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        Collections.sort(entries, CampEntry.byPoints);
        MessageCenterPanel.show(8);
    }

    public final void onWorship(Packet packet) {}

    /** 48/98 on the camp screen: nothing of the camp is drawn on this side, the form redraws itself. */
    public final void refresh() {}

    public final void setMerit(int merit)
    {
        GameState.LocalPlayer.merit = merit;
    }

    @Override
    public final void init()
    {
        showBottomNav();
    }

    @Override
    public final void cycle() {}

    @Override
    public final boolean isPrepared()
    {
        return true;
    }

    @Override
    public final void paint(Graphics g) {}

    @Override
    public final void reset() {}

    @Override
    public final void release() {}
}
