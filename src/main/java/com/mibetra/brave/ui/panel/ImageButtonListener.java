/*
 * Toggles its ImageButton's FLAG_CHECKED_IMAGE on each type 3 event, reading the current state
 * through isClickable, and takes only that event type.
 */
package com.mibetra.brave.ui.panel;

final class ImageButtonListener implements EventHandler
{
	final ImageButton owner;

	ImageButtonListener(ImageButton owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean onEvent(UiEvent event)
	{
		if(event.type == 3)
		{
			if(owner.isClickable())
			{
				owner.removeFlag(ImageButton.FLAG_CHECKED_IMAGE);
			}
			else
			{
				owner.addFlag(ImageButton.FLAG_CHECKED_IMAGE);
			}
	
			return true;
		}
	
		return false;
	}
}
