package com.galvoria.brave.item;

import com.galvoria.brave.a.chat.AbstractUnit;
import com.galvoria.brave.font.BitmapFontLoader;
import com.galvoria.brave.graphics.BitmapFont;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.TextRenderer;
import com.mibetra.brave.ui.BaseItem;
import com.mibetra.brave.ui.ImageSource;
import com.mibetra.brave.ui.TipView;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A fate: the item a unit wears in its eight fate slots (AbstractUnit.buffs) and that the hunt
 * finds, feeds to other fates and levels up. Each level raises every attribute by its growth;
 * the exp a level needs doubles with each level: {@code expToNext = expBase * 2^(level-1)}.
 * <p>
 * Record read by {@link #read(DataInputStream)} (the callers read it whole, so this is the
 * order): int id, int fateId (template), byte kind, byte quality, UTF name, short level,
 * short maxLevel, int exp (into the current level), int expBase, int feedExp (what eating it
 * gives), long experience (all it has gathered), boolean locked, byte attribute count then per
 * attribute (byte id, int value, int growth), UTF icon (icon strip name, read with
 * BitmapFontLoader).
 */
public class Buff implements ImageSource
{
    public int id;
    public int fateId;
    public byte kind;
    public byte quality;
    public String name = "";
    public int level;
    public int maxLevel;
    public int exp;
    public int expBase;
    public int expToNext;
    public int feedExp;
    public long experience;
    public boolean locked;
    public int[] attrIds = new int[0];
    public int[] attrValues = new int[0];
    public int[] attrGrowth = new int[0];
    public BitmapFont icon;

    public void read(final DataInputStream in) throws IOException {
        this.id = in.readInt();
        this.fateId = in.readInt();
        this.kind = in.readByte();
        this.quality = in.readByte();
        this.name = in.readUTF();
        this.level = in.readShort();
        this.maxLevel = in.readShort();
        this.exp = in.readInt();
        this.expBase = in.readInt();
        this.feedExp = in.readInt();
        this.experience = in.readLong();
        this.locked = in.readBoolean();
        final int count = in.readByte();
        this.attrIds = new int[count];
        this.attrValues = new int[count];
        this.attrGrowth = new int[count];
        for (int i = 0; i < count; i++) {
            this.attrIds[i] = in.readByte();
            this.attrValues[i] = in.readInt();
            this.attrGrowth[i] = in.readInt();
        }
        this.icon = BitmapFontLoader.load(in.readUTF());
        this.icon.texture.prepare();
        this.expToNext = this.expBase * (int) Math.pow(2.0, this.level - 1);
    }

    /** Reads the record from its bytes; a short record keeps what was read. */
    public void read(final byte[] data) {
        try {
            this.read(new DataInputStream(new ByteArrayInputStream(data)));
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void parse(final byte[] data) {
        this.read(data);
    }

    /** The fate's tip: name in its quality colour, level, then each attribute and value. */
    public TipView describe(final AbstractUnit viewer) {
        final TipView tip = new TipView();
        tip.portrait = this.icon;
        tip.addText(this.name + " LV " + this.level, AudioManager.tipFont, TextRenderer.qualityColor(this.quality), -16777216, 5);
        for (int i = 0; i < this.attrIds.length; i++) {
            tip.addText(AbstractUnit.attributeNames.get(Byte.valueOf((byte) this.attrIds[i])) + " +" + this.attrValues[i], AudioManager.tipFont, -1, -16777216, 5);
        }
        return tip;
    }

    /** ImageSource: the icon image, e.g. for sharing the item in chat. */
    public GameImage getImage() {
        return this.icon.texture.image;
    }

    /** Draws the icon at (x, y) placed by a Graphics anchor (callers pass 20, top-left). */
    public void drawItem(final Graphics graphics, final int x, final int y, final int anchor) {
        graphics.drawImage(this.getImage(), x, y, anchor);
    }

    public String getLabel() {
        return this.name;
    }

    public BaseItem createItemView(final AbstractUnit unit) {
        return this.describe(unit);
    }
}
