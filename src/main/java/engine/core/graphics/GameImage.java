package engine.core.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.galvoria.brave.LoongActivity;

import java.io.InputStream;

/**
 * An image (a wrapped Bitmap), J2ME Image style: loaded from a drawable id, a name, bytes or a
 * stream, or created blank and drawn on through getGraphics(); with scaled, turned and greyed copies.
 * A name resolves as GameView.loadResource resolves one: through LoongActivity.openAsset, else the
 * drawable of that name.
 */
public class GameImage {
    private Bitmap bitmap;

    private GameImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap get() {
        return getBitmap();
    }

    public Bitmap a() {
        return getBitmap();
    }

    public Bitmap getImage() {
        return getBitmap();
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public void recycle() {
        bitmap.recycle();
    }

    public void release() {
        recycle();
    }

    /** Makes every pixel transparent. */
    public void clear() {
        bitmap.eraseColor(0);
    }

    /** A Graphics drawing on this image (which must be mutable, as create gives). */
    public Graphics getGraphics() {
        return new Graphics(bitmap);
    }

    // ---- wrapping and creating ----

    public static GameImage fromBitmap(Bitmap bitmap) {
        return new GameImage(bitmap);
    }

    public static GameImage wrap(Bitmap bitmap) {
        return fromBitmap(bitmap);
    }

    /** A blank (transparent) mutable image. */
    public static GameImage create(int width, int height) {
        return new GameImage(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    /** An image of width x height ARGB pixels, row by row (J2ME createRGBImage). */
    public static GameImage createRgb(int[] argb, int width, int height) {
        return new GameImage(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888));
    }

    public static GameImage a(int[] argb, int width, int height) {
        return createRgb(argb, width, height);
    }

    // ---- drawable resources ----

    public static GameImage load(Context context, int drawableId) {
        return new GameImage(BitmapFactory.decodeResource(context.getResources(), drawableId));
    }

    public static GameImage loadImage(Context context, int drawableId) {
        return load(context, drawableId);
    }

    public static GameImage loadResource(Context context, int drawableId) {
        return load(context, drawableId);
    }

    public static GameImage fromResource(Context context, int drawableId) {
        return load(context, drawableId);
    }

    public static GameImage loadById(Context context, int drawableId) {
        return load(context, drawableId);
    }

    public static GameImage decodeResource(Context context, int drawableId) {
        return load(context, drawableId);
    }

    public static GameImage loadImageResource(Context context, int drawableId) {
        return load(context, drawableId);
    }

    public static GameImage loadBackground(Context context, int drawableId) {
        return load(context, drawableId);
    }

    public static GameImage loadBackgroundImage(Context context, int drawableId) {
        return load(context, drawableId);
    }

    public static GameImage loadOpaque(Context context, int drawableId) {
        return load(context, drawableId);
    }

    public static GameImage loadLarge(Context context, int drawableId) {
        return load(context, drawableId);
    }

    public static GameImage b(Context context, int drawableId) {
        return load(context, drawableId);
    }

    // ---- named images ----

    /**
     * The image of that name: the asset that LoongActivity.openAsset opens for it, else the
     * drawable of that name.
     */
    public static GameImage load(Context context, String name) {
        try {
            InputStream in = ((LoongActivity) context).openAsset(name);
            try {
                return fromStream(in);
            } finally {
                in.close();
            }
        } catch (Exception notAnAsset) {
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            return load(context, id);
        }
    }

    public static GameImage fromAsset(Context context, String name) {
        return load(context, name);
    }

    public static GameImage loadAsset(Context context, String name) {
        return load(context, name);
    }

    public static GameImage loadNamed(Context context, String name) {
        return load(context, name);
    }

    public static GameImage loadByName(Context context, String name) {
        return load(context, name);
    }

    public static GameImage fromName(Context context, String name) {
        return load(context, name);
    }

    public static GameImage obtain(Context context, String name) {
        return load(context, name);
    }

    public static GameImage loadImage(Context context, String name) {
        return load(context, name);
    }

    public static GameImage loadLarge(Context context, String name) {
        return load(context, name);
    }

    // ---- encoded data ----

    /** Decodes a PNG or JPEG stream; null when it holds no image. */
    public static GameImage fromStream(InputStream in) {
        Bitmap b = BitmapFactory.decodeStream(in);
        return b == null ? null : new GameImage(b);
    }

    public static GameImage readFrom(InputStream in) {
        return fromStream(in);
    }

    /** Decodes the first length bytes of data (PNG or JPEG); null when they hold no image. */
    public static GameImage fromBytes(byte[] data, int length) {
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, length);
        return b == null ? null : new GameImage(b);
    }

    public static GameImage decode(byte[] data, int length) {
        return fromBytes(data, length);
    }

    public static GameImage createImage(byte[] data, int length) {
        return fromBytes(data, length);
    }

    public static GameImage decode(byte[] data) {
        return fromBytes(data, data.length);
    }

    public static GameImage fromData(byte[] data) {
        return fromBytes(data, data.length);
    }

    // ---- derived copies ----

    /** A copy scaled by factor in both directions. */
    public static GameImage scale(GameImage img, double factor) {
        int w = (int) Math.round(img.getWidth() * factor);
        int h = (int) Math.round(img.getHeight() * factor);
        return new GameImage(Bitmap.createScaledBitmap(img.bitmap, w, h, true));
    }

    /** A copy turned by a J2ME transform (TRANS_MIRROR 2, TRANS_ROT90 5 ...). */
    public static GameImage transform(GameImage img, int transform) {
        boolean turned = transform >= 4;
        GameImage out = create(turned ? img.getHeight() : img.getWidth(), turned ? img.getWidth() : img.getHeight());
        out.getGraphics().drawTransformed(img, 0, 0, transform, 0);
        return out;
    }

    /** A copy drawn through a colour matrix. */
    private static GameImage filtered(GameImage img, ColorMatrix cm) {
        GameImage out = create(img.getWidth(), img.getHeight());
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
        p.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(out.bitmap).drawBitmap(img.bitmap, 0, 0, p);
        return out;
    }

    /** A grey-scale copy (locked or unavailable buttons). */
    public static GameImage createGray(GameImage img) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        return filtered(img, cm);
    }

    public static GameImage createDisabled(GameImage img) {
        return createGray(img);
    }

    public static GameImage a(GameImage img) {
        return createGray(img);
    }

    /** A copy at half brightness (disabled widgets). */
    public static GameImage createDimmed(GameImage img) {
        ColorMatrix cm = new ColorMatrix();
        cm.setScale(0.5f, 0.5f, 0.5f, 1);
        return filtered(img, cm);
    }
}
