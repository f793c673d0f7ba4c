/*
 * Serializable wrapper that exposes one text string through getText; label is only ever null.
 */
package com.nd.android.sparkenglish.entity;

import java.io.Serializable;

public final class TextHolder implements Serializable {
	@SuppressWarnings("unused")
	private String label = null;
	private String text = "";

	public TextHolder(String text) {
		this.text = text;
	}

	public final String getText() {
		return text;
	}
}
