// Stand-in for the game's server (the camps and the arena ranking of its world): not part of the client.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The camps (factions) of the world and the arena ranking. A camp gains reputation by its members'
 * worship, each worship spending merit; its level is 1 plus one per 100 reputation. The arena ranks
 * the world's players by power.
 */
class Camps {

    /** Merit one worship spends and reputation it brings. */
    static final int WORSHIP = 10;

    /** {id, name, reputation}. */
    private final Object[][] camps = {
        { Integer.valueOf(1), "Dawn", new int[1] },
        { Integer.valueOf(2), "Dusk", new int[1] },
    };

    private final List players;

    Camps(List players) {
        this.players = players;
        // residents take sides, so the lists show someone
        for (int i = 0; i < players.size(); i++) {
            World.Player p = (World.Player) players.get(i);
            p.camp = i % 2 + 1;
            p.campPoints = 10 * p.level;
        }
    }

    /** Answers a camp or arena request; false when the key is none of them. */
    boolean handle(GameServer.Session s, World.Player me, int subType, DataInputStream in) throws IOException {
        GameServer.Body r = new GameServer.Body();
        switch (subType) {
        case 59: { // arena ranking and its rewards
            List ranked = byPower();
            int n = ranked.size();
            int[] rank = new int[n], ids = new int[n], score = new int[n], level = new int[n];
            int totalExp = 0, totalMoney = 0;
            for (int i = 0; i < n; i++) {
                World.Player p = (World.Player) ranked.get(i);
                rank[i] = i + 1;
                ids[i] = p.id;
                score[i] = p.power;
                level[i] = p.level;
                totalExp += 100 * p.level;
                totalMoney += p.power;
            }
            r.ints(rank).ints(ids).ints(score).ints(level).ints(ids);
            r.writeInt(totalExp);
            r.writeInt(totalMoney);
            r.writeInt(n);
            r.blob(holder((World.Player) ranked.get(0)));
            s.send(49, 60, r);
            return true;
        }
        case 63: // camp list, then the player's camp and merit
            r.writeByte(camps.length);
            for (int i = 0; i < camps.length; i++) {
                int id = id(i);
                r.writeInt(id);
                r.writeUTF((String) camps[i][1]);
                r.writeShort(level(i));
                r.writeInt(members(id).size());
                r.writeInt(reputation(i)[0]);
            }
            r.writeInt(me.camp);
            r.writeInt(me.merit);
            s.send(49, 64, r);
            return true;
        case 65: { // join
            int id = in.readInt();
            if (me.camp != 0) {
                s.sendError(49, 65, "already in a camp");
            } else if (index(id) < 0) {
                s.sendError(49, 65, "no such camp");
            } else {
                me.camp = id;
                r.writeInt(id);
                s.send(49, 66, r);
            }
            return true;
        }
        case 67: // leave
            if (me.camp == 0) {
                s.sendError(49, 67, "in no camp");
            } else {
                r.writeInt(me.camp);
                me.camp = 0;
                s.send(49, 68, r);
            }
            return true;
        case 69: // the player's camp: id, level, reputation
            r.writeInt(me.camp);
            r.writeShort(me.camp == 0 ? 0 : level(index(me.camp)));
            r.writeInt(me.camp == 0 ? 0 : reputation(index(me.camp))[0]);
            s.send(49, 70, r);
            return true;
        case 72: // members of the player's camp
            entries(r, members(me.camp));
            s.send(49, 73, r);
            return true;
        case 78: { // camp ranking: every member of a camp, by points
            List all = new ArrayList();
            for (int i = 0; i < camps.length; i++) {
                all.addAll(members(id(i)));
            }
            Collections.sort(all, new Comparator() {
                public int compare(Object a, Object b) {
                    return ((World.Player) b).campPoints - ((World.Player) a).campPoints;
                }
            });
            entries(r, all);
            s.send(49, 79, r);
            return true;
        }
        case 81: // worship: merit for the camp's reputation
            if (me.camp == 0) {
                s.sendError(49, 81, "in no camp");
            } else if (me.merit < WORSHIP) {
                s.sendError(49, 81, "not enough merit");
            } else {
                int i = index(me.camp);
                me.merit -= WORSHIP;
                me.campPoints += WORSHIP;
                reputation(i)[0] += WORSHIP;
                r.writeShort(level(i));
                r.writeInt(reputation(i)[0]);
                s.send(49, 82, r);
                GameServer.Body merit = new GameServer.Body();
                merit.writeInt(1);
                merit.writeInt(me.merit);
                s.send(48, 98, merit);
            }
            return true;
        default:
            return false;
        }
    }

    private int id(int i) {
        return ((Integer) camps[i][0]).intValue();
    }

    private int index(int id) {
        for (int i = 0; i < camps.length; i++) {
            if (id(i) == id) {
                return i;
            }
        }
        return -1;
    }

    private int[] reputation(int i) {
        return (int[]) camps[i][2];
    }

    private int level(int i) {
        return 1 + reputation(i)[0] / 100;
    }

    private List members(int id) {
        List list = new ArrayList();
        for (int i = 0; id != 0 && i < players.size(); i++) {
            if (((World.Player) players.get(i)).camp == id) {
                list.add(players.get(i));
            }
        }
        return list;
    }

    private List byPower() {
        List list = new ArrayList(players);
        Collections.sort(list, new Comparator() {
            public int compare(Object a, Object b) {
                return ((World.Player) b).power - ((World.Player) a).power;
            }
        });
        return list;
    }

    /** int count, then a blob of CampEntry records, ranked in the order given. */
    private static void entries(GameServer.Body r, List list) throws IOException {
        GameServer.Body b = new GameServer.Body();
        for (int i = 0; i < list.size(); i++) {
            World.Player p = (World.Player) list.get(i);
            b.writeInt(p.id);
            b.writeUTF(p.name);
            b.writeShort(p.level);
            b.writeByte(p.camp);
            b.writeInt(i + 1);
            b.writeInt(p.campPoints);
            b.writeInt(p.kills);
            b.writeInt(p.streak);
            b.writeByte(0);
        }
        r.writeInt(list.size());
        r.blob(b);
    }

    /** The arena's holder (ArenaFunction.arenaHolder, an Avatar record): the top player. */
    private static GameServer.Body holder(World.Player p) throws IOException {
        GameServer.Body b = new GameServer.Body();
        b.writeInt(p.id);
        b.writeInt(((World.Unit) p.units.get(0)).templateId);
        b.writeByte(0);
        b.writeByte(0);
        b.writeUTF(p.name);
        b.writeUTF("");
        b.writeInt(1);
        b.writeShort(p.level);
        b.writeShort(p.level);
        b.writeInt(p.power);
        b.writeInt(0);
        b.writeByte(0);
        b.writeByte(0);
        b.writeUTF("");
        return b;
    }
}
