package com.nd.android.sparkenglish.view.listening;

import android.content.Intent;
import android.view.View;

import com.flurry.android.ah;

/**
 * Opens the practice screen for a tapped section. The view's tag must be the Activity class to
 * start. The view's id is passed as LISTENING_TYPE, and LISTENING_ANSWER_MODE is always 0.
 */
final class TabClickListener implements View.OnClickListener
{
    private SpecialPractice owner;

    TabClickListener(SpecialPractice paramSpecialPractice)
    {
        this.owner = paramSpecialPractice;
    }

    public final void onClick(View paramView)
    {
        Class localClass = (Class)paramView.getTag();
        Intent localIntent = new Intent(this.owner, localClass);
        // Ids 0 to 3 each send their own label to ah.a. Any other id sends no label but still
        // starts the activity.
        switch (Integer.valueOf(paramView.getId()))
        {
        case 0:
            ah.a("[听力][专项练习][短对话]");
            break;
        case 1:
            ah.a("[听力][专项练习][长对话]");
            break;
        case 2:
            ah.a("[听力][专项练习][短文理解]");
            break;
        case 3:
            ah.a("[听力][专项练习][复合式听力]");
            break;
        default:
            break;
        }
        localIntent.putExtra("LISTENING_TYPE", paramView.getId());
        localIntent.putExtra("LISTENING_ANSWER_MODE", 0);
        this.owner.startActivity(localIntent);
    }
}
