package com.galvoria.brave.handler;

public final class RecordInfo
{

    public int kind;
    public String label;
    /** For a level record: the exp that level requires. */
    public long requiredExp;

    public RecordInfo()
    {
    }
}
