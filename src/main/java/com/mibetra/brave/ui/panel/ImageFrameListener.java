/*
 * Switches the owner's image to pressedImage on event 32768 and back to normalImage on 32769,
 * taking only those two types.
 */
package com.mibetra.brave.ui.panel;

final class ImageFrameListener implements EventHandler
{
	final ImageFrame owner;

	ImageFrameListener(ImageFrame owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean onEvent(UiEvent event)
	{
		if(event.type == 32768)
		{
			owner.setImage(owner.pressedImage);
		}
		else if(event.type == 32769)
		{
			owner.setImage(owner.normalImage);
		}
		else
		{
			return false;
		}

		return true;
	}
}
