/*
 * Moves a SwayIndicator between its two ends. A type 2 event, or a type 3 tap on the half away
 * from the current end (step 0 or the last keyframe), starts a move with speed 1 or -1 while speed
 * is 0, then plays a click. Type 12 steps alpha by offsetY2 within 0..255. Every path returns
 * false, so no event counts as taken.
 */
package com.mibetra.brave.ui.panel;

import engine.core.platform.PlatformService;
import bgn.gogohero.dk.R;

final class ToggleListener implements EventHandler
{
	final SwayIndicator owner;

	ToggleListener(SwayIndicator owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean onEvent(UiEvent event)
	{
		if(event.type == 2)
		{
			if(owner.speed != 0)
			{
				return false;
			}

			if(owner.step == 0)
			{
				owner.setText("nv");
				owner.speed = 1;
			}
			else
			{
				owner.setText("nan");
				owner.speed = -1;
			}

			owner.midX = ((owner.imageA.getWidth() + owner.imageB.getWidth()) / 2 + owner.baseX - owner.baseY) / 2;
		}
		else
		{
			if(owner.offsetY2 != 0 && event.type == 12)
			{
				owner.alpha += owner.offsetY2;

				// At 0 the step turns positive so alpha climbs back; past 255 it is clamped and
				// stepping stops.
				if(owner.alpha < 0)
				{
					owner.alpha = 0;
					owner.offsetY2 = Math.abs(owner.offsetY2);
					owner.updateLayout();
				}
				else if(owner.alpha > 0xff)
				{
					owner.alpha = 0xff;
					owner.offsetY2 = 0;
				}

				return false;
			}
			else if(owner.speed != 0 || event.type != 3)
			{
				return false;
			}

			if(event.placement.x < (owner.getWidth() / 2) && owner.step == SwayIndicator.keyframes.length - 1)
			{
				owner.setText("nan");
				owner.speed = -1;
			}
			else if(event.placement.x > (owner.getWidth() / 2) && owner.step == 0)
			{
				owner.setText("nv");
				owner.speed = 1;
			}
		}

		PlatformService.getInstance().playSound(R.raw.click2, 0);

		return false;
	}
}
