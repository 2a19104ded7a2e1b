/*
 * Shared state for the update flow, read and written by the dialog listeners, DownloadTask and
 * ProgressHandler. The constructor creates one handler on the constructing thread's looper and one
 * download Runnable reused for every download. downloadUrl starts empty, which makes DownloadTask
 * fail with message 3 until it is set.
 */
package com.galvoria.brave.handler;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class UpdateManager
{

	public Context context;

	Dialog progressDialog;
	ProgressBar progressBar;
	TextView progressText;
	int totalBytes;
	int progressPercent;
	Thread downloadThread;

	public Dialog confirmDialog;
	public boolean hasShownPrompt;
	/** Set when the version check finds a newer client; GameView then shows the update dialog. */
	public boolean hasNewVersion;
	public String updateMessage;
	public String downloadUrl;
	public boolean stopRequested;
	Handler progressHandler;
	Runnable downloadTask;

	public UpdateManager(Context context)
	{
		hasShownPrompt = false;
		updateMessage = "游戏有更新啦，更新后您将获得200宝石！~建议您在WIFI环境下下载喔~";
		downloadUrl = "";
		stopRequested = false;
		progressHandler = new ProgressHandler(this);
		downloadTask = new DownloadTask(this);
		this.context = context;
	}
}
