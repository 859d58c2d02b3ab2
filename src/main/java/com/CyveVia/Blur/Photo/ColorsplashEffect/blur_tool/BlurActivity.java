package com.CyveVia.Blur.Photo.ColorsplashEffect.blur_tool;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveVia.Blur.Photo.ColorsplashEffect.R;
import com.CyveVia.Blur.Photo.ColorsplashEffect.support.RestoreBrush;
import com.CyveVia.Blur.Photo.ColorsplashEffect.utils.Const;

/**
 * Shows the cropped photo blurred; dragging a finger over it brings the sharp photo back there.
 */
public class BlurActivity extends AppCompatActivity {
    /** The editor now open; the crop screen finishes it when it opens the next one. */
    public static BlurActivity blurAct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);
        blurAct = this;
        Bitmap sharp = Const.bmp_view;
        // Shrinking to an eighth and growing back with filtering averages the detail away.
        Bitmap small = Bitmap.createScaledBitmap(sharp, Math.max(1, sharp.getWidth() / 8), Math.max(1, sharp.getHeight() / 8), true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, sharp.getWidth(), sharp.getHeight(), true).copy(Bitmap.Config.ARGB_8888, true);
        ImageView image = findViewById(R.id.image);
        image.setImageBitmap(blurred);
        image.setOnTouchListener(new RestoreBrush(blurred, sharp));
    }
}
