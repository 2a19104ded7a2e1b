package com.galvoria.brave.handler;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.ImageSource;

public final class LayoutInfo
{

    public String name;
    public Rect2 children[];
    public ImageSource node;
    public int x;
    public int y;

    public LayoutInfo()
    {
    }
}
