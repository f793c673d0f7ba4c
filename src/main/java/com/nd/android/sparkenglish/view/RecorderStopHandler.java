/*
 * Handler that, on message 0, stops a running recording, resets the record button to
 * recordListener, enables playback and shows the recorder_stop toast; other message codes are
 * ignored.
 */
package com.nd.android.sparkenglish.view;

import android.os.Handler;
import android.os.Message;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;

/**
 * 录音超时处理，停止录音
 *
 */
final class RecorderStopHandler extends Handler{
	private PronounceRecorderDialog owner;
	RecorderStopHandler(PronounceRecorderDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0){
			// If stop throws, recording stays true and the buttons are left as they were.
			if (owner.recorder != null && owner.recording){
				//停止录音
				try {
					owner.recorder.stop();
					owner.recorder.release();
					owner.recorder = null;
					owner.recording = false;

					owner.recordButton.setBackgroundResource(R.drawable.btn_record);
					owner.recordButton.setOnClickListener(owner.recordListener);
					owner.playRecordButton.setEnabled(true);
				}
				catch (IllegalStateException ise) {
					ise.printStackTrace();
				}
			}
			CommonUtil.showToastResource(owner.context, R.string.recorder_stop);
		}
	}
}
