/*
 * Dialog key listener that consumes the search key by returning true and passes every other key on
 * by returning false.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 屏蔽进度条上的搜索键
 */
final class SearchKeyListener implements DialogInterface.OnKeyListener {
	private About about;

	SearchKeyListener(About a) {
		this.about = a;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		}
		return false;
	}

}
