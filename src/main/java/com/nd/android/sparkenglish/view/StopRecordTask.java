package com.nd.android.sparkenglish.view;

import android.content.Context;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.ProgressTask;

/** stopping pronunciation recording task */
final class StopRecordTask extends ProgressTask {

    private PronounceRecorderDialog owner;
    private Context context;

    public StopRecordTask(PronounceRecorderDialog owner, Context context) {
        super(context, R.string.stopping_record);
        this.owner = owner;
        this.context = context;
        setCancelable(true);
    }

    /**
     * Returns 0 only if a recorder exists and is recording. A missing recorder, no recording, or
     * an IllegalStateException all return stop_record_error.
     */
    @Override
    public final int doInBackground() {
        try {
            if (owner.recorder != null && owner.recording) {
                owner.recorder.stop();
                owner.recorder.release();
                // A new recorder is prepared after release. The recording flag is cleared last, so
                // it stays true if prepareRecorder throws.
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
    public final void onError(int error) {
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
    protected final void onCleanup() {
        super.onCleanup();
        if (worker != null && worker.isAlive()) {
            worker.interrupt();
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        owner.recordButton.setBackgroundResource(R.drawable.btn_record);
        owner.recordButton.setOnClickListener(owner.recordListener);
    }

}
