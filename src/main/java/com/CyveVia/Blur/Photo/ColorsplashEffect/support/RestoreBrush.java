/*
 * Touch listener that paints the original bitmap back into the edited one along the finger's path.
 * Each event's view position is mapped into bitmap pixels through the inverse of the ImageView's
 * image matrix. A line from the previous point to the new one is then stroked with a paint whose
 * shader is the original, so the stroke reveals the original's pixels at the same coordinates.
 */
package com.CyveVia.Blur.Photo.ColorsplashEffect.support;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * The editors' brush: wherever the finger goes over the ImageView, the original photo is painted
 * back into the edited bitmap that the view shows.
 */
public class RestoreBrush implements View.OnTouchListener {
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] last = new float[2];

    public RestoreBrush(Bitmap edited, Bitmap original) {
        canvas = new Canvas(edited);
        paint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The width is a tenth of the bitmap's longer side, in bitmap pixels, so a 600x400 bitmap
        // gets a 60 px brush whatever the on-screen zoom.
        paint.setStrokeWidth(Math.max(edited.getWidth(), edited.getHeight()) / 10f);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Matrix toBitmap = new Matrix();
        ((ImageView) view).getImageMatrix().invert(toBitmap);
        // Padding is removed first because the image matrix maps bitmap pixels into the content
        // area, which starts inside the padding.
        float[] point = {event.getX() - view.getPaddingLeft(), event.getY() - view.getPaddingTop()};
        toBitmap.mapPoints(point);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new gesture starts its line at its own point, so it is not joined to where the
            // previous gesture ended.
            System.arraycopy(point, 0, last, 0, 2);
        }
        canvas.drawLine(last[0], last[1], point[0], point[1], paint);
        System.arraycopy(point, 0, last, 0, 2);
        // The bitmap is changed in place, so the view must be redrawn to show it.
        view.invalidate();
        return true;
    }
}
