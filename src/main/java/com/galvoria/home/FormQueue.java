package com.galvoria.home;

import com.galvoria.brave.game.chat.Form;

import java.util.LinkedList;

/**
 * Forms waiting to be shown, opened one after another: a form opens when no form of the queue is
 * open, the next one once the one before is closed (update runs each frame, from
 * OverlayManager.update).
 */
public final class FormQueue
{
    private static final LinkedList waiting = new LinkedList();
    private static Form current;

    public static void show(Form form)
    {
        waiting.add(form);
        update();
    }

    public static void update()
    {
        if (current != null && current.isOpen())
        {
            return;
        }
        current = (Form) waiting.poll();
        if (current != null)
        {
            current.open();
        }
    }
}
