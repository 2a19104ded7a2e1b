package com.mibetra.brave.ui.panel;

/**
 * Keeps a Button's FLAG_PRESSED in step with the touch: set on the press (type 32768), cleared on
 * the release (type 32769). It never consumes the event.
 */
final class ButtonPressListener implements EventHandler
{
	final Widget owner;

	ButtonPressListener(Widget owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean onEvent(UiEvent event)
	{
		if(event.type == 32768)
		{
			owner.addFlag(Widget.FLAG_PRESSED);
		}
		else if(event.type == 32769)
		{
			owner.removeFlag(Widget.FLAG_PRESSED);
		}

		return false;
	}
}
