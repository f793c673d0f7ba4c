/*
 * One sentence overview: a TimerTask that, on each run on the Timer's thread, calls
 * Test.updateTimer on the Test it was built with.
 */
package com.nd.android.sparkenglish.view.test;

import java.util.TimerTask;

final class CountdownTask extends TimerTask
{
    private Test owner;
    
    CountdownTask(Test test)
    {
        this.owner = test;
    }

    @Override
    public final void run()
    {
        Test.updateTimer(this.owner);
    }
}
