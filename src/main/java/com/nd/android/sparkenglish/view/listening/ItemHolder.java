/*
 * Pairs a CompoundDictationItem with package-visible answer state: a done flag, answer text, a
 * selected count and a total count.
 */
package com.nd.android.sparkenglish.view.listening;

public final class ItemHolder {

	private CompoundDictationItem item;
	public ItemHolder(CompoundDictationItem item) {
		this.item = item;
	}
	
	boolean done;
	String answer;
	int selected;
	int total;
}
