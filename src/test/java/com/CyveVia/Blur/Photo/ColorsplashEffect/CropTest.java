/*
 * Robolectric tests of the crop screen that home shows after a tool tile and a photo source are
 * chosen. openCrop drives home, the source dialog and a faked camera answer, then returns the
 * fragment tagged "Crop". The tests cover done, which scales the crop and opens the matching
 * editor, done with no decodable photo, the two rotate buttons, and the back dialog.
 */
package com.CyveVia.Blur.Photo.ColorsplashEffect;

import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.answer;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.follow;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.idle;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.photo;
import static com.CyveVia.Blur.Photo.ColorsplashEffect.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.CyveVia.Blur.Photo.ColorsplashEffect.activities.CameraActivity;
import com.CyveVia.Blur.Photo.ColorsplashEffect.activities.GalleryActivity;
import com.CyveVia.Blur.Photo.ColorsplashEffect.activities.MainActivity;
import com.CyveVia.Blur.Photo.ColorsplashEffect.blur_tool.BlurActivity;
import com.CyveVia.Blur.Photo.ColorsplashEffect.color_splash_tool.ColorSplashActivity;
import com.CyveVia.Blur.Photo.ColorsplashEffect.fragments.CropFrames;
import com.CyveVia.Blur.Photo.ColorsplashEffect.utils.Const;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /** The crop screen as home shows it after the camera shot, from the given tile. */
    private static CropFrames openCrop(int tile, Bitmap shot) {
        // Permissions are granted first, and the source dialog appears after the tile click.
        Screens.grantPhotoPermissions();
        MainActivity home = start(MainActivity.class, null);
        home.findViewById(tile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // The shot goes in the "data" extra, which is where CameraActivity reads it before putting
        // it in Const.CAMERA_BITMAP.
        answer(home, CameraActivity.class, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        return (CropFrames) home.getSupportFragmentManager().findFragmentByTag("Crop");
    }

    @Test
    public void doneHalvesTheThreeByFourCropAndOpensTheChosenEditor() {
        // The static editor references are cleared so that a leftover from another test can't be
        // finished by mistake.
        BlurActivity.blurAct = null;
        ColorSplashActivity.csact = null;
        CropFrames crop = openCrop(R.id.splash_effect, photo(600, 400, Color.GREEN));
        crop.getView().findViewById(R.id.done).performClick();
        // With a 600x400 photo, a 3:4 crop fitting the height is 300x400; halving gives the
        // 150x200 asserted here.
        assertEquals(150, Const.bmp_view.getWidth());
        assertEquals(200, Const.bmp_view.getHeight());
        ColorSplashActivity splash = follow(crop.getActivity(), ColorSplashActivity.class);
        idle();
        // The crop fragment is gone once the editor has opened.
        assertFalse(crop.isAdded());

        crop = openCrop(R.id.splash_effect, photo(300, 400, Color.GREEN));
        crop.getView().findViewById(R.id.done).performClick();
        // Done on a second crop finishes the editor left open by the first, which was reachable
        // through csact.
        assertTrue(splash.isFinishing());

        crop = openCrop(R.id.blur_effect, photo(400, 400, Color.GREEN));
        crop.getView().findViewById(R.id.done).performClick();
        // A square 400x400 photo also yields a 300x400 crop, so the width is again 150.
        assertEquals(150, Const.bmp_view.getWidth());
        follow(crop.getActivity(), BlurActivity.class);
    }

    @Test
    public void doneWithoutAPhotoStaysOnTheCrop() throws Exception {
        Screens.grantPhotoPermissions();
        MainActivity home = start(MainActivity.class, null);
        home.findViewById(R.id.blur_effect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        // A text file that won't decode as an image, so Const.photo stays null after the answer.
        File notAPicture = File.createTempFile("note", ".txt", Screens.app().getFilesDir());
        answer(home, GalleryActivity.class, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPicture)));
        assertNull(Const.photo);
        CropFrames crop = (CropFrames) home.getSupportFragmentManager().findFragmentByTag("Crop");
        // The gallery launch is cleared so that peek below sees only what done itself starts.
        shadowOf(home).clearNextStartedActivities();
        crop.getView().findViewById(R.id.done).performClick();
        idle();
        assertTrue(crop.isAdded());
        // Done with no photo starts nothing and leaves the fragment in place.
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void rotateButtonsTurnThePhotoAQuarterEachWay() {
        Bitmap photo = photo(600, 400, Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The left half is red and the right half blue, so the direction of each turn shows in
        // which colour ends up on top.
        new Canvas(photo).drawRect(0, 0, 300, 400, red);
        CropFrames crop = openCrop(R.id.blur_effect, photo);
        View view = crop.getView();
        CropImageView cropImage = view.findViewById(R.id.CropImageView);
        view.findViewById(R.id.rotateright).performClick();
        Bitmap turned = cropImage.getCroppedImage();
        // After a clockwise quarter turn, the 600x400 picture is 400 wide, and the red left half
        // is at the top.
        assertEquals(400, turned.getWidth());
        assertEquals(Color.RED, turned.getPixel(200, 10));
        assertEquals(Color.BLUE, turned.getPixel(200, turned.getHeight() - 10));
        // Two left turns undo the right turn and add one quarter counter-clockwise, so red moves
        // to the bottom.
        view.findViewById(R.id.rotateleft).performClick();
        view.findViewById(R.id.rotateleft).performClick();
        turned = cropImage.getCroppedImage();
        assertEquals(Color.BLUE, turned.getPixel(200, 10));
        assertEquals(Color.RED, turned.getPixel(200, turned.getHeight() - 10));
    }

    @Test
    public void backAsksAndOnlyYesClosesTheCrop() {
        CropFrames crop = openCrop(R.id.splash_effect, photo(60, 80, Color.GREEN));
        crop.getView().findViewById(R.id.imgBack).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure ?", ((TextView) ask.findViewById(R.id.textView)).getText().toString());
        // Cancel only closes the dialog; the fragment stays added.
        ask.findViewById(R.id.buttoncancel).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertTrue(crop.isAdded());
        crop.getView().findViewById(R.id.imgBack).performClick();
        // Only yes removes the crop fragment.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonyes).performClick();
        idle();
        assertFalse(crop.isAdded());
    }
}
