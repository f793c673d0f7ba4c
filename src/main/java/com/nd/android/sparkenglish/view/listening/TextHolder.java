/*
 * Holds a title and a subtitle TextView, tied to the ListenClassroomAdapter passed to it.
 */
package com.nd.android.sparkenglish.view.listening;

import android.widget.TextView;

final class TextHolder {
	private ListenClassroomAdapter owner;

	TextHolder(ListenClassroomAdapter adapter) {
		this(adapter, (byte) 0);
	}

	private TextHolder(ListenClassroomAdapter adapter, byte b) {
		owner = adapter;
	}

	TextView title;
	TextView subtitle;
}
