/*
 * Click handler that starts the activity whose Class is stored in the clicked view's tag, with no
 * word book check; Vocabulary uses it for Favourites and Course.
 */
package com.nd.android.sparkenglish.view;

import android.content.Intent;
import android.view.View;

/**
 * 点击事件，获取不同视图对应的类
 *
 */
final class TagOpenClickListener implements View.OnClickListener {
	private Vocabulary vocabulary;
	TagOpenClickListener(Vocabulary vocabulary) {
		this.vocabulary = vocabulary;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(vocabulary.context, (Class<?>) v.getTag());
		vocabulary.startActivity(intent);
	}
}
