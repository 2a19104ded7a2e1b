package com.galvoria.brave.game;

import java.util.ArrayList;
import java.util.List;

/**
 * The charge offers that a list panel shows (height-84 rows, ActivityInfo each). Whoever replaces
 * the offers sets chargesChanged; the first ListPanel that draws then rebuilds its rows from them.
 */
public final class GameData
{
    public static final List charges = new ArrayList();

    public static boolean chargesChanged;
}
