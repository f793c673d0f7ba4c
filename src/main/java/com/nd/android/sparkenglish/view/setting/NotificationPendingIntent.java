/*
 * Dialog-style activity opened with a download URL and a detail text in its intent. onCreate puts
 * the URL into a map given to a BatchDownloadDialog and shows the dialog. When the dialog reports
 * back, onDialogResult reads the OPERATOR entry from params and either starts a SoftDownloader for
 * the URL (14) or closes (15). Every path ends by finishing the activity.
 */
package com.nd.android.sparkenglish.view.setting;

import android.os.Bundle;
import android.view.Window;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDlgActivity;

import java.util.HashMap;

public class NotificationPendingIntent extends BaseDlgActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        HashMap<String, String> hbDic = new HashMap<String, String>();
        String downUrl = getIntent().getStringExtra("downUrl");
        // A missing downUrl extra is stored as a null value, which HashMap accepts.
        hbDic.put("downUrl", downUrl);
        BatchDownloadDialog _dlgDisplay = new BatchDownloadDialog(this, hbDic, this);
        _dlgDisplay.showTitle();
        String detail = getIntent().getStringExtra("detail");
        _dlgDisplay.setMessage(detail);
        _dlgDisplay.setDownloadButtonText();
        showDialog(_dlgDisplay);
    }

    @Override
    protected final void onDialogResult() {
        // -1 is the fallback when params or its OPERATOR entry is absent, and it lands in the
        // default branch.
        int iOperator = -1;
        if (params != null){
            Object operator = params.get("OPERATOR");
            if (operator != null)
                iOperator = (Integer) operator;
        }
        switch (iOperator) {
        case 14:
            SoftDownloader downloader = new SoftDownloader(context);
            downloader.setTitle(context
                    .getString(R.string.app_name));
            String dirname = ".91Spark";
            downloader.setDirectoryName(dirname);
            downloader.setFileName(context
                    .getString(R.string.app_name));
            downloader.clearActivityClass();
            // params is non-null here, since iOperator becomes 14 only when read from it.
            String downUrl = (String) params.get("downUrl");
            downloader.setDownloadUrl(downUrl);
            downloader.setIconResId(R.drawable.icon);
            downloader.setNotificationId(10001);
            downloader.start5();
            break;
        case 15:
            // With no params the dialog is dismissed and the finish after the switch runs; with
            // params, finish is called here and the method returns.
            if (params == null){
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            else {
                finish();
                return;
            }
            break;
        default:
            break;
        }
        finish();
    }
}
