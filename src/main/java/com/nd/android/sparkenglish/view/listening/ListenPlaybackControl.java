/*
 * Declares three playback operations, play, pause and stop, each with no arguments and no result.
 */
package com.nd.android.sparkenglish.view.listening;

public interface ListenPlaybackControl {

    void play();

    void pause();

    void stop();
}
