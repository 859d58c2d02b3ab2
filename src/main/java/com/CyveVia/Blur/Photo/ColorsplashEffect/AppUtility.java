package com.CyveVia.Blur.Photo.ColorsplashEffect;

import android.content.Context;

/**
 * Helper for the screen that creates it; Framecut only creates one.
 */
public class AppUtility {
    private final Context context;

    public AppUtility(Context context) {
        this.context = context;
    }
}
