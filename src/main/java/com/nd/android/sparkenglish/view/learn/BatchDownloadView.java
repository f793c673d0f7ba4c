/*
 * Shows a two-button dialog that asks whether to download audio in a batch, and reports the user's
 * choice through notifyResult. The constructor inflates the layout, looks up the title, message
 * and both buttons, and wires the buttons to listeners that report OPERATOR_FROM 14 for download
 * and 15 for cancel. Title and message text are filled only when showTitle and showMessage are
 * called after construction. The Back key instead reports a FinishActivity entry copied from the
 * extras.
 */
package com.nd.android.sparkenglish.view.learn;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDialog;
import com.nd.android.sparkenglish.common.ResultCallback;

import java.util.HashMap;

public final class BatchDownloadView extends BaseDialog {

    private TextView titleText;
    private TextView messageText;

    private Button downloadButton;
    private Button cancelButton;

    /**
     * Field initializers run after the super call and before the constructor body, so both
     * listeners already exist when the buttons are wired.
     */
    private View.OnClickListener downloadListener = new DownloadConfirmListener(this);
    private View.OnClickListener cancelListener = new DownloadCancelListener(this);

    private HashMap extras;

    /**
     * 
     * 构造方法
     * 
     * @param context
     * @param extras
     * @param callback
     */
    public BatchDownloadView(Context context, HashMap extras, ResultCallback callback) {

        super(context, extras, callback);

        this.setContentLayout(R.layout.batch_download_audio);
        this.context = context;
        // Kept so onBack can read "UnableDismiss" later.
        this.extras = extras;

        // 初始化控件
        this.titleText = (TextView) this.contentView.findViewById(R.id.tvTitle);
        this.messageText = (TextView) this.contentView.findViewById(R.id.tvMessage);

        this.downloadButton = (Button) this.contentView.findViewById(R.id.btnDownload);
        this.downloadButton.setOnClickListener(this.downloadListener);

        this.cancelButton = (Button) this.contentView.findViewById(R.id.btnCannel);
        this.cancelButton.setOnClickListener(this.cancelListener);

        return;
    }

    @Override
    protected final void onBack() {

        // On Back, passes the extras' "UnableDismiss" value on as "FinishActivity". The value is
        // null when the key is absent.
        HashMap resultData = new HashMap();

        // extras must not be null here; a null map passed to the constructor throws
        // NullPointerException at this line.
        resultData.put("FinishActivity", this.extras.get("UnableDismiss"));

        notifyResult(resultData);
        return;
    }

    /**
     * Show download message
     */
    public final void showMessage() {

        this.messageText.setText(R.string.batch_download_message);
        return;
    }

    /**
     * 显示文本信息：标题
     */
    public final void showTitle() {

        this.titleText.setText(R.string.batch_download_title);
        return;
    }

}
