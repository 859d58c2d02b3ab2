/*
 * Checks the launch sequence under Robolectric. The splash screen, started from the package's
 * launch intent, ignores back and opens Startpage after six seconds, finishing itself. Startpage's
 * start button then opens the home screen.
 */
package com.CyveVia.Blur.Photo.ColorsplashEffect;

import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.follow;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.start;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.CyveVia.Blur.Photo.ColorsplashEffect.activities.MainActivity;
import com.CyveVia.Blur.Photo.ColorsplashEffect.activities.Neumorph_splash1;
import com.CyveVia.Blur.Photo.ColorsplashEffect.activities.Startpage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashIgnoresBackAndOpensStartpageAfterSixSeconds() {
        // Started from the launcher intent, the way the system opens the app.
        Neumorph_splash1 splash = start(Neumorph_splash1.class, Screens.app().getPackageManager()
                .getLaunchIntentForPackage(Screens.app().getPackageName()));
        assertNotNull(splash.findViewById(R.id.root_layout));
        splash.onBackPressed();
        // At 5900 ms the splash has neither finished nor started anything, even after back was
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The extra 100 ms brings the total to 6000 ms, when Startpage must have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        follow(splash, Startpage.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startpageOpensHome() {
        Startpage startpage = start(Startpage.class, null);
        // Screens.follow checks that the start button opens MainActivity.
        startpage.findViewById(R.id.start).performClick();
        follow(startpage, MainActivity.class);
    }
}
