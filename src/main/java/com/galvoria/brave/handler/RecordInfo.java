package com.galvoria.brave.handler;

public final class RecordInfo
{

    public int kind;
    public String label;
    public long timestamp;

    public RecordInfo()
    {
    }
}
