/*
 * Applies a choice from the account dropdown dialog: the picked item becomes the name input text,
 * and then the dialog is cancelled.
 */
package com.nd.commplatform.ui;

import android.content.DialogInterface;

final class DropdownSelectListener implements DialogInterface.OnClickListener {
    private AccountPickerListener owner;

    DropdownSelectListener(AccountPickerListener owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        String old = this.owner.view.nameInput.getText().toString();
        String text = this.owner.view.items.get(which).toString();
        // The email field is cleared unless the picked text equals what was already in the name
        // field, so picking a different account never keeps the old email.
        if (old == null || text == null || !text.equals(old)) {
            this.owner.view.emailInput.setText((CharSequence) null);
        }
        this.owner.view.nameInput.setText(text);
        dialog.cancel();
    }
}
