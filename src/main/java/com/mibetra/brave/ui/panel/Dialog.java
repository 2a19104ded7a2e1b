package com.mibetra.brave.ui.panel;

import com.mibetra.brave.ui.BaseItem;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.NinePatch;

import java.util.Hashtable;

/**
 * A layer over a panel that shows the tip of the widget last tapped: tips are registered by widget
 * name, showAt shows the named widget's tip in a tip frame at the tap point (kept on the 480x800
 * screen), and dismiss hides it. A name without a tip hides it too.
 */
public class Dialog extends Widget
{
	private static final int PAD = 5;

	private final Hashtable tips = new Hashtable();

	private BaseItem shown;

	private GameImage frame;

	private int tipX, tipY;

	public Dialog()
	{
		super("");
		setFlags(DEFAULT_STYLE);
	}

	public final void addTip(String name, BaseItem tip)
	{
		tips.put(name, tip);
	}

	public final void showAt(String name, int x, int y)
	{
		shown = (BaseItem) tips.get(name);
		frame = null;
		if(shown != null)
		{
			tipX = Math.max(PAD, Math.min(x, 480 - shown.getWidth() - PAD));
			tipY = Math.max(PAD, Math.min(y, 800 - shown.getHeight() - PAD));
		}
	}

	public final void dismiss()
	{
		shown = null;
		frame = null;
	}

	@Override
	public void draw(Graphics g)
	{
		if(shown == null)
		{
			return;
		}
		if(frame == null)
		{
			NinePatch patch = new NinePatch(Images.tooltipFrame.getBitmap(), shown.getWidth() + 2 * PAD, shown.getHeight() + 2 * PAD, false);
			patch.setInsets(30, 30, 30, 30);
			frame = patch.build();
		}
		g.setClip(0, 0, 480, 800);
		g.drawImage(frame, tipX - PAD, tipY - PAD);
		shown.draw(g, tipX, tipY);
	}
}
