/*
 * Checks, under Robolectric, that the blur and colour-splash editors each show the photo from
 * Const.bmp_view altered, and that a short drag across the middle brings back the photo's original
 * pixels there. Each test sets Const.bmp_view before starting its screen, because every later
 * assertion compares what the screen shows with that bitmap. The drag goes through the shared
 * Screens.drag helper.
 */
package com.CyveVia.Blur.Photo.ColorsplashEffect;

import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.drag;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.photo;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.CyveVia.Blur.Photo.ColorsplashEffect.blur_tool.BlurActivity;
import com.CyveVia.Blur.Photo.ColorsplashEffect.color_splash_tool.ColorSplashActivity;
import com.CyveVia.Blur.Photo.ColorsplashEffect.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    /**
     * The cast throws ClassCastException, failing the test, if the view holds anything other than
     * a BitmapDrawable.
     */
    private static Bitmap shown(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** A finger dragged a little way from the middle of the picture. */
    private static void dragOverTheMiddle(ImageView image) {
        // An 8-pixel horizontal stroke along the view's centre row, from x - 4 to x + 4.
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        drag(image, x - 4, y, x + 4, y);
    }

    @Test
    public void blurShowsThePhotoBlurredAndADragBringsTheSharpPhotoBack() {
        // The default Paint is opaque black, so the loop draws 4-pixel black bars every 8 pixels
        // on white. Columns 80 to 83 fall in the bar drawn at x = 80.
        Bitmap sharp = photo(160, 200, Color.WHITE);
        Canvas stripes = new Canvas(sharp);
        for (int x = 0; x < 160; x += 8) {
            stripes.drawRect(x, 0, x + 4, 200, new Paint());
        }
        Const.bmp_view = sharp;
        BlurActivity blur = start(BlurActivity.class, null);
        assertSame(blur, BlurActivity.blurAct);
        ImageView image = blur.findViewById(R.id.image);
        int middle = shown(image).getPixel(80, 100);
        // A red value strictly between 40 and 215 is neither the black bar (0) nor white (255), so
        // black and white have been mixed.
        assertTrue(Color.red(middle) > 40 && Color.red(middle) < 215);
        dragOverTheMiddle(image);
        // Columns 80 and 83 are the two edges of one black bar, so both edges must come back
        // sharp.
        assertEquals(sharp.getPixel(80, 100), shown(image).getPixel(80, 100));
        assertEquals(sharp.getPixel(83, 100), shown(image).getPixel(83, 100));
    }

    @Test
    public void colourSplashShowsThePhotoGreyAndADragBringsTheColourBack() {
        Const.bmp_view = photo(160, 200, Color.rgb(200, 40, 40));
        ColorSplashActivity splash = start(ColorSplashActivity.class, null);
        assertSame(splash, ColorSplashActivity.csact);
        ImageView image = splash.findViewById(R.id.image);
        // Pixel (2, 2) is far from the drag, so it stays grey before and after.
        int corner = shown(image).getPixel(2, 2);
        assertEquals(Color.red(corner), Color.green(corner));
        assertEquals(Color.green(corner), Color.blue(corner));
        // Before any drag, the middle must not still carry the photo's red.
        assertNotEquals(Color.rgb(200, 40, 40), shown(image).getPixel(80, 100));
        dragOverTheMiddle(image);
        assertEquals(Color.rgb(200, 40, 40), shown(image).getPixel(80, 100));
        assertEquals(corner, shown(image).getPixel(2, 2));
    }
}
