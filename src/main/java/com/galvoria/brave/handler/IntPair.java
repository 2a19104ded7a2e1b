package com.galvoria.brave.handler;

public final class IntPair
{

    int first;
    int second;

    private IntPair(int value)
    {
        first = value;
        second = 0;
    }

    IntPair(int i, byte ignored)
    {
        this(i);
    }
}
