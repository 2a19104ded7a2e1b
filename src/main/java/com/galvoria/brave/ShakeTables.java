package com.galvoria.brave;

/**
 * The screen-shake tables of a battle: effect kind 1 cycles the x/y offsets of shakeOffsets; kinds
 * 2 and 3 step through tremorFrames and pulseFrames once and hold on the last frame.
 */
final class ShakeTables
{
    static final int[][] shakeOffsets = { { 0, -6 }, { 4, 4 }, { -4, 2 }, { 6, -2 }, { -6, 0 }, { 2, 4 }, { 0, 0 } };

    static final int[] tremorFrames = { 4, 3, 3, 2, 2, 1, 1, 0 };

    static final int[] pulseFrames = { 6, 4, 2, 0, 2, 4, 2, 0 };
}
