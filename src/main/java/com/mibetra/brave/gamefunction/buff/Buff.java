/*
 * Holds one buff decoded from a DataInputStream and turns its raw fields into display values.
 * read() must run first. It fills the fields in a fixed order and creates one of skillData or
 * monsterData; the icon, name and info getters then consult skill data first. Whether the buff is
 * active combines a use count against limit with an optional end time checked against the system
 * clock. The shop-style methods at the end are plain aliases, so a shop list can show a buff under
 * the names it uses for items.
 */
package com.mibetra.brave.gamefunction.buff;

import com.mibetra.brave.ui.ItemDescription;
import com.mibetra.brave.ui.panel.Images;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.model.Owner;
import engine.core.graphics.GameImage;

import java.io.DataInputStream;

public final class Buff {
    public int buffId;

    /**
     * Selects the payload in read(): 1 means skillData is read, and any other value means
     * monsterData.
     */
    public byte kind;

    public com.galvoria.brave.entity.Avatar monsterData = null;

    private com.galvoria.brave.item.Buff skillData = null;

    public int level = 1;

    public byte flag = 0;

    /**
     * Scales baseValue in getEffectiveValue. The default of 100 makes isFullPercent true until
     * read() replaces it.
     */
    private byte percent = 100;

    private int baseValue;

    /**
     * Cap on count. A negative value turns off the count test in isActive.
     */
    public int limit;

    private byte iconKind;

    /**
     * A nonzero value means endTime is checked by isActive and shown by getTimeText.
     */
    private byte timed;

    private long startTime;

    /**
     * Milliseconds on the same scale as System.currentTimeMillis(), which getRemainingSeconds
     * subtracts from it.
     */
    private long endTime;

    public byte state;

    public int count;

    public int interval;

    public final int getBaseValue() {
        return this.baseValue;
    }

    /**
     * Each read advances the stream, so the field order must match the sender's byte layout
     * exactly. The payload read between kind and baseValue consumes whatever its own read takes.
     * Any exception is printed and swallowed, so a short stream leaves the later fields at their
     * previous values.
     */
    public final void read(DataInputStream in) {
        try {
            this.buffId = in.readInt();
            this.kind = in.readByte();
            if (this.kind == 1) {
                this.skillData = new com.galvoria.brave.item.Buff();
                this.skillData.read(in);
            } else {
                this.monsterData = new com.galvoria.brave.entity.Avatar();
                this.monsterData.read(in);
            }
            this.baseValue = in.readInt();
            this.iconKind = in.readByte();
            this.flag = in.readByte();
            this.percent = in.readByte();
            this.limit = in.readInt();
            this.timed = in.readByte();
            this.startTime = in.readLong();
            this.endTime = in.readLong();
            this.state = in.readByte();
            this.count = in.readInt();
            this.interval = in.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int getLimit() {
        return this.limit;
    }

    public final GameImage getIcon() {
        GameImage icon = null;
        // Skill data wins when present, the avatar's template icon is the fallback, and null is
        // returned if neither has one.
        if (this.skillData != null && this.skillData.icon != null) {
            icon = this.skillData.icon.texture.image;
        } else if (this.monsterData != null && this.monsterData.getTemplate() != null) {
            icon = this.monsterData.getTemplate().icon;
        }
        return icon;
    }

    public final String getName() {
        String name = "";
        if (this.skillData != null) {
            name = this.skillData.name;
        } else if (this.monsterData != null) {
            name = this.monsterData.name;
        }
        return name;
    }

    public final ItemDescription getInfo() {
        ItemDescription info = null;
        if (this.skillData != null) {
            info = this.skillData.describe(null);
        } else if (this.monsterData != null) {
            info = this.monsterData.getDetail(null);
        }
        return info;
    }

    public final GameImage getStateIcon() {
        GameImage icon = null;
        // iconKind values 0 to 3 map to four shared images; any other value returns null.
        switch (this.iconKind) {
            case 2:
                icon = Images.X;
                break;
            case 1:
                icon = Images.W;
                break;
            case 0:
                icon = Images.Y;
                break;
            case 3:
                icon = Images.aa_2;
                break;
        }
        return icon;
    }

    public final boolean isFullPercent() {
        return this.percent == 100;
    }

    /**
     * The percent is applied as a fraction and the product is truncated. Percent 80 with baseValue
     * 250 gives 200; percent 33 with baseValue 10 gives 3.3, returned as 3.
     */
    public final int getEffectiveValue() {
        double d1 = (double) this.percent / 100.0;
        double d2 = (double) this.baseValue * 1.0;
        return (int) (d1 * d2);
    }

    public final boolean isActive() {
        boolean isTimed;
        // A used-up count wins over the clock: limit 5 with count 5 is inactive even when time
        // remains. A negative limit skips this test, and untimed buffs then stay active.
        if (this.limit >= 0 && getRemaining() == 0) {
            isTimed = false;
        }
        else if (isTimed()) {
            isTimed = Buff.this.getRemainingSeconds() > 0;
        }
        else {
            isTimed = true;
        }

        return isTimed;
    }

    public final int getRemaining() {
        // Clamped at zero, so a count past the limit (limit 3, count 5) reads as 0 rather than -2.
        return Math.max(0, this.limit - this.count);
    }

    public final boolean isTimed() {
        boolean timed = this.timed != 0;
        return timed;
    }

    public final int getRemainingSeconds() {
        // Integer division truncates toward zero: 1500 ms left gives 1 and 999 ms gives 0. A timed
        // buff therefore counts as inactive during its last second, and past the end the value is
        // negative.
        int remaining = (int)((Buff.this.endTime - System.currentTimeMillis())/1000);
        return remaining;
    }

    public final String getTimeText() {
        String timeText;
        if(this.timed == 0) {
            timeText = "";
        } else {
            int remaining = getRemainingSeconds();
            // Expired or untimed buffs show an empty string instead of a time.
            timeText = remaining <= 0 ?
                    "" : AudioManager.c((long)remaining);
        }
        return timeText;
    }

    /** The names that the shop list uses: the same values under a shop item's names. */
    public final GameImage getImage() {
        return getIcon();
    }

    public final int getPrice() {
        return getBaseValue();
    }

    public final GameImage getCurrencyIcon() {
        return getStateIcon();
    }

    public final boolean isRegularPrice() {
        return isFullPercent();
    }

    public final int getDiscountPrice() {
        return getEffectiveValue();
    }

    /**
     * Both availability names report the same isActive result.
     */
    public final boolean isBuyable() {
        return isActive();
    }

    public final boolean isAvailable() {
        return isActive();
    }

    public final boolean hasExpiry() {
        return isTimed();
    }

    public final String getExpiryText() {
        return getTimeText();
    }

    public final int getTimeLeft() {
        return getRemainingSeconds();
    }
}
