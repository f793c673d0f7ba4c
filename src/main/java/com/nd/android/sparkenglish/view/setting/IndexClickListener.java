/*
 * Forwards a click to the adapter's listener as onValueSelected, passing the Integer stored as the
 * clicked view's tag.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

final class IndexClickListener implements View.OnClickListener {
    private DictGroupAdapter adapter;

    @Override
    public final void onClick(View v) {
        int selectId = (Integer) v.getTag();
        this.adapter.listener.onValueSelected(selectId);
    }

    IndexClickListener(DictGroupAdapter adapter) {
        this.adapter = adapter;
    }
}
