/*
 * Starts audio recording for a pronunciation recorder dialog as a LoadingTask that shows a
 * preparing message. runTask takes a MediaRecorder from the dialog, prepares and starts it, marks
 * the dialog as recording, and returns 0. onSuccess turns the record button into a stop button,
 * disables playback, and schedules a single RefreshTimerTask 30 seconds later on a new Timer.
 */
package com.nd.android.sparkenglish.view;

import android.content.Context;
import android.media.MediaRecorder;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;

import java.io.IOException;
import java.util.Timer;

final class StartRecordTask extends LoadingTask {
	final PronounceRecorderDialog recorderDialog;
	private Context context;

	public StartRecordTask(PronounceRecorderDialog recorderDialog, Context context){
		super(context, R.string.preparing_record);
		this.recorderDialog = recorderDialog;
		this.context = context;
		setRunning(true);
	}

	@Override
	public final int runTask() {
		// The result starts as the error id. A null recorder, or an IllegalStateException or
		// IOException before the end of the try, returns it unchanged.
		int errorResId = R.string.prepare_record_error;
		
		try {
			MediaRecorder recorder = this.recorderDialog.prepareRecorder();
			
			if (recorder != null) {
				recorder.prepare();
				recorder.start();
		        
				recorderDialog.recording = true;
				
		        errorResId = 0;
			}
			
		} catch (IllegalStateException e) {
            // 访问录音设备的过程中有异常   
			e.printStackTrace();
			
        } catch (IOException e) {
            //读取或写入异常   
			e.printStackTrace();
        }

		return errorResId;
	}
	
	
	@Override
	public final void onSuccess() {
		recorderDialog.recordButton.setBackgroundResource(R.drawable.btn_stop);
		
		recorderDialog.recordButton.setOnClickListener(recorderDialog.stopListener);
		recorderDialog.playRecordButton.setEnabled(false);
		// Any earlier timer is cancelled before the new one is made, so only one scheduled refresh
		// is pending.
		if ( recorderDialog.timer != null) {
			recorderDialog.timer.purge();
			recorderDialog.timer.cancel();
		}
		recorderDialog.timer = new Timer();
		
        // 30秒后执行定时任务
        recorderDialog.timer.schedule(
        		new RefreshTimerTask(this), 
        		30*1000);   
		
	}
	
	@Override
    protected final void cancel() {
		super.cancel();
        
        // Besides the base cancel, this interrupts a still-running worker and closes a progress
        // dialog that is showing. Each is checked because it may be null or already finished.
        if ( worker != null && worker.isAlive() ) {
            worker.interrupt();
        }        
        
        if ( progressDialog != null && progressDialog.isShowing() ){
            progressDialog.dismiss();
        }
    }
}
