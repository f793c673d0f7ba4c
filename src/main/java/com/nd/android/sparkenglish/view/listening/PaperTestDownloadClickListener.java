/*
 * Starts the whole-paper download through downloadPaper, then switches the screen to its
 * downloading state: startTestButton and commonLayout are hidden and downloadingLayout is shown.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.flurry.android.ah;

/**
 * Batch MP3 download click listener
 */
final class PaperTestDownloadClickListener implements View.OnClickListener {

    private PaperTestCommonView paperTestView;

    PaperTestDownloadClickListener(PaperTestCommonView currentView) {
        this.paperTestView = currentView;
    }

    @Override
    public final void onClick(View v) {
        ah.a("[听力][套题测试][批量下载MP3]");
        paperTestView.downloadPaper();
        paperTestView.startTestButton.setVisibility(View.GONE);
        paperTestView.downloadingLayout.setVisibility(View.VISIBLE);
        paperTestView.commonLayout.setVisibility(View.GONE);
    }
}
