/*
 * Runs the SoundController's downloader on a background thread and posts the result: what 257 when
 * download returns 0, otherwise 258, with the raw value in arg1.
 */
package com.nd.android.sparkenglish.download;

import android.os.Message;

final class StatusThread extends Thread
{
	StatusThread(SoundController owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		int state = owner.downloader.download();

		Message msg = new Message();
		if (state == 0)
		{
			msg.what = 257;
		}
		else
		{
			msg.what = 258;
		}

		msg.arg1 = state;
		owner.downloader.sendMessage(msg);
	}

	private SoundController owner = null;
}
