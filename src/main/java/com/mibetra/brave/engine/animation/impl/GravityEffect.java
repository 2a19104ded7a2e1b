package com.mibetra.brave.engine.animation.impl;

import android.graphics.PointF;

import com.mibetra.brave.engine.action.interval.MoveBy;

/**
 * Lets the node fall by an offset in the given seconds, from rest and speeding up as under
 * gravity (the distance grows with the square of the time); an offset of 0 keeps it lying still.
 */
public class GravityEffect extends MoveBy
{
    public GravityEffect(float seconds, float dx, float dy)
    {
        super(seconds, new PointF(dx, dy));
    }

    @Override
    protected void update(float t)
    {
        super.update(t * t);
    }
}
