package com.mibetra.brave.engine.sprite;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.engine.manager.ActionManager;
import com.mibetra.brave.graphics.node.EffectNode;

import engine.core.graphics.Graphics;

/**
 * A scene node that draws one image frame (a {@link SpriteFactory}) around its anchor point
 * (0..1 of its size, centre by default), with the node's scale, rotation and opacity. A sprite
 * made with a normal and a pressed frame reacts to touch events as a button.
 */
public class Sprite extends EffectNode {
    /** Told when a sprite built as a button is clicked (event 3). */
    public interface ClickListener {
        void onClick(Sprite sprite);
    }

    public SpriteFactory frame;
    public SpriteFactory normalFrame;
    public SpriteFactory pressedFrame;
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    public float offsetX;
    public float offsetY;
    /** Size when no frame gives one (setSize). */
    public Point size;
    public boolean gray;
    public ClickListener clickListener;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public Sprite() {
    }

    public Sprite(SpriteFactory frame) {
        this.frame = frame;
    }

    /** A button sprite: shows pressed while touched, calls its listener when clicked. */
    public Sprite(SpriteFactory normal, SpriteFactory pressed) {
        this.frame = normal;
        this.normalFrame = normal;
        this.pressedFrame = pressed;
    }

    public static Sprite create(SpriteFactory frame) {
        return new Sprite(frame);
    }

    public static Sprite createWithFrame(SpriteFactory frame) {
        return create(frame);
    }

    public static Sprite fromData(SpriteFactory frame) {
        return create(frame);
    }

    /** Shows another frame (frame animations); null shows nothing. */
    public void setFrame(SpriteFactory frame) {
        this.frame = frame;
    }

    public void setAnchor(float ax, float ay) {
        anchorX = ax;
        anchorY = ay;
    }

    public void setAnchorPoint(float ax, float ay) {
        setAnchor(ax, ay);
    }

    public PointF getAnchor() {
        return new PointF(anchorX, anchorY);
    }

    /** Alignment 0 anchors at the top-left corner; any other value at the centre. */
    public void setAlignment(int alignment) {
        if (alignment == 0) {
            setAnchor(0f, 0f);
        } else {
            setAnchor(0.5f, 0.5f);
        }
    }

    public void setPosition(PointF p) {
        setPosition(p.x, p.y);
    }

    public void setLocation(PointF p) {
        setPosition(p);
    }

    public PointF getLocation() {
        return new PointF(x, y);
    }

    /** Moves the image against the node's position (the children stay). */
    public void setOffset(float dx, float dy) {
        offsetX = dx;
        offsetY = dy;
    }

    public void setSize(Point size) {
        this.size = size;
    }

    /** The size of the current frame in pixels, unscaled. */
    public Point getSize() {
        if (size != null) {
            return new Point(size);
        }
        if (frame == null) {
            return new Point(0, 0);
        }
        return new Point(frame.getWidth(), frame.getHeight());
    }

    public Point getContentSize() {
        return getSize();
    }

    /** The scaled area on screen, counting the positions of the parents (their scale ignored). */
    public Rect getBounds() {
        float sx = x;
        float sy = y;
        for (EffectNode p = parent; p != null; p = p.parent) {
            sx += p.x;
            sy += p.y;
        }
        Point s = getSize();
        float w = s.x * scaleX;
        float h = s.y * scaleY;
        int left = (int) (sx + offsetX - anchorX * w);
        int top = (int) (sy + offsetY - anchorY * h);
        return new Rect(left, top, left + (int) w, top + (int) h);
    }

    /** Draws the sprite in gray from now on. */
    public void setGray() {
        gray = true;
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(0f);
        paint.setColorFilter(new ColorMatrixColorFilter(m));
    }

    /** Back to the untransformed state: origin, unscaled, unrotated, opaque, visible. */
    public void reset() {
        x = 0;
        y = 0;
        scaleX = 1f;
        scaleY = 1f;
        rotation = 0;
        alpha = 255;
        visible = true;
    }

    /** Runs an action on the sprite (keyframe animations, frame loops, effects ...). */
    public void setAnimation(Action animation) {
        runAction(animation);
    }

    public void paint(Graphics g) {
        draw(g);
    }

    @Override
    protected void drawSelf(Graphics g, int a) {
        if (frame == null || frame.image == null) {
            return;
        }
        Bitmap bitmap = frame.image.getBitmap();
        paint.setAlpha(a);
        g.getCanvas().drawBitmap(bitmap, offsetX - anchorX * bitmap.getWidth(),
                offsetY - anchorY * bitmap.getHeight(), paint);
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    /** Touch events of a button sprite: 32768 pressed, 32769 released, 3 clicked. */
    public void fireEvent(int event) {
        if (event == 32768 && pressedFrame != null) {
            frame = pressedFrame;
        } else if (event == 32769 && normalFrame != null) {
            frame = normalFrame;
        } else if (event == 3 && clickListener != null) {
            clickListener.onClick(this);
        }
    }

    /** Stops the sprite's actions and lets go of its frame. */
    public void dispose() {
        ActionManager.getInstance().stopActions(this);
        frame = null;
    }
}
