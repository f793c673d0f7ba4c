/*
 * Downloads the audio for the current practice subject and moves the view to play state 3. The
 * downloader is kept in the view's player field, where the stop listener can cancel it.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.flurry.android.ah;
import com.nd.android.sparkenglish.download.AudioDownloader;
import com.nd.android.sparkenglish.entity.ListenSubject;

final class PaperPracticeDownloadClickListener implements View.OnClickListener {

    private PaperPracticeCommonView paperPracticeView;

    PaperPracticeDownloadClickListener(PaperPracticeCommonView currentView) {
        this.paperPracticeView = currentView;
    }

    @Override
    public final void onClick(View v) {
        ah.a("[听力][套题练习][音频下载]");
        // The paper id is this view's own field. The subject id comes from the static subjects
        // list at the static currentSubjectIndex, cast to ListenSubject.
        paperPracticeView.player = new AudioDownloader(paperPracticeView.paperId,
                ((ListenSubject) PaperPracticeCommonView.subjects
                        .get(PaperPracticeCommonView.currentSubjectIndex)).iSubjectID);
        paperPracticeView.player.setHandler(paperPracticeView.progressHandler);
        paperPracticeView.player.start4();
        paperPracticeView.setPlayState(3);
    }
}
