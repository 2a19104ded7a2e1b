package com.galvoria.brave.handler.player;

import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.model.Counter;
import com.galvoria.brave.item.Buff;

import java.util.ArrayList;
import java.util.List;

/**
 * Static view of the local player for the hunt, fate and activity screens: the player's id, bag
 * items (avatars), fates (buffs), fate slots and coins and crystal (the activity hub's two counts),
 * which Player.readFrom points here, and the function switches that the function catalogue turns on.
 */
public final class LocalPlayer
{
    public static int id;
    public static List avatars = new ArrayList();
    public static List buffs = new ArrayList();
    public static Buff[] equippedBuffs = new Buff[8];
    public static int usedCapacity;
    public static boolean statsHidden;
    public static Counter primaryCount = new Counter();
    public static Counter secondaryCount = new Counter();
    public static boolean fateBagEnabled;
    public static boolean formationEnabled;
    public static boolean upgradeEquipEnabled;

    private LocalPlayer()
    {
    }

    public static Actor findActor(int actorId)
    {
        return GameState.LocalPlayer.findActor(actorId);
    }

    /** The bag's capacity. */
    public static int getMaxCapacity()
    {
        return GameState.LocalPlayer.bagCapacity;
    }

    /** The bag item selected in the hunt list (the first one), or -1 when the bag is empty. */
    public static int getSelectedAvatarIndex()
    {
        return avatars.isEmpty() ? -1 : 0;
    }
}
