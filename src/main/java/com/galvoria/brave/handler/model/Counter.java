package com.galvoria.brave.handler.model;

/**
 * One of the player's amounts (gold, coins, crystal, gems, prestige ...): the current value and
 * its cap. The screens read the value under several names (get, getValue, getBalance, getAmount,
 * getCurrent).
 */
public final class Counter
{
    public long value;
    public long max;

    public long getValue()
    {
        return value;
    }

    public long get() { return getValue(); }

    public long getBalance() { return getValue(); }

    public long getAmount() { return getValue(); }

    public long getCurrent() { return getValue(); }

    public long getMax()
    {
        return max;
    }

    /** Reads {long value; long max}. */
    void set(long value, long max)
    {
        this.value = value;
        this.max = max;
    }
}
