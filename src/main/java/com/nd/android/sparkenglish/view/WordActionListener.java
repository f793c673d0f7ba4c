package com.nd.android.sparkenglish.view;

import com.nd.android.sparkenglish.entity.WordInfo;

/**
 * Callbacks from a word list for toggling a favourite, progress, selecting, removing and
 * collecting a word.
 */
public interface WordActionListener {
	int toggleFavourite(WordInfo word);

	void onTaskProgress(String text, int value, boolean flag);

	void onSelect(WordInfo word);

	void onRemove(WordInfo word);

	void onCollect(WordInfo word);
}
