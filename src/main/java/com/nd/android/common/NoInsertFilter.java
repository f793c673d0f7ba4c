/*
 * An input filter that undoes every edit, so neither typing nor deleting changes the text.
 */
package com.nd.android.common;

import android.text.InputFilter;
import android.text.Spanned;

final class NoInsertFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int srcLength = source.length();
        if (srcLength <= 0) {
            // An empty source is a deletion; returning the replaced span puts it back.
            return dest.subSequence(dstart, dend);
        }
        return "";
    }
}
