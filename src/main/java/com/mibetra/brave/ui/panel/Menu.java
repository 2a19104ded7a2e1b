package com.mibetra.brave.ui.panel;

/**
 * A named container of menu entries loaded from a UI file.
 */
public class Menu extends Panel
{
	public Menu(String name)
	{
		setName(name);
	}
}
