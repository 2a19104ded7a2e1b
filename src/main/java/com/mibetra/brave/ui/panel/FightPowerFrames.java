package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;

/**
 * A widget that plays a frame-by-frame effect (a TipFrame) centred in its bounds, such as the
 * power-up flash over a unit or an equipment slot. Until an effect is set it draws nothing.
 */
public class FightPowerFrames extends Widget
{
    /** The effect; callers reach it under both names. */
    public TipFrame player, a;

    public FightPowerFrames()
    {
        super("", "", FLAG_ENABLED);
    }

    /** Sets the effect made of every image name0, name1, ... at 100 ms a frame, stopped. */
    public void setAnimation(String name)
    {
        playEffect(name, 0, 100);
    }

    public void c(String name)
    {
        setAnimation(name);
    }

    /** Sets the effect made of frames images name0 ... at interval ms a frame, stopped. */
    public void playEffect(String name, int frames, int interval)
    {
        player = a = new TipFrame(name, frames, 0, 0, interval);
    }

    public TipFrame getAnimation()
    {
        return player;
    }

    /** Plays the effect from its first frame. */
    public void startEffect()
    {
        player.show();
    }

    public void refresh()
    {
        startEffect();
    }

    public void stopEffect()
    {
        if(player != null)
        {
            player.hide();
        }
    }

    /** Stops the effect on its first frame; setting player.playing plays it. */
    public void reset()
    {
        stopEffect();
    }

    public void j()
    {
        reset();
    }

    @Override
    public void draw(Graphics g)
    {
        if(player != null)
        {
            player.x = getX() + getWidth() / 2;
            player.y = getY() + getHeight() / 2;
            player.update();
            player.draw(g);
        }
    }
}
