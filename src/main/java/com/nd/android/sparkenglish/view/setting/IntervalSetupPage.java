/*
 * Dialog for choosing the auto-play interval from four radio buttons: 10, 15, 20 and 25 seconds.
 * Each button stores its value in milliseconds as its plain tag and its label under a keyed tag.
 * One shared PlayIntervalClickListener reports both. The button whose value equals params "data"
 * starts out checked.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDialog;
import com.nd.android.sparkenglish.common.ResultCallback;

import java.util.HashMap;

/**
 * 播放时间间隔界面
 */
public final class IntervalSetupPage extends BaseDialog {

	private Button backButton;
	private View.OnClickListener intervalClickListener = new PlayIntervalClickListener(this);

	public IntervalSetupPage(Context context, HashMap params, ResultCallback callback) {
		super(context, params, callback);

		setContentLayout(R.layout.select_interval);

		bindOption(params, R.id.tvTen    , String.format(context.getString(R.string.spec_seconds), 10), 10000);
		bindOption(params, R.id.tvFifteen, String.format(context.getString(R.string.spec_seconds), 15), 15000);
		bindOption(params, R.id.tvtwenty , String.format(context.getString(R.string.spec_seconds), 20), 20000);
		bindOption(params, R.id.tvtwentyfive, String.format(context.getString(R.string.spec_seconds), 25), 25000);

		backButton = (Button) contentView.findViewById(R.id.btnBack);
		backButton.setOnClickListener(new IntervalBackClickListener(this));
	}

	private void bindOption(HashMap params, int id, String text, int value) {
		RadioButton rb = (RadioButton) contentView.findViewById(id);
		rb.setText(text);
		rb.setTag(value);
		// The view's own id is the tag key, so PlayIntervalClickListener can read the label back
		// with getTag(v.getId()).
		rb.setTag(id, text);
		rb.setOnClickListener(intervalClickListener);
		// Comparing Integer with int unboxes, so this compares values. params must hold a non-null
		// Integer under "data".
		if ((Integer) params.get("data") == value) {
			rb.setChecked(true);
		} else {
			rb.setChecked(false);
		}
	}
}
