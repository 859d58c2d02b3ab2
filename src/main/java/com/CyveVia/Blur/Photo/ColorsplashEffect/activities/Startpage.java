/*
 * Start screen that inflates its layout and wires the start control to open MainActivity.
 */
package com.CyveVia.Blur.Photo.ColorsplashEffect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveVia.Blur.Photo.ColorsplashEffect.R;

/**
 * The screen the splash opens; its start control leads to the home screen.
 */
public class Startpage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startpage);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Startpage is not finished here, so pressing back on MainActivity returns to this
                // screen.
                startActivity(new Intent(Startpage.this, MainActivity.class));
            }
        });
    }
}
