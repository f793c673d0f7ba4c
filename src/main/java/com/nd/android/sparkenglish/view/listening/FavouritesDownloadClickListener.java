/*
 * Starts an audio download for the favourites subject at the shared static currentIndex, keeps the
 * downloader in the view's audioHelper, and moves the view to play state 3.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.flurry.android.ah;
import com.nd.android.sparkenglish.download.AudioDownloader;

final class FavouritesDownloadClickListener implements View.OnClickListener {

    private FavouritesCommonView favouritesView;

    FavouritesDownloadClickListener(FavouritesCommonView currentView) {
        this.favouritesView = currentView;
    }

    @Override
    public final void onClick(View v) {
        ah.a("[听力][收藏夹][音频下载]");
        // Both ids come from the static getSubject(currentIndex), so every instance downloads
        // whichever subject that shared index points at when the click happens.
        favouritesView.audioHelper = new AudioDownloader(FavouritesCommonView.getSubject(
                FavouritesCommonView.currentIndex).iPaperID, FavouritesCommonView.getSubject(
                FavouritesCommonView.currentIndex).iSubjectID);
        // The view's handler is attached before start4, so it is in place from the moment the
        // download begins.
        favouritesView.audioHelper.setHandler(favouritesView.handler);
        favouritesView.audioHelper.start4();
        favouritesView.setPlayState(3);
    }
}
