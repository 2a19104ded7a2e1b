// Stand-in for the game's server (the world it holds): not part of the client.
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The one small world of the server stand-in: accounts with their players (units, items,
 * currencies, friends), the other players one meets, and the function catalogue. handle answers
 * each request with the reply the client reads, computed from the request and this world.
 */
class World {

    /** A player of the world: an account's own player, or one of the residents. */
    static class Player {
        int id;
        String name;
        int job = 1;
        int gender;
        int level = 1;
        long exp;
        int power = 100;
        long gold = 1000;
        long coins = 100;
        long gems = 20; // growth: two fills of the exp book; trade: a purchase or two
        int energy = 50;
        int stamina = 30;
        int huntLevel;
        int expBooksLeft = 10;
        final List units = new ArrayList();
        final List friends = new ArrayList();
        final List requests = new ArrayList();
        final List sent = new ArrayList();
        // trade (Trade): crystal and reputation, shop purchases, lottery tickets and its prize
        // awaiting its card {type, item id, amount, kind}, thief rounds, escorts and robs, the
        // own escort {type, start, end}
        long crystal;
        long reputation;
        final Map bought = new HashMap();
        final Map goods = new LinkedHashMap();
        int tickets = 3;
        int[] prize;
        int thiefFree = 1;
        int thiefLeft = 5;
        int escortsLeft = 3;
        int robsLeft = 5;
        int escortLevel = 1;
        int escortsDone;
        long robReadyAt;
        long[] escort;
        // home area (Home): login days and streak, online since, daily prize, liveness, claims, gift code
        int loginDays;
        int loginStreak;
        long lastLoginDay = -2;
        long loginAt;
        int prizesTaken;
        long prizeFrom;
        int[] live = new int[0];
        final List claimed = new ArrayList();
        boolean giftTaken;
        int levelSeen = 1; // the level whose catalogue entries the client has been told of
        // camp and arena: the camp joined (0 none), merit to worship with, ranking counts
        int camp;
        int merit = 2 * Camps.WORSHIP;
        int campPoints;
        int kills;
        int streak;
        // social and progress (Social): a resident has no account; tasks by id to their progress;
        // the friends given stamina; the hunt guide due
        boolean resident;
        final Map taskProgress = new LinkedHashMap();
        final List gifted = new ArrayList();
        boolean huntGuideDue;
        // battle: potions (the resurrect item), the last fight (49/86), the battle buff items held
        // (BUFFS) and the buff percent of each kind (48/97: 0 buyLevel, 1 merit)
        int potions = 5;
        Battles.Fight lastFight;
        final int[] buffItems = { 3, 2, 1 };
        final int[] buffs = new int[2];
        final Map combos = new HashMap(); // the best combo (49/84) of each day (Home.today)
        // stage maps and instances: the bag's places (48/8), the stage drops in it (item
        // ids, one place each), progress
        int bagCapacity = 40;
        final List drops = new ArrayList();
        int morale = 5; // the instance's flames
        final Stages.Progress stages = new Stages.Progress();

        Player(int id, String name, int level) {
            this.id = id;
            this.name = name;
            this.level = level;
            power = 100 * level;
            units.add(new Unit(id * 100 + 1, job, name, level));
            goods.put(Integer.valueOf(MORALE_ITEMS[0][0]), Integer.valueOf(2));
        }
    }

    /** A unit (Actor) of a player's army. */
    static class Unit {
        int id;
        int templateId;
        int job; // the class (1-3) the client draws the unit by
        String name;
        int level;
        long exp;

        Unit(int id, int templateId, String name, int level) {
            this.id = id;
            this.templateId = templateId;
            this.job = templateId;
            this.name = name;
            this.level = level;
        }
    }

    /**
     * Companions to recruit (48/13): {id, templateId, name, coin price, level, stage needed, class};
     * a stage is chapter << 16 | level << 8 | 1, and 0 needs none.
     */
    private static final Object[][] RECRUITS = {
        { 1, 11, "Rook", 30, 1, 0, 2 },
        { 2, 12, "Wren", 60, 3, 0, 3 },
        { 3, 13, "Vale", 800, 6, 0, 1 },
        { 4, 14, "Thorn", 50, 8, 1 << 16 | 3 << 8 | 1, 2 },
    };

    /** The levels that open the party's places (48/8's formation). */
    private static final int[] PLACES = { 1, 5, 10, 15, 20, 30 };

    /** The battle buffs (48/97): {item id, icon id, percent}, and the cap of a kind's percent. */
    static final int[][] BUFFS = { { 31, 1, 5 }, { 32, 2, 10 }, { 33, 3, 20 } };
    static final int BUFF_CAP = 30;

    /**
     * The instance's morale items (48/8's table, MoraleItem): {item id, price in crystal, gain},
     * their names; a new player holds two of the first (in Trade's goods). The flames' cap is 5.
     */
    static final int[][] MORALE_ITEMS = { { 61, 5, 1 }, { 62, 5, 2 } };
    static final String[] MORALE_NAMES = { "Torch", "Bonfire" };
    static final int MORALE_CAP = 5;

    /** An account: its password, its player, and whether the opening has been shown. */
    static class Account {
        String password;
        Player player;
        boolean newPlayer = true;
    }

    /**
     * Function catalogue (48/8's blob, GameFunction.loadFunctionItems): {id, group, target function,
     * icon, pressed icon, form, script, level}. The home reads the groups: 0 the bottom grid bar
     * (after its home button), 1 the top row (after liveness, rewards and the daily prize; its
     * 200 px show three, so it holds none here), 2 and 4 to 6 the four slots (map, equip, arena,
     * earn), 3 the activities hub; 7 is listed by none (the home button's record, id 0, the
     * formation page that the home carousel's icon opens, the VIP page that the VIP badge opens,
     * chat that the chat strip opens and liveness tasks name). The grid bar shows five; a drag
     * brings the guild, its sixth. An entry with a form opens that page (state 0), any other switches to its target
     * function (state 1). An entry opens once the player's level reaches its level (49/44 then
     * names it). Id 8 is the elite entry that the stage map's portal opens.
     */
    private static final Object[][] FUNCTIONS = {
        { 0, 7, 1, "gridmenu_home", "gridmenu_home_p", "", "", 1 },
        { 1, 2, 6, "btn_adv", "btn_adv_1", "", "", 1 },
        { 8, 2, 8, "btntaofa", "btntaofap", "", "", 1 },
        { 10, 2, 13, "icon_instance", "icon_instance_p", "", "", 1 },
        { 2, 4, 4, "picrecruit1", "picrecruit1", "", "", 1 },
        { 3, 4, 7, "huntbag", "huntbag_pressed", "", "", 1 },
        { 14, 4, 21, "icon_powerup", "icon_powerup_p", "", "", 1 },
        { 4, 5, 3, "doushendian", "doushendian", "", "", 1 },
        { 15, 5, 24, "zhenying", "zhenying", "", "", 1 },
        { 5, 6, 18, "zhaocaishuanniu", "zhaocaishuanniu", "", "", 1 },
        { 6, 6, 5, "kezhongzhi", "kezhongzhi", "", "", 1 },
        { 7, 6, 17, "jingyanshuanniu", "jingyanshuanniu", "", "", 1 },
        { 11, 3, 14, "yaoqianshu", "yaoqianshu", "", "", 1 },
        { 12, 3, 19, "btn_escort", "btn_escort_p", "", "", 1 },
        { 13, 3, 20, "lottery_icon_b", "lottery_icon_bp", "", "", 1 },
        { 17, 0, 0, "gridmenu_task", "gridmenu_task_p", "frmTaskUI", "ui_task", 1 },
        { 18, 7, 0, "gridmenu_formation", "gridmenu_formation_p", "frmFormationUI", "ui_formationui", 1 },
        { 19, 0, 0, "gridmenu_equip", "gridmenu_equip_p", "frmUpgradeEquip", "ui_upgradeequip", 1 },
        { 20, 0, 0, "gridmenu_fatebag", "gridmenu_fatebag_p", "frmFateBag", "ui_fatebag", 1 },
        { 21, 0, 0, "btn_icon_shop", "btn_icon_shopp", "frmShop", "ui_shop", 1 },
        { 16, 0, 23, "gridmenu_guild", "gridmenu_guild_p", "", "", 5 },
        { 9, 7, 0, "home_btn_vip", "home_btn_vipp", "frmVIP", "ui_vip", 1 },
        { 22, 7, 16, "title_chat", "title_chat", "", "", 1 },
    };

    private final Map accounts = new LinkedHashMap();
    /** login: the keys 16/49 gave, each to its account, for a relogin */
    private final Map keys = new LinkedHashMap();
    /** login: the bug reports (127/1) received, each {player id, text} */
    private final List reports = new ArrayList();
    final List players = new ArrayList();
    private final Growth growth = new Growth();
    private final List online = new ArrayList();
    private final Social social = new Social(this);
    private int nextId = 11;
    /** recharge orders (16/64) numbered so far */
    private int orders;
    private final Camps camps;

    World() {
        // residents
        players.add(new Player(1, "Ayla", 3));
        players.add(new Player(2, "Borin", 5));
        players.add(new Player(3, "Cyra", 8));
        for (int i = 0; i < players.size(); i++) {
            ((Player) players.get(i)).resident = true;
        }
        camps = new Camps(players);
    }

    /** Answers one request of the session. */
    synchronized void handle(GameServer.Session s, int type, int subType, byte[] body) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
        Player me = s.account == null ? null : s.account.player;
        int key = (type & 0xff) << 8 | (subType & 0xff);
        if (me == null && key != (16 << 8 | 1)) {
            System.out.println("game server: " + type + "/" + subType + " before login, ignored");
            return;
        }
        if (me != null) {
            if (me.level > me.levelSeen) {
                levelReached(s, me, me.levelSeen);
            }
            Home.advance(me, type, subType);
        }
        long gold = me == null ? 0 : me.gold;
        long gems = me == null ? 0 : me.gems;
        if (growth.handle(s, me, type, subType, in)) {
            if (me.gold != gold || me.gems != gems) { // the hunt's, the farm's and the exp book's prices and gains
                s.send(48, 8, playerData(me));
            }
            return;
        }
        if (type == 49 && camps.handle(s, me, subType, in)) {
            return;
        }
        switch (key) {
        case 16 << 8 | 1:
            login(s, in.readUTF(), in.readUTF());
            break;
        case 48 << 8 | 9: // heartbeat
        case 49 << 8 | 8: // echo of the arch type
            break;
        case 16 << 8 | 64: { // recharge order {offer}: numbered by the world; the payment SDK then answers unpaid
            int offer = in.readInt();
            GameServer.Body r = new GameServer.Body();
            r.writeInt(0);
            r.writeUTF("order-" + me.id + "-" + ++orders);
            r.writeInt(offer);
            r.writeUTF("");
            r.writeUTF("");
            s.send(16, 65, r);
            break;
        }
        case 48 << 8 | 75: // gift code
            Home.giftCode(s, me, in);
            s.send(48, 8, playerData(me)); // the amounts it gave
            break;
        case 48 << 8 | 47: // the daily prize
            Home.takePrize(s, me);
            s.send(48, 8, playerData(me));
            break;
        case 48 << 8 | 53: // a sign-in row of kind 0 (1-based)
            Home.claim(s, me, true, in.readInt() - 1);
            s.send(48, 8, playerData(me));
            break;
        case 48 << 8 | 62: // a sign-in row of another kind
            Home.claim(s, me, false, in.readInt());
            s.send(48, 8, playerData(me));
            break;
        case 48 << 8 | 99: // friend lists
            s.send(48, 100, friendLists(me));
            break;
        case 48 << 8 | 101: { // search by name
            String part = in.readUTF();
            List found = new ArrayList();
            for (int i = 0; i < players.size(); i++) {
                Player p = (Player) players.get(i);
                if (p != me && p.name.toLowerCase().indexOf(part.toLowerCase()) >= 0) {
                    found.add(p);
                }
            }
            s.send(48, 102, new GameServer.Body().blob(entries(found)));
            break;
        }
        case 48 << 8 | 103: { // accept a request
            Player p = find(in.readInt());
            boolean ok = p != null && me.requests.remove(p);
            GameServer.Body r = new GameServer.Body();
            r.writeInt(ok ? p.id : 0);
            s.send(48, 104, r);
            if (ok) {
                p.sent.remove(me);
                social.befriend(s, me, p);
            }
            break;
        }
        case 48 << 8 | 105: { // delete a friend
            Player p = find(in.readInt());
            if (p != null) {
                me.friends.remove(p);
                p.friends.remove(me);
            }
            s.send(48, 113, friendLists(me));
            break;
        }
        case 48 << 8 | 107: { // ask a player to be friends
            Player p = find(in.readInt());
            boolean ok = p != null && p != me && !me.friends.contains(p) && !me.sent.contains(p);
            if (ok) {
                me.sent.add(p);
                p.requests.add(me);
            }
            GameServer.Body r = new GameServer.Body();
            r.writeInt(ok ? p.id : 0);
            s.send(48, 108, r);
            if (ok) {
                social.answerRequest(s, me, p);
            }
            break;
        }
        case 48 << 8 | 109: { // reject a request
            Player p = find(in.readInt());
            boolean ok = p != null && me.requests.remove(p);
            if (ok) {
                p.sent.remove(me);
            }
            GameServer.Body r = new GameServer.Body();
            r.writeInt(ok ? p.id : 0);
            s.send(48, 110, r);
            s.send(48, 113, friendLists(me)); // the rejected player is among the others again
            break;
        }
        case 48 << 8 | 12: // recruit list
            s.send(48, 13, recruits(me));
            break;
        case 48 << 8 | 14: { // recruit one
            int id = in.readInt();
            Object[] r = null;
            for (int i = 0; i < RECRUITS.length; i++) {
                if (((Integer) RECRUITS[i][0]).intValue() == id && !hasUnit(me, ((Integer) RECRUITS[i][1]).intValue())) {
                    r = RECRUITS[i];
                }
            }
            int price = r == null ? 0 : ((Integer) r[3]).intValue();
            int stage = r == null ? 0 : ((Integer) r[5]).intValue(); // the level that must be open, as the client's check
            if (r == null || me.coins < price || stage > me.stages.open) {
                s.sendError(48, 14, r == null ? "no such companion" : me.coins < price ? "not enough coins" : "stage not open");
                break;
            }
            me.coins -= price;
            Unit u = new Unit(me.id * 100 + 1 + me.units.size(), ((Integer) r[1]).intValue(), (String) r[2], ((Integer) r[4]).intValue());
            u.job = ((Integer) r[6]).intValue();
            me.units.add(u);
            s.send(48, 15, new GameServer.Body().blob(unit(u)));
            s.send(48, 8, playerData(me)); // the coins paid
            social.advance(s, me, "recruit");
            break;
        }
        case 48 << 8 | 17: { // another player's units, the first one standing for the player
            Player p = find(in.readInt());
            if (p == null) {
                s.sendError(48, 17, "no such player");
                break;
            }
            GameServer.Body r = new GameServer.Body();
            r.writeShort(p.units.size());
            for (int i = 0; i < p.units.size(); i++) {
                r.blob(unit((Unit) p.units.get(i)));
            }
            s.send(48, 18, r);
            break;
        }
        case 48 << 8 | 86: // liveness
            Home.liveness(s, me);
            break;
        case 48 << 8 | 79: // sign-in rewards and the daily prize
            Home.rewards(s, me);
            Home.prize(s, me);
            break;
        case 55 << 8 | 1: { // chat: to everyone (channel -1), or to one player and back to the sender
            in.readInt();
            in.readUTF();
            int toId = in.readInt();
            String toName = in.readUTF();
            String text = social.chatText(in.readUTF());
            GameServer.Body r = new GameServer.Body();
            r.writeInt(me.id);
            r.writeUTF(me.name);
            r.writeInt(toId == 0 ? -1 : toId);
            r.writeUTF(toName);
            r.writeUTF(text);
            for (int i = 0; i < online.size(); i++) {
                GameServer.Session o = (GameServer.Session) online.get(i);
                if (toId == 0 || o == s || o.account.player.id == toId) {
                    try {
                        o.send(55, 2, r);
                    } catch (IOException e) {
                        // that client is gone; leave drops it
                    }
                }
            }
            break;
        }
        case 127 << 8 | 1: { // bug report: kept when it says something
            String text = in.readUTF();
            if (text.trim().length() > 0) {
                reports.add(new Object[] { Integer.valueOf(me.id), text });
            }
            GameServer.Body r = new GameServer.Body();
            r.writeByte(text.trim().length() > 0 ? 0 : 1);
            s.send(127, 2, r);
            break;
        }
        case 55 << 8 | 3: // a chat item link
            social.itemLink(s, in);
            break;
        case 48 << 8 | 111: // gift a friend stamina
            social.gift(s, me, find(in.readInt()));
            break;
        case 52 << 8 | 2: // hand in a task
            social.handIn(s, me, in.readInt());
            break;
        case 49 << 8 | 92: { // spar with a friend: a battle against the friend's units
            Player p = find(in.readInt());
            if (p == null || !me.friends.contains(p)) {
                s.sendError(49, 92, "not a friend");
                break;
            }
            Battles.fight(s, me, p.units, p.id, 2, 1); // on the ground of stage 1, as the instance
            break;
        }
        case 49 << 8 | 1: { // a battle: {battleId, playerId, variant}; battle 0 is the opening's
            int battleId = in.readInt();
            if (battleId == 0) {
                Battles.opening(s, me);
            } else {
                List foes = Stages.foes(me, battleId);
                Stages.slotAsked(s, me, battleId); // an instance slot's: a flame, perhaps an emergency (49/49)
                boolean won = Battles.fight(s, me, foes != null ? foes : Battles.enemies(battleId), battleId, 0, 1);
                Stages.slotFought(this, s, me, battleId, won); // an instance slot's fight
            }
            break;
        }
        case 48 << 8 | 91: // a morale item used: {item id, 1}
            useMoraleItem(s, me, in.readInt());
            break;
        case 48 << 8 | 97: // a battle buff: {kind, index}, paid with one of its items
            Battles.buff(s, me, in.readInt(), in.readInt());
            break;
        case 49 << 8 | 83: // the battle's bonus points (combo taps): kept as gold
            me.gold += in.readInt();
            s.send(48, 8, playerData(me));
            break;
        case 49 << 8 | 84: { // the battle's peak combo, kept as the day's best; its chests, as its result shows
            Long day = Long.valueOf(Home.today());
            int peak = in.readInt();
            if (!me.combos.containsKey(day) || ((Integer) me.combos.get(day)).intValue() < peak) {
                me.combos.put(day, Integer.valueOf(peak));
            }
            Battles.chests(s, me);
            break;
        }
        case 49 << 8 | 86: // after a loss: resurrect (true) or give up
            Battles.resurrect(this, s, me, in.readBoolean());
            break;
        default:
            if (type == 49 && Stages.handle(this, s, me, subType, in)) {
                if (subType == 51) {
                    social.guide(s, me); // a guide held while in the instance (Social)
                }
                break;
            }
            if (Trade.handle(this, s, me, key, in))
                break;
            System.out.println("game server: request " + type + "/" + subType + " (" + body.length + " bytes) not handled");
        }
    }

    /** The session a player is online in, or null. */
    GameServer.Session sessionOf(Player p) {
        for (int i = 0; i < online.size(); i++) {
            GameServer.Session o = (GameServer.Session) online.get(i);
            if (o.account.player == p) {
                return o;
            }
        }
        return null;
    }

    /** Sends one reply to every session online. */
    void sendAll(int type, int subType, GameServer.Body r) {
        for (int i = 0; i < online.size(); i++) {
            try {
                ((GameServer.Session) online.get(i)).send(type, subType, r);
            } catch (IOException e) {
                // that client is gone; leave drops it
            }
        }
    }

    /** The players of the world (Trade: the escorts of the others). */
    List players() {
        return players;
    }

    /** The session's connection ended. */
    synchronized void leave(GameServer.Session s) {
        online.remove(s);
    }

    /**
     * 16/1 {passport, password, channel}: an unknown passport makes a new account with that
     * password; a known one must give its password. Success sends 16/49 {0, key, "", "", 0}, then
     * what entering the world brings (enter).
     */
    private void login(GameServer.Session s, String passport, String password) throws IOException {
        Account a = (Account) accounts.get(passport);
        if (passport.length() == 0 && keys.containsKey(password)) {
            // a relogin (ServerBreakFunction) with the key of an earlier 16/49: straight back in,
            // without the 16/49 that the break screen reads as a lost connection
            enter(s, (Account) keys.get(password));
            return;
        }
        if (a == null) {
            a = new Account();
            a.password = password;
            int id = nextId++;
            a.player = new Player(id, passport.length() > 0 ? passport : "Hero" + id, 1);
            social.newPlayer(a.player);
            players.add(a.player);
            accounts.put(passport, a);
        }
        GameServer.Body r = new GameServer.Body();
        boolean ok = a.password.equals(password);
        r.writeByte(ok ? 0 : 1);
        r.writeUTF(ok ? "key-" + a.player.id : "wrong password");
        r.writeUTF("");
        r.writeUTF("");
        r.writeInt(0);
        s.send(16, 49, r);
        if (ok) {
            enter(s, a);
        }
    }

    /** What entering the world brings: 48/60 for a new player, 48/8, and the areas' own. */
    private void enter(GameServer.Session s, Account a) throws IOException {
        s.account = a;
        keys.put("key-" + a.player.id, a);
        if (!online.contains(s)) {
            online.add(s);
        }
        // a new player goes to the opening first; the player data then finds the loading screen
        // current and leaves the switch to it (a returning player goes home from the title)
        if (a.newPlayer) {
            a.newPlayer = false;
            s.send(48, 60, new GameServer.Body());
        }
        a.player.levelSeen = a.player.level;
        s.send(48, 8, playerData(a.player));
        Home.login(s, a.player, online);
        Stages.enter(s, a.player);
        social.enter(s, a.player);
    }

    /** 48/8: Player.readFrom, then the tables blob (GameState.applyHeader), then instance id 0. */
    GameServer.Body playerData(Player p) throws IOException {
        GameServer.Body b = new GameServer.Body();
        b.writeInt(p.id);
        b.writeUTF(p.name);
        b.writeInt(p.job);
        b.writeInt(p.gender);
        b.writeInt(p.level);
        b.writeLong(p.exp);
        b.writeLong(maxExp(p.level));
        b.writeByte(0); // vip level
        b.writeUTF(""); // vip badge
        b.writeInt(0); // pay level
        long[] amounts = { p.gold, p.coins, p.crystal, p.gems, 0, p.reputation, 0, 0, 0 };
        for (int i = 0; i < amounts.length; i++) {
            b.writeLong(amounts[i]);
            b.writeLong(999999999L); // cap
        }
        int[] counters = { p.energy, p.stamina, p.morale, p.tickets, 0, p.merit, // energy stamina morale tickets honor merit
            p.bagCapacity, 20, Battles.speeds(p), p.level < Battles.SPEEDS ? p.level + 1 : 0, 1, // bag and fate bag capacity, speeds, the level of the next, map
            0, 0, 0, ((Integer) p.combos.getOrDefault(Long.valueOf(Home.today() - 1), Integer.valueOf(0))).intValue() }; // arena rank, win rate, win streak, yesterday's best combo
        for (int i = 0; i < counters.length; i++) {
            b.writeInt(counters[i]);
        }
        int[] party = new int[party(p).size()];
        party[0] = p.id; // the player leads; the companions take the places opened
        for (int i = 1; i < party.length; i++) {
            party[i] = ((Unit) p.units.get(i)).id;
        }
        b.ints(party);
        b.ints(PLACES);
        b.ints(); // job pets
        b.writeShort(p.units.size());
        for (int i = 0; i < p.units.size(); i++) {
            b.blob(unit((Unit) p.units.get(i)));
        }
        b.writeShort(bagUsed(p)); // bag: a potion stack, the battle buff items, the stacks of Trade, the stage drops
        b.blob(potion(p, p.potions));
        for (int i = 0; i < BUFFS.length; i++) {
            b.blob(item(p.id * 100 + 51 + i, BUFFS[i][0], "Might" + (i + 1), p.buffItems[i], "icon" + BUFFS[i][1]));
        }
        Trade.bag(p, b);
        Stages.bag(p, b);
        growth.playerFates(b, p); // fates, equipped fates
        b.writeShort(0); // skills
        b.writeBoolean(false); // gift codes open
        GameServer.Body items = new GameServer.Body();
        items.writeInt(FUNCTIONS.length);
        for (int i = 0; i < FUNCTIONS.length; i++) {
            Object[] f = FUNCTIONS[i];
            GameServer.Body rec = new GameServer.Body();
            rec.writeByte(((Integer) f[0]).intValue());
            rec.writeUTF(""); // name
            rec.writeUTF(""); // desc
            rec.writeUTF((String) f[5]);
            rec.writeUTF((String) f[6]);
            rec.writeUTF((String) f[3]);
            rec.writeUTF((String) f[4]);
            rec.writeInt(((Integer) f[2]).intValue());
            rec.writeInt(0);
            rec.writeByte(((Integer) f[1]).intValue());
            rec.writeByte(((String) f[5]).length() == 0 ? 1 : 0);
            rec.writeUTF("");
            items.blob(rec);
        }
        int[] open = opened(p.level, 0);
        byte[] opened = new byte[open.length];
        for (int i = 0; i < open.length; i++) {
            opened[i] = (byte) open[i];
        }
        b.blob(items);
        b.writeInt(opened.length);
        b.write(opened);
        b.blob(tables(p));
        b.writeInt(0); // no instance: the player stands at home
        return b;
    }

    /** The bag's places taken, as 48/8 lists them. */
    static int bagUsed(Player p) {
        return 1 + BUFFS.length + Trade.bagSize(p) + p.drops.size();
    }

    /** Ids of the catalogue entries that open at a level above from and up to level. */
    private static int[] opened(int level, int from) {
        List ids = new ArrayList();
        for (int i = 0; i < FUNCTIONS.length; i++) {
            int at = ((Integer) FUNCTIONS[i][7]).intValue();
            if (at > from && at <= level) {
                ids.add(FUNCTIONS[i][0]);
            }
        }
        int[] r = new int[ids.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = ((Integer) ids.get(i)).intValue();
        }
        return r;
    }

    /**
     * At the first request after p's level rose from oldLevel: 49/44 opens the entries of the
     * levels passed (the bars give them the start ring), and 48/45 gives those on the bars the
     * event ring.
     */
    private void levelReached(GameServer.Session s, Player p, int oldLevel) throws IOException {
        p.levelSeen = p.level;
        int[] ids = opened(p.level, oldLevel);
        if (ids.length == 0) {
            return;
        }
        s.send(49, 44, new GameServer.Body().ints(ids));
        List bar = new ArrayList();
        for (int i = 0; i < ids.length; i++) {
            for (int j = 0; j < FUNCTIONS.length; j++) {
                if (((Integer) FUNCTIONS[j][0]).intValue() == ids[i] && ((Integer) FUNCTIONS[j][1]).intValue() <= 1) {
                    bar.add(FUNCTIONS[j][0]);
                }
            }
        }
        int[] ring = new int[bar.size()];
        for (int i = 0; i < ring.length; i++) {
            ring[i] = ((Integer) bar.get(i)).intValue();
        }
        s.send(48, 45, new GameServer.Body().ints(ring));
    }

    /** The tables of GameState.applyHeader: the exp table, the buff cap and the tables of each area. */
    private GameServer.Body tables(Player p) throws IOException {
        GameServer.Body t = new GameServer.Body();
        growth.configs(t, p);
        GameServer.Body books = new GameServer.Body();
        t.writeShort(growth.expBooks(books, p) + Trade.expBooks(p, books) + Battles.skipBook(p, books)); // exp books
        t.write(books.toByteArray());
        growth.functionConfigs(t);
        t.writeShort(0); // vip
        growth.unlocks(t);
        Trade.payOffers(t);
        t.writeShort(0); // containers
        t.writeShort(30);
        for (int level = 1; level <= 30; level++) {
            t.writeLong(maxExp(level));
        }
        t.writeShort(0); // level records
        Trade.vipRecords(t);
        t.writeShort(BUFFS.length); // battle buffs
        for (int i = 0; i < BUFFS.length; i++) {
            t.writeInt(BUFFS[i][0]);
            t.writeInt(BUFFS[i][1]);
            t.writeInt(BUFFS[i][2]);
        }
        t.writeInt(BUFF_CAP); // their percent cap
        Home.liveTables(t);
        t.writeShort(MORALE_ITEMS.length); // morale items: the item (its id is its item id), price, gain
        for (int i = 0; i < MORALE_ITEMS.length; i++) {
            t.write(moraleItem(i).toByteArray());
            t.writeInt(MORALE_ITEMS[i][1]);
            t.writeInt(MORALE_ITEMS[i][2]);
        }
        t.writeBoolean(true); // resurrect item: the potion
        t.write(potion(p, p.potions).toByteArray());
        Home.notices(t);
        return t;
    }

    /** Morale item i as Avatar.read reads it, one of it; its icon strip is named as Trade's goods'. */
    static GameServer.Body moraleItem(int i) throws IOException {
        return item(MORALE_ITEMS[i][0], MORALE_ITEMS[i][0], MORALE_NAMES[i], 1, "icon" + MORALE_ITEMS[i][0]);
    }

    /**
     * 48/91 {item id, 1}: one morale item used, its gain added to the flames up to their cap; one
     * not held is bought at its crystal price (the panel's buy button) and used. The player data
     * (48/8, the bag and morale the panel reads), then 48/92 {item id, 0, flames gained}.
     */
    private void useMoraleItem(GameServer.Session s, Player me, int itemId) throws IOException {
        int i = MORALE_ITEMS.length - 1;
        while (i >= 0 && MORALE_ITEMS[i][0] != itemId) {
            i--;
        }
        Integer held = i < 0 ? null : (Integer) me.goods.get(Integer.valueOf(itemId));
        if (i < 0 || held == null && me.crystal < MORALE_ITEMS[i][1]) {
            s.sendError(48, 91, i < 0 ? "no such item" : "not enough crystal");
            return;
        }
        if (held == null) {
            me.crystal -= MORALE_ITEMS[i][1];
        } else if (held.intValue() > 1) {
            me.goods.put(Integer.valueOf(itemId), Integer.valueOf(held.intValue() - 1));
        } else {
            me.goods.remove(Integer.valueOf(itemId));
        }
        int gained = Math.min(MORALE_CAP, me.morale + MORALE_ITEMS[i][2]) - me.morale;
        me.morale += gained;
        s.send(48, 8, playerData(me));
        GameServer.Body r = new GameServer.Body();
        r.writeInt(itemId);
        r.writeInt(0);
        r.writeInt(gained);
        s.send(48, 92, r);
    }

    /** The bag's potion (Avatar.read), count of it: its stack, or the one a chest holds; the potion is also the resurrect item. */
    static GameServer.Body potion(Player p, int count) throws IOException {
        return item(p.id * 100 + 50, 1, "Potion", count, "potion");
    }

    /** A bag item (Avatar.read): its own id, item id, name, count and icon strip. */
    static GameServer.Body item(int id, int itemId, String name, int count, String icon) throws IOException {
        return item(id, itemId, 0, 1, name, "", count, icon);
    }

    /** An item as Avatar.read reads it, with its type, quality and description. */
    static GameServer.Body item(int id, int itemId, int type, int quality, String name, String desc, int count, String icon) throws IOException {
        GameServer.Body item = new GameServer.Body();
        item.writeInt(id);
        item.writeInt(itemId);
        item.writeByte(type);
        item.writeByte(quality);
        item.writeUTF(name);
        item.writeUTF(desc);
        item.writeInt(count);
        item.writeShort(1);
        item.writeShort(1);
        item.writeInt(0);
        item.writeInt(0);
        item.writeByte(0);
        item.writeByte(0);
        item.writeUTF(icon);
        return item;
    }

    /** The party (48/8) and who fights (Battles): the hero's unit, then the companions in the places the level opens. */
    static List party(Player p) {
        int places = 0;
        while (places < PLACES.length && PLACES[places] <= p.level) {
            places++;
        }
        return p.units.subList(0, 1 + Math.min(places, p.units.size() - 1));
    }

    /** A unit as Actor.load reads it. */
    private static GameServer.Body unit(Unit u) throws IOException {
        GameServer.Body b = new GameServer.Body();
        b.writeInt(u.id);
        b.writeInt(u.templateId);
        b.writeUTF(u.name);
        b.writeUTF("");
        b.writeUTF("");
        b.writeByte(u.job);
        b.writeByte(0);
        b.writeInt(0);
        b.writeLong(u.exp);
        b.writeLong(maxExp(u.level));
        b.writeInt(100 * u.level);
        b.writeByte(1); // attributes: level
        b.writeByte(30);
        b.writeInt(u.level);
        b.write(new byte[6 + 6 + 1]); // no equipment, no pets, no fates
        return b;
    }

    /** The exp table: a level's exp to the next; level 2 takes three won fights of a level-1 foe. */
    static long maxExp(int level) {
        return 30L * level * level;
    }

    private static boolean hasUnit(Player p, int templateId) {
        for (int i = 0; i < p.units.size(); i++) {
            if (((Unit) p.units.get(i)).templateId == templateId) {
                return true;
            }
        }
        return false;
    }

    /** 48/13: the companions p has not recruited yet, as 19 parallel arrays. */
    private static GameServer.Body recruits(Player p) throws IOException {
        List open = new ArrayList();
        for (int i = 0; i < RECRUITS.length; i++) {
            if (!hasUnit(p, ((Integer) RECRUITS[i][1]).intValue())) {
                open.add(RECRUITS[i]);
            }
        }
        int n = open.size();
        int[] ids = new int[n];
        int[] prices = new int[n];
        int[] levels = new int[n];
        int[] templates = new int[n];
        int[] zeros = new int[n];
        int[] stages = new int[n];
        GameServer.Body b = new GameServer.Body();
        for (int i = 0; i < n; i++) {
            Object[] r = (Object[]) open.get(i);
            ids[i] = ((Integer) r[0]).intValue();
            templates[i] = ((Integer) r[1]).intValue();
            prices[i] = ((Integer) r[3]).intValue();
            levels[i] = ((Integer) r[4]).intValue();
            stages[i] = ((Integer) r[5]).intValue();
        }
        b.ints(ids);
        b.writeInt(n);
        for (int i = 0; i < n; i++) {
            b.writeUTF((String) ((Object[]) open.get(i))[2]);
        }
        b.ints(prices).ints(zeros); // price, growth
        for (int k = 0; k < 3; k++) { // role, combination and skill hints
            b.writeInt(n);
            for (int i = 0; i < n; i++) {
                b.writeUTF("");
            }
        }
        b.ints(zeros).ints(zeros).ints(zeros).ints(zeros); // head, body, weapon, ornament images
        b.ints(levels).ints(zeros).ints(zeros).ints(stages); // level, exchange cost and item, stage needed
        b.ints(zeros).ints(zeros); // item id and amount
        b.writeInt(n); // liveness needed, a byte each
        b.write(new byte[n]);
        b.ints(templates); // companion ids
        return b;
    }

    Player find(int id) {
        for (int i = 0; i < players.size(); i++) {
            Player p = (Player) players.get(i);
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** 48/100 and 48/113: friends, requests, and the others (suggestions), each a blob. */
    GameServer.Body friendLists(Player me) throws IOException {
        List others = new ArrayList();
        for (int i = 0; i < players.size(); i++) {
            Player p = (Player) players.get(i);
            if (p != me && !me.friends.contains(p) && !me.requests.contains(p)) {
                others.add(p);
            }
        }
        return new GameServer.Body().blob(entries(me.friends)).blob(entries(me.requests)).blob(entries(others));
    }

    /** A friend list (Player.setFriendList): short n, n x FriendEntry.read. */
    private static GameServer.Body entries(List list) throws IOException {
        GameServer.Body b = new GameServer.Body();
        b.writeShort(list.size());
        for (int i = 0; i < list.size(); i++) {
            Player p = (Player) list.get(i);
            b.writeInt(p.id);
            b.writeUTF(p.name);
            b.writeInt(p.level);
            b.writeInt(p.job);
            b.writeInt(p.gender);
            b.writeInt(p.power);
            b.writeLong(0L);
            b.writeInt(0);
        }
        return b;
    }
}
