/*
 * Shows the shared Const.photo bitmap in a full-screen crop dialog whose frame is held at a 3:4
 * ratio, and lets the user rotate the image by 90 degrees either way. On Done, the crop is shrunk
 * and stored in Const.bmp_view, then either BlurActivity or ColorSplashActivity is opened, chosen
 * by Const.camera_selection. An interstitial ad is requested when the view is built. Done shows it
 * only if one has loaded and Const.Ad_Ctr has reached 5, and then navigation waits until the ad is
 * dismissed. The app cache directory is emptied when the view is built and again after Done.
 */
package com.CyveVia.Blur.Photo.ColorsplashEffect.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;

import com.CyveVia.Blur.Photo.ColorsplashEffect.R;
import com.CyveVia.Blur.Photo.ColorsplashEffect.blur_tool.BlurActivity;
import com.CyveVia.Blur.Photo.ColorsplashEffect.color_splash_tool.ColorSplashActivity;
import com.CyveVia.Blur.Photo.ColorsplashEffect.utils.Const;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import soup.neumorphism.NeumorphCardView;

public class CropFrames extends DialogFragment {

    /**
     * Neumorphic card buttons for rotation; each press briefly restyles its card, and after 100 ms
     * both cards are restored.
     */
    private NeumorphCardView rotateRight,rotateLeft;
    /**
     * Null until a load succeeds, and set back to null once an ad has shown or failed to show, so
     * Done then takes the direct navigation branch.
     */
    private InterstitialAd mInterstitialAd;
    private static final String TAG = "Interstitial_ad";
    private LinearLayout close,ok;
    /**
     * Icons inside the rotate cards, swapped between the normal and pressed drawables along with
     * their padding.
     */
    private ImageView rotleft,rotright;
    private float stroke = 15;
    /**
     * Stroke colour drawn around a rotate card while it looks pressed.
     */
    private int selectedColor= Color.rgb(224,229,236);

    private CropImageView mCropImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_crop, container, false);
        // Pads the root by the system-bar insets so the controls are not drawn under the status or
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(view.findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Requests garbage collection and clears the cache before the new bitmap is shown.
        freeMemory();
        deleteCache(getContext());
        rotleft = view.findViewById(R.id.rotleft);
        rotright = view.findViewById(R.id.rotright);

        // Starts the asynchronous ad load now so an ad may be ready by the time Done is pressed.
        LoadIntAd();


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        mCropImageView = view.findViewById(R.id.CropImageView);
        System.out.println("Const.bmp_view");
        // The crop view reads the bitmap that the previous screen left in the shared Const.photo
        // field.
        mCropImageView.setImageBitmap(Const.photo);
        // Width to height of 3 to 4, so a crop is never square or landscape.
        mCropImageView.setAspectRatio(3, 4);


        close  = view.findViewById(R.id.imgBack);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the exit prompt also counts toward the ad threshold checked on Done.
                Const.Ad_Ctr++;

                final Dialog dialog1 = new Dialog(getActivity());
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.crop_exit);
                TextView tv = dialog1.findViewById(R.id.textView);
                tv.setText("Are You Sure ?");
                tv.setGravity(Gravity.CENTER);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.setCancelable(true);
                getActivity().setFinishOnTouchOutside(true);

                NeumorphCardView btnyes = dialog1.findViewById(R.id.buttonyes);
                NeumorphCardView btncancel = dialog1.findViewById(R.id.buttoncancel);


                btnyes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.cancel();
                        // Closes the crop dialog without writing anything to Const.bmp_view.
                        dismiss();

                    }
                });

                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.cancel();

                    }
                });
                dialog1.show();
            }
        });



        rotateLeft = view.findViewById(R.id.rotateleft);
        rotateLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressed look: alternate shape type, highlighted icon, and padding of 10 dp
                // instead of 5 dp.
                rotateLeft.setShapeType(2);
                rotleft.setImageResource(R.drawable.rotate_left2);
                rotleft.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));
                rotateLeft.setStrokeColor(ColorStateList.valueOf(selectedColor));
                rotateLeft.setStrokeWidth(stroke);
                rotateLeft.getBackgroundColor().withAlpha(20);

                // Restore both buttons to their normal look shortly after the press
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rotateLeft.setShapeType(0);
                        rotleft.setImageResource(R.drawable.rotate_left1);
                        rotleft.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                        rotateLeft.getBackgroundColor().withAlpha(20);

                        rotateRight.setShapeType(0);
                        rotateRight.getBackgroundColor().withAlpha(20);
                        rotright.setImageResource(R.drawable.rotate_right1);
                        rotright.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    }
                },100);

                // Rotation is skipped when no shared photo is set, even though the crop view is
                // still on screen.
                if(Const.photo!=null){
                    mCropImageView.rotateImage(-90);
                }

            }
        });

        rotateRight = view.findViewById(R.id.rotateright);
        rotateRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pressed styling and 100 ms reset as the left button, mirrored for the right
                // side.
                rotateRight.setShapeType(2);
                rotright.setImageResource(R.drawable.rotate_right2);
                rotright.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));
                rotateRight.setStrokeColor(ColorStateList.valueOf(selectedColor));
                rotateRight.setStrokeWidth(stroke);
                rotateRight.getBackgroundColor().withAlpha(20);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rotateRight.setShapeType(0);
                        rotright.setImageResource(R.drawable.rotate_right1);
                        rotright.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                        rotateRight.getBackgroundColor().withAlpha(20);

                        rotateLeft.setShapeType(0);
                        rotateLeft.getBackgroundColor().withAlpha(20);
                        rotleft.setImageResource(R.drawable.rotate_left1);
                        rotleft.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));


                    }
                },100);

                if(Const.photo!=null){
                    mCropImageView.rotateImage(90);
                }


            }
        });




        ok = view.findViewById(R.id.done);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap cropped = mCropImageView.getCroppedImage();
                // Without a photo there is nothing to crop, so Done stays on this screen.
                if (cropped == null) {
                    return;
                }
                // Passing the crop's own height halves a portrait crop. For example, 600x800 gives
                // a ratio of 0.75, so height stays 800 and width 600, and the stored bitmap is
                // 300x400.
                Bitmap bmp = getResizedBitmap(cropped, cropped.getHeight());
                Const.bmp_view = bmp;

                Const.Ad_Ctr = Const.Ad_Ctr+1;

                // Both a loaded ad and at least five counted actions are needed; otherwise
                // navigation happens at once in the else branch.
                if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                    mInterstitialAd.show(getActivity());
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Resets the counter and preloads the next ad before leaving this
                            // screen.
                            Const.Ad_Ctr = 0;
                            Log.d(TAG, "The ad was dismissed.");
                            LoadIntAd();

                            // A camera_selection of 1 goes back to BlurActivity and any other
                            // value goes to ColorSplashActivity. A new instance is started and the
                            // one held in the static field, if one was opened before, is finished.
                            if (Const.camera_selection == 1) {

                                startActivity(new Intent(getContext(), BlurActivity.class));
                                // The static field refers to an earlier instance; it is finished
                                // after the new one is started, so only one copy stays on the
                                // stack.
                                if (BlurActivity.blurAct != null) BlurActivity.blurAct.finish();
                                onDestroyView();
                                dismiss();

                            } else {

                                startActivity(new Intent(getContext(), ColorSplashActivity.class));
                                if (ColorSplashActivity.csact != null) ColorSplashActivity.csact.finish();
                                onDestroyView();
                                dismiss();
                            }

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Only the reference is cleared here, so the user stays on this
                            // screen, and the next Done press navigates directly.
                            mInterstitialAd = null;
                            Log.d(TAG, "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(TAG, "The ad was shown.");
                            // Drop the reference so the same ad is not shown twice
                            mInterstitialAd = null;
                            Log.d(TAG, "The ad was dismissed.");
                        }
                    });
                } else {
                    // Same choice of target activity as after the ad, used when no ad is shown.
                    if (Const.camera_selection == 1) {

                        startActivity(new Intent(getContext(), BlurActivity.class));
                        if (BlurActivity.blurAct != null) BlurActivity.blurAct.finish();
                        onDestroyView();
                        dismiss();

                    } else {

                        startActivity(new Intent(getContext(), ColorSplashActivity.class));
                        if (ColorSplashActivity.csact != null) ColorSplashActivity.csact.finish();
                        onDestroyView();
                        dismiss();
                    }
                }

                // Runs right after the ad is shown or navigation starts, without waiting for the
                // ad to close.
                deleteCache(getContext());

            }
        });



        return view;
    }


    /**
     * Only asks the runtime for finalization and collection; neither call guarantees memory is
     * freed.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empties the bundle after the superclass fills it, so no state from this dialog is
        // restored if it is recreated.
        outState.clear();
    }

    // Keeps the aspect ratio, fitting the longer side to the given size, then halves both sides
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight) {

        // Landscape example: a 800x600 bitmap with newHeight 600 gives a ratio of 1.333, so width
        // 600 and height 450, which are halved to 300x225.
        float bitmapRatio = (float)bm.getWidth() / (float) bm.getHeight();
        System.out.println("bitmapRatio" + bitmapRatio);
        int width;
        int height;
        if (bitmapRatio > 1) {
            width = newHeight;
            height = (int) (newHeight / bitmapRatio);
        } else {
            height = newHeight;
            width = (int) (newHeight * bitmapRatio);
        }

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, width / 2, height / 2, true);
        return resizedBitmap;
    }

    /**
     * Any exception is dropped, including the one raised when context is null because the fragment
     * is detached.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {}
    }

    /**
     * Deletes depth first and returns false at the first entry that cannot be removed, leaving the
     * rest of the entries in place. When given the cache root, it also tries to delete that
     * directory itself.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }


    private int convertDpToPx(int dp){
        // Scales by physical horizontal dpi over the 160 dpi baseline. For example, with an xdpi
        // of 320, 10 dp becomes 20 px.
        return Math.round(dp*(getResources().getDisplayMetrics().xdpi/ DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Loads asynchronously using the ad unit id from resources. It is called when the view is
     * built and again after each dismissed ad, and its callbacks only set or clear
     * mInterstitialAd.
     */
    public void LoadIntAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), getString(R.string.interstial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() returns null when the fragment is not shown as a dialog, so the window is
        // only resized when one exists.
        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Dialog windows wrap their content by default; forcing MATCH_PARENT in both
            // directions makes the crop screen fill the display.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set in onCreate, before the dialog is built, for the full-screen theme without
        // an action bar to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
    }
}
