/*
 * Button handler that closes its dialog and replaces any earlier progress dialog with a new one
 * built from R.layout.progress, whose bar and text ProgressHandler fills. It then starts
 * DownloadTask on a new thread. The dialog and view references are stored on UpdateManager, where
 * CancelDownloadListener and ProgressHandler reach them.
 */
package com.galvoria.brave.handler;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import bgn.gogohero.dk.R;

public final class StartDownloadListener implements DialogInterface.OnClickListener
{

    final UpdateManager owner;

    public StartDownloadListener(UpdateManager updatemanager)
    {
        owner = updatemanager;
    }

    @Override
	public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        UpdateManager updatemanager = owner;
		AlertDialog.Builder builder;
        // A previous progress dialog is closed and stopRequested is set, which ends a running
        // download loop at its next check.
        if(updatemanager.progressDialog != null)
        {
            updatemanager.progressDialog.dismiss();
            updatemanager.stopRequested = true;
            updatemanager.progressDialog = null;
        }
        builder = new android.app.AlertDialog.Builder(updatemanager.context);
        builder.setTitle(AudioManager.getString(R.string.app_name, new String[0]));
        View view = LayoutInflater.from(updatemanager.context).inflate(R.layout.progress, null);
        updatemanager.progressBar = (ProgressBar)view.findViewById(R.id.progress);
        updatemanager.progressText = (TextView)view.findViewById(R.id.textview);
        builder.setView(view);
        builder.setNegativeButton("取消", new CancelDownloadListener(updatemanager));
        updatemanager.progressDialog = builder.create();
        Window window = updatemanager.progressDialog.getWindow();
        window.setFlags(32, 32);
        window.clearFlags(2);
        updatemanager.progressDialog.show();
        // Each click starts a new Thread for the same shared downloadTask Runnable.
        updatemanager.downloadThread = new Thread(updatemanager.downloadTask);
        updatemanager.downloadThread.start();
    }
}
