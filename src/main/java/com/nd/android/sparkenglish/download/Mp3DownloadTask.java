/*
 * LoadingTask that downloads a word's pronunciation through WordAudioDownloader and, on success,
 * plays it with StudyManager.
 */
package com.nd.android.sparkenglish.download;

import android.content.Context;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;

/**
 * 播放mp3文件
 */
final class Mp3DownloadTask extends LoadingTask
{

	private String word;

	private Context context;

	public Mp3DownloadTask(Context context, String word)
	{
		super(context, R.string.down_load_mp3);
		this.word = word;
		this.context = context;
	}

	@Override
	public final int runTask()
	{
		int result = new WordAudioDownloader(word).download();
		// A 404 result is reported as a missing pronunciation; other codes return without a
		// message.
		if(result == 404)
		{
			errorMessage = new StringBuffer();
			errorMessage.append(context.getString(R.string.word_pron_not_found));
		}
		return result;
	}

	@Override
	public final void onSuccess()
	{
		StudyManager.playWordAudio(context, word);
	}

}
