package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;

import com.galvoria.brave.anim.AssetBundle;

/**
 * A step of a SequenceWidget that shows a named sprite animation (resource "/NAME.ani", action 0)
 * with its origin at a point. update() advances it; finish() ends the step: the sprite is no longer
 * drawn and the listeners get event 6 (ended), once.
 */
public class AnimatedWidget extends Widget
{
    protected AssetBundle sprite;

    private boolean finished;

    public AnimatedWidget(String id, int x, int y)
    {
        this(id, x, y, true);
    }

    protected AnimatedWidget(String id, int x, int y, boolean loop)
    {
        super("", "", FLAG_ENABLED);
        sprite = AssetBundle.load(id, 0, x, y, loop, 0);
    }

    /** The key is the step's text: listeners find the widgets of this step by it. */
    public void setKey(String key)
    {
        text = key;
    }

    @Override
    public void update()
    {
        if(!finished)
        {
            sprite.update();
        }
    }

    public final void finish()
    {
        if(!finished)
        {
            finished = true;
            dispatchEvent(6, new Placement(0, 0, null));
        }
    }

    @Override
    public void draw(Graphics g)
    {
        if(!finished)
        {
            // The sprite moves over the whole screen, past the widget's bounds.
            g.setClip(0, 0, 480, 800);
            sprite.draw(g);
        }
    }
}
