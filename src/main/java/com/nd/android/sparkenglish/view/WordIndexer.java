package com.nd.android.sparkenglish.view;

import com.nd.android.sparkenglish.entity.LocalWord;

/**
 * 生词索引
 *
 */
public interface WordIndexer {
	/**
	 * Gives the index the implementer keeps for this word.
	 */
	int indexOf(LocalWord word);
}
