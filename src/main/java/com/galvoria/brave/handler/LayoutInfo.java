package com.galvoria.brave.handler;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.ImageSource;

/**
 * One item link inside a chat message: the linked id and type (-1 for plain bracketed text), the
 * link's text, its areas in the wrapped message, and the item's detail once the server sent it.
 */
public final class LayoutInfo
{

    public String text;
    public Rect2 bounds[];
    public ImageSource detail;
    public int linkId;
    public int linkType;

    public LayoutInfo()
    {
    }
}
