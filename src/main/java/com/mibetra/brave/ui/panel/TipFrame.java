package com.mibetra.brave.ui.panel;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

import com.galvoria.brave.LoongActivity;

import java.util.Vector;

/**
 * A frame-by-frame image effect: the images NAME0, NAME1, ... shown one after another, each for a
 * fixed number of milliseconds, centred on a point. It shows only while playing; one that does not
 * loop stops after its last frame and is then finished.
 */
public class TipFrame
{
    /**
     * Whether it starts over after its last frame. Callers clear it under three names; it loops
     * only while all three are set.
     */
    public boolean loop = true, looping = true, b = true;

    /** Whether it is shown and advancing; setting it resumes play from the current frame. */
    public boolean playing;

    int x, y;

    private final GameImage[] frames;

    private final long interval;

    private int frame;

    private long lastTime;

    private boolean finished;

    /**
     * Loads count images named name + index; with count 0 or less, as many as there are in a row
     * from index 0.
     */
    public TipFrame(String name, int count, int x, int y, long interval)
    {
        Vector images = new Vector();
        for(int i = 0; count <= 0 || i < count; i++)
        {
            GameImage image = null;
            try
            {
                image = GameImage.loadNamed(LoongActivity.instance, name + i);
            }
            catch(Exception e)
            {
            }
            if(image != null && image.getBitmap() == null)
            {
                image = null;
            }
            if(image == null && count <= 0)
            {
                break;
            }
            images.addElement(image);
        }
        frames = new GameImage[images.size()];
        images.copyInto(frames);
        this.x = x;
        this.y = y;
        this.interval = interval;
    }

    /** Plays from the first frame centred on (x, y). */
    public void play(int x, int y, boolean loop)
    {
        this.x = x;
        this.y = y;
        this.loop = loop;
        show();
    }

    /** Plays from the first frame. */
    public void show()
    {
        frame = 0;
        finished = false;
        playing = true;
        lastTime = System.currentTimeMillis();
    }

    /** Stops and goes back to the first frame. */
    public void hide()
    {
        playing = false;
        frame = 0;
    }

    public boolean isShowing()
    {
        return playing;
    }

    public boolean isRunning()
    {
        return playing;
    }

    public boolean isFinished()
    {
        return finished;
    }

    /** Moves to the next frame once the frame's time is up. */
    public void update()
    {
        long now = System.currentTimeMillis();
        if(!playing || frames.length == 0 || now - lastTime < interval)
        {
            return;
        }
        lastTime = now;
        if(frame + 1 < frames.length)
        {
            frame++;
        }
        else if(loop && looping && b)
        {
            frame = 0;
        }
        else
        {
            finished = true;
            hide();
        }
    }

    public void draw(Graphics g)
    {
        if(playing && frames.length > 0 && frames[frame] != null)
        {
            g.drawImage(frames[frame], x, y, 3);
        }
    }

    public void paint(Graphics g)
    {
        draw(g);
    }

    /** Frees the images. */
    public void dispose()
    {
        for(int i = 0; i < frames.length; i++)
        {
            if(frames[i] != null)
            {
                frames[i].recycle();
            }
        }
    }
}
