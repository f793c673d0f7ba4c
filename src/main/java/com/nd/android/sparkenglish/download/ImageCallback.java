/*
 * Receives an icon drawable after background loading finishes.
 */
package com.nd.android.sparkenglish.download;

import android.graphics.drawable.Drawable;

public interface ImageCallback { 
    public void onDrawableLoaded(Drawable drawable); 
}
