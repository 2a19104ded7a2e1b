package com.mibetra.brave.ui.panel;

import com.mibetra.brave.base.geom.Rect2;

/**
 * A Tabs progress bar placed at the given bounds; the stage result screen uses one as the strip it
 * reserves for the ad banner.
 */
public class ProgressBar2 extends Tabs
{
	public ProgressBar2(Rect2 bounds)
	{
		setBounds(bounds);
	}
}
