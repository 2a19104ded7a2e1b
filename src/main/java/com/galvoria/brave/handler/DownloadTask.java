/*
 * Downloads the file at the owner's downloadUrl to /sdcard/Hero.apk on whatever thread runs it,
 * and reports through progressHandler. It sends message 1 after every read with progressPercent
 * updated, 2 once the stream ends, and 3 on a malformed URL or I/O error. Setting stopRequested
 * ends the loop after the current chunk is written, with no end message. The nested finally blocks
 * make each close and the disconnect run even when an earlier close throws.
 */
package com.galvoria.brave.handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadTask implements Runnable
{

	final UpdateManager owner;

	DownloadTask(UpdateManager updatemanager)
	{
		super();
		owner = updatemanager;
	}

	@Override
	public final void run()
	{
		try
		{
			URL url = new URL(owner.downloadUrl);
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			InputStream inputstream = null;
			FileOutputStream fileoutputstream = null;
			try
			{
			connection.connect();
			owner.totalBytes = connection.getContentLength();
			inputstream = connection.getInputStream();
			File file = new File("/sdcard/");
			if(!file.exists())
			{
				file.mkdir();
			}
			File file1 = new File("/sdcard/" + "Hero" + ".apk");
			fileoutputstream = new FileOutputStream(file1);
			byte buffer[] = new byte[1024];
			int i = 0;
			do
			{
				int j = inputstream.read(buffer);
				i += j;
				// E.g. 51,200 of 102,400 bytes read gives 0.5 × 100 = 50 percent.
				owner.progressPercent = (int)(((float)i / (float)owner.totalBytes) * 100F);
				owner.progressHandler.sendEmptyMessage(1);
				if(j <= 0)
				{
					owner.progressHandler.sendEmptyMessage(2);
					break;
				}
				fileoutputstream.write(buffer, 0, j);
			} while(!owner.stopRequested);
			}
			finally
			{
				try
				{
					if(fileoutputstream != null)
					{
						fileoutputstream.close();
					}
				}
				finally
				{
					try
					{
						if(inputstream != null)
						{
							inputstream.close();
						}
					}
					finally
					{
						connection.disconnect();
					}
				}
			}
		}
		catch(MalformedURLException malformedurlexception)
		{
			malformedurlexception.printStackTrace();
			owner.progressHandler.sendEmptyMessage(3);
		}
		catch(IOException ioexception)
		{
			ioexception.printStackTrace();
			owner.progressHandler.sendEmptyMessage(3);
		}
	}
}
