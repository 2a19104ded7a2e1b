package com.galvoria.brave.entity;

import com.galvoria.brave.a.chat.AbstractUnit;
import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.display.FontSet;
import com.galvoria.brave.font.BitmapFontLoader;
import com.galvoria.brave.graphics.BitmapFont;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.TextRenderer;
import com.mibetra.brave.ui.BaseItem;
import com.mibetra.brave.ui.ImageSource;
import com.mibetra.brave.ui.ItemDescription;
import com.mibetra.brave.ui.RewardItem;
import com.mibetra.brave.ui.TipPanel;
import com.mibetra.brave.ui.TipView;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An item or piece of equipment: bag items, rewards, loot, and the six items a unit wears
 * (AbstractUnit.pets).
 * <p>
 * Record read by {@link #read(DataInputStream)} (the callers read it whole, so this is the
 * order): int id, int itemId (template), byte kind, byte quality, UTF name, UTF description,
 * int count, short level, short maxLevel, int power, int grade, byte suitType, byte spriteIndex,
 * UTF icon (the name of its icon strip, read with BitmapFontLoader).
 */
public class Avatar implements ImageSource
{
    public int id;
    public int itemId;
    public byte kind;
    public byte quality;
    public String name = "";
    public String description = "";
    public int count;
    public int level;
    public int maxLevel;
    public int power;
    public int grade;
    public byte suitType;
    public byte spriteIndex;
    public String iconName = "";
    /** The "worn by" text while a unit wears it. */
    public String equippedLabel;
    public AbstractUnit owner;
    private BitmapFont icon;
    private RewardItem template;

    /** A short record keeps what was read (the error is printed). */
    public void read(final DataInputStream in) {
        try {
            this.readRecord(in);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        this.icon = null;
        this.template = null;
    }

    private void readRecord(final DataInputStream in) throws IOException {
        this.id = in.readInt();
        this.itemId = in.readInt();
        this.kind = in.readByte();
        this.quality = in.readByte();
        this.name = in.readUTF();
        this.description = in.readUTF();
        this.count = in.readInt();
        this.level = in.readShort();
        this.maxLevel = in.readShort();
        this.power = in.readInt();
        this.grade = in.readInt();
        this.suitType = in.readByte();
        this.spriteIndex = in.readByte();
        this.iconName = in.readUTF();
    }

    public void load(final DataInputStream in) {
        this.read(in);
    }

    public final String getName() {
        return this.name;
    }

    public final boolean canLevelUp() {
        return this.level < this.maxLevel;
    }

    /** The icon strip (one frame), loaded once. */
    public final BitmapFont getIcon() {
        if (this.icon == null) {
            this.icon = BitmapFontLoader.load(this.iconName);
            this.icon.texture.prepare();
        }
        return this.icon;
    }

    /** The icon of an item known only by its icon id (the battle buffs): the strip "icon" + id. */
    public static GameImage a(final int iconId) {
        final BitmapFont icon = BitmapFontLoader.load("icon" + iconId);
        icon.texture.prepare();
        return icon.texture.image;
    }

    public final BitmapFont getSprite() {
        return this.getIcon();
    }

    /** The item as a reward card: its icon image, name and count. */
    public final RewardItem getTemplate() {
        if (this.template == null) {
            this.template = new RewardItem();
            this.template.icon = this.getIcon().texture.image;
            this.template.iconName = this.iconName;
        }
        this.template.text = this.name;
        this.template.amount = this.count;
        return this.template;
    }

    public final RewardItem getInfo() {
        return this.getTemplate();
    }

    /** The tip shown for the item: its name in its quality colour, who wears it, its text. */
    public final TipView describe(final AbstractUnit viewer) {
        return (TipView) this.fill(new TipView());
    }

    public final TipPanel createTipPanel(final Actor viewer) {
        return (TipPanel) this.fill(new TipPanel());
    }

    private ItemDescription fill(final ItemDescription tip) {
        tip.portrait = this.getIcon();
        tip.addText(this.name, AudioManager.tipFont, TextRenderer.qualityColor(this.quality), -16777216, 5);
        if (this.equippedLabel != null) {
            tip.addText(this.equippedLabel, AudioManager.tipFont, -1, -16777216, 5);
        }
        tip.addText(this.description, AudioManager.tipFont, -1, -16777216, 5);
        return tip;
    }

    public final TipView getDetail(final AbstractUnit viewer) {
        return this.describe(viewer);
    }

    public final FontSet getFontSet() {
        return new FontSet();
    }

    /** ImageSource: the icon image, e.g. for sharing the item in chat. */
    public GameImage getImage() {
        return this.getIcon().texture.image;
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
