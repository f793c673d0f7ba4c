/*
 * Handles messages posted to the UI thread and routes them back into CommonView: download finished
 * (257, passed as 0), download finished with a result code in arg1 (258), download progress (259)
 * and a request to focus the choice question on the current page (262).
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Handler;
import android.os.Message;

final class CommonViewHandler extends Handler {

	private CommonView commonView;

	CommonViewHandler(CommonView view) {
		commonView = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 257:
			commonView.onDownloadFinished(0);
			break;
		case 258:
			commonView.onDownloadFinished(msg.arg1);
			break;
		case 259:
			// The arguments are passed as arg2 first and arg1 second, the reverse of the message
			// field order.
			commonView.updateDownloadProgress(msg.arg2, msg.arg1);
			break;
		case 262:
			// Focus is given only when the cached view for the current page is exactly
			// ChoiceQuestionView, since the check compares classes rather than using instanceof.
			Object _view = CommonView.subjectCache.get(CommonView.curPageIndex);
			if (_view != null && _view.getClass().equals(ChoiceQuestionView.class))
				((ChoiceQuestionView) _view).focus();
			break;
		default:
			break;
		}
	}
}
