package com.mibetra.brave.gamefunction.buff;

import android.graphics.Point;

import com.galvoria.brave.entity.Avatar;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.panel.Images;

/**
 * One reward: a task or present prize, or a slot of the lottery wheel. type 0 gold, 1 and 2
 * crystal, 3 credit, 4 the item in {@link #item}; amount is how much of it. On the wheel the slot
 * sits at {@link #position} (its centre) and is touched inside {@link #bounds}.
 */
public class TaskReward
{
    public int id;
    public int type;
    public Avatar item;
    public long amount;
    public int odds;
    public Point position;
    public Rect2 bounds;

    public TaskReward(final int id, final int type, final Avatar item, final int amount, final int odds) {
        this.id = id;
        this.type = type;
        this.item = item;
        this.amount = amount;
        this.odds = odds;
    }

    /** Places the slot centred on position, its bounds the size of the slot frame. */
    public void setPosition(final Point position) {
        this.position = position;
        final int width = Images.slotFrame.getWidth();
        final int height = Images.slotFrame.getHeight();
        this.bounds = new Rect2(position.x - width / 2, position.y - height / 2, width, height);
    }
}
