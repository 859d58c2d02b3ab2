/*
 * Frame-editing screen that shows the frame drawable chosen by the caller, lets the user pick a
 * photo through GalleryActivity, and shows the decoded bitmap in both mainimg and mainimg1. The
 * photo control starts the pick, and onActivityResult decodes the returned Uri into photo. The cut
 * control does nothing until photo is set. After that, it hands the bitmap to Framecut through its
 * static setter, sets two Const values and opens Framecut. mainimg, mainimg1 and cut are static
 * and reassigned on each onCreate, so they point at the most recently created screen.
 */
package com.CyveVia.Blur.Photo.ColorsplashEffect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveVia.Blur.Photo.ColorsplashEffect.activities.GalleryActivity;
import com.CyveVia.Blur.Photo.ColorsplashEffect.utils.Const;

import java.io.IOException;

/**
 * Shows the chosen frame over a photo picked from the gallery; cut opens Framecut on that photo,
 * and Framecut puts its cut back into mainimg.
 */
public class Mainframes1 extends AppCompatActivity {
    /**
     * Subframes5 puts a drawable id under this key; onCreate falls back to frame1 when the extra
     * is missing.
     */
    public static final String EXTRA_FRAME = "frame";
    /**
     * Only this code is checked in onActivityResult; it has the same value as GalleryActivity's
     * own code, but the two are unrelated.
     */
    private static final int REQUEST_GALLERY = 2222;
    public static ImageView mainimg, mainimg1;
    public static View cut;
    /**
     * Stays null until a pick decodes, which is what keeps the cut control inert.
     */
    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainframes1);
        ((ImageView) findViewById(R.id.frame)).setImageResource(getIntent().getIntExtra(EXTRA_FRAME, R.drawable.frame1));
        mainimg = findViewById(R.id.mainimg);
        mainimg1 = findViewById(R.id.mainimg1);
        cut = findViewById(R.id.cut);
        findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Mainframes1.this, GalleryActivity.class), REQUEST_GALLERY);
            }
        });
        cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photo != null) {
                    Framecut.setFaceBitmap(photo);
                    // Both values are written before startActivity, so they are already in Const
                    // when Framecut is created.
                    Const.cutok = 1;
                    Const.cut = 2;
                    // Stays highlighted until Framecut clears the background.
                    cut.setBackgroundColor(Color.rgb(255, 152, 0));
                    startActivity(new Intent(Mainframes1.this, Framecut.class));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // GalleryActivity sets a result intent only on a successful pick, so a cancelled pick
        // arrives here with null data and is skipped.
        if (requestCode == REQUEST_GALLERY && data != null) {
            try {
                // If the Uri can't be opened, openInputStream throws before photo is assigned, so
                // the earlier photo and images are left as they were.
                photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                mainimg.setImageBitmap(photo);
                mainimg1.setImageBitmap(photo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
