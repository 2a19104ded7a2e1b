/*
 * Gives each numeric identifier a field name, so other code can refer to the number by that name
 * instead of writing the literal. Every member is a public static final int set from a literal,
 * which makes each one a compile-time constant. Using classes copy the value into themselves when
 * they are compiled, and reading a field does not run this class's initialisation. There are no
 * methods, no mutable state and no required call order. Fields are listed by name, while their
 * values follow no such order, so related numbers can sit far apart in the listing.
 */
package app.res;

/**
 * Holds only constants, and since the class is final it cannot be subclassed. Each field is a
 * constant variable, so javac puts its number straight into any caller's bytecode. If a value here
 * changes, every class that reads it must be recompiled, or it keeps the old number. Being plain
 * int, any field can serve as a switch case label. Nothing checks that a caller passes one of
 * these fields rather than some other int.
 */
public final class ResourceIds {
	/**
	 * Names are sorted by character code, which puts capitalised names before lowercase ones. This
	 * spelling sorts ahead of AbstractUnit because 'k' (107) comes before 't' (116). The 21 fields
	 * from here through AbstractUnit_uniqueAttact use each value from 2131296814 to 2131296834
	 * exactly once, in an order unrelated to their names. So a new field's number cannot be
	 * inferred from where it sits in the list.
	 */
	public static final int AbstrackUnit_Break = 2131296823;
	public static final int AbstractUnit_Action = 2131296830;
	public static final int AbstractUnit_Dogeg = 2131296826;
	public static final int AbstractUnit_Fate = 2131296832;
	public static final int AbstractUnit_Health = 2131296828;
	public static final int AbstractUnit_Hit = 2131296822;
	public static final int AbstractUnit_Kill = 2131296824;
	public static final int AbstractUnit_Level = 2131296829;
	public static final int AbstractUnit_MagicDef = 2131296833;
	public static final int AbstractUnit_Parry = 2131296827;
	public static final int AbstractUnit_Rage = 2131296831;
	public static final int AbstractUnit_Resilience = 2131296825;
	public static final int AbstractUnit_ShortEquip = 2131296834;
	/**
	 * AbstractUnit_SkillDef (2131296820) sorts above the lowercase-suffixed fields of the same
	 * prefix, because 'S' is 83 and the lowercase letters start at 97. Keep that in mind when
	 * looking for a name by its case-folded spelling.
	 */
	public static final int AbstractUnit_SkillDef = 2131296820;
	public static final int AbstractUnit_critical = 2131296821;
	public static final int AbstractUnit_hp = 2131296815;
	/**
	 * AbstractUnit_magicAtk (2131296818) and AbstractUnit_magicAttact on the next line
	 * (2131296816) differ in value despite the shared stem. Choose the field by its exact name,
	 * since the two cannot be swapped.
	 */
	public static final int AbstractUnit_magicAtk = 2131296818;
	public static final int AbstractUnit_magicAttact = 2131296816;
	public static final int AbstractUnit_powerDef = 2131296819;
	public static final int AbstractUnit_unique = 2131296814;
	public static final int AbstractUnit_uniqueAttact = 2131296817;
	/**
	 * ArenaFuncticon_arenaTimes is placed before the ArenaFunction fields because "Functic" sorts
	 * before "Functio". Together with them, the thirteen fields down to ArenaFunction_arenaWinRate
	 * fill 2131296678 to 2131296690, one value each.
	 */
	public static final int ArenaFuncticon_arenaTimes = 2131296689;
	public static final int ArenaFunction_RankTitle = 2131296690;
	public static final int ArenaFunction_Rule = 2131296678;
	public static final int ArenaFunction_arenaFreeCount = 2131296687;
	public static final int ArenaFunction_arenaGetNow = 2131296685;
	public static final int ArenaFunction_arenaPayCount = 2131296688;
	public static final int ArenaFunction_arenaPvptimes = 2131296686;
	public static final int ArenaFunction_arenaRank = 2131296681;
	public static final int ArenaFunction_arenaRankNow = 2131296679;
	public static final int ArenaFunction_arenaRankTo = 2131296682;
	public static final int ArenaFunction_arenaRankToo = 2131296683;
	public static final int ArenaFunction_arenaStraight = 2131296680;
	public static final int ArenaFunction_arenaWinRate = 2131296684;
	/**
	 * These three ArenaFunction fields take 2131296857 to 2131296859, a block apart from the
	 * 2131296678 to 2131296690 run above. So shared prefixes do not mean neighbouring numbers.
	 */
	public static final int ArenaFunction_playerLevel = 2131296857;
	public static final int ArenaFunction_straightwin = 2131296859;
	public static final int ArenaFunction_totalPower = 2131296858;
	/**
	 * The six BattleFilm fields here, plus BattleFime_startMovePst below them, fill 2131296783 to
	 * 2131296789. BattleFilm_moveBattle is the exception, at 2131296867 outside that run.
	 * BattleFime sorts after BattleFilm because its third-to-last letter 'm' (109) is greater than
	 * 'l' (108).
	 */
	public static final int BattleFilm_actionID = 2131296788;
	public static final int BattleFilm_attact = 2131296786;
	public static final int BattleFilm_attactEnd = 2131296789;
	public static final int BattleFilm_attactStart = 2131296787;
	public static final int BattleFilm_attactTargetPst = 2131296784;
	public static final int BattleFilm_endMoveAttact = 2131296785;
	public static final int BattleFilm_moveBattle = 2131296867;
	public static final int BattleFime_startMovePst = 2131296783;
	/**
	 * Battle_msg through Battle_msgTwo take 2131296777 to 2131296780 in the order msg, msgLose,
	 * msgTwo, msgThree. By name, msgThree (2131296780) is listed before msgTwo (2131296779), since
	 * 'h' sorts before 'w'. Battle_vipLevel at 2131296782 is one step above Bttle_skip
	 * (2131296781), which name order places further down.
	 */
	public static final int Battle_msg = 2131296777;
	public static final int Battle_msgLose = 2131296778;
	public static final int Battle_msgThree = 2131296780;
	public static final int Battle_msgTwo = 2131296779;
	public static final int Battle_vipLevel = 2131296782;
	public static final int BlessPanel_plsPutAttrStone = 2131296588;
	public static final int BlessPanel_rate = 2131296589;
	/**
	 * Btn_back (2131296587) and Btn_close (2131296586) are adjacent numbers, but Btn_ok is
	 * 2131296982, far from both. A Btn_ prefix does not mean nearby numbers.
	 */
	public static final int Btn_back = 2131296587;
	public static final int Btn_close = 2131296586;
	public static final int Btn_ok = 2131296982;
	public static final int Bttle_skip = 2131296781;
	/**
	 * The nine BugFeedback fields other than BugFeedback_back fill 2131296951 to 2131296959.
	 * BugFeedback_back alone sits at 2131296981.
	 */
	public static final int BugFeedback_back = 2131296981;
	public static final int BugFeedback_cancel = 2131296956;
	public static final int BugFeedback_confirm = 2131296955;
	public static final int BugFeedback_detil = 2131296952;
	public static final int BugFeedback_netwrong = 2131296958;
	public static final int BugFeedback_prompt = 2131296959;
	public static final int BugFeedback_prompttitle = 2131296954;
	public static final int BugFeedback_send = 2131296953;
	public static final int BugFeedback_title = 2131296951;
	public static final int BugFeedback_wait = 2131296957;
	public static final int Button_button = 2131296590;
	public static final int BuyCondition_honorTitle = 2131296638;
	/**
	 * BuyCondition_honorTitle and the BuyPrice fields take 2131296638 to 2131296643, except
	 * BuyPrice_copperCoin at 2131296869. So the currency-named fields do not form one numeric run.
	 */
	public static final int BuyPrice_copperCoin = 2131296869;
	public static final int BuyPrice_credit = 2131296639;
	public static final int BuyPrice_crystal = 2131296641;
	public static final int BuyPrice_goldCoin = 2131296640;
	public static final int BuyPrice_physicalpower = 2131296643;
	public static final int BuyPrice_token = 2131296642;
	public static final int ChatFunction_insert = 2131296774;
	/**
	 * ChatUI_contentTitle, ChatUI_cooldown, ChatUI_noEmptyMsg and ChatUI_toolong take 2131296582
	 * to 2131296585. ChatUI_nullText is at 2131296676, and chatUI_label, with a lowercase first
	 * letter, is listed much further down at 2131296983.
	 */
	public static final int ChatUI_contentTitle = 2131296582;
	public static final int ChatUI_cooldown = 2131296584;
	public static final int ChatUI_noEmptyMsg = 2131296583;
	public static final int ChatUI_nullText = 2131296676;
	public static final int ChatUI_toolong = 2131296585;
	/**
	 * The Chat_ fields split into two numeric groups. Chat_sys, Chat_private, Chat_secretlyTalk,
	 * Chat_loadingItem and Chat_say fall in 2131296621 to 2131296625, Chat_world and Chat_team sit
	 * at 2131296648 and 2131296649, and the others fall in 2131296870 to 2131296878.
	 */
	public static final int Chat_cancel = 2131296870;
	public static final int Chat_channel = 2131296872;
	public static final int Chat_content = 2131296878;
	public static final int Chat_guild = 2131296877;
	public static final int Chat_loadingItem = 2131296624;
	public static final int Chat_private = 2131296622;
	public static final int Chat_privateTo = 2131296876;
	public static final int Chat_region = 2131296875;
	public static final int Chat_say = 2131296625;
	public static final int Chat_secretlyTalk = 2131296623;
	public static final int Chat_selectEmote = 2131296874;
	public static final int Chat_selectItem = 2131296873;
	public static final int Chat_send = 2131296871;
	public static final int Chat_sys = 2131296621;
	public static final int Chat_team = 2131296649;
	public static final int Chat_world = 2131296648;
	public static final int CommonProcessor_NotifyDisconnect = 2131296862;
	public static final int CommonProcessor_acceptTask = 2131296610;
	public static final int CommonProcessor_army = 2131296806;
	public static final int CommonProcessor_exp = 2131296805;
	public static final int CommonProcessor_getExp = 2131296807;
	/**
	 * CommonProcessor_log0 and CommonProcessor_log1 are consecutive (2131296800, 2131296801), and
	 * CommonProcessor_msg follows at 2131296802. CommonProcessor_NotifyDisconnect (2131296862)
	 * sorts first among them only because 'N' is an uppercase letter.
	 */
	public static final int CommonProcessor_log0 = 2131296800;
	public static final int CommonProcessor_log1 = 2131296801;
	public static final int CommonProcessor_money = 2131296804;
	public static final int CommonProcessor_msg = 2131296802;
	public static final int CommonProcessor_newMail = 2131296611;
	public static final int CommonProcessor_up = 2131296925;
	public static final int CommonProcessor_vip_msg = 2131296803;
	public static final int DebugVM_msg = 2131296837;
	public static final int DebugVM_throw = 2131296836;
	/**
	 * The five DragonBallPanel fields fill 2131296744 to 2131296748. By value they run vipRateMsg,
	 * vipTotalMsg, dragonBallMsg, addExp, expTimeMax, an order different from the listing.
	 */
	public static final int DragonBallPanel_addExp = 2131296747;
	public static final int DragonBallPanel_dragonBallMsg = 2131296746;
	public static final int DragonBallPanel_expTimeMax = 2131296748;
	public static final int DragonBallPanel_vipRateMsg = 2131296744;
	public static final int DragonBallPanel_vipTotalMsg = 2131296745;
	/**
	 * EquipUpgradePanel_vip (2131296754) and EquipUpgradePanel_vip3 (2131296764) are ten apart, so
	 * the digit suffix does not give an offset. Equip_Upgrade_Level below sorts after all of these
	 * because '_' (95) is greater than 'U' (85).
	 */
	public static final int EquipUpgradePanel_VipDesc = 2131296752;
	public static final int EquipUpgradePanel_blueEq = 2131296944;
	public static final int EquipUpgradePanel_blueMsg = 2131296946;
	public static final int EquipUpgradePanel_clean = 2131296763;
	public static final int EquipUpgradePanel_eqMsg = 2131296945;
	public static final int EquipUpgradePanel_flying = 2131296749;
	public static final int EquipUpgradePanel_force = 2131296753;
	public static final int EquipUpgradePanel_loading = 2131296750;
	public static final int EquipUpgradePanel_msg = 2131296761;
	public static final int EquipUpgradePanel_msgPlayer = 2131296762;
	public static final int EquipUpgradePanel_noMoney = 2131296760;
	public static final int EquipUpgradePanel_pay = 2131296756;
	public static final int EquipUpgradePanel_prob = 2131296751;
	public static final int EquipUpgradePanel_time = 2131296757;
	public static final int EquipUpgradePanel_upSucMsg = 2131296950;
	public static final int EquipUpgradePanel_upgrade = 2131296759;
	public static final int EquipUpgradePanel_uptimes = 2131296863;
	public static final int EquipUpgradePanel_vip = 2131296754;
	public static final int EquipUpgradePanel_vip3 = 2131296764;
	public static final int EquipUpgradePanel_vipLock = 2131296755;
	public static final int EquipUpgradePanel_vipTime = 2131296758;
	public static final int Equip_Upgrade_Level = 2131296921;
	/**
	 * The fourteen FarmFunction fields other than FarmFunction_waiting fill 2131296691 to
	 * 2131296704, one value each. FarmFunction_waiting is at 2131296864.
	 */
	public static final int FarmFunction_MessageDialogFunction = 2131296692;
	public static final int FarmFunction_Mostplant = 2131296695;
	public static final int FarmFunction_UpField = 2131296691;
	public static final int FarmFunction_buy = 2131296693;
	public static final int FarmFunction_buyAndGains = 2131296703;
	public static final int FarmFunction_exp = 2131296698;
	public static final int FarmFunction_freeAugmentField = 2131296704;
	public static final int FarmFunction_freeTree = 2131296694;
	public static final int FarmFunction_isMakeField = 2131296702;
	public static final int FarmFunction_money = 2131296699;
	public static final int FarmFunction_plantTreeFinish = 2131296697;
	public static final int FarmFunction_plantTreeGetExp = 2131296700;
	public static final int FarmFunction_plantTreeGetMoney = 2131296701;
	public static final int FarmFunction_plantTreeMoney = 2131296696;
	public static final int FarmFunction_waiting = 2131296864;
	/**
	 * FateExp (2131296861), Fate_ExpValue (2131296842) and the lowercase fate_exp further down
	 * (2131297011) have near-identical names but three different values. FateExp sorts before
	 * Fate_ExpValue because 'E' (69) is less than '_' (95).
	 */
	public static final int FateExp = 2131296861;
	public static final int Fate_ExpValue = 2131296842;
	public static final int FightPower = 2131296860;
	/**
	 * The GTVM fields sort ahead of Gain_ because uppercase 'T' (84) comes before lowercase 'a'
	 * (97). GTVM_sendSMS1 to GTVM_sendSMS3 are consecutive at 2131296671 to 2131296673, so the
	 * digit matches the offset from 2131296670 here. That link holds only while the literals stay
	 * as written.
	 */
	public static final int GTVM_SendAdd = 2131296838;
	public static final int GTVM_SendContent = 2131296839;
	public static final int GTVM_finish = 2131296667;
	public static final int GTVM_log = 2131296840;
	public static final int GTVM_logEx = 2131296841;
	public static final int GTVM_sendSMS1 = 2131296671;
	public static final int GTVM_sendSMS2 = 2131296672;
	public static final int GTVM_sendSMS3 = 2131296673;
	/**
	 * The four Gain_ fields fill 2131297004 to 2131297007. By value the order is crystal, money,
	 * energy, credit, which is not their name order.
	 */
	public static final int Gain_credit = 2131297007;
	public static final int Gain_crystal = 2131297004;
	public static final int Gain_energy = 2131297006;
	public static final int Gain_money = 2131297005;
	public static final int GameItemPanel_level = 2131296856;
	public static final int GameItem_ActorLevel = 2131296846;
	public static final int GameItem_buy = 2131296843;
	public static final int GameItem_downloadingInfo = 2131296644;
	public static final int GameItem_dress = 2131296845;
	public static final int GameItem_find_noOpen = 2131296847;
	public static final int GameItem_shenWang = 2131296844;
	public static final int GameItem_totalNoUse = 2131296923;
	public static final int GameItem_totalUse = 2131296922;
	public static final int GameItem_use = 2131296924;
	public static final int GameItem_viewSpecific = 2131296645;
	/**
	 * The nineteen General_ fields fill 2131296879 to 2131296897 with no gaps or repeats.
	 * General_level has the lowest of them, 2131296879, and General_pet the highest, 2131296897.
	 */
	public static final int General_and = 2131296882;
	public static final int General_close = 2131296883;
	public static final int General_de = 2131296884;
	public static final int General_gender = 2131296885;
	public static final int General_grid = 2131296886;
	public static final int General_hour = 2131296887;
	public static final int General_letter = 2131296880;
	public static final int General_level = 2131296879;
	public static final int General_min = 2131296881;
	public static final int General_need = 2131296888;
	public static final int General_nowLoading = 2131296889;
	public static final int General_number = 2131296890;
	public static final int General_pet = 2131296897;
	public static final int General_plsWait = 2131296896;
	public static final int General_point = 2131296894;
	public static final int General_price = 2131296895;
	public static final int General_sec = 2131296893;
	public static final int General_sys = 2131296892;
	public static final int General_sysMsg = 2131296891;
	/**
	 * The GetItem fields fall in two bands, 2131296600 to 2131296605 and 2131296790 to 2131296798,
	 * with GetItem_getitem alone at 2131296666. For example, GetItem_money is 2131296790 and
	 * GetItem_getMoney is 2131296791.
	 */
	public static final int GetItem_cash = 2131296797;
	public static final int GetItem_exp = 2131296604;
	public static final int GetItem_getCash = 2131296798;
	public static final int GetItem_getMoney = 2131296791;
	public static final int GetItem_getPower = 2131296796;
	public static final int GetItem_getReputation = 2131296794;
	public static final int GetItem_getitem = 2131296666;
	public static final int GetItem_learnMate = 2131296602;
	public static final int GetItem_lose = 2131296605;
	public static final int GetItem_money = 2131296790;
	public static final int GetItem_newTitle = 2131296601;
	public static final int GetItem_power = 2131296795;
	public static final int GetItem_reputation = 2131296793;
	public static final int GetItem_taskProgress = 2131296600;
	public static final int GetItem_uGot = 2131296603;
	public static final int GetItem_vip = 2131296792;
	public static final int GetPrizeMenuItem_GetComp = 2131296914;
	public static final int GridMenuUI_noOpen = 2131296850;
	/**
	 * The seventeen fields from HuntFateBag_Duplicate to HuntFateBat_NotEnoughFate fill 2131296964
	 * to 2131296980, one value each. HuntFateBat_NotEnoughFate is counted in that run at
	 * 2131296966, and it sorts after the HuntFateBag names because 't' follows 'g'.
	 */
	public static final int HuntFateBag_Duplicate = 2131296972;
	public static final int HuntFateBag_EatAll = 2131296967;
	public static final int HuntFateBag_EatHigh = 2131296976;
	public static final int HuntFateBag_EatLevelUp = 2131296978;
	public static final int HuntFateBag_EatLow = 2131296977;
	public static final int HuntFateBag_Eating = 2131296980;
	public static final int HuntFateBag_Equip = 2131296968;
	public static final int HuntFateBag_EquipFull = 2131296969;
	public static final int HuntFateBag_EquipWait = 2131296970;
	public static final int HuntFateBag_ExtendBag = 2131296964;
	public static final int HuntFateBag_Full = 2131296975;
	public static final int HuntFateBag_LevelUp = 2131296979;
	public static final int HuntFateBag_NotEnoughLevel = 2131296971;
	public static final int HuntFateBag_Unload = 2131296973;
	public static final int HuntFateBag_UnloadWait = 2131296974;
	public static final int HuntFateBag_fatepower = 2131296965;
	public static final int HuntFateBat_NotEnoughFate = 2131296966;
	/**
	 * The HuntFunction fields fall in three bands: 2131296705 to 2131296711, then
	 * HuntFunction_needMoney and HuntFunction_gridFullMsg at 2131296926 and 2131296927, then
	 * HuntFunction_NotEnoughMoney and HuntFunction_placeFull at 2131296960 and 2131296961.
	 */
	public static final int HuntFunction_NotEnoughMoney = 2131296960;
	public static final int HuntFunction_gridFullMsg = 2131296927;
	public static final int HuntFunction_message = 2131296710;
	public static final int HuntFunction_messageTwo = 2131296711;
	public static final int HuntFunction_needMoney = 2131296926;
	public static final int HuntFunction_openHuntFunction = 2131296705;
	public static final int HuntFunction_placeFull = 2131296961;
	public static final int HuntFunction_receive = 2131296708;
	public static final int HuntFunction_receiveTotal = 2131296709;
	public static final int HuntFunction_sale = 2131296706;
	public static final int HuntFunction_saleTotal = 2131296707;
	public static final int IgbCreator_btnBack = 2131296677;
	/**
	 * The five ListPanel fields fill 2131296765 to 2131296769, and the two LoadingScreen fields
	 * continue the count at 2131296770 and 2131296771. Nearby prefixes can therefore share one run
	 * of values.
	 */
	public static final int ListPanel_exp = 2131296766;
	public static final int ListPanel_level = 2131296767;
	public static final int ListPanel_noPlayed = 2131296769;
	public static final int ListPanel_notPlant = 2131296765;
	public static final int ListPanel_played = 2131296768;
	public static final int LoadingFunction_temp = 2131296855;
	public static final int LoadingScreen_loading = 2131296771;
	public static final int LoadingScreen_tip = 2131296770;
	/**
	 * The four LogoFunction fields fill 2131296712 to 2131296715 in the order clickStartGame,
	 * version, account, sysMsg.
	 */
	public static final int LogoFunction_account = 2131296714;
	public static final int LogoFunction_clickStartGame = 2131296712;
	public static final int LogoFunction_sysMsg = 2131296715;
	public static final int LogoFunction_version = 2131296713;
	public static final int MateInfo_canNotMate = 2131296627;
	public static final int MateInfo_mate = 2131296626;
	/**
	 * The MatingPanel fields come in three value bands. MatingPanel_title and MatingPanel_mate are
	 * 2131296591 and 2131296592, most others lie in 2131296650 to 2131296665, and
	 * MatingPanel_canUse is 2131296898. MatingPanel_suffname1 to suffname4 are consecutive from
	 * 2131296655, so suffnameN equals 2131296654 plus N for N from 1 to 4.
	 */
	public static final int MatingPanel_AssPet = 2131296665;
	public static final int MatingPanel_MainPet = 2131296664;
	public static final int MatingPanel_Materials = 2131296663;
	public static final int MatingPanel_canUse = 2131296898;
	public static final int MatingPanel_caninherit = 2131296661;
	public static final int MatingPanel_choiceAssPet = 2131296660;
	public static final int MatingPanel_choiceMainPet = 2131296659;
	public static final int MatingPanel_except = 2131296652;
	public static final int MatingPanel_mate = 2131296592;
	public static final int MatingPanel_needMaterials = 2131296662;
	public static final int MatingPanel_outside = 2131296653;
	public static final int MatingPanel_petUpgrade = 2131296650;
	public static final int MatingPanel_star = 2131296654;
	public static final int MatingPanel_suffname1 = 2131296655;
	public static final int MatingPanel_suffname2 = 2131296656;
	public static final int MatingPanel_suffname3 = 2131296657;
	public static final int MatingPanel_suffname4 = 2131296658;
	public static final int MatingPanel_title = 2131296591;
	public static final int MatingPanel_upgrade = 2131296651;
	/**
	 * The four MessageDialog fields fill 2131296740 to 2131296743, with MessageDialog_VIPPay the
	 * highest at 2131296743, even though 'V' makes it sort first.
	 */
	public static final int MessageDialog_VIPPay = 2131296743;
	public static final int MessageDialog_msg = 2131296740;
	public static final int MessageDialog_msgPay = 2131296741;
	public static final int MessageDialog_notPay = 2131296742;
	public static final int NetPlayerInfoUI_level = 2131296899;
	/**
	 * By value the NewStage fields run the (2131296606), layer (2131296607), round (2131296608).
	 * Name order lists them layer, round, the.
	 */
	public static final int NewStage_layer = 2131296607;
	public static final int NewStage_round = 2131296608;
	public static final int NewStage_the = 2131296606;
	public static final int PetDetailUI_skill = 2131296903;
	/**
	 * Pet_armored and Pet_armored2 are consecutive (2131296900, 2131296901), and Pet_weapon
	 * follows at 2131296902. Pet_armor, by contrast, is 2131296628, despite the shared stem with
	 * Pet_armored.
	 */
	public static final int Pet_accessories = 2131296629;
	public static final int Pet_armor = 2131296628;
	public static final int Pet_armored = 2131296900;
	public static final int Pet_armored2 = 2131296901;
	public static final int Pet_happy = 2131296633;
	public static final int Pet_plsLoad = 2131296630;
	public static final int Pet_race = 2131296632;
	public static final int Pet_select = 2131296631;
	public static final int Pet_weapon = 2131296902;
	/**
	 * PlayerPrizeMenuItem_get and get2 are consecutive (2131296928, 2131296929). The three
	 * Prize_Everyday fields fill 2131296918 to 2131296920 in the order title, next, tomorrow.
	 */
	public static final int PlayerPrizeMenuItem_get = 2131296928;
	public static final int PlayerPrizeMenuItem_get2 = 2131296929;
	public static final int Prize_Everyday_next = 2131296919;
	public static final int Prize_Everyday_title = 2131296918;
	public static final int Prize_Everyday_tomorrow = 2131296920;
	/**
	 * Thirteen of the RecruitFunction fields fill 2131296717 to 2131296729 exactly.
	 * RecruitFunction_fashu, RecruitFunction_wuli and RecruitFunction_xueliang lie apart at
	 * 2131296986, 2131296985 and 2131296984, and RecruitFunction_yizhaomu is 2131296962.
	 */
	public static final int RecruitFunction_NeedCreditLevel = 2131296727;
	public static final int RecruitFunction_fashu = 2131296986;
	public static final int RecruitFunction_halfImg = 2131296722;
	public static final int RecruitFunction_job = 2131296725;
	public static final int RecruitFunction_level = 2131296724;
	public static final int RecruitFunction_name = 2131296717;
	public static final int RecruitFunction_needMoney = 2131296728;
	public static final int RecruitFunction_notOpen = 2131296723;
	public static final int RecruitFunction_profession = 2131296718;
	public static final int RecruitFunction_recruit = 2131296720;
	public static final int RecruitFunction_recruitCondition = 2131296719;
	public static final int RecruitFunction_recruitCredit = 2131296726;
	public static final int RecruitFunction_recruiting = 2131296721;
	public static final int RecruitFunction_skill = 2131296729;
	public static final int RecruitFunction_wuli = 2131296985;
	public static final int RecruitFunction_xueliang = 2131296984;
	public static final int RecruitFunction_yizhaomu = 2131296962;
	/**
	 * The seven ReloginFunction fields fill 2131296937 to 2131296943. ReloginFunction_msg, msg2
	 * and msg3 are consecutive from 2131296938, so the digit is one more than the offset from
	 * ReloginFunction_msg.
	 */
	public static final int ReloginFunction_login = 2131296941;
	public static final int ReloginFunction_msg = 2131296938;
	public static final int ReloginFunction_msg2 = 2131296939;
	public static final int ReloginFunction_msg3 = 2131296940;
	public static final int ReloginFunction_notify = 2131296942;
	public static final int ReloginFunction_reLogin = 2131296943;
	public static final int ReloginFunction_serverBreak = 2131296937;
	/**
	 * The SigninupMenuItem fields fall in three bands: 2131296915 to 2131296917 for the two
	 * prizeday fields and GetPrize, 2131296930 to 2131296936, and 2131296947 to 2131296949 for
	 * noTimes, canGet and yilingqu.
	 */
	public static final int SigninupMenuItem_GetPrize = 2131296917;
	public static final int SigninupMenuItem_add = 2131296934;
	public static final int SigninupMenuItem_canGet = 2131296948;
	public static final int SigninupMenuItem_day = 2131296935;
	public static final int SigninupMenuItem_month = 2131296936;
	public static final int SigninupMenuItem_msg = 2131296930;
	public static final int SigninupMenuItem_noTimes = 2131296947;
	public static final int SigninupMenuItem_prizeday = 2131296915;
	public static final int SigninupMenuItem_prizeday_month = 2131296916;
	public static final int SigninupMenuItem_qiandao = 2131296932;
	public static final int SigninupMenuItem_rule = 2131296931;
	public static final int SigninupMenuItem_times = 2131296933;
	public static final int SigninupMenuItem_yilingqu = 2131296949;
	public static final int Skill_Desc = 2131296835;
	public static final int Spinner_clickInput = 2131296772;
	/**
	 * Ten of the StageFunction fields fill 2131296730 to 2131296739. StageFunction_needconsum and
	 * StageFunction_totalconsum sit together at 2131296865 and 2131296866, and
	 * StageFunction_resetTimeOver and StageFunction_tilibuzu are at 2131296913 and 2131296963.
	 */
	public static final int StageFunction_CompName = 2131296730;
	public static final int StageFunction_bagfull = 2131296736;
	public static final int StageFunction_enemy = 2131296735;
	public static final int StageFunction_level = 2131296737;
	public static final int StageFunction_loading = 2131296731;
	public static final int StageFunction_msg = 2131296738;
	public static final int StageFunction_needconsum = 2131296865;
	public static final int StageFunction_resetTimeOver = 2131296913;
	public static final int StageFunction_restartLevel = 2131296732;
	public static final int StageFunction_stagelevel = 2131296734;
	public static final int StageFunction_sysMsg = 2131296733;
	public static final int StageFunction_taskStage = 2131296739;
	public static final int StageFunction_tilibuzu = 2131296963;
	public static final int StageFunction_totalconsum = 2131296866;
	/**
	 * The four TaskCondition fields fill 2131296634 to 2131296637 in the order kill, accomplish,
	 * catch, later.
	 */
	public static final int TaskCondition_accomplish = 2131296635;
	public static final int TaskCondition_catch = 2131296636;
	public static final int TaskCondition_kill = 2131296634;
	public static final int TaskCondition_later = 2131296637;
	public static final int TaskPanel_reward = 2131296907;
	public static final int TaskPanel_role = 2131296773;
	/**
	 * The seven Tip_ fields fill 2131296593 to 2131296599. The Tool_ fields after them take
	 * 2131296612 to 2131296617, so the two prefixes are not adjacent in value.
	 */
	public static final int Tip_declareTip = 2131296594;
	public static final int Tip_downloading = 2131296593;
	public static final int Tip_prepareTip = 2131296595;
	public static final int Tip_removeTip = 2131296598;
	public static final int Tip_requestTip = 2131296597;
	public static final int Tip_startTip = 2131296596;
	public static final int Tip_waitTime = 2131296599;
	public static final int Tool_alter = 2131296617;
	public static final int Tool_copper = 2131296614;
	public static final int Tool_del = 2131296616;
	public static final int Tool_gold = 2131296612;
	public static final int Tool_imgFont = 2131296615;
	public static final int Tool_silver = 2131296613;
	/**
	 * UIManagerPanel_LoadError and UWAPHttpConnection_serverNoReply are consecutive (2131296647,
	 * 2131296646 in listing order). UWAPSegment_throw and UWAPSocketConnection_throw are
	 * consecutive at 2131296848 and 2131296849.
	 */
	public static final int UIManagerPanel_LoadError = 2131296647;
	public static final int UWAPHttpConnection_serverNoReply = 2131296646;
	public static final int UWAPSegment_throw = 2131296848;
	public static final int UWAPSocketConnection_throw = 2131296849;
	public static final int UnitProDetail_force = 2131296775;
	public static final int UnitProDetail_magic = 2131296776;
	/**
	 * The Utilities fields are scattered. Utilities_toWeb, Utilities_serverListError and
	 * Utilities_letter are at 2131296619, 2131296620 and 2131296618, and Utilities_wapURL through
	 * Utilities_downLoadPage are at 2131296668 to 2131296670. Utilities_million through
	 * Utilities_second fill 2131296808 to 2131296813, and Utilities_wapFansURL is 2131296908.
	 */
	public static final int Utilities_day = 2131296810;
	public static final int Utilities_downLoadPage = 2131296670;
	public static final int Utilities_hours = 2131296811;
	public static final int Utilities_letter = 2131296618;
	public static final int Utilities_million = 2131296808;
	public static final int Utilities_min = 2131296812;
	public static final int Utilities_money = 2131296809;
	public static final int Utilities_officialStr = 2131296669;
	public static final int Utilities_second = 2131296813;
	public static final int Utilities_serverListError = 2131296620;
	public static final int Utilities_toWeb = 2131296619;
	public static final int Utilities_wapFansURL = 2131296908;
	public static final int Utilities_wapURL = 2131296668;
	/**
	 * The four VipUI fields fill 2131296851 to 2131296854. WaitListUI_list1 to list4 fill
	 * 2131296909 to 2131296912, so listN equals 2131296908 plus N.
	 */
	public static final int VipUI_circle = 2131296853;
	public static final int VipUI_msg = 2131296852;
	public static final int VipUI_power = 2131296854;
	public static final int VipUI_vipButton = 2131296851;
	public static final int WaitListUI_list1 = 2131296909;
	public static final int WaitListUI_list2 = 2131296910;
	public static final int WaitListUI_list3 = 2131296911;
	public static final int WaitListUI_list4 = 2131296912;
	public static final int World_msg = 2131296799;
	public static final int World_reply = 2131296609;
	/**
	 * First name with a lowercase initial. It follows World_reply because lowercase letters (from
	 * 97) come after every uppercase one (up to 90). Its value, 2131296868, differs from
	 * dk_app_name (2131296256) further down.
	 */
	public static final int app_name = 2131296868;
	/**
	 * battle_buff (2131297125) sorts before battle_buff_info because a name that is a prefix of
	 * another comes first. By value the group runs info (2131297122), title (2131297123), info1
	 * (2131297124), then battle_buff.
	 */
	public static final int battle_buff = 2131297125;
	public static final int battle_buff_info = 2131297122;
	public static final int battle_buff_info1 = 2131297124;
	public static final int battle_buff_title = 2131297123;
	public static final int battlefail_tip = 2131297119;
	/**
	 * battleguide0 to battleguide2 are consecutive from 2131297129, so battleguideN equals
	 * 2131297129 plus N for N from 0 to 2.
	 */
	public static final int battleguide0 = 2131297129;
	public static final int battleguide1 = 2131297130;
	public static final int battleguide2 = 2131297131;
	/**
	 * The camp_ fields take values from 2131297029 to 2131297073, with gaps filled by campbtn_
	 * fields. camp_status1 to camp_status6 are consecutive from 2131297050, so camp_statusN equals
	 * 2131297049 plus N.
	 */
	public static final int camp_battleresult = 2131297069;
	public static final int camp_buff = 2131297040;
	public static final int camp_close = 2131297030;
	public static final int camp_count = 2131297029;
	public static final int camp_countbattle = 2131297067;
	public static final int camp_countjoin = 2131297065;
	public static final int camp_countwar = 2131297066;
	public static final int camp_inbattle = 2131297060;
	public static final int camp_info = 2131297073;
	public static final int camp_injoin = 2131297058;
	public static final int camp_inwait = 2131297064;
	public static final int camp_join_blue = 2131297033;
	public static final int camp_join_red = 2131297032;
	public static final int camp_joinfail = 2131297031;
	public static final int camp_rank = 2131297071;
	public static final int camp_rep = 2131297072;
	public static final int camp_resultblue = 2131297063;
	public static final int camp_resultred = 2131297062;
	public static final int camp_score = 2131297070;
	public static final int camp_scoreall = 2131297056;
	public static final int camp_status1 = 2131297050;
	public static final int camp_status2 = 2131297051;
	public static final int camp_status3 = 2131297052;
	public static final int camp_status4 = 2131297053;
	public static final int camp_status5 = 2131297054;
	public static final int camp_status6 = 2131297055;
	public static final int camp_turn = 2131297059;
	public static final int camp_turnersult = 2131297061;
	public static final int camp_waitbattle = 2131297068;
	public static final int camp_winall = 2131297057;
	/**
	 * The fifteen campbtn_ fields take each value from 2131297034 to 2131297049 except 2131297040.
	 * That value belongs to camp_buff above, which therefore sits by number between campbtn_buff1
	 * (2131297039) and campbtn_bufffull (2131297041).
	 */
	public static final int campbtn_award = 2131297035;
	public static final int campbtn_award1 = 2131297047;
	public static final int campbtn_award2 = 2131297048;
	public static final int campbtn_award3 = 2131297049;
	public static final int campbtn_battle = 2131297045;
	public static final int campbtn_buff = 2131297038;
	public static final int campbtn_buff1 = 2131297039;
	public static final int campbtn_bufffull = 2131297041;
	public static final int campbtn_hp = 2131297042;
	public static final int campbtn_hpfull = 2131297043;
	public static final int campbtn_hpp = 2131297044;
	public static final int campbtn_join = 2131297034;
	public static final int campbtn_me = 2131297046;
	public static final int campbtn_rank = 2131297036;
	public static final int campbtn_rep = 2131297037;
	public static final int charge_wait = 2131296716;
	public static final int chatUI_label = 2131296983;
	public static final int coming_soon = 2131297077;
	public static final int companion_condition = 2131297075;
	public static final int contactsList_alertStr = 2131296675;
	public static final int decrease = 2131297117;
	/**
	 * The dk_ fields form the largest group and the lowest numbers here, from dk_app_name at
	 * 2131296256 up to dk_userregister_licence at 2131296581. Ten values inside that span,
	 * 2131296568 to 2131296577, belong to the update-check fields listed further down instead.
	 */
	public static final int dk_account = 2131296259;
	public static final int dk_account_baidu_nobind_modify_tip = 2131296332;
	public static final int dk_account_bd_hint = 2131296397;
	public static final int dk_account_error = 2131296301;
	public static final int dk_account_hint = 2131296396;
	public static final int dk_account_logout = 2131296403;
	public static final int dk_account_manager_phone = 2131296407;
	public static final int dk_account_manager_phone_hint = 2131296408;
	public static final int dk_account_manager_phone_new_hint = 2131296409;
	public static final int dk_account_manager_title_text = 2131296400;
	public static final int dk_account_null = 2131296302;
	public static final int dk_account_sina_nobind_modify_tip = 2131296333;
	public static final int dk_account_text = 2131296390;
	public static final int dk_account_title = 2131296391;
	public static final int dk_account_with_colon = 2131296401;
	public static final int dk_alipay_cancel = 2131296561;
	public static final int dk_alipay_check_sign_failed = 2131296564;
	/**
	 * An example of name order differing from numeric order. The listing reads _10, _100, _30, _50
	 * because '1' sorts before '3', while the values run 2131296504 for _10, 2131296505 for _30,
	 * 2131296506 for _50 and 2131296507 for _100.
	 */
	public static final int dk_alipay_choose_amount_10 = 2131296504;
	public static final int dk_alipay_choose_amount_100 = 2131296507;
	public static final int dk_alipay_choose_amount_30 = 2131296505;
	public static final int dk_alipay_choose_amount_50 = 2131296506;
	public static final int dk_alipay_confirm_install_alipay = 2131296562;
	public static final int dk_alipay_confirm_install_hint = 2131296563;
	public static final int dk_alipay_ensure = 2131296560;
	public static final int dk_alipay_orderid_request_net_error_tip = 2131296567;
	public static final int dk_alipay_recharge_failure = 2131296510;
	public static final int dk_alipay_recharge_success = 2131296509;
	public static final int dk_alipay_remote_call_failed = 2131296566;
	/**
	 * dk_app_name (2131296256) and the app_name field above (2131296868) are separate constants,
	 * so the dk_ prefix changes which number is meant.
	 */
	public static final int dk_app_name = 2131296256;
	public static final int dk_back2game = 2131296529;
	public static final int dk_baidu_account_error = 2131296329;
	public static final int dk_bank_card = 2131296427;
	public static final int dk_bd_platform = 2131296394;
	public static final int dk_bdlgoin_error_tip_inputpassword = 2131296299;
	public static final int dk_bdlogin_error_tip_inputusername = 2131296298;
	public static final int dk_bdlogin_error_tip_inputverifycode = 2131296300;
	public static final int dk_bdpwd_error = 2131296324;
	public static final int dk_bdverifycode_error = 2131296325;
	public static final int dk_bind_phone_hint_1st = 2131296404;
	public static final int dk_bind_phone_hint_2nd = 2131296405;
	public static final int dk_bind_phone_hint_3rd = 2131296406;
	public static final int dk_btn_commit = 2131296360;
	public static final int dk_btn_gold_coin = 2131296441;
	public static final int dk_btn_next_step = 2131296364;
	public static final int dk_btn_string_back = 2131296444;
	public static final int dk_btn_string_bind_later = 2131296383;
	public static final int dk_btn_string_bind_now = 2131296382;
	public static final int dk_btn_string_bind_phone = 2131296351;
	public static final int dk_btn_string_change_verify_code = 2131296377;
	public static final int dk_btn_string_check_network = 2131296445;
	public static final int dk_btn_string_complete = 2131296366;
	public static final int dk_btn_string_confire_modify_pwd = 2131296372;
	public static final int dk_btn_string_exchange = 2131296442;
	public static final int dk_btn_string_exchange_account = 2131296350;
	public static final int dk_btn_string_get_verify_code = 2131296357;
	public static final int dk_btn_string_i_know = 2131296379;
	public static final int dk_btn_string_modify_phone = 2131296352;
	public static final int dk_btn_string_modify_pwd = 2131296353;
	public static final int dk_btn_string_pay = 2131296440;
	public static final int dk_btn_string_repay = 2131296443;
	/**
	 * dk_cancel (2131296285) and dk_confirm (2131296284) are adjacent numbers listed apart,
	 * because other dk_c names sort between them.
	 */
	public static final int dk_cancel = 2131296285;
	public static final int dk_charge_failure = 2131296534;
	public static final int dk_check_pwd_null = 2131296318;
	public static final int dk_choose_charge_mode = 2131296554;
	public static final int dk_click_cancel_update_download = 2131296578;
	public static final int dk_confirm = 2131296284;
	public static final int dk_credit_card = 2131296430;
	public static final int dk_current_account = 2131296433;
	public static final int dk_current_consume = 2131296446;
	public static final int dk_custom_service = 2131296532;
	public static final int dk_custom_service_dialnum = 2131296533;
	public static final int dk_customer_service_number = 2131296453;
	public static final int dk_customer_service_title = 2131296452;
	public static final int dk_default_game_name = 2131296414;
	public static final int dk_dial_tip = 2131296530;
	public static final int dk_et_string_account_or_phone = 2131296375;
	public static final int dk_et_string_pwd_rule = 2131296369;
	public static final int dk_et_string_verifycode_hint = 2131296359;
	public static final int dk_exchange = 2131296536;
	public static final int dk_exchange_failure = 2131296539;
	public static final int dk_exchange_fulltip = 2131296548;
	public static final int dk_exchange_least_money = 2131296543;
	public static final int dk_exchange_success = 2131296535;
	public static final int dk_exchange_tip = 2131296541;
	public static final int dk_exchange_username = 2131296557;
	public static final int dk_failure_choose = 2131296537;
	public static final int dk_find_pwd_hint = 2131296388;
	public static final int dk_find_wd = 2131296257;
	public static final int dk_forget_pwd_text = 2131296399;
	public static final int dk_free_register = 2131296263;
	public static final int dk_game_card = 2131296429;
	public static final int dk_get_verify_code_again = 2131296410;
	public static final int dk_hint_for_alipay = 2131296500;
	public static final int dk_imagview_contentdesc = 2131296580;
	public static final int dk_input_exchange_money = 2131296542;
	public static final int dk_input_exchange_money2 = 2131296549;
	public static final int dk_ku_bi_exchange = 2131296437;
	public static final int dk_ku_bi_payment = 2131296438;
	public static final int dk_kubi = 2131296540;
	public static final int dk_kubi_balance = 2131296434;
	public static final int dk_kubi_balance_account = 2131296435;
	public static final int dk_kubi_exchange = 2131296546;
	public static final int dk_last_pay_mode = 2131296448;
	public static final int dk_last_recharge_mode = 2131296450;
	public static final int dk_loading = 2131296387;
	public static final int dk_login = 2131296261;
	public static final int dk_login_duoku_title_text = 2131296395;
	public static final int dk_login_failed_and_try_later = 2131296327;
	public static final int dk_login_ing = 2131296344;
	public static final int dk_login_success = 2131296345;
	public static final int dk_login_with_baidu_account = 2131296264;
	public static final int dk_login_with_duoku_account = 2131296265;
	public static final int dk_logining = 2131296296;
	public static final int dk_merchandise_name = 2131296436;
	public static final int dk_mo9_card = 2131296431;
	public static final int dk_modify_nickname_interval_less_15days = 2131296323;
	public static final int dk_money_payable = 2131296432;
	public static final int dk_need_relogin = 2131296413;
	public static final int dk_net_disconnect = 2131296555;
	public static final int dk_net_error = 2131296412;
	public static final int dk_new_pwd_check_error = 2131296319;
	public static final int dk_new_pwd_null = 2131296317;
	public static final int dk_new_pwd_rule_error = 2131296316;
	public static final int dk_null_check = 2131296313;
	public static final int dk_other_pay_methods = 2131296531;
	public static final int dk_other_pay_mode = 2131296449;
	public static final int dk_other_recharge_mode = 2131296451;
	public static final int dk_password = 2131296260;
	public static final int dk_password_null = 2131296312;
	public static final int dk_password_rule_error = 2131296311;
	public static final int dk_pay_by_game_card = 2131296423;
	public static final int dk_pay_card = 2131296426;
	public static final int dk_pay_centre = 2131296422;
	public static final int dk_pay_mode_select = 2131296424;
	public static final int dk_pay_session_invalid = 2131296508;
	public static final int dk_paycenter_tip_correct_amount = 2131296559;
	public static final int dk_payment_notice = 2131296439;
	public static final int dk_payment_process_paying = 2131296565;
	public static final int dk_phone_send_login_success = 2131296338;
	public static final int dk_phone_send_msg_cannotsendsms = 2131296337;
	public static final int dk_phone_send_msg_noNetwork = 2131296336;
	public static final int dk_phone_send_msg_nosimcard = 2131296335;
	public static final int dk_phone_send_textmsg_default = 2131296334;
	public static final int dk_phone_with_colon = 2131296402;
	public static final int dk_phonenum_had_bind = 2131296322;
	public static final int dk_phonenum_null = 2131296321;
	public static final int dk_phonenum_rule_error = 2131296320;
	public static final int dk_pre_pwd_error = 2131296314;
	public static final int dk_pre_pwd_null = 2131296315;
	public static final int dk_prefecture_game_title = 2131296420;
	public static final int dk_prefecture_other_title = 2131296421;
	public static final int dk_processing_wait = 2131296545;
	public static final int dk_pwd_error = 2131296303;
	public static final int dk_pwd_login_hint = 2131296398;
	public static final int dk_pwd_null = 2131296304;
	public static final int dk_ratio_kubi = 2131296550;
	public static final int dk_recharge_card = 2131296425;
	public static final int dk_register_agreement_hint = 2131296348;
	public static final int dk_register_licence = 2131296349;
	public static final int dk_register_name_digits = 2131296411;
	public static final int dk_register_now = 2131296392;
	public static final int dk_register_phone = 2131296393;
	public static final int dk_register_pwd_hint = 2131296347;
	public static final int dk_register_username_hint = 2131296346;
	public static final int dk_reinput_exchange_money = 2131296544;
	public static final int dk_remember_login_state = 2131296258;
	public static final int dk_retry = 2131296556;
	public static final int dk_select_card_amount = 2131296454;
	public static final int dk_show_passord = 2131296354;
	public static final int dk_sms_all = 2131296342;
	/**
	 * dk_sms_cmcc, dk_sms_cucc and dk_sms_ctcc are consecutive at 2131296339 to 2131296341, with
	 * dk_sms_all at 2131296342 and dk_sms_strategy at 2131296343. Name order lists dk_sms_all
	 * first.
	 */
	public static final int dk_sms_cmcc = 2131296339;
	public static final int dk_sms_ctcc = 2131296341;
	public static final int dk_sms_cucc = 2131296340;
	public static final int dk_sms_strategy = 2131296343;
	/**
	 * The five dk_staus_bar fields fill 2131296415 to 2131296419. By value they run start,
	 * complete, failure, failure_retry, complete_toinstall.
	 */
	public static final int dk_staus_bar_complete = 2131296416;
	public static final int dk_staus_bar_complete_toinstall = 2131296419;
	public static final int dk_staus_bar_failure = 2131296417;
	public static final int dk_staus_bar_failure_retry = 2131296418;
	public static final int dk_staus_bar_start = 2131296415;
	public static final int dk_str_tip_bind_phone = 2131296331;
	public static final int dk_str_tip_modify_pass = 2131296330;
	public static final int dk_telnum = 2131296538;
	public static final int dk_text_register_licence = 2131296289;
	public static final int dk_thirdparty_login = 2131296579;
	public static final int dk_thirdparty_login_failure = 2131296297;
	public static final int dk_tip = 2131296552;
	/**
	 * dk_tip_alipay_tip_jinbiamount, its _1 and its _2 are consecutive at 2131296501 to
	 * 2131296503, and dk_tip_alipay_exchange_ratio is just below them at 2131296499.
	 */
	public static final int dk_tip_alipay_exchange_ratio = 2131296499;
	public static final int dk_tip_alipay_tip_jinbiamount = 2131296501;
	public static final int dk_tip_alipay_tip_jinbiamount1 = 2131296502;
	public static final int dk_tip_alipay_tip_jinbiamount2 = 2131296503;
	public static final int dk_tip_card_info_content = 2131296492;
	public static final int dk_tip_card_info_extend_mobile = 2131296493;
	public static final int dk_tip_card_info_extend_specity = 2131296495;
	public static final int dk_tip_card_info_extend_unicom = 2131296494;
	public static final int dk_tip_card_info_title = 2131296455;
	public static final int dk_tip_card_number = 2131296469;
	public static final int dk_tip_card_number_error = 2131296477;
	public static final int dk_tip_card_number_hint = 2131296471;
	public static final int dk_tip_card_pass = 2131296470;
	public static final int dk_tip_card_password_error = 2131296478;
	public static final int dk_tip_card_password_hint = 2131296472;
	public static final int dk_tip_choose_recharge_amount = 2131296497;
	public static final int dk_tip_choose_recharge_ratio = 2131296498;
	public static final int dk_tip_current_amount = 2131296447;
	public static final int dk_tip_exchange_amount = 2131296456;
	public static final int dk_tip_exchange_amount_most = 2131296460;
	public static final int dk_tip_exchange_fail = 2131296462;
	public static final int dk_tip_exchange_gold_amount = 2131296457;
	public static final int dk_tip_exchange_gold_number = 2131296458;
	public static final int dk_tip_exchange_gold_success = 2131296459;
	public static final int dk_tip_exchange_no_enough = 2131296463;
	public static final int dk_tip_exchange_rate = 2131296461;
	public static final int dk_tip_game_card_number_hint = 2131296475;
	public static final int dk_tip_game_card_please_select = 2131296464;
	/**
	 * dk_tip_hisotry_recharge (2131296525) is listed before the dk_tip_history fields because
	 * "hiso" sorts before "hist". Searching for "history" alone will not find it.
	 */
	public static final int dk_tip_hisotry_recharge = 2131296525;
	public static final int dk_tip_history_failed = 2131296522;
	public static final int dk_tip_history_none = 2131296512;
	public static final int dk_tip_history_none_extend = 2131296514;
	public static final int dk_tip_history_ongoing = 2131296523;
	public static final int dk_tip_history_ongoing_info = 2131296526;
	public static final int dk_tip_history_order_id = 2131296516;
	public static final int dk_tip_history_order_id_extend = 2131296519;
	public static final int dk_tip_history_order_status = 2131296520;
	public static final int dk_tip_history_pay_method = 2131296515;
	public static final int dk_tip_history_recharge_amount = 2131296517;
	public static final int dk_tip_history_recharge_method = 2131296518;
	public static final int dk_tip_history_retry_load = 2131296521;
	public static final int dk_tip_history_status = 2131296511;
	public static final int dk_tip_history_success = 2131296513;
	public static final int dk_tip_history_use = 2131296524;
	public static final int dk_tip_input_card_number = 2131296467;
	public static final int dk_tip_input_card_password = 2131296468;
	public static final int dk_tip_is_not_pay = 2131296485;
	public static final int dk_tip_kubi_pay_info = 2131296491;
	public static final int dk_tip_mobile_card_number_hint = 2131296473;
	public static final int dk_tip_mobile_card_password_hint = 2131296474;
	public static final int dk_tip_pay_dialog_all_amount = 2131296482;
	public static final int dk_tip_pay_dialog_good_price = 2131296483;
	public static final int dk_tip_pay_dialog_kubi_save = 2131296484;
	public static final int dk_tip_payment_abort = 2131296476;
	public static final int dk_tip_payment_error = 2131296479;
	public static final int dk_tip_payment_fail = 2131296465;
	public static final int dk_tip_payment_network_error = 2131296488;
	public static final int dk_tip_payment_network_time_out = 2131296489;
	public static final int dk_tip_payment_other_error = 2131296487;
	public static final int dk_tip_payment_success = 2131296466;
	public static final int dk_tip_payment_webview_generic_error = 2131296490;
	public static final int dk_tip_progress_get_info = 2131296480;
	public static final int dk_tip_progress_pay_info = 2131296481;
	public static final int dk_tip_recharge_already_submit = 2131296496;
	public static final int dk_tip_recharge_amount_error = 2131296486;
	public static final int dk_trade_info = 2131296528;
	public static final int dk_trade_status = 2131296527;
	public static final int dk_traderesult_tipinfo = 2131296558;
	public static final int dk_tv_pre_pwd_input = 2131296368;
	public static final int dk_tv_string_account_history = 2131296356;
	public static final int dk_tv_string_account_input = 2131296374;
	public static final int dk_tv_string_account_no_bind = 2131296361;
	public static final int dk_tv_string_charge_history = 2131296355;
	public static final int dk_tv_string_confire_new_pwd = 2131296371;
	public static final int dk_tv_string_cur_bind_phone = 2131296362;
	public static final int dk_tv_string_loading = 2131296373;
	public static final int dk_tv_string_login_with_bd_account = 2131296376;
	public static final int dk_tv_string_new_phone = 2131296365;
	public static final int dk_tv_string_new_pwd = 2131296370;
	public static final int dk_tv_string_pre_bind_phone = 2131296363;
	public static final int dk_tv_string_pre_pwd = 2131296367;
	public static final int dk_tv_string_register_service_lease = 2131296378;
	public static final int dk_tv_string_req_bind_msg = 2131296380;
	public static final int dk_tv_string_req_bind_msg_2 = 2131296381;
	public static final int dk_tv_string_req_bind_phone_tip_1 = 2131296385;
	public static final int dk_tv_string_req_bind_phone_tip_2 = 2131296386;
	public static final int dk_tv_string_tip = 2131296384;
	public static final int dk_tv_string_verifycode = 2131296358;
	public static final int dk_user_invalide = 2131296553;
	/**
	 * The dk_user and dk_userlogin fields mostly fall in 2131296267 to 2131296295.
	 * dk_userregister_licence lies outside that band at 2131296581, the top of the dk_ span.
	 */
	public static final int dk_user_login_name_null = 2131296292;
	public static final int dk_user_login_pwderror = 2131296276;
	public static final int dk_user_login_sucess = 2131296271;
	public static final int dk_user_login_usernotexist = 2131296275;
	public static final int dk_user_loginbaidu_namepwd_null = 2131296277;
	public static final int dk_user_pwd_error = 2131296269;
	public static final int dk_user_pwd_null = 2131296268;
	public static final int dk_user_register_fail1 = 2131296281;
	public static final int dk_user_register_fail2 = 2131296282;
	public static final int dk_user_register_licence_hint_ok = 2131296278;
	public static final int dk_user_register_name_exit = 2131296287;
	public static final int dk_user_register_nameerror = 2131296267;
	public static final int dk_user_register_phonenum = 2131296279;
	public static final int dk_user_register_success = 2131296280;
	public static final int dk_user_request_fail = 2131296288;
	public static final int dk_user_requesterror_net_dead = 2131296274;
	public static final int dk_user_requesterror_net_timeout = 2131296272;
	public static final int dk_user_requesterror_server_dead = 2131296273;
	public static final int dk_user_thirdparty_login_failure = 2131296293;
	public static final int dk_user_welcome_add_info = 2131296295;
	public static final int dk_user_welcome_back_info = 2131296294;
	public static final int dk_userlogin_forgetpwd_confirm = 2131296291;
	public static final int dk_userlogin_forgetpwd_confirm_nobind = 2131296290;
	public static final int dk_userlogin_progress = 2131296270;
	public static final int dk_username_cover = 2131296309;
	public static final int dk_username_digit_11 = 2131296310;
	public static final int dk_username_error = 2131296307;
	public static final int dk_username_null = 2131296308;
	public static final int dk_username_or_pwd_error = 2131296326;
	public static final int dk_username_register = 2131296262;
	public static final int dk_userregister_licence = 2131296581;
	public static final int dk_userregister_phonenum_progress = 2131296283;
	public static final int dk_userregister_progress = 2131296266;
	public static final int dk_userregister_success_1 = 2131296286;
	public static final int dk_verifycode_error = 2131296305;
	public static final int dk_verifycode_null = 2131296306;
	public static final int dk_wealth_card = 2131296428;
	public static final int dk_welcome_to_reg_duoku = 2131296389;
	public static final int dk_xinlang_weibo_progress_info = 2131296328;
	public static final int dk_xkubi = 2131296547;
	public static final int dk_youxibi = 2131296551;
	/**
	 * dragon_look_text and dragon_wake_text (2131296989, 2131296990) are part of a run from
	 * 2131296987 to 2131296991. That run continues with quickclick_to_got_money,
	 * will_not_got_money and no_more_count_to_get_money, listed elsewhere by name.
	 */
	public static final int dragon_look_text = 2131296989;
	public static final int dragon_wake_text = 2131296990;
	public static final int escort_count = 2131297014;
	public static final int everydayprize_end = 2131297112;
	public static final int exitinstance = 2131297132;
	public static final int expbook_nonzeroexpforfill = 2131297095;
	public static final int expbook_notenoughfill = 2131297094;
	public static final int expendable_usage = 2131297118;
	public static final int fate_exp = 2131297011;
	public static final int fateslot_lock_tip = 2131297110;
	/**
	 * find_new_version_prompt_update_check is one of ten fields ending in update_check or starting
	 * with update_ that fill 2131296568 to 2131296577. The others are force_version, net_problem,
	 * new_version_check_failed, no_new_version, update_apk_size, the three update_dialog fields
	 * and update_must_be. By name they are spread across this lowercase section.
	 */
	public static final int find_new_version_prompt_update_check = 2131296570;
	public static final int force_version_prompt_update_check = 2131296576;
	public static final int function_cur_pro = 2131297093;
	public static final int function_unlock = 2131297092;
	public static final int function_unlock_tip = 2131297002;
	public static final int goto_text = 2131297090;
	/**
	 * Most hunt_ fields fill 2131297099 to 2131297108. The only gap, 2131297100, is the setting
	 * field listed further down. hunt_confirm, hunt_cash_no_left and hunt_times_text sit apart at
	 * 2131297000, 2131297001 and 2131297003.
	 */
	public static final int hunt_attr_cur = 2131297103;
	public static final int hunt_attr_cur_extra = 2131297104;
	public static final int hunt_attr_next = 2131297105;
	public static final int hunt_cash_no_left = 2131297001;
	public static final int hunt_confirm = 2131297000;
	public static final int hunt_locked_num = 2131297101;
	public static final int hunt_remove_lock = 2131297099;
	public static final int hunt_times_text = 2131297003;
	public static final int hunt_unlocked_num = 2131297102;
	public static final int hunt_upgrade_level = 2131297106;
	public static final int hunt_upgrade_level_extra = 2131297107;
	public static final int hunt_upgrade_tip = 2131297108;
	public static final int input_label = 2131296674;
	public static final int insufficient_lotteryticket = 2131297111;
	public static final int joining_soon = 2131297078;
	public static final int lottery_bagfull = 2131297091;
	public static final int lowfightpower_cheerup = 2131297114;
	public static final int lowfightpower_warning = 2131297113;
	public static final int maxmorale_warning = 2131297133;
	public static final int message_center = 2131297079;
	public static final int miss_connection_restart = 2131297134;
	public static final int morale_fightpower_label = 2131297115;
	/**
	 * The six msg_ fields fill 2131297084 to 2131297089. By value they run daobao, xuanshang, pk,
	 * husong, zhaohuan, ph.
	 */
	public static final int msg_daobao = 2131297084;
	public static final int msg_husong = 2131297087;
	public static final int msg_ph = 2131297089;
	public static final int msg_pk = 2131297086;
	public static final int msg_xuanshang = 2131297085;
	public static final int msg_zhaohuan = 2131297088;
	public static final int net_problem_check_failed_update_check = 2131296577;
	public static final int net_warn = 2131297074;
	public static final int new_version_check_failed_prompt_update_check = 2131296575;
	public static final int no_more_count_to_get_money = 2131296991;
	public static final int no_new_version_prompt_update_check = 2131296568;
	public static final int nonotice = 2131297109;
	public static final int open = 2131297022;
	public static final int openbox_confirm = 2131297120;
	public static final int openbox_result = 2131297126;
	public static final int openbox_warning = 2131297121;
	public static final int player_desc = 2131297013;
	public static final int player_nickname = 2131297012;
	/**
	 * The six powerup_ fields fill 2131297023 to 2131297028. upgrade (2131297021) and open
	 * (2131297022) sit just below them, though name order puts them elsewhere.
	 */
	public static final int powerup_cost = 2131297027;
	public static final int powerup_direct = 2131297025;
	public static final int powerup_lock = 2131297024;
	public static final int powerup_no_item = 2131297026;
	public static final int powerup_no_slot = 2131297028;
	public static final int powerup_refresh = 2131297023;
	public static final int quickclick_to_got_money = 2131296987;
	public static final int recruit_jiesuo = 2131297009;
	public static final int recruit_tongguan = 2131297008;
	public static final int recruit_wuxianzhi = 2131297010;
	public static final int restore = 2131297116;
	public static final int resurrect_with_currency = 2131297128;
	public static final int resurrect_with_item = 2131297127;
	public static final int reward_preview = 2131297097;
	/**
	 * rob, rob_cd, rob_count, rob_get and rob_remain share 2131297015 to 2131297020 with
	 * time_remain at 2131297016. escort_count is one below, at 2131297014.
	 */
	public static final int rob = 2131297018;
	public static final int rob_cd = 2131297020;
	public static final int rob_count = 2131297015;
	public static final int rob_get = 2131297017;
	public static final int rob_remain = 2131297019;
	public static final int sell_conform = 2131297076;
	public static final int setting = 2131297100;
	public static final int show_detail = 2131297083;
	public static final int signin_accumulate = 2131297081;
	public static final int signin_continuous = 2131297082;
	public static final int signin_reward = 2131297080;
	/**
	 * sweep_without_collection and sweep_bagfull are consecutive at 2131297135 and 2131297136, in
	 * reverse of their listing order.
	 */
	public static final int sweep_bagfull = 2131297136;
	public static final int sweep_without_collection = 2131297135;
	public static final int task_comPet = 2131296904;
	public static final int task_hatchPet = 2131296905;
	public static final int task_starMonster = 2131296906;
	/**
	 * The eight thief_ fields fill 2131296992 to 2131296999. thief_tip0 (2131296992) is one below
	 * thief_tip (2131296993) although it is listed after it.
	 */
	public static final int thief_btn_cost = 2131296998;
	public static final int thief_btn_direct = 2131296999;
	public static final int thief_btn_free = 2131296997;
	public static final int thief_direct_info = 2131296994;
	public static final int thief_ereward = 2131296996;
	public static final int thief_tip = 2131296993;
	public static final int thief_tip0 = 2131296992;
	public static final int thief_use_direct_info = 2131296995;
	public static final int time_remain = 2131297016;
	public static final int unlock_fate = 2131297098;
	/**
	 * update_apk_size_prompt_update_check (2131296571) and the update_dialog fields (2131296569,
	 * 2131296573, 2131296574) belong to the 2131296568 to 2131296577 update-check run. That run
	 * lies inside the span of the dk_ fields.
	 */
	public static final int update_apk_size_prompt_update_check = 2131296571;
	public static final int update_dialog_cancel_update_check = 2131296574;
	public static final int update_dialog_ok_update_check = 2131296573;
	public static final int update_dialog_titile_update_check = 2131296569;
	public static final int update_must_be = 2131296572;
	public static final int upgrade = 2131297021;
	public static final int vipcharge = 2131297096;
	/**
	 * Last field by name, though not the highest value; will_not_got_money is 2131296988, inside
	 * the 2131296987 to 2131296991 run it shares with the dragon_ fields.
	 */
	public static final int will_not_got_money = 2131296988;
}
