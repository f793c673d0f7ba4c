/*
 * Dialog that either summarizes a finished listening session or asks for confirmation, set up once
 * in the constructor from the extras map. LISTENING_ANSWER_MODE picks which one of four panels is
 * visible: test results, practice options, a confirm prompt or a batch-download panel. Each button
 * gets its own listener class constructed with this dialog, which gives it access to
 * package-visible state such as extras, confirmType and the counts. The setters relabel the
 * confirm panel's title, message and buttons after construction.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDialog;
import com.nd.android.sparkenglish.common.ResultCallback;

import java.util.HashMap;

public final class FinishConfirmView extends BaseDialog {

	/**
	 * Options map passed at construction; when null, answerMode stays -1 and no panel visibility
	 * is changed.
	 */
	HashMap extras;    
	
	private Button viewSectionButton;
	private Button nextPaperButton;
	private Button viewRightButton;
	private Button viewWrongButton;
	private Button viewMarkButton;
	private Button endTestButton;
	private Button viewResultButton;
	
	// 测试
	private TextView timeText;
	private TextView scoreText;
	private TextView rightText;
	private TextView wrongText;
	private TextView markText;
	private LinearLayout practiceDialog;
	private LinearLayout testDialog;
	
	private LinearLayout confirmLayout;	
	private LinearLayout downloadLayout;
	private TextView titleText;	
	private TextView messageText;
	private Button backButton;
	private Button okButton;
	
	/**
	 * Filled only in test mode (answer mode 1); they stay 0 in every other mode.
	 */
	int correctCount;
	int wrongCount;
	int tagCount;
	
	/**
	 * -1 until read from extras; the switch below maps 1 to the test-results panel, 0 to practice,
	 * 110 to the confirm prompt and 111 to batch download.
	 */
	private int answerMode = -1;            // 听力答案模式
	/**
	 * Empty only until extras are read; if extras lack CONFIRM_TYPE it becomes null.
	 */
	String confirmType = "";
	int mode = 0;
	
	public FinishConfirmView(Context context, HashMap extras,
			ResultCallback callback) {
		super(context, extras, callback);
		
		setContentLayout(R.layout.listening_paper_finish_confirm);
		
		this.context = context;
		this.extras = extras;
		
		viewSectionButton = (Button) contentView.findViewById(R.id.viewCurrentSection);
		viewSectionButton.setOnClickListener(viewSectionListener);
		nextPaperButton = (Button) contentView.findViewById(R.id.choseNextPaper);
		nextPaperButton.setOnClickListener(nextPaperListener);
		viewRightButton = (Button) contentView.findViewById(R.id.viewRightSubject);
		viewRightButton.setOnClickListener(rightListener);
		viewWrongButton = (Button) contentView.findViewById(R.id.viewWrongSubject);
		viewWrongButton.setOnClickListener(wrongListener);
		viewMarkButton = (Button) contentView.findViewById(R.id.viewMarkSubject);
		viewMarkButton.setOnClickListener(markListener);
		endTestButton = (Button) contentView.findViewById(R.id.endTest);
		endTestButton.setOnClickListener(endTestListener);
		viewResultButton = (Button) contentView.findViewById(R.id.viewResult);
		viewResultButton.setOnClickListener(resultListener);
		
		// 测试
		timeText = (TextView) contentView.findViewById(R.id.tvFinishTestTime);
		scoreText = (TextView) contentView.findViewById(R.id.tvFinishTestScore);
		rightText = (TextView) contentView.findViewById(R.id.rightSubject);
		wrongText = (TextView) contentView.findViewById(R.id.wrongSubject);
		markText = (TextView) contentView.findViewById(R.id.markSubject); 
		practiceDialog = (LinearLayout) contentView.findViewById(R.id.finishPracticeDialog);
		testDialog = (LinearLayout) contentView.findViewById(R.id.finishTestDialog);
		
		confirmLayout = (LinearLayout) contentView.findViewById(R.id.testConfirm);
		
		downloadLayout = (LinearLayout) contentView.findViewById(R.id.batchDownLoadMp3);		
		
		titleText = (TextView) contentView.findViewById(R.id.tvTitle);
		messageText = (TextView) contentView.findViewById(R.id.tvMessage);
		
		backButton = (Button) contentView.findViewById(R.id.btnBack);
		backButton.setOnClickListener(backListener);
		okButton = (Button) contentView.findViewById(R.id.btnOk);
		okButton.setOnClickListener(okListener);
				
		// When extras is non-null, LISTENING_ANSWER_MODE must be present as an Integer, because
		// the cast value is unboxed into an int and a null throws NullPointerException.
		if (this.extras != null) {	
			answerMode = (Integer)this.extras.get("LISTENING_ANSWER_MODE");
			confirmType = (String)this.extras.get("CONFIRM_TYPE");
		}
		
		// 选择模式初始界面
		switch (answerMode) {
		// Test mode: TestTime (a Long in milliseconds), CorrectCount, WrongCount, Score and
		// TagCount must all be present, since each is cast and unboxed.
		case 1:	
			long dinka = (Long)this.extras.get("TestTime") / 1000; // 秒数
		    correctCount = (Integer)this.extras.get("CorrectCount");
			wrongCount = (Integer)this.extras.get("WrongCount");
			int score = (Integer)this.extras.get("Score");
			tagCount = (Integer)this.extras.get("TagCount");
		   	    		
			// Splits whole seconds into parts, e.g. 3725 s gives hour 1, minute 2, second 5;
			// minute uses /60 % 60 so full hours are not counted again.
			long second = dinka % 60;
			StringBuffer timeBuffer = new StringBuffer();
			long minute = dinka/60 % 60;
		    long hour = dinka/60/60;
	        // Zero parts are left out, so 3605 s reads as 1时5秒, and a time under one second
	        // formats as an empty string.
	        if (hour != 0) {
			    timeBuffer.append(hour + "时");
		     }
			 if (minute != 0) {
		        timeBuffer.append(minute + "分");
			 }
			if (second != 0) {
		        timeBuffer.append(second + "秒");
			}
			// Each string resource is a format pattern; the StringBuffer is substituted through
			// its toString.
			timeText.setText(String.format(context.getString(R.string.finish_test_time), timeBuffer));
			scoreText.setText(String.format(context.getString(R.string.score_count), score));
			rightText.setText(String.format(context.getString(R.string.right_subject_count), correctCount));
			wrongText.setText(String.format(context.getString(R.string.wrong_subject_count), wrongCount));
			markText.setText(String.format(context.getString(R.string.mark_subject_count), tagCount));
		   				
			// Only the test-results panel is shown; the message text is hidden here as well, which
			// the other modes leave untouched.
			confirmLayout.setVisibility(View.GONE);  
			messageText.setVisibility(View.GONE);
			testDialog.setVisibility(View.VISIBLE);
			practiceDialog.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.GONE);
	        break;
		
		// Practice mode reads no counts from extras, so correctCount, wrongCount and tagCount
		// remain 0.
		case 0:
			confirmLayout.setVisibility(View.GONE);  
			testDialog.setVisibility(View.GONE);
			practiceDialog.setVisibility(View.VISIBLE);
			downloadLayout.setVisibility(View.GONE);
			break;
			
		// Confirm prompt: title, message and button labels come from the layout unless the setters
		// below change them.
		case 110:   // 进入confirm状态
			confirmLayout.setVisibility(View.VISIBLE);  
			testDialog.setVisibility(View.GONE);
			practiceDialog.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.GONE);
			break;
		
		case 111:   // 进入batchDownLoadMp3状态
			confirmLayout.setVisibility(View.GONE);  
			testDialog.setVisibility(View.GONE);
			practiceDialog.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.VISIBLE);
		    break;			
		
		// Any other value, including -1 when extras is null, leaves every panel as the layout
		// defines it.
		default:
			break;
		}

	}
	
	@Override
	protected void onBack() {
		// A fresh map is built, so the callback sees only the FinishActivity key, not the
		// constructor extras.
		HashMap extra = new HashMap();
		// Passes the UnableDismiss value to the callback under the key FinishActivity. Extras must
		// be non-null when Back is pressed.
		extra.put("FinishActivity", extras.get("UnableDismiss"));
		this.notifyResult(extra);
	}	
	
	// 查看题目  
	private View.OnClickListener viewSectionListener = new PayOptionThirdClickListener(this);
		
	// 选择下一套题
	private View.OnClickListener nextPaperListener = new PayOptionFourthClickListener(this);

	private View.OnClickListener exitListener = new PayDialogRefreshClickListener(this);
	
	// 结束测试
	private View.OnClickListener endTestListener = new PayOptionFifthClickListener(this);	
	
	// 查看解析
	private View.OnClickListener resultListener = new ListenerHostClickListener(this);
	
	// back
	private View.OnClickListener backListener = new ConfirmTypeClickListener(this);
	
	
	/**
	 * Like the other listener fields, this is assigned by a field initializer, which Java runs
	 * right after the BaseDialog constructor and before the constructor body, so it is already
	 * non-null when the constructor attaches it to its button even though it is declared further
	 * down.
	 */
	private View.OnClickListener okListener = new ConfirmClickListener(this);
	
	// 测试查看正确题目
	private View.OnClickListener rightListener = new PayOptionRetryClickListener(this);
	// 测试查看错题
	private View.OnClickListener wrongListener = new PayOptionClickListener(this);
	// 测试查看mark
	private View.OnClickListener markListener = new DialogButtonClickListener(this);
	
	/**
	 * Takes a string resource id; backButton, titleText and messageText have matching setters.
	 */
	public void setOkText(int resId){
		okButton.setText(resId);
	}
	
	public void setBackText(int resId){
		backButton.setText(resId);
	}
	
	public void setTitleText(int resId){
		titleText.setText(resId);
	}
	
	/**
	 * In test mode the message view is hidden, so setting its text there has no visible effect.
	 */
	public void setMessageText(int resId){
		messageText.setText(resId);
	}
}
