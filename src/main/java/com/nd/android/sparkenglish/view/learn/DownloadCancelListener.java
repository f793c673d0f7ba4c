package com.nd.android.sparkenglish.view.learn;

import android.view.View;

import java.util.HashMap;

/**
 * The listener for cancel download button
 * 
 */
final class DownloadCancelListener implements View.OnClickListener {

    /**
     * Instantiates a new download cancel listener.
     * 
     * @param batchDownloadView
     *            the batch download view
     */
    DownloadCancelListener(BatchDownloadView batchDownloadView) {
        
        this.dialog = batchDownloadView;
        
        return;
    }

    @Override
    public final void onClick(View view) {

        // Sends only "OPERATOR_FROM". The confirm button of the same dialog sends 14.
        HashMap result = new HashMap();
        result.put("OPERATOR_FROM", 15);
        
        this.dialog.notifyResult(result);
        return;
    }

    private BatchDownloadView dialog;
}
