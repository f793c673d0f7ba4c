/*
 * Calls finish on the ListenClassroomView it was constructed with, whatever view was clicked.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

/**
 * Back button click listener
 */
final class ListenClassroomBackClickListener implements View.OnClickListener {

    private ListenClassroomView listenClassroomView;

    ListenClassroomBackClickListener(ListenClassroomView currentView) {
        this.listenClassroomView = currentView;
    }

    @Override
    public final void onClick(View v) {
        listenClassroomView.finish();
    }
}
