package com.CyveVia.Blur.Photo.ColorsplashEffect;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the app-open ad: no ad service is rebuilt here, so there is never an ad to show
 * and the listener is told at once that the ad flow is over.
 */
public class MyApplication extends Application {

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        onShowAdCompleteListener.onShowAdComplete();
    }
}
