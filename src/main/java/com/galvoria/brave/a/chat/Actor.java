package com.galvoria.brave.a.chat;

import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.item.EquipUpgrade;
import com.mibetra.brave.base.geom.Rect2;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A concrete unit: a hero or companion of the player's team, and each fighter in a battle.
 * Attributes are kept by id in AbstractUnit's stats (30 level, 31 current hp, 4 max hp, 33 rage,
 * 96 quality); the side (1 player, 0 enemy) is AbstractUnit's direction, while {@link #direction}
 * here is the battle facing that the effects mirror.
 * <p>
 * Record read by {@link #load(DataInputStream)} (no reader of it exists in the code, so this is the
 * order): int id, int templateId, UTF name, UTF nickname, UTF description, byte animClass,
 * byte subType, int image id (-1 = drawn from class and subtype), long exp, long maxExp, int power,
 * byte attribute count then per attribute (byte id, int value) -- id 30 is the level --, then the
 * six equipment upgrades, the six equipped items and the fate slots in AbstractUnit's
 * readItems / readPets / readBuffs layouts.
 */
public class Actor extends AbstractUnit
{
    public int id;
    public int templateId;
    public String name = "";
    public String nickname = "";
    public String description = "";
    public long exp;
    public long maxExp;
    public int power;
    public int previousLevel;
    /** The same array as AbstractUnit.items. */
    public EquipUpgrade[] equipUpgrades = this.items;
    /** The same array as AbstractUnit.pets. */
    public Avatar[] equippedItems = this.pets;
    public int slotId;
    public byte rank;
    public int score;
    public int direction;
    public boolean alive = true;
    public boolean inBattle;
    public boolean playerControlled;
    public boolean hardMode;
    public boolean skipCheck;
    public boolean highlighted;
    public boolean locked;
    public boolean fading;
    public boolean showShadow = true;
    public boolean animationOverride;
    public boolean effectTriggered;
    public int dropType;
    public int primaryBarLag;
    public int secondaryBarLag;
    public int sweepWidth;
    public int baseY;
    public int unitHeight;

    public void load(final DataInputStream in) throws IOException {
        this.id = in.readInt();
        this.templateId = in.readInt();
        this.name = in.readUTF();
        this.unitName = this.name;
        this.nickname = in.readUTF();
        this.description = in.readUTF();
        this.animClass = in.readByte();
        this.subType = in.readByte();
        this.currentImage = in.readInt();
        this.exp = in.readLong();
        this.maxExp = in.readLong();
        this.power = in.readInt();
        final int count = in.readByte();
        for (int i = 0; i < count; i++) {
            this.setAttribute(in.readByte(), in.readInt());
        }
        this.previousLevel = this.level;
        this.readItems(in);
        this.readPets(in);
        this.readBuffs(in);
    }

    public final int getAttribute(final byte attribute) {
        return this.getStat(attribute);
    }

    public final void setAttr(final byte attribute, final int value) {
        this.setAttribute(attribute, value);
    }

    public final int getIcon(final byte attribute) {
        return this.getStat(attribute);
    }

    /** Equips an item in a 0-based slot of the six. */
    public final void setAvatar(final Avatar avatar, final byte slot) {
        this.equipPet(avatar, slot);
    }

    /** Puts the fate read from data into the 1-based fate slot. */
    public final void setAbilities(final int slot, final byte[] data) {
        this.setBuff(slot, data);
    }

    /** 1 = the player's side (faces right), 0 = the enemy side. */
    public final void setSide(final byte side) {
        this.setDirection(side);
    }

    public final boolean isPlayer() {
        return this.isFacingRight();
    }

    public final int getDirection() {
        return this.direction;
    }

    public final boolean isFlipped() {
        return this.direction == 1;
    }

    /** Battle units draw in screen coordinates. */
    public final void initSprites() {
        this.fixedScreen = true;
        if (this.paint == null) {
            this.paint = new android.graphics.Paint();
        }
    }

    /** Works out the class image id (portrait, half image) from animClass and subType. */
    public final void loadClassSprite() {
        this.imageId = -1;
        this.getImageId();
    }

    public final void setAppearance(final int imageId, final boolean combat) {
        this.unitName = this.name;
        this.loadSprite(imageId, combat);
    }

    /** The image a dead enemy leaves behind (gold bag or item). */
    public final void setDropImage(final GameImage image) {
        this.setAltFrame(image);
    }

    public final int getModelId() {
        return this.getCurrentImage();
    }

    public final int getSkillFlags() {
        return this.getEffectId();
    }

    public final int getPortraitId() {
        return this.getImageId();
    }

    public final int getImageKey() {
        return this.getImageId();
    }

    public final GameImage getImage() {
        return this.getFrame();
    }

    public final int getX() {
        return this.posX;
    }

    public final int getY() {
        return this.posY;
    }

    /** posY is the unit's feet. */
    public final int getCenterY() {
        return this.posY - this.getHeight() / 2;
    }

    public final int getSideOffset() {
        return this.getWidth() / 2;
    }

    public final int getTopOffset() {
        return this.getHeight();
    }

    /** Coins a defeated unit scatters: a boss 5, others 3. */
    public final int getParticleCount() {
        return this.isBoss() ? 5 : 3;
    }

    /** The combo reward is divided by 2^shift: a boss takes it whole, others half. */
    public final int getRewardShift() {
        return this.isBoss() ? 0 : 1;
    }

    public final boolean hasBuffIcon() {
        return this.hasSkillTargets();
    }

    public final Rect2 getBuffIconRect() {
        return this.getScreenBounds();
    }

    public final String getStatusTip() {
        return this.tooltip;
    }

    public final void setActionText(final String text) {
        this.stateName = text;
    }

    public final boolean isDead() {
        return !this.alive || this.getStat((byte) 31) <= 0;
    }

    public final boolean shouldClearHighlight() {
        return !this.isDead();
    }

    public final void die() {
        this.alive = false;
        this.highlighted = false;
        this.setAction((byte) 5);
    }

    /** Before a battle: remembers where the unit stood on the map. */
    public final void enter() {
        this.inBattle = true;
        this.saveLastPosition();
    }

    /** Clears what a battle left on the unit. */
    public final void clearState() {
        this.inBattle = false;
        this.alive = true;
        this.highlighted = false;
        this.fading = false;
        this.locked = false;
        this.animationOverride = false;
        this.effectTriggered = false;
        this.dropType = 0;
        this.primaryBarLag = 0;
        this.secondaryBarLag = 0;
        this.sweepWidth = 0;
        this.hpDisplay = 0;
        this.rageDisplay = 0;
    }

    /** At the start of the unit's turn. */
    public final void prepareTurn() {
        this.effectTriggered = false;
        this.highlighted = true;
    }

    /** After an effect on the unit ends: a unit without hp is dead. */
    public final void updateState() {
        if (this.getStat((byte) 31) <= 0) {
            this.die();
        }
    }

    public void draw(final Graphics graphics) {
        this.baseY = this.posY - this.getHeight();
        this.unitHeight = this.getHeight() / 4;
        super.draw(graphics);
    }
}
