/*
 * Click listener that hands its owner to Test.submitTest when any view it is attached to is
 * clicked.
 */
package com.nd.android.sparkenglish.view.test;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener
{
    private Test owner;
    
    SubmitClickListener(Test test)
    {
        this.owner = test;
    }
    
    @Override
    public final void onClick(View v)
    {
        Test.submitTest(this.owner);
    }
}
