/*
 * Checks the InputView text before saving it. Empty or whitespace-only input gets a long toast, as
 * does input over 20 characters. Only other input reaches InputView.submitInput.
 */
package com.nd.commplatform.ui;

import android.view.View;
import android.widget.Toast;

import com.nd.commplatform.res.StringRes;

final class NameSubmitClickListener implements View.OnClickListener {
    private InputView owner;

    NameSubmitClickListener(InputView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        String input = this.owner.inputField.getText().toString();
        if (input == null || input.trim().equals("".trim())) {
            Toast.makeText(this.owner.viewContext, StringRes.nameEmpty, 1).show();
        } else if (input.length() > 20) {
            Toast.makeText(this.owner.viewContext, StringRes.nameTooLong, 1).show();
        } else {
            InputView.submitInput(this.owner, input);
        }
    }
}
