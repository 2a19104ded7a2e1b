package com.galvoria.brave.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.galvoria.brave.GameView;
import com.studio.motionwelder.MSimpleAnimationPlayer;

import engine.core.graphics.Graphics;

/**
 * One playing sprite animation: a sprite file, the animation (action) chosen from it, a position
 * and the player that steps through its frames. Named animations are read from the resource
 * "/NAME.ani" (see SpriteFile for the format).
 */
public class AssetBundle {
    /** The sprite file the frames come from. */
    public SpriteFile animation;
    public MSimpleAnimationPlayer player;
    public int currentAction;
    /** Frame shown, as of the last update. */
    public int frame;
    /** Set once a non-looping animation has played through. */
    public boolean finished;
    /** The resource name it was loaded under (null for one made from a sprite file). */
    public String name;

    private final boolean loop;
    /** Whether release frees the sprite file's images (only for a file this bundle loaded). */
    private final boolean ownsFile;
    /** Graphics anchor of the frame at the position; 0 keeps the file's offsets as they are. */
    private final int anchor;
    private int x;
    private int y;

    private AssetBundle(SpriteFile file, String name, int action, int x, int y, boolean loop, int anchor) {
        this.animation = file;
        this.name = name;
        this.ownsFile = name != null;
        this.loop = loop;
        this.anchor = anchor;
        this.x = x;
        this.y = y;
        file.parse();
        setAction(action);
    }

    /** Plays animation action of the named resource at (x, y), the frame anchored there by anchor. */
    public static AssetBundle create(String name, int action, int x, int y, boolean loop, int anchor) {
        return new AssetBundle(new SpriteFile(GameView.loadResource("/" + name + ".ani", false)), name, action, x, y, loop, anchor);
    }

    public static AssetBundle load(String name, int action, int x, int y, boolean loop, int anchor) {
        return create(name, action, x, y, loop, anchor);
    }

    /** Plays animation action of a sprite file at (x, y); the file stays the caller's. */
    public static AssetBundle create(SpriteFile file, int action, int x, int y, boolean loop) {
        return new AssetBundle(file, null, action, x, y, loop, 0);
    }

    public static AssetBundle fromSpriteFile(SpriteFile file, int action, int x, int y, boolean loop) {
        return create(file, action, x, y, loop);
    }

    /** Starts animation action from its first frame, keeping the paint. */
    public void setAction(int action) {
        Paint paint = player == null ? new Paint() : player.paint;
        int[][] frames = animation.framesOf(action);
        player = new MSimpleAnimationPlayer(animation.images, frames, frames.length == 0 ? 0 : animation.keyFrames[action], loop);
        player.paint = paint;
        currentAction = action;
        frame = 0;
        finished = player.finished;
    }

    public void setState(int action) {
        setAction(action);
    }

    /** Advances one step; returns the frame now shown, or -1 once finished. */
    public int update() {
        player.update();
        frame = player.frame;
        finished = player.finished;
        return finished ? -1 : frame;
    }

    public void advance() {
        update();
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setPaint(Paint paint) {
        player.paint = paint;
    }

    public void draw(Graphics g) {
        draw(g, x, y);
    }

    public void paint(Graphics g) {
        draw(g, x, y);
    }

    /** Draws the current frame with the animation's origin at (x, y), inside the clip of g. */
    public void draw(Graphics g, int x, int y) {
        if (anchor != 0) {
            // Graphics anchors: HCENTER 1, RIGHT 8, VCENTER 2, BOTTOM 32.
            int w = getWidth();
            int h = getHeight();
            x -= (anchor & 1) != 0 ? w / 2 : (anchor & 8) != 0 ? w : 0;
            y -= (anchor & 2) != 0 ? h / 2 : (anchor & 32) != 0 ? h : 0;
        }
        Canvas canvas = g.getCanvas();
        canvas.save();
        canvas.clipRect(g.getClipX(), g.getClipY(), g.getClipX() + g.getClipWidth(), g.getClipY() + g.getClipHeight());
        player.draw(canvas, x, y);
        canvas.restore();
    }

    public int getFrameWidth(int action, int frame) {
        Bitmap b = animation.getBitmapFrame(action, frame);
        return b == null ? 0 : b.getWidth();
    }

    public int getFrameHeight(int action, int frame) {
        Bitmap b = animation.getBitmapFrame(action, frame);
        return b == null ? 0 : b.getHeight();
    }

    /** Width of the frame shown. */
    public int getWidth() {
        return getFrameWidth(currentAction, frame);
    }

    public int getHeight() {
        return getFrameHeight(currentAction, frame);
    }

    /** Frees the images of a file it loaded itself; a shared sprite file stays as it is. */
    public void release() {
        if (ownsFile) {
            animation.clear();
        }
    }
}
