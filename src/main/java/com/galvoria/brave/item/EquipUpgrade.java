package com.galvoria.brave.item;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The upgrade state of one of a unit's six equipment slots (AbstractUnit.items): its level and
 * the value it adds. Record (no reader fixes it, so this is the order): int level, int value.
 */
public class EquipUpgrade
{
    public int level;
    public int value;

    /** A short record keeps what was read (the error is printed). */
    public void read(final DataInputStream in) {
        try {
            this.level = in.readInt();
            this.value = in.readInt();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
