package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.PanelScreen;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.uimanager.UiManager;

import java.util.Vector;

/**
 * A widget that holds child widgets. Children are kept bottom first in children (the listeners
 * stay in Widget's own vector), drawn in that order and hit-tested from the top down: a tap goes
 * to the topmost shown, enabled child under the point that listens to events, searching nested
 * panels; a modal panel takes every tap on it that nothing inside takes. A root panel also knows
 * the screen it belongs to (the screen adds itself with add, or a dialog calls setOwner); its
 * callers reach that screen under several names (getScreen, getTopLayer, getLayout ...).
 */
public class Panel extends Widget
{
	/** The child widgets, bottom first. */
	public Vector children = new Vector();

	/** The widget that shows this panel when it has no parent; its position offsets this one. */
	public Widget hostWidget;

	protected PanelScreen screen;

	protected EventHandler touchListener;

	protected Widget focused;

	protected boolean modal;

	/** Written by MessageBox for its text panel; nothing reads it. */
	public int a;

	public Panel()
	{
		super("");
	}

	/**
	 * Adds a child on top of the others; it keeps its bounds. A screen that adds itself to its root
	 * panel becomes the owner of that panel instead (it draws the panel, so it is no child of it).
	 */
	public void add(Widget child)
	{
		if(child instanceof PanelScreen)
		{
			setOwner((PanelScreen) child);
			return;
		}

		child.setParent(this);
		child.clearCache();
		children.addElement(child);
	}

	public final void setOwner(PanelScreen owner)
	{
		screen = owner;
	}

	public void add(Widget child, Rect2 bounds)
	{
		child.setBounds(bounds);
		add(child);
	}

	public final void addChild(Widget child)
	{
		add(child);
	}

	public final void addChild(Widget child, Rect2 bounds)
	{
		add(child, bounds);
	}

	public final void addAt(Widget child, Rect2 bounds)
	{
		add(child, bounds);
	}

	public final void addWidget(Widget child)
	{
		add(child);
	}

	public void remove(Widget child)
	{
		if(children.removeElement(child) && child.getParent() == this)
		{
			child.setParent(null);
		}
	}

	public final void removeWidget(Widget child)
	{
		remove(child);
	}

	public final Vector getChildren()
	{
		return children;
	}

	/** Draws the children, bottom first; each clips itself to its own rectangle. */
	@Override
	public void draw(Graphics g)
	{
		for(int i = 0; i < children.size(); i++)
		{
			((Widget) children.elementAt(i)).render(g);
		}
	}

	/** Sets the clip to r cut down to this panel's rectangle and to those of its ancestors. */
	public void applyClip(Graphics g, Rect2 r)
	{
		int x = Math.max(r.x, getX());
		int y = Math.max(r.y, getY());
		int right = Math.min(r.x + r.width, getX() + getWidth());
		int bottom = Math.min(r.y + r.height, getY() + getHeight());
		Rect2 clip = new Rect2(x, y, Math.max(0, right - x), Math.max(0, bottom - y));

		if(parent != null)
		{
			parent.applyClip(g, clip);
		}
		else
		{
			g.setClip(clip.x, clip.y, clip.width, clip.height);
		}
	}

	/**
	 * The topmost shown and enabled widget under the point that listens to events, looking into
	 * nested panels; a panel itself counts when nothing in it is hit and it has listeners or is
	 * modal. Null when nothing is hit.
	 */
	public Widget findTopAt(int x, int y)
	{
		for(int i = children.size() - 1; i >= 0; i--)
		{
			Widget w = (Widget) children.elementAt(i);

			if(!w.isShown() || !w.isEnabled() || !w.getRect().contains(x, y))
			{
				continue;
			}

			if(w instanceof Panel)
			{
				Widget hit = ((Panel) w).findTopAt(x, y);

				if(hit != null)
				{
					return hit;
				}
			}

			if(!w.children.isEmpty())
			{
				return w;
			}
		}

		// a modal panel, or one with a touch listener (the farm's plots), takes taps on its free area
		return (modal || touchListener != null) && getRect().contains(x, y) ? this : null;
	}

	public final void setModal()
	{
		modal = true;
	}

	public final Widget findAt(int x, int y)
	{
		return findTopAt(x, y);
	}

	/** Clears the cached positions and sizes of this panel and of everything in it. */
	@Override
	public void clearCache()
	{
		super.clearCache();

		for(int i = 0; i < children.size(); i++)
		{
			((Widget) children.elementAt(i)).clearCache();
		}
	}

	/** Places the children anew: their positions and sizes are worked out again when next asked. */
	public final void layout()
	{
		clearCache();
	}

	/** Brings what the panel shows up to date; subclasses rebuild their content here. */
	public void refresh()
	{
		layout();
	}

	/** This panel or the first panel below it, depth first, with that name; null if none. */
	public final Panel findChild(String name)
	{
		if(name.equals(getName()))
		{
			return this;
		}

		for(int i = 0; i < children.size(); i++)
		{
			Object w = children.elementAt(i);

			if(w instanceof Panel)
			{
				Panel found = ((Panel) w).findChild(name);

				if(found != null)
				{
					return found;
				}
			}
		}

		return null;
	}

	/** Remembers the child that was last pressed. */
	public final void setFocused(Widget child)
	{
		focused = child;
	}

	public final void setTouchListener(EventHandler listener)
	{
		touchListener = listener;
	}

	public final EventHandler getEventHandler()
	{
		return touchListener;
	}

	/** The screen this root panel belongs to. */
	public final PanelScreen getScreen()
	{
		return screen;
	}

	public final PanelScreen getTopLayer()
	{
		return getScreen();
	}

	public final PanelScreen getPanel()
	{
		return getScreen();
	}

	public final PanelScreen getDetail()
	{
		return getScreen();
	}

	public final PanelScreen getLayout()
	{
		return getScreen();
	}

	public final PanelScreen getContainer()
	{
		return getScreen();
	}

	/** Closes the screen this root panel belongs to. */
	public final void closeAll()
	{
		if(screen != null)
		{
			screen.close();
		}
	}

	public final UiManager getWindowManager()
	{
		return SceneHelper.getScene();
	}

	public final void setStyle(int flags)
	{
		setFlags(flags);
	}

	/** Style names are the names the guide looks widgets up by. */
	public final void setStyle(String name)
	{
		setName(name);
	}

	/** Grows or shrinks the bounds to just hold the children. */
	public final void pack()
	{
		int w = 0, h = 0;

		for(int i = 0; i < children.size(); i++)
		{
			Rect2 r = ((Widget) children.elementAt(i)).getBounds();
			w = Math.max(w, r.x + r.width);
			h = Math.max(h, r.y + r.height);
		}

		bounds.width = w;
		bounds.height = h;
		clearCache();
	}

	/** Repaints this panel's background inside r, for a child that draws over it. */
	public final void drawClipped(Graphics g, Rect2 r)
	{
		applyClip(g, r);
		drawBackground(g);
		drawDefault(g);
	}

	public final int f_()
	{
		return getWidth();
	}

	public final int g()
	{
		return getHeight();
	}

	public final int l_()
	{
		return getX();
	}

	/**
	 * The widget whose name the guide compares with a step's panel name: the owning screen, or
	 * this panel when no screen owns it.
	 */
	public final Widget getContentWidget()
	{
		return screen != null ? screen : this;
	}
}
