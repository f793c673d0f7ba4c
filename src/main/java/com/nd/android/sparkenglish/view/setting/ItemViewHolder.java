/*
 * Groups the title, download button, size, progress bar and status widgets of one list row.
 */
package com.nd.android.sparkenglish.view.setting;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ItemViewHolder {
    TextView titleText;
    Button downloadButton;
    TextView sizeText;
    ProgressBar progressBar;
    TextView statusText;
}
