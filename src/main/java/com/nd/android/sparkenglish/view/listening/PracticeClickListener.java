/*
 * Passes the owning ListenPracticeItemView to the static toggleExplain on each click; the clicked
 * view itself is not used.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class PracticeClickListener implements View.OnClickListener
{
    private ListenPracticeItemView owner;

    PracticeClickListener(ListenPracticeItemView paramListenPracticeItemView)
    {
        this.owner = paramListenPracticeItemView;
    }

    public final void onClick(View paramView)
    {
        ListenPracticeItemView.toggleExplain(this.owner);
    }
}
