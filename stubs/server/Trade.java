// Stand-in for the game's server (its trade and earnings: shop, stamina, VIP tables, escort,
// lottery, thief): not part of the client.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The shop, stamina, escort, lottery and thief requests of World, each answered from the player's
 * currencies, counters and clocks. handle answers false for a request that is not of this part.
 */
final class Trade {

    /** Shop rows: {row id, item id, price in gems, buy limit (-1 none), amount}. */
    private static final int[][] SHOP = {
        { 1, 152, 10, -1, 1 }, // a lottery ticket
        { 2, 201, 30, 3, 5 },
        { 3, 202, 80, 1, 10 },
    };

    /** The lottery's ticket types (tickets a spin takes) and the board of each: 24 slots. */
    private static final int[] TICKET_COST = { 1, 3, 5 };
    private static final int SLOTS = 24;

    /** Ticket offers: {tickets, gem price}. */
    private static final int[][] OFFERS = { { 1, 10 }, { 5, 45 }, { 10, 80 } };

    /** Stamina for gems (pay offer of function 10): price in gems, stamina bought. */
    private static final int STAMINA_PRICE = 20;
    private static final int STAMINA_BOUGHT = 20;

    /** A thief round's coin cost once the free rounds are spent, and the gems of direct treasure. */
    private static final int ROUND_COST = 50;
    private static final int DIRECT_GEMS = 20;

    /** An escort runs this long; its end brings gold and reputation by its type. */
    private static final long ESCORT_MS = 5 * 60 * 1000L;
    private static final long ROB_WAIT_MS = 60 * 1000L;

    private static final Random random = new Random(15);

    static boolean handle(World w, GameServer.Session s, World.Player me, int key, DataInputStream in) throws IOException {
        switch (key) {
        case 57 << 8 | 1: // shop list
            s.send(57, 2, shop(me));
            return true;
        case 57 << 8 | 3: { // buy a shop row: int kind, int row id
            in.readInt();
            int[] row = shopRow(in.readInt());
            int bought = count(me.bought, row == null ? 0 : row[0]);
            if (row == null || row[3] >= 0 && bought >= row[3] || me.gems < row[2]) {
                s.sendError(57, 4, row == null ? "no such row" : me.gems < row[2] ? "not enough gems" : "sold out");
                return true;
            }
            me.gems -= row[2];
            me.bought.put(Integer.valueOf(row[0]), Integer.valueOf(bought + 1));
            give(me, row[1], row[4]);
            GameServer.Body r = new GameServer.Body();
            r.writeUTF("");
            r.writeInt(row[0]);
            s.send(57, 4, r);
            s.send(57, 2, shop(me));
            s.send(48, 8, w.playerData(me));
            return true;
        }
        case 58 << 8 | 1: { // stamina for gems: int amount asked, at the offer's price
            int amount = in.readInt();
            int price = amount * STAMINA_PRICE / STAMINA_BOUGHT;
            if (me.gems < price) {
                s.send(58, 127, new GameServer.Body());
                return true;
            }
            me.gems -= price;
            me.stamina += amount;
            s.send(58, 2, new GameServer.Body());
            s.send(48, 8, w.playerData(me));
            return true;
        }
        case 100 << 8 | 1: { // a thief round ended: int progress, int caught
            int progress = in.readInt();
            boolean caught = in.readInt() == 1;
            if (!payRound(me)) {
                s.sendError(100, 1, "no rounds left");
                return true;
            }
            // the coins grabbed: 10 a percent; caught, they are lost to the battle; a full bar adds gems
            int coins = caught ? 0 : progress * 10;
            int gems = progress >= 100 && !caught ? 10 : 0;
            me.coins += coins;
            me.gems += gems;
            settle(w, s, me, coins, gems);
            if (caught) // the dragon, one foe of the player's level: the client has switched to the battle
                Battles.fight(s, me, Battles.enemies(me.level << 16), me.level << 16, 0, 1);
            return true;
        }
        case 100 << 8 | 2: // direct treasure: a full bar for gems
            if (me.gems < DIRECT_GEMS || !payRound(me)) {
                s.sendError(100, 2, me.gems < DIRECT_GEMS ? "not enough gems" : "no rounds left");
                return true;
            }
            me.gems -= DIRECT_GEMS;
            me.coins += 1000;
            settle(w, s, me, 1000, -1);
            return true;
        case 50 << 8 | 23: { // escort state: counts, rob wait, level, own escort, the others' escorts
            GameServer.Body r = new GameServer.Body();
            r.writeInt(me.escortsLeft);
            r.writeInt(me.robsLeft);
            r.writeLong(Math.max(0L, me.robReadyAt - System.currentTimeMillis()));
            r.writeInt(me.escortLevel);
            r.blob(me.escort == null ? new GameServer.Body() : escort(me));
            r.blob(escorts(w, me));
            s.send(50, 24, r);
            return true;
        }
        case 50 << 8 | 25: // other escorts
            s.send(50, 26, new GameServer.Body().blob(escorts(w, me)));
            return true;
        case 50 << 8 | 21: { // rob an escort: int owner id
            World.Player target = w.find(in.readInt());
            long now = System.currentTimeMillis();
            if (target == null || target.escort == null || target.escort[2] < now || me.robsLeft <= 0 || me.robReadyAt > now) {
                s.sendError(50, 21, "no escort to rob");
                return true;
            }
            // a battle of the two armies (Battles); a won one is sent after the reply, which switches to it
            boolean win = Battles.wins(me, target.units);
            if (win) {
                me.robsLeft--;
                me.gold += (target.escort[0] + 1) * 100;
            }
            me.robReadyAt = now + ROB_WAIT_MS;
            s.send(48, 8, w.playerData(me));
            GameServer.Body r = new GameServer.Body();
            r.writeInt(me.robsLeft);
            r.writeBoolean(win);
            r.writeLong(ROB_WAIT_MS);
            s.send(50, 22, r);
            if (win)
                Battles.fight(s, me, target.units, target.id, 2, 1); // as a spar (stage 1's ground): mode 1 (PK) draws combat sprites (c*.ani), none held
            return true;
        }
        case 50 << 8 | 29: { // the own escort has ended: its reward
            if (me.escort == null || me.escort[2] > System.currentTimeMillis()) {
                s.sendError(50, 29, "no escort has ended");
                return true;
            }
            int type = (int) me.escort[0];
            me.escort = null;
            GameServer.Body r = new GameServer.Body();
            r.writeInt((type + 1) * 500);
            r.writeInt((type + 1) * 10);
            me.gold += (type + 1) * 500;
            me.reputation += (type + 1) * 10;
            s.send(50, 30, r);
            s.send(48, 8, w.playerData(me));
            return true;
        }
        case 50 << 8 | 31: { // lottery board: types and their slots, ticket offers, a prize not yet shown
            GameServer.Body types = new GameServer.Body();
            types.writeInt(TICKET_COST.length);
            for (int t = 0; t < TICKET_COST.length; t++) {
                types.writeInt(TICKET_COST[t]);
                types.writeInt(SLOTS);
                for (int i = 0; i < SLOTS; i++) {
                    int[] slot = slot(t, i);
                    types.writeInt(slot[0]);
                    types.writeInt(slot[1]);
                    types.writeInt(slot[2]);
                    types.writeInt(slot[3]);
                    types.writeByte(0);
                }
            }
            GameServer.Body offers = new GameServer.Body();
            offers.writeInt(OFFERS.length);
            for (int i = 0; i < OFFERS.length; i++) {
                offers.writeInt(OFFERS[i][0]);
                offers.writeInt(OFFERS[i][1]);
            }
            GameServer.Body r = new GameServer.Body().blob(types).blob(offers);
            int[] prize = me.prize == null ? new int[] { -1, -1, -1 } : me.prize;
            r.writeInt(prize[0]);
            r.writeInt(prize[1]);
            r.writeInt(prize[2]);
            s.send(50, 32, r);
            return true;
        }
        case 50 << 8 | 33: { // spin: int ticket type; a pick weighted by the slots' odds
            int t = in.readInt();
            GameServer.Body r = new GameServer.Body();
            if (t < 0 || t >= TICKET_COST.length || me.tickets < TICKET_COST[t] || me.prize != null) {
                r.writeUTF(me.prize != null ? "a prize waits" : "not enough tickets");
                s.send(50, 34, r);
                return true;
            }
            me.tickets -= TICKET_COST[t];
            int total = 0;
            for (int i = 0; i < SLOTS; i++)
                total += slot(t, i)[3];
            int pick = random.nextInt(total), i = 0;
            while (pick >= slot(t, i)[3])
                pick -= slot(t, i++)[3];
            me.prize = new int[] { t, slot(t, i)[0], slot(t, i)[2], slot(t, i)[1] };
            r.writeUTF("");
            r.writeInt(t);
            r.writeInt(me.prize[1]);
            r.writeInt(me.prize[2]);
            s.send(48, 8, w.playerData(me));
            s.send(50, 34, r);
            return true;
        }
        case 50 << 8 | 35: { // buy tickets: int offer
            int o = in.readInt();
            GameServer.Body r = new GameServer.Body();
            if (o < 0 || o >= OFFERS.length || me.gems < OFFERS[o][1]) {
                r.writeUTF("not enough gems");
                s.send(50, 36, r);
                return true;
            }
            me.gems -= OFFERS[o][1];
            me.tickets += OFFERS[o][0];
            r.writeUTF("");
            s.send(48, 8, w.playerData(me));
            s.send(50, 36, r);
            return true;
        }
        case 50 << 8 | 37: { // the prize card closed: the prize is the player's
            GameServer.Body r = new GameServer.Body();
            if (me.prize == null) {
                r.writeUTF("no prize");
            } else {
                if (me.prize[3] == 0)
                    me.gold += me.prize[2];
                else
                    me.crystal += me.prize[2];
                me.prize = null;
                r.writeUTF("");
                s.send(48, 8, w.playerData(me));
            }
            s.send(50, 38, r);
            return true;
        }
        default:
            return false;
        }
    }

    /** The thief's exp books (1: rounds, 33: direct treasure) and the stamina pay offer (function 10). */
    static int expBooks(World.Player p, GameServer.Body t) throws IOException {
        book(t, 1, 0, p.thiefFree, p.thiefLeft, ROUND_COST);
        book(t, 33, 0, 0, DIRECT_GEMS, ROUND_COST);
        return 2;
    }

    static void payOffers(GameServer.Body t) throws IOException {
        t.writeShort(2);
        t.writeInt(10); // plain: price, stamina bought
        t.writeBoolean(false);
        t.writeInt(0);
        t.writeInt(STAMINA_PRICE);
        t.writeInt(STAMINA_BOUGHT);
        t.writeInt(10); // VIP 3 buys more
        t.writeBoolean(true);
        t.writeInt(3);
        t.writeInt(5);
        t.writeInt(0);
    }

    /** The VIP records (VipPrivilegePanel): key = level, kind = level, the privileges of that level. */
    static void vipRecords(GameServer.Body t) throws IOException {
        t.writeShort(10);
        for (int level = 0; level < 10; level++) {
            t.writeInt(level);
            t.writeInt(level);
            t.writeUTF("stamina x" + (level + 1) + "|rounds +" + level);
            t.writeLong(level * 1000L);
        }
    }

    /** The bag items of this part (Avatar.read each, as a blob): tickets and shop purchases. */
    static int bag(World.Player p, GameServer.Body b) throws IOException {
        int n = 0;
        if (p.tickets > 0) {
            b.blob(item(p.id * 100 + 52, 152, p.tickets));
            n++;
        }
        for (java.util.Iterator it = p.goods.entrySet().iterator(); it.hasNext(); n++) {
            Map.Entry e = (Map.Entry) it.next();
            int id = ((Integer) e.getKey()).intValue();
            b.blob(item(p.id * 1000 + id, id, ((Integer) e.getValue()).intValue()));
        }
        return n;
    }

    static int bagSize(World.Player p) {
        return (p.tickets > 0 ? 1 : 0) + p.goods.size();
    }

    /** A row of the exp books' table: {id, type, free, count, cost, eight zeros}. */
    static void book(GameServer.Body t, int id, int type, int free, int count, int cost) throws IOException {
        t.writeInt(id);
        t.writeInt(type);
        t.writeInt(free);
        t.writeInt(count);
        t.writeInt(cost);
        for (int i = 0; i < 8; i++)
            t.writeInt(0);
    }

    /** A bag item of this part; its icon strip is named as the battle buffs name theirs. */
    private static GameServer.Body item(int id, int itemId, int count) throws IOException {
        return World.item(id, itemId, "", count, "icon" + itemId);
    }

    static void give(World.Player p, int itemId, int amount) {
        if (itemId == 152)
            p.tickets += amount;
        else
            p.goods.put(Integer.valueOf(itemId), Integer.valueOf(count(p.goods, itemId) + amount));
    }

    private static int count(Map m, int key) {
        Integer n = (Integer) m.get(Integer.valueOf(key));
        return n == null ? 0 : n.intValue();
    }

    private static int[] shopRow(int id) {
        for (int i = 0; i < SHOP.length; i++)
            if (SHOP[i][0] == id)
                return SHOP[i];
        return null;
    }

    /** 57/2: short n; n x {Buff.read (kind 0: an item); int amount; boolean bundle}. */
    private static GameServer.Body shop(World.Player p) throws IOException {
        GameServer.Body rows = new GameServer.Body();
        rows.writeShort(SHOP.length);
        for (int i = 0; i < SHOP.length; i++) {
            int[] row = SHOP[i];
            rows.writeInt(row[0]);
            rows.writeByte(0);
            rows.write(item(row[0], row[1], row[4]).toByteArray());
            rows.writeInt(row[2]); // price
            rows.writeByte(0); // currency icon: gems
            rows.writeByte(0);
            rows.writeByte(100); // full price
            rows.writeInt(row[3]);
            rows.writeByte(0); // not timed
            rows.writeLong(0);
            rows.writeLong(0);
            rows.writeByte(0);
            rows.writeInt(count(p.bought, row[0]));
            rows.writeInt(0);
            rows.writeInt(row[4]);
            rows.writeBoolean(false);
        }
        return new GameServer.Body().blob(rows);
    }

    /** A round is free while free rounds are left, else it costs coins; none are left at 0. */
    private static boolean payRound(World.Player p) {
        if (p.thiefLeft <= 0 || p.thiefFree <= 0 && p.coins < ROUND_COST)
            return false;
        if (p.thiefFree > 0)
            p.thiefFree--;
        else
            p.coins -= ROUND_COST;
        p.thiefLeft--;
        return true;
    }

    private static void settle(World w, GameServer.Session s, World.Player me, int coins, int gems) throws IOException {
        GameServer.Body r = new GameServer.Body();
        r.writeInt(coins);
        r.writeInt(gems);
        s.send(48, 8, w.playerData(me));
        s.send(48, 36, r);
    }

    /** Slot i of ticket type t: {item id, kind (0 gold, 1 crystal), amount, odds}. */
    private static int[] slot(int t, int i) {
        return new int[] { 1000 * (t + 1) + i, i % 2, (i + 1) * 10 * TICKET_COST[t], SLOTS - i };
    }

    /** EscortRecord: int owner; byte type; long start; long end. */
    private static GameServer.Body escort(World.Player p) throws IOException {
        GameServer.Body b = new GameServer.Body();
        b.writeInt(p.id);
        b.writeByte((int) p.escort[0]);
        b.writeLong(p.escort[1]);
        b.writeLong(p.escort[2]);
        return b;
    }

    /**
     * The escorts of the other players: int n; n x EscortRecord. A resident whose escort has
     * ended sets out on the next one (its type by its id and count of escorts).
     */
    private static GameServer.Body escorts(World w, World.Player me) throws IOException {
        List players = w.players();
        long now = System.currentTimeMillis();
        GameServer.Body list = new GameServer.Body();
        int n = 0;
        GameServer.Body records = new GameServer.Body();
        for (int i = 0; i < players.size(); i++) {
            World.Player p = (World.Player) players.get(i);
            if (p == me)
                continue;
            // the residents (ids below 11, where the accounts' players start)
            if (p.id < 11 && (p.escort == null || p.escort[2] < now)) {
                p.escortsDone++;
                p.escort = new long[] { (p.id + p.escortsDone) % 5, now, now + ESCORT_MS * p.id / 2 };
            }
            if (p.escort != null && p.escort[2] >= now) {
                records.write(escort(p).toByteArray());
                n++;
            }
        }
        list.writeInt(n);
        list.write(records.toByteArray());
        return list;
    }
}
