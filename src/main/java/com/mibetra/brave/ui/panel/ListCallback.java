package com.mibetra.brave.ui.panel;

import com.galvoria.brave.script.FileStore;

import java.io.DataInputStream;

/**
 * What the UI loader asks of a script-backed list widget (ListPanel): read its stored settings,
 * take the script that feeds its rows, and name the click area of a row for the guide.
 */
public interface ListCallback
{
	void readData(DataInputStream in);

	void setScriptContext(FileStore context);

	/** The click area of the row that action names (its number), or null. */
	Widget handleAction(String action);
}
