package com.galvoria.brave.handler;

import android.graphics.Point;

import com.galvoria.brave.storage.FileStore;
import com.galvoria.text.Label;
import com.mibetra.brave.base.geom.Rect2;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Static text helpers: strings drawn in a colour with a second colour as outline (or shadow)
 * placed by a Graphics anchor, quality colours, the colour constants and text styles, the places
 * of the coin and crystal counters on the 480 x 800 screen, random numbers, and small records kept
 * under a key in the file store.
 */
public final class TextRenderer {
    /** Colours the activity sets at start (ARGB). */
    public static int colorWhite;
    public static int colorGold;
    public static int colorOrange;
    public static int colorCream;
    public static int colorBrown;
    public static int colorWhiteAlt;
    public static int colorBlack;
    public static int colorBrownAlt;
    public static int colorGray;
    public static int colorGoldAlt;
    public static int colorLightYellow;
    public static int colorMauve;
    public static int colorDustyPink;
    public static int[][] colorSchemes;

    /** Text styles (Label.PLAIN, OUTLINE, SHADOW) of plain screens, bubbles and chat. */
    public static int defaultStyle = Label.OUTLINE;
    public static int defaultFont = Label.OUTLINE;
    public static int bubbleStyle = Label.OUTLINE;
    public static int chatStyle = Label.SHADOW;

    /** RGB colours of item qualities 0 (common) to 5. */
    private static final int[] QUALITY_COLORS = { 0xFFFFFF, 0x00FF00, 0x00A8FF, 0xC040FF, 0xFF8000, 0xFF2020 };

    /** Coin and crystal counters of the top bar: icon, then amount. Set by init. */
    public static Rect2 coinIconRect;
    public static Rect2 coinTextRect;
    public static Rect2 crystalIconRect;
    public static Rect2 crystalTextRect;
    public static Rect2 countRect;
    public static Point coinPos;
    public static Point goldTextPos;
    public static Point crystalPos;
    /** The same places as widget bounds (widgets keep the rectangle they are given). */
    public static Rect2 coinIconBounds;
    public static Rect2 moneyBounds;
    public static Rect2 crystalIconBounds;
    public static Rect2 crystalBounds;
    public static Rect2 coinLayout;
    public static Rect2 coinAmountLayout;
    public static Rect2 crystalLayout;
    public static Rect2 crystalAmountLayout;

    private static final Random random = new Random();

    private TextRenderer() {
    }

    /** Sets up the counter places. */
    public static void init() {
        coinIconRect = new Rect2(10, 10, 30, 30);
        coinTextRect = new Rect2(44, 14, 150, 24);
        crystalIconRect = new Rect2(250, 10, 30, 30);
        crystalTextRect = new Rect2(284, 14, 150, 24);
        countRect = crystalTextRect;
        coinPos = new Point(coinIconRect.x, coinIconRect.y);
        goldTextPos = new Point(coinTextRect.x, coinTextRect.y);
        crystalPos = new Point(crystalIconRect.x, crystalIconRect.y);
        coinIconBounds = new Rect2(10, 10, 30, 30);
        moneyBounds = new Rect2(44, 14, 150, 24);
        crystalIconBounds = new Rect2(250, 10, 30, 30);
        crystalBounds = new Rect2(284, 14, 150, 24);
        coinLayout = new Rect2(10, 10, 30, 30);
        coinAmountLayout = new Rect2(44, 14, 150, 24);
        crystalLayout = new Rect2(250, 10, 30, 30);
        crystalAmountLayout = new Rect2(284, 14, 150, 24);
    }

    // ---- drawing: colour, then outline colour, then anchor (default top left) ----

    public static void drawText(Graphics g, String s, int x, int y, int color, int outline, int anchor, int style) {
        Label.drawText(g, s, x, y, color, outline, anchor, style);
    }

    public static void drawText(Graphics g, String s, int x, int y, int color, int outline, int anchor) {
        Label.drawText(g, s, x, y, color, outline, anchor, Label.OUTLINE);
    }

    public static void drawText(Graphics g, String s, int x, int y, int color, int outline) {
        drawText(g, s, x, y, color, outline, 20);
    }

    public static void drawString(Graphics g, String s, int x, int y, int color, int outline, int anchor) {
        drawText(g, s, x, y, color, outline, anchor);
    }

    public static void drawString(Graphics g, String s, int x, int y, int color, int outline) {
        drawText(g, s, x, y, color, outline, 20);
    }

    /** White outlined in black, placed by anchor. */
    public static void drawString(Graphics g, String s, int x, int y, int anchor) {
        drawText(g, s, x, y, 0xFFFFFF, 0, anchor);
    }

    public static void drawAnchored(Graphics g, String s, int x, int y, int color, int outline, int anchor) {
        drawText(g, s, x, y, color, outline, anchor);
    }

    public static void drawOutlined(Graphics g, String s, int x, int y, int color, int outline, int anchor) {
        drawText(g, s, x, y, color, outline, anchor);
    }

    public static void drawOutlined(Graphics g, String s, int x, int y, int color, int outline) {
        drawText(g, s, x, y, color, outline, 20);
    }

    public static void drawOutlinedString(Graphics g, String s, int x, int y, int color, int outline) {
        drawText(g, s, x, y, color, outline, 20);
    }

    // ---- colours ----

    /** RGB colour of an item or unit quality; white for one outside the table. */
    public static int qualityColor(int quality) {
        return quality >= 0 && quality < QUALITY_COLORS.length ? QUALITY_COLORS[quality] : 0xFFFFFF;
    }

    public static int getQualityColor(int quality) {
        return qualityColor(quality);
    }

    public static int getColor(int quality) {
        return qualityColor(quality);
    }

    public static int toColor(int quality) {
        return qualityColor(quality);
    }

    public static int levelColor(int quality) {
        return qualityColor(quality);
    }

    public static int colorOf(int quality) {
        return qualityColor(quality);
    }

    /** A small square in the quality's colour, for a name's icon. */
    public static GameImage createIcon(int quality) {
        GameImage icon = GameImage.create(12, 12);
        Graphics g = icon.getGraphics();
        g.setColor(qualityColor(quality));
        g.fillRect(0, 0, 12, 12);
        return icon;
    }

    // ---- random numbers ----

    /** A number from min up to but not including max. */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static int random(int min, int max) {
        return randomInt(min, max);
    }

    // ---- records kept under a key ----

    /** Keeps data under key (replacing what was there). */
    public static void bind(String key, byte[] data) {
        try {
            FileStore.save(key, data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** What was kept under key, or null. */
    public static byte[] readBytes(String key) {
        return FileStore.read(key);
    }

    /** What was kept under key as UTF-8 text, or null. */
    public static String readString(String key) {
        byte[] data = FileStore.read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static String lookup(String key) {
        return readString(key);
    }

    // ---- forms ----

    /** Closes every open screen of that form. */
    public static void closeForm(String form) {
        SceneHelper.getScene().closeScreensNamed(form);
    }
}
