/*
 * Runs the controller's worker download off the calling thread. A zero result posts 257 with the
 * group id in arg1.
 */
package com.nd.android.sparkenglish.download;

import android.os.Message;

import com.nd.android.sparkenglish.common.CommonUtils;

final class TextLoadThread extends Thread
{
	private DownloadController task;    
	TextLoadThread(DownloadController controller)
	{
		super();
		this.task = controller;
	}
	@Override
	public final void run()
	{
		// A non-zero count means failure. The worker's result text, or the string resource whose
		// id is the count when that text is empty, is appended to buffer. The message then carries
		// 258 and the controller as obj.
		task.count = task.worker.download();
		Message msg = new Message();
		msg.arg1 = task.worker.getGroupId();
		if(task.count == 0)
		{
			msg.what = 257;
		}
		else
		{
			String data = task.worker.getResult();
			if(data.equals(""))
			{
				data = CommonUtils.getStringResource(task.count);
			}
			task.buffer.append(data);
			msg.what = 258;
			msg.obj = task;
		}
		//发送消息通知ui线程
		task.worker.sendMessage(msg);
	}
}
