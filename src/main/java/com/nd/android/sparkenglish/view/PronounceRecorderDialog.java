/*
 * Dialog for recording the user's pronunciation of one word and for playing back either the word
 * or the recording. The constructor reads the word from params and wires the buttons to small
 * listener classes. Those listeners share this dialog's package-private state: recordPath,
 * recorder, recording, timer and the record buttons. prepareRecorder configures a MediaRecorder
 * that writes to recordPath, and the stop paths in the listeners release it and put recordListener
 * back on the record button. notifyFinish ends the dialog and stops any recording, shared playback
 * and timer.
 */
package com.nd.android.sparkenglish.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.BaseDialog;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.common.ResultCallback;
import com.nd.android.sparkenglish.entity.SparkWord;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;

/**
 * 录制读音对话框
 *
 */
public final class PronounceRecorderDialog extends BaseDialog {
	private LinearLayout layoutPlaySound;
	private TextView wordView;
	private TextView pronView;
	
	private Button backButton;
	private View.OnClickListener backListener = new BackClickListener(this);
	
	/**
	 * Path of the single recording file; it is made on the first prepareRecorder and then reused,
	 * so each new recording writes to the same file.
	 */
	String recordPath;
	Button recordButton;
	Button playRecordButton;

	SparkWord word;
	private HashMap params2;
	
	private View.OnClickListener playSoundListener = new PlaySoundClickListener(this);
	private View.OnClickListener playRecordListener = new RecordPlayClickListener(this);
	View.OnClickListener recordListener = new RecordClickListener(this);
	/**
	 * Not attached in this constructor; the stop paths in the other listeners put recordListener
	 * back on recordButton.
	 */
	View.OnClickListener stopListener = new StopRecordClickListener(this);
	Handler recordHandler = new RecorderStopHandler(this);

	MediaRecorder recorder;
	/**
	 * True while a recording is running; every stop path checks it before calling recorder.stop().
	 */
	boolean recording;
	Timer timer;
	
	public PronounceRecorderDialog(Context context, HashMap params, ResultCallback callback) {
		super(context, params, callback);
		setContentLayout(R.layout.recorder);
		
		this.context = context;
		this.params2 = params;
		recording = false;
		
		layoutPlaySound = (LinearLayout) contentView.findViewById(R.id.layoutPlaySound);//声音播放
		layoutPlaySound.setOnClickListener(playSoundListener);
		wordView = (TextView) contentView.findViewById(R.id.tvWord);//单词
		pronView = (TextView) contentView.findViewById(R.id.tvPron);//音标
		CommonUtils.applyTypeface(pronView);//音标标准化
		pronView.setOnClickListener(playSoundListener);
		recordButton = (Button) contentView.findViewById(R.id.btnRecord);//录音
		recordButton.setOnClickListener(recordListener);
		playRecordButton = (Button) contentView.findViewById(R.id.btnPlayRecord);//播放录音
		playRecordButton.setOnClickListener(playRecordListener);
		backButton = (Button) contentView.findViewById(R.id.btnBack);//返回
		backButton.setOnClickListener(backListener);
		
		// params must hold a SparkWord under "WORD"; its sWord and sPron fill the header.
		word = (SparkWord) params2.get("WORD");//通过参数读取单词
		wordView.setText(word.sWord);
		pronView.setText(word.sPron);
	}

	final MediaRecorder prepareRecorder() {
		if (recordPath == null) {
			//创建录音文件
			StringBuffer dirPath = new StringBuffer();
			// 获取录音文件夹路径
			final int errorCode = CommonUtils.getTempDirectory(dirPath);
			// A nonzero code is shown as a string resource toast and no recorder is returned, so
			// callers must handle null.
			if (errorCode != 0) {
				CommonUtil.showToastResource(context, errorCode);
				return null;
			}
			final File dir = new File(dirPath.toString());
			try {
				recordPath = File.createTempFile(Long.toString(System.currentTimeMillis()), ".amr", dir).getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// An existing recorder is reset for reuse; a new one gets the info listener that handles
		// the time limit and errors.
		if (recorder == null) {
			//准备录音
			recorder = new MediaRecorder();
			recorder.setOnInfoListener(new RecorderInfoListener(this));
		}
		else {
			recorder.reset();
		}
		// MediaRecorder requires this order: audio source, then output format, then encoder and
		// output file.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);//采样来源
		recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);//输出格式
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);//音频压缩格式
		recorder.setOutputFile(recordPath);//输出路径
		// 30000 ms is 30 seconds; reaching it fires MAX_DURATION_REACHED in RecorderInfoListener.
		recorder.setMaxDuration(30000);
		return recorder;
	}

	@Override
	public final void notifyFinish() {
		super.notifyFinish();
		// After the base dialog finishes, any recording and shared playback are stopped, and the
		// timer, if there is one, is cancelled so it cannot run later.
		stopAll();
		if (timer != null){
			timer.purge();
			timer.cancel();
		}
	}

	public final void stopAll() {//停止录音
		// Only a running recorder is stopped and released; if stop throws IllegalStateException,
		// recorder keeps its reference.
		if (recorder != null && recording){
			try {
				recorder.stop();
				recorder.release();
				recorder = null;
			} catch (IllegalStateException ise) {
				ise.printStackTrace();
			}
		}
		// Playback goes through the app-wide AppState player, so this stops whatever that player
		// is playing while the flag is set.
		if (AppState.mediaPlayer != null && AppState.playing) {//停止播放
			AppState.mediaPlayer.stop();
			AppState.playing = false;
		}
	}
}
