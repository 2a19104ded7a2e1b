/*
 * Mirrors entries of R.raw one to one: each field has the exact name of its resource and holds the
 * id R gives it. The fields are kept in alphabetical order.
 */
package app.res.raw;

import bgn.gogohero.dk.R;

/**
 * Raw resource ids by name, for the code that looks a sound or file up by its field name.
 */
public final class ResourceIds {
	/**
	 * A field's name is its lookup key. Renaming one, or naming it differently from its R.raw
	 * entry, makes a lookup by name fail at run time while the build still succeeds.
	 */
	public static final int autopray = R.raw.autopray;
	public static final int bang = R.raw.bang;
	public static final int battle_boss = R.raw.battle_boss;
	public static final int battle_normal = R.raw.battle_normal;
	public static final int bounty = R.raw.bounty;
	public static final int chestopen = R.raw.chestopen;
	/**
	 * click1 to click4 are four separate resources, so a caller forming "click" + n finds one only
	 * for n from 1 to 4.
	 */
	public static final int click1 = R.raw.click1;
	public static final int click2 = R.raw.click2;
	public static final int click3 = R.raw.click3;
	public static final int click4 = R.raw.click4;
	public static final int click_ball = R.raw.click_ball;
	public static final int click_coin = R.raw.click_coin;
	public static final int dragon_find = R.raw.dragon_find;
	public static final int dragoncry = R.raw.dragoncry;
	public static final int drop = R.raw.drop;
	public static final int dropcoin = R.raw.dropcoin;
	public static final int equip = R.raw.equip;
	public static final int error = R.raw.error;
	public static final int fail = R.raw.fail;
	/**
	 * get1 to get3 likewise exist only for suffixes 1 to 3.
	 */
	public static final int get1 = R.raw.get1;
	public static final int get2 = R.raw.get2;
	public static final int get3 = R.raw.get3;
	/**
	 * home_day and home_night differ only in their suffix, so code choosing one by string must
	 * spell that suffix exactly.
	 */
	public static final int home_day = R.raw.home_day;
	public static final int home_night = R.raw.home_night;
	public static final int honglonglong = R.raw.honglonglong;
	public static final int injection = R.raw.injection;
	public static final int inone = R.raw.inone;
	public static final int inst1 = R.raw.inst1;
	public static final int levelup = R.raw.levelup;
	public static final int logo = R.raw.logo;
	public static final int lottery_stop = R.raw.lottery_stop;
	public static final int lottery_tick = R.raw.lottery_tick;
	public static final int moraletip = R.raw.moraletip;
	public static final int opwarn = R.raw.opwarn;
	public static final int questclear = R.raw.questclear;
	public static final int stage1 = R.raw.stage1;
	public static final int suoer = R.raw.suoer;
	public static final int talk1 = R.raw.talk1;
	public static final int thief_cd = R.raw.thief_cd;
	public static final int thief_fail = R.raw.thief_fail;
	public static final int thief_loop = R.raw.thief_loop;
	public static final int unlockchain = R.raw.unlockchain;
	public static final int valhalla = R.raw.valhalla;
	public static final int warn = R.raw.warn;
	/**
	 * A file added to res/raw has no field here until one is written for it.
	 */
	public static final int win = R.raw.win;
}
