package com.mibetra.brave.engine.particle;

import com.mibetra.brave.engine.animation.impl.CompositeEffect;
import com.mibetra.brave.engine.sprite.Sprite;

import engine.core.graphics.Graphics;

/**
 * One coin thrown from the treasure pile: a sprite at a start position that its effects move; the
 * effects run on the sprite through the ActionManager.
 */
public class CoinParticle
{
    private Sprite sprite;
    private float x;
    private float y;

    public void setPosition(float x, float y)
    {
        this.x = x;
        this.y = y;
        if (sprite != null)
        {
            sprite.setPosition(x, y);
        }
    }

    /** The sprite drawn for the coin, placed at the particle's position. */
    public void setSprite(Sprite sprite)
    {
        this.sprite = sprite;
        sprite.setPosition(x, y);
    }

    public void addEffect(CompositeEffect effect)
    {
        sprite.runAction(effect);
    }

    public void draw(Graphics g)
    {
        sprite.draw(g);
    }
}
