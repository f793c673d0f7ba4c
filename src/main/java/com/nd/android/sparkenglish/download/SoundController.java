/*
 * Wrapper that forwards every call to one WordAudioDownloader, and startLoading runs a
 * StatusThread with this controller.
 */
package com.nd.android.sparkenglish.download;

import android.os.Handler;

public final class SoundController
{
	WordAudioDownloader downloader;
	public SoundController(int category, Handler handler)
	{
		downloader = new WordAudioDownloader(category);
		downloader.setHandler(handler);
	}
	public final void startLoading()
	{
		Thread t = new StatusThread(this);
		t.start();
	}
	public final void setHandler(Handler handler)
	{
		downloader.setHandler(handler);
	}
	public final void setCategory(int category)
	{
		// The category is stored as the downloader's group id.
		downloader.setGroupId(category);
	}
	public final void cancel()
	{
		downloader.cancel();
	}
	public final int getSucceededCount()
	{
		return downloader.getSucceededCount();
	}
	public final int getTotalCount()
	{
		return downloader.getTotalCount();
	}
	public final boolean isRunning()
	{
		return downloader.isRunning();
	}
	public final int getCurrentProgress()
	{
		// Current progress is the done count, and the maximum equals getTotalCount.
		return downloader.getDoneCount();
	}
	public final int getMaxProgress()
	{
		return downloader.getTotalCount();
	}
	public final int getStatus()
	{
		// The returned "status" is that group id.
		return downloader.getGroupId();
	}
	public final void reset()
	{
		downloader.resetProgress();
	}	
}
