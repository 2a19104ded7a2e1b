/*
 * Mutable holder of four long time values and an untyped list of entries that starts empty.
 */
package com.mibetra.brave.gamefunction.buff;

import java.util.ArrayList;
import java.util.List;

public final class BattleStats {

    public long beginTime;
    public long endTime;
    public long lastTime;
    public long totalTime;

    public List entries = new ArrayList();

}
