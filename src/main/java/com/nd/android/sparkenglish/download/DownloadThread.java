/*
 * Background thread behind AudioDownloader.start4. It builds the item list, downloads each item in
 * order, stops at the first non-zero result, and posts 257 on success or 258 otherwise, with the
 * result in arg1.
 */
package com.nd.android.sparkenglish.download;

import android.os.Message;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.api.SparkApi;

import java.util.ArrayList;

final class DownloadThread extends Thread
{
	private AudioDownloader downloader;
	DownloadThread(AudioDownloader downloader2)
	{
		super();
		this.downloader = downloader2;
	}
	@Override
	public final void run()
	{
		int ret = R.string.downloadfile_error;
		// A non-zero singleItemId downloads just that item; otherwise the list is cleared and
		// refilled with every id of the category.
		if(downloader.singleItemId != 0)
		{
			downloader.itemIds.add((Integer)downloader.singleItemId);
		}
		else
		{
			int category = downloader.category;
			downloader.itemIds.clear();
			ArrayList itemids = new ArrayList();
			ListenDataService.loadItemIds(category, itemids);
			for(int i = 0; i < itemids.size(); i++)
			{
				downloader.itemIds.add((Integer)itemids.get(i));
			}
		}
		// On an empty list ret keeps the error id, so the thread reports 258.
		for(int i = 0; i < downloader.itemIds.size(); i++)
		{
			downloader.sendProgress(0, 0);
			String fileHttpUrl = SparkApi.getListenAudioPath(downloader.category, (Integer)downloader.itemIds.get(i));
			String filePath = downloader.buildFilePath(downloader.category, (Integer)downloader.itemIds.get(i));
			ret = downloader.downloadFile(fileHttpUrl, filePath);
			if(ret != 0)
			{
				break;
			}
		}
		// arg1 is 0 on success or a string resource id describing the failure.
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
		if(downloader.handler != null)
		{
			downloader.handler.sendMessage(msg);
		}
	}
}
