/*
 * Click handler that, once a word book is selected, opens Learn_Loading and passes the clicked
 * view's tag, which must be a Class, as the CLASS_NAME extra.
 */
package com.nd.android.sparkenglish.view;

import android.content.Intent;
import android.view.View;

import com.nd.android.sparkenglish.view.learn.Learn_Loading;

/**
 * 学习按钮点击事件，获得学习程序
 *
 */
final class LearnClickListener implements View.OnClickListener {
	private Vocabulary vocabulary;
	LearnClickListener(Vocabulary vocabulary) {
		this.vocabulary = vocabulary;
	}

	@Override
	public final void onClick(View v) {
		if (vocabulary.checkBookSelected()) {
			Intent intent = new Intent(vocabulary.context, Learn_Loading.class);
			// For example, the review tile's tag Review.class becomes that class's fully qualified
			// name.
			intent.putExtra("CLASS_NAME", ((Class<?>) v.getTag()).getName());
			vocabulary.startActivity(intent);
		}
	}
}
