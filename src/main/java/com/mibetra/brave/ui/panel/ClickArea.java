package com.mibetra.brave.ui.panel;

import com.mibetra.brave.base.geom.Rect2;

/**
 * An invisible named hot spot over one row of a list, in screen coordinates.
 */
public class ClickArea extends UiWidget
{
    public ClickArea(String name, Rect2 area)
    {
        super(name, area);
    }
}
