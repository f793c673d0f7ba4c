package com.nd.android.sparkenglish.view.listening;

import android.os.Handler;
import android.os.Message;

/**
 * Paper practice activity message handler
 */
final class PaperPracticeMessageHandler extends Handler {

    private PaperPracticeCommonView paperPracticeView;

    PaperPracticeMessageHandler(PaperPracticeCommonView currentView) {
        super();
        this.paperPracticeView = currentView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 262 comes from PaperPracticeTimerTask. For 259, arg2 is passed to updateProgress before
        // arg1.
        switch (msg.what) {
            case 257:
                paperPracticeView.onDownloadFinished(0);
                break;
            case 258:
                paperPracticeView.onDownloadFinished(msg.arg1);
                break;
            case 259:
                paperPracticeView.updateDownloadProgress(msg.arg2, msg.arg1);
                break;
            case 262:
                // Pages are looked up by currentPageIndex with no offset. Only an exact ChoiceQuestionView
                // gets the tick, and a missing page is skipped.
                Object currentPage = PaperPracticeCommonView.answerFragments
                        .get(PaperPracticeCommonView.currentPageIndex);
                if (currentPage != null && currentPage.getClass().equals(ChoiceQuestionView.class)) {
                    ((ChoiceQuestionView) currentPage).focus();
                }
                break;
            default:
                break;
        }
    }
}
