/*
 * Wraps one DictFileDownloader, created for the given id, and exposes its state, byte progress and
 * handler. start2 starts a TextLoadThread for this controller only while the downloader reports
 * stop, so a call during a running download does nothing. The log buffer and count are
 * package-visible fields; getLog and getCount only read them.
 */
package com.nd.android.sparkenglish.download;

import android.os.Handler;

import com.nd.android.sparkenglish.common.DownloadState;

public final class DownloadController
{
	/* Constructor. */
	public DownloadController(int id, Handler handler)
	{
		buffer = new StringBuffer();
		worker = new DictFileDownloader(id);
		worker.setHandler(handler);
	}

	public final void start2()
	{
		if (worker.getState() == DownloadState.stop)
		{
			new TextLoadThread(this).start();
		}
	}

	public final void setHandler(Handler handler)
	{
		worker.setHandler(handler);
	}

	public final void cancel()
	{
		worker.cancel();
	}

	public final DownloadState getState()
	{
		return worker.getState();
	}

	public final int getDownloaded()
	{
		return worker.getDownloadedBytes();
	}

	public final int getTotal()
	{
		return worker.getTotalSize();
	}

	public final String getLog()
	{
		return buffer.toString();
	}

	public final int getCount()
	{
		return count;
	}

	public final Handler getHandler()
	{
		return worker.getHandler();
	}

	DictFileDownloader worker = null;
	StringBuffer buffer;
	int count;
}
