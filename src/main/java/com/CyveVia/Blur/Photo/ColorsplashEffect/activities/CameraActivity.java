package com.CyveVia.Blur.Photo.ColorsplashEffect.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveVia.Blur.Photo.ColorsplashEffect.utils.Const;

/**
 * Hands the shot to the system's camera app. The photo it returns goes into Const.CAMERA_BITMAP
 * and the caller gets a non-null intent; a cancelled shot finishes with no data.
 */
public class CameraActivity extends AppCompatActivity {
    private static final int REQUEST_CAMERA = 1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap shot = data == null ? null : data.getParcelableExtra("data");
        if (resultCode == RESULT_OK && shot != null) {
            Const.CAMERA_BITMAP = shot;
            setResult(RESULT_OK, new Intent());
        }
        finish();
    }
}
