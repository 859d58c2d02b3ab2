package com.CyveVia.Blur.Photo.ColorsplashEffect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hands the pick to the system's picker and returns the chosen image's Uri as the result's data;
 * a cancelled pick finishes with no data.
 */
public class GalleryActivity extends AppCompatActivity {
    private static final int REQUEST_GALLERY = 2222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            setResult(RESULT_OK, new Intent().setData(data.getData()));
        }
        finish();
    }
}
