package com.galvoria.brave.a.chat;

import app.res.EscortIconIds;

import bgn.gogohero.dk.R;

import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.AudioManager;
import com.mibetra.brave.ui.BaseItem;
import com.mibetra.brave.ui.ImageSource;
import com.mibetra.brave.ui.TipView;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * One running escort (EscortPage: the player's own and the rivals that can be robbed). Record
 * layout: int ownerId; byte escortType (index of the escort icon); long startMillis;
 * long endMillis (start and end of the escort, milliseconds since 1970). Its tip (the escort
 * screen's slot tap) shows its icon and the time it has left.
 */
public final class EscortRecord implements ImageSource
{
	public int ownerId;
	public int escortType;
	public long startMillis;
	public long endMillis;
	public Date endDate;

	public void read(DataInputStream in)
	{
		try
		{
			ownerId = in.readInt();
			escortType = in.readByte();
			startMillis = in.readLong();
			endMillis = in.readLong();
			endDate = new Date(endMillis);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/** The icon of its escort type (drawable "escort" + (type + 1), as the escort screen loads it). */
	public GameImage getImage()
	{
		try
		{
			return GameImage.load(LoongActivity.instance, EscortIconIds.class.getField("escort" + (escortType + 1)).getInt(null));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public void drawItem(Graphics graphics, int x, int y, int anchor)
	{
		graphics.drawImage(getImage(), x, y, anchor);
	}

	/** The time the escort has left. */
	public String getLabel()
	{
		long left = Math.max(0L, (endMillis - System.currentTimeMillis()) / 1000L);
		return AudioManager.getString(R.string.rob_remain) + AudioManager.formatTime(left);
	}

	public BaseItem createItemView(AbstractUnit unit)
	{
		TipView tip = new TipView();
		tip.setText(getLabel(), AudioManager.tipFont, 0xffffff, 0, 5);
		return tip;
	}
}
