package com.mibetra.brave.ui.panel;

import com.galvoria.brave.graphics.BitmapFont;

/**
 * One row of a ListPanel as ListDataSource.refresh builds it from its source: a title with up to two
 * subtitles, or three text columns when there is no title; up to two digit strips (a frame font and
 * the digits it draws); an icon; the text colour; and the entry the row stands for (payload and
 * data hold the same object).
 */
public class ListItem
{
	String title, subtitle, subtitle2, text1, text2, text3;

	/** Digit strips, each {BitmapFont font, String digits}, or null. */
	Object[] digits, digits2;

	int textColor;

	/** The row icon; a row with one is made tall enough for its frames. */
	public BitmapFont numberFont;

	public Object payload, data;

	/** Makes this the row of a charge offer (a ChargeInfo). */
	public void setChargeInfo(Object info)
	{
		payload = data = info;
	}

	public Object getPayload()
	{
		return payload;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public String getSubtitle2()
	{
		return subtitle2;
	}

	public String getText1()
	{
		return text1;
	}

	public String getText2()
	{
		return text2;
	}

	public String getText3()
	{
		return text3;
	}

	public int getTextColor()
	{
		return textColor;
	}

	public BitmapFont getIcon()
	{
		return numberFont;
	}

	public BitmapFont getDigitFont()
	{
		return digits == null ? null : (BitmapFont) digits[0];
	}

	public String getDigitText()
	{
		return digits == null ? null : (String) digits[1];
	}

	public BitmapFont getDigitFont2()
	{
		return digits2 == null ? null : (BitmapFont) digits2[0];
	}

	public String getDigitText2()
	{
		return digits2 == null ? null : (String) digits2[1];
	}
}
