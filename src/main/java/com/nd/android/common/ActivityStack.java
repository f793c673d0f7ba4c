/*
 * Keeps one static list of open activities. init must run before add or remove, since both use the
 * list without a null check. finishAll calls init itself, so it also works before any add.
 */
package com.nd.android.common;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The app's open activities, so that leaving the app can finish them all.
 */
public final class ActivityStack {
    private static ArrayList<Activity> activities;

    public static void init() {
        if (activities == null)
            activities = new ArrayList<Activity>();
    }

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    static void finishAll() {
        init();
        // Loops over a copy, so a remove made while an activity finishes can't disturb the
        // iteration.
        for (Activity activity : new ArrayList<Activity>(activities))
            activity.finish();
        activities.clear();
    }
}
