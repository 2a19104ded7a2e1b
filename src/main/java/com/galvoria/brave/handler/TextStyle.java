package com.galvoria.brave.handler;

import com.galvoria.text.Label;

/** Label drawing styles by use: u is the style of a message box's text (outlined). */
public final class TextStyle
{
    public static final int u = Label.OUTLINE;
}
