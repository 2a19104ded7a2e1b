package com.galvoria.brave.a.chat;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * One running escort (EscortPage: the player's own and the rivals that can be robbed). Record
 * layout: int ownerId; byte escortType (index of the escort icon); long startMillis;
 * long endMillis (start and end of the escort, milliseconds since 1970).
 */
public final class EscortRecord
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
}
