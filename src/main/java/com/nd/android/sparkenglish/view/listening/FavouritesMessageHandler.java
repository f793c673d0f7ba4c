/*
 * Routes messages to the favourites view on the thread whose looper was current when the handler
 * was built. Codes 257 and 258 both end in onDownloadResult, 259 updates progress, and 262 focuses
 * a choice page.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Handler;
import android.os.Message;

final class FavouritesMessageHandler extends Handler {

    private FavouritesCommonView favouritesView;

    FavouritesMessageHandler(FavouritesCommonView currentView) {
        super();
        this.favouritesView = currentView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 257:
                favouritesView.onDownloadResult(0);
                break;
            case 258:
                // 258 forwards arg1 as the result, while 257 always passes 0.
                favouritesView.onDownloadResult(msg.arg1);
                break;
            case 259:
                // arg2 is passed as the first argument and arg1 as the second.
                favouritesView.updateDownloadProgress(msg.arg2, msg.arg1);
                break;
            case 262:
                // The lookup key is currentIndex + 1 in the static fragmentCache. A null entry, or
                // any class other than exactly ChoiceQuestionView (subclasses included), is
                // skipped.
                Object currentPage = FavouritesCommonView.fragmentCache
                        .get(FavouritesCommonView.currentIndex + 1);
                if (currentPage != null && currentPage.getClass().equals(ChoiceQuestionView.class)) {
                    ((ChoiceQuestionView) currentPage).focus();
                }
                break;
            default:
                break;
        }
    }
}
