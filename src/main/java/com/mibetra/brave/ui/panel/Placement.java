package com.mibetra.brave.ui.panel;

/**
 * Holds a position, a size and an optional tag. A scroll passes the current point in x, y and the
 * point where the press began in width, height; a drop passes the dragged widget in tag.
 */
public final class Placement
{

    public int x;
    public int y;
    public int width;
    public int height;
    public Object tag;

    public Placement(int i, int j, int k, int l)
    {
        x = i;
        y = j;
        tag = null;
        width = k;
        height = l;
    }

    /**
     * Here x and y are also copied into width and height.
     */
    public Placement(int i, int j, Object obj)
    {
        x = i;
        y = j;
        width = i;
        height = j;
        tag = obj;
    }
}
