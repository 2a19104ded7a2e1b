/*
 * Mutable pair of ints x and y, both set by the constructor.
 */
package com.mibetra.brave.gamefunction.buff;

public final class IntPair {
    public int x;

    public int y;

    public IntPair(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
