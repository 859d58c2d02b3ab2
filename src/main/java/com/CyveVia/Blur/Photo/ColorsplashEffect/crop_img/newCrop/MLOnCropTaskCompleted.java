/*
 * Callback that the auto cut task invokes on the main thread when its cut is done.
 */
package com.CyveVia.Blur.Photo.ColorsplashEffect.crop_img.newCrop;

import android.graphics.Bitmap;

/**
 * Receives the auto cut's result.
 */
public interface MLOnCropTaskCompleted {
    /**
     * MLCropAsyncTask passes null for hairMask.
     */
    void onTaskCompleted(Bitmap skinMask, Bitmap hairMask, int imageWidth, int imageHeight);
}
