/*
 * Bundles a title, icon, summary, Intent and ActionHandler as public mutable fields with no
 * behavior.
 */
package com.nd.commplatform;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public final class ActionItem {

    public CharSequence title;

    public Drawable icon;

    public CharSequence summary;

    public Intent intent;

    public ActionHandler action;
}
