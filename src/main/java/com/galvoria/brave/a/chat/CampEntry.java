package com.galvoria.brave.a.chat;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Comparator;

/**
 * One player of the camp ranking (camp war list, 48/79). Status -1 marks a player who can be
 * challenged by position instead of by id. Record layout, read one after another from the
 * ranking blob: int playerId; UTF name; short level; byte camp; int rank (-1 unranked);
 * int points; int kills; int streak; byte status.
 */
public final class CampEntry
{
	/** Rank first (unranked last); the order the ranking packet is kept in. */
	public static final Comparator byRank = new Comparator()
	{
		public int compare(Object a, Object b)
		{
			return Integer.compare(((CampEntry) a).rank, ((CampEntry) b).rank);
		}
	};
	public static final Comparator COMPARATOR = byRank;
	/** Most points first. */
	public static final Comparator byPoints = new Comparator()
	{
		public int compare(Object a, Object b)
		{
			return Integer.compare(((CampEntry) b).points, ((CampEntry) a).points);
		}
	};
	/** Most kills first. */
	public static final Comparator byKills = new Comparator()
	{
		public int compare(Object a, Object b)
		{
			return Integer.compare(((CampEntry) b).kills, ((CampEntry) a).kills);
		}
	};
	/** Longest streak first. */
	public static final Comparator byStreak = new Comparator()
	{
		public int compare(Object a, Object b)
		{
			return Integer.compare(((CampEntry) b).streak, ((CampEntry) a).streak);
		}
	};

	private int playerId;
	private String name;
	private int level;
	private int camp;
	private int rank;
	private int points;
	private int kills;
	private int streak;
	private int status;

	public void read(DataInputStream in) throws IOException
	{
		playerId = in.readInt();
		name = in.readUTF();
		level = in.readShort();
		camp = in.readByte();
		rank = in.readInt();
		points = in.readInt();
		kills = in.readInt();
		streak = in.readInt();
		status = in.readByte();
	}

	/** Puts an unranked player (-1) behind every ranked one. */
	public void resetRank()
	{
		rank = Integer.MAX_VALUE;
	}

	public int getPlayerId()
	{
		return playerId;
	}

	public String getName()
	{
		return name;
	}

	public int getLevel()
	{
		return level;
	}

	public int getCamp()
	{
		return camp;
	}

	public int getRank()
	{
		return rank;
	}

	public int getStatus()
	{
		return status;
	}
}
