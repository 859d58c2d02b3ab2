package com.CyveVia.Blur.Photo.ColorsplashEffect.crop_img.newCrop;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Keeps the current cropped bitmap and its mask; home clears them, the auto cut stores its result.
 */
public class StoreManager {
    private static Bitmap currentCropedBitmap, currentCroppedMaskBitmap;

    public static void setCurrentCropedBitmap(Context context, Bitmap bitmap) {
        currentCropedBitmap = bitmap;
    }

    public static void setCurrentCroppedMaskBitmap(Context context, Bitmap bitmap) {
        currentCroppedMaskBitmap = bitmap;
    }
}
