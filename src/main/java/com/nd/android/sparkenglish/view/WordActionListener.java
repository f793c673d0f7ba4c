package com.nd.android.sparkenglish.view;

import com.nd.android.sparkenglish.entity.WordInfo;

/**
 * Callbacks from a word card for toggling a favourite, a choice answer and the three remember
 * marks.
 */
public interface WordActionListener {
	int toggleFavourite(WordInfo word);

	void onAnswer(String word, int checkedId, boolean correct);

	void onFullRemember(WordInfo word);

	void onRemember(WordInfo word);

	void onNotRemember(WordInfo word);
}
