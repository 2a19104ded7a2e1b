package com.galvoria.home;

/**
 * A reward row as the tap handler reads it (FriendListHandler, height-135 rows): its kind (0:
 * accumulated logins, claimed with 48/53 and the 1-based row; others with 48/62 and the 0-based
 * row) and its rewards, whose details show on a tap.
 */
public class RewardGroup extends RewardEntry
{
    public int kind;
    public RewardItem[] items = new RewardItem[0];
}
