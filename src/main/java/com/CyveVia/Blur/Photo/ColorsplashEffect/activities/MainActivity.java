/*
 * Home screen with three entry points. Two of them open the same camera-or-gallery dialog and
 * differ only in the Const.camera_selection value they set (2 or 1). The third opens Subframes5,
 * sometimes behind an interstitial ad. Camera and gallery picks come back through
 * onActivityResult, which puts a bitmap in Const.photo and opens the CropFrames dialog fragment.
 * The selectButton flag is shared by the click handlers so repeated taps cannot build a second
 * chooser while one is open. The static Const.Ad_Ctr counts taps from all three entries and gates
 * the interstitial, which LoadIntAd replaces asynchronously. onCreate also clears stored crop
 * bitmaps, empties the cache directory and asks for the storage and camera permissions that fit
 * the running API level.
 */
package com.CyveVia.Blur.Photo.ColorsplashEffect.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.CyveVia.Blur.Photo.ColorsplashEffect.R;
import com.CyveVia.Blur.Photo.ColorsplashEffect.crop_img.newCrop.StoreManager;
import com.CyveVia.Blur.Photo.ColorsplashEffect.fragments.CropFrames;
import com.CyveVia.Blur.Photo.ColorsplashEffect.utils.Const;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.io.IOException;

public class MainActivity extends AppCompatActivity {

    /**
     * The three tappable entry layouts, each wired to its own click handler in onCreate.
     */
    private LinearLayout mColorEffect, mBlurEffect, mBgs;
    /**
     * Guard against repeated taps. It is cleared when a chooser dialog opens and set back to true
     * when the user picks camera or gallery, or when the dialog is dismissed.
     */
    private boolean selectButton;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell
     * camera results from gallery results.
     */
    private static final int REQUEST_GALLERY = 2222, REQUEST_CAMERA = 1111;
    /**
     * Used by both requestPermission13 and requestPermissionOld, so both permission sets share one
     * request code.
     */
    private static final int REQUEST_PERMISSIONS = 112;
    /**
     * Holds the most recent chooser dialog. The inner listeners read this field rather than a
     * local, so they act on whichever dialog was built last.
     */
    private Dialog dialog1;
    /**
     * Set by getPickImageChooserIntent to the file the capture intent writes to.
     */
    private Uri imageUri;

    /**
     * Null until LoadIntAd's callback delivers an ad, and set back to null once that ad is shown
     * or fails to show, so each loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;
    private static final String TAG = "Interstitial_ad";

    static {
        // Runs when the class is first initialised, before any instance exists. If the native
        // library cannot be found, class initialisation fails here with an UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);
// Pads the root by the system-bar insets so that, with edge-to-edge drawing enabled above, content
// is not drawn under the status or navigation bars.
ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
    v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
    return insets;
});

        // Starts true so the first tap on either effect entry opens the chooser.
        selectButton = true;

        DisplayMetrics metrics = new DisplayMetrics();
        MainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Clears any crop and mask bitmaps left in StoreManager by an earlier pass, so the crop
        // flow starts from nothing.
        StoreManager.setCurrentCropedBitmap(MainActivity.this, null);
        StoreManager.setCurrentCroppedMaskBitmap(MainActivity.this, null);

        mColorEffect = findViewById(R.id.splash_effect);
        mBlurEffect = findViewById(R.id.blur_effect);
        mBgs = findViewById(R.id.bg_effect);

        //Admob
        LoadIntAd();

        loadNativeAd();
        // Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES in place of the external storage
        // permissions, so both the check and the request are chosen by API level. The same split
        // repeats in every camera and gallery handler below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkPermission13()) {
                Log.d("Permision granted", "permissioon granted");
            } else {
                requestPermission13();
            }
        } else {
            if (checkPermissionOld()) {
                Log.d("Permision granted", "permissioon granted");
            } else {
                requestPermissionOld();
            }
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();


        // Empties the app cache directory each time this screen is created. Any failure is
        // swallowed inside deleteCache, so it never stops onCreate.
        deleteCache(MainActivity.this);
        freeMemory();
        // Color-splash entry. It sets camera_selection to 2 (the blur entry sets 1) and builds a
        // fresh chooser dialog on every accepted tap.
        mColorEffect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectButton) {

                    // Cleared first so further taps are ignored while this dialog is open.
                    selectButton = false;
                    // Counted toward the same static Ad_Ctr threshold that the background entry
                    // checks.
                    Const.Ad_Ctr++;
                    Const.camera_selection = 2;
                    dialog1 = new Dialog(MainActivity.this);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog1.setContentView(R.layout.getphoto1);
                    dialog1.setCancelable(true);
                    MainActivity.this.setFinishOnTouchOutside(true);
                    LinearLayout cameralayout = dialog1.findViewById(R.id.camera);
                    cameralayout.setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View view) {
                                                            // Reset before dismiss() as well. The dismiss
                                                            // listener below sets the flag to true again, so
                                                            // either path leaves the entry tappable.
                                                            selectButton = true;
                                                            dialog1.dismiss();
                                                            // If the permissions are missing, the system request
                                                            // is shown instead of the camera, and the user must
                                                            // tap again after granting them.
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                                if (checkPermission13()) {
                                                                    Intent camera = new Intent(MainActivity.this, CameraActivity.class);
                                                                    startActivityForResult(camera, REQUEST_CAMERA);
                                                                } else {
                                                                    requestPermission13();
                                                                }
                                                            } else {
                                                                if (checkPermissionOld()) {
                                                                    Intent camera = new Intent(MainActivity.this, CameraActivity.class);
                                                                    startActivityForResult(camera, REQUEST_CAMERA);
                                                                } else {
                                                                    requestPermissionOld();
                                                                }

                                                            }
                                                        }
                                                    }
                    );
                    LinearLayout gallerylayout = dialog1.findViewById(R.id.gallery);
                    gallerylayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectButton = true;
                            // Disabled for 500 ms so a quick double tap cannot launch
                            // GalleryActivity twice. The Handler re-enables the layout afterwards.
                            gallerylayout.setClickable(false);
                            dialog1.dismiss();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gallerylayout.setClickable(true);
                                }
                            }, 500);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                if (checkPermission13()) {
                                    Intent in = new Intent(MainActivity.this, GalleryActivity.class);
                                    startActivityForResult(in, REQUEST_GALLERY);
                                } else {
                                    requestPermission13();
                                }
                            } else {
                                if (checkPermissionOld()) {
                                    Intent in = new Intent(MainActivity.this, GalleryActivity.class);
                                    startActivityForResult(in, REQUEST_GALLERY);
                                } else {
                                    requestPermissionOld();
                                }

                            }
                        }
                    });

                    // Runs however the dialog closes (back key, outside touch or a choice), so
                    // selectButton always returns to true once the dialog is gone.
                    dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            selectButton = true;
                            dialog1.cancel();
                        }
                    });
                    dialog1.show();
                }
            }
        });
        // Blur entry. It follows the same chooser flow as the color-splash entry but sets
        // camera_selection to 1 before incrementing Ad_Ctr.
        mBlurEffect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (selectButton) {

                    selectButton = false;
                    Const.camera_selection = 1;
                    Const.Ad_Ctr++;
                    dialog1 = new Dialog(MainActivity.this);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog1.setContentView(R.layout.getphoto1);
                    dialog1.setCancelable(true);
                    MainActivity.this.setFinishOnTouchOutside(true);
                    LinearLayout cameralayout = dialog1.findViewById(R.id.camera);
                    TextView cameratxt = MainActivity.this.findViewById(R.id.cameratx);
                    TextView gallerytxt = MainActivity.this.findViewById(R.id.gallerytx);
                    cameralayout.setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View view) {
                                                            selectButton = true;
                                                            dialog1.dismiss();
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                                if (checkPermission13()) {
                                                                    Intent camera = new Intent(MainActivity.this, CameraActivity.class);
                                                                    startActivityForResult(camera, REQUEST_CAMERA);
                                                                } else {
                                                                    requestPermission13();
                                                                }
                                                            } else {
                                                                if (checkPermissionOld()) {
                                                                    Intent camera = new Intent(MainActivity.this, CameraActivity.class);
                                                                    startActivityForResult(camera, REQUEST_CAMERA);
                                                                } else {
                                                                    requestPermissionOld();
                                                                }

                                                            }
                                                        }
                                                    }
                    );
                    LinearLayout gallerylayout = dialog1.findViewById(R.id.gallery);
                    gallerylayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectButton = true;
                            dialog1.dismiss();
                            gallerylayout.setClickable(false);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gallerylayout.setClickable(true);
                                }
                            }, 500);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                if (checkPermission13()) {
                                    Intent in = new Intent(MainActivity.this, GalleryActivity.class);
                                    startActivityForResult(in, REQUEST_GALLERY);
                                } else {
                                    requestPermission13();
                                }
                            } else {
                                if (checkPermissionOld()) {
                                    Intent in = new Intent(MainActivity.this, GalleryActivity.class);
                                    startActivityForResult(in, REQUEST_GALLERY);
                                } else {
                                    requestPermissionOld();
                                }

                            }
                        }
                    });


                    dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            selectButton = true;
                            dialog1.cancel();
                        }
                    });
                    dialog1.show();

                }
            }
        });
        // Background entry. It has no chooser and no selectButton guard, and every path leaves
        // this screen through finish().
        mBgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Const.Ad_Ctr++;

                // Ad_Ctr is static and incremented by all three entries. With an ad loaded and
                // Ad_Ctr at 4, this tap makes it 5 and the ad is shown. At 3 it becomes 4, and the
                // app goes straight to Subframes5.
                if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                    mInterstitialAd.show(MainActivity.this);
                    // Navigation on the ad path happens only when the ad is dismissed. On a show
                    // failure the reference is dropped, so the next tap takes the else branch and
                    // navigates directly.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Resets the counter so the next ad needs five more taps, then starts
                            // loading a replacement before leaving for Subframes5.
                            Const.Ad_Ctr = 0;
                            Log.d(TAG, "The ad was dismissed.");
                            LoadIntAd();
                            startActivity(new Intent(MainActivity.this, Subframes5.class));
                            finish();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            mInterstitialAd = null;
                            Log.d(TAG, "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(TAG, "The ad was shown.");
                            // Dropped as soon as the ad is shown so the same ad object cannot be
                            // shown twice. A replacement is requested when the ad is dismissed.
                            mInterstitialAd = null;
                            Log.d(TAG, "The ad was dismissed.");
                        }
                    });
                } else {
                    startActivity(new Intent(MainActivity.this, Subframes5.class));
                    finish();

                }
            }
        });
    }

    /**
     * Builds an image-capture intent whose output is profile_img.jpg in an IMG_FOLDER subfolder of
     * the public Pictures directory, and records that file Uri in imageUri.
     */
    public Intent getPickImageChooserIntent() {

        // Determine Uri of camera image to  save.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_FOLDER");
        try {
            if (!root.exists()) {
                // mkdirs returning false means the folder could not be made, so null is returned
                // and callers must handle a missing intent.
                if (!root.mkdirs()) {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageUri = Uri.fromFile(new File(root.getPath() + File.separator + "profile_img.jpg"));

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        return intent;
    }

    /**
     * Returns a file Uri for " img.jpg" (the name begins with a space) in the external cache
     * directory, or null when that directory is unavailable.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File getImage = getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), " img.jpg"));
        }
        return outputFileUri;
    }

    /**
     * Get the URI of the selected image from {@link #getPickImageChooserIntent()}.<br/>
     * Will return the correct URI for camera and gallery image.
     *
     * @param data the returned data of the activity result
     */
    public Uri getPickImageResultUri(Intent data) {
        // Defaults to camera. A null intent, or one without data, counts as a camera result. For
        // example, an intent carrying a content Uri and a null action gives isCamera false, so
        // data.getData() is returned. Only a non-null data Uri with an action other than
        // ACTION_IMAGE_CAPTURE yields the gallery Uri.
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    /**
     * Plain pick intent over the shared external images collection, with no output file.
     */
    public Intent getPickImageChooserIntentgallery() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        return intent;
    }

    /**
     * Reports true only when the active network is Wi-Fi or mobile. No active network, or any
     * other type such as Ethernet, gives false.
     */
    public static class InternetConnection {
        public static boolean checkConnection(Context context) {
            boolean wifiDataAvailable = false;
            boolean mobileDataAvailable = false;
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    wifiDataAvailable = true;
                else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                    mobileDataAvailable = true;
            }
            return wifiDataAvailable || mobileDataAvailable;
        }
    }

    /**
     * Both READ_MEDIA_IMAGES and CAMERA must be granted. If either is missing, callers request
     * both again.
     */
    private boolean checkPermission13() {
        int READ_MEDIA_IMAGES = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
        int CAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return READ_MEDIA_IMAGES == PackageManager.PERMISSION_GRANTED
                && CAMERA == PackageManager.PERMISSION_GRANTED;

    }

    private void requestPermission13() {
        String[] permissions = new String[]{
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA
        };
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
    }

    /**
     * Pre-Android 13 check. Read storage, camera and write storage must all be granted for it to
     * return true.
     */
    private boolean checkPermissionOld() {
        int RESULT1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int RESULT2 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int RESULT3 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return RESULT1 == PackageManager.PERMISSION_GRANTED
                && RESULT2 == PackageManager.PERMISSION_GRANTED
                && RESULT3 == PackageManager.PERMISSION_GRANTED;
    }


    private void requestPermissionOld() {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE

        };
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);

    }

    /**
     * Asks the runtime to run pending finalizers and collect garbage. These calls are requests the
     * VM may act on or ignore.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty directory, so children go
     * before their parent. The directory passed in is deleted too. It stops at the first child
     * that cannot be deleted and returns false, leaving the remaining entries in place. Null, or a
     * path that is neither file nor directory, returns false.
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
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Starts an asynchronous load. mInterstitialAd changes only when a callback fires, so until
     * then the background entry sees whatever value the field already had.
     */
    public void LoadIntAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        // Set to null on failure so the background entry skips the ad and
                        // navigates directly.
                        mInterstitialAd = null;
                    }
                });

    }

    /**
     * Back finishes this activity without any further handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Requests one native ad and, when it arrives, binds it to the my_template view using default
     * template styling.
     */
    private void loadNativeAd() {
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.nativeid))
                .forNativeAd(nativeAd -> {
                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

                    TemplateView template = findViewById(R.id.my_template);

                    template.setStyles(styles);
                    template.setNativeAd(nativeAd);

                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Neither branch checks resultCode, and both need non-null data. Camera results use the bitmap
     * already held in Const.CAMERA_BITMAP. Gallery results decode the returned Uri into
     * Const.photo. On success, the CropFrames dialog fragment is shown under the tag "Crop".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_CAMERA) && data != null) {
            Const.photo = Const.CAMERA_BITMAP;
            CropFrames dialogFr = new CropFrames();
            dialogFr.show(getSupportFragmentManager(), "Crop");

        } else if ((requestCode == REQUEST_GALLERY) && data != null) {
            Const.imguri = data.getData();
            try {
                Const.photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Const.imguri);
            } catch (IOException e) {
                e.printStackTrace();
                // Returns without opening the cropper when the gallery Uri cannot be decoded,
                // leaving Const.imguri set to the failed Uri.
                return;
            }

            CropFrames dialogFr = new CropFrames();
            dialogFr.show(getSupportFragmentManager(), "Crop");

        }
    }


}
