/*
 * Maps a click to playback control on the callback's playbackControl, choosing the action from the
 * clicked view's Integer tag.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class TabSwitchListener implements View.OnClickListener {
    private TabSwitchCallback callback;
    
    TabSwitchListener(TabSwitchCallback callback) {
        this.callback = callback;
    }

    public void onClick(View view) {
        // The tag must be an Integer. 0 selects all, 1 selects none and 2 deletes. Other
        // values or a null listener do nothing.
        int index = ((Integer)view.getTag()).intValue();
        // Tag 0 stops, 1 pauses and 2 plays, and each is skipped when playbackControl is null. Any
        // other tag does nothing, and a null or non-Integer tag throws on the cast before this
        // switch.
        switch (index) {
            case 0:
                if (callback.playbackControl != null) {
                    callback.playbackControl.stop();
                }

                break;
            case 1:
                if (callback.playbackControl != null) {
                    callback.playbackControl.pause();
                }

                break;
            case 2:
                if (callback.playbackControl != null) {
                    callback.playbackControl.play();
                }

                break;
            default:
                break;
        }
    }
}
