/*
 * Stops favourites audio, keeps the value stopAudioPlayback returns in playPosition, where the
 * play listener later reads it as its start position, and sets play state 0.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.nd.android.sparkenglish.common.CommonUtils;

final class FavouritesResetClickListener implements View.OnClickListener {

    private FavouritesCommonView favouritesView;

    FavouritesResetClickListener(FavouritesCommonView currentView) {
        this.favouritesView = currentView;
    }

    @Override
    public final void onClick(View v) {
        favouritesView.playPosition = CommonUtils.stopAudioPlayback();
        favouritesView.setPlayState(0);
    }
}
