// Stand-in for the game's server (its stage maps and instances): not part of the client.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stage maps of the world (normal chapters 1-2, elite chapter 101, as the client's stage2.info
 * and eliteStage2.info hold them) and a player's way through them: the levels open to him, the
 * ones he passed, his stamina, the items he collected and the instance he is in. A level key is
 * chapter << 16 | level << 8 | slot; the stage map names a level with slot 1.
 */
class Stages {

    /** The most stamina a player holds. */
    static final int STAMINA_MAX = 30;

    /** {chapter, level, stamina cost, fight power asked, slots, drop item ids...} */
    static final int[][] LEVELS = {
        { 1, 1, 6, 300, 2, 501, 502 },
        { 1, 2, 36, 0, 2, 502, 503 },
        { 1, 3, 6, 0, 2, 503, 504 },
        { 2, 1, 8, 0, 2, 504, 505 },
        { 2, 2, 8, 0, 2, 505, 506 },
        { 101, 1, 10, 0, 1, 507 },
        { 101, 2, 10, 0, 1, 508 },
    };

    static int key(int chapter, int level, int slot) {
        return chapter << 16 | level << 8 | slot;
    }

    /** The row of LEVELS for a level key (its slot byte ignored), or null. */
    static int[] level(int key) {
        for (int i = 0; i < LEVELS.length; i++) {
            if (key(LEVELS[i][0], LEVELS[i][1], 0) == (key & ~0xff)) {
                return LEVELS[i];
            }
        }
        return null;
    }

    static boolean elite(int[] row) {
        return row[0] >= 100;
    }

    /** The level after row on its map, or null for the last one. */
    static int[] next(int[] row) {
        for (int i = 0; i < LEVELS.length - 1; i++) {
            if (LEVELS[i] == row && elite(LEVELS[i + 1]) == elite(row)) {
                return LEVELS[i + 1];
            }
        }
        return null;
    }

    /** Index of a level in LEVELS. */
    static int index(int[] row) {
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i] == row) {
                return i;
            }
        }
        return -1;
    }

    /** The furthest open level of each map (slot 1), then the state of one player. */
    static class Progress {
        int open = key(1, 1, 1);
        int eliteOpen = key(101, 1, 1);
        /** LEVELS indexes: passed, and the items collected there (normal mode, challenge mode). */
        final boolean[] passed = new boolean[LEVELS.length];
        final int[] collected = new int[LEVELS.length];
        final int[] collectedChallenge = new int[LEVELS.length];
        /** The instance he is in: its level row, mode (0 normal, 1 elite), challenge, slots won. */
        int[] instance;
        int mode;
        int challenge;
        final List won = new ArrayList();
        /** Elite levels reset since they were passed (49/42). */
        int resets;
        /**
         * The emergency: due on entering a passed level again, open on a level (its key) and slot
         * index until its end (ms, 0 none), and the battle key whose chests hold its chest (49/85).
         */
        boolean emergencyDue;
        int emergencyLevel;
        int emergencySlot;
        long emergencyEnd;
        int chest;
    }

    /** What entering the world brings for the stage maps: stamina, open levels, their states. */
    static void enter(GameServer.Session s, World.Player me) throws IOException {
        stamina(s, me);
        GameServer.Body r = new GameServer.Body();
        r.writeInt(me.stages.open);
        r.writeByte(0);
        s.send(49, 22, r);
        s.send(49, 41, eliteList(me));
        s.send(49, 93, rates(me));
    }

    /** Answers a stage request; false when the request is not one of the stage maps'. */
    static boolean handle(World w, GameServer.Session s, World.Player me, int subType, DataInputStream in) throws IOException {
        Progress p = me.stages;
        switch (subType) {
        case 32: // a passed level's drops and the choice to fight or sweep: 49/33
        case 38: { // an elite level: 49/58
            int key = in.readInt();
            int challenge = in.readInt();
            int[] row = level(key);
            if (row == null || !isOpen(me, row)) {
                s.sendError(49, subType, "level not open");
                return true;
            }
            s.send(49, subType == 32 ? 33 : 58, subType == 32 ? levelInfo(p, row, challenge) : eliteInfo(p, row, key));
            return true;
        }
        case 54: { // into a level: {key, type, challenge, power} -> 49/55 and the instance
            int key = in.readInt();
            int type = in.readInt();
            int challenge = in.readInt();
            in.readInt(); // the client's own fight power: the world goes by its own
            int[] row = level(key);
            String refusal = row == null || !isOpen(me, row) ? "level not open"
                : me.stamina < row[2] ? "not enough stamina"
                : World.bagUsed(me) >= me.bagCapacity ? "bag full" : null;
            if (refusal != null) {
                s.sendError(49, 54, refusal);
                return true;
            }
            me.stamina -= row[2];
            p.instance = row;
            p.mode = type;
            p.challenge = challenge;
            p.won.clear();
            p.emergencyDue = p.passed[index(row)];
            stamina(s, me);
            GameServer.Body r = new GameServer.Body();
            r.writeInt(key(row[0], row[1], 1));
            r.ints(drops(row));
            s.send(49, 55, r);
            s.send(48, 8, w.playerData(me)); // the stamina spent
            return true;
        }
        case 89: { // sweep a passed level {key, challenge, times}: 49/39 and 49/90
            int key = in.readInt();
            int challenge = in.readInt();
            int times = in.readInt();
            int[] row = level(key);
            if (row == null || !p.passed[index(row)]) {
                s.sendError(49, 89, "level not passed");
                return true;
            }
            if (times < 1 || me.stamina < row[2] * times) {
                s.sendError(49, 89, "not enough stamina");
                return true;
            }
            int before = mask(collected(p, row, challenge));
            me.stamina -= row[2] * times;
            GameServer.Body result = new GameServer.Body();
            result.writeByte(1);
            result.writeInt(1); // coins, 10 a sweep
            result.writeInt(10 * times);
            me.coins += 10 * times;
            // each sweep brings the next item of the level not collected yet, then the first again
            List got = new ArrayList();
            for (int t = 0; t < times && World.bagUsed(me) < me.bagCapacity; t++) {
                int n = collected(p, row, challenge);
                int item = row[5 + n % (row.length - 5)];
                collect(p, row, challenge, Math.min(n + 1, row.length - 5));
                me.drops.add(Integer.valueOf(item));
                got.add(Integer.valueOf(item));
            }
            result.writeByte(got.size());
            for (int i = 0; i < got.size(); i++) {
                result.write(item(((Integer) got.get(i)).intValue()).toByteArray());
            }
            GameServer.Body r = new GameServer.Body();
            r.writeInt(key(row[0], row[1], 1));
            r.writeInt(challenge);
            items(r, row);
            r.writeInt(0); // no prize
            r.writeByte(before);
            r.writeByte(mask(collected(p, row, challenge)));
            s.send(49, 39, r);
            stamina(s, me);
            s.send(49, 93, rates(me));
            s.send(49, 90, new GameServer.Body().blob(result));
            s.send(48, 8, w.playerData(me)); // the bag with the drops
            return true;
        }
        case 42: { // reset a passed elite level so it can be fought again: 49/43
            int key = in.readInt();
            int[] row = level(key);
            boolean ok = row != null && elite(row) && p.passed[index(row)] && me.gems >= 10;
            if (ok) {
                me.gems -= 10;
                p.passed[index(row)] = false;
                p.resets++;
            }
            GameServer.Body r = new GameServer.Body();
            r.writeUTF(ok ? "" : "no reset: the level is not passed or gems are short");
            s.send(49, 43, r);
            return true;
        }
        case 51: // leave the instance
            in.readInt();
            p.instance = null;
            p.won.clear();
            return true;
        case 53: // an emergency ran out
            p.emergencyEnd = 0;
            return true;
        default:
            return false;
        }
    }

    /**
     * The foes of an instance slot's battle: one, whose level is the level's place on its map (1-1
     * and the first elite level 1, the next 2 ...: a new hero falls there); else null.
     */
    static List foes(World.Player me, int key) {
        int[] row = me.stages.instance;
        if (row == null || level(key) != row) {
            return null;
        }
        int place = 0;
        for (int i = 0; i <= index(row); i++) {
            if (elite(LEVELS[i]) == elite(row)) {
                place++;
            }
        }
        List list = new ArrayList();
        list.add(new World.Unit(-1, 20, "Foe", place));
        return list;
    }

    /** An emergency lasts this long (49/49 tells the seconds). */
    static final int EMERGENCY_SECONDS = 300;

    /**
     * A battle of an instance slot is asked (before it is fought): it takes one of the player's
     * flames (morale). The first one after entering a passed level again opens an emergency on the
     * level's last slot not won since, when that is another one and none is open: 49/49 {level,
     * slot index, seconds}, sent while the client is still on the map, which shows its popup.
     */
    static void slotAsked(GameServer.Session s, World.Player me, int key) throws IOException {
        Progress p = me.stages;
        int[] row = p.instance;
        if (row == null || level(key) != row) {
            return;
        }
        me.morale = Math.max(0, me.morale - 1);
        int slot = row[4];
        while (slot > 0 && (p.won.contains(Integer.valueOf(slot)) || slot == (key & 0xff))) {
            slot--;
        }
        if (!p.emergencyDue || slot == 0 || p.emergencyEnd > System.currentTimeMillis()) {
            return;
        }
        p.emergencyDue = false;
        p.emergencyLevel = key(row[0], row[1], 1);
        p.emergencySlot = slot;
        p.emergencyEnd = System.currentTimeMillis() + EMERGENCY_SECONDS * 1000L;
        GameServer.Body r = new GameServer.Body();
        r.writeInt(p.emergencyLevel);
        r.writeInt(slot);
        r.writeInt(EMERGENCY_SECONDS);
        s.send(49, 49, r);
    }

    /**
     * The emergency's chest for the battle key (Battles' chests, 49/85): one morale item of the
     * last kind, into the bag; null for a battle that did not win an open emergency in time.
     */
    static GameServer.Body chest(World.Player me, int key) throws IOException {
        if (me.stages.chest != key || key == 0) {
            return null;
        }
        me.stages.chest = 0;
        int last = World.MORALE_ITEMS.length - 1;
        Trade.give(me, World.MORALE_ITEMS[last][0], 1);
        return World.moraleItem(last);
    }

    /**
     * The fight of an instance slot ended (the battle stand-in calls this): 49/50 and, when the
     * last slot falls, the level is passed: 49/52 with its rewards, and the next level opens.
     */
    static void slotFought(World w, GameServer.Session s, World.Player me, int key, boolean won) throws IOException {
        Progress p = me.stages;
        int[] row = p.instance;
        if (row == null || level(key) != row) {
            return;
        }
        if (won && !p.won.contains(Integer.valueOf(key & 0xff))) {
            p.won.add(Integer.valueOf(key & 0xff));
        }
        // the emergency's slot of its level fought ends it; won in time, its chests hold the emergency's chest
        if (p.emergencyEnd > 0 && p.emergencyLevel == key(row[0], row[1], 1) && p.emergencySlot == (key & 0xff)) {
            p.chest = won && System.currentTimeMillis() <= p.emergencyEnd ? key : 0;
            p.emergencyEnd = 0;
        }
        boolean passes = won && p.won.size() >= row[4];
        boolean first = passes && !p.passed[index(row)];
        if (passes) {
            // the rewards go first: the progress below hands them to the instance's steps
            p.passed[index(row)] = true;
            s.send(49, 52, reward(me, row));
        }
        GameServer.Body r = new GameServer.Body();
        r.writeInt(key);
        r.writeBoolean(won);
        r.writeInt(0);
        s.send(49, 50, r);
        int[] next = next(row);
        if (first && next != null) {
            if (elite(row)) {
                p.eliteOpen = key(next[0], next[1], 1);
                s.send(49, 41, eliteList(me));
            } else {
                p.open = key(next[0], next[1], 1);
                GameServer.Body open = new GameServer.Body();
                open.writeInt(p.open);
                open.writeByte(1);
                s.send(49, 22, open);
            }
        }
        if (passes) {
            s.send(49, 93, rates(me));
            Social.rules.gainExp(s, me, REWARD_EXP); // the reward's experience and reputation
            me.reputation += REWARD_REPUTATION;
            s.send(48, 8, w.playerData(me)); // the bag with the drops
        }
    }

    /** A passed level's experience and reputation (slotFought adds them once 49/52 told them). */
    private static final int REWARD_EXP = 20, REWARD_REPUTATION = 5;

    /** 49/52: a passed level's rewards, experience, coins and its items, kept in the world. */
    private static GameServer.Body reward(World.Player me, int[] row) throws IOException {
        Progress p = me.stages;
        GameServer.Body reward = new GameServer.Body();
        reward.writeInt(key(row[0], row[1], 1));
        reward.writeInt(p.challenge);
        reward.writeInt(REWARD_EXP); // experience
        reward.writeInt(0);
        reward.writeInt(REWARD_REPUTATION);
        reward.writeInt(0);
        reward.writeByte(1);
        reward.writeInt(1);
        reward.writeInt(30); // coins
        me.coins += 30;
        // the level's items, as far as the bag holds them: collected in this mode from now on
        int n = Math.min(row.length - 5, me.bagCapacity - World.bagUsed(me));
        reward.writeByte(n);
        for (int i = 0; i < n; i++) {
            reward.write(item(row[5 + i]).toByteArray());
            me.drops.add(Integer.valueOf(row[5 + i]));
        }
        collect(p, row, p.challenge, Math.max(collected(p, row, p.challenge), n));
        return reward;
    }

    private static boolean isOpen(World.Player me, int[] row) {
        int[] last = level(elite(row) ? me.stages.eliteOpen : me.stages.open);
        return index(row) <= index(last);
    }

    /** The items of a level the player may still collect (1) or has collected (0): its drop ids. */
    private static int[] drops(int[] row) {
        int[] ids = new int[row.length - 5];
        System.arraycopy(row, 5, ids, 0, ids.length);
        return ids;
    }

    private static int collected(Progress p, int[] row, int challenge) {
        return (challenge == 1 ? p.collectedChallenge : p.collected)[index(row)];
    }

    private static void collect(Progress p, int[] row, int challenge, int n) {
        (challenge == 1 ? p.collectedChallenge : p.collected)[index(row)] = n;
    }

    /** Bit i set when item i of the level is collected (the first n are). */
    private static int mask(int n) {
        return (1 << n) - 1;
    }

    /** 49/37: the stamina of the stage map (module 1) and of the instance (module 0). */
    static void stamina(GameServer.Session s, World.Player me) throws IOException {
        for (int module = 1; module >= 0; module--) {
            GameServer.Body r = new GameServer.Body();
            r.writeInt(module);
            r.writeInt(me.stamina);
            r.writeInt(STAMINA_MAX - me.stamina);
            r.writeInt(STAMINA_MAX);
            r.writeInt(0); // start time: stamina does not come back in this world
            r.writeInt(0);
            r.writeInt(0);
            s.send(49, 37, r);
        }
    }

    /** 49/41: per elite chapter the mask of passed levels, then the furthest open elite level. */
    private static GameServer.Body eliteList(World.Player me) throws IOException {
        GameServer.Body r = new GameServer.Body();
        r.writeInt(1);
        int mask = 0;
        for (int i = 0, bit = 0; i < LEVELS.length; i++) {
            if (elite(LEVELS[i])) {
                mask |= me.stages.passed[i] ? 1 << bit : 0;
                bit++;
            }
        }
        r.writeShort(mask);
        r.writeInt(me.stages.eliteOpen);
        return r;
    }

    /** 49/93: per level its collected and total items (normal, challenge), then the fight power each asks. */
    private static GameServer.Body rates(World.Player me) throws IOException {
        int n = LEVELS.length;
        int[] keys = new int[n];
        int[] powers = new int[n];
        byte[][] columns = new byte[4][n];
        for (int i = 0; i < n; i++) {
            keys[i] = key(LEVELS[i][0], LEVELS[i][1], 1);
            powers[i] = LEVELS[i][3];
            columns[0][i] = (byte) me.stages.collected[i];
            columns[1][i] = (byte) (LEVELS[i].length - 5);
            columns[2][i] = (byte) me.stages.collectedChallenge[i];
            columns[3][i] = (byte) (LEVELS[i].length - 5);
        }
        GameServer.Body r = new GameServer.Body();
        r.ints(keys);
        for (int c = 0; c < 4; c++) {
            r.writeInt(n);
            r.write(columns[c]);
        }
        r.ints(keys).ints(powers);
        return r;
    }

    /** 49/33: the level's items (bit set when collected), no prize, no elite resets. */
    private static GameServer.Body levelInfo(Progress p, int[] row, int challenge) throws IOException {
        GameServer.Body r = new GameServer.Body();
        r.writeBoolean(false);
        r.writeShort(row[0]);
        r.writeShort(row[1]);
        r.writeUTF("");
        r.writeShort(0);
        r.writeShort(0);
        r.writeBoolean(false);
        r.writeByte(mask(collected(p, row, challenge)));
        items(r, row);
        r.writeInt(0); // no prize
        r.writeInt(0);
        return r;
    }

    /** 49/58: an elite level; display type 1 (reset, not fight) once it is passed. */
    private static GameServer.Body eliteInfo(Progress p, int[] row, int key) throws IOException {
        GameServer.Body r = new GameServer.Body();
        r.writeInt(key(row[0], row[1], 1));
        r.writeInt(p.passed[index(row)] ? 1 : 0);
        r.writeUTF("");
        r.writeShort(row[0]);
        r.writeShort(row[1]);
        r.writeInt(1);
        r.writeUTF("Warden");
        items(r, row);
        return r;
    }

    /** short n, then each drop item as a blob. */
    private static void items(GameServer.Body r, int[] row) throws IOException {
        int[] ids = drops(row);
        r.writeShort(ids.length);
        for (int i = 0; i < ids.length; i++) {
            r.blob(item(ids[i]));
        }
    }

    /** A drop item as Avatar.read reads it; its icon strip is the client's "icondrop". */
    static GameServer.Body item(int itemId) throws IOException {
        return item(itemId, itemId);
    }

    private static GameServer.Body item(int id, int itemId) throws IOException {
        return World.item(id, itemId, 2, 1 + itemId % 3, "Relic " + (itemId - 500), "", 1, "icondrop");
    }

    /** The stage drops in the bag (48/8), one place each. */
    static void bag(World.Player p, GameServer.Body b) throws IOException {
        for (int i = 0; i < p.drops.size(); i++) {
            int itemId = ((Integer) p.drops.get(i)).intValue();
            b.blob(item(p.id * 1000 + 600 + i, itemId));
        }
    }
}
