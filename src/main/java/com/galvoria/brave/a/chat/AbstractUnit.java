/*
 * Holds the shared state and per-frame behaviour of a unit shown in the game: its position in
 * pixels and in 16-pixel tiles, a sprite bundle with name and MP effects, a stat table, buff, item
 * and pet slots, and an optional waypoint path. The static initializer fills the localized
 * attribute-name tables once, when the class loads. Callers load art with loadSprite or loadImage,
 * place the unit with setPosition (which also lays out the label and bar anchors), then call
 * update and draw each frame. update walks waypoints or returns to a saved point through
 * moveTowards, whose step size comes from nextTick. It also picks the sprite action and keeps a
 * companion unit beside this one. Stream readers fill buffs, items and pets, release frees images
 * and bundles, and subclasses hook in through onTick, onAttackStart, onDeath, createDefaultSprite
 * and readExtra.
 */
package com.galvoria.brave.a.chat;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.base.geom.Rect2;
import com.galvoria.brave.BattleScreen;
import com.galvoria.brave.Camera;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.item.Buff;
import com.galvoria.brave.item.EquipUpgrade;
import com.galvoria.brave.anim.AssetBundle;
import com.galvoria.brave.gamestate.FontLoader;
import com.galvoria.brave.anim.SpriteFile;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.RecordInfo;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.text.Label;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public abstract class AbstractUnit
{
    /**
     * A static copy made by setSavedData, shared by every unit.
     */
    public static byte[] savedData;
    /**
     * Maps a stat id byte to its localized label. The static block puts 22 entries: ids 1 to 18
     * and 30, 32, 33 and 34.
     */
    public static final Map attributeNames = new HashMap();
    /**
     * Being a LinkedHashMap, it iterates in insertion order, so its nine entries come back as ids
     * 5, 8, 17, 16, 18, 14, 12, 11, 33.
     */
    public static final Map shortAttributeNames = new LinkedHashMap();
    /**
     * Weight per stat id, read by getWeightedStat. The static block leaves it empty, so the
     * weighted stat is 0 until something fills or replaces this map.
     */
    public static Map attributeValues;
    public static final byte[] frameSizes;
    public static int[][] colorPalettes;
    public int[] offsets;
    public Label scene;
    /**
     * Image id last passed to loadSprite or loadImage. The value -1 selects the name built from
     * animClass and subType.
     */
    protected int currentImage;
    /**
     * Pixel position. It is in screen coordinates when fixedScreen is set and in world coordinates
     * otherwise, as getScreenX and getScreenY show.
     */
    public short posX;
    public short posY;
    /**
     * Tile coordinates, kept as position divided by 16. Only setPosition and translate recompute
     * them.
     */
    public byte tileX;
    public byte tileY;
    /**
     * Position before the latest setPosition or translate call.
     */
    public int prevX;
    public int prevY;
    public boolean active;
    public boolean useAltFrame;
    public Paint paint;
    public byte variant;
    /**
     * Value 1 means facing right for isFacingRight. setDirection copies it into facing only when
     * it is 0 or 1.
     */
    byte direction;
    /**
     * Base sprite action index. update adds 2 or 4 to it to choose the idle and paused-walk
     * actions.
     */
    byte facing;
    /**
     * Point stored by saveLastPosition. Action 4 walks the unit back to it.
     */
    public short savedX;
    public short savedY;
    /**
     * The effect currently shown above the unit. Further effects wait in pendingSprites and are
     * promoted one at a time by removeEffect.
     */
    public AssetBundle nameEffect;
    public AssetBundle mpEffect;
    /**
     * Anchors relative to posX/posY. setPosition computes them once and draw uses them for bars,
     * labels and skill icons.
     */
    private Point namePoint;
    private Point infoPoint;
    private GameImage headImage;
    private int[] skillIds;
    private Point barPoint;
    /**
     * Rectangle around barPoint, also relative to the unit. getScreenBounds turns it into absolute
     * coordinates.
     */
    private Rect2 barBounds;
    public int spare;
    /**
     * Drives update: 1 calls onAttackStart, 2 walks the waypoints, 4 returns to savedX/savedY, and
     * 5 calls onDeath when no battle is running. Action 0 moves nothing.
     */
    byte action;
    protected byte layer;
    /**
     * Packed Integer points: x in the high 16 bits, y in the low 16. Entry 0 is the position at
     * the time of initWaypoints.
     */
    public Vector waypoints;
    /**
     * Index of the waypoint being approached. waypointStep is +1 when walking forward and -1 when
     * walking back.
     */
    public int waypointIndex;
    public byte waypointStep;
    /**
     * What happens at the end of the path: 0 restarts at index 1, 1 walks back the other way, 2
     * drops the path and stops.
     */
    public byte loopMode;
    /**
     * Companion kept beside this unit by syncTarget and by the following logic in update.
     */
    Actor target;
    public byte kind;
    /**
     * When true, positions are screen coordinates and the camera offset is ignored. draw only
     * paints units with this set, and update skips following for them.
     */
    public boolean fixedScreen;
    public int unitId;
    public int unitType;
    public int bodyWidth;
    public int bodyHeight;
    /** The unit's star rank: drawn as stars and as the colour of its name. */
    public int petId;
    public String extraInfo;
    public String stateName;
    public long spawnTime;
    public long expireTime;
    public int level;
    public long lastUpdate;
    /** The unit's power as the server last reported it (56/x type 3). */
    public long absolutePower;
    /**
     * Keyed by Integer stat id. getStat returns 0 for an id that is absent here.
     */
    public Hashtable stats = new Hashtable();
    public AssetBundle extraSprite = null;
    private String description = "";
    private GameImage bufferImage = null;
    private GameImage overlayImage = null;
    private String nameText = "";
    private String levelText = "";
    public String unitName = "";
    public String displayName = "";
    public String tooltip = "";
    public String imageSuffix = null;
    /**
     * Together with subType, chooses the default sprite name and the fallback image id.
     */
    public int animClass = 1;
    public String titleText = "";
    /**
     * -1 means not yet resolved. getImageId and loadHeadImage fill it in on first use.
     */
    public int imageId = -1;
    public byte subType = 1;
    public int nameOffsetX = 0;
    public int nameOffsetY = 0;
    public boolean loaded = false;
    public int speedLimit = 6;
    public boolean dirty = false;
    public boolean hidden = false;
    /**
     * FIFO queue of effects waiting behind nameEffect. clearEffects clears their animations and
     * empties it.
     */
    public Vector pendingSprites = new Vector();
    /**
     * Bit 0 set means the sprite animates every frame. With it clear, the sprite only animates
     * while dirty is true.
     */
    public byte flags = 1;
    /**
     * -1 means no pause is running. A pause starts when a PlayerSession reaches a waypoint and
     * holds the walk for pauseDuration milliseconds.
     */
    public long pauseStart = -1L;
    public int pauseDuration = -1;
    public boolean showBars = true;
    public boolean showLabels = true;
    /**
     * Set when the companion has drifted more than 20 pixels away, and cleared once it arrives.
     * The Alt flag is used when an arena partner of kind 1 stands in for the target.
     */
    private boolean retreating = false;
    private boolean retreatingAlt = false;
    public boolean ally = false;
    private GameImage frame = null;
    public byte state = 0;
    private GameImage altFrame = null;
    /**
     * Added to the stored stat values when the bars are drawn.
     */
    public int hpDisplay = 0;
    public int rageDisplay = 0;
    public int extraDisplay = 0;
    public float scale = 1.0F;
    public int alpha = 255;
    public Avatar[] pets = new Avatar[6];
    public Buff[] buffs = new Buff[8];
    public EquipUpgrade[] items = new EquipUpgrade[6];
    /**
     * nextTick divides the frame delta by this divisor and carries the remainder into
     * tickRemainder, so fractional steps are not lost.
     */
    private int tickDivisor = 6;
    private int tickRemainder = 0;
    private String animName = "";
    /**
     * Overridable hook called from a field initializer, so it runs during construction, before any
     * subclass field initializers.
     */
    public AssetBundle sprite = createDefaultSprite();
    
    static {
        // These labels are resolved once when the class loads, so the string resources must be
        // reachable at that time.
        String forceName = AudioManager.getString(R.string.UnitProDetail_force, new String[0]);
        String uniqueName = AudioManager.getString(R.string.AbstractUnit_unique, new String[0]);
        String magicName = AudioManager.getString(R.string.UnitProDetail_magic, new String[0]);
        String hpName = AudioManager.getString(R.string.AbstractUnit_hp, new String[0]);
        String magicAttackName = AudioManager.getString(R.string.AbstractUnit_magicAttact, new String[0]);
        String uniqueAttackName = AudioManager.getString(R.string.AbstractUnit_uniqueAttact, new String[0]);
        String magicAtkName = AudioManager.getString(R.string.AbstractUnit_magicAtk, new String[0]);
        String powerDefName = AudioManager.getString(R.string.AbstractUnit_powerDef, new String[0]);
        String skillDefName = AudioManager.getString(R.string.AbstractUnit_SkillDef, new String[0]);
        String magicDefName = AudioManager.getString(R.string.AbstractUnit_MagicDef, new String[0]);
        String criticalName = AudioManager.getString(R.string.AbstractUnit_critical, new String[0]);
        String hitName = AudioManager.getString(R.string.AbstractUnit_Hit, new String[0]);
        String breakName = AudioManager.getString(R.string.AbstrackUnit_Break, new String[0]);
        String killName = AudioManager.getString(R.string.AbstractUnit_Kill, new String[0]);
        String resilienceName = AudioManager.getString(R.string.AbstractUnit_Resilience, new String[0]);
        String dodgeName = AudioManager.getString(R.string.AbstractUnit_Dogeg, new String[0]);
        String parryName = AudioManager.getString(R.string.AbstractUnit_Parry, new String[0]);
        String healthName = AudioManager.getString(R.string.AbstractUnit_Health, new String[0]);
        String levelName = AudioManager.getString(R.string.AbstractUnit_Level, new String[0]);
        String actionName = AudioManager.getString(R.string.AbstractUnit_Action, new String[0]);
        String rageName = AudioManager.getString(R.string.AbstractUnit_Rage, new String[0]);
        String fateName = AudioManager.getString(R.string.AbstractUnit_Fate, new String[0]);
        // Ids 19 to 29 and 31 get no label in this table.
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)1), forceName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)2), uniqueName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)3), magicName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)4), hpName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)5), magicAttackName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)6), uniqueAttackName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)7), magicAtkName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)8), powerDefName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)9), skillDefName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)10), magicDefName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)11), criticalName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)12), hitName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)13), breakName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)14), killName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)15), resilienceName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)16), dodgeName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)17), parryName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)18), healthName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)30), levelName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)32), actionName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)33), rageName);
        AbstractUnit.attributeNames.put(Byte.valueOf((byte)34), fateName);
        // A subset of the same labels. Insertion order fixes the order in which callers iterate
        // it.
        AbstractUnit.shortAttributeNames.put(Byte.valueOf((byte)5), magicAttackName);
        AbstractUnit.shortAttributeNames.put(Byte.valueOf((byte)8), powerDefName);
        AbstractUnit.shortAttributeNames.put(Byte.valueOf((byte)17), parryName);
        AbstractUnit.shortAttributeNames.put(Byte.valueOf((byte)16), dodgeName);
        AbstractUnit.shortAttributeNames.put(Byte.valueOf((byte)18), healthName);
        AbstractUnit.shortAttributeNames.put(Byte.valueOf((byte)14), killName);
        AbstractUnit.shortAttributeNames.put(Byte.valueOf((byte)12), hitName);
        AbstractUnit.shortAttributeNames.put(Byte.valueOf((byte)11), criticalName);
        AbstractUnit.shortAttributeNames.put(Byte.valueOf((byte)33), rageName);
        // Starts empty, so getWeightedStat (stat 95) yields 0 until weights are added.
        AbstractUnit.attributeValues = new HashMap();
        frameSizes = new byte[] { 3, 3, 2, 4 };
        AbstractUnit.colorPalettes = new int[][] { { 12851226, 16100955 }, { 13922308, 16768403 }, { 0, 16777215 }, { 4689021, 11919512 }, { 6839403, 13421777 } };
    }
    
    public void setAltFrame(final GameImage altFrame) {
        this.altFrame = altFrame;
    }
    
    /**
     * Copies the array so later changes by the caller do not reach the shared copy. A null
     * argument throws NullPointerException at array.length.
     */
    public static void setSavedData(final byte[] array) {
        AbstractUnit.savedData = new byte[array.length];
        System.arraycopy(array, 0, AbstractUnit.savedData, 0, array.length);
    }
    
    /**
     * Marks the companion active and snaps it beside this unit through syncTarget. A null argument
     * clears the companion and snaps nothing.
     */
    public final void setTarget(final Actor target) {
        this.target = target;
        if (target != null) {
            target.active = true;
        }
        this.syncTarget();
    }
    
    /**
     * Builds the asset name from the prefix "c" in combat and "m" otherwise. For example, -1 with
     * animClass 2, subType 0 and combat gives "c_2_0", and 41 outside combat gives "m41". dirty is
     * reset only when the image id changes.
     */
    public final void loadSprite(int currentImage, final boolean combat) {
        if (this.currentImage != currentImage) {
            this.currentImage = currentImage;
            this.dirty = false;
        }
        String prefix;
        if (combat) {
            prefix = "c";
        }
        else {
            prefix = "m";
        }
        final String string = currentImage == -1
                ? prefix + "_" + this.animClass + "_" + this.subType
                : prefix + currentImage;
        // When the load throws, the exception is printed and sprite keeps whatever bundle it held
        // before.
        try {
            this.sprite = AssetBundle.load(string, 0, this.posX, this.posY, true, 0);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (this.sprite != null) {
            // Snapshot of frame 0 of action 0. draw shows it in alt-frame mode, and the name
            // offset below is derived from its height.
            this.frame = GameImage.fromBitmap(this.sprite.animation.getBitmapFrame(0, 0));
            // Images 293, 39 and 301 get fixed name offsets. Any other image uses 65 minus half
            // the frame height, so a 100-pixel frame gives 15.
            if (currentImage == 293) {
                this.nameOffsetY = -80;
            }
            else if (currentImage != 39 && currentImage != 301) {
                this.nameOffsetY = 65 - this.frame.getHeight() / 2;
            }
            else {
                this.nameOffsetY = -55;
            }
            this.nameText = this.unitName;
            this.levelText = "LV " + this.getStat((byte)30);
            String s;
            // The boss MP effect is chosen only when the unit is not facing right and isBoss
            // holds. Every other case gets the minion effect.
            if (this.isFacingRight() || !this.isBoss()) {
                s = "minion_mpfull";
            }
            else {
                s = "boss_mpfull";
            }
            this.mpEffect = AssetBundle.load(s, 0, this.posX, this.posY, true, 0);
        }
        // The Paint is created once and reused across reloads, so settings made on it survive a
        // sprite change.
        this.useAltFrame = false;
        if (this.paint == null) {
            this.paint = new Paint();
        }
        if (this.sprite != null) {
            this.sprite.setPaint(this.paint);
            return;
        }
        // Without a sprite the unit draws neither labels nor bars.
        this.showLabels = false;
        this.showBars = false;
    }
    
    /**
     * Loads a ".ctn" sprite through FontLoader using the current facing. For example, -1 with
     * animClass 1 and subType 1 loads "ani_1_1.ctn", and 12 loads "image12.ctn". animName is kept
     * so that release can free it.
     */
    public final void loadImage(int currentImage) {
        if (this.currentImage != currentImage) {
            this.currentImage = currentImage;
            this.dirty = false;
        }
        if (currentImage == -1) {
            this.dirty = false;
            this.currentImage = currentImage;
            this.animName = "ani_" + this.animClass + "_" + (int)this.subType + ".ctn";
            this.sprite = AssetBundle.fromSpriteFile(FontLoader.load(this.animName), this.facing, this.posX, this.posY, true);
        }
        else {
            this.animName = "image" + currentImage + ".ctn";
            this.sprite = AssetBundle.fromSpriteFile(FontLoader.load(this.animName), this.facing, this.posX, this.posY, true);
        }
    }
    
    /**
     * Stores the value under an Integer key, matching the lookup in getStat. Id 30 also refreshes
     * the cached level, and id 92 also sets subType, truncated to a byte.
     */
    public final void setAttribute(final byte attribute, final int value) {
        this.stats.put(new Integer(attribute), new Integer(value));
        if (attribute == 30) {
            this.level = this.getStat((byte)30);
            return;
        }
        if (attribute == 92) {
            this.subType = (byte)value;
        }
    }
    
    /**
     * Ids 90 to 99 are computed rather than stored. 90, 93, 94, 98 and 99 read the local player
     * and not this unit, 91 and 92 read fields, and 95 is the weighted sum. All other ids come
     * from stats, with 0 when missing.
     */
    public final int getStat(final byte attribute) {
        if (attribute == 90) {
            return (int) GameState.LocalPlayer.gold.getValue();
        }
        if (attribute == 91) {
            return this.imageId;
        }
        if (attribute == 92) {
            return this.subType;
        }
        if (attribute == 93) {
            return (int)GameState.LocalPlayer.diamondCounter.getValue();
        }
        if (attribute == 94) {
            return GameState.LocalPlayer.honor;
        }
        if (attribute == 95) {
            return this.getWeightedStat();
        }
        if (attribute == 98) {
            // Percent of experience toward the next level. For example, exp 250 against
            // requiredExp 1000 gives 25. It is 0 when there is no record for the next level.
            final RecordInfo record = (RecordInfo)GameState.levelRecords.get(GameState.LocalPlayer.level + 1);
            if (record == null) {
                return 0;
            }
            return (int)(GameState.LocalPlayer.exp * 100.0 / record.requiredExp);
        }
        else {
            if (attribute == 99) {
                return (int)GameState.LocalPlayer.exp;
            }
            final Integer value = (Integer)this.stats.get(new Integer(attribute));
            if (value == null) {
                return 0;
            }
            return value.intValue();
        }
    }
    
    /**
     * Resolves the id once and caches it. Class 1 gives 7 for subType 0 and 6 otherwise, class 2
     * gives 77 or 76, and class 3 gives 9 or 59. Other classes cache -1, so they are recomputed on
     * every call.
     */
    public final int getImageId() {
        int n;
        if (this.imageId < 0) {
            n = -1;
            switch (this.animClass) {
                case 1: {
                    if (this.subType == 0) {
                        n = 7;
                        break;
                    }
                    n = 6;
                    break;
                }
                case 2: {
                    if (this.subType == 0) {
                        n = 77;
                        break;
                    }
                    n = 76;
                    break;
                }
                case 3: {
                    if (this.subType == 0) {
                        n = 9;
                        break;
                    }
                    n = 59;
                    break;
                }
                default: {
                    break;
                }
            }
            this.imageId = n;
        }
        else {
            n = this.imageId;
        }
        return n;
    }
    
    /**
     * Classes 1 and 2 keep 57400. Class 3 gives 20506 for subType 0 and 12306 otherwise. Any other
     * class gives -1.
     */
    public final int getEffectId() {
        int effectId = 57400;
        switch (this.animClass) {
            case 1: {
                byte currentSubType = this.subType;
                break;
            }
            case 2: {
                byte currentSubType = this.subType;
                break;
            }
            case 3: {
                effectId = this.subType == 0 ? 20506 : 12306;
                break;
            }
            default: {
                effectId = -1;
                break;
            }
        }
        return effectId;
    }
    
    /**
     * Sums weight times stat over the weight table. For example, weights {5:2, 8:3} with stat 5 =
     * 10 and stat 8 = 4 give 20 + 12 = 32.
     */
    public final int getWeightedStat() {
        int total = 0;
        for (Byte key : (Set<Byte>)AbstractUnit.attributeValues.keySet()) {
            final byte attribute = key;
            total = ((Integer)AbstractUnit.attributeValues.get(attribute)).intValue() * this.getStat(attribute) + total;
        }
        return total;
    }
    
    /**
     * Calls GameView.refreshLayers after the change so layer order is re-evaluated.
     */
    public final void setLayer(final byte layer) {
        this.layer = layer;
        GameView.refreshLayers();
    }
    
    /**
     * Starts a path at the current position. Index 1 makes the first walk head toward the second
     * entry, and action 2 starts walking on the next update.
     */
    public void initWaypoints() {
        this.waypoints = new Vector();
        // each waypoint packs x into the high 16 bits and y into the low 16 bits
        this.waypoints.addElement(new Integer(this.posX << 16 | this.posY));
        this.waypointIndex = 1;
        this.waypointStep = 1;
        this.action = 2;
    }
    
    /**
     * Converts tiles to pixels, using the bottom edge of the tile for y. Tile (3, 4) becomes (48,
     * 80). The first call creates the path with the current position as entry 0.
     */
    public final void addWaypoint(final byte tileX, final byte tileY) {
        final short x = (short)(tileX * 16);
        final short y = (short)((tileY + 1) * 16);
        if (this.waypoints == null) {
            this.initWaypoints();
        }
        if (this.waypoints != null) {
            this.waypoints.addElement(new Integer(x << 16 | y));
        }
    }
    
    /**
     * Moves the sprite and MP effect along with the unit. translate does neither.
     */
    public final void setPosition(final int x, final int y) {
        this.prevX = this.posX;
        this.prevY = this.posY;
        this.posX = (short)x;
        this.posY = (short)y;
        if (this.sprite != null) {
            this.sprite.setPosition(this.posX, this.posY);
        }
        if (this.mpEffect != null) {
            this.mpEffect.setPosition(this.posX, this.posY);
        }
        this.tileX = (byte)(this.posX / 16);
        this.tileY = (byte)(this.posY / 16);
        // Anchors are built only while any of them is null and a sprite exists. After that they
        // stay fixed, even if the sprite changes later.
        if (this.infoPoint == null || this.namePoint == null || this.barPoint == null) {
            final int iconWidth = BattleScreen.buffAttrBg.getWidth();
            final int iconHeight = BattleScreen.buffAttrBg.getHeight();
            if (this.sprite != null) {
                // Half the sprite width, capped at 80 and kept so that x + min is at most 480. For
                // example, x = 450 with width 100 gives 50, reduced to 30.
                int min = Math.min(this.sprite.getWidth() / 2, 80);
                final int top = -this.sprite.getHeight();
                if (x + min > 480) {
                    min = 480 - x;
                }
                // Keeps the icon at or below y = 50. For example, y = 80 with sprite height 60
                // gives a top of -60; 80 - 60 = 20 is below 50, so barY becomes -30.
                final int barY = y + top < 50 ? 50 - y : top;
                this.barPoint = new Point(min - iconWidth / 2, barY + iconHeight / 2);
                this.barBounds = new Rect2(this.barPoint.x - iconWidth / 2, this.barPoint.y - iconHeight / 2, iconWidth, iconHeight);
                // Facing right puts the info text at min - 10 and the level text one HP-gauge
                // width further left. Otherwise both share a point set from the frame height.
                if (this.isFacingRight()) {
                    this.infoPoint = new Point(min - 10, -10);
                    this.namePoint = new Point((min -= 10) - Images.GAUGE_HP.getWidth(), -40);
                }
                else {
                    this.infoPoint = new Point(0, -this.getFrameHeight() + 145);
                    this.namePoint = this.infoPoint;
                }
            }
        }
    }
    
    /**
     * Swaps in a sprite from a resource file but keeps the current action, so a sprite must
     * already be loaded. fixedScreen units keep their centre. For example, old width 60, new width
     * 80 and posX 100 go to 130 and then 90. dirty makes update keep animating it.
     */
    public final void loadSpriteFile(final String s) {
        final SpriteFile spriteFile = new SpriteFile(GameView.loadResource("/" + s, false));
        final AssetBundle sprite = AssetBundle.fromSpriteFile(spriteFile, this.facing, this.posX, this.posY, true);
        sprite.setAction(this.sprite.currentAction);
        if (this.fixedScreen) {
            this.posX += this.getWidth() / 2;
        }
        this.sprite = sprite;
        this.dirty = true;
        if (this.fixedScreen) {
            this.posX -= this.getWidth() / 2;
        }
        spriteFile.close();
    }
    
    /**
     * Loads and caches the head portrait. imageId is taken from the local player's unit template
     * when unset. On an IOException the head stays null and the load is tried again on the next
     * call.
     */
    public final GameImage loadHeadImage() {
        if (this.headImage == null) {
            if (this.imageId == -1) {
                this.imageId = GameState.LocalPlayer.getUnitTemplate(this.unitType).imageId;
            }
            final String name = "head_" + this.imageId;
            try {
                final byte[] data = Images.resourcePack.readBytes(name);
                this.headImage = GameImage.fromStream(new ByteArrayInputStream(data));
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return this.headImage;
    }
    
    /**
     * Requires a loaded sprite.
     */
    public final void drawHead(final Graphics graphics, final int x, final int y) {
        this.sprite.animation.drawHead(graphics, x, y);
    }
    
    /**
     * Called once per update of an active unit, before the action dispatch.
     */
    protected void onTick() {
    }
    
    /**
     * Called on every update while action is 1.
     */
    protected void onAttackStart() {
    }
    
    /**
     * Called on every update while action is 5 and no battle is running.
     */
    protected void onDeath() {
    }
    
    public AssetBundle createDefaultSprite() {
        return null;
    }
    
    public final boolean isFacingRight() {
        return this.direction == 1;
    }
    
    public final void setAction(final byte action) {
        this.action = action;
    }
    
    public final void clearSkillIds() {
        this.skillIds = null;
    }
    
    /**
     * Parses a comma-separated list of ints, and an empty string clears the list. A non-number
     * lets Integer.parseInt throw NumberFormatException to the caller. draw reads the ids in
     * groups of three.
     */
    public final void setSkillIds(final String s) {
        if (!s.equals("")) {
            final String[] split = s.split(",");
            final int[] skillIds = new int[split.length];
            for (int i = 0; i < split.length; ++i) {
                skillIds[i] = Integer.parseInt(split[i]);
            }
            this.skillIds = skillIds;
            return;
        }
        this.skillIds = null;
    }
    
    /**
     * Also needs barBounds, which setPosition only sets when a sprite exists.
     */
    public final boolean hasSkillTargets() {
        return this.skillIds != null && this.barBounds != null;
    }
    
    /**
     * Requires barBounds, which means setPosition must have run with a sprite.
     */
    public final Rect2 getScreenBounds() {
        return new Rect2(this.barBounds.x + this.posX, this.barBounds.y + this.posY, this.barBounds.width, this.barBounds.height);
    }
    
    public final int[] getSkillIds() {
        return this.skillIds;
    }
    
    public final int getCenterX() {
        return this.posX + this.getWidth() / 2;
    }
    
    /**
     * World units are shifted by the camera. Fixed-screen units already hold screen coordinates.
     */
    public final int getScreenX() {
        if (this.fixedScreen) {
            return this.posX;
        }
        return this.posX - Camera.offsetX;
    }
    
    public final int getScreenY() {
        if (this.fixedScreen) {
            return this.posY;
        }
        return this.posY - Camera.getOffsetY();
    }
    
    /**
     * Point for a companion of the given width, just beyond this unit's right side when facing is
     * 0 and left side otherwise. For example, posX 100, own width 40 and companion width 30 give
     * 160 for facing 0 and 80 for facing 1.
     */
    private int[] getSidePosition(int width) {
        final int[] array = new int[2];
        if (this.facing == 0) {
            array[0] = this.posX + this.getWidth() + width / 2 + 5;
            array[1] = this.posY;
        }
        else {
            array[0] = this.posX - width + width / 2 - 5;
            array[1] = this.posY;
        }
        return array;
    }
    
    /**
     * Size of frame 0 of action 0 in the sprite, or 0 without a sprite. It can differ from the
     * size of the frame snapshot.
     */
    public int getWidth() {
        if (this.sprite != null) {
            return this.sprite.getFrameWidth(0, 0);
        }
        return 0;
    }
    
    public int getHeight() {
        if (this.sprite != null) {
            return this.sprite.getFrameHeight(0, 0);
        }
        return 0;
    }
    
    public final GameImage getFrame() {
        return this.frame;
    }
    
    public final int getFrameWidth() {
        if (this.frame == null) {
            return 0;
        }
        return this.frame.getWidth();
    }
    
    public final int getFrameHeight() {
        if (this.frame == null) {
            return 0;
        }
        return this.frame.getHeight();
    }
    
    /**
     * Where the alt-frame image is drawn: the position plus the name offsets set in loadSprite or
     * resetFrame.
     */
    public final int getDrawX() {
        return this.posX + this.nameOffsetX;
    }
    
    public final int getDrawY() {
        return this.posY + this.nameOffsetY;
    }
    
    /**
     * Returns {left, top, width, 40}, 20 pixels wider than the sprite on each side. left is
     * shifted by the x offset of frame 0 of action 2, so a sprite is required.
     */
    public final int[] getHitBox() {
        final int[] frameOffset = this.sprite.animation.getFrameOffset(2, 0);
        final int width = this.getWidth() + 40;
        final int top = this.getScreenY() - 40 + 5;
        final int left = this.getScreenX() - frameOffset[0] - 20;
        byte currentDirection = this.direction;
        return new int[] { left, top, width, 40 };
    }
    
    /**
     * Does nothing when no effect is shown.
     */
    private void moveEffect(final int x, final int y) {
        if (this.nameEffect != null) {
            this.nameEffect.setPosition(x, y);
        }
    }
    
    /**
     * Format: a count byte, then for each entry a slot byte from 1 to 8 and a flag byte, with buff
     * data following when the flag is 1. The array is replaced first, so unlisted slots end up
     * empty. A slot outside 1 to 8 throws ArrayIndexOutOfBoundsException, which is not caught
     * here.
     */
    public final void readBuffs(final DataInputStream dataInputStream) {
        try {
            final byte count = dataInputStream.readByte();
            this.buffs = new Buff[8];
            for (int i = 0; i < count; ++i) {
                final int slot = dataInputStream.readByte();
                if (dataInputStream.readByte() == 1) {
                    final Buff buff = new Buff();
                    buff.read(dataInputStream);
                    this.buffs[slot - 1] = buff;
                }
                else {
                    this.buffs[slot - 1] = null;
                }
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Always reads six flag bytes, each followed by item data when it is 1. A slot whose flag is
     * not 1 keeps its previous item. An IOException is printed and the loop moves on to the next
     * slot.
     */
    public final void readItems(final DataInputStream dataInputStream) {
        for (int i = 0; i < this.items.length; ++i) {
            try {
                if (dataInputStream.readByte() == 1) {
                    (this.items[i] = new EquipUpgrade()).read(dataInputStream);
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Same layout as readItems. Each pet read is also linked back to this unit as its owner.
     */
    public final void readPets(final DataInputStream dataInputStream) {
        for (int i = 0; i < this.pets.length; ++i) {
            try {
                if (dataInputStream.readByte() == 1) {
                    (this.pets[i] = new Avatar()).read(dataInputStream);
                    this.pets[i].owner = this;
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /** The slot of this unit's equipped item of that kind, or -1. */
    public int findEquipSlot(final int kind) {
        // Scans the pet slots in order and returns the first whose pet has the given kind.
        for (int i = 0; i < this.pets.length; ++i) {
            if (this.pets[i] != null && this.pets[i].kind == kind) {
                return i;
            }
        }
        return -1;
    }

    /**
     * First slot holding a pet with that id, or -1.
     */
    public final int findPetSlot(final int petId) {
        for (int i = 0; i < this.pets.length; ++i) {
            if (this.pets[i] != null && petId == this.pets[i].id) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Looks the pet up among the local player's pets. Returns false for a bad slot or when
     * equipPet refuses.
     */
    public final boolean equipPetById(final int petId, final int slot) {
        return slot >= 0 && slot < this.pets.length && this.equipPet(GameState.LocalPlayer.findPet(petId, false), slot);
    }
    
    /**
     * Fails for a null pet or an out-of-range slot. A pet already in the slot is replaced without
     * its owner or label being reset.
     */
    public final boolean equipPet(final Avatar pet, final int slot) {
        boolean equipped = false;
        if (slot >= 0 && slot < this.pets.length && pet != null) {
            pet.equippedLabel = LoongActivity.instance.getString(R.string.Pet_armored) + this.unitName + LoongActivity.instance.getString(R.string.Pet_armored2);
            this.pets[slot] = pet;
            pet.owner = this;
            equipped = true;
        }
        return equipped;
    }
    
    /**
     * Returns the removed pet with its label and owner cleared. Returns null for a bad or empty
     * slot.
     */
    public final Avatar unequipPet(final int slot) {
        Avatar pet;
        if (slot < 0 || slot >= this.pets.length) {
            pet = null;
        }
        else if (this.pets[slot] != null) {
            pet = this.pets[slot];
            this.pets[slot].equippedLabel = null;
            this.pets[slot].owner = null;
            this.pets[slot] = null;
        }
        else {
            pet = null;
        }
        return pet;
    }
    
    public final void update() {
        if (this.active) {
            this.onTick();
            // Walking without a path falls back to action 0.
            if (this.waypoints == null && this.action == 2) {
                this.action = 0;
            }
            switch (this.action) {
                case 1: {
                    this.onAttackStart();
                    break;
                }
                case 2: {
                    // While the pause is running the unit stays put. Once it has elapsed, both
                    // fields return to -1 and walking resumes this frame.
                    if (this.pauseStart != -1L) {
                        if (System.currentTimeMillis() - this.pauseStart < this.pauseDuration) {
                            break;
                        }
                        this.pauseStart = -1L;
                        this.pauseDuration = -1;
                    }
                    // Half the width is added to both sides, so the check really compares posX
                    // with the packed x.
                    final int centerX = this.getWidth() / 2 + this.posX;
                    final short currentY = this.posY;
                    final int packed = (Integer)this.waypoints.elementAt(this.waypointIndex);
                    final int targetX = (packed >> 16) + this.getWidth() / 2;
                    final int targetY = packed & 0xFFFF;
                    // Arrival needs exact equality. moveTowards clamps its steps to the remaining
                    // distance, so it lands exactly on the point.
                    if (targetX - centerX == 0 && targetY - currentY == 0) {
                        this.waypointIndex += this.waypointStep;
                        // With four entries, index 4 means the path is done. Mode 0 goes back to
                        // 1, skipping the start point. Mode 1 goes to 2 and walks back through 1
                        // and 0. Reaching -1 then resets it to walk forward from 1.
                        if (this.waypointIndex == this.waypoints.size()) {
                            switch (this.loopMode) {
                                case 0: {
                                    this.waypointIndex = 1;
                                    break;
                                }
                                case 1: {
                                    this.waypointIndex -= 2;
                                    this.waypointStep = -1;
                                    break;
                                }
                                case 2: {
                                    this.waypoints = null;
                                    this.action = 0;
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                        else if (this.waypointIndex == -1 && this.loopMode == 1) {
                            this.waypointIndex = 1;
                            this.waypointStep = 1;
                        }
                        // Only a PlayerSession pauses. When randomInt(1, 100) returns below 30, it
                        // waits randomInt(3, 8) seconds. It always switches to action facing + 2
                        // on arrival.
                        if (this.pauseStart == -1L && this instanceof PlayerSession) {
                            if (AudioManager.randomInt(1, 100) < 30) {
                                this.pauseStart = System.currentTimeMillis();
                                this.pauseDuration = AudioManager.randomInt(3, 8) * 1000;
                            }
                            this.sprite.setAction(this.facing + 2);
                        }
                        break;
                    }
                    // Takes off the half-width added above, so the step aims at the raw packed x.
                    this.moveTowards(targetX - this.getWidth() / 2, targetY);
                    break;
                }
                case 4: {
                    // On arrival it resumes the path if one exists, and otherwise goes to action
                    // 0.
                    if (this.moveTowards(this.savedX, this.savedY)) {
                        if (this.waypoints != null) {
                            this.action = 2;
                            break;
                        }
                        this.action = 0;
                    }
                    break;
                }
                case 5: {
                    if (BattleScreen.battleId == -1) {
                        this.onDeath();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            // Animation advances only when flag bit 0 is set or a sprite swap marked the unit
            // dirty.
            if (this.sprite != null && ((this.flags & 0x1) != 0x0 || this.dirty)) {
                this.sprite.update();
                if (!this.fixedScreen) {
                    // Idle adds 2 to facing, except for a PlayerSession with variant 0. A paused
                    // walk adds a further 2. When the sprite's action differs from that, it is
                    // switched to that action.
                    int expectedAction = this.facing;
                    if (this.action == 0 && (!(this instanceof PlayerSession) || this.variant != 0)) {
                        expectedAction += 2;
                    }
                    final int wantedAction = this.action == 2 && this.pauseStart != -1L ? expectedAction + 2 : expectedAction;
                    if (this.sprite.currentAction != wantedAction) {
                        this.sprite.setAction(wantedAction);
                        // Any action switch while not idle cancels a follow that is in progress.
                        if (this.action != 0) {
                            this.retreatingAlt = false;
                            this.retreating = false;
                        }
                    }
                }
            }
            // Fixed-screen units never pull a companion along.
            if (this.fixedScreen) {
                this.retreating = false;
                this.retreatingAlt = false;
            }
            // The follower is the target, except in an active arena, where a partner of kind 1
            // takes its place.
            AbstractUnit follower = this.target;
            AbstractUnit arenaUnit;
            if (GameState.arena.activeId != -1) {
                arenaUnit = GameState.arena.findPartner(this);
                if (arenaUnit != null && arenaUnit.kind == 1) {
                    follower = GameState.arena.findPartner(this);
                }
            }
            else {
                arenaUnit = null;
            }
            // The gap is measured from this unit's leading edge to the follower. For example, dx
            // 15 and dy 15 give 450, which is over 400 (20 pixels), so following starts.
            if (follower != null && !this.fixedScreen) {
                final int[] sidePosition = this.getSidePosition(follower.getWidth());
                int dx;
                int dy;
                if (this.facing == 0) {
                    dx = this.posX + this.getWidth() - follower.posX;
                    dy = this.posY - follower.posY;
                }
                else {
                    dx = this.posX - (follower.posX + follower.getWidth());
                    dy = this.posY - follower.posY;
                }
                if (dy * dy + dx * dx > 400) {
                    if (GameState.arena.activeId != -1 && arenaUnit != null && arenaUnit.kind == 1) {
                        this.retreatingAlt = true;
                    }
                    else {
                        this.retreating = true;
                    }
                }
                if (this.retreatingAlt || this.retreating) {
                    // When an arena partner stands in, the real target is also walked to the same
                    // side point.
                    if (this.target != null && follower != this.target) {
                        if (!this.target.moveTowards(sidePosition[0], sidePosition[1])) {
                            this.target.action = 1;
                        }
                        else {
                            this.target.action = 0;
                            this.target.setDirection(this.direction);
                        }
                    }
                    // While still walking, the follower's action is 1. On arrival it goes idle,
                    // turns to this unit's direction and clears the follow flag.
                    if (!follower.moveTowards(sidePosition[0], sidePosition[1])) {
                        follower.action = 1;
                    }
                    else {
                        follower.action = 0;
                        follower.setDirection(this.direction);
                        if (GameState.arena.activeId != -1 && arenaUnit != null && arenaUnit.kind == 1) {
                            this.retreatingAlt = false;
                        }
                        else {
                            this.retreating = false;
                        }
                    }
                }
            }
            // A finished effect is removed, which promotes the next pending one. Whatever is shown
            // is then centred on top of the sprite in screen coordinates, which requires a sprite.
            if (this.nameEffect != null) {
                this.nameEffect.update();
                if (this.nameEffect.finished) {
                    this.removeEffect(this.nameEffect.name);
                }
                if (this.nameEffect != null) {
                    this.moveEffect(this.getScreenX() + this.sprite.getFrameWidth(0, 0) / 2, this.getScreenY() - this.sprite.getFrameHeight(0, 0) + 2);
                }
            }
            // The extra sprite is dropped once its animation finishes.
            if (this.extraSprite != null) {
                this.extraSprite.update();
                if (this.extraSprite.finished) {
                    this.extraSprite = null;
                }
            }
        }
    }
    
    /**
     * The major axis moves by the nextTick step, and the minor axis moves proportionally in
     * 1/10000 fixed point. Both are clamped to the remaining distance. For example, step 6, distX
     * 30 and distY 10 give stepY = 6*10000/30*10/10000 = 2. Returns true only when neither step is
     * non-zero.
     */
    public final boolean moveTowards(final int targetX, final int targetY) {
        final boolean arrived = true;
        int stepX = this.nextTick();
        final short x = this.posX;
        final short y = this.posY;
        final int distX = Math.abs(targetX - x);
        final int distY = Math.abs(targetY - y);
        int stepY;
        if (distX >= distY && distX != 0) {
            stepY = stepX * 10000 / Math.abs(distX) * distY / 10000;
        }
        else {
            stepY = stepX;
        }
        if (distX < distY && distY != 0) {
            stepX = stepY * 10000 / Math.abs(distY) * distX / 10000;
        }
        if (Math.abs(distX) < stepX) {
            stepX = Math.abs(distX);
        }
        if (Math.abs(distY) < stepY) {
            stepY = Math.abs(distY);
        }
        if (targetX - x < 0) {
            stepX = -stepX;
        }
        if (targetY - y < 0) {
            stepY = -stepY;
        }
        this.translate(stepX, stepY);
        // Direction comes from the offset before the move, and it is only updated when the target
        // lies left or right.
        final int deltaX = targetX - x;
        byte newDirection = this.direction;
        if (deltaX > 0) {
            newDirection = 1;
        }
        else if (deltaX < 0) {
            newDirection = 0;
        }
        if (newDirection != this.direction) {
            this.setDirection(newDirection);
        }
        return stepX != 0 || stepY != 0 ? false : arrived;
    }
    
    /**
     * Carries the remainder so the average speed stays at frameDelta/6 per call. For example, 16
     * then 16 gives total 16, step 2, remainder 4, and then total 20, step 3, remainder 2.
     */
    protected final int nextTick() {
        final int total = (int)(GameView.frameDelta + this.tickRemainder);
        this.tickRemainder = total % this.tickDivisor;
        return total / this.tickDivisor;
    }
    
    public final byte getAction() {
        return this.action;
    }
    
    /**
     * Pairs with action 4, which walks the unit back to this point.
     */
    public final void saveLastPosition() {
        this.savedX = this.posX;
        this.savedY = this.posY;
    }
    
    public final byte getFacing() {
        return this.facing;
    }
    
    public final byte getLayer() {
        return this.layer;
    }
    
    public final Actor getTarget() {
        return this.target;
    }
    
    /**
     * Puts the companion beside this unit, truncated to short, clears its path and makes it idle.
     */
    public final void syncTarget() {
        if (this.target != null) {
            final int[] sidePosition = this.getSidePosition(this.target.getWidth());
            this.target.posX = (short)sidePosition[0];
            this.target.posY = (short)sidePosition[1];
            this.target.waypoints = null;
            this.target.action = 0;
        }
    }
    
    public final int getCurrentImage() {
        return this.currentImage;
    }
    
    /**
     * Hook for subclasses to read their own data from the stream. It reads nothing here.
     */
    public void readExtra(final DataInputStream dataInputStream) throws IOException {
    }
    
    /**
     * Accepts only slots 1 to 8 and a non-empty array. Anything else is ignored.
     */
    public final void setBuff(final int slot, final byte[] array) {
        if (slot > 0 && slot <= 8 && array.length > 0) {
            final Buff buff = new Buff();
            buff.parse(array);
            this.buffs[slot - 1] = buff;
        }
    }
    
    /**
     * Updates the tiles but, unlike setPosition, does not move the sprite or the MP effect.
     */
    public final void translate(final int dx, final int dy) {
        this.prevX = this.posX;
        this.prevY = this.posY;
        this.posX += dx;
        this.posY += dy;
        this.tileX = (byte)(this.posX / 16);
        this.tileY = (byte)(this.posY / 16);
    }
    
    /**
     * Clears the animations of the shown effect and of every queued effect, then empties the
     * queue.
     */
    public final void clearEffects() {
        if (this.nameEffect != null) {
            this.nameEffect.animation.clear();
            this.nameEffect = null;
        }
        for (int i = 0; i < this.pendingSprites.size(); ++i) {
            ((AssetBundle)this.pendingSprites.elementAt(i)).animation.clear();
        }
        this.pendingSprites.removeAllElements();
    }
    
    public final void setEffectText(final String s) {
        if (this.nameEffect != null && !this.nameEffect.name.equals(s)) {
            this.pendingSprites.addElement(this.nameEffect);
        }
        this.nameEffect.name = s;
    }
    
    /**
     * When the shown effect has this name, it is cleared and the oldest pending effect takes its
     * place near the sprite top. Otherwise the first pending effect with this name is dropped. An
     * unknown name changes nothing.
     */
    public final void removeEffect(final String s) {
        if (this.nameEffect != null && this.nameEffect.name.equals(s)) {
            this.nameEffect.animation.clear();
            this.nameEffect = null;
            if (this.pendingSprites.size() != 0) {
                this.nameEffect = (AssetBundle)this.pendingSprites.elementAt(0);
                this.pendingSprites.removeElementAt(0);
                this.moveEffect(this.posX + this.sprite.getFrameWidth(0, 0) / 2 - this.nameEffect.getWidth() / 2 - Camera.offsetX - 10, this.posY - this.sprite.getFrameHeight(0, 0) - Camera.getOffsetY());
            }
        }
        else if (this.pendingSprites.size() != 0) {
            for (int i = 0; i < this.pendingSprites.size(); ++i) {
                final AssetBundle assetBundle = (AssetBundle)this.pendingSprites.elementAt(i);
                if (assetBundle.name.equals(s)) {
                    assetBundle.animation.clear();
                    this.pendingSprites.removeElement(assetBundle);
                    break;
                }
            }
        }
    }
    
    /**
     * Paints only active fixed-screen units that have both a sprite and a frame snapshot.
     */
    public void draw(final Graphics graphics) {
        if (this.active && this.sprite != null && this.frame != null && this.fixedScreen) {
            if (this.useAltFrame) {
                // When the frame's bitmap is missing, it is rebuilt from the sprite while stat 31
                // is above 0, and otherwise replaced by the alt frame.
                if (this.frame.getBitmap() == null) {
                    if (this.getStat((byte)31) > 0) {
                        this.frame = GameImage.fromBitmap(this.sprite.animation.getBitmapFrame(0, 0));
                    }
                    else if (this.altFrame != null) {
                        this.frame = this.altFrame;
                    }
                }
                if (this.frame.getBitmap() != null) {
                    graphics.drawScaledImage(this.frame, this.getDrawX(), this.getDrawY(), this.scale, this.scale, this.alpha);
                }
            }
            else {
                this.sprite.draw(graphics);
            }
            if (this.isFacingRight()) {
                if (this.showBars) {
                    // MP width is (stat 33 + rageDisplay) out of 100, so a 100-pixel gauge at 45
                    // draws 45 pixels. HP width is (stat 31 + hpDisplay) over stat 4, so stat 4
                    // must be non-zero.
                    graphics.drawRegion(Images.GAUGE_MP, 0, Images.GAUGE_MP.getWidth() * (this.getStat((byte)33) + this.rageDisplay) / 100, Images.GAUGE_MP.getHeight(), 0, this.posX + this.infoPoint.x - Images.GAUGE_MP.getWidth(), this.posY + this.infoPoint.y - 25, 20);
                    graphics.drawRegion(Images.GAUGE_HP, 0, Images.GAUGE_HP.getWidth() * (this.getStat((byte)31) + this.hpDisplay) / this.getStat((byte)4), Images.GAUGE_HP.getHeight(), 0, this.posX + this.infoPoint.x - Images.GAUGE_HP.getWidth(), this.posY + this.infoPoint.y - 35, 20);
                }
                if (this.showLabels) {
                    graphics.drawString(this.levelText, this.posX + this.namePoint.x, this.posY + this.namePoint.y, 36, -1, -16777216, 16);
                    // The name colour comes from TextRenderer.qualityColor of stat 96.
                    graphics.drawString(this.nameText, this.posX + this.infoPoint.x, this.posY + this.infoPoint.y, 40, TextRenderer.qualityColor(this.getStat((byte)96)), -16777216, 16);
                }
            }
            else {
                if (this.showBars) {
                    if (this.isBoss()) {
                        final int barHeight = BattleScreen.bossHpBars[0].getHeight();
                        final int barWidth = BattleScreen.bossHpBars[0].getWidth();
                        final int stat = this.getStat((byte)31);
                        final int currentHp = this.hpDisplay + stat;
                        final int maxHp = this.getStat((byte)4);
                        int filled;
                        int backIndex;
                        int frontIndex;
                        // the boss bar is split into three layers, one per third of the maximum
                        if (currentHp * 3 < maxHp) {
                            filled = currentHp * barWidth * 3 / maxHp;
                            backIndex = -1;
                            frontIndex = 0;
                        }
                        else if (currentHp * 3 < maxHp * 2) {
                            filled = (currentHp * 3 - maxHp) * barWidth / maxHp;
                            backIndex = 0;
                            frontIndex = 1;
                        }
                        else {
                            filled = (currentHp * 3 - maxHp * 2) * barWidth / maxHp;
                            backIndex = 1;
                            frontIndex = 2;
                        }
                        // The bar is centred in a 480-pixel width and vertically centred on y =
                        // 35.
                        final int left = (480 - barWidth) / 2;
                        graphics.drawRegion(BattleScreen.bossHpBars[frontIndex], 0, filled, barHeight, 0, left, 35 - barHeight / 2, 20);
                        if (backIndex >= 0) {
                            graphics.drawRegion(BattleScreen.bossHpBars[backIndex], filled, barWidth - filled, barHeight, 0, left + filled, 35 - barHeight / 2, 20);
                        }
                        else {
                            graphics.getCanvas().drawRect(new Rect(left + filled, 35 - barHeight / 2, left + barWidth, barHeight / 2 + 35), Images.BATTLE_BG);
                        }
                        graphics.drawImage(BattleScreen.bossHpBg, 240, 35, 3);
                    }
                    else {
                        final int barHeight = BattleScreen.monsterHpBar.getHeight();
                        final int barWidth = BattleScreen.monsterHpBar.getWidth();
                        final int left = this.getScreenX() - barWidth / 2;
                        final int top = this.getScreenY() + 10;
                        // Fill is proportional to current over maximum. The empty remainder is
                        // painted with BATTLE_BG.
                        final int filled = (this.getStat((byte)31) + this.hpDisplay) * barWidth / this.getStat((byte)4);
                        graphics.drawRegion(BattleScreen.monsterHpBar, 0, filled, barHeight, 0, left, top, 20);
                        if (filled < barWidth) {
                            graphics.getCanvas().drawRect(new Rect(left + filled, top, left + barWidth, barHeight + top), Images.BATTLE_BG);
                        }
                    }
                }
                if (this.showLabels) {
                    graphics.drawString(this.levelText + " " + this.nameText, this.posX + this.infoPoint.x, this.posY + this.infoPoint.y, 33, 16777215, 0, 18);
                }
            }
            // Skill ids form triples, and the icon shown every 20 frames is the first id of the
            // next triple. With six ids and frameCounter 45, 45/20 = 2 and 2 % 2 = 0 gives index
            // 0. At least three ids are required, or the modulo divides by zero.
            if (this.skillIds != null && this.barPoint != null && this.alpha > 0) {
                final int iconCount = this.skillIds.length / 3;
                final int index = GameView.frameCounter / 20 % iconCount * 3;
                graphics.drawImage(BattleScreen.buffAttrBg, this.posX + this.barPoint.x, this.posY + this.barPoint.y, 3);
                if (BattleScreen.buffAttrIcons.containsKey(this.skillIds[index])) {
                    graphics.drawImage((GameImage)BattleScreen.buffAttrIcons.get(Integer.valueOf(this.skillIds[index])), this.posX + this.barPoint.x, this.posY + this.barPoint.y - 5, 3);
                }
            }
        }
    }
    
    /**
     * Boss means not an ally, direction 0 and unitType 8.
     */
    public final boolean isBoss() {
        return !this.ally && this.direction == 0 && this.unitType == 8;
    }
    
    /**
     * True for allies, or for direction 0 with any unitType other than 8.
     */
    public final boolean isPassive() {
        return this.ally || (this.direction == 0 && this.unitType != 8);
    }
    
    /**
     * Switches to the static alt image, hides labels and bars and activates the unit. Does nothing
     * without an alt frame.
     */
    public final void resetFrame() {
        if (this.altFrame != null) {
            this.nameOffsetY = 0;
            this.frame = this.altFrame;
            this.useAltFrame = true;
            this.showLabels = false;
            this.showBars = false;
            this.active = true;
        }
    }
    
    /**
     * Values other than 0 or 1 change direction but leave facing, and so the sprite action, as
     * they were.
     */
    public final void setDirection(final byte direction) {
        this.direction = direction;
        if (direction == 0 || direction == 1) {
            this.facing = direction;
        }
    }
    
    /**
     * Recycles images and releases bundles. Only bufferImage is set to null, so the other fields
     * still point at freed resources and the unit should not be drawn or updated afterwards.
     */
    public final void release() {
        FontLoader.release(this.animName);
        if (this.bufferImage != null) {
            this.bufferImage.recycle();
        }
        this.bufferImage = null;
        if (this.overlayImage != null) {
            this.overlayImage.recycle();
        }
        if (this.sprite != null) {
            this.sprite.release();
        }
        if (this.nameEffect != null) {
            this.nameEffect.release();
        }
        if (this.mpEffect != null) {
            this.mpEffect.release();
        }
        if (this.headImage != null) {
            this.headImage.recycle();
        }
        if (this.frame != null) {
            this.frame.recycle();
        }
        if (this.altFrame != null) {
            this.altFrame.recycle();
        }
        Log.d("finalize", "AbstractUnit" + this.unitType + "[" + this.toString() + "][" + super.toString() + "] released");
    }
}
