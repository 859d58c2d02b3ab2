package com.CyveVia.Blur.Photo.ColorsplashEffect.crop_img.newCrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.CyveVia.Blur.Photo.ColorsplashEffect.utils.Const;

/**
 * Stands in for the segmentation model that separates the subject of Const.photobitmap from its
 * background: no model runs here, so it separates by colour. Pixels joined to the picture's border
 * whose colour is close to the border's mean colour are background and become 0x00000000
 * (transparent black); skinMask is the photo with its background cleared, and no hair mask is made.
 */
public class MLCropAsyncTask extends AsyncTask<Void, Void, Bitmap> {
    /** The largest difference in any channel that still counts as the border's colour. */
    private static final int TOLERANCE = 40;
    private final MLOnCropTaskCompleted listener;
    private final Activity activity;
    private final ProgressBar progressBar;
    private final Bitmap photo;

    public MLCropAsyncTask(MLOnCropTaskCompleted listener, Activity activity, ProgressBar progressBar) {
        this.listener = listener;
        this.activity = activity;
        this.progressBar = progressBar;
        photo = Const.photobitmap;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        int w = photo.getWidth(), h = photo.getHeight();
        int[] pixels = new int[w * h];
        photo.getPixels(pixels, 0, w, 0, 0, w, h);
        long red = 0, green = 0, blue = 0;
        int[] queue = new int[w * h];
        int head = 0, tail = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (i % w == 0 || i % w == w - 1 || i < w || i >= pixels.length - w) {
                red += Color.red(pixels[i]);
                green += Color.green(pixels[i]);
                blue += Color.blue(pixels[i]);
                queue[tail++] = i;
            }
        }
        int border = Color.rgb((int) (red / tail), (int) (green / tail), (int) (blue / tail));
        // Grows the background from the border pixels of its colour through their neighbours.
        boolean[] background = new boolean[pixels.length];
        int seeds = tail;
        tail = 0;
        for (int s = 0; s < seeds; s++) {
            int i = queue[s];
            if (!background[i] && isClose(pixels[i], border)) {
                background[i] = true;
                queue[tail++] = i;
            }
        }
        while (head < tail) {
            int i = queue[head++];
            int[] neighbours = {i % w > 0 ? i - 1 : -1, i % w < w - 1 ? i + 1 : -1, i - w, i + w};
            for (int n : neighbours) {
                if (n >= 0 && n < pixels.length && !background[n] && isClose(pixels[n], border)) {
                    background[n] = true;
                    queue[tail++] = n;
                }
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            if (background[i]) {
                pixels[i] = 0x00000000;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static boolean isClose(int pixel, int border) {
        return Math.abs(Color.red(pixel) - Color.red(border)) <= TOLERANCE
                && Math.abs(Color.green(pixel) - Color.green(border)) <= TOLERANCE
                && Math.abs(Color.blue(pixel) - Color.blue(border)) <= TOLERANCE;
    }

    @Override
    protected void onPostExecute(Bitmap skinMask) {
        StoreManager.setCurrentCropedBitmap(activity, skinMask);
        StoreManager.setCurrentCroppedMaskBitmap(activity, skinMask.extractAlpha());
        listener.onTaskCompleted(skinMask, null, skinMask.getWidth(), skinMask.getHeight());
        progressBar.setVisibility(View.GONE);
    }
}
