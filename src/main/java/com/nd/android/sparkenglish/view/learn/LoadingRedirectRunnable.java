package com.nd.android.sparkenglish.view.learn;

import android.content.Intent;

/**
 * The task for redirect from loading activity to real activity
 * 
 */
final class LoadingRedirectRunnable implements Runnable {

    /**
     * Instantiates a new loading redirect runnable.
     * 
     * @param learnLoadingActivity
     *            the learn loading activity
     */
    LoadingRedirectRunnable(Learn_Loading learnLoadingActivity) {
        
        this.loading = learnLoadingActivity;
     
        return;
    }

    @Override
    public final void run() {
       
        // Start the activity named in the intent.
        String className = loading.getIntent().getStringExtra("CLASS_NAME");

        try {
            Intent intent = new Intent(loading, Class.forName(className));
            
            // The loading activity finishes only after the target has started, so it does not stay
            // behind in the back stack.
            loading.startActivity(intent);
            loading.finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        
        return;
    }

    private Learn_Loading loading;
}
