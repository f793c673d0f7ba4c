package com.nd.android.sparkenglish.view.course;

import android.content.Context;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.download.StudyManager;

/**
 * Enquires ndwlsid from server.
 * 
 */
final class BuyLoginTask extends LoadingTask {

    /**
     * Host Activity object.
     */
    private BuyMain buyMain;

    /**
     * Constructor.
     * 
     * @param buyMain
     *            the host Activity.
     * @param context
     *            the display Context.
     */
    public BuyLoginTask(final BuyMain buyMain, final Context context) {
        super(context, R.string.login_wait_please);
        this.buyMain = buyMain;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.android.sparkenglish.common.LoadingTask#runTask()
     */
    @Override
    public int runTask() {
        StringBuffer buffer = new StringBuffer();
        // On success the buffer holds the session id. On failure it holds the error text, which is
        // copied into errorMessage for display.
        int ret = StudyManager.fetchWlSid(buffer);
        if (ret == 0) {
            // stores the session id.
            this.buyMain.sessionId = buffer.toString();
        } else {
            // keeps the error message.
            this.errorMessage = new StringBuffer();
            errorMessage.append(buffer);
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nd.android.sparkenglish.common.LoadingTask#onSuccess()
     */
    @Override
    public void onSuccess() {
        // This method does not check the load result before calling loginBySession.
        this.buyMain.loginBySession();
    }

}
