package com.CyveVia.Blur.Photo.ColorsplashEffect.utils;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Values the screens hand to each other: the ad counter, the tool chosen on home, the photo on its
 * way from the pick to the crop screen and the editors, and Framecut's working bitmap.
 */
public class Const {
    public static int Ad_Ctr, camera_selection, cut, cutint, cutok;
    public static Bitmap photo, CAMERA_BITMAP, bmp_view, photobitmap;
    public static Uri imguri;
}
