/*
 * MediaRecorder info callback that ends a running recording when the time limit is reached or an
 * unknown info event arrives, then restores the record button and enables playback. The two cases
 * run the same stop steps and differ only in the toast they show; other codes are ignored.
 */
package com.nd.android.sparkenglish.view;

import android.media.MediaRecorder;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;

/**
 * 录音时间控制以及录制失败处理
 *
 */
final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
	private PronounceRecorderDialog owner;
	RecorderInfoListener(PronounceRecorderDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onInfo(MediaRecorder mr, int what, int extra) {
		switch (what) {
		case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
		{ // 录音器到达监听的最大录音时长
			// The toast below is shown even when nothing was recording.
			if (owner.recorder != null && owner.recording){
				//停止录音
				try {
					owner.recorder.stop();
					owner.recorder.release();
					// Nulling the recorder makes the next prepareRecorder build a new one with
					// this listener attached.
					owner.recorder = null;
					owner.recording = false;

					owner.recordButton.setBackgroundResource(R.drawable.btn_record);
					// Putting recordListener back lets the next click start a new recording.
					owner.recordButton.setOnClickListener(owner.recordListener);
					owner.playRecordButton.setEnabled(true);
				}
				catch (IllegalStateException ise) {
					ise.printStackTrace();
				}
			}
			CommonUtil.showToastResource(owner.context, R.string.recorder_stop);
			break;}
		case MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN:
		{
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
			CommonUtil.showToastResource(owner.context, R.string.recorder_error);
			break;}
			default: break;
		}
	}
}
