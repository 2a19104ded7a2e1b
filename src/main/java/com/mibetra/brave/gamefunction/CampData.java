package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.a.chat.CampEntry;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.net.Packet;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.MessageCenterPanel;
import com.mibetra.brave.ui.panel.Placement;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The camp (faction) function, id 24: the camps (49/64) drawn as rows with the player's own camp
 * marked, its level and reputation (49/70), the player's merit, and four buttons: worship (49/81),
 * members by reputation (49/73, message centre list 8), the camp ranking (49/79, list 7) and leave
 * (49/67). Tapping another camp's row asks to join it (49/65); the close button goes home.
 */
public final class CampData extends GameFunction
{
    public final List entries = new ArrayList();

    /** The camps of the last list: id, name, level, members, reputation. */
    private final List camps = new ArrayList();

    private int myCamp;

    private int level;

    private int reputation;

    private boolean listed;

    private GameImage background, row, rowSelected, closeImage;

    private final GameImage[] buttons = new GameImage[4];

    /** Requests of the four buttons: worship, members, ranking, leave. */
    private static final byte[] BUTTON_REQUESTS = { 81, 72, 78, 67 };

    private static final String[] BUTTON_IMAGES = { "camp_worship", "camp_members", "camp_rank", "camp_leave" };

    private Rect2 closeRect;

    public CampData()
    {
        super(24);
    }

    /** A new camp ranking has been stored: shows the ranking list. */
    public static void refreshRanking()
    {
        MessageCenterPanel.show(7);
    }

    private static Rect2 rowRect(int i)
    {
        return new Rect2(37, 200 + i * 70, 406, 60);
    }

    private static Rect2 buttonRect(int i)
    {
        return new Rect2(15 + i * 115, 640, 100, 44);
    }

    /** 49/64: byte count; per camp int id, UTF name, short level, int members, int reputation; then the player's camp and merit. */
    public final void onCampList(Packet packet)
    {
        camps.clear();
        int count = packet.readByte();
        for (int i = 0; i < count; i++)
        {
            camps.add(new Object[] { Integer.valueOf(packet.readInt()), packet.readString(), Integer.valueOf(packet.readShort()),
                    Integer.valueOf(packet.readInt()), Integer.valueOf(packet.readInt()) });
        }
        myCamp = packet.readInt();
        setMerit(packet.readInt());
        listed = true;
        if (myCamp != 0)
        {
            AudioManager.request((byte) 49, (byte) 69);
        }
    }

    /** 49/66: the camp joined. */
    public final void onJoin(Packet packet)
    {
        myCamp = packet.readInt();
        AudioManager.request((byte) 49, (byte) 63);
    }

    /** 49/68: the camp left. */
    public final void onLeave(Packet packet)
    {
        packet.readInt();
        myCamp = 0;
        level = 0;
        reputation = 0;
        AudioManager.request((byte) 49, (byte) 63);
    }

    /** 49/70: the player's camp, its level and reputation. */
    public final void onLevelInfo(Packet packet)
    {
        myCamp = packet.readInt();
        level = packet.readShort();
        reputation = packet.readInt();
    }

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

    /** 49/82: the camp's level and reputation after the worship (the merit comes with 48/98). */
    public final void onWorship(Packet packet)
    {
        level = packet.readShort();
        reputation = packet.readInt();
    }

    /** 48/98 merit on the camp screen: paint reads the player's merit every frame. */
    public final void refresh() {}

    public final void setMerit(int merit)
    {
        GameState.LocalPlayer.merit = merit;
    }

    @Override
    public final void prepare()
    {
        listed = false;
        AudioManager.request((byte) 49, (byte) 63);
    }

    @Override
    public final void init()
    {
        background = GameImage.load(LoongActivity.instance, R.drawable.back_ground);
        row = GameImage.load(LoongActivity.instance, "gameitempanel");
        rowSelected = GameImage.load(LoongActivity.instance, "gameitempanel_sel");
        closeImage = GameImage.load(LoongActivity.instance, R.drawable.btn_close);
        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i] = GameImage.load(LoongActivity.instance, BUTTON_IMAGES[i]);
        }
        closeRect = new Rect2(475 - closeImage.getWidth(), 5, closeImage.getWidth(), closeImage.getHeight());
        showBottomNav();
    }

    @Override
    public final void cycle() {}

    @Override
    public final boolean isPrepared()
    {
        return listed;
    }

    @Override
    public final void paint(Graphics g)
    {
        g.drawImage(background, 240, 400, 3);
        g.drawImage(closeImage, closeRect.x, closeRect.y);
        // the player's camp: level and reputation, and the merit to worship with
        if (myCamp != 0)
        {
            g.drawImage(Images.reputationIcon, 40, 110, 6);
            TextRenderer.drawAnchored(g, level + " / " + reputation, 90, 110, 0xffffff, 0, 6);
        }
        g.drawImage(Images.honorIcon, 300, 110, 6);
        TextRenderer.drawAnchored(g, String.valueOf(GameState.LocalPlayer.merit), 350, 110, 0xffffff, 0, 6);
        for (int i = 0; i < camps.size(); i++)
        {
            Object[] camp = (Object[]) camps.get(i);
            Rect2 r = rowRect(i);
            g.drawImage(((Integer) camp[0]).intValue() == myCamp ? rowSelected : row, r.x, r.y);
            TextRenderer.drawAnchored(g, (String) camp[1], r.x + 20, r.y + r.height / 2, 0xffffff, 0, 6);
            TextRenderer.drawAnchored(g, camp[2] + "  " + camp[3] + "  " + camp[4], r.x + r.width - 20, r.y + r.height / 2, 0xffffff, 0, 10);
        }
        for (int i = 0; i < buttons.length; i++)
        {
            g.drawImage(buttons[i], buttonRect(i).x, buttonRect(i).y);
        }
    }

    @Override
    public final void onClick(Placement p)
    {
        if (closeRect.contains(p.x, p.y))
        {
            GameFunction.switchToFunction(1);
            return;
        }
        for (int i = 0; i < camps.size(); i++)
        {
            int id = ((Integer) ((Object[]) camps.get(i))[0]).intValue();
            if (rowRect(i).contains(p.x, p.y) && id != myCamp)
            {
                AudioManager.send((byte) 49, (byte) 65, id);
                return;
            }
        }
        for (int i = 0; i < buttons.length; i++)
        {
            if (buttonRect(i).contains(p.x, p.y))
            {
                AudioManager.request((byte) 49, BUTTON_REQUESTS[i]);
                return;
            }
        }
    }

    @Override
    public final void reset() {}

    @Override
    public final void release()
    {
        background = row = rowSelected = closeImage = null;
    }
}
