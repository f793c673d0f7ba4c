package com.nd.android.sparkenglish.view.learn;

import android.view.View;

import java.util.HashMap;

/**
 * The listener for download confirmation
 * 
 */
final class DownloadConfirmListener implements View.OnClickListener {

    /**
     * Instantiates a new download confirm listener.
     * 
     * @param batchDownloadView
     *            the batch download view
     */
    DownloadConfirmListener(BatchDownloadView batchDownloadView) {

        this.dialog = batchDownloadView;
        
        return;
    }

    @Override
    public final void onClick(View view) {

        // Sends only "OPERATOR_FROM". The cancel button of the same dialog sends 15.
        HashMap result = new HashMap();
        result.put("OPERATOR_FROM", 14);
        
        this.dialog.notifyResult(result);
        return;
    }

    private BatchDownloadView dialog;
}
