/*
 * Runs on the Timer's thread and only posts message 262 to FavouritesCommonView's handler, so the
 * handling runs on that handler's thread.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Message;

import java.util.TimerTask;

final class PollTimerTask extends TimerTask
{
    private FavouritesCommonView owner;

    PollTimerTask(FavouritesCommonView paramFavouritesCommonView)
    {
        this.owner = paramFavouritesCommonView;
    }

    public final void run()
    {
        Message localMessage = new Message();
        localMessage.what = 262;
        this.owner.handler.sendMessage(localMessage);
    }
}
