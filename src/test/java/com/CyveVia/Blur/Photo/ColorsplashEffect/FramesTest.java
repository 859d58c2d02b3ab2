/*
 * Exercises the frames flow under Robolectric. From home, the backgrounds tile leads to the
 * Subframes5 list, then to Mainframes1 with the chosen frame. A gallery pick and the cut button
 * lead on to Framecut, where a finger path on its FrameCropView cuts the photo. The screens hand
 * state to each other through statics, and the tests read those statics directly:
 * Const.photobitmap, Const.cut, Const.cutok, Mainframes1.mainimg, Mainframes1.mainimg1,
 * Mainframes1.cut and FrameCropView.points. Most tests reach Framecut through
 * Screens.openFramecut, which runs the same picks as the first test.
 */
package com.CyveVia.Blur.Photo.ColorsplashEffect;

import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.answer;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.drag;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.follow;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.idle;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.openFramecut;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.photo;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.saved;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.start;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.CyveVia.Blur.Photo.ColorsplashEffect.activities.GalleryActivity;
import com.CyveVia.Blur.Photo.ColorsplashEffect.activities.MainActivity;
import com.CyveVia.Blur.Photo.ColorsplashEffect.activities.Subframes5;
import com.CyveVia.Blur.Photo.ColorsplashEffect.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {
    /** A square traced inside the photo and closed back at its start. */
    private static final float[] CLOSED = {30, 50, 126, 50, 126, 185, 30, 185, 32, 52};
    /** The same square left open. */
    private static final float[] OPEN = {30, 50, 126, 50, 126, 185, 30, 185};

    /**
     * The path is drawn on the first child of the crop_it container. After the cut button, that
     * child is a new FrameCropView, so it is looked up again each time.
     */
    private static FrameCropView drawingSurface(Framecut cut) {
        return (FrameCropView) ((ViewGroup) cut.findViewById(R.id.crop_it)).getChildAt(0);
    }

    private static Bitmap shown(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Alpha tells whether a pixel was kept (high) or cut away (low).
     */
    private static int alpha(Bitmap bitmap, int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }

    @Test
    public void frameAndPhotoOpenTheCutOnThatPhoto() throws Exception {
        MainActivity home = start(MainActivity.class, null);
        home.findViewById(R.id.bg_effect).performClick();
        Subframes5 list = follow(home, Subframes5.class);
        ((ViewGroup) list.findViewById(R.id.frames)).getChildAt(1).performClick();
        Mainframes1 frames = follow(list, Mainframes1.class);
        ImageView frame = frames.findViewById(R.id.frame);
        // The second frame in the list (index 1) must put R.drawable.frame2 on the frame view.
        assertEquals(R.drawable.frame2, shadowOf(frame.getDrawable()).getCreatedFromResId());
        frames.findViewById(R.id.photo).performClick();
        // Both image views must show the 90-pixel-wide picked photo.
        answer(frames, GalleryActivity.class, Activity.RESULT_OK, new Intent().setData(saved(photo(90, 120, Color.BLUE))));
        assertEquals(90, shown(Mainframes1.mainimg).getWidth());
        assertEquals(90, shown(Mainframes1.mainimg1).getWidth());
        // Pressing cut sets Const.cutok to 1 and Const.cut to 2, and gives the button a background
        // before Framecut starts.
        Mainframes1.cut.performClick();
        assertEquals(1, Const.cutok);
        assertEquals(2, Const.cut);
        assertNotNull(Mainframes1.cut.getBackground());
        follow(frames, Framecut.class);
        // Framecut gets the photo through Const.photobitmap, here with the picked height of 120.
        assertEquals(120, Const.photobitmap.getHeight());
    }

    @Test
    public void okKeepsTheInsideOfAClosedPathAndTheOutsideOfAnOpenOneTrimmed() throws Exception {
        Framecut cut = openFramecut(photo(300, 450, Color.BLUE));
        drag(drawingSurface(cut), CLOSED);
        cut.findViewById(R.id.done).performClick();
        Bitmap inside = Const.photobitmap;
        // Done publishes the cut bitmap as Const.photobitmap and shows that same object in
        // Mainframes1.mainimg.
        assertSame(inside, shown(Mainframes1.mainimg));
        assertTrue(cut.isFinishing());
        // cut on a canvas of the display's 320 x 470, with the photo at 156 x 235 in its corner
        assertTrue(inside.getWidth() < 320 && inside.getHeight() < 470);
        // (78, 117) is the centre of the 156 x 235 photo area and lies inside the square from (30,
        // 50) to (126, 185). It must stay opaque blue.
        assertTrue(Color.blue(inside.getPixel(78, 117)) > 240 && Color.red(inside.getPixel(78, 117)) == 0);
        assertTrue(alpha(inside, 78, 117) > 180);
        // (2, 232) is inside the photo but left of the square, so a closed path cuts it away.
        assertTrue(alpha(inside, 2, 232) < 30);

        cut = openFramecut(photo(300, 450, Color.BLUE));
        drag(drawingSurface(cut), OPEN);
        cut.findViewById(R.id.done).performClick();
        // With the open path the result flips: the centre, inside the square, goes transparent.
        // (150, 117), right of x = 126 but within the 156-pixel photo, is kept.
        assertTrue(alpha(Const.photobitmap, 78, 117) < 60);
        assertTrue(alpha(Const.photobitmap, 150, 117) > 110);
    }

    @Test
    public void okWithoutAPathAsksToCutAndStays() throws Exception {
        Framecut cut = openFramecut(photo(90, 120, Color.BLUE));
        cut.findViewById(R.id.done).performClick();
        // Runs the posted work so the snackbar has been added before its text is read.
        idle();
        assertEquals("Please Cut it", ((TextView) cut.findViewById(R.id.snackbar_text)).getText().toString());
        assertFalse(cut.isFinishing());
    }

    @Test
    public void cutStartsAFreshPathAndZoomMovesAndScalesInsteadOfDrawing() throws Exception {
        Framecut cut = openFramecut(photo(90, 120, Color.BLUE));
        FrameCropView first = drawingSurface(cut);
        drag(first, CLOSED);
        cut.findViewById(R.id.cut).performClick();
        // Cut empties the shared point list and swaps in a fresh drawing view.
        assertTrue(FrameCropView.points.isEmpty());
        assertNotSame(first, drawingSurface(cut));

        cut.findViewById(R.id.zoom).performClick();
        ViewGroup cropIt = cut.findViewById(R.id.crop_it);
        // In zoom mode a drag from (20, 20) to (40, 50) moves the container by (20, 30) and adds
        // no points.
        drag(cropIt, 20, 20, 40, 50);
        assertTrue(FrameCropView.points.isEmpty());
        assertEquals(20, cropIt.getTranslationX(), 0.01);
        assertEquals(30, cropIt.getTranslationY(), 0.01);
        touch(cropIt, MotionEvent.ACTION_DOWN, 10, 10);
        // Adds a second pointer at index 1, shifted into the action bits. The fingers start 50
        // pixels apart, at x = 10 and x = 60.
        twoFingers(cropIt, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60);
        // Moving the second finger to x = 110 makes the gap 100. 100 / 50 gives the asserted scale
        // of 2, while the translation stays at 20.
        twoFingers(cropIt, MotionEvent.ACTION_MOVE, 110);
        assertEquals(2, cropIt.getScaleX(), 0.01);
        assertEquals(20, cropIt.getTranslationX(), 0.01);
    }

    /** Two fingers at (10, 10) and (secondX, 10). */
    private static void twoFingers(ViewGroup view, int action, float secondX) {
        // Builds a two-pointer event with ids 0 and 1, both on row y = 10, and precision 1 on both
        // axes.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            coords[i].y = 10;
        }
        coords[0].x = 10;
        coords[1].x = secondX;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void backAsksToSaveYesSavesNoLeavesCancelStays() throws Exception {
        Framecut cut = openFramecut(photo(300, 450, Color.BLUE));
        // Kept before any drag, so the "No" path below can be checked to leave the shown photo
        // untouched.
        Bitmap picked = shown(Mainframes1.mainimg);
        drag(drawingSurface(cut), CLOSED);
        cut.findViewById(R.id.imgBack).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to save these changes ?", ((TextView) ask.findViewById(R.id.textView)).getText().toString());
        // Pressing back removes the cut button's background while the question is open.
        assertNull(Mainframes1.cut.getBackground());
        // Cancel closes the dialog and keeps Framecut open. Back is then pressed again for a new
        // dialog.
        ask.findViewById(R.id.buttoncancel).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertFalse(cut.isFinishing());
        cut.findViewById(R.id.imgBack).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonno).performClick();
        assertTrue(cut.isFinishing());
        // "No" finishes without replacing the photo shown in Mainframes1.
        assertSame(picked, shown(Mainframes1.mainimg));

        cut = openFramecut(photo(300, 450, Color.BLUE));
        drag(drawingSurface(cut), CLOSED);
        cut.findViewById(R.id.imgBack).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonyes).performClick();
        assertTrue(cut.isFinishing());
        // "Yes" saves the same way done does: the square's centre is kept opaque and the result is
        // shown.
        assertTrue(alpha(Const.photobitmap, 78, 117) > 180);
        assertSame(Const.photobitmap, shown(Mainframes1.mainimg));
    }
}
