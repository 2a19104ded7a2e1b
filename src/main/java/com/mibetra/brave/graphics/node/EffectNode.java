package com.mibetra.brave.graphics.node;

import android.graphics.Canvas;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.engine.manager.ActionManager;

import engine.core.graphics.Graphics;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the scene tree that actions run on: a position, scale, rotation, opacity and
 * visibility applied to itself and its children when drawn. Sprite adds an image to it; on its own
 * it groups sprites (an effect, a page, a layer).
 */
public class EffectNode {
    public float x;
    public float y;
    public float scaleX = 1f;
    public float scaleY = 1f;
    /** Degrees, clockwise. */
    public float rotation;
    /** 0..255, multiplied into the children's. */
    public int alpha = 255;
    public boolean visible = true;
    public EffectNode parent;
    public final List<EffectNode> children = new ArrayList<EffectNode>();

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setRotation(int degrees) {
        this.rotation = degrees;
    }

    public void addChild(EffectNode child) {
        child.parent = this;
        children.add(child);
    }

    /** Adds a child drawn after the children of a lower or equal order. */
    public void addChildOrdered(EffectNode child, int order) {
        child.order = order;
        int i = children.size();
        while (i > 0 && children.get(i - 1).order > order) {
            i--;
        }
        child.parent = this;
        children.add(i, child);
    }

    protected int order;

    public void removeChild(EffectNode child) {
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public void removeAllChildren() {
        for (EffectNode child : children) {
            child.parent = null;
        }
        children.clear();
    }

    public List<EffectNode> getChildren() {
        return children;
    }

    /** Starts the action on this node; the ActionManager runs it each frame. */
    public void runAction(Action action) {
        ActionManager.getInstance().addAction(action, this);
    }

    /** Stops the actions of this node and of all its children. */
    public void stopAllActions() {
        ActionManager.getInstance().stopActions(this);
        for (EffectNode child : children) {
            child.stopAllActions();
        }
    }

    public void draw(Graphics g) {
        draw(g, 255);
    }

    /** Draws this node and its children under the opacity of its parents (0..255). */
    protected void draw(Graphics g, int parentAlpha) {
        if (!visible) {
            return;
        }
        int a = alpha * parentAlpha / 255;
        Canvas canvas = g.getCanvas();
        int saved = canvas.save();
        canvas.translate(x, y);
        canvas.rotate(rotation);
        canvas.scale(scaleX, scaleY);
        drawSelf(g, a);
        for (EffectNode child : new ArrayList<EffectNode>(children)) {
            child.draw(g, a);
        }
        canvas.restoreToCount(saved);
    }

    /** Draws this node's own content at its origin with opacity a; a plain node has none. */
    protected void drawSelf(Graphics g, int a) {
    }
}
