/*
 * Receives calls from the script in CompoundDictationItem's WebView and hands them to the item's
 * uiHandler, since JavaScript interface methods run on a WebView thread, not the UI thread.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Message;
import android.webkit.JavascriptInterface;

import com.nd.android.sparkenglish.entity.ListenQuestion;

class DictationJsBridge {
    final CompoundDictationItem owner;

    DictationJsBridge(CompoundDictationItem item) {
        owner = item;
    }

    @JavascriptInterface
    public void runOnAndroidJavaScript(String values) {
        owner.uiHandler.post(new JsonAnswerUpdater(this, values));
    }

    /**
     * Turns the field's NO attribute into a question id, or -1 when absent, and marks the value
     * done only when it equals that question's sAnswer exactly. The result is sent as message 0
     * carrying an ItemHolder; nothing is sent while the item has no callback.
     */
    @JavascriptInterface
    public void sendValues2Android(String v, String no) {
        int word_id = -1;
        boolean done = false;

        if ((no != null) && (!"".equals(no)))
            word_id = Integer.valueOf(no).intValue();
        if (owner.callback != null) {
            if ((v != null) && (!"".equals(v))) {
                ListenQuestion question = null;
                for (int i = 0; i < owner.questions.size(); i++) {
                    ListenQuestion candidate = (ListenQuestion) owner.questions.get(i);
                    if (word_id == candidate.iQuestionID) {
                        question = candidate;
                        break;
                    }
                }
                if ((question != null) && v.equals(question.sAnswer))
                    done = true;
            }
            ItemHolder msg = new ItemHolder(owner);
            msg.selected = owner.subjectId;
            msg.total = word_id;
            msg.done = done;
            msg.answer = v;
            Message message = new Message();
            message.what = 0;
            message.obj = msg;
            owner.uiHandler.sendMessage(message);
        }
    }
}
