/*
 * A dialog button listener that ignores the dialog and which button was pressed, and starts the
 * system wireless settings screen through the stored context.
 */
package com.nd.android.sparkenglish.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The network dialog's settings button: opens the system's network settings.
 */
final class QuestionFragment implements DialogInterface.OnClickListener {
	private Context context;

	QuestionFragment(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
