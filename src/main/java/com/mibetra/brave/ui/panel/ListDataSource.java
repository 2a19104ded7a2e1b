package com.mibetra.brave.ui.panel;

import com.galvoria.brave.graphics.BitmapFont;

import java.util.Vector;

/**
 * The rows of a ListPanel. A subclass answers a set of getters by row index; its subclasses name
 * the same row fields differently (a title is getTitle, getName or getItemLabel ...), so every name
 * is an overridable getter here that answers nothing (null or 0), and refresh() fills each row field
 * with the first getter of that field's group that answers. ListPanel reads the rows from items.
 */
public abstract class ListDataSource
{
	/** The ListItem rows that the last refresh() built. */
	public Vector items = new Vector();

	/** The script list this source reads, as the UI file names it. */
	public String listSource;

	/** Rebuilds items: one ListItem per row that the source counts. */
	public void refresh()
	{
		items.removeAllElements();

		for(int i = 0, n = firstInt(getCount(), getItemCount(), getColumnCount()); i < n; i++)
		{
			ListItem item = new ListItem();
			item.title = (String) first(getTitle(i), getName(i), getItemLabel(i));
			item.subtitle = (String) first(getSubtitle(i), getSubTitle1(i), getInfoText(i), getItemSubLabel(i));
			item.subtitle2 = (String) first(getSubTitle2(i), getDescription(i), getItemTooltip(i));
			item.text1 = (String) first(getPlayerName(i), getLabel(i), getItemText(i));
			item.text2 = (String) first(getPlayerLevel(i), getHint(i), getIconName(i));
			item.text3 = (String) first(getValue(i), getTip(i), getFooter(i), getItemImage(i));
			item.digits = (Object[]) first(getRankImage(i), getArgs(i), getItemArgs(i), getIcons(i));
			item.digits2 = (Object[]) first(getFrontImage(i), getFormatArgs(i), getItemExtras(i), getExtras(i));
			item.numberFont = (BitmapFont) first(getImage(i), getFont(i), getItemFont(i));
			item.textColor = firstInt(getTitleColor(i), getTextColor(i), getIconId(i), getItemFlags(i));
			item.payload = item.data = first(getItem(i), getData(i));
			items.addElement(item);
		}
	}

	/** Width of the column left of the row text. */
	public int getTextWidth()
	{
		return firstInt(getItemWidth(), getItemHeight(), getImageColumnWidth(), getIconCount());
	}

	private static Object first(Object... values)
	{
		for(int i = 0; i < values.length; i++)
		{
			if(values[i] != null)
			{
				return values[i];
			}
		}

		return null;
	}

	private static int firstInt(int... values)
	{
		for(int i = 0; i < values.length; i++)
		{
			if(values[i] != 0)
			{
				return values[i];
			}
		}

		return 0;
	}

	// Row count.

	public int getCount()
	{
		return 0;
	}

	public int getItemCount()
	{
		return 0;
	}

	public int getColumnCount()
	{
		return 0;
	}

	// Width of the text column.

	public int getItemWidth()
	{
		return 0;
	}

	public int getItemHeight()
	{
		return 0;
	}

	public int getImageColumnWidth()
	{
		return 0;
	}

	public int getIconCount()
	{
		return 0;
	}

	// Title.

	public String getTitle(int i)
	{
		return null;
	}

	public String getName(int i)
	{
		return null;
	}

	public String getItemLabel(int i)
	{
		return null;
	}

	// First subtitle.

	public String getSubtitle(int i)
	{
		return null;
	}

	public String getSubTitle1(int i)
	{
		return null;
	}

	public String getInfoText(int i)
	{
		return null;
	}

	public String getItemSubLabel(int i)
	{
		return null;
	}

	// Second subtitle.

	public String getSubTitle2(int i)
	{
		return null;
	}

	public String getDescription(int i)
	{
		return null;
	}

	public String getItemTooltip(int i)
	{
		return null;
	}

	// Text columns of a row without a title.

	public String getPlayerName(int i)
	{
		return null;
	}

	public String getLabel(int i)
	{
		return null;
	}

	public String getItemText(int i)
	{
		return null;
	}

	public String getPlayerLevel(int i)
	{
		return null;
	}

	public String getHint(int i)
	{
		return null;
	}

	public String getIconName(int i)
	{
		return null;
	}

	public String getValue(int i)
	{
		return null;
	}

	public String getTip(int i)
	{
		return null;
	}

	public String getFooter(int i)
	{
		return null;
	}

	public String getItemImage(int i)
	{
		return null;
	}

	// Digit strips, each {BitmapFont font, String digits}.

	public Object[] getRankImage(int i)
	{
		return null;
	}

	public Object[] getArgs(int i)
	{
		return null;
	}

	public Object[] getItemArgs(int i)
	{
		return null;
	}

	public Object[] getIcons(int i)
	{
		return null;
	}

	public Object[] getFrontImage(int i)
	{
		return null;
	}

	public Object[] getFormatArgs(int i)
	{
		return null;
	}

	public Object[] getItemExtras(int i)
	{
		return null;
	}

	public Object[] getExtras(int i)
	{
		return null;
	}

	// Row icon.

	public BitmapFont getImage(int i)
	{
		return null;
	}

	public BitmapFont getFont(int i)
	{
		return null;
	}

	public BitmapFont getItemFont(int i)
	{
		return null;
	}

	// Text colour.

	public int getTitleColor(int i)
	{
		return 0;
	}

	public int getTextColor(int i)
	{
		return 0;
	}

	public int getIconId(int i)
	{
		return 0;
	}

	public int getItemFlags(int i)
	{
		return 0;
	}

	// The entry the row stands for.

	public Object getItem(int i)
	{
		return null;
	}

	public Object getData(int i)
	{
		return null;
	}
}
