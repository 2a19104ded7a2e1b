/*
 * Holds one activity entry. The constructor sets level, title, scale, index and capacity. Type,
 * count, name, description, the start and end times and flags are package fields left at their
 * defaults until assigned directly, and only scale, name, description and type have getters.
 */
package com.galvoria.brave.handler;

public final class ActivityInfo
{

    private int level;
    private String title;
    private float scale;
    int index;
    byte type;
    int count;
    String name;
    String description;
    long startTime;
    long endTime;
    private int capacity;
    byte flags;
    /** As a pay rate (GameState.payRates): the currency code and the gems one unit of it buys. */
    public int coinCode;
    public int ratio;

    public ActivityInfo(int i, String s, float f, int j, int k)
    {
        level = i;
        title = s;
        scale = f;
        index = j;
        capacity = k;
    }

    public final float getScale()
    {
        return scale;
    }

    public final String getName()
    {
        return name;
    }

    public final String getDescription()
    {
        return description;
    }

    public final byte getType()
    {
        return type;
    }
}
