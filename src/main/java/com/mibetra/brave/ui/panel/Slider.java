package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;

/**
 * The equipment upgrade panel of the upgrade screen (the widget named "upgradePanel"): it shows
 * what the server last reported, one line each: the level out of the highest level, the upgrade
 * cost, the gems held, the power after an upgrade, each property as id and value, and the outcome
 * line (the item name after a success in green, the server's message after a failure in red).
 */
public class Slider extends Widget
{
	private int cost, level, maxLevel, gems, power;

	private byte[] propertyIds = new byte[0];

	private int[] propertyValues = new int[0];

	private boolean upgradable;

	private String outcome = "";

	private int outcomeColor;

	/** The upgrade on offer; upgradable greys the lines out when false. */
	public void showUpgradeInfo(int cost, byte[] propertyIds, int[] propertyValues, int level, int gems, int maxLevel, boolean upgradable)
	{
		this.cost = cost;
		this.level = level;
		this.gems = gems;
		this.maxLevel = maxLevel;
		this.upgradable = upgradable;
		setProperties(propertyIds, propertyValues);
		outcome = "";
	}

	/** The upgrade of the item of the given equipment type succeeded. */
	public void showUpgradeSuccess(int type, byte[] propertyIds, int[] propertyValues, short level, short power, String itemName, int gems)
	{
		this.level = level;
		this.power = power;
		this.gems = gems;
		setProperties(propertyIds, propertyValues);
		outcome = itemName;
		outcomeColor = 0x00ff00;
	}

	/** The upgrade of the item of the given equipment type failed with the server's message. */
	public void showUpgradeFailure(int type, String message, int gems)
	{
		this.gems = gems;
		outcome = message;
		outcomeColor = 0xff0000;
	}

	private void setProperties(byte[] ids, int[] values)
	{
		// A property blob that could not be read leaves null arrays.
		propertyIds = ids == null ? new byte[0] : ids;
		propertyValues = values == null ? new int[0] : values;
	}

	@Override
	public void drawDefault(Graphics g)
	{
	}

	@Override
	public void draw(Graphics g)
	{
		int size = fontNormal.size, color = upgradable ? 0xffffff : 0x808080;
		int x = getX() + 10, y = getY() + 5, line = size + 6;

		g.drawString(level + "/" + maxLevel, x, y, 20, color, 0, size);
		g.drawString(String.valueOf(cost), x, y += line, 20, color, 0, size);
		g.drawString(String.valueOf(gems), x, y += line, 20, color, 0, size);

		if(power > 0)
		{
			g.drawString(String.valueOf(power), x, y += line, 20, color, 0, size);
		}

		for(int i = 0; i < propertyIds.length; i++)
		{
			g.drawString(propertyIds[i] + ": +" + propertyValues[i], x, y += line, 20, color, 0, size);
		}

		g.drawString(outcome, x, y + line, 20, outcomeColor, 0, size);
	}
}
