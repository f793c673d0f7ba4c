/*
 * Routes download and timer messages to the paper test screen on the thread the handler was
 * created on. Codes 257 and 258 go to the static onDownloadResult with 0 or arg1. Code 259 goes to
 * updateDownloadProgress with arg2 before arg1. Code 262, which PaperTestTimerTask sends, focuses
 * the current choice page.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Handler;
import android.os.Message;

/**
 * Paper test page message handler
 */
final class PaperTestMessageHandler extends Handler {

    private PaperTestCommonView paperTestView;

    PaperTestMessageHandler(PaperTestCommonView currentView) {
        super();
        this.paperTestView = currentView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 257:
                // The static helpers take the view as their first argument instead of being called
                // on it.
                PaperTestCommonView.onDownloadResult(paperTestView, 0);
                break;
            case 258:
                PaperTestCommonView.onDownloadResult(paperTestView, msg.arg1);
                break;
            case 259:
                PaperTestCommonView.updateDownloadProgress(paperTestView, msg.arg2, msg.arg1);
                break;
            case 262:
                // The key is this instance's currentPosition in the map from currentAnswerMap().
                // Only an exact ChoiceQuestionView gets the tick.
                Object currentPage = PaperTestCommonView.currentAnswerMap().get(paperTestView.currentPosition);
                if (currentPage != null && currentPage.getClass().equals(ChoiceQuestionView.class)) {
                    ((ChoiceQuestionView) currentPage).focus();
                }
                break;
            default:
                break;
        }
    }
}
