/*
 * Click listener that ends the test by calling Test.finishTest on its owner, whichever view was
 * clicked.
 */
package com.nd.android.sparkenglish.view.test;

import android.view.View;

final class RetryClickListener implements View.OnClickListener
{
    private Test owner;
    
    RetryClickListener(Test test)
    {
        this.owner = test;
    }
    
    @Override
    public final void onClick(View v)
    {
        
        Test.finishTest(this.owner);
    }
}
