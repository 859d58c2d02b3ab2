/*
 * Checks the home screen under Robolectric. On set-up it clears the cache directory and asks for
 * photo permissions that are missing. Its tiles open a get-photo dialog, recording the editor
 * choice in Const.camera_selection and counting taps in Const.Ad_Ctr. A gallery pick or camera
 * shot, passed back through GalleryActivity or CameraActivity by Screens.answer, ends up in
 * Const.photo and opens the "Crop" fragment. The file also covers the backgrounds tile, back, and
 * the connectivity check. Home is always started with Screens.start, which drains the main looper
 * so that its set-up work has run before any assertion.
 */
package com.CyveVia.Blur.Photo.ColorsplashEffect;

import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.answer;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.follow;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.grantPhotoPermissions;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.idle;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.photo;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.saved;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.CyveVia.Blur.Photo.ColorsplashEffect.activities.CameraActivity;
import com.CyveVia.Blur.Photo.ColorsplashEffect.activities.GalleryActivity;
import com.CyveVia.Blur.Photo.ColorsplashEffect.activities.MainActivity;
import com.CyveVia.Blur.Photo.ColorsplashEffect.activities.Subframes5;
import com.CyveVia.Blur.Photo.ColorsplashEffect.fragments.CropFrames;
import com.CyveVia.Blur.Photo.ColorsplashEffect.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The array order matters: assertArrayEquals compares the requested permissions position by
     * position.
     */
    private static final String[] PHOTO_PERMISSIONS = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};

    /**
     * True only while a fragment tagged "Crop" exists and is a CropFrames.
     */
    private static boolean showsCrop(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag("Crop") instanceof CropFrames;
    }

    @Test
    public void setUpEmptiesTheCacheAndAsksForMissingPermissions() throws Exception {
        // A file placed in the cache directory before home starts must be gone afterwards.
        File cached = new File(Screens.app().getCacheDir(), "old.jpg");
        assertTrue(cached.createNewFile());
        MainActivity home = start(MainActivity.class, null);
        assertFalse(cached.exists());
        assertArrayEquals(PHOTO_PERMISSIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // The my_template container is left without children after set-up.
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.my_template)).getChildCount());
    }

    @Test
    public void splashTileOpensOneGetPhotoDialogUntilItIsDismissed() {
        MainActivity home = start(MainActivity.class, null);
        // Const.Ad_Ctr is reset after start, so the counts asserted below start from 0.
        Const.Ad_Ctr = 0;
        home.findViewById(R.id.splash_effect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The splash tile records editor choice 2 and counts one tap.
        assertEquals(2, Const.camera_selection);
        assertEquals(1, Const.Ad_Ctr);
        home.findViewById(R.id.splash_effect).performClick();
        // A second tap while the dialog is open returns the same dialog and leaves the counter at
        // 1.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(1, Const.Ad_Ctr);
        dialog.cancel();
        idle();
        home.findViewById(R.id.splash_effect).performClick();
        // Once the dialog is cancelled and the looper has run, a tap opens a new dialog and the
        // counter reaches 2.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(2, Const.Ad_Ctr);
    }

    @Test
    public void blurTileOpensTheGetPhotoDialogForBlur() {
        MainActivity home = start(MainActivity.class, null);
        Const.Ad_Ctr = 0;
        home.findViewById(R.id.blur_effect).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The blur tile records editor choice 1.
        assertEquals(1, Const.camera_selection);
        assertEquals(1, Const.Ad_Ctr);
    }

    @Test
    public void galleryPickIsDecodedIntoThePhotoAndCropped() throws Exception {
        grantPhotoPermissions();
        MainActivity home = start(MainActivity.class, null);
        // With both permissions already granted, start asks for nothing.
        assertNull(shadowOf(home).getLastRequestedPermission());
        home.findViewById(R.id.splash_effect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        Bitmap photo = photo(400, 300, Color.RED);
        // Clipping to x = 200 to 400 paints only the right half blue, so the decoded photo must
        // keep red on the left and blue on the right.
        Canvas rightHalf = new Canvas(photo);
        rightHalf.clipRect(200, 0, 400, 300);
        rightHalf.drawColor(Color.BLUE);
        Uri picked = saved(photo);
        answer(home, GalleryActivity.class, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, Const.imguri);
        // The photo is decoded at its full 400 x 300 size.
        assertEquals(400, Const.photo.getWidth());
        assertEquals(300, Const.photo.getHeight());
        assertEquals(Color.RED, Const.photo.getPixel(10, 150));
        assertEquals(Color.BLUE, Const.photo.getPixel(390, 150));
        assertTrue(showsCrop(home));
        ImageView cropImage = home.getSupportFragmentManager().findFragmentByTag("Crop").getView().findViewById(R.id.CropImageView);
        // The crop view shows the very bitmap held in Const.photo.
        assertSame(Const.photo, ((BitmapDrawable) cropImage.getDrawable()).getBitmap());
    }

    @Test
    public void galleryWithoutPermissionsAsksAgainInsteadOfPicking() {
        grantPhotoPermissions();
        MainActivity home = start(MainActivity.class, null);
        // Denied after start, so set-up saw the permission granted and only the gallery tap finds
        // it missing.
        shadowOf(Screens.app()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        home.findViewById(R.id.splash_effect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS. The following null shows that no gallery screen was started
        // after it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertArrayEquals(PHOTO_PERMISSIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void cameraShotIsCropped() {
        grantPhotoPermissions();
        MainActivity home = start(MainActivity.class, null);
        home.findViewById(R.id.blur_effect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Bitmap shot = photo(20, 10, Color.BLUE);
        answer(home, CameraActivity.class, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        // The "data" extra becomes both Const.CAMERA_BITMAP and Const.photo as the same object.
        assertSame(shot, Const.CAMERA_BITMAP);
        assertSame(shot, Const.photo);
        assertTrue(showsCrop(home));
    }

    @Test
    public void cancelledPickOrShotOpensNothing() {
        grantPhotoPermissions();
        MainActivity home = start(MainActivity.class, null);
        home.findViewById(R.id.splash_effect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        // Cancelled answers come back with null data, and neither must open the crop fragment.
        answer(home, GalleryActivity.class, Activity.RESULT_CANCELED, null);
        home.findViewById(R.id.splash_effect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        answer(home, CameraActivity.class, Activity.RESULT_CANCELED, null);
        assertFalse(showsCrop(home));
    }

    @Test
    public void backgroundsTileOpensTheFramesAndClosesHome() {
        MainActivity home = start(MainActivity.class, null);
        Const.Ad_Ctr = 0;
        home.findViewById(R.id.bg_effect).performClick();
        // The backgrounds tile also counts one tap before opening the frame list.
        assertEquals(1, Const.Ad_Ctr);
        follow(home, Subframes5.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void backClosesHome() {
        MainActivity home = start(MainActivity.class, null);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void internetConnectionCountsOnlyWifiAndMobile() {
        ConnectivityManager connectivity = Screens.app().getSystemService(ConnectivityManager.class);
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET};
        boolean[] connected = {true, true, false};
        for (int i = 0; i < types.length; i++) {
            // Each type in turn is set as the active, connected network. Wi-Fi and mobile count as
            // connected, and ethernet does not.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    types[i], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(connected[i], MainActivity.InternetConnection.checkConnection(Screens.app()));
        }
        // With no active network at all, the check reports false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(MainActivity.InternetConnection.checkConnection(Screens.app()));
    }
}
