/*
 * Stops an active pronunciation recording as a loading task shown with the stopping-record
 * message. runTask stops and releases the recorder, prepares a new one and clears the recording
 * flag. Success, error and cancel each reset the record button's background and its click listener
 * to the owner's record listener. Only success also enables the play-recording button.
 */
package com.nd.android.sparkenglish.view;

import android.content.Context;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;

/** stopping pronunciation recording task */
final class StopRecordTask extends LoadingTask {

    private PronounceRecorderDialog owner;
    private Context context;

    public StopRecordTask(PronounceRecorderDialog owner, Context context) {
        super(context, R.string.stopping_record);
        this.owner = owner;
        this.context = context;
        setRunning(true);
    }

    @Override
    public final int runTask() {
        try {
            // The error code is returned both when there is no recorder or no recording in
            // progress and when stop throws IllegalStateException.
            if (owner.recorder != null && owner.recording) {
                owner.recorder.stop();
                owner.recorder.release();
                // A new recorder is prepared right after the release, so the owner holds a usable
                // recorder again before recording is marked false.
                owner.prepareRecorder();
                owner.recording = false;
                return 0; // successfully stop
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return R.string.stop_record_error; // stop error
    }

    @Override
    public final void showError(int error) {
        CommonUtil.showToastResource(context, error);
        owner.recordButton.setBackgroundResource(R.drawable.btn_record);
        owner.recordButton.setOnClickListener(owner.recordListener);
    }

    @Override
    public final void onSuccess() {
        owner.recordButton.setBackgroundResource(R.drawable.btn_record);
        owner.recordButton.setOnClickListener(owner.recordListener);
        owner.playRecordButton.setEnabled(true);
    }

    @Override
    protected final void cancel() {
        super.cancel();
        // Cancelling interrupts the worker thread only while it is still alive, and dismisses the
        // progress dialog only while it is showing.
        if (worker != null && worker.isAlive()) {
            worker.interrupt();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        owner.recordButton.setBackgroundResource(R.drawable.btn_record);
        owner.recordButton.setOnClickListener(owner.recordListener);
    }

}
