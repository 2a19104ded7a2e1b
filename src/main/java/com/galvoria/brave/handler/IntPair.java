package com.galvoria.brave.handler;

/**
 * A pending level-up notice: the notice type in value and its state in offset (0 waiting,
 * 1 playing, 2 finished).
 */
public final class IntPair
{

    int value;
    int offset;

    private IntPair(int value)
    {
        this.value = value;
        offset = 0;
    }

    IntPair(int i, byte ignored)
    {
        this(i);
    }
}
