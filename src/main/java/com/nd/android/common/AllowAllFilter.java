/*
 * An input filter that accepts every edit unchanged.
 */
package com.nd.android.common;

import android.text.InputFilter;
import android.text.Spanned;

final class AllowAllFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Null keeps the incoming text as typed.
        return null;
    }
}
