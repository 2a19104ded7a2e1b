/*
 * Plain mutable record; index defaults to -1, and all other fields start zero or null.
 */
package com.mibetra.brave.gamefunction.buff;

public final class Slot {
    public int index = -1;

    public int typeId;

    public String name;

    public int count;

    public long startMillis;

    public long endMillis;

    public int rank;
}
