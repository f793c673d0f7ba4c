package com.nd.android.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** An input field for an amount: its DecimalTextWatcher keeps nine digits and two decimals at most. */
public class DecimalEditText extends EditText {
    public DecimalEditText(Context context) {
        this(context, null);
    }

    public DecimalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new DecimalTextWatcher(this));
    }
}
