/*
 * Per-row holder that keeps a reference to one label view.
 */
package com.nd.android.sparkenglish.view.course;

import android.widget.TextView;

final class DictViewHolder {
	TextView label;
}
