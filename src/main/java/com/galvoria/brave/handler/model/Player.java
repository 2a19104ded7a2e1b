package com.galvoria.brave.handler.model;

import com.galvoria.brave.StageManager;
import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.a.chat.FriendEntry;
import com.galvoria.brave.a.chat.SkillState;
import com.galvoria.brave.a.chat.TaskHolder;
import com.galvoria.brave.anim.AssetBundle;
import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.handler.player.LocalPlayer;
import com.galvoria.brave.item.Buff;
import com.galvoria.brave.net.Packet;
import com.mibetra.brave.gamefunction.GameFunction;
import com.galvoria.home.GuideQueue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The local player (GameState.LocalPlayer): the player's own unit plus everything the account
 * holds -- amounts, units and party, bag, fates, tasks, friends, stage progress and the map
 * movement that GameView sends. Filled from the player data 48/8 (readFrom) and the packets that
 * update its parts.
 */
public class Player extends Actor
{
    // Amounts.
    public final Counter gold = new Counter();
    public final Counter coins = new Counter();
    public final Counter crystal = new Counter();
    public final Counter crystals = crystal;
    public final Counter gems = new Counter();
    public final Counter money = new Counter();
    public final Counter reputation = new Counter();
    public final Counter medals = new Counter();
    public final Counter diamondCounter = new Counter();
    public final Counter prestige = new Counter();
    public int energy;
    public int stamina;
    public int morale;
    public int tickets;
    public int honor;
    public int merit;
    public int buyLevel;
    public int expBallPower;
    public int expBallValue;
    public int job;
    public int gender;
    public byte vipLevel;
    public String vipBadge = "";
    public int aI;
    public int arenaRank;
    public int winRate;
    public int winStreak;
    public int escortLevel;
    public int yesterdayMaxCombo;
    public int bagCapacity;
    public int fateBagCapacity;
    public int skipTickets;
    public int speedLevel;
    public int mapId;

    // Units, party and items.
    public final List actors = new ArrayList();
    public final List companions = actors;
    public final List team = new ArrayList();
    public final List battleTeamPets = team;
    public final List battleBackupTeamPets = new ArrayList();
    public Actor battlePet;
    public Vector battleUnits = new Vector();
    public int[] partyIds = new int[0];
    public int[] formation = new int[0];
    public int[] luckyRoom = new int[0];
    public int[] jobPetIds = new int[0];
    public final List bagItems = new ArrayList();
    public final List fateBag = new ArrayList();
    public final List bagFates = fateBag;
    /** The player's worn fates: the unit's own fate slots (buffs), which 51/22 and 51/24 write. */
    public Buff[] fateSlots = buffs;
    public final List equippedFates = new ArrayList();
    public final List belleStorage = new ArrayList();
    public final List huntBelles = new ArrayList();
    public final List skills = new ArrayList();
    public boolean wuShen;

    // Tasks, messages, friends, camp.
    public final List tasks = new ArrayList();
    public final List acceptedTasks = new ArrayList();
    public final List messages = new ArrayList();
    public final List tips = new ArrayList();
    public final Vector friends = new Vector();
    public final Vector requests = new Vector();
    public final List friendRequests = requests;
    public final Vector suggestions = new Vector();
    public final List campRanking = new ArrayList();
    public final List campRanks = campRanking;
    public List shownCampRanks = new ArrayList();
    byte[] achievementBits = new byte[0];

    // Stages (built when the player data arrives: the stage files are read then).
    public StageManager stages;
    public StageManager normalStages;
    public StageManager stageManager;
    public StageManager stageProgress;
    public StageManager eliteStages;
    public StageManager mainStages;
    public StageManager sideStages;
    public int currentStage;
    public int advanceStage;
    public int lastBattleCode;

    // Viewing another player's role.
    public boolean viewingOther;
    public Player viewedRole;
    public Actor viewedPlayer;
    public Vector viewedTeam = new Vector();

    // Flags.
    public boolean receiving;
    public boolean switchSuppressed;
    public boolean detailReady;
    public boolean openingDone;
    public boolean stageDataReady;
    public boolean homeReady;
    public boolean returningHome;
    public boolean skipNotice;
    public boolean presentCodeLocked;

    // Map movement (GameView.sendPlayerState) and the walking animations.
    public int targetX = -1;
    public int targetY = -1;
    public int sentTargetX = -1;
    public int sentTargetY = -1;
    public int sentDirection;
    public int cooldown;
    public boolean animating;
    public AssetBundle bodyAnimation;
    public AssetBundle weaponAnimation;
    public AssetBundle effectAnimation;

    /**
     * Player data (48/8), in this order: int id; UTF name; int job; int gender; int level;
     * long exp; long maxExp; byte vipLevel; UTF vipBadge (image name); int payLevel (aI); nine amounts {long value; long max}
     * (gold, coins, crystal, gems, money, reputation, medals, diamonds, prestige);
     * int energy, stamina, morale, tickets, honor, merit; int bagCapacity, fateBagCapacity,
     * skipTickets, speedLevel, mapId; int arenaRank, winRate, winStreak, yesterdayMaxCombo;
     * int[] partyIds; int[] formation; int[] jobPetIds; then the blobs: units (short n; n x
     * {int len; Actor.load}), bag items (short n; n x {int len; Avatar.read}), fates (short n;
     * n x {int len; Buff.read}), equipped fate slots (short n; n x {byte slot; int len; Buff.read}), skills
     * (short n; n x {int linkId; int linkType; UTF format; int value}); boolean presentCodeLocked;
     * the function catalogue: bytes items, bytes opened ids (GameFunction.loadFunctionItems).
     * The home screen can open once this has been read.
     */
    public void readFrom(Packet p)
    {
        id = p.readInt();
        name = p.readString();
        job = p.readInt();
        gender = p.readInt();
        level = p.readInt();
        setAttribute((byte) 30, level);
        exp = p.readLong();
        maxExp = p.readLong();
        vipLevel = p.readByte();
        vipBadge = p.readString();
        aI = p.readInt();
        Counter[] amounts = { gold, coins, crystal, gems, money, reputation, medals, diamondCounter, prestige };
        for (int i = 0; i < amounts.length; i++)
            amounts[i].set(p.readLong(), p.readLong());
        energy = p.readInt();
        stamina = p.readInt();
        morale = p.readInt();
        tickets = p.readInt();
        honor = p.readInt();
        merit = p.readInt();
        bagCapacity = p.readInt();
        fateBagCapacity = p.readInt();
        skipTickets = p.readInt();
        speedLevel = p.readInt();
        mapId = p.readInt();
        arenaRank = p.readInt();
        winRate = p.readInt();
        winStreak = p.readInt();
        yesterdayMaxCombo = p.readInt();
        partyIds = p.readIntArray();
        formation = p.readIntArray();
        luckyRoom = new int[formation.length];
        jobPetIds = p.readIntArray();
        actors.clear();
        for (int n = p.readShort(), i = 0; i < n; i++) {
            byte[] blob = p.readBytes();
            try {
                Actor a = new Actor();
                a.load(new DataInputStream(new ByteArrayInputStream(blob)));
                actors.add(a);
            } catch (IOException e) {
                // a unit cut short is left out
            }
        }
        bagItems.clear();
        for (int n = p.readShort(), i = 0; i < n; i++) {
            Avatar item = new Avatar();
            item.read(new DataInputStream(new ByteArrayInputStream(p.readBytes())));
            bagItems.add(item);
        }
        fateBag.clear();
        for (int n = p.readShort(), i = 0; i < n; i++) {
            Buff b = new Buff();
            b.read(p.readBytes());
            fateBag.add(b);
        }
        fateSlots = buffs = new Buff[8];
        equippedFates.clear();
        for (int n = p.readShort(), i = 0; i < n; i++) {
            int slot = p.readByte();
            Buff b = new Buff();
            b.read(p.readBytes());
            fateSlots[slot] = b;
            equippedFates.add(b);
        }
        skills.clear();
        for (int n = p.readShort(), i = 0; i < n; i++) {
            SkillState skill = new SkillState();
            skill.linkId = p.readInt();
            skill.linkType = p.readInt();
            skill.format = p.readString();
            skill.value = p.readInt();
            skill.refresh();
            skills.add(skill);
        }
        presentCodeLocked = p.readBoolean();
        GameFunction.loadFunctionItems(p.readBytes(), p.readBytes());
        refreshParty();
        if (stages == null) {
            stages = normalStages = stageManager = stageProgress = new StageManager(0);
            eliteStages = new StageManager(1);
            mainStages = new StageManager(0);
            sideStages = new StageManager(0);
        }
        LocalPlayer.id = id;
        LocalPlayer.buffs = fateBag;
        LocalPlayer.equippedBuffs = fateSlots;
        LocalPlayer.avatars = bagItems;
        LocalPlayer.usedCapacity = bagItems.size();
        LocalPlayer.primaryCount = coins;
        LocalPlayer.secondaryCount = crystal;
        homeReady = true;
    }

    /** Extra player data (56/8): int[] jobPetIds; boolean wuShen. */
    public void readExtra(Packet p)
    {
        jobPetIds = p.readIntArray();
        wuShen = p.readBoolean();
    }

    /** Sorts the units into the party (partyIds, in that order) and the reserve. */
    void refreshParty()
    {
        team.clear();
        battleBackupTeamPets.clear();
        for (int i = 0; i < partyIds.length; i++) {
            Actor a = findActor(partyIds[i]);
            if (a != null)
                team.add(a);
        }
        for (int i = 0; i < actors.size(); i++) {
            if (!team.contains(actors.get(i)))
                battleBackupTeamPets.add(actors.get(i));
        }
        battlePet = team.isEmpty() ? null : (Actor) team.get(0);
    }

    public void addActor(Actor a)
    {
        actors.add(a);
        refreshParty();
    }

    /** The player's unit with that id, or null. */
    public Actor findActor(int id)
    {
        for (int i = 0; i < actors.size(); i++) {
            Actor a = (Actor) actors.get(i);
            if (a.id == id)
                return a;
        }
        return null;
    }

    /** The player itself for its own id (the party lists it first), else its unit. */
    public Actor getActor(int id) { return id == this.id ? this : findActor(id); }

    public Actor getPet(int id) { return findActor(id); }

    /** The unit whose unit type is the given one (its template: image id and so on), or null. */
    public Actor getUnitTemplate(int unitType)
    {
        for (int i = 0; i < actors.size(); i++) {
            Actor a = (Actor) actors.get(i);
            if (a.unitType == unitType) {
                // the type's image id, which getImageId works out from the class and keeps
                a.getImageId();
                return a;
            }
        }
        return null;
    }

    /** A bag item by its own id (or, with byTemplate, by its item id), or null. */
    public Avatar findPet(int id, boolean byTemplate)
    {
        for (int i = 0; i < bagItems.size(); i++) {
            Avatar a = (Avatar) bagItems.get(i);
            if ((byTemplate ? a.itemId : a.id) == id)
                return a;
        }
        return null;
    }

    /** Whether the unit is in the party (plays in battle). */
    public boolean hasPlayed(int actorId)
    {
        for (int i = 0; i < partyIds.length; i++) {
            if (partyIds[i] == actorId)
                return true;
        }
        return false;
    }

    /** The slot of the player's equipped item of that kind, or -1. */
    public int findEquipSlot(int kind)
    {
        for (int i = 0; i < equippedItems.length; i++) {
            if (equippedItems[i] != null && equippedItems[i].kind == kind)
                return i;
        }
        return -1;
    }

    /** The party's unit ids in order. */
    public int[] getPartyList()
    {
        return partyIds;
    }

    /** How many of item id the bag holds. */
    public int getItemCount(int itemId)
    {
        int n = 0;
        for (int i = 0; i < bagItems.size(); i++) {
            Avatar a = (Avatar) bagItems.get(i);
            if (a.itemId == itemId)
                n += a.count;
        }
        return n;
    }

    public int k(int itemId) { return getItemCount(itemId); }

    public int countItem(Avatar item) { return getItemCount(item.itemId); }

    public int countItems(Avatar template) { return countItem(template); }

    public boolean isBagFull()
    {
        return bagItems.size() >= bagCapacity;
    }

    public boolean isInventoryFull() { return isBagFull(); }

    /** The fate bag from a blob (fate packet 17): short n; n x {int len; Buff.read}. */
    public void setFateBag(byte[] data)
    {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            fateBag.clear();
            for (int n = in.readShort(), i = 0; i < n; i++) {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                Buff buff = new Buff();
                buff.read(b);
                fateBag.add(buff);
            }
        } catch (IOException e) {
            // fates read so far stay
        }
    }

    /**
     * One friend list (48/100): list 0 friends, 1 requests, 2 suggestions. The blob is short n;
     * n x FriendEntry.read.
     */
    public void setFriendList(byte[] data, int list)
    {
        List into = list == 0 ? friends : list == 1 ? requests : suggestions;
        into.clear();
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            for (int n = in.readShort(), i = 0; i < n; i++) {
                FriendEntry f = new FriendEntry();
                f.read(in);
                f.relation = list;
                into.add(f);
            }
        } catch (IOException e) {
            // entries read so far stay
        }
    }

    public void setAchievementBits(byte[] bits)
    {
        achievementBits = bits;
    }

    // ---- tasks ----

    /** Adds a task, replacing one with the same id. */
    public void addTask(TaskHolder task)
    {
        removeTask(task.id);
        tasks.add(task);
        refreshTasks();
    }

    public TaskHolder findTask(int id)
    {
        for (int i = 0; i < tasks.size(); i++) {
            TaskHolder t = (TaskHolder) tasks.get(i);
            if (t.id == id)
                return t;
        }
        return null;
    }

    public void removeTask(int id)
    {
        TaskHolder t = findTask(id);
        if (t != null)
            tasks.remove(t);
        refreshTasks();
    }

    /** Rebuilds the accepted tasks (every task not yet finished, state 3 being finished). */
    public void refreshTasks()
    {
        acceptedTasks.clear();
        for (int i = 0; i < tasks.size(); i++) {
            TaskHolder t = (TaskHolder) tasks.get(i);
            if (t.state != 3)
                acceptedTasks.add(t);
        }
    }

    public boolean hasNewTask()
    {
        for (int i = 0; i < tasks.size(); i++) {
            if (((TaskHolder) tasks.get(i)).isNew)
                return true;
        }
        return false;
    }

    /** The skill counters of function id (its link id), or null. */
    public SkillState findSkill(int linkId)
    {
        for (int i = 0; i < skills.size(); i++) {
            SkillState s = (SkillState) skills.get(i);
            if (s.linkId == linkId)
                return s;
        }
        return null;
    }

    // ---- values the screens show ----

    public int getLevel()
    {
        return level;
    }

    public int getProperty(byte attribute) { return getAttribute(attribute); }

    /** The stage the player has reached (49/22's chapter << 16 | level << 8 | slot), as the recruit rows' stage needs are written. */
    public int getStageLevel()
    {
        return currentStage;
    }

    public int getMapId()
    {
        return mapId;
    }

    /** Fight power of every unit the player has: the player plus all units. */
    public int getTotalPower()
    {
        int total = getWeightedStat();
        for (int i = 0; i < actors.size(); i++)
            total += ((Actor) actors.get(i)).getWeightedStat();
        return total;
    }

    public int getSkipTickets()
    {
        return skipTickets;
    }

    public int getSpeedTickets()
    {
        return speedLevel;
    }

    /** The image name of the player's VIP badge. */
    public String getVipBadge()
    {
        return vipBadge;
    }

    /** Whether a guide (tutorial) sequence is running. */
    public boolean isGuideActive()
    {
        return GuideQueue.active;
    }

    public boolean isPresentCodeLocked()
    {
        return presentCodeLocked;
    }

    /** Enters a battle: every unit of the party and the player are marked in battle. */
    public void encounter()
    {
        inBattle = true;
        battleUnits = new Vector(team);
        battleUnits.add(0, this);
        resetMove();
    }

    /** Sets the player's state (3: in battle). */
    public void changeState(byte newState)
    {
        state = newState;
    }

    /** Stops walking: no target and no direction. */
    public void resetMove()
    {
        targetX = -1;
        targetY = -1;
        direction = 0;
    }
}
