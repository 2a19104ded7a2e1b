/*
 * Base class for the game's screens, called functions, with abstract lifecycle hooks and a static
 * registry. initFunctions creates one instance per screen, and switchToFunction routes every
 * change of screen through a loading or battle-transition screen that it makes current. It also
 * holds the function-item catalogue decoded by loadFunctionItems and the list of open function
 * ids, which screens such as the activity grid read directly. initFunctions must run before any
 * switch, since switching calls into the loading screens it creates.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.effect.EffectManager;
import com.mibetra.brave.base.geom.Rect2;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.a.chat.StageData;
import com.galvoria.brave.handler.player.LocalPlayer;
import com.galvoria.home.GuideQueue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import engine.core.graphics.Graphics;

public abstract class GameFunction {
  public static final int GAMEFUNC_TOSTAGE = 0;
  public static final int GAMEFUNC_ARENA = 1;
  public static final int GAMEFUNC_SHOP = 2;
  public static final int FUNCTION_ID_LOADING = 0;
  public static final int FUNCTION_ID_HOME = 1;
  public static final int FUNCTION_ID_BATTLE = 2;
  public static final int FUNCTION_ID_ARENA = 3;
  public static final int FUNCTION_ID_RECRUIT = 4;
  public static final int FUNCTION_ID_FARM = 5;
  public static final int FUNCTION_ID_STAGE = 6;
  public static final int FUNCTION_ID_HUNT = 7;
  public static final int FUNCTION_ID_STAGE_ELITE = 8;
  public static final int FUNCTION_ID_STAGEINTRO = 9;
  public static final int FUNCTION_ID_LOGO = 10;
  public static final int FUNCTION_ID_RELOGIN = 11;
  public static final int FUNCTION_ID_LOADBATTLE = 12;
  public static final int FUNCTION_ID_INSTANCE = 13;
  public static final int FUNCTION_ID_THIEF = 14;
  public static final int FUNCTION_ID_OPENING = 15;
  public static final int FUNCTION_ID_CHAT = 16;
  public static final int FUNCTION_ID_EXPBOOK = 17;
  public static final int FUNCTION_ID_ACTIVITY = 18;
  public static final int FUNCTION_ID_ESCORT = 19;
  public static final int FUNCTION_ID_LOTTERY = 20;
  public static final int FUNCTION_ID_POWERUP = 21;
  public static final int FUNCTION_ID_FRIEND = 22;
  public static final int FUNCTION_ID_GUILD = 23;
  public static final int FUNCTION_ID_CAMP = 24;
  /**
   * The screen whose cycle and paint run each frame; switchToFunction sets it to an intermediate
   * screen rather than to the target.
   */
  private static GameFunction currentFunction;
  private int functionId;
  private static com.galvoria.brave.BattleScreen battle = null;


  private static HuntFunction hunt = null;

  private static HomeFunction home = null;

  private static StageFunction stage = null;

  private static StageFunction eliteStage = null;

  private static TransitionFunction loadbattle = null;

  private static LotteryFunction lottery = null;

  private static LogoFunction logo = null;

  private static ServerBreakFunction relogin = null;

  private static InstanceStageFunction instance = null;

  private static FarmScreen farm = null;

  private static OpeningScene opening = null;

  private static ChatFunction chat = null;

  private static ThiefFunction thief = null;

  private static PowerUpFunction powerup = null;

  private static RecruitFunction recruitFunction = null;

  private static ExpInjectFunction expBook = null;

  private static ActivityFunction activities = null;

  private static EscortPage escort = null;

  private static LoadingFunction loading = null;

  /**
   * FunctionItem records filled by loadFunctionItems; getGameFunctionItems() hands out this same
   * list object.
   */
  private static List gameFunctionItems = new ArrayList();

  /**
   * Open function ids stored as Byte, so every lookup converts its int id with a byte cast before
   * comparing.
   */
  private static List openFunctions = new ArrayList();

  private static ArenaFunction arena = null;

  private static CampData camp = null;

  private static FriendFunction friendFunction = null;

  private static GuildFunction guildFunction = null;

  private static StageIntroFunction stageIntro = null;

  /**
   * Ids that getOpenedEnhanceGameFunctionItems accepts, and only when they are also open.
   */
  public static final int[] ENHANCE_GAMEFUNCTIONITEM_IDS = { 8, 9, 10, 11, 12 };
  /**
   * Fixed 41 by 41 rectangles placed on the 480 by 800 layout.
   */
  public static final Rect2 helpRect_LT = new Rect2(22, 15, 41, 41);
  public static final Rect2 helpRect_LB = new Rect2(18, 680, 41, 41);
  public static final Rect2 helpRect_RB = new Rect2(424, 680, 41, 41);
  public static final Rect2 helpRect_RT = new Rect2(424, 65, 41, 41);
  public static final Rect2 helpRect_LC = new Rect2(18, 380, 41, 41);

  public GameFunction(int functionId)
  {
    this.functionId = functionId;
  }

  public abstract void init();

  public abstract void cycle();

  public void prepare()
  {
  }

  public abstract boolean isPrepared();

  public abstract void paint(Graphics graphics);

  public abstract void reset();

  public abstract void release();

  public void onActionDown(com.mibetra.brave.ui.panel.Placement placement)
  {
  }

  public void onScroll(com.mibetra.brave.ui.panel.Placement placement)
  {
  }

  public void onActionUp(com.mibetra.brave.ui.panel.Placement placement)
  {
  }

  public void onClick(com.mibetra.brave.ui.panel.Placement placement)
  {
  }

  public void opened()
  {
  }

  /**
   * False whenever one of these holds: the opening, chat, loading or either battle screen is
   * current, an exit-confirm or daily-notice widget is showing, the stage is current and has a
   * notify, or the instance screen is current and busy.
   */
  public static boolean canShowGuide()
  {
    return ((currentFunction != opening) && (currentFunction != chat) && (SceneHelper.getInstance().findDialog("confirmExitWidget") == null) && (SceneHelper.getInstance().findWidget("confirmExitWidget") == null) && (SceneHelper.getInstance().findWidget("dailyNoticeWidget") == null) && (((currentFunction != stage) || (!stage.hasNotify()))) && (((currentFunction != instance) || (!instance.isBusy()))) && (currentFunction != loadbattle) && (currentFunction != battle) && (currentFunction != loading));
  }

  public static boolean isShowUI()
  {
    return ((currentFunction != loading) && (currentFunction != loadbattle));
  }

  /**
   * Replaces every singleton with a fresh instance each time it is called. The elite stage is a
   * second StageFunction, and stageIntro is created here although no switch case reaches it.
   */
  public static void initFunctions()
  {
    battle = new com.galvoria.brave.BattleScreen();
    home = new HomeFunction();
    loading = new LoadingFunction();
    loadbattle = new TransitionFunction();
    arena = new ArenaFunction();
    recruitFunction = new RecruitFunction();
    farm = new FarmScreen();
    stage = new StageFunction();
    hunt = new HuntFunction();
    eliteStage = new StageFunction(1, 8);
    stageIntro = new StageIntroFunction();
    logo = new LogoFunction();
    relogin = new ServerBreakFunction();
    instance = new InstanceStageFunction();
    opening = new OpeningScene();
    chat = new ChatFunction(16);
    thief = new ThiefFunction();
    expBook = new ExpInjectFunction();
    activities = new ActivityFunction();
    escort = new EscortPage();
    lottery = new LotteryFunction();
    powerup = new PowerUpFunction();
    camp = new CampData();
    friendFunction = new FriendFunction();
    guildFunction = new GuildFunction();
  }

  /**
   * Returns the live list, so changes made by the caller affect the shared catalogue.
   */
  public static List getGameFunctionItems()
  {
    return gameFunctionItems;
  }

  /**
   * Builds a new list on each call, in catalogue order; it is empty when no item has that group.
   */
  public static List getGameFunctionItems(int group)
  {
    ArrayList list = new ArrayList();
    Iterator iterator = gameFunctionItems.iterator();
    while (iterator.hasNext())
    {
      FunctionItem item = (FunctionItem)iterator.next();
      if (item.group == group)
        list.add(item);
    }
    return list;
  }

  /**
   * Keeps catalogue order. For example, open ids [9, 3] and items with ids 3, 9 and 12 give only
   * item 9, because 3 is not an enhance id and 12 is not open.
   */
  public static List getOpenedEnhanceGameFunctionItems()
  {
    ArrayList list = new ArrayList();
    Iterator iterator = gameFunctionItems.iterator();
    while (iterator.hasNext())
    {
      FunctionItem item = (FunctionItem)iterator.next();
      int i = item.id;
      if (!openFunctions.contains(Byte.valueOf((byte)i)))
        continue;
      int[] enhanceIds = ENHANCE_GAMEFUNCTIONITEM_IDS;
      int j = enhanceIds.length; for (int k = 0; k < j; k++)
      {
        int m = enhanceIds[k];
        if (m == i)
        {
          list.add(item);
          break;
        }
      }
    }
    return list;
  }

  /**
   * Returns the first item with that id, or null when there is none.
   */
  public static FunctionItem getGameFunction(int id)
  {
    Iterator iterator = gameFunctionItems.iterator();
    while (iterator.hasNext())
    {
      FunctionItem item = (FunctionItem)iterator.next();
      if (item.id == id)
        return item;
    }
    return null;
  }

  /**
   * Matches on targetFunction rather than on id; returns the first match or null.
   */
  public static FunctionItem getGameFunctionByLinkId(int linkId)
  {
    Iterator iterator = gameFunctionItems.iterator();
    while (iterator.hasNext())
    {
      FunctionItem item = (FunctionItem)iterator.next();
      if (item.targetFunction == linkId)
        return item;
    }
    return null;
  }

  // itemData holds a count followed by length-prefixed item records; openData lists the open function ids.
  public static void loadFunctionItems(byte[] itemData, byte[] openData)
  {
    // Both lists are cleared first, so a failed read leaves only the items decoded before the
    // failure.
    gameFunctionItems.clear();
    openFunctions.clear();
    ByteArrayInputStream byteStream = new ByteArrayInputStream(itemData);
    DataInputStream dataStream = new DataInputStream(byteStream);
    try
    {
      // An IOException anywhere in this outer stream ends the loop, is swallowed, and still lets
      // the open list below be filled.
      int count = dataStream.readInt();
      for (int j = 0; j < count; j++)
      {
        int length = dataStream.readInt();
        // Rejects a length larger than the bytes left, so a bad count or length cannot allocate
        // more than the buffer holds; for example, 40 with 30 bytes remaining ends the load here.
        if (length < 0 || length > dataStream.available())
          throw new IOException("Invalid record length: " + length);
        byte[] record = new byte[length];
        dataStream.read(record);
        FunctionItem item = new FunctionItem();

        // Each record is parsed from its own stream, so a short record cannot spill into the next
        // one.
        ByteArrayInputStream recordByteStream = new ByteArrayInputStream(record);
        DataInputStream recordStream = new DataInputStream(recordByteStream);
        try
        {
          // readByte is signed, which matches the byte cast used by isFunctionOpened.
          item.id = recordStream.readByte();
          item.name = recordStream.readUTF();
          item.desc = recordStream.readUTF();
          item.pageName = recordStream.readUTF();
          item.pageTitle = recordStream.readUTF();
          item.icon = recordStream.readUTF();
          item.tip = recordStream.readUTF();
          item.targetFunction = recordStream.readInt();
          item.value = recordStream.readInt();
          item.group = recordStream.readByte();
          item.state = recordStream.readByte();
          item.remark = recordStream.readUTF();
        }
        catch (IOException recordError)
        {
        }

        gameFunctionItems.add(item);
        // These flags are only ever set to true here; loading again does not clear them.
        if (item.pageName.equals("frmFateBag"))
          LocalPlayer.fateBagEnabled = true;
        else if (item.pageName.equals("frmUpgradeEquip"))
          LocalPlayer.upgradeEquipEnabled = true;
        else if (item.pageName.equals("frmFormationUI")) {
          LocalPlayer.formationEnabled = true;
        }

      }

    }
    catch (IOException readError)
    {
    }

    // Every byte is appended in order, duplicates included.
    for (int index = 0; index < openData.length; index++)
    {
      byte b = openData[index];
      openFunctions.add(Byte.valueOf(b));
    }
  }

  /**
   * Ids above 127 wrap under the cast, so 200 is looked up as -56, which is the same value a
   * stored byte would hold.
   */
  public static boolean isFunctionOpened(int functionId)
  {
    return openFunctions.contains(Byte.valueOf((byte)functionId));
  }

  /**
   * Adds the id only once, at the end, which makes it the newest entry for the activity screen's
   * ordering.
   */
  public static void openFunction(int functionId)
  {
    if (!isFunctionOpened(functionId))
      openFunctions.add(Byte.valueOf((byte)functionId));
  }

  /**
   * Only id 15 has an effect, clearing the opening-scene reference.
   */
  public static void removeFunction(int functionId)
  {
    if (functionId == 15)
      opening = null;
  }

  private static void switchToFunction(GameFunction target)
  {
    // Turns off the guide queue's active flag at the start of every switch.
    GuideQueue.active = false;

    // Battle targets go through the battle transition screen and every other target goes through
    // the loading screen; that screen is initialised, given the current screen and the target, and
    // then made current.
    if ((target instanceof com.galvoria.brave.BattleScreen))
      loadbattle.init();
    else
      loading.init();

    if ((target instanceof com.galvoria.brave.BattleScreen))
    {
      loadbattle.prepareSwitch(currentFunction, target);
      currentFunction = loadbattle;
    }
    else
    {
      loading.prepareSwitch(currentFunction, target);
      currentFunction = loading;
    }
  }

  public static void switchToFunction(int functionId)
  {
    switchToFunction(functionId, false);
  }

  /**
   * While the instance screen is current, switches are ignored unless force is true.
   */
  public static void switchToFunction(int functionId, boolean force)
  {
    if ((force) || (currentFunction != getInstanceFunction()))
    {
      // Ids with no case, such as 0, 9 and 12, change no screen but still reach the guide hook and
      // the effect below.
      switch (functionId) {
      case 20:
        switchToFunction(lottery);
        break;
      case 8:
        switchToFunction(eliteStage);
        break;
      case 10:
        switchToFunction(logo);
        break;
      case 11:
        switchToFunction(relogin);
        break;
      case 15:
        switchToFunction(opening);
        break;
      case 16:
        switchToFunction(chat);
        break;
      case 21:
        switchToFunction(powerup);
        break;
      case 13:
        switchToFunction(instance);
        break;
      case 14:
        switchToFunction(thief);
        break;
      case 18:
        switchToFunction(activities);
        break;
      case 17:
        switchToFunction(expBook);
        break;
      case 19:
        switchToFunction(escort);
        break;
      case 2:
        switchToFunction(battle);
        break;
      case 3:
        switchToFunction(arena);
        break;
      case 24:
        switchToFunction(camp);
        break;
      case 6:
        switchToFunction(stage);
        break;
      case 7:
        switchToFunction(hunt);
        break;
      case 5:
        switchToFunction(farm);
        break;
      case 4:
        switchToFunction(recruitFunction);
        break;
      case 23:
        switchToFunction(guildFunction);
        break;
      case 1:
        switchToFunction(home);
        break;
      case 22:
        switchToFunction(friendFunction);
      case 9:
      case 12:
      }
      if (GuideQueue.hasPendingGuide(false))
        StageData.onFunctionSwitched(functionId);
      // Plays the effect named after the id, for example "Function_18" for the activity screen.
      EffectManager.getInstance().play("Function_" + functionId);
    }
  }

  public static StageFunction getStage() {
    return stage;
  }

  /**
   * Returns the elite stage only while it is current, and the normal stage otherwise.
   */
  public static StageFunction getStageCurr() {
    return currentFunction == eliteStage ? eliteStage : stage;
  }

  public static HuntFunction getHunt() {
    return hunt;
  }

  public static HomeFunction getHome() {
    return home;
  }

  public static TransitionFunction getLoadBattle() {
    return loadbattle;
  }

  public static com.galvoria.brave.BattleScreen getBattle() {
    return battle;
  }

  public static RecruitFunction getRecruitFunction() {
    return recruitFunction;
  }

  public static FarmScreen getFarm() {
    return farm;
  }

  public static OpeningScene getOpeningFunction() {
    return opening;
  }

  public static InstanceStageFunction getInstanceFunction() {
    return instance;
  }

  public static LoadingFunction getLoading() {
    return loading;
  }

  public static LogoFunction getLogo() {
    return logo;
  }

  public static ServerBreakFunction getRelogin() {
    return relogin;
  }

  public static ArenaFunction getArenaFunction() {
    return arena;
  }

  public static CampData getCampFunction() {
    return camp;
  }

  public static ChatFunction getChatFunction() {
    return chat;
  }

  public static PowerUpFunction getPowerUpFunction() {
    return powerup;
  }

  public static EscortPage getEscortFunction() {
    return escort;
  }

  public static ThiefFunction getThiefFunction() {
    return thief;
  }

  public static LotteryFunction getLotteryFunction() {
    return lottery;
  }

  public static ExpInjectFunction getExpBookFunction() {
    return expBook;
  }

  public static FriendFunction getFriendFunction() {
    return friendFunction;
  }

  public static GuildFunction getGuildFunction() {
      return guildFunction;
    }

  public static List getOpenFunctions() {
    return openFunctions;
  }

  public static StageFunction getEliteStage() {
    return eliteStage;
  }

  public static StageIntroFunction getStageIntro() {
    return stageIntro;
  }

  public static ActivityFunction getActivityFunction() {
    return activities;
  }

  public static void setCurrGameFunction(GameFunction currentFunction) {
    GameFunction.currentFunction = currentFunction;
  }

  public static GameFunction getCurrentFunction() {
    return currentFunction;
  }

  /**
   * Maps a guide type to its screen; types without a case return null.
   */
  public static GameFunction getCurGuideFunction(int type) {
    GameFunction guideFunction = null;

    switch (type) {
    case 1:
      guideFunction = home;
      break;
    case 3:
      guideFunction = arena;
      break;
    case 17:
      guideFunction = expBook;
      break;
    case 6:
      guideFunction = stage;
      break;
    case 7:
      guideFunction = hunt;
      break;
    case 18:
      guideFunction = activities;
      break;
    case 5:
      guideFunction = farm;
      break;
    case 4:
      guideFunction = recruitFunction;
      break;
    case 14:
      guideFunction = thief;
      break;
    case 19:
      guideFunction = escort;
    case 2:
    case 8:
    case 9:
    case 10:
    case 11:
    case 12:
    case 13:
    case 15:
    case 16:
    }

    return guideFunction;
  }

  public static void cycleFunction() {
    if (currentFunction != null)
      currentFunction.cycle();
  }

  public static void showBottomNav()
  {
    SceneHelper.getInstance().showTopBar(true, false, false);
    SceneHelper.getInstance().showBottomBar(true, false, false);
    SceneHelper.getInstance().overlay.setMode(1);
  }

  /**
   * Until the scene is ready, the whole 480 by 800 area is painted black instead of the current
   * screen.
   */
  public static void paintFunction(Graphics graphics)
  {
    if (SceneHelper.getInstance().isSceneReady()) {
      if (currentFunction != null)
        currentFunction.paint(graphics);
    }
    else {
      graphics.setColor(0);
      graphics.fillRect(0, 0, 480, 800);
    }
  }

  /**
   * Default hooks that subclasses may override: exit allowed, notifications allowed, no pending
   * notify.
   */
  public boolean responseExit()
  {
    return true;
  }

  public boolean allowNotify()
  {
    return true;
  }

  public boolean hasNotify()
  {
    return false;
  }

  public int getFunctionId()
  {
    return this.functionId;
  }
}
