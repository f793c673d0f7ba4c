/*
 * Dialog for setting a book's daily word count and study order, and for following a download of
 * that book. On opening it loads the saved plan for IDICTID, falling back to the plan of
 * AppState.serverIndex. If the current task is running for this book, it attaches
 * CourseDownloadHandler and starts a one-second progress timer. As a LearnCallback, install stores
 * the plan, onSuccess posts OPERATOR 3 to the caller, and onError passes the error code to
 * progressTask.
 */
package com.nd.android.sparkenglish.view.course;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.BaseDialog;
import com.nd.android.sparkenglish.common.LearnCallback;
import com.nd.android.sparkenglish.common.ProgressTask;
import com.nd.android.sparkenglish.common.ResultCallback;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.PlayerPlanPara;

import java.util.HashMap;
import java.util.Timer;

public final class WordsPlanDialog extends BaseDialog implements LearnCallback {
	ProgressTask progressTask;
	String planMode;
	/**
	 * Created once by showDownloading and reused on later calls.
	 */
	CourseDownloadHandler downloadListener = null;
	boolean downloadStarted = false;

	public WordsPlanDialog(Context context, HashMap args, ResultCallback notifier) {
		super(context, args, notifier);
		this.context2 = context;
		this.setContentLayout(R.layout.words_plan);
		this.downloadButton = (Button) this.contentView
				.findViewById(R.id.btnDownload);
		this.downloadButton.setOnClickListener(this.downloadClickListener);
		this.cancelButton = (Button) this.contentView.findViewById(R.id.btnCannel);
		this.cancelButton.setOnClickListener(this.cancelClickListener);
		this.closeButton = (Button) this.contentView.findViewById(R.id.btnClose);
		this.closeButton.setOnClickListener(this.closeClickListener);
		this.downloadingLayout = (LinearLayout) this.contentView.findViewById(R.id.downloading);
		this.progressBar = (ProgressBar) this.contentView.findViewById(R.id.pbDownload);
		this.progressText = (TextView) this.contentView.findViewById(R.id.tvProgress);
		this.studyAnewButton = (Button) this.contentView
				.findViewById(R.id.btnStudyAnew);
		this.studyAnewButton.setOnClickListener(this.studyAnewClickListener);
		this.finishButton = (Button) this.contentView.findViewById(R.id.btnPlanFinish);
		this.finishButton.setOnClickListener(this.finishClickListener);
		this.wordsEdit = (EditText) this.contentView.findViewById(R.id.etPlanWords);
		this.planRadioGroup = (RadioGroup) this.contentView
				.findViewById(R.id.rgLearnChange);
		this.planRadioGroup.setOnCheckedChangeListener(this.tabCheckListener);
		this.defaultRadio = (RadioButton) this.contentView
				.findViewById(R.id.rbPlanDefault);
		this.orderRadio = (RadioButton) this.contentView
				.findViewById(R.id.rbPlanOrder);
		this.antitoneRadio = (RadioButton) this.contentView
				.findViewById(R.id.rbPlanAntitone);
		this.disorderRadio = (RadioButton) this.contentView
				.findViewById(R.id.rbPlanDisOrder);
		this.frequencyRadio = (RadioButton) this.contentView
				.findViewById(R.id.rbPlanFrequency);
		this.hardEasyRadio = (RadioButton) this.contentView
				.findViewById(R.id.rbPlanHardEasy);
		// IDICTID must be an Integer; a missing key fails when it is unboxed.
		this.dictId = ((Integer) args.get("IDICTID")).intValue();
		// 6 selects the default radio when no saved plan is found.
		this.planType = 6;
		PlayerPlanPara para = StudyManager.getPlayerPlan(this.dictId);
		if (para != null) {
			this.dayWord = Integer.toString(para.lDayWord);
			this.selectPlan(para.lWordID);
		} else if ((AppState.serverIndex > 0) && (AppState.serverIndex != this.dictId)) {
			para = StudyManager.getPlayerPlan(AppState.serverIndex);
			if (para != null) {
				this.dayWord = Integer.toString(para.lDayWord);
				this.selectPlan(para.lWordID);
			}
		}
		// Rejoins a download that is already running for this book.
		if (this.isDownloadingHere()) {
			this.showDownloading();
			this.startProgressTimer();
		}
	}

	final void updateProgress(int current, int total) {
		String progress = String.format("%d/%d", Integer.valueOf(current),
				Integer.valueOf(total));
		// The max is set before the progress so a value above the old max isn't clamped. For
		// example, 30 of 120 fills a quarter of the bar and shows the text 30/120.
		this.progressBar.setMax(total);
		this.progressBar.setProgress(current);
		this.progressBar.invalidate();
		this.progressText.setText(progress);
		this.progressText.invalidate();
	}

	private void selectPlan(int planType) {
		// Shows dayWord in the edit box before the radio is checked.
		this.wordsEdit.setText(this.dayWord);
		this.planType = planType;
		// 0 maps to order, 1 to antitone, 2 to disorder, 3 to hard-easy, 4 to frequency and 6 to
		// default. Any other value, such as 5, leaves order checked.
		int checkId = this.orderRadio.getId();
		switch (this.planType) {
		case 0:
			checkId = this.orderRadio.getId();
			break;
		case 1:
			checkId = this.antitoneRadio.getId();
			break;
		case 2:
			checkId = this.disorderRadio.getId();
			break;
		case 3:
			checkId = this.hardEasyRadio.getId();
			break;
		case 4:
			checkId = this.frequencyRadio.getId();
			break;
		case 6:
			checkId = this.defaultRadio.getId();
			break;
		}
		this.planRadioGroup.check(checkId);
	}

	final boolean isDownloadingHere() {
		return (AppState.currentTask != null)
				&& (AppState.currentTask.getStatus() == this.dictId)
				&& AppState.currentTask.isRunning();
	}

	final void showDownloading() {
		if (this.downloadListener == null) {
			this.downloadListener = new CourseDownloadHandler(this);
		}
		// Requires AppState.currentTask to be non-null, which isDownloadingHere checks before the
		// constructor calls this.
		AppState.currentTask.setHandler(this.downloadListener);
		// The display reads 0/0 until the first progress update.
		this.progressBar.setProgress(0);
		this.progressText.setText("0/0");
		this.downloadingLayout.setVisibility(View.VISIBLE);
		this.cancelButton.setVisibility(View.VISIBLE);
		this.downloadButton.setVisibility(View.GONE);

	}

	final boolean validateDayWord() {
		boolean ok = true;
		String dayWordText = this.wordsEdit.getText().toString().trim();
		try {
			// Accepts 5 to 99 inclusive after trimming: "12" passes, while "4" and "100" fail.
			// Text that isn't a number, like "abc", reaches the catch and shows the same toast.
			if ((dayWordText.length() == 0)
					|| (Integer.parseInt(dayWordText) < 5)
					|| (Integer.parseInt(dayWordText) > 99)) {
				String errMsg = String.format(
						this.context.getString(R.string.dayword_error),
						Integer.valueOf(5), Integer.valueOf(99));
				CommonUtil
						.showToast(this.context, errMsg);
				ok = false;
			}
		} catch (NumberFormatException ex) {
			CommonUtil.showToast(this.context, String.format(
					this.context.getString(R.string.dayword_error),
					Integer.valueOf(5), Integer.valueOf(99)));
			ok = false;
		}
		// Only reports the result; the parsed value is not stored.
		return ok;
	}

	final void startProgressTimer() {
		// A cancelled Timer cannot schedule again, so each start cancels the old timer and creates
		// a new one.
		this.stopProgressTimer();
		this.timer = new Timer();
		// The first tick comes after 50 ms and then every 1000 ms, on the timer's own thread.
		this.timer.schedule(new ProgressTimerTask(this), 50L, 1000L);
	}

	@Override
	protected final void onBack() {
		// Stops the timer so it doesn't keep ticking after the dialog closes.
		this.stopProgressTimer();
	}

	final void stopProgressTimer() {
		if (this.timer != null) {
			// The field keeps the cancelled Timer, and calling cancel on it again has no effect.
			this.timer.purge();
			this.timer.cancel();
		}
	}

	private Button closeButton;
	private Button studyAnewButton;
	private Button finishButton;
	LinearLayout downloadingLayout;
	ProgressBar progressBar;
	TextView progressText;
	EditText wordsEdit;
	private RadioGroup planRadioGroup;
	RadioButton defaultRadio;
	RadioButton orderRadio;
	RadioButton antitoneRadio;
	RadioButton disorderRadio;
	RadioButton frequencyRadio;
	RadioButton hardEasyRadio;
	private Timer timer;
	Button downloadButton;
	Button cancelButton;
	Context context2;
	int dictId;
	int planType;
	String dayWord;

	@Override
	public final void onError(int errorCode) {
		// progressTask must be set before an error arrives.
		this.progressTask.showError(errorCode);
	}

	@Override
	public final int install() {
		// When planMode equals finishButton's string form, the plan is saved with setPlayerPlan;
		// otherwise it is saved with setPlayerPlanForReview. dayWord must parse as an int.
		return this.planMode.equals(this.finishButton.toString()) ? StudyManager
				.setPlayerPlan(this.dictId, Integer.parseInt(this.dayWord),
						this.planType)
				: StudyManager.setPlayerPlanForReview(this.dictId,
						Integer.parseInt(this.dayWord), this.planType);
	}

	@Override
	public final void onSuccess() {
		HashMap datas = new HashMap();
		datas.put("OPERATOR", Integer.valueOf(3));
		this.notifyResult(datas);
	}

	private View.OnClickListener downloadClickListener = new CourseDownloadClickListener(
			this);

	private View.OnClickListener cancelClickListener = new StopDownloadClickListener(
			this);

	private View.OnClickListener closeClickListener = new PanelResetClickListener(
			this);

	private View.OnClickListener studyAnewClickListener = new PlanSetupConfirmListener(
			this);

	private View.OnClickListener finishClickListener = new PlanSetupClickListener(
			this);

	private RadioGroup.OnCheckedChangeListener tabCheckListener = new CourseTabCheckListener(
			this);
}
