/*
 * Runs HttpFileDownloader.downloadListenFile off the calling thread and posts 257 for a zero
 * result or 258 otherwise, with the result in arg1, through the loader.
 */
package com.nd.android.sparkenglish.download;

import android.os.Message;

final class SoundLoadThread extends Thread
{
	private HttpFileDownloader loader;    
	SoundLoadThread(HttpFileDownloader loader)
	{
		super();
		this.loader = loader;
	}
	@Override
	public final void run()
	{
		int ret = loader.downloadListenFile();
		Message msg = new Message();
		if(ret == 0)
		{
			msg.what = 257;
		}
		else
		{
			msg.what = 258;
		}
		msg.arg1 = ret;
		loader.sendMessage(msg);
	}
}
