/*
 * Limits an EditText to at most 9 characters before the decimal point and 2 after it, rolling back
 * any edit that breaks this.
 */
package com.nd.android.common;

import android.text.Editable;
import android.text.TextWatcher;

final class DecimalTextWatcher implements TextWatcher {
    private DecimalEditText editText;
    private String lastText = "";

    DecimalTextWatcher(DecimalEditText edit) {
        editText = edit;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String sInfo = s.toString();
        int index = sInfo.indexOf(".");
        if (index >= 0) {
            // E.g. "12.345" has 3 digits after the point and is reverted; a point at index 10
            // means 10 leading characters.
            if (sInfo.length() - index - 1 > 2 || index > 9) {
                s.replace(0, sInfo.length(), lastText);
            }
        } else {
            if (sInfo.length() > 9) {
                s.replace(0, sInfo.length(), lastText);
            }
        }
        // Recorded after any revert, so it holds the last text that passed.
        lastText = s.toString();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
