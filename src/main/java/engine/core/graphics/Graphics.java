package engine.core.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A J2ME-style drawing surface on an android.graphics.Canvas: a clip that setClip replaces, an RGB
 * colour, a font (TextPaint), and images, regions and strings placed by J2ME anchors (HCENTER 1,
 * VCENTER 2, LEFT 4, RIGHT 8, TOP 16, BOTTOM 32, BASELINE 64; 0 is TOP|LEFT) and J2ME region
 * transforms (TRANS_NONE 0 ... TRANS_MIRROR_ROT90 7). The paint's alpha applies to everything drawn.
 */
public class Graphics {
    private static final int HCENTER = 1;
    private static final int VCENTER = 2;
    private static final int RIGHT = 8;
    private static final int TOP = 16;
    private static final int BOTTOM = 32;
    private static final int TOP_LEFT = 20;
    private static final int BASELINE_LEFT = 68;
    /** Units stand on their point: scaled unit frames are placed bottom centre. */
    private static final int BOTTOM_CENTRE = 33;

    private Canvas canvas;
    private TextPaint paint = new TextPaint(null, 20);
    private TextPaint font = new TextPaint(null, 20);
    private final Matrix matrix = new Matrix();
    private final RectF rectF = new RectF();
    private int color;
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    private int translateX;
    private int translateY;

    public Graphics() {
        paint.setFilterBitmap(true);
    }

    public Graphics(Bitmap bitmap) {
        this(new Canvas(bitmap));
    }

    public Graphics(Canvas canvas) {
        this();
        setCanvas(canvas);
    }

    /** Draws on another canvas from now on, untranslated and clipped to the whole canvas. */
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
        translateX = 0;
        translateY = 0;
        setClip(0, 0, canvas.getWidth(), canvas.getHeight());
    }

    public Canvas getCanvas() {
        return canvas;
    }

    /** Automatic quality lowering (GameView lowers quality when the frame rate stays low) is on. */
    public static boolean isAutoQuality() {
        return true;
    }

    /** Draws faster from now on: no bitmap filtering and no anti-aliasing. */
    public void lowerQuality() {
        paint.setFilterBitmap(false);
        paint.setAntiAlias(false);
    }

    // ---- state: paint, colour, alpha, font ----

    public TextPaint getPaint() {
        return paint;
    }

    /** Takes over the attributes of p (alpha, filters, transfer mode ...). */
    public void setPaint(Paint p) {
        paint.set(p);
    }

    /** Sets the RGB colour of fills and strings; the paint's alpha stays. */
    public void setColor(int rgb) {
        color = rgb;
        paint.setColor(withAlpha(rgb, paint.getAlpha()));
    }

    public int getAlpha() {
        return paint.getAlpha();
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public boolean isAntiAlias() {
        return paint.isAntiAlias();
    }

    public void setAntiAlias(boolean on) {
        paint.setAntiAlias(on);
    }

    public TextPaint getFont() {
        return font;
    }

    public void setFont(TextPaint font) {
        this.font = font;
    }

    public void a(TextPaint font) {
        setFont(font);
    }

    /** Returns the current font, for restoreState. */
    public TextPaint saveState() {
        return font;
    }

    public void restoreState(TextPaint font) {
        setFont(font);
    }

    // ---- clip and translation ----

    /** Replaces the clip (J2ME setClip), in translated coordinates. */
    public void setClip(int x, int y, int width, int height) {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
    }

    public void clipRect(int x, int y, int width, int height) {
        setClip(x, y, width, height);
    }

    public void restoreClip(int x, int y, int width, int height) {
        setClip(x, y, width, height);
    }

    public void e(int x, int y, int width, int height) {
        setClip(x, y, width, height);
    }

    public int getClipX() {
        return clipX;
    }

    public int getClipY() {
        return clipY;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    /** Moves the origin; the clip stays where it is on the canvas. */
    public void translate(int dx, int dy) {
        canvas.translate(dx, dy);
        translateX += dx;
        translateY += dy;
        clipX -= dx;
        clipY -= dy;
    }

    public int getTranslateX() {
        return translateX;
    }

    public int getTranslateY() {
        return translateY;
    }

    private void begin() {
        canvas.save();
        canvas.clipRect(clipX, clipY, clipX + clipWidth, clipY + clipHeight);
    }

    private void end() {
        canvas.restore();
    }

    // ---- shapes ----

    public void fillRect(int x, int y, int width, int height) {
        begin();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
        end();
    }

    /** Outlines the rectangle, covering width + 1 by height + 1 pixels as J2ME does. */
    public void drawRect(int x, int y, int width, int height) {
        begin();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, paint);
        paint.setStyle(Paint.Style.FILL);
        end();
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        begin();
        rectF.set(x, y, x + width, y + height);
        canvas.drawRoundRect(rectF, arcWidth / 2f, arcHeight / 2f, paint);
        end();
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        begin();
        paint.setStyle(Paint.Style.STROKE);
        rectF.set(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f);
        canvas.drawRoundRect(rectF, arcWidth / 2f, arcHeight / 2f, paint);
        paint.setStyle(Paint.Style.FILL);
        end();
    }

    public void fillArea(Rect r) {
        fillRect(r.left, r.top, r.width(), r.height());
    }

    /** Covers the clip with p (a fade or a tint). */
    public void fillScreen(Paint p) {
        begin();
        canvas.drawPaint(p);
        end();
    }

    public void applyPaint(Paint p) {
        fillScreen(p);
    }

    /** Sets every pixel of the clip to the ARGB colour. */
    public void clear(int argb) {
        begin();
        canvas.drawColor(argb, PorterDuff.Mode.SRC);
        end();
    }

    // ---- images ----

    /**
     * The one image operation: the region (sx, sy, sw, sh) of img, turned by a J2ME transform,
     * scaled to dw x dh and placed by anchor at (x, y), drawn with p.
     */
    private void drawImage(GameImage img, int sx, int sy, int sw, int sh, int transform,
            int x, int y, float dw, float dh, int anchor, Paint p) {
        if (anchor == 0) {
            anchor = TOP_LEFT;
        }
        float left = x;
        float top = y;
        if ((anchor & HCENTER) != 0) {
            left -= dw / 2;
        } else if ((anchor & RIGHT) != 0) {
            left -= dw;
        }
        if ((anchor & VCENTER) != 0) {
            top -= dh / 2;
        } else if ((anchor & BOTTOM) != 0) {
            top -= dh;
        }
        boolean turned = transform >= 4;
        float tw = turned ? sh : sw;
        float th = turned ? sw : sh;
        matrix.setTranslate(-sx, -sy);
        matrix.postConcat(transformMatrix(transform, sw, sh));
        matrix.postScale(dw / tw, dh / th);
        matrix.postTranslate(left, top);
        begin();
        canvas.clipRect(left, top, left + dw, top + dh);
        canvas.drawBitmap(img.getBitmap(), matrix, p);
        end();
    }

    /** Maps a sw x sh box onto itself turned by the J2ME transform, with its corner at 0, 0. */
    static Matrix transformMatrix(int transform, int sw, int sh) {
        float[] v;
        switch (transform) {
            case 1: // TRANS_MIRROR_ROT180: flipped upside down
                v = new float[] {1, 0, 0, 0, -1, sh};
                break;
            case 2: // TRANS_MIRROR
                v = new float[] {-1, 0, sw, 0, 1, 0};
                break;
            case 3: // TRANS_ROT180
                v = new float[] {-1, 0, sw, 0, -1, sh};
                break;
            case 4: // TRANS_MIRROR_ROT270: transposed
                v = new float[] {0, 1, 0, 1, 0, 0};
                break;
            case 5: // TRANS_ROT90 (clockwise)
                v = new float[] {0, -1, sh, 1, 0, 0};
                break;
            case 6: // TRANS_ROT270
                v = new float[] {0, 1, 0, -1, 0, sw};
                break;
            case 7: // TRANS_MIRROR_ROT90
                v = new float[] {0, -1, sh, -1, 0, sw};
                break;
            default: // TRANS_NONE
                v = new float[] {1, 0, 0, 0, 1, 0};
                break;
        }
        Matrix m = new Matrix();
        m.setValues(new float[] {v[0], v[1], v[2], v[3], v[4], v[5], 0, 0, 1});
        return m;
    }

    public void drawImage(GameImage img, int x, int y, int anchor, Paint p) {
        int w = img.getWidth();
        int h = img.getHeight();
        drawImage(img, 0, 0, w, h, 0, x, y, w, h, anchor, p);
    }

    public void drawImage(GameImage img, int x, int y, int anchor) {
        drawImage(img, x, y, anchor, paint);
    }

    public void drawImage(GameImage img, int x, int y) {
        drawImage(img, x, y, TOP_LEFT, paint);
    }

    public void drawImageAt(GameImage img, int x, int y) {
        drawImage(img, x, y, TOP_LEFT, paint);
    }

    public void drawImageTopLeft(GameImage img, int x, int y) {
        drawImage(img, x, y, TOP_LEFT, paint);
    }

    public void a(GameImage img, int x, int y) {
        drawImage(img, x, y, TOP_LEFT, paint);
    }

    public void drawImageAnchored(GameImage img, int x, int y, int anchor) {
        drawImage(img, x, y, anchor, paint);
    }

    public void drawImageWithPaint(GameImage img, int x, int y, Paint p) {
        drawImage(img, x, y, TOP_LEFT, p);
    }

    public void drawImageWithPaint(GameImage img, int x, int y, int anchor, Paint p) {
        drawImage(img, x, y, anchor, p);
    }

    /** Draws img with the given alpha (0-255) instead of the paint's. */
    public void drawImageWithAlpha(GameImage img, int x, int y, int alpha, int anchor) {
        int keep = paint.getAlpha();
        paint.setAlpha(alpha);
        drawImage(img, x, y, anchor, paint);
        paint.setAlpha(keep);
    }

    public void drawWithAlpha(GameImage img, int x, int y, int alpha, int anchor) {
        drawImageWithAlpha(img, x, y, alpha, anchor);
    }

    public void drawImageAlpha(GameImage img, int x, int y, int alpha, int anchor) {
        drawImageWithAlpha(img, x, y, alpha, anchor);
    }

    /** Draws img scaled to width x height. */
    public void drawImage(GameImage img, int x, int y, int width, int height, int anchor) {
        drawImage(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, width, height, anchor, paint);
    }

    public void drawImageScaled(GameImage img, int x, int y, int width, int height, int anchor) {
        drawImage(img, x, y, width, height, anchor);
    }

    public void drawScaled(GameImage img, int x, int y, int width, int height, int anchor) {
        drawImage(img, x, y, width, height, anchor);
    }

    public void drawScaledImage(GameImage img, int x, int y, int width, int height, int anchor) {
        drawImage(img, x, y, width, height, anchor);
    }

    /** Draws img stretched to the rectangle. */
    public void drawImageRegion(GameImage img, int x, int y, int width, int height, int anchor) {
        drawImage(img, x, y, width, height, anchor);
    }

    /** Draws a frame image stretched over the rectangle (x, y, width, height). */
    public void drawFrame(GameImage frame, int x, int y, int width, int height) {
        drawImage(frame, x, y, width, height, TOP_LEFT);
    }

    /** Draws img scaled by scaleX, scaleY. */
    public void drawScaledImage(GameImage img, int x, int y, float scaleX, float scaleY, int anchor, Paint p) {
        int w = img.getWidth();
        int h = img.getHeight();
        drawImage(img, 0, 0, w, h, 0, x, y, w * scaleX, h * scaleY, anchor, p);
    }

    public void drawImageScaled(GameImage img, int x, int y, float scaleX, float scaleY, int anchor, Paint p) {
        drawScaledImage(img, x, y, scaleX, scaleY, anchor, p);
    }

    public void drawImageZoomed(GameImage img, int x, int y, float scaleX, float scaleY, int anchor, Paint p) {
        drawScaledImage(img, x, y, scaleX, scaleY, anchor, p);
    }

    /** Draws img scaled by scaleX, scaleY with the given alpha. */
    public void drawScaledImage(GameImage img, int x, int y, float scaleX, float scaleY, int anchor, int alpha) {
        int keep = paint.getAlpha();
        paint.setAlpha(alpha);
        drawScaledImage(img, x, y, scaleX, scaleY, anchor, paint);
        paint.setAlpha(keep);
    }

    /** A unit's frame: scaled, with the given alpha, standing on (x, y). */
    public void drawScaledImage(GameImage img, int x, int y, float scaleX, float scaleY, int alpha) {
        drawScaledImage(img, x, y, scaleX, scaleY, BOTTOM_CENTRE, alpha);
    }

    /** Draws the whole of img turned by a J2ME transform. */
    public void drawTransformed(GameImage img, int x, int y, int transform, int anchor) {
        int w = img.getWidth();
        int h = img.getHeight();
        boolean turned = transform >= 4;
        drawImage(img, 0, 0, w, h, transform, x, y, turned ? h : w, turned ? w : h, anchor, paint);
    }

    public void drawImageTransformed(GameImage img, int x, int y, int transform, int anchor) {
        drawTransformed(img, x, y, transform, anchor);
    }

    public void drawRegion(GameImage img, int x, int y, int transform, int anchor) {
        drawTransformed(img, x, y, transform, anchor);
    }

    /** J2ME drawRegion of the strip (srcX, 0, width, height) of img. */
    public void drawRegion(GameImage img, int srcX, int width, int height, int transform, int x, int y, int anchor) {
        boolean turned = transform >= 4;
        drawImage(img, srcX, 0, width, height, transform, x, y, turned ? height : width, turned ? width : height, anchor, paint);
    }

    // ---- strings ----

    /**
     * The one text operation: s in p's size and typeface placed by anchor at (x, y), in the RGB
     * colour with the paint's alpha, first stroked in the outline colour when outlined.
     */
    private void drawText(String s, int x, int y, int anchor, int rgb, int outlineRgb, boolean outlined, Paint p) {
        if (anchor == 0) {
            anchor = TOP_LEFT;
        }
        float left = x;
        float width = p.measureText(s);
        if ((anchor & HCENTER) != 0) {
            left -= width / 2;
        } else if ((anchor & RIGHT) != 0) {
            left -= width;
        }
        Paint.FontMetrics fm = p.getFontMetrics();
        float baseline = y;
        if ((anchor & TOP) != 0) {
            baseline -= fm.ascent;
        } else if ((anchor & BOTTOM) != 0) {
            baseline -= fm.descent;
        } else if ((anchor & VCENTER) != 0) {
            baseline -= (fm.ascent + fm.descent) / 2;
        }
        int keep = p.getColor();
        int alpha = p.getAlpha();
        begin();
        if (outlined) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2);
            p.setColor(withAlpha(outlineRgb, alpha));
            canvas.drawText(s, left, baseline, p);
            p.setStyle(Paint.Style.FILL);
            p.setStrokeWidth(0);
        }
        p.setColor(withAlpha(rgb, alpha));
        canvas.drawText(s, left, baseline, p);
        end();
        p.setColor(keep);
    }

    private void fontText(String s, int x, int y, int anchor, int rgb, int outlineRgb, boolean outlined, int size) {
        paint.setTypeface(font.getTypeface());
        paint.setTextSize(size);
        drawText(s, x, y, anchor, rgb, outlineRgb, outlined, paint);
    }

    /** Draws s in the current colour and font. */
    public void drawString(String s, int x, int y, int anchor) {
        fontText(s, x, y, anchor, color, 0, false, font.size);
    }

    public void drawString(String s, int x, int y, int anchor, int rgb, int size) {
        fontText(s, x, y, anchor, rgb, 0, false, size);
    }

    /** Draws s in the given colour and size, outlined in outlineRgb. */
    public void drawString(String s, int x, int y, int anchor, int rgb, int outlineRgb, int size) {
        fontText(s, x, y, anchor, rgb, outlineRgb, true, size);
    }

    public void drawText(String s, int x, int y, int anchor, int rgb, int outlineRgb, int size) {
        drawString(s, x, y, anchor, rgb, outlineRgb, size);
    }

    public void drawOutlinedString(String s, int x, int y, int anchor, int rgb, int outlineRgb, int size) {
        drawString(s, x, y, anchor, rgb, outlineRgb, size);
    }

    /** Draws s with the caller's text paint in the given colour, its baseline at y (as Canvas.drawText). */
    public void drawText(String s, int x, int y, int rgb, Paint p) {
        drawText(s, x, y, BASELINE_LEFT, rgb, 0, false, p);
    }

    /** J2ME colours are RGB; the alpha comes from the paint. */
    private static int withAlpha(int rgb, int alpha) {
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }
}
