/*
 * Dismisses the clicked dialog and clears the owner's confirmDialog reference, leaving the
 * download state and stop flag untouched.
 */
package com.galvoria.brave.handler;

import android.content.DialogInterface;

public final class DismissDialogListener implements
		android.content.DialogInterface.OnClickListener
{

	final UpdateManager owner;

	public DismissDialogListener(UpdateManager updatemanager)
	{
		owner = updatemanager;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		owner.confirmDialog = null;
	}
}
