package com.galvoria.brave.game;

import com.mibetra.brave.base.geom.Rect2;

/**
 * Where a full-screen (480x800) function shows the player's currencies: the coin and crystal
 * icons with their amounts to the right, in one row above the content (ActivityFunction).
 */
public final class HudLayout
{
    public static final Rect2 coin = new Rect2(30, 290, 36, 36);
    public static final Rect2 primaryCount = new Rect2(72, 290, 150, 36);
    public static final Rect2 crystal = new Rect2(250, 290, 36, 36);
    public static final Rect2 secondaryCount = new Rect2(292, 290, 150, 36);
}
