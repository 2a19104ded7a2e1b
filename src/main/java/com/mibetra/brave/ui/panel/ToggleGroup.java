package com.mibetra.brave.ui.panel;

import com.galvoria.brave.LoongActivity;
import com.mibetra.brave.base.geom.Rect2;

import engine.core.graphics.GameImage;

import java.util.Vector;

/**
 * A strip of tab buttons side by side, one of them selected: the selected tab wears the selected
 * skin and is checked, the others wear the normal skin. Tabs share the width left after padding at
 * both ends and spacing between them, and fill the height; they are laid out again on each add,
 * so set the bounds, spacing and padding first. The first tab starts selected; the tab listeners
 * call select.
 */
public class ToggleGroup extends Panel
{
	/** The tab buttons, in order. */
	public Vector tabs = new Vector();

	public int selectedIndex;

	/** Space between tabs and at both ends of the strip. */
	public int spacing, padding;

	private GameImage normalSkin, selectedSkin;

	/** Tabs in the shared button skins. */
	public ToggleGroup()
	{
		normalSkin = Images.buttonNormal;
		selectedSkin = Images.buttonPressed;
	}

	/** Tabs in the named skins. */
	public ToggleGroup(String normalSkin, String selectedSkin)
	{
		this.normalSkin = GameImage.load(LoongActivity.instance, normalSkin);
		this.selectedSkin = GameImage.load(LoongActivity.instance, selectedSkin);
	}

	/** Appends a tab and lays the strip out again. */
	public void add(Button tab)
	{
		tabs.addElement(tab);
		super.add(tab);
		layoutTabs();
	}

	public Button getItem(int index)
	{
		return (Button) tabs.elementAt(index);
	}

	public void select(int index)
	{
		selectedIndex = index;

		for(int i = 0; i < tabs.size(); i++)
		{
			getItem(i).setSkin(i == index ? selectedSkin : normalSkin);
			getItem(i).setChecked(i == index);
		}
	}

	/** Sizes and places the tabs across the strip and shows the selection. */
	private void layoutTabs()
	{
		int n = tabs.size();
		int width = (getWidth() - 2 * padding - (n - 1) * spacing) / n;

		for(int i = 0; i < n; i++)
		{
			getItem(i).setBounds(new Rect2(padding + i * (width + spacing), 0, width, getHeight()));
		}

		clearCache();
		select(selectedIndex);
	}
}
