package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class TabSwitchListener implements View.OnClickListener {
    private TabSwitchCallback callback;
    
    TabSwitchListener(TabSwitchCallback callback) {
        this.callback = callback;
    }

    public void onClick(View view) {
        // The tag must be an Integer. 0 shows practice, 1 the original and 2 the forecast. Other
        // values or a null listener do nothing.
        int index = ((Integer)view.getTag()).intValue();
        switch (index) {
            case 0:
                if (callback.listener != null) {
                    callback.listener.showPractice();
                }

                break;
            case 1:
                if (callback.listener != null) {
                    callback.listener.showOriginal();
                }

                break;
            case 2:
                if (callback.listener != null) {
                    callback.listener.showForecast();
                }

                break;
            default:
                break;
        }
    }
}
