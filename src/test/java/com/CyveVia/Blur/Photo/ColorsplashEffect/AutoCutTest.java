/*
 * Robolectric tests of Framecut's auto cut, run on small synthetic pictures. Each test opens
 * Framecut through the Screens helpers, taps auto, and waits until the progress bar is hidden. It
 * then reads the outcome from Const.photobitmap or from the latest toast.
 */
package com.CyveVia.Blur.Photo.ColorsplashEffect;

import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.idle;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.openFramecut;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.CyveVia.Blur.Photo.ColorsplashEffect.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoCutTest {

    /** Taps auto and waits for the cut that runs off the main thread. */
    private static void autoCut(Framecut cut) throws InterruptedException {
        cut.findViewById(R.id.ll_autocut).performClick();
        View progress = cut.findViewById(R.id.crop_progress_bar);
        // Polls at most 1000 times, 10 ms apart (about 10 s). Each pass idles the main looper so
        // the task's completion can run there and hide the bar.
        for (int i = 0; i < 1000 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails here if the bar was still visible when the polling ran out.
        assertEquals(View.GONE, progress.getVisibility());
    }

    /** A red square with a white hole on a white background. */
    private static Bitmap subject() {
        // The red square spans 15 to 45 and the white hole spans 27 to 33. The hole has the
        // border's colour but is walled off from the border by red, so a fill growing from the
        // border cannot reach it.
        Bitmap photo = photo(60, 60, Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        new Canvas(photo).drawRect(15, 15, 45, 45, paint);
        paint.setColor(Color.WHITE);
        new Canvas(photo).drawRect(27, 27, 33, 33, paint);
        return photo;
    }

    @Test
    public void autoCutClearsTheBackgroundJoinedToTheBorderAndKeepsTheSubject() throws Exception {
        Framecut cut = openFramecut(subject());
        autoCut(cut);
        Bitmap result = Const.photobitmap;
        // (2,2) is near the corner and (50,30) is white outside the square; both are joined to the
        // border, so both become transparent black.
        assertEquals(0x00000000, result.getPixel(2, 2));
        assertEquals(0x00000000, result.getPixel(50, 30));
        assertEquals(Color.RED, result.getPixel(18, 18));
        // The hole at (30,30) stays white, which shows that clearing depends on being joined to
        // the border and not on colour alone.
        assertEquals(Color.WHITE, result.getPixel(30, 30));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void autoCutOfAPlainPictureSaysThatNoPersonWasFound() throws Exception {
        // An all-white picture is checked only for the not-detected toast.
        autoCut(openFramecut(photo(60, 60, Color.WHITE)));
        assertEquals(Screens.app().getString(R.string.txt_not_detect_human), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetBringsBackTheInputAfterAnAutoCut() throws Exception {
        Bitmap photo = subject();
        Framecut cut = openFramecut(photo);
        autoCut(cut);
        cut.findViewById(R.id.reset).performClick();
        // After reset, a pixel the cut had cleared is white again at the original 60 px width.
        assertEquals(Color.WHITE, Const.photobitmap.getPixel(2, 2));
        assertEquals(60, Const.photobitmap.getWidth());
    }
}
