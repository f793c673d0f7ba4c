/*
 * Feedback screen where the user types advice and contact details. initContent inflates the
 * layout, attaches a text watcher to the advice field, wires the submit and back buttons, and
 * shows a length hint. submitAdvice reads both fields and returns whatever StudyManager.sendAdvice
 * returns.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.res.Resources;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseActivity;
import com.nd.android.sparkenglish.download.StudyManager;

public class Advise extends BaseActivity {

	EditText contentEdit;
	EditText contactEdit;
	TextView descView;

	private Button finishButton;
	private Button backButton;

	private TextWatcher contentWatcher = new AdviseTextWatcher(this);

	private View.OnClickListener finishClickListener = new AdviseSubmitListener(
			this);

	private View.OnClickListener backClickListener = new AdviseCloseListener(this);

	// 提交意见内容和联系方式
	static int submitAdvice(Advise advise) {
		// Only the advice text is trimmed; the contact text is sent exactly as typed.
		return StudyManager.sendAdvice(advise.contentEdit.getText().toString().trim(),
				advise.contactEdit.getText().toString());
	}

	// ui init
	@Override
	protected final void initContent() {
		setContentView(R.layout.advise);

		contentEdit = (EditText) findViewById(R.id.etAdvise);
		contentEdit.addTextChangedListener(contentWatcher);
		// Focus goes to the advice field so that typing starts there.
		contentEdit.requestFocus();
		descView = (TextView) findViewById(R.id.tvDesc);
		contactEdit = (EditText) findViewById(R.id.etContact);

		finishButton = (Button) findViewById(R.id.btnFinish);
		finishButton.setOnClickListener(finishClickListener);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(backClickListener);

		final Resources res = getResources();
		// 140 fills the format placeholder in the response_length_desc string.
		final String msg = String.format(
				res.getString(R.string.response_length_desc),
				140);
		descView.setText(msg);
	}
}
