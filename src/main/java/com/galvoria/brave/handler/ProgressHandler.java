/*
 * Turns DownloadTask's messages into UI changes on the thread whose looper created it. Message 1
 * updates the bar and size text, 2 opens /sdcard/Hero.apk with an Android package view intent, and
 * 3 closes the progress dialog. Other codes are ignored.
 */
package com.galvoria.brave.handler;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class ProgressHandler extends Handler
{

	final UpdateManager owner;

	ProgressHandler(UpdateManager updatemanager)
	{
		super();
		owner = updatemanager;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		default:
			break;

		case 1: // '\001'
			owner.progressBar.setProgress(owner.progressPercent);
			// Sizes are shown in megabytes: 5,242,880 total bytes at 40 percent shows 2.00M/5.00M.
			float f1 = (float)((double)owner.totalBytes / 1048576D);
			float f2 = (float)((double)owner.progressPercent / 100D * (double)f1);
			owner.progressText.setText("进度:" + String.format("%.2f", new Object[] {
				Float.valueOf(f2)
			}) + "M/" + 
                        String.format("%.2f", new Object[] {
				Float.valueOf(f1)
			}) + "M");
			break;

		case 2: // '\002'
			File file = new File("/sdcard/" + "Hero" + ".apk");
			// With no file present, no intent is sent.
			if(file.exists())
			{
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
				owner.context.startActivity(intent);
			}
			break;

		case 3: // '\003' the download failed: its dialog closes, as the cancel button closes it
			if(owner.progressDialog != null)
			{
				owner.progressDialog.dismiss();
				owner.progressDialog = null;
			}
			break;
		}
	}
}
