/*
 * Starts downloading the audio of the currently selected listening subject when clicked, then
 * switches the CommonView into play state 3. The paper and subject ids are read from the shared
 * static subject list at the current subject index.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.nd.android.sparkenglish.download.AudioDownloader;
import com.nd.android.sparkenglish.entity.ListenSubject;

final class DownloadClickListener implements View.OnClickListener {

	private CommonView view;

	DownloadClickListener(CommonView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		com.flurry.android.ah.a("[听力][专项练习][音频下载]");

		// 开始下载
		view.audioPlayer = new AudioDownloader(((ListenSubject) CommonView.subjectList.get(CommonView.curSubjectIndex)).iPaperID,
				((ListenSubject) CommonView.subjectList.get(CommonView.curSubjectIndex)).iSubjectID);
		// Set before start4 so that messages sent once the download runs can reach view.uiHandler.
		view.audioPlayer.setHandler(view.uiHandler);
		view.audioPlayer.start4();

		view.setPlayState(3);
	}
}
