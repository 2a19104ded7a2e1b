package engine.core.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Builds a frame image of any size from a small frame bitmap: the four corners keep their size,
 * the edges stretch along one side and the middle in both (a nine-patch). The insets say how wide
 * the corners are (without them the whole bitmap stretches); a size of -1 keeps the bitmap's own.
 */
public class NinePatch {
    public int width;
    public int height;
    private final Bitmap source;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private GameImage image;

    /** A size of -1 keeps the bitmap's own width or height. */
    public NinePatch(Bitmap source, int width, int height) {
        this.source = source;
        setSize(width, height);
    }

    /** The flag's meaning cannot be read from the callers (all pass false); it changes nothing. */
    public NinePatch(Bitmap source, int width, int height, boolean flag) {
        this(source, width, height);
    }

    public void setSize(int width, int height) {
        this.width = width < 0 ? source.getWidth() : width;
        this.height = height < 0 ? source.getHeight() : height;
        image = null;
    }

    /** Corner sizes: left and right widths, top and bottom heights. */
    public void setInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        image = null;
    }

    public void setBorders(int left, int top, int right, int bottom) {
        setInsets(left, top, right, bottom);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        setInsets(left, top, right, bottom);
    }

    public void a(int left, int top, int right, int bottom) {
        setInsets(left, top, right, bottom);
    }

    /** The frame image at the current size; built once until the size or insets change. */
    public GameImage build() {
        if (image == null) {
            image = GameImage.create(width, height);
            Canvas canvas = new Canvas(image.getBitmap());
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            int sw = source.getWidth();
            int sh = source.getHeight();
            int[] sx = {0, left, sw - right, sw};
            int[] sy = {0, top, sh - bottom, sh};
            int[] dx = {0, left, width - right, width};
            int[] dy = {0, top, height - bottom, height};
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    canvas.drawBitmap(source, new Rect(sx[col], sy[row], sx[col + 1], sy[row + 1]),
                            new Rect(dx[col], dy[row], dx[col + 1], dy[row + 1]), paint);
                }
            }
        }
        return image;
    }

    public GameImage toImage() {
        return build();
    }

    public GameImage getImage() {
        return build();
    }

    public GameImage getSize() {
        return build();
    }

    public GameImage a() {
        return build();
    }
}
