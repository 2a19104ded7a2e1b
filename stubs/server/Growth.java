// Stand-in for the game's server (growth: exp book, hunt and fates, farm): not part of the client.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The world's growth functions, called from World.handle: the exp book's pool (48/43, 48/71), the
 * hunt that draws fates (51/x) and the fate bag, and the farm's plots (50/x); and their rows of the
 * tables of 48/8. Each player's state lives here, keyed by the player.
 */
class Growth {

    /** Fates the hunt draws: {fateId, name, kind (0 junk, 1-5 grades), quality, feed exp, price}. */
    private static final Object[][] FATES = {
        { 1, "Dust", 0, 0, 5, 20 },
        { 2, "Spark", 1, 1, 20, 40 },
        { 3, "Ember", 2, 2, 40, 80 },
        { 4, "Flame", 3, 3, 80, 160 },
        { 5, "Blaze", 4, 4, 160, 320 },
        { 6, "Nova", 5, 5, 320, 640 },
    };

    /** Gold a hunt costs at each of the five levels (51/2), the hunt tokens a new player has. */
    private static final int[] HUNT_COSTS = { 100, 200, 400, 800, 1600 };

    /** Gems one fill of the exp book costs (48/74). */
    private static final int FILL_COST = 10;

    /** Farm: seconds a planting grows; gold a harvest of money gives; exp a harvest gives a pet. */
    private static final int GROW_SECONDS = 600;

    /** A fate the player holds: Buff's record. */
    static class Fate {
        int id;
        Object[] kind;
        int level = 1;
        int exp;
        boolean locked;
    }

    /** One player's growth state. */
    static class State {
        long pool; // exp book: exp in the pool
        int fillsLeft = 3;
        int huntLevel;
        int tokens = 20;
        int draws;
        int nextFate = 1;
        final List results = new ArrayList(); // the hunt's grid
        final List bag = new ArrayList(); // the fate bag
        final Map worn = new HashMap(); // role id -> Fate[8]
        final int[] plotStage = { 2, 2, 1, 0, 0, 0, 0, 0, 0 }; // 0 locked, 1 can open, 2 plowed, 3 planted
        final long[] ripeAt = new long[9];
        final int[] plotPet = new int[9]; // the unit a planting for exp feeds, 0 for money
        int plantings = 3;
    }

    private final Map states = new HashMap();

    State of(World.Player p) {
        State s = (State) states.get(p);
        if (s == null) {
            s = new State();
            states.put(p, s);
        }
        return s;
    }

    /** Answers a growth request; false when the request is none of these. */
    boolean handle(GameServer.Session s, World.Player me, int type, int subType, DataInputStream in) throws IOException {
        State st = of(me);
        switch (type << 8 | subType) {
        case 48 << 8 | 73: // exp book state
            s.send(48, 74, bookState(me, st));
            return true;
        case 48 << 8 | 71: { // fill the pool with gems
            if (me.gems < FILL_COST || st.fillsLeft <= 0) {
                s.sendError(48, 71, me.gems < FILL_COST ? "not enough gems" : "no fills left");
                return true;
            }
            me.gems -= FILL_COST;
            st.fillsLeft--;
            st.pool = poolCap(me);
            s.send(48, 74, bookState(me, st)); // the fills left, before the fill itself
            GameServer.Body r = new GameServer.Body();
            r.writeInt((int) st.pool);
            s.send(48, 72, r);
            return true;
        }
        case 48 << 8 | 43: { // pour: {0, exp poured, unit, pressed}
            in.readByte();
            long poured = Math.min(in.readLong(), st.pool);
            World.Unit u = unit(me, in.readInt());
            boolean pressed = in.readBoolean();
            if (!pressed && u != null && poured > 0) {
                st.pool -= poured;
                if (u == me.units.get(0)) { // the player's own unit: the exp and its levels are the player's
                    Social.rules.gainExp(s, me, (int) poured);
                } else {
                    u.exp += poured;
                    GameServer.Body events = new GameServer.Body();
                    events.writeByte(1);
                    events.writeInt((int) poured);
                    while (u.exp >= World.maxExp(u.level)) {
                        u.exp -= World.maxExp(u.level);
                        u.level++;
                        events.writeByte(4);
                        events.writeInt(u.level);
                    }
                    GameServer.Body r = new GameServer.Body();
                    r.writeInt(u.id);
                    r.blob(events);
                    GameServer.Body attributes = new GameServer.Body();
                    attributes.writeByte(0); // none: the unit's exp and level come with the player data (48/8)
                    r.blob(attributes);
                    s.send(48, 34, r);
                }
                s.send(48, 8, Social.rules.world.playerData(me)); // the unit's exp and level (Actor.load), which the book shows
            }
            GameServer.Body r = new GameServer.Body();
            r.writeInt((int) poolCap(me));
            r.writeInt((int) st.pool);
            r.writeInt((int) st.pool);
            r.writeBoolean(pressed && u != null && st.pool > 0);
            s.send(48, 44, r);
            return true;
        }
        case 51 << 8 | 1: { // hunt state
            GameServer.Body r = new GameServer.Body();
            r.writeByte(st.huntLevel);
            r.writeByte(12); // grid places
            r.writeInt(st.tokens);
            r.ints(HUNT_COSTS);
            r.writeInt(20); // gems a continuous hunt needs
            r.writeInt(1);
            s.send(51, 2, r);
            return true;
        }
        case 51 << 8 | 3: { // one hunt: {level, -1 free; continuous}
            boolean free = in.readByte() == -1 && st.draws == 0;
            boolean continuous = in.readBoolean();
            GameServer.Body r = new GameServer.Body();
            Fate f = null;
            if (continuous ? st.tokens > 0 : free || me.gold >= HUNT_COSTS[st.huntLevel]) {
                if (continuous) {
                    st.tokens--;
                } else if (!free) {
                    me.gold -= HUNT_COSTS[st.huntLevel];
                }
                f = draw(me, st);
            }
            r.writeByte(st.huntLevel);
            r.blob(f == null ? new GameServer.Body() : fate(f));
            r.writeInt(st.tokens);
            s.send(51, 4, r);
            return true;
        }
        case 51 << 8 | 5: { // auto: draw while gold and places last, at most ten
            List drawn = new ArrayList();
            GameServer.Body levels = new GameServer.Body();
            int result = 0;
            while (drawn.size() < 10) {
                if (st.results.size() >= 12) {
                    result = 2;
                    break;
                }
                if (me.gold < HUNT_COSTS[st.huntLevel]) {
                    result = 1;
                    break;
                }
                me.gold -= HUNT_COSTS[st.huntLevel];
                drawn.add(draw(me, st));
                levels.writeByte(st.huntLevel);
            }
            GameServer.Body r = new GameServer.Body();
            r.writeShort(drawn.size());
            for (int i = 0; i < drawn.size(); i++) {
                r.blob(fate((Fate) drawn.get(i)));
            }
            r.blob(levels);
            r.writeByte(result);
            s.send(51, 6, r);
            return true;
        }
        case 51 << 8 | 7: // store all results in the bag
        case 51 << 8 | 9: { // sell all
            boolean sell = subType == 9;
            GameServer.Body ids = new GameServer.Body();
            List moved = new ArrayList(st.results);
            ids.writeInt(moved.size());
            for (int i = 0; i < moved.size(); i++) {
                Fate f = (Fate) moved.get(i);
                ids.writeInt(f.id);
                take(me, st, f, sell);
            }
            st.results.clear();
            GameServer.Body r = new GameServer.Body();
            r.write(ids.toByteArray());
            s.send(51, sell ? 10 : 8, r);
            s.send(51, 17, new GameServer.Body().blob(fates(st.bag)));
            return true;
        }
        case 51 << 8 | 11: // store one
        case 51 << 8 | 19: { // sell one
            Fate f = find(st.results, in.readInt());
            if (f != null) {
                st.results.remove(f);
                take(me, st, f, subType == 19);
            }
            GameServer.Body r = new GameServer.Body();
            r.writeInt(f == null ? -1 : f.id);
            s.send(51, subType == 19 ? 20 : 12, r);
            s.send(51, 17, new GameServer.Body().blob(fates(st.bag)));
            return true;
        }
        case 51 << 8 | 13: { // eat: all unlocked fates into the best one, or the listed ids into a hero
            Fate hero;
            List eaten = new ArrayList();
            if (in.available() == 0) {
                hero = null;
                for (int i = 0; i < st.bag.size(); i++) {
                    Fate f = (Fate) st.bag.get(i);
                    if (hero == null || ((Integer) f.kind[3]).intValue() > ((Integer) hero.kind[3]).intValue()) {
                        hero = f;
                    }
                }
                for (int i = 0; i < st.bag.size(); i++) {
                    Fate f = (Fate) st.bag.get(i);
                    if (f != hero && !f.locked) {
                        eaten.add(f);
                    }
                }
            } else {
                hero = find(st.bag, in.readInt());
                in.readInt();
                String list = in.readUTF();
                String[] ids = list.length() == 0 ? new String[0] : list.split(",");
                for (int i = 0; i < ids.length; i++) {
                    Fate f = find(st.bag, Integer.parseInt(ids[i].trim()));
                    if (f != null && f != hero) {
                        eaten.add(f);
                    }
                }
            }
            if (hero != null) {
                for (int i = 0; i < eaten.size(); i++) {
                    Fate f = (Fate) eaten.get(i);
                    st.bag.remove(f);
                    hero.exp += feedExp(f);
                }
                while (hero.level < 10 && hero.exp >= expToNext(hero)) {
                    hero.exp -= expToNext(hero);
                    hero.level++;
                }
            }
            s.send(51, 17, new GameServer.Body().blob(fates(st.bag)));
            s.send(51, 18, new GameServer.Body().blob(hero == null ? new GameServer.Body() : fate(hero)));
            return true;
        }
        case 51 << 8 | 21: { // equip {fate, role}: 1-based slot, -1 the same fate already worn, -2 slots full
            Fate f = find(st.bag, in.readInt());
            int role = in.readInt();
            World.Unit u = unit(me, role);
            Fate[] worn = worn(st, role);
            int slot = -2; // slot n opens at the role's level 10 n, as the client's slots do
            for (int i = 0; i < worn.length && f != null && (u == null ? me.level : u.level) >= 10 * (i + 1); i++) {
                if (worn[i] != null && worn[i].kind == f.kind) {
                    slot = -1;
                    break;
                }
                if (worn[i] == null && slot == -2) {
                    slot = i + 1;
                }
            }
            if (slot > 0) {
                st.bag.remove(f);
                worn[slot - 1] = f;
            }
            s.send(51, 22, slotReply(slot));
            return true;
        }
        case 51 << 8 | 23: { // unequip {fate, role}: the slot it left, -1 when the bag is full
            int id = in.readInt();
            Fate[] worn = worn(st, in.readInt());
            int pos = 0;
            for (int i = 0; i < worn.length; i++) {
                if (worn[i] != null && worn[i].id == id) {
                    if (st.bag.size() >= 20) {
                        pos = -1;
                    } else {
                        st.bag.add(worn[i]);
                        worn[i] = null;
                        pos = i + 1;
                    }
                }
            }
            s.send(51, 24, slotReply(pos));
            s.send(51, 17, new GameServer.Body().blob(fates(st.bag)));
            return true;
        }
        case 50 << 8 | 1: // farm: the plots
            s.send(50, 2, plots(st, 0));
            return true;
        case 50 << 8 | 3: { // open a plot: only the one next to the plowed ones, for gold
            int i = in.readUnsignedByte();
            boolean ok = i < 9 && st.plotStage[i] == 1 && me.gold >= 100 * (i + 1);
            if (ok) {
                me.gold -= 100 * (i + 1);
                st.plotStage[i] = 2;
                if (i + 1 < 9 && st.plotStage[i + 1] == 0) {
                    st.plotStage[i + 1] = 1;
                }
            }
            GameServer.Body r = new GameServer.Body();
            r.writeByte(i);
            r.writeBoolean(ok);
            s.send(50, 4, r);
            return true;
        }
        case 50 << 8 | 5: { // plant for money {plot, seed}; planting for exp lies in the pet list's script
            int i = in.readUnsignedByte();
            int pet = 0;
            boolean ok = i < 9 && st.plotStage[i] == 2 && st.plantings > 0;
            if (ok) {
                st.plantings--;
                st.plotStage[i] = 3;
                st.ripeAt[i] = System.currentTimeMillis() + GROW_SECONDS * 1000L;
                st.plotPet[i] = pet;
            } else {
                s.sendError(50, 5, i < 9 && st.plotStage[i] < 2 ? "plot locked" : "no plantings left");
            }
            return true; // the client asks for the plots (50/1) next
        }
        case 50 << 8 | 15: { // speed up: gems by the minutes left
            int i = in.readUnsignedByte();
            long left = i < 9 && st.plotStage[i] == 3 ? st.ripeAt[i] - System.currentTimeMillis() : 0;
            int price = (int) Math.max(1, left / 60000) * 100 / 100;
            boolean ok = left > 0 && me.gems >= price;
            if (ok) {
                me.gems -= price;
                st.ripeAt[i] = System.currentTimeMillis();
            }
            GameServer.Body r = new GameServer.Body();
            r.writeByte(i);
            r.writeBoolean(ok);
            s.send(50, 16, r);
            return true;
        }
        case 50 << 8 | 13: { // harvest a ripe plot: gold, or exp for the pet
            int i = in.readUnsignedByte();
            boolean ok = i < 9 && st.plotStage[i] == 3 && st.ripeAt[i] <= System.currentTimeMillis();
            int amount = 50 * me.level;
            if (ok) {
                st.plotStage[i] = 2;
                World.Unit u = unit(me, st.plotPet[i]);
                if (u != null) {
                    u.exp += amount;
                } else {
                    me.gold += amount;
                }
            }
            GameServer.Body r = new GameServer.Body();
            r.writeByte(i);
            r.writeBoolean(ok);
            r.writeByte(st.plotPet[i] == 0 ? 0 : 1);
            r.writeInt(ok ? amount : 0);
            r.writeUTF(st.plotPet[i] == 0 ? "gold" : "exp");
            s.send(50, 14, r);
            return true;
        }
        default:
            return false;
        }
    }

    /** The rows of the tables of 48/8 (GameState.applyHeader) that the growth screens read. */
    void configs(GameServer.Body t, World.Player p) throws IOException {
        State st = of(p);
        t.writeShort(2); // {id, price, free uses, paid uses}
        t.writeInt(15); t.writeInt(100); t.writeInt(0); t.writeInt(0); // farm speed-up: gems per 100 minutes
        t.writeInt(16); t.writeInt(10); t.writeInt(st.plantings); t.writeInt(0); // farm plantings
    }

    /** Writes the exp book row (function 32): {id, type, free, count, cost, remaining, ...}; 1 row. */
    int expBooks(GameServer.Body t, World.Player p) throws IOException {
        int[] row = { 32, 0, 0, 0, FILL_COST, of(p).fillsLeft, 0, 0, 0, 0, 0, 0, 0 };
        for (int i = 0; i < row.length; i++) {
            t.writeInt(row[i]);
        }
        return 1;
    }

    void functionConfigs(GameServer.Body t) throws IOException {
        t.writeShort(1); // continuous hunt (29): {id, level, bonus, x, y}
        t.writeInt(29); t.writeInt(1); t.writeBoolean(false); t.writeInt(130); t.writeInt(656);
    }

    void unlocks(GameServer.Body t) throws IOException {
        t.writeShort(1); // the hunt's auto pray (19) opens at level 1
        t.writeInt(19); t.writeInt(1);
    }

    /** The player's fates in 48/8: the bag, then the hero's worn fates. */
    void playerFates(GameServer.Body b, World.Player p) throws IOException {
        State st = of(p);
        b.write(fates(st.bag).toByteArray());
        Fate[] worn = worn(st, p.id);
        int n = 0;
        for (int i = 0; i < worn.length; i++) {
            n += worn[i] == null ? 0 : 1;
        }
        b.writeShort(n);
        for (int i = 0; i < worn.length; i++) {
            if (worn[i] != null) {
                b.writeByte(i);
                b.blob(fate(worn[i]));
            }
        }
    }

    /** 48/74: fills left, gem cost, the pool's cap. */
    private static GameServer.Body bookState(World.Player p, State st) throws IOException {
        GameServer.Body r = new GameServer.Body();
        r.writeInt(st.fillsLeft);
        r.writeInt(FILL_COST);
        r.writeInt((int) poolCap(p));
        return r;
    }

    private static long poolCap(World.Player p) {
        return World.maxExp(p.level) * 5;
    }

    private static World.Unit unit(World.Player p, int id) {
        for (int i = 0; i < p.units.size(); i++) {
            World.Unit u = (World.Unit) p.units.get(i);
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    /**
     * One draw: a seeded pick among the fates the level reaches (level + 2 of the table), then the
     * level moves up on an even pick and falls back to 0 on an odd one.
     */
    private Fate draw(World.Player p, State st) {
        Random r = new Random(p.id * 7919L + st.draws++);
        Fate f = new Fate();
        f.id = p.id * 1000 + st.nextFate++;
        f.kind = FATES[r.nextInt(Math.min(FATES.length, st.huntLevel + 2))];
        st.huntLevel = r.nextBoolean() ? Math.min(st.huntLevel + 1, HUNT_COSTS.length - 1) : 0;
        st.results.add(f);
        return f;
    }

    /** A hunt result leaves the grid: to the bag, or sold for its price (junk is always sold). */
    private static void take(World.Player p, State st, Fate f, boolean sell) {
        if (sell || ((Integer) f.kind[2]).intValue() == 0) {
            p.gold += ((Integer) f.kind[5]).intValue();
        } else {
            st.bag.add(f);
        }
    }

    private static Fate find(List list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (((Fate) list.get(i)).id == id) {
                return (Fate) list.get(i);
            }
        }
        return null;
    }

    private static Fate[] worn(State st, int role) {
        Fate[] worn = (Fate[]) st.worn.get(Integer.valueOf(role));
        if (worn == null) {
            worn = new Fate[8];
            st.worn.put(Integer.valueOf(role), worn);
        }
        return worn;
    }

    private static GameServer.Body slotReply(int slot) throws IOException {
        GameServer.Body r = new GameServer.Body();
        r.writeByte(slot);
        return r;
    }

    private static int expToNext(Fate f) {
        return ((Integer) f.kind[4]).intValue() * (1 << (f.level - 1));
    }

    /** What eating a fate gives the fate that eats it (51/13): its kind's exp times its level. */
    private static int feedExp(Fate f) {
        return ((Integer) f.kind[4]).intValue() * f.level;
    }

    /** A fate list: short n, n x {int len; Buff.read}. */
    private static GameServer.Body fates(List list) throws IOException {
        GameServer.Body b = new GameServer.Body();
        b.writeShort(list.size());
        for (int i = 0; i < list.size(); i++) {
            b.blob(fate((Fate) list.get(i)));
        }
        return b;
    }

    /** Buff.read: a fate's record; its icon is the strip "fate" + kind. */
    private static GameServer.Body fate(Fate f) throws IOException {
        GameServer.Body b = new GameServer.Body();
        int kind = ((Integer) f.kind[2]).intValue();
        b.writeInt(f.id);
        b.writeInt(((Integer) f.kind[0]).intValue());
        b.writeByte(kind);
        b.writeByte(((Integer) f.kind[3]).intValue());
        b.writeUTF((String) f.kind[1]);
        b.writeShort(f.level);
        b.writeShort(10);
        b.writeInt(f.exp);
        b.writeInt(((Integer) f.kind[4]).intValue());
        b.writeInt(feedExp(f));
        b.writeLong(feedExp(f)); // experience: what eating it gives, as 51/13 adds
        b.writeBoolean(f.locked);
        b.writeByte(1); // one attribute: force (1) by kind
        b.writeByte(1);
        b.writeInt(10 * kind * f.level);
        b.writeInt(10 * kind);
        b.writeUTF("fate" + kind + ".pip");
        return b;
    }

    /** 50/2: the selected plot, then byte n and per plot {index, seed (-1 none), stage, seconds left, 0, 0}. */
    private static GameServer.Body plots(State st, int selected) throws IOException {
        GameServer.Body plots = new GameServer.Body();
        plots.writeByte(9);
        long now = System.currentTimeMillis();
        for (int i = 0; i < 9; i++) {
            boolean planted = st.plotStage[i] == 3;
            plots.writeByte(i);
            plots.writeByte(planted ? (st.plotPet[i] == 0 ? 0 : 1) : -1);
            plots.writeByte(planted ? 0 : st.plotStage[i]);
            plots.writeInt(planted ? (int) Math.max(0, (st.ripeAt[i] - now + 999) / 1000) : 0);
            plots.writeInt(0);
            plots.writeByte(0);
        }
        GameServer.Body r = new GameServer.Body();
        r.writeInt(selected);
        r.blob(plots);
        return r;
    }
}
