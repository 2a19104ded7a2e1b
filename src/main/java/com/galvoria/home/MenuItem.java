package com.galvoria.home;

import com.mibetra.brave.ui.panel.EventHandler;

/**
 * A settings row with a label, its option texts and value, the index of the selected option;
 * getSelectedOption fails when value falls outside options.
 */
public final class MenuItem
{
	private String label;
	int value;
	private String[] options;
	public EventHandler listener;

	public MenuItem(String label, int value, String[] options,
			EventHandler listener)
	{
		this.label = label;
		this.value = value;
		this.options = options;
		this.listener = listener;
	}
	
	public final String getSelectedOption()
	{
		return options[value];
	}
	
	public final String getLabel()
	{
		return label;
	}
}
