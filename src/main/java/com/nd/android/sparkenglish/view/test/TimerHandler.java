/*
 * Handles timer messages on the owner's thread for a Test: message 0 refreshes the progress bar
 * and the remaining-time text, and message 1 ends the test. Times are in milliseconds, taken from
 * the owner's timeBar maximum and elapsedTime.
 */
package com.nd.android.sparkenglish.view.test;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;

final class TimerHandler extends Handler
{
    private Test owner;
    
    TimerHandler(Test test)
    {
        this.owner = test;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 0:
            int timeLeft = owner.timeBar.getMax() - owner.elapsedTime;
            
            // The bar and the text are redrawn only once elapsedTime is at least a second past the
            // shown progress. For example, progress 5000 and elapsed 5600 leaves both as they are,
            // while elapsed 6000 sets both.
            if((owner.elapsedTime - owner.timeBar.getProgress()) >= 1000)
            {
                owner.timeBar.setProgress(owner.elapsedTime);
                owner.timeText.setText(StringUtils.formatDuration(timeLeft));
            }
            
            //blink the remaining time during the last minute
            if(timeLeft <= 60000)
            {
                owner.timeText.setTextColor(owner.getResources().getColor(R.color.red));
                if(owner.timeText.getVisibility() == View.VISIBLE)
                {
                    owner.timeText.setVisibility(View.INVISIBLE);
                }
                else
                {
                    owner.timeText.setVisibility(View.VISIBLE);
                }
            }
            break;
        case 1:
            // This skips the call when the test is already finished or is finishing, so a late
            // message cannot end it twice.
            if(!owner.finished && !owner.finishing)
            {
                Test.finishTest(owner);
            }
            break;
        }
    }
}
