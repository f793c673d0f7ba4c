/*
 * Shows the score of a finished test and lets the user pick what comes next. The score text is
 * filled from the RIGHT and TOTAL entries of params. Each button's choice goes back to the
 * caller's ResultCallback through a click listener bound to this dialog.
 */
package com.nd.android.sparkenglish.view.test;

import android.content.Context;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDialog;
import com.nd.android.sparkenglish.common.ResultCallback;

import java.util.HashMap;

/**
 * The test result: the score, then test again (OPERATOR_FROM 11), view the answers (12) or back (10).
 */
final class FinishTestDialog extends BaseDialog {
	FinishTestDialog(Context context, HashMap params, ResultCallback callback) {
		super(context, params, callback);
		setContentLayout(R.layout.finish_test);
		((TextView) contentView.findViewById(R.id.tvScore)).setText(context.getString(R.string.test_score,
				params.get("RIGHT"), params.get("TOTAL")));
		ModeClickListener modeListener = new ModeClickListener(this);
		// The tag carries the choice code for ModeClickListener. Test.onDialogResult starts a
		// fresh test for 11 and replays the questions with answers for 12.
		contentView.findViewById(R.id.btnRetry).setTag(Integer.valueOf(11));
		contentView.findViewById(R.id.btnRetry).setOnClickListener(modeListener);
		contentView.findViewById(R.id.btnAnswer).setTag(Integer.valueOf(12));
		contentView.findViewById(R.id.btnAnswer).setOnClickListener(modeListener);
		contentView.findViewById(R.id.btnBack).setOnClickListener(new FixedModeClickListener(this));
	}
}
