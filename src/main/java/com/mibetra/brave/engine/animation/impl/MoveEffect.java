package com.mibetra.brave.engine.animation.impl;

import android.graphics.PointF;

import com.mibetra.brave.engine.action.interval.MoveBy;

/**
 * Moves the node by an offset in the given seconds along jumps: each of the given count is an arc
 * whose top lies height pixels off the straight line (a negative height jumps up the screen).
 */
public class MoveEffect extends MoveBy
{
    private final float height;
    private final int jumps;

    public MoveEffect(float seconds, PointF offset, float height, int jumps)
    {
        super(seconds, offset);
        this.height = height;
        this.jumps = jumps;
    }

    @Override
    protected void update(float t)
    {
        super.update(t);
        float part = t * jumps % 1f;
        target.y += 4f * height * part * (1f - part);
    }
}
