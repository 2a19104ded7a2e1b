// Stand-in for the game's server (its battles): not part of the client.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The world's battles: both sides' units strike in turn until one side falls, a unit whose rage is
 * full casting its skill.
 * <p>
 * The one entry for every area that starts a battle (instance 49/1, spar 49/92, arena, escort
 * robbery, thief, camp ...), called from World's case of that request:
 *
 * <pre>
 *   boolean won = Battles.fight(s, me, enemies, battleId, type, stageId);
 * </pre>
 *
 * enemies is a List of World.Unit (another player's p.units, or Battles.enemies(battleId) for a
 * plain side made from a battle id); type is the client's battle mode (0 stage, 1 player against
 * player: the PK result); stageId names the backdrop. It sends 49/2 (BattleScreen.beginBattle's
 * order: the turns computed here) and 49/23 (the rewards), keeps the rewards in the world (exp,
 * level, gold) and, on a loss, keeps the fight so that 49/86 can resurrect (a potion) or give up.
 * The client must be switched to the battle (function 2) by its own code, as every caller does.
 * The opening's tutorial battle (49/1 battle 0) is opening(s, me): 49/24 type 0 (its talk), then its battle.
 */
final class Battles {

    /** The first slot of the player's side (slots 4 to 9 have places on the battle screen). */
    private static final int FIRST_FRIENDLY_SLOT = 4;

    /**
     * Rage: each strike raises the striker's by STRIKE_RAGE and the struck unit's by STRUCK_RAGE, up
     * to RAGE_FULL; a unit at RAGE_FULL casts its skill (SKILLS, by its class) on its next strike,
     * which takes its rage back to 0.
     */
    static final int RAGE_FULL = 100;
    static final int STRIKE_RAGE = 25;
    static final int STRUCK_RAGE = 10;
    static final String[] SKILLS = { "Volley", "Smite", "Cleave" };

    /** One fighter: a unit with the hp and rage it has left. */
    static class Fighter {
        final World.Unit unit;
        int hp;
        int rage;

        Fighter(World.Unit unit, int hp) {
            this.unit = unit;
            this.hp = hp;
        }

        int maxHp() {
            return 100 * unit.level;
        }

        int attack() {
            return 10 * unit.level;
        }
    }

    /** The battle speeds (BattleScreen's icons); speed n opens at the player's level n. */
    static final int SPEEDS = 3;

    /** The speeds a player has (48/8, the client's skip tickets): one at level 1. */
    static int speeds(World.Player p) {
        return Math.min(p.level, SPEEDS);
    }

    /** Book 20 of the tables: type 1 shows the battle's skip button, open with the second speed. */
    static int skipBook(World.Player p, GameServer.Body t) throws IOException {
        Trade.book(t, 20, speeds(p) > 1 ? 1 : 0, 0, 0, 0);
        return 1;
    }

    /** A battle that was lost and may be resurrected (49/86): the enemies as they were left. */
    static class Fight {
        int battleId;
        int type;
        int stageId;
        List enemies;
        boolean won;
        int gold;
        boolean chested;
    }

    private Battles() {
    }

    /** A plain enemy side from a battle id: (id & 0xff) % 3 + 1 units of level (id >> 16) (at least 1). */
    static List enemies(int battleId) {
        List list = new ArrayList();
        int level = Math.max(1, battleId >> 16 & 0xffff);
        int count = (battleId & 0xff) % 3 + 1;
        for (int i = 0; i < count; i++) {
            list.add(new World.Unit(-(i + 1), 20 + i, "Foe" + (i + 1), level));
        }
        return list;
    }

    /** Runs a battle of me's army against enemies and sends 49/2 and 49/23; true when me won. */
    static boolean fight(GameServer.Session s, World.Player me, List enemies, int battleId, int type, int stageId)
            throws IOException {
        return fight(s, me, fighters(enemies), battleId, type, stageId, false);
    }

    private static boolean fight(GameServer.Session s, World.Player me, List foes, int battleId, int type, int stageId,
            boolean prelude) throws IOException {
        List friends = fighters(World.party(me));
        GameServer.Body start = new GameServer.Body();
        GameServer.Body friendly = side(friends, 1);
        GameServer.Body enemy = side(foes, 2);
        GameServer.Body talk = prelude ? talk(battleId, friends, foes, stageId) : null;
        List turns = turns(friends, foes);
        boolean won = alive(foes) == 0;
        int enemyLevels = 0;
        for (int i = 0; i < foes.size(); i++) {
            enemyLevels += ((Fighter) foes.get(i)).unit.level;
        }
        start.writeInt(battleId);
        start.writeUTF(""); // the result dialogue
        start.writeByte(type);
        start.writeInt(won ? 0 : 1);
        start.writeInt(0); // no warning
        start.writeBoolean(me.stamina <= 0);
        start.writeInt(stageId);
        start.blob(flags(friends.size(), FIRST_FRIENDLY_SLOT));
        start.blob(flags(foes.size(), 1));
        start.write(friendly.toByteArray());
        start.write(enemy.toByteArray());
        int[] scores = new int[friends.size()];
        int[] levels = new int[friends.size()];
        for (int i = 0; i < friends.size(); i++) {
            levels[i] = ((Fighter) friends.get(i)).unit.level;
        }
        start.ints(scores).ints(levels);
        start.writeInt(10 * enemyLevels); // the exp the enemies are worth
        start.writeShort(turns.size());
        for (int i = 0; i < turns.size(); i++) {
            start.blob((GameServer.Body) turns.get(i));
        }
        if (prelude) {
            s.send(49, 24, talk);
        }
        s.send(49, 2, start);

        int exp = won ? 10 * enemyLevels : 0;
        int gold = won ? 20 * enemyLevels : 0;
        me.gold += gold;
        GameServer.Body rewards = new GameServer.Body();
        rewards.writeInt(exp);
        rewards.writeInt(gold);
        rewards.writeInt(0); // see
        rewards.writeInt(type == 1 && won ? enemyLevels : 0); // honor
        rewards.blob(new GameServer.Body());
        s.send(49, 23, rewards);
        if (exp > 0) {
            Social.rules.gainExp(s, me, exp); // the exp and its level-ups (Social)
        }
        if (gold > 0) {
            s.send(48, 8, Social.rules.world.playerData(me)); // the gold won
        }

        Fight f = new Fight();
        f.battleId = battleId;
        f.type = type;
        f.stageId = stageId;
        f.enemies = foes;
        f.won = won;
        f.gold = gold;
        me.lastFight = f;
        return won;
    }

    /**
     * 49/86 {resurrect}: true resurrects with a potion (the resurrect item) and fights on against
     * the enemies left standing (a win passes an instance slot, as 49/1's does); false gives up.
     * Answers 49/87 {ok, message}.
     */
    static void resurrect(World w, GameServer.Session s, World.Player me, boolean resurrect) throws IOException {
        Fight f = me.lastFight;
        GameServer.Body r = new GameServer.Body();
        if (resurrect && f != null && !f.won && me.potions > 0) {
            me.potions--;
            List left = new ArrayList();
            for (int i = 0; i < f.enemies.size(); i++) {
                if (((Fighter) f.enemies.get(i)).hp > 0) {
                    left.add(f.enemies.get(i));
                }
            }
            if (fight(s, me, left, f.battleId, f.type, f.stageId, false)) {
                Stages.slotFought(w, s, me, f.battleId, true); // an instance slot won after all
            }
            r.writeBoolean(true);
            r.writeUTF("");
        } else {
            me.lastFight = null;
            r.writeBoolean(false);
            r.writeUTF(resurrect ? "no potion left" : "");
        }
        s.send(49, 87, r);
    }

    /**
     * 49/84 {peak}, sent as the result shows: a won stage battle (type 0, not the opening) leaves
     * its chests (49/85 mode 0, which the instance shows): its gold and a potion, and an emergency's
     * chest when it won one (Stages.chest), kept in the world.
     */
    static void chests(GameServer.Session s, World.Player me) throws IOException {
        Fight f = me.lastFight;
        if (f == null || !f.won || f.type != 0 || f.battleId == 0 || f.chested) {
            return;
        }
        f.chested = true;
        me.potions++;
        GameServer.Body pool = new GameServer.Body();
        pool.writeByte(1);
        pool.writeInt(0);
        pool.writeInt(f.gold);
        GameServer.Body chest = Stages.chest(me, f.battleId); // an emergency won: its chest
        pool.writeByte(chest == null ? 1 : 2);
        pool.write(World.potion(me, 1).toByteArray()); // the one potion won
        if (chest != null) {
            pool.write(chest.toByteArray());
        }
        GameServer.Body r = new GameServer.Body();
        r.writeInt(0);
        r.blob(pool);
        s.send(49, 85, r);
    }

    /**
     * 48/97 {kind, index}: one buff item of that index raises the kind's buff percent (0 buyLevel,
     * 1 merit) by its percent, up to the cap; 48/98 {kind, percent}. Refused without the item or
     * over the cap.
     */
    static void buff(GameServer.Session s, World.Player me, int kind, int index) throws IOException {
        if (kind < 0 || kind >= me.buffs.length || index < 0 || index >= World.BUFFS.length) {
            s.sendError(48, 97, "no such buff");
            return;
        }
        if (me.buffItems[index] <= 0 || me.buffs[kind] + World.BUFFS[index][2] > World.BUFF_CAP) {
            s.sendError(48, 97, me.buffItems[index] <= 0 ? "no buff item left" : "buff at its cap");
            return;
        }
        me.buffItems[index]--;
        me.buffs[kind] += World.BUFFS[index][2];
        GameServer.Body r = new GameServer.Body();
        r.writeInt(kind);
        r.writeInt(me.buffs[kind]);
        s.send(48, 98, r);
    }

    /** The opening's tutorial battle (49/1 battle 0): its talk (49/24 type 0), then the battle. */
    static void opening(GameServer.Session s, World.Player me) throws IOException {
        List foes = new ArrayList();
        foes.add(new Fighter(new World.Unit(-1, 20, "Drake", 1), 30));
        fight(s, me, foes, 0, 0, 1, true);
    }

    /**
     * Whether me's army beats enemies by fight's rule, nothing sent or kept: a rob (50/21) answers
     * its outcome first, and the client switches to the battle only when it is won.
     */
    static boolean wins(World.Player me, List enemies) throws IOException {
        List foes = fighters(enemies);
        turns(fighters(World.party(me)), foes);
        return alive(foes) == 0;
    }

    /** A side's fighters: its first six units, each with 100 hp a level. */
    private static List fighters(List units) {
        List list = new ArrayList();
        for (int i = 0; i < units.size() && i < 6; i++) {
            World.Unit u = (World.Unit) units.get(i);
            list.add(new Fighter(u, 100 * u.level));
        }
        return list;
    }

    /** Every turn until one side falls: each living unit of a side strikes the first living foe. */
    private static List turns(List friends, List foes) throws IOException {
        List turns = new ArrayList();
        while (alive(friends) > 0 && alive(foes) > 0) {
            strikes(turns, friends, foes, true);
            strikes(turns, foes, friends, false);
        }
        return turns;
    }

    private static void strikes(List turns, List side, List other, boolean friendly) throws IOException {
        for (int i = 0; i < side.size() && alive(other) > 0; i++) {
            Fighter a = (Fighter) side.get(i);
            if (a.hp <= 0) {
                continue;
            }
            int t = 0;
            while (((Fighter) other.get(t)).hp <= 0) {
                t++;
            }
            Fighter d = (Fighter) other.get(t);
            int damage = Math.min(a.attack(), d.hp);
            d.hp -= damage;
            boolean skill = a.rage >= RAGE_FULL;
            a.rage = skill ? 0 : Math.min(RAGE_FULL, a.rage + STRIKE_RAGE);
            d.rage = Math.min(RAGE_FULL, d.rage + STRUCK_RAGE);
            // BattleSkillEffect.fromBytes: owner, flags, its rage after the turn, the skill's name
            // (none for a plain strike), one target with its flags
            GameServer.Body b = new GameServer.Body();
            b.writeByte(friendly ? FIRST_FRIENDLY_SLOT + i : 1 + i - 128);
            b.writeInt(0);
            b.writeByte(a.rage);
            b.writeUTF(skill ? SKILLS[a.unit.job % SKILLS.length] : "");
            b.writeByte(1);
            b.writeByte(friendly ? 1 + t - 128 : FIRST_FRIENDLY_SLOT + t);
            b.writeByte(0); // no crit
            b.writeByte(1); // hit (0 is a dodge)
            b.writeByte(0); // no block
            b.writeInt(-damage);
            b.writeByte(d.rage);
            b.writeByte(0);
            b.writeUTF("");
            turns.add(b);
        }
    }

    private static int alive(List side) {
        int n = 0;
        for (int i = 0; i < side.size(); i++) {
            if (((Fighter) side.get(i)).hp > 0) {
                n++;
            }
        }
        return n;
    }

    /** Nine slot flags with n units from slot first on. */
    private static GameServer.Body flags(int n, int first) throws IOException {
        byte[] f = new byte[9];
        for (int i = 0; i < n; i++) {
            f[first - 1 + i] = 1;
        }
        GameServer.Body b = new GameServer.Body();
        b.write(f);
        return b;
    }

    /** A side's seven parts: names, max hp, hp, rage, image ids (m1.ani the player's side, m2.ani the enemy's), levels, qualities. */
    private static GameServer.Body side(List fighters, int image) throws IOException {
        int n = fighters.size();
        int[] maxHp = new int[n];
        int[] hp = new int[n];
        int[] images = new int[n];
        int[] levels = new int[n];
        GameServer.Body rage = new GameServer.Body();
        GameServer.Body b = new GameServer.Body();
        b.writeInt(n);
        for (int i = 0; i < n; i++) {
            Fighter f = (Fighter) fighters.get(i);
            b.writeUTF(f.unit.name);
            maxHp[i] = f.maxHp();
            hp[i] = f.hp;
            rage.writeByte(f.rage);
            images[i] = image;
            levels[i] = f.unit.level;
        }
        b.ints(maxHp).ints(hp);
        b.blob(rage);
        b.ints(images).ints(levels);
        b.blob(bytes(n, 0)); // plain quality
        return b;
    }

    private static GameServer.Body bytes(int n, int value) throws IOException {
        GameServer.Body b = new GameServer.Body();
        for (int i = 0; i < n; i++) {
            b.writeByte(value);
        }
        return b;
    }

    /** 49/24 type 0: the prelude's units (as the battle's) and a talk line from each side. */
    private static GameServer.Body talk(int battleId, List friends, List foes, int stageId) throws IOException {
        GameServer.Body b = new GameServer.Body();
        b.writeByte(0);
        b.writeInt(battleId);
        b.writeUTF("");
        b.writeByte(0);
        b.writeInt(0);
        b.writeInt(stageId);
        b.blob(flags(friends.size(), FIRST_FRIENDLY_SLOT));
        b.blob(flags(foes.size(), 1));
        b.write(side(friends, 1).toByteArray());
        int[] levels = new int[friends.size()];
        for (int i = 0; i < friends.size(); i++) {
            levels[i] = ((Fighter) friends.get(i)).unit.level;
        }
        b.ints(new int[friends.size()]).ints(levels);
        b.write(side(foes, 2).toByteArray());
        b.writeShort(2);
        Fighter[] speakers = { (Fighter) foes.get(0), (Fighter) friends.get(0) };
        for (int i = 0; i < speakers.length; i++) {
            GameServer.Body line = new GameServer.Body();
            line.writeByte(i);
            line.writeUTF(speakers[i].unit.name);
            line.writeUTF("...");
            line.writeByte(0);
            line.writeInt(speakers[i].unit.templateId);
            b.blob(line);
        }
        return b;
    }
}
