/*
 * Click listener that, whatever view was clicked, passes the dialog a map with OPERATOR_FROM set
 * to 10 through notifyResult.
 */
package com.nd.android.sparkenglish.view.test;

import android.view.View;

import java.util.HashMap;

final class FixedModeClickListener implements View.OnClickListener
{
    private FinishTestDialog listener;
    
    FixedModeClickListener(FinishTestDialog listener)
    {
        this.listener = listener;
    }
    
    @Override
    public final void onClick(View v)
    {
        HashMap<String, Integer> data = new HashMap();
        data.put("OPERATOR_FROM",10);
        this.listener.notifyResult(data);
    }
}
