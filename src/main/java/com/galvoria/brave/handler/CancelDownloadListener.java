/*
 * Cancel button of the download progress dialog: closes it, sets stopRequested for DownloadTask's
 * loop, and drops the dialog reference.
 */
package com.galvoria.brave.handler;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener
{

	final UpdateManager owner;

	CancelDownloadListener(UpdateManager updatemanager)
	{
		super();
		owner = updatemanager;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		owner.stopRequested = true;
		owner.progressDialog = null;
	}
}
