/*
 * Splash screen that waits six seconds and then opens Startpage. When the application is a
 * MyApplication, it first lets that class run its ad flow. The Handler field owns the delayed task
 * so onDestroy can cancel it, and back presses are ignored so the wait cannot be cut short.
 */
package com.CyveVia.Blur.Photo.ColorsplashEffect.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.CyveVia.Blur.Photo.ColorsplashEffect.MyApplication;
import com.CyveVia.Blur.Photo.ColorsplashEffect.R;

public class Neumorph_splash1 extends AppCompatActivity {
    /**
     * Held by the activity so onDestroy can remove the pending delayed task.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    EdgeToEdge.enable(this);
        setContentView(R.layout.activity_neumorph_splash1);
ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
    v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
    return insets;
});

        // Read once, outside the Runnable. If it is not a MyApplication, Startpage opens without
        // any ad step.
        Application application = getApplication();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(application instanceof MyApplication)) {
                    startActivity(new Intent(Neumorph_splash1.this, Startpage.class));
                    finish();
                    return;

                }
                ((MyApplication) application).showAdIfAvailable(Neumorph_splash1.this, new MyApplication.OnShowAdCompleteListener() {
                    @Override
                    public void onShowAdComplete() {
                        startActivity(new Intent(Neumorph_splash1.this, Startpage.class));
                        finish();
                    }
                });
            }
        }, 6000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated splash posts its own delay, so this one's must not open the next page too.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Left empty so the back key does nothing during the splash wait.
     */
    @Override
    public void onBackPressed() {

    }
}
