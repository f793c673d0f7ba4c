/*
 * One callback for recording an answer; the Boolean is boxed, so it can be null.
 */
package com.nd.android.sparkenglish.view.listening;

public interface ListenPracticeCallback {
    void recordAnswer(int paramInt1, int paramInt2, Boolean paramBoolean);
}
