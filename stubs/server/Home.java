// Stand-in for the game's server (home area: sign-in, daily prize, liveness, notices, gift code): not part of the client.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/**
 * The home area of the world: the player's logins (days, streak, online time) and what they earn,
 * the daily prize, the liveness tasks that the player's requests advance, the notices and the
 * gift code. World calls it with one line a case.
 */
final class Home {

    private Home() {
    }

    /** Rows of the reward tabs (48/58): {title, need, gold}; the need is days, seconds or a level. */
    private static final Object[][] ACCUMULATE = { { "1 day", 1, 100 }, { "3 days", 3, 300 }, { "7 days", 7, 700 } };
    private static final Object[][] STREAK = { { "2 days in a row", 2, 200 }, { "5 days in a row", 5, 500 } };
    private static final Object[][] ONLINE = { { "30 seconds online", 30, 50 }, { "5 minutes online", 300, 150 } };
    private static final Object[][] OTHER = { { "level 5", 5, 500 } };
    private static final Object[][][] TABS = { ACCUMULATE, STREAK, ONLINE, OTHER };
    /**
     * The kind each tab's rows carry, which picks the claim's request: the accumulate tab's kind 1
     * rows are claimed with 48/62 (answered by 48/63, which marks that tab's row), the others' kind
     * 0 rows with 48/53 (answered by 48/54); the client has no third request.
     */
    private static final int[] KINDS = { 1, 0, 0, 0 };

    /** The daily prizes, one after the other: {seconds to wait, crystal}. */
    private static final int[][] PRIZES = { { 0, 5 }, { 60, 10 } };

    /**
     * Liveness tasks: {name, catalogue id a tap opens, target, points, type, subType of the
     * request that advances it}.
     */
    private static final Object[][] LIVE = {
        { "Fight a battle", 1, 3, 20, 49, 1 },
        { "Pray for fates", 3, 2, 20, 51, 3 },
        { "Chat", 22, 1, 10, 55, 1 },
    };
    /** Liveness rewards: {id, points needed}. */
    private static final int[][] LIVE_REWARDS = { { 1, 20 }, { 2, 50 } };

    private static final String[] NOTICES = { "Welcome to the world.", "The lottery board turns every day." };

    /** The one gift code: it gives 500 gold and 20 gems (reward types 0 and 1, as its prize dialog reads them), once a player. */
    private static final String GIFT_CODE = "BRAVE2026";

    static long today() {
        return System.currentTimeMillis() / 86400000L;
    }

    /** A login: a new day counts one login day, keeps or restarts the streak and renews the daily things. */
    static void login(GameServer.Session s, World.Player p, List online) throws IOException {
        long day = today();
        if (day != p.lastLoginDay) {
            p.loginDays++;
            p.loginStreak = day == p.lastLoginDay + 1 ? p.loginStreak + 1 : 1;
            p.lastLoginDay = day;
            p.prizesTaken = 0;
            p.prizeFrom = System.currentTimeMillis();
            p.live = new int[LIVE.length];
            p.claimed.clear();
        }
        p.loginAt = System.currentTimeMillis();
        GameServer.Body chat = new GameServer.Body();
        chat.writeInt(NOTICES.length);
        for (int i = 0; i < NOTICES.length; i++) {
            chat.writeUTF(NOTICES[i]);
        }
        s.send(48, 16, chat);
        prize(s, p);
        GameServer.Body news = new GameServer.Body();
        news.writeUTF(p.name + " entered the world");
        for (int i = 0; i < online.size(); i++) {
            GameServer.Session o = (GameServer.Session) online.get(i);
            if (o != s) {
                o.send(48, 90, news);
            }
        }
    }

    /** The tables' tail (GameState.applyHeader): liveness tasks and rewards ... then the notices. */
    static void liveTables(GameServer.Body t) throws IOException {
        t.writeShort(LIVE.length);
        for (int i = 0; i < LIVE.length; i++) {
            t.writeUTF((String) LIVE[i][0]);
            t.writeInt(((Integer) LIVE[i][1]).intValue());
            t.writeInt(((Integer) LIVE[i][2]).intValue());
            t.writeInt(((Integer) LIVE[i][3]).intValue());
            t.writeBoolean(true);
        }
        t.writeShort(LIVE_REWARDS.length);
        for (int i = 0; i < LIVE_REWARDS.length; i++) {
            t.writeInt(LIVE_REWARDS[i][0]);
            t.writeInt(LIVE_REWARDS[i][1]);
            t.writeBoolean(false);
        }
    }

    static void notices(GameServer.Body t) throws IOException {
        t.writeShort(NOTICES.length);
        for (int i = 0; i < NOTICES.length; i++) {
            t.writeUTF(NOTICES[i]);
        }
    }

    /** Every request of a logged-in player: the liveness tasks it stands for advance. */
    static void advance(World.Player p, int type, int subType) {
        for (int i = 0; i < LIVE.length; i++) {
            if (((Integer) LIVE[i][4]).intValue() == type && ((Integer) LIVE[i][5]).intValue() == subType
                    && p.live[i] < ((Integer) LIVE[i][2]).intValue()) {
                p.live[i]++;
            }
        }
    }

    /** 48/86 -> 48/83: each task's progress; claims are kept within the day. */
    static void liveness(GameServer.Session s, World.Player p) throws IOException {
        GameServer.Body r = new GameServer.Body().ints(p.live);
        r.writeBoolean(false);
        s.send(48, 83, r);
    }

    /**
     * Whether row r of tab k is reached (0 not, 1 claimable, 2 claimed). A claim names only its
     * kind and place, so a reached row waits (0) while a tab before it of its kind has a claimable
     * row at that place: the one claimable row a claim names is the row tapped.
     */
    private static int state(World.Player p, int k, int r) {
        if (p.claimed.contains(k + ":" + r)) {
            return 2;
        }
        for (int j = 0; j < k; j++) {
            if (KINDS[j] == KINDS[k] && r < TABS[j].length && state(p, j, r) == 1) {
                return 0;
            }
        }
        int need = ((Integer) TABS[k][r][1]).intValue();
        int have = k == 0 ? p.loginDays : k == 1 ? p.loginStreak
                : k == 2 ? (int) ((System.currentTimeMillis() - p.loginAt) / 1000) : p.level;
        return have >= need ? 1 : 0;
    }

    /**
     * 48/58: the day rows (none: the daily prize is 48/49's), then the four tabs, as TaskReward
     * rows.
     */
    static void rewards(GameServer.Session s, World.Player p) throws IOException {
        GameServer.Body rows = new GameServer.Body();
        rows.writeShort(0);
        for (int k = 0; k < TABS.length; k++) {
            rows.writeShort(TABS[k].length);
            for (int r = 0; r < TABS[k].length; r++) {
                row(rows, KINDS[k], (String) TABS[k][r][0], state(p, k, r), 0, ((Integer) TABS[k][r][2]).intValue());
            }
        }
        s.send(48, 58, new GameServer.Body().blob(rows));
    }

    /** One TaskReward row: byte kind, title, byte state, one reward {int type, int amount}. */
    private static void row(GameServer.Body b, int kind, String title, int state, int type, int amount) throws IOException {
        b.writeByte(kind);
        b.writeUTF(title);
        b.writeByte(state);
        b.writeInt(1);
        b.writeInt(type);
        b.writeInt(amount);
    }

    /**
     * A claim of a tab row: the request names only its place, so the claimable row at that place
     * among the tabs of that kind is taken. Reply: for kind 0 the fresh lists, then the result
     * (48/63 marks the accumulate row in the list shown itself).
     */
    static void claim(GameServer.Session s, World.Player p, boolean kindZero, int index) throws IOException {
        String reason = "nothing to claim there";
        for (int k = 0; k < TABS.length && reason != null; k++) {
            if ((KINDS[k] == 0) == kindZero && index >= 0 && index < TABS[k].length && state(p, k, index) == 1) {
                p.claimed.add(k + ":" + index);
                p.gold += ((Integer) TABS[k][index][2]).intValue();
                reason = null;
            }
        }
        if (kindZero) {
            rewards(s, p);
        }
        GameServer.Body r = new GameServer.Body();
        r.writeInt(kindZero ? index + 1 : index);
        r.writeUTF(reason == null ? "" : reason);
        s.send(48, kindZero ? 54 : 63, r);
    }

    /** Seconds until the day's next prize can be taken. */
    private static long prizeWait(World.Player p) {
        long due = p.prizeFrom / 1000 + PRIZES[Math.min(p.prizesTaken, PRIZES.length - 1)][0];
        return Math.max(0, due - System.currentTimeMillis() / 1000);
    }

    /** 48/49: the daily prize {byte status, int seconds to wait or -1 when none is left, int id, reward}. */
    static void prize(GameServer.Session s, World.Player p) throws IOException {
        boolean left = p.prizesTaken < PRIZES.length;
        GameServer.Body reward = new GameServer.Body();
        reward.writeInt(1);
        reward.writeInt(left ? PRIZES[p.prizesTaken][1] : 0);
        GameServer.Body r = new GameServer.Body();
        r.writeByte(0);
        r.writeInt(left ? (int) prizeWait(p) : -1);
        r.writeInt(1);
        r.blob(reward);
        s.send(48, 49, r);
    }

    /** 48/47: the daily prize is taken once it is due; then the next one starts its wait. */
    static void takePrize(GameServer.Session s, World.Player p) throws IOException {
        String reason = p.prizesTaken >= PRIZES.length ? "no prize left today"
                : prizeWait(p) > 0 ? "not yet" : null;
        if (reason == null) {
            p.crystal += PRIZES[p.prizesTaken][1];
            p.prizesTaken++;
            p.prizeFrom = System.currentTimeMillis();
        }
        rewards(s, p);
        GameServer.Body r = new GameServer.Body();
        r.writeInt(1);
        r.writeUTF(reason == null ? "" : reason);
        s.send(48, 54, r);
        prize(s, p);
    }

    /** 48/75 -> 48/76: the one good code gives its prize once; anything else is invalid. */
    static void giftCode(GameServer.Session s, World.Player p, DataInputStream in) throws IOException {
        String code = in.readUTF().trim();
        boolean good = code.equalsIgnoreCase(GIFT_CODE) && !p.giftTaken;
        GameServer.Body rewards = new GameServer.Body();
        if (good) {
            p.giftTaken = true;
            p.gold += 500;
            p.gems += 20;
            rewards.writeInt(0);
            rewards.writeInt(500);
            rewards.writeInt(1);
            rewards.writeInt(20);
        }
        GameServer.Body r = new GameServer.Body();
        r.writeUTF(good ? "gift code " + code : code.equalsIgnoreCase(GIFT_CODE) ? "code already used" : "invalid code");
        r.writeInt(good ? 2 : 0);
        r.blob(rewards);
        s.send(48, 76, r);
    }
}
