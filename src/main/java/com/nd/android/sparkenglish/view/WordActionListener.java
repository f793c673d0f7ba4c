package com.nd.android.sparkenglish.view;

import com.nd.android.sparkenglish.entity.WordInfo;

/**
 * Callbacks from a word list for position, progress, selecting, removing and collecting a word.
 */
public interface WordActionListener {
	int positionOf(WordInfo word);

	void onTaskProgress(String text, int value, boolean flag);

	void onSelect(WordInfo word);

	void onRemove(WordInfo word);

	void onCollect(WordInfo word);
}
