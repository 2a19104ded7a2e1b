/*
 * Handles a button result of 1: it plays the equip sound, records the item in
 * ChatFunction.sent_item, and appends the item's label in brackets to ChatFunction's shared input
 * text before refreshing it. Any other result does nothing.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import engine.core.platform.PlatformService;
import com.mibetra.brave.ui.ButtonCallback;
import com.mibetra.brave.ui.ImageSource;
import com.galvoria.brave.handler.AudioManager;

/////////////////////////////////////////////////分享装备到渠道
final class EquipItemListener implements ButtonCallback
{
	private final ImageSource item;
	final ChatFunction owner;

	EquipItemListener(ChatFunction function, ImageSource item)
	{
		this.owner = function ;
		this.item = item;
	}

	@Override
	public void onResult(int i)
	{
		if (i == 1)
		{
			PlatformService.getInstance().playSound(R.raw.equip, 0);
			// List sizes 0 to 3 pass this test, so the list can hold four items.
			if ((ChatFunction.sent_item.size() <= 3))
			{

				ChatFunction.sent_item.add(this.item);
				// The placeholder prompt is cleared first so the label does not follow it.
				if ( ChatFunction.input.equals(AudioManager.getString( R.string.Spinner_clickInput, new String[ 0 ] )) )
				{
					ChatFunction.input = "";
				}
				StringBuilder builder = new StringBuilder(
						ChatFunction.input);

				builder.append("[").append(this.item.getLabel())
				.append("]");

				ChatFunction.input = builder.toString();
				ChatFunction.refreshInput();
			}
		}
	}
}
