/*
 * Click listener that passes the dialog a map whose OPERATOR_FROM value is the clicked view's tag.
 * Each view that shares this listener therefore chooses the value through its own tag.
 */
package com.nd.android.sparkenglish.view.test;

import android.view.View;

import java.util.HashMap;

final class ModeClickListener implements View.OnClickListener
{
    private FinishTestDialog listener;
    
    ModeClickListener(FinishTestDialog listener)
    {
        this.listener = listener;
    }
    
    @Override
    public final void onClick(View v)
    {
        HashMap data = new HashMap();
        // A view with no tag puts null under OPERATOR_FROM.
        data.put("OPERATOR_FROM", v.getTag());
        this.listener.notifyResult(data);
    }
}
