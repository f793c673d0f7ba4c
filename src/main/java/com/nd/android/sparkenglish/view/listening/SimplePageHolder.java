package com.nd.android.sparkenglish.view.listening;

import android.widget.LinearLayout;

/**
 * Holds one page layout.
 */
final class SimplePageHolder {
	LinearLayout pageLayout;
}
