/*
 * Dialog built from the batch_download_audio layout, with a title, an HTML message, and download
 * and cancel buttons wired to UpgradeNowClickListener and UpgradeIgnoreClickListener. It reports
 * back through the ResultCallback handed to BaseDialog. The constructor must run before
 * setMessage, setDownloadButtonText or showTitle, because it looks up the views they write to.
 * Pressing back sends a map whose FinishActivity entry is copied from the caller's UnableDismiss
 * parameter.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDialog;
import com.nd.android.sparkenglish.common.ResultCallback;

import java.util.HashMap;

public final class BatchDownloadDialog extends BaseDialog {
    private TextView titleView;
    private TextView messageView;
    private Button downloadButton;
    private Button cancelButton;
    /**
     * Kept from the constructor so onBack can read UnableDismiss; a null map here makes onBack
     * throw.
     */
    HashMap params3;
    private View.OnClickListener downloadClickListener = new UpgradeNowClickListener(this);
    private View.OnClickListener cancelClickListener = new UpgradeIgnoreClickListener(this);

    @Override
    protected final void onBack() {
        HashMap hashMap = new HashMap();
        // The value is copied unchanged, so a missing UnableDismiss key puts null under
        // FinishActivity.
        hashMap.put("FinishActivity", params3.get("UnableDismiss"));
        notifyResult(hashMap);
    }

    public final void setMessage(String msg) {
        messageView.setText(Html.fromHtml(msg));
    }

    public final void setDownloadButtonText() {
        downloadButton.setText(R.string.upgrade_btn);
    }

    public final void showTitle() {
        titleView.setText(R.string.update);
    }

    public BatchDownloadDialog(Context context2, HashMap params, ResultCallback resultCallback) {
        super(context2, params, resultCallback);

        this.setContentLayout(R.layout.batch_download_audio);
        this.context = context2;
        this.params3 = params;
        this.titleView = (TextView) this.contentView.findViewById(R.id.tvTitle);
        this.messageView = (TextView) this.contentView.findViewById(R.id.tvMessage);
        this.downloadButton = (Button) this.contentView.findViewById(R.id.btnDownload);
        this.downloadButton.setOnClickListener(this.downloadClickListener);
        this.cancelButton = (Button) this.contentView.findViewById(R.id.btnCannel);
        this.cancelButton.setOnClickListener(this.cancelClickListener);
    }

}
