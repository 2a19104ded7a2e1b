package com.galvoria.brave.core.unit;

/**
 * Holds battle data that waits for its units; a new battle (BattleScreen.initBattleState) drops it.
 */
public class UnitCache
{
    public static byte[] pendingData;
}
