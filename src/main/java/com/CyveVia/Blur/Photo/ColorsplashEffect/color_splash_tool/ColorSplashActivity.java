package com.CyveVia.Blur.Photo.ColorsplashEffect.color_splash_tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveVia.Blur.Photo.ColorsplashEffect.R;
import com.CyveVia.Blur.Photo.ColorsplashEffect.support.RestoreBrush;
import com.CyveVia.Blur.Photo.ColorsplashEffect.utils.Const;

/**
 * Shows the cropped photo in grey; dragging a finger over it brings the colour back there.
 */
public class ColorSplashActivity extends AppCompatActivity {
    /** The editor now open; the crop screen finishes it when it opens the next one. */
    public static ColorSplashActivity csact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_splash);
        csact = this;
        Bitmap colour = Const.bmp_view;
        Bitmap grey = Bitmap.createBitmap(colour.getWidth(), colour.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix noSaturation = new ColorMatrix();
        noSaturation.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(noSaturation));
        new Canvas(grey).drawBitmap(colour, 0, 0, paint);
        ImageView image = findViewById(R.id.image);
        image.setImageBitmap(grey);
        image.setOnTouchListener(new RestoreBrush(grey, colour));
    }
}
