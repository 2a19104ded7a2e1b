// Stand-in for the game's server (its social and progress rules): not part of the client.
package server;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The world's rules for friends, chat links, tasks, exp and the guide, called from World.handle.
 * Residents are friends with players within FRIEND_LEVELS levels: they ask such a player when the
 * player first enters the world and accept such a player's request; they refuse the others.
 */
class Social {

    static final int FRIEND_LEVELS = 4;

    /** Stamina a friend gets from a gift (48/111); each friend takes one gift from a player. */
    static final int GIFT_STAMINA = 5;

    /** Item templates: {itemId, kind, quality, name, description, icon strip}. */
    static final Object[][] ITEMS = {
        { 1, 0, 1, "Potion", "Restores 50 health", "potion" },
    };

    /** Colour of an item name in chat by its quality (0 to 4). */
    static final String[] QUALITY_COLOURS = { "ffffff", "00ff00", "0080ff", "c000ff", "ff8000" };

    /**
     * Tasks given to a new player: {id, type (1 branch), main, name, goal type, goal key, goal name,
     * needed, exp reward, the action that advances it}. Goal type 1 with key 0 leads to recruiting.
     */
    static final Object[][] TASKS = {
        { 101, 0, Boolean.TRUE, "First companion", 1, 0, "Recruit a companion", 1, 45, "recruit" },
        { 102, 1, Boolean.FALSE, "A friend", -1, 0, "Make a friend", 1, 30, "friend" },
    };

    /** The level at which auto hunting (unlock record 19) opens; the guide leads there on reaching it. */
    static final int AUTO_HUNT_LEVEL = 2;

    /** The rules of the world the server runs (one world a server), for the battles' exp. */
    static Social rules;

    final World world;

    Social(World world) {
        this.world = world;
        rules = this;
    }

    /** A new player enters the world: residents within reach ask to be friends; the first tasks. */
    void newPlayer(World.Player p) {
        for (int i = 0; i < world.players.size(); i++) {
            World.Player r = (World.Player) world.players.get(i);
            if (r != p && Math.abs(r.level - p.level) <= FRIEND_LEVELS) {
                r.sent.add(p);
                p.requests.add(r);
            }
        }
        for (int i = 0; i < TASKS.length; i++) {
            p.taskProgress.put(TASKS[i][0], new Integer(0));
        }
    }

    /** After the player data: the player's open tasks (52/1), no stages. */
    void enter(GameServer.Session s, World.Player p) throws IOException {
        GameServer.Body r = new GameServer.Body();
        r.writeShort(p.taskProgress.size());
        for (int i = 0; i < TASKS.length; i++) {
            Integer done = (Integer) p.taskProgress.get(TASKS[i][0]);
            if (done != null) {
                r.blob(task(TASKS[i], done.intValue()));
            }
        }
        r.writeShort(0);
        s.send(52, 1, r);
    }

    /** TaskHolder.read: id, type, main, name, icon, state (3: to hand in), one goal. */
    private static GameServer.Body task(Object[] t, int done) throws IOException {
        int needed = ((Integer) t[7]).intValue();
        GameServer.Body b = new GameServer.Body();
        b.writeInt(((Integer) t[0]).intValue());
        b.writeByte(((Integer) t[1]).intValue());
        b.writeBoolean(((Boolean) t[2]).booleanValue());
        b.writeUTF((String) t[3]);
        b.writeUTF("");
        b.writeByte(done >= needed ? 3 : 0);
        b.writeShort(1);
        b.writeByte(((Integer) t[4]).intValue());
        b.writeInt(((Integer) t[5]).intValue());
        b.writeUTF((String) t[6]);
        b.writeInt(done);
        b.writeInt(needed);
        return b;
    }

    /** The player did an action: the open tasks it counts for advance (52/4). */
    void advance(GameServer.Session s, World.Player p, String action) throws IOException {
        for (int i = 0; i < TASKS.length; i++) {
            Integer done = (Integer) p.taskProgress.get(TASKS[i][0]);
            int needed = ((Integer) TASKS[i][7]).intValue();
            if (done == null || !TASKS[i][9].equals(action) || done.intValue() >= needed) {
                continue;
            }
            int now = done.intValue() + 1;
            p.taskProgress.put(TASKS[i][0], new Integer(now));
            GameServer.Session to = world.sessionOf(p);
            if (to == null) {
                continue;
            }
            GameServer.Body r = new GameServer.Body();
            r.writeInt(((Integer) TASKS[i][0]).intValue());
            r.writeInt(0);
            r.writeInt(now);
            r.writeBoolean(now >= needed);
            r.writeBoolean(now >= needed);
            to.send(52, 4, r);
        }
    }

    /** 52/2 {int task id}: a finished task is handed in (52/3) and gives its exp. */
    void handIn(GameServer.Session s, World.Player p, int id) throws IOException {
        Integer done = (Integer) p.taskProgress.get(new Integer(id));
        Object[] t = null;
        for (int i = 0; i < TASKS.length; i++) {
            if (((Integer) TASKS[i][0]).intValue() == id) {
                t = TASKS[i];
            }
        }
        if (done == null || t == null || done.intValue() < ((Integer) t[7]).intValue()) {
            s.sendError(52, 2, done == null ? "no such task" : "the task is not finished");
            return;
        }
        p.taskProgress.remove(new Integer(id));
        GameServer.Body r = new GameServer.Body();
        r.writeInt(id);
        s.send(52, 3, r);
        gainExp(s, p, ((Integer) t[8]).intValue());
    }

    /**
     * The player gains exp (48/34, an exp event for the player); each full level of the exp table
     * is a level-up (48/55), told to everyone as a system line (55/2 of type -9). Reaching the
     * auto-hunt level makes the guide to the hunt due (guide).
     */
    void gainExp(GameServer.Session s, World.Player p, int exp) throws IOException {
        GameServer.Body events = new GameServer.Body();
        events.writeByte(1);
        events.writeInt(exp);
        GameServer.Body r = new GameServer.Body();
        r.writeInt(-1);
        r.blob(events);
        GameServer.Body attributes = new GameServer.Body();
        attributes.writeByte(0);
        r.blob(attributes);
        s.send(48, 34, r);
        p.exp += exp;
        int before = p.level;
        while (p.exp >= World.maxExp(p.level)) {
            p.exp -= World.maxExp(p.level);
            p.level++;
        }
        World.Unit hero = (World.Unit) p.units.get(0); // the player's own unit: its level and exp are the player's
        hero.level = p.level;
        hero.exp = p.exp;
        if (p.level == before) {
            return;
        }
        GameServer.Body up = new GameServer.Body();
        up.writeInt(p.level);
        up.writeLong(p.exp);
        up.writeLong(World.maxExp(p.level));
        s.send(48, 55, up);
        system(p.name + " reached level " + p.level);
        if (before < AUTO_HUNT_LEVEL && p.level >= AUTO_HUNT_LEVEL) {
            p.huntGuideDue = true;
        }
        guide(s, p);
    }

    /**
     * The guide to the hunt (48/39), once due, for a player outside an instance (the client keeps a
     * player in an instance there, so the guide waits until he leaves it, 49/51).
     */
    void guide(GameServer.Session s, World.Player p) throws IOException {
        if (p.huntGuideDue && p.stages.instance == null) {
            p.huntGuideDue = false;
            s.send(48, 39, huntGuide());
        }
    }

    /** A guide (readStageInfo): id, step 0, the home slot that holds the hunt, then its cell. */
    private static GameServer.Body huntGuide() throws IOException {
        String[][] steps = { { "home", "HomeFunction_2", "Your hunt is here" }, { "home", "HomeSubFunction_2", "Go hunting" } };
        GameServer.Body b = new GameServer.Body();
        b.writeInt(1);
        b.writeInt(0);
        b.writeShort(steps.length);
        for (int i = 0; i < steps.length; i++) {
            GameServer.Body e = new GameServer.Body();
            e.writeUTF(steps[i][0]);
            e.writeUTF(steps[i][1]);
            e.writeUTF("");
            e.writeUTF(steps[i][2]);
            e.writeBoolean(true); // a step at home: the client leads the player there
            b.blob(e);
        }
        return b;
    }

    /** A system line (55/2, type -9) to everyone online: the speaker banner. */
    void system(String text) {
        GameServer.Body r = new GameServer.Body();
        try {
            r.writeInt(-1);
            r.writeUTF("");
            r.writeInt(-9);
            r.writeUTF("");
            r.writeUTF(text);
        } catch (IOException e) {
            return;
        }
        world.sendAll(55, 2, r);
    }

    /** 48/107 to a resident: it answers at once by the rule; the lists follow (48/113). */
    void answerRequest(GameServer.Session s, World.Player me, World.Player p) throws IOException {
        if (!p.resident || !me.sent.contains(p)) {
            return; // a player with an account answers for itself
        }
        me.sent.remove(p);
        p.requests.remove(me);
        if (Math.abs(p.level - me.level) > FRIEND_LEVELS) {
            s.sendError(48, 107, p.name + " declines: level " + p.level + " is too far from yours");
        } else {
            befriend(s, me, p);
        }
        s.send(48, 113, world.friendLists(me));
    }

    /** Two players become friends; it counts for both players' friend tasks. */
    void befriend(GameServer.Session s, World.Player a, World.Player b) throws IOException {
        a.friends.add(b);
        b.friends.add(a);
        advance(s, a, "friend");
        advance(s, b, "friend");
    }

    /** 48/111 {int friend id}: a friend gets stamina; once per friend, else a refusal. */
    void gift(GameServer.Session s, World.Player me, World.Player p) throws IOException {
        if (p == null || !me.friends.contains(p)) {
            s.sendError(48, 111, "not a friend");
        } else if (me.gifted.contains(p)) {
            s.sendError(48, 111, "you already gave " + p.name + " stamina");
        } else {
            me.gifted.add(p);
            p.stamina += GIFT_STAMINA;
        }
    }

    /**
     * The text of a chat line as the readers get it: an item link "[q=ID]" that the client sends
     * becomes the item's coloured name and its link "[q0=ID]" (ChatMessage.addMessage).
     */
    String chatText(String text) {
        StringBuffer out = new StringBuffer();
        int from = 0;
        int at;
        while ((at = text.indexOf("[q=", from)) >= 0) {
            int end = text.indexOf(']', at);
            Object[] item = end < 0 ? null : item(text.substring(at + 3, end));
            if (item == null) {
                break;
            }
            out.append(text.substring(from, at));
            out.append("[<c").append(QUALITY_COLOURS[((Integer) item[2]).intValue()]).append('>').append(item[3]).append("</c>]");
            out.append("[q0=").append(item[0]).append(']');
            from = end + 1;
        }
        return out.append(text.substring(from)).toString();
    }

    private static Object[] item(String id) {
        for (int i = 0; i < ITEMS.length; i++) {
            if (String.valueOf(ITEMS[i][0]).equals(id.trim())) {
                return ITEMS[i];
            }
        }
        return null;
    }

    /** 55/3 {int id, int type}: a linked item (type 0) as 55/4 {id, type, Avatar record}. */
    void itemLink(GameServer.Session s, DataInputStream in) throws IOException {
        int id = in.readInt();
        int type = in.readInt();
        Object[] item = type == 0 ? item(String.valueOf(id)) : null;
        if (item == null) {
            s.sendError(55, 3, "no such item");
            return;
        }
        GameServer.Body r = new GameServer.Body();
        r.writeInt(id);
        r.writeInt(type);
        r.write(World.item(0, ((Integer) item[0]).intValue(), ((Integer) item[1]).intValue(), ((Integer) item[2]).intValue(),
                (String) item[3], (String) item[4], 1, (String) item[5]).toByteArray());
        s.send(55, 4, r);
    }
}
