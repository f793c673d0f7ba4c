/*
 * Plays favourites audio starting from the view's playPosition, passes the view's
 * completionListener to playAudioFrom, and then sets play state 1.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.flurry.android.ah;
import com.nd.android.sparkenglish.common.CommonUtils;

final class FavouritesPlayClickListener implements View.OnClickListener {

    private FavouritesCommonView favouritesView;

    FavouritesPlayClickListener(FavouritesCommonView currentView) {
        this.favouritesView = currentView;
    }

    @Override
    public final void onClick(View v) {
        ah.a("[听力][收藏夹][音频播放]");
        // playPosition holds the value the reset listener last stored from stopAudioPlayback.
        CommonUtils.playAudioFrom(favouritesView.audioFile, favouritesView.playPosition,
                favouritesView.completionListener);
        favouritesView.setPlayState(1);
    }
}
