package com.mibetra.brave.ui.panel;

/**
 * One UI event as a widget hands it to its listeners: a type code, the placement it carries (the
 * touch point, a frame's Graphics, a list entry ...) and the widget it came from. Callers read the
 * three values under several names (type, code, a; data, point, position, placement; source,
 * widget, c), so each name is a field holding the same value.
 */
public final class UiEvent
{
	public final int type, code, a;

	public final Placement data, point, position, placement;

	public final Widget source, widget, c;

	public UiEvent(int type, Placement data, Widget source)
	{
		this.type = code = a = type;
		this.data = point = position = placement = data;
		this.source = widget = c = source;
	}

	/** The value stands as both coordinates of the placement. */
	public UiEvent(int type, int value, Widget source)
	{
		this(type, new Placement(value, value, null), source);
	}
}
