/*
 * Text watcher that, after every edit, rewrites the Advise screen's description line with how many
 * characters remain of a 140-character allowance.
 */
package com.nd.android.sparkenglish.view.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.nd.android.sparkenglish.R;

final class AdviseTextWatcher implements TextWatcher {
    private Advise advise;

    @Override
    public final void afterTextChanged(Editable v)
    {
        // This goes negative once the text passes 140, e.g. 150 characters gives -10, since
        // nothing here caps or trims the input.
        int available = 140 - this.advise.contentEdit.getText().toString().length();
        String responseLenDesc = String.format(advise.getString(R.string.response_length_desc), new Object[]{
                Integer.valueOf(available)
        });
        advise.descView.setText(responseLenDesc);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    AdviseTextWatcher(Advise advise) {
        this.advise = advise;
    }
}
