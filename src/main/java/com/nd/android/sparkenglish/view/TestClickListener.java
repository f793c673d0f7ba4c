/*
 * Click handler that opens SelectTest only after Vocabulary.checkBookSelected succeeds; otherwise
 * that check has already shown a toast and opened Course.
 */
package com.nd.android.sparkenglish.view;

import android.content.Intent;
import android.view.View;

import com.nd.android.sparkenglish.view.test.SelectTest;

/**
 * 测试点击事件
 *
 */
final class TestClickListener implements View.OnClickListener {
	private Vocabulary vocabulary;
	TestClickListener(Vocabulary vocabulary) {
		this.vocabulary = vocabulary;
	}

	@Override
	public final void onClick(View v) {
		if (vocabulary.checkBookSelected()){
			Intent intent = new Intent(vocabulary.context, SelectTest.class);
			vocabulary.startActivity(intent);
		}
	}
}
