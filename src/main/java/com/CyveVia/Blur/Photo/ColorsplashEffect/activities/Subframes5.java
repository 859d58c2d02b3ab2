/*
 * Frame picker that builds one ImageView per entry in FRAMES inside the frames layout. Clicking a
 * frame starts Mainframes1 with that drawable's id under EXTRA_FRAME.
 */
package com.CyveVia.Blur.Photo.ColorsplashEffect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveVia.Blur.Photo.ColorsplashEffect.Mainframes1;
import com.CyveVia.Blur.Photo.ColorsplashEffect.R;

/**
 * Lists the frames; choosing one opens Mainframes1 with it.
 */
public class Subframes5 extends AppCompatActivity {
    /**
     * The views are built from this array in order, so its order is the order shown, and a new
     * frame needs only a new id here.
     */
    private static final int[] FRAMES = {R.drawable.frame1, R.drawable.frame2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subframes5);
        LinearLayout frames = findViewById(R.id.frames);
        for (int frame : FRAMES) {
            ImageView frameView = new ImageView(this);
            frameView.setImageResource(frame);
            frameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Subframes5.this, Mainframes1.class);
                    // frame is a fresh loop variable on each pass, so every listener sends the id
                    // of the view it is attached to.
                    intent.putExtra(Mainframes1.EXTRA_FRAME, frame);
                    startActivity(intent);
                }
            });
            frames.addView(frameView);
        }
    }
}
