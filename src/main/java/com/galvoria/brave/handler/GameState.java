package com.galvoria.brave.handler;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.galvoria.brave.a.chat.AbstractUnit;
import com.galvoria.brave.a.chat.LivenessReward;
import com.galvoria.brave.a.chat.LivenessTask;
import com.galvoria.brave.core.FunctionConfig;
import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.handler.chat.MoraleItem;
import com.galvoria.brave.handler.model.Player;
import com.galvoria.brave.net.Packet;
import com.galvoria.home.RewardEntry;
import com.galvoria.home.ServerPrize;
import com.galvoria.home.TaskReward;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.gamefunction.buff.RecruitInfo;
import com.mibetra.brave.gamefunction.buff.RewardPool;
import com.mibetra.brave.gamefunction.buff.ShopItem;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.PanelScreen;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The static game state of the client: the local player, the tables the server sends (shop, VIP,
 * rewards, exp books, configs), the reward lists of the message centre, and the loading / waiting
 * indicator shown while a reply is awaited.
 */
public final class GameState
{
    /** The local player (the one player object; every screen reads it here). */
    public static Player LocalPlayer = new Player();

    // Device and login settings.
    public static String deviceModel = "";
    public static String osCodename = "";
    public static String screenResolution = "";
    public static String version = "";
    public static String loginServer = "localhost";
    public static String channelId = "";
    public static String loginChannel = "";

    // Loading dialog and waiting state.
    public static ProgressDialog loadingDialog;
    static int loadingDepth;
    static boolean waiting;

    // Server tables.
    public static final List payRates = new ArrayList();
    public static final List shopList = new ArrayList();
    public static int[] shopItems = new int[0];
    public static String vipInfo = "";
    public static boolean vipReady;
    public static final SparseArray records = new SparseArray();
    public static final SparseArray levelRecords = new SparseArray();
    static final SparseArray vipConfigs = new SparseArray();
    static final SparseArray configs = new SparseArray();
    static final SparseArray expBooks = new SparseArray();
    static final SparseArray functions = new SparseArray();
    static final SparseArray unlockConditions = new SparseArray();
    static final SparseArray payOffers = new SparseArray();
    static final SparseArray containers = new SparseArray();
    public static long[] expTable = new long[0];

    // Reward lists of the message centre and home buttons.
    public static final List dayRewards = new ArrayList();
    public static final List accumulateRewards = new ArrayList();
    public static final List continuousRewards = new ArrayList();
    public static final List onlineRewards = new ArrayList();
    public static final List otherRewards = new ArrayList();
    public static final List vipChargeList = new ArrayList();
    public static final List rankRewards = new ArrayList();
    public static final List streakRewards = new ArrayList();
    static final List inviteRewards = new ArrayList();
    static final List signinPlan = new ArrayList();
    static final List signinPrizes = new ArrayList();
    public static final List serverPrizes = new ArrayList();
    static final List moraleItems = new ArrayList();
    public static final List rewardList = new ArrayList();
    public static final List rewardLog = new ArrayList();
    public static final List rewardQueue = new ArrayList();
    public static final RewardPool rewardPool = new RewardPool();
    public static final List notices = new ArrayList();

    // Liveness, recruits, arena, thief and mine data.
    public static final List livenessTasks = new ArrayList();
    public static final Map livenessRewards = new HashMap();
    public static final List allRecruits = new ArrayList();
    public static final List arenaRanks = rankRewards;
    public static final List arenaRewards = streakRewards;
    public static final Arena arena = new Arena();
    public static final SparseArray thiefTasks = new SparseArray();
    public static int mineState;
    public static int[] mineIds;
    public static int[] mineLevels;
    public static int[] mineAmounts;
    public static int[] mineTimes;
    public static int[] testIds;
    public static int[] testAmounts;
    public static int[] testValues;
    public static int testTotal;
    static int[] cachedQualities = new int[0];
    static int[] achievementIds = new int[0];
    static int[] achievementStates = new int[0];

    // Battle buffs bought before a battle: item ids (T), their icon ids (U), the percent each adds
    // (V), and the cap on the total percent (W).
    public static int[] T = new int[0];
    public static int[] U = new int[0];
    public static int[] V = new int[0];
    public static int W;
    public static Avatar resurrectItem;

    // Flags the screens share.
    public static boolean taskPending;
    public static boolean taskShown;
    public static boolean taskUiOpen;
    public static boolean mainTaskDone;
    public static int lastDayOfWeek = -1;

    private GameState()
    {
    }

    /** Startup (LoongActivity.onCreate): a fresh player and empty tables. */
    public static void init()
    {
        reset();
    }

    /** Forgets the session (back to the logo or after a server break): new player, empty lists. */
    public static void reset()
    {
        LocalPlayer = new Player();
        List[] lists = { shopList, dayRewards, accumulateRewards, continuousRewards, onlineRewards,
                otherRewards, vipChargeList, rankRewards, streakRewards, inviteRewards, signinPlan,
                signinPrizes, serverPrizes, rewardList, rewardLog, rewardQueue, notices, livenessTasks,
                allRecruits, arenaRanks, arenaRewards, moraleItems };
        for (int i = 0; i < lists.length; i++)
            lists[i].clear();
        livenessRewards.clear();
        thiefTasks.clear();
        rewardPool.clear();
        vipReady = false;
        taskPending = false;
        taskShown = false;
        mainTaskDone = false;
        lastDayOfWeek = -1;
        loadingDepth = 0;
        waiting = false;
        if (loadingDialog != null)
            hideLoading();
    }

    /**
     * Per frame (GameView): once the main task is done (52/4), the task panel is asked for; GameView
     * opens it on the stage screen and clears taskPending.
     */
    public static void update(int frameTime)
    {
        if (mainTaskDone) {
            mainTaskDone = false;
            taskPending = true;
        }
    }

    // ---- loading dialog and waiting for a reply ----

    /** Shows the loading dialog (on the UI thread). */
    public static void showLoading()
    {
        new Handler(Looper.getMainLooper()).post(new ShowLoadingTask());
    }

    /** Hides the loading dialog (on the UI thread). */
    public static void hideLoading()
    {
        new Handler(Looper.getMainLooper()).post(new HideLoadingTask());
    }

    /** Starts a load that a thread ends with endLoading; loads nest, the dialog shows once. */
    public static synchronized void beginLoading()
    {
        if (loadingDepth++ == 0 && !waiting)
            showLoading();
    }

    /** Ends one beginLoading; the dialog goes when the last load and any wait have ended. */
    public static synchronized void endLoading()
    {
        if (loadingDepth > 0 && --loadingDepth == 0 && !waiting)
            hideLoading();
    }

    /** Shows the wait indicator until the server's reply calls endWaiting. */
    public static synchronized void showWaiting()
    {
        if (!waiting && loadingDepth == 0)
            showLoading();
        waiting = true;
    }

    /** The reply came: ends the wait (the dialog stays while a load is running). */
    public static synchronized void endWaiting()
    {
        if (waiting && loadingDepth == 0)
            hideLoading();
        waiting = false;
    }

    public static void hideWaiting() { endWaiting(); }

    public static void waitForReply() { showWaiting(); }

    public static void beginRequest() { showWaiting(); }

    // ---- tables ----

    /**
     * Reads the game tables that the player data (48/8) carries after the player. Layout, each
     * table a short count then its records: ConfigEntry, ExpBookItem, FunctionConfig, VipInfo,
     * UnlockCondition, PayOffer (see each record's read), item containers {int id; int columns;
     * int rows; short n; n x ItemEntry}, the exp table (long per level), level records and VIP
     * records {int key; int kind; UTF label; long timestamp}, the battle buffs: short n;
     * n x {int itemId; int iconId; int percent}; int percentCap; then the liveness tasks and
     * rewards (LivenessTask.read, LivenessReward.read), the morale items {Avatar.read;
     * int price; int data}, the resurrect item (boolean present; [Avatar.read]) and the day's
     * notices (UTF each).
     */
    public static void applyHeader(byte[] header)
    {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(header));
            configs.clear();
            for (int n = in.readShort(), i = 0; i < n; i++) {
                ConfigEntry e = new ConfigEntry();
                e.read(in);
                configs.put(e.id, e);
            }
            expBooks.clear();
            for (int n = in.readShort(), i = 0; i < n; i++) {
                ExpBookItem e = new ExpBookItem();
                e.read(in);
                expBooks.put(e.id, e);
            }
            functions.clear();
            for (int n = in.readShort(), i = 0; i < n; i++) {
                FunctionConfig e = new FunctionConfig();
                e.read(in);
                functions.put(e.id, e);
            }
            vipConfigs.clear();
            for (int n = in.readShort(), i = 0; i < n; i++) {
                VipInfo e = new VipInfo();
                e.read(in);
                vipConfigs.put(e.id, e);
            }
            unlockConditions.clear();
            for (int n = in.readShort(), i = 0; i < n; i++) {
                UnlockCondition e = new UnlockCondition();
                e.read(in);
                unlockConditions.put(e.id, e);
            }
            payOffers.clear();
            for (int n = in.readShort(), i = 0; i < n; i++) {
                PayOffer e = new PayOffer();
                e.read(in);
                payOffers.put(e.id * 2 + (e.vip ? 1 : 0), e);
            }
            containers.clear();
            for (int n = in.readShort(), i = 0; i < n; i++) {
                int id = in.readInt();
                ItemContainer c = new ItemContainer(in.readInt(), in.readInt());
                for (int m = in.readShort(), j = 0; j < m; j++) {
                    ItemEntry e = new ItemEntry();
                    e.read(in);
                    c.addItem(e);
                }
                containers.put(id, c);
            }
            expTable = new long[in.readShort()];
            for (int i = 0; i < expTable.length; i++)
                expTable[i] = in.readLong();
            readRecords(in, levelRecords);
            readRecords(in, records);
            int n = in.readShort();
            T = new int[n];
            U = new int[n];
            V = new int[n];
            for (int i = 0; i < n; i++) {
                T[i] = in.readInt();
                U[i] = in.readInt();
                V[i] = in.readInt();
            }
            W = in.readInt();
            livenessTasks.clear();
            for (int m = in.readShort(), i = 0; i < m; i++) {
                LivenessTask t = new LivenessTask();
                t.read(in);
                livenessTasks.add(t);
            }
            livenessRewards.clear();
            for (int m = in.readShort(), i = 0; i < m; i++) {
                LivenessReward r = new LivenessReward();
                r.read(in);
                livenessRewards.put(Integer.valueOf(r.id), r);
            }
            moraleItems.clear();
            for (int m = in.readShort(), i = 0; i < m; i++) {
                MoraleItem item = new MoraleItem();
                item.template = new Avatar();
                item.template.read(in);
                item.price = in.readInt();
                item.data = in.readInt();
                moraleItems.add(item);
            }
            resurrectItem = null;
            if (in.readBoolean()) {
                resurrectItem = new Avatar();
                resurrectItem.read(in);
            }
            notices.clear();
            for (int m = in.readShort(), i = 0; i < m; i++)
                notices.add(in.readUTF());
        } catch (IOException e) {
            // a short table leaves the rest as it was
        }
    }

    private static void readRecords(DataInputStream in, SparseArray into) throws IOException
    {
        into.clear();
        for (int n = in.readShort(), i = 0; i < n; i++) {
            int key = in.readInt();
            RecordInfo r = new RecordInfo();
            r.kind = in.readInt();
            r.label = in.readUTF();
            r.requiredExp = in.readLong();
            into.put(key, r);
        }
    }

    public static ConfigEntry getConfig(int id)
    {
        return (ConfigEntry) configs.get(id);
    }

    /** The use counters of function id (free and paid uses left, costs). */
    public static ExpBookItem getExpBook(int id)
    {
        return (ExpBookItem) expBooks.get(id);
    }

    public static ExpBookItem getBook(int id) { return getExpBook(id); }

    public static ExpBookItem getBookItem(int id) { return getExpBook(id); }

    public static ExpBookItem getItem(int id) { return getExpBook(id); }

    public static ExpBookItem findExpBook(int id) { return getExpBook(id); }

    /** Marks function id's counters as used this session (a battle was entered with it). */
    public static void markBook(int id, boolean used)
    {
        ExpBookItem book = getExpBook(id);
        if (book != null)
            book.used = used;
    }

    /**
     * The configuration of function id; byFunction true looks it up by function id, false by its
     * place in the table.
     */
    public static FunctionConfig getFunction(int id, boolean byFunction)
    {
        return (FunctionConfig) (byFunction ? functions.get(id) : functions.valueAt(id));
    }

    public static FunctionConfig findButton(int id, boolean byFunction) { return getFunction(id, byFunction); }

    /** Whether function id currently gives a bonus. */
    public static boolean hasBonus(int id)
    {
        FunctionConfig f = getFunction(id, true);
        return f != null && f.bonus;
    }

    public static VipInfo getVipConfig(int id, boolean byFunction)
    {
        return (VipInfo) (byFunction ? vipConfigs.get(id) : vipConfigs.valueAt(id));
    }

    public static UnlockCondition getUnlockCondition(int id, boolean byFunction)
    {
        return (UnlockCondition) (byFunction ? unlockConditions.get(id) : unlockConditions.valueAt(id));
    }

    /** The pay offer of function id: the plain one, or with vip true the VIP one. */
    public static PayOffer a(int id, boolean vip)
    {
        return (PayOffer) payOffers.get(id * 2 + (vip ? 1 : 0));
    }

    public static PayOffer a(int id) { return a(id, false); }

    public static ItemContainer getContainer(int id)
    {
        return (ItemContainer) containers.get(id);
    }

    /** The morale (stamina) items the instance screen offers, in the order it lays them out. */
    public static List getMoraleItems()
    {
        return moraleItems;
    }

    /**
     * Shop list (57/2): short n; n x ShopItem. Rows are kept in order; findShopItem looks one up.
     */
    public static void setShopData(byte[] data)
    {
        shopList.clear();
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            for (int n = in.readShort(), i = 0; i < n; i++) {
                ShopItem item = new ShopItem();
                item.read(in);
                shopList.add(item);
            }
        } catch (IOException e) {
            // rows read so far stay
        }
        shopItems = new int[shopList.size()];
        for (int i = 0; i < shopItems.length; i++)
            shopItems[i] = ((ShopItem) shopList.get(i)).itemId;
    }

    public static ShopItem findShopItem(int id)
    {
        for (int i = 0; i < shopList.size(); i++) {
            ShopItem item = (ShopItem) shopList.get(i);
            if (item.id == id)
                return item;
        }
        return null;
    }

    /** VIP data (58/54): short n; n x VipInfo (see VipInfo.read), the VIP charge rows. */
    public static void setVipData(byte[] data)
    {
        vipChargeList.clear();
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            for (int n = in.readShort(), i = 0; i < n; i++) {
                VipInfo v = new VipInfo();
                v.read(in);
                vipChargeList.add(v);
            }
        } catch (IOException e) {
            // rows read so far stay
        }
    }


    /** Reward lists (48/58): five lists in order day, accumulate, continuous, online, other. */
    public static void setRewardData(byte[] data)
    {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        List[] lists = { dayRewards, accumulateRewards, continuousRewards, onlineRewards, otherRewards };
        for (int i = 0; i < lists.length; i++)
            readRewardRows(in, lists[i]);
    }

    /** Invite rewards (48/61): one list of reward rows. */
    public static void setInviteRewards(byte[] data)
    {
        readRewardRows(new DataInputStream(new ByteArrayInputStream(data)), inviteRewards);
    }

    /** Sign-in plan (48/50): one list of reward rows (the days of the plan). */
    public static void setSigninPlan(byte[] data)
    {
        readRewardRows(new DataInputStream(new ByteArrayInputStream(data)), signinPlan);
    }

    /** Sign-in prizes (48/50): one list of reward rows. */
    public static void setSigninPrizes(byte[] data)
    {
        readRewardRows(new DataInputStream(new ByteArrayInputStream(data)), signinPrizes);
    }

    /**
     * A reward-row list: short n; n rows as TaskReward.read reads them (the list draws and taps
     * them so). A list cut short keeps the rows read.
     */
    private static void readRewardRows(DataInputStream in, List into)
    {
        into.clear();
        try {
            for (int n = in.readShort(), i = 0; i < n; i++) {
                TaskReward row = new TaskReward();
                row.read(in);
                into.add(row);
            }
        } catch (IOException e) {
            // rows read so far stay
        }
    }

    /** The online prize (48/49) replaces the one with the same id. */
    public static void addServerPrize(ServerPrize prize)
    {
        for (int i = 0; i < serverPrizes.size(); i++) {
            if (((ServerPrize) serverPrizes.get(i)).id == prize.id) {
                serverPrizes.set(i, prize);
                return;
            }
        }
        serverPrizes.add(prize);
    }

    /** The qualities of the items the server recycles (48/45), kept for the next stage. */
    public static void cacheItems(int[] qualities)
    {
        cachedQualities = qualities;
    }

    /** Achievements (48/95): ids and their states. */
    public static void setAchievements(int[] ids, int[] states)
    {
        achievementIds = ids;
        achievementStates = states;
    }

    /** After functions opened (49/44): the accepted tasks are recounted for the task badge. */
    public static void updateFunctionProgress()
    {
        LocalPlayer.refreshTasks();
    }

    /** Level up (48/55): int level; long exp; long maxExp. The level-up effect is queued. */
    public static void onLevelUp(Packet packet)
    {
        Player p = LocalPlayer;
        p.level = packet.readInt();
        p.setAttribute((byte) 30, p.level);
        p.exp = packet.readLong();
        p.maxExp = packet.readLong();
        LevelUpNotifier.requestLevelUp();
    }

    // ---- badges ----

    /** Rows of a reward list that can be claimed now (state 1). */
    static int countClaimable(List rows)
    {
        int n = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof RewardEntry && ((RewardEntry) rows.get(i)).getStatus() == 1)
                n++;
        }
        return n;
    }

    /** Claimable rewards on the reward button: every reward list and the online prizes. */
    public static int getRewardBadgeCount()
    {
        return countClaimable(dayRewards) + countClaimable(accumulateRewards) + countClaimable(continuousRewards)
                + countClaimable(onlineRewards) + countClaimable(otherRewards) + countClaimable(serverPrizes)
                + countClaimable(inviteRewards);
    }

    /**
     * The badge of a tab of the sign-in panel (MessageCenterPanel, the only panel with tabs that
     * shows badges): the claimable rows of tab 0 accumulate, 1 continuous, 2 online, 3 other.
     */
    public static int getNoticeCount(int tab)
    {
        List[] tabs = { accumulateRewards, continuousRewards, onlineRewards, otherRewards };
        return tab < tabs.length ? countClaimable(tabs[tab]) : 0;
    }

    /** Liveness rewards reached (their points at most the points earned) and not yet claimed. */
    public static int getLivenessBadgeCount()
    {
        int points = 0;
        for (int i = 0; i < livenessTasks.size(); i++) {
            LivenessTask t = (LivenessTask) livenessTasks.get(i);
            if (t.getProgress() >= t.getTarget())
                points += t.getPoints();
        }
        int n = 0;
        for (Iterator it = livenessRewards.values().iterator(); it.hasNext();) {
            LivenessReward r = (LivenessReward) it.next();
            if (!r.claimed && r.points <= points)
                n++;
        }
        return n;
    }

    /** Recruits the player can take now. */
    public static int getRecruitBadgeCount()
    {
        int n = 0;
        for (int i = 0; i < allRecruits.size(); i++) {
            if (((RecruitInfo) allRecruits.get(i)).isAvailable())
                n++;
        }
        return n;
    }

    // ---- fight power ----

    /** The party's fight power: the player and the party units. */
    public static int getFightPower()
    {
        Player p = LocalPlayer;
        int total = p.getWeightedStat();
        for (int i = 0; i < p.team.size(); i++)
            total += ((AbstractUnit) p.team.get(i)).getWeightedStat();
        return total;
    }

    /** The party's fight power with morale: each point of morale adds a tenth. */
    public static int getFightPower(int morale)
    {
        return getFightPower() * (10 + morale) / 10;
    }

    public static int getTotalPower()
    {
        return LocalPlayer.getTotalPower();
    }

    /**
     * Before an instance slot's battle: the player enters the encounter with the party, and the
     * instance waits for the fight's progress to take it to the battle (requestMoraleReset).
     */
    public static void prepareBattle()
    {
        LocalPlayer.encounter();
        GameFunction.getInstanceFunction().requestMoraleReset();
    }

    // ---- notices, friends, day and night ----

    /** The next notice to show (the queue's head, removed), or null when there is none. */
    public static String nextNotice()
    {
        return notices.isEmpty() ? null : (String) notices.remove(0);
    }

    /** The daily notice window ("dailyNoticeWidget"): the next notice in a message box. */
    public static PanelScreen createNoticeWidget()
    {
        MessageBox box = new MessageBox("", nextNotice(), true, MessageBox.BTN_OK, null);
        box.setName("dailyNoticeWidget");
        box.center();
        return box;
    }

    /** Before the friend list opens (48/99 is sent after): the old lists are dropped and a wait shown. */
    public static void openFriendList()
    {
        LocalPlayer.friends.clear();
        LocalPlayer.requests.clear();
        LocalPlayer.suggestions.clear();
        showWaiting();
    }

    /** Night is from 18:00 to 6:00 by the device clock. */
    public static boolean isNight()
    {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 18 || hour < 6;
    }

    /** A new day: the daily counters start again (liveness progress and claims, notices shown). */
    public static void onNewDay()
    {
        for (int i = 0; i < livenessTasks.size(); i++)
            ((LivenessTask) livenessTasks.get(i)).progress = 0;
        for (Iterator it = livenessRewards.values().iterator(); it.hasNext();)
            ((LivenessReward) it.next()).claimed = false;
        LocalPlayer.skipNotice = false;
    }

    /** An amount of gems as the resurrect text shows it (thousands grouped). */
    public static String formatCurrency(int amount)
    {
        return AudioManager.formatNumber(amount);
    }

    /** The device and login values the logo screen keeps. */
    public static Map getAccountInfo()
    {
        Map info = new HashMap();
        info.put("deviceModel", deviceModel);
        info.put("osCodename", osCodename);
        info.put("screenResolution", screenResolution);
        info.put("channelId", channelId);
        info.put("version", version);
        return info;
    }

    /**
     * The arena match the player stands in: its id (-1 when none) and the unit paired with each
     * unit in it. No packet in the client starts an arena match, so it stays at -1.
     */
    public static final class Arena
    {
        public int activeId = -1;
        final Map partners = new HashMap();

        public AbstractUnit findPartner(AbstractUnit unit)
        {
            return (AbstractUnit) partners.get(unit);
        }
    }
}
