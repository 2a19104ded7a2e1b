package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;

import java.util.Vector;

/**
 * Plays its steps one after another. start() sends the first step event 5 (start); a step's
 * listener reports its end with markFlag, and the next step gets event 5. Only the current step is
 * updated and drawn. After the last step the sequence turns itself off (FLAG_DISABLED), so it is no
 * longer drawn and takes no touches; a RootPopUp step instead stays current and shown.
 */
public class SequenceWidget extends Widget implements PopUpSequence
{
    private final Vector steps = new Vector();

    /** Index of the current step; -1 before start. */
    private int index = -1;

    public SequenceWidget()
    {
        super("", "", FLAG_ENABLED);
    }

    public void addChild(Widget step)
    {
        steps.addElement(step);
    }

    /** Starts the first step; later calls do nothing. */
    public void start()
    {
        if(index < 0)
        {
            next();
        }
    }

    private void next()
    {
        index++;
        Widget step = getCurrent();
        if(step != null)
        {
            step.dispatchEvent(5, new Placement(0, 0, null));
        }
        else
        {
            addFlag(FLAG_DISABLED);
        }
    }

    public Widget getCurrent()
    {
        return index >= 0 && index < steps.size() ? (Widget) steps.elementAt(index) : null;
    }

    /** True once started and every step has ended, or the current step is a RootPopUp. */
    public boolean isFinished()
    {
        return index >= 0 && (getCurrent() == null || getCurrent() instanceof RootPopUp);
    }

    public boolean isPlaying()
    {
        return index >= 0 && !isFinished();
    }

    public void markFlag(int flag)
    {
        Widget step = getCurrent();
        if(step != null)
        {
            step.addFlag(flag);
            next();
        }
    }

    @Override
    public void draw(Graphics g)
    {
        Widget step = getCurrent();
        if(step != null)
        {
            step.update();
            step.render(g);
        }
    }
}
