package com.mibetra.brave.ui.panel;

import com.galvoria.brave.display.FontSet;
import com.galvoria.brave.graphics.BitmapFont;

/**
 * The cells of a Grid (or the rows of a ListView). Its subclasses name the same cell fields
 * differently (the count is getCount or getItemCount, the caption getName or getTitle ...), so every
 * name is an overridable getter here that answers nothing (null or 0), and the package-private
 * helpers below take, per field, the first getter of its group that answers.
 */
public abstract class ItemList
{
	/** Number of entries. */
	final int count()
	{
		return Math.max(getCount(), getItemCount());
	}

	/** Number of cells shown: the capacity, and at least one per entry. */
	final int cells()
	{
		return Math.max(count(), Math.max(getCapacity(), getSlotCount()));
	}

	final String caption(int i)
	{
		return getName(i) != null ? getName(i) : getTitle(i);
	}

	final int captionColor(int i)
	{
		return getNameColor(i) != 0 ? getNameColor(i) : getColor(i);
	}

	final String subText(int i)
	{
		return getSubText(i) != null ? getSubText(i) : getExtraText(i) != null ? getExtraText(i) : getSubtitle(i);
	}

	final int subColor(int i)
	{
		return getSubColor(i) != 0 ? getSubColor(i) : getExtraValue(i);
	}

	final String detailText(int i)
	{
		return getDetailText(i) != null ? getDetailText(i) : getTagText(i) != null ? getTagText(i) : getDescription(i);
	}

	final int detailColor(int i)
	{
		return getDetailColor(i) != 0 ? getDetailColor(i) : getTagValue(i);
	}

	public int getCount()
	{
		return 0;
	}

	public int getItemCount()
	{
		return 0;
	}

	public int getCapacity()
	{
		return 0;
	}

	public int getSlotCount()
	{
		return 0;
	}

	public Object getItem(int i)
	{
		return null;
	}

	public Object getObject(int i)
	{
		return null;
	}

	public BitmapFont getIcon(int i)
	{
		return null;
	}

	public FontSet getFontSet(int i)
	{
		return null;
	}

	public String getName(int i)
	{
		return null;
	}

	public String getTitle(int i)
	{
		return null;
	}

	public int getNameColor(int i)
	{
		return 0;
	}

	public int getColor(int i)
	{
		return 0;
	}

	public String getSubText(int i)
	{
		return null;
	}

	public String getExtraText(int i)
	{
		return null;
	}

	public String getSubtitle(int i)
	{
		return null;
	}

	public int getSubColor(int i)
	{
		return 0;
	}

	public int getExtraValue(int i)
	{
		return 0;
	}

	public String getDetailText(int i)
	{
		return null;
	}

	public String getTagText(int i)
	{
		return null;
	}

	public String getDescription(int i)
	{
		return null;
	}

	public int getDetailColor(int i)
	{
		return 0;
	}

	public int getTagValue(int i)
	{
		return 0;
	}

	/** Stack size shown on the cell when above one. */
	public int getQuantity(int i)
	{
		return 0;
	}

	public int getValue(int i)
	{
		return 0;
	}

	public int getLevel(int i)
	{
		return 0;
	}

	public int getMaxLevel(int i)
	{
		return 0;
	}

	public int getPower(int i)
	{
		return 0;
	}

	public int getItemFlag(int i)
	{
		return 0;
	}

	public String getArrowIcon(int i)
	{
		return null;
	}

	public int getMaxValue()
	{
		return 0;
	}

	public int getCurrentValue()
	{
		return 0;
	}

	/** The entry to show selected when the grid takes this adapter, -1 for none. */
	public int getSelectedIndex()
	{
		return -1;
	}
}
