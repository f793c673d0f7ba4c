package com.nd.android.common;

import com.nd.android.sparkenglish.common.AppState;

/**
 * Runs before the process exits: finishes the open activities and frees the shared player.
 */
public final class AppCleanup {
    public static void cleanUp() {
        ActivityStack.finishAll();
    }

    public static void release() {
        if (AppState.mediaPlayer != null) {
            AppState.mediaPlayer.release();
            AppState.mediaPlayer = null;
        }
    }
}
