package com.CyveVia.Blur.Photo.ColorsplashEffect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.CyveVia.Blur.Photo.ColorsplashEffect.activities.GalleryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test helper: the steps through the app's screens that several tests share.
 */
final class Screens {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void grantPhotoPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that `from` started last, checking that it is of the given type. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /**
     * Runs the camera or gallery screen that the caller started for result: the system app that
     * it hands over to answers with the given result, and the screen's own result goes back.
     */
    static void answer(Activity caller, Class<? extends Activity> type, int resultCode, Intent systemData) {
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        Activity screen = start(type, started);
        Intent system = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(system, resultCode, systemData);
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** The Uri of the photo saved as a PNG file, as a gallery would hand it over. */
    static Uri saved(Bitmap photo) throws IOException {
        File file = File.createTempFile("photo", ".png", app().getFilesDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static Bitmap photo(int width, int height, int colour) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        return photo;
    }

    /** Framecut as Mainframes1 opens it on a photo picked from the gallery. */
    static Framecut openFramecut(Bitmap photo) throws IOException {
        Mainframes1 frames = start(Mainframes1.class, new Intent());
        frames.findViewById(R.id.photo).performClick();
        answer(frames, GalleryActivity.class, Activity.RESULT_OK, new Intent().setData(saved(photo)));
        Mainframes1.cut.performClick();
        return follow(frames, Framecut.class);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A finger put down on the first point, moved through the others and lifted. */
    static void drag(View view, float... points) {
        touch(view, MotionEvent.ACTION_DOWN, points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
    }
}
