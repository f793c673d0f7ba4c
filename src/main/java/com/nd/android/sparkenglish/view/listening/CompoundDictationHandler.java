/*
 * Relays answer-progress messages from a compound dictation item to that item's callback, on the
 * thread whose Looper was current when the handler was made.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Handler;
import android.os.Message;

final class CompoundDictationHandler extends Handler {
	private CompoundDictationItem view;

	CompoundDictationHandler(CompoundDictationItem v) {
		super();
		view = v;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		// Only what 0 is handled, and its obj must be an ItemHolder.
		case 0:
			if (view.callback != null) {
		    	ItemHolder holder = (ItemHolder)msg.obj;
		    	
		    	view.callback.onTextAnswerChanged(holder.selected, holder.total, holder.answer, holder.done);
			}
			break;
		}
	}
	
}
