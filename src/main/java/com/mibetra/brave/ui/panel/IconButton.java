package com.mibetra.brave.ui.panel;

import com.mibetra.brave.base.geom.Rect2;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

/**
 * A button that a game function draws and hit-tests itself: its normal image, or its pressed image
 * while pressed or selected, with an optional icon and its text centred on it.
 */
public class IconButton
{
    public boolean pressed;

    public boolean selected;

    public String text;

    private final GameImage normal, down, icon;

    private final Rect2 area;

    /** Placed with its top left corner at (x, y). */
    public IconButton(GameImage normal, GameImage down, GameImage icon, int x, int y)
    {
        this(normal, down, icon, x, y, 20);
    }

    /** Placed by a Graphics anchor at (x, y): HCENTER 1, VCENTER 2, RIGHT 8, BOTTOM 32. */
    public IconButton(GameImage normal, GameImage down, GameImage icon, int x, int y, int anchor)
    {
        this.normal = normal;
        this.down = down;
        this.icon = icon;
        int w = normal.getWidth();
        int h = normal.getHeight();
        x -= (anchor & 1) != 0 ? w / 2 : (anchor & 8) != 0 ? w : 0;
        y -= (anchor & 2) != 0 ? h / 2 : (anchor & 32) != 0 ? h : 0;
        area = new Rect2(x, y, w, h);
    }

    public boolean contains(int x, int y)
    {
        return area.contains(x, y);
    }

    public void paint(Graphics g)
    {
        g.drawImage(pressed || selected ? down : normal, area.x, area.y);
        int cx = area.x + area.width / 2;
        int cy = area.y + area.height / 2;
        if(icon != null)
        {
            g.drawImage(icon, cx, cy, 3);
        }
        if(text != null)
        {
            g.drawString(text, cx, cy, 3, 0xffffff, 0x000000, g.getFont().size);
        }
    }
}
