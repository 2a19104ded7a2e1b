package com.galvoria.brave;

/**
 * The view settings of the world screen: the camera offset that turns map positions into screen
 * positions (AbstractUnit.getScreenX/Y), the top of the view, the size and place of the unit bars,
 * the monster display settings kept in "MONSTER_DISPLAY_QUANLIT" and whether GameView sends the
 * player's moves.
 */
public final class Camera
{
	public static int offsetX;
	public static int viewY;
	public static int barX;
	public static int barWidth;
	public static int barHeight;
	public static int monsterDisplayQuality;
	public static int monsterDisplayMode;
	public static boolean moveSyncEnabled;

	/** Puts the camera back to the top left corner of the map. */
	public static void init()
	{
		offsetX = 0;
		viewY = 0;
	}

	public static int getOffsetY()
	{
		return viewY;
	}
}
