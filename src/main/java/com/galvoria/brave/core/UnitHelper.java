package com.galvoria.brave.core;

import android.util.Log;

import com.galvoria.brave.BattleScreen;
import com.galvoria.brave.a.chat.AbstractUnit;
import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.handler.TextRenderer;

/**
 * Battle unit helpers: finding a unit by its slot, logging and quality colours.
 */
public final class UnitHelper
{
    /** Side 10 = the friendly units, 11 = the enemies; slot is the unit's 1-based slot (unitType). */
    public static AbstractUnit findUnit(final int slot, final int side) {
        final Actor[] units = side == 10 ? BattleScreen.friendlyUnits : BattleScreen.enemyUnits;
        for (int i = 0; units != null && i < units.length; i++) {
            if (units[i].unitType == slot) {
                return units[i];
            }
        }
        return null;
    }

    public static void log(final String tag, final String message) {
        Log.d(tag, message);
    }

    public static int qualityColor(final int quality) {
        return TextRenderer.qualityColor(quality);
    }
}
