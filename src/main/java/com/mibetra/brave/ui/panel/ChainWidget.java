package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;

/**
 * A step of a SequenceWidget: a chain that breaks. It shows nothing until unlock(); then its
 * animation plays once, and when it has played through the step ends (event 6).
 */
public class ChainWidget extends AnimatedWidget implements ChainNode
{
    private boolean unlocked;

    public ChainWidget(String id, int x, int y)
    {
        super(id, x, y, false);
    }

    public void unlock()
    {
        unlocked = true;
    }

    @Override
    public void update()
    {
        if(unlocked)
        {
            super.update();
            if(sprite.finished)
            {
                finish();
            }
        }
    }

    @Override
    public void draw(Graphics g)
    {
        if(unlocked)
        {
            super.draw(g);
        }
    }
}
