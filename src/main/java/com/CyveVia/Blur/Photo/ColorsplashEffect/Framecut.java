/*
 * Runs a photo cut-out screen: the user traces a path over a scaled copy of a photo and the pixels
 * inside or outside that path are kept, or a mask task produces an automatic cut that can then be
 * traced further. The photo is handed in through the static setFaceBitmap before launch, and
 * onCreate copies it into Const.photobitmap. That shared field is read by Cut, the toolbar
 * handlers and the confirm paths, and is rewritten by applyCrop and by the mask callback in
 * cutmaskNew. Cut scales the photo and hosts a FrameCropView in crop_it through setlayout, and
 * applyCrop reads the traced points from the static FrameCropView.points. On confirm, the result
 * goes to Mainframes1's image views when Const.cutok is 1, and the activity finishes.
 */
package com.CyveVia.Blur.Photo.ColorsplashEffect;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.CyveVia.Blur.Photo.ColorsplashEffect.crop_img.newCrop.MLCropAsyncTask;
import com.CyveVia.Blur.Photo.ColorsplashEffect.crop_img.newCrop.MLOnCropTaskCompleted;
import com.CyveVia.Blur.Photo.ColorsplashEffect.support.ImageUtils;
import com.CyveVia.Blur.Photo.ColorsplashEffect.utils.Const;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import soup.neumorphism.NeumorphCardView;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class Framecut extends AppCompatActivity implements OnClickListener {
    static Bitmap Cutbmp;
    private static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Source photo for every session. onCreate, reset and the automatic cut all restart from it,
     * so it must be set through setFaceBitmap before the activity starts. Because it is static, it
     * keeps its value after this activity finishes.
     */
    private static Bitmap faceBitmap;
    /**
     * Static view references that onCreate reassigns, so they point at the views of the most
     * recently created instance.
     */
    public static ImageView zoomimg, getimg, cutimg, resetimg, mIvAuto;
    public static NeumorphCardView mNcAuto, neureset, neucut, neuzoom;
    public static LinearLayout startimg;
    private static final int REQUEST_PERMISSIONS = 112;
    public Bitmap cutbitmap;
    AppUtility appUtility;
    AppCompatActivity mcontext;
    private RelativeLayout main1, closeView, crop_it;
    private LinearLayout ok, done, reset, cut, back, zoom, mAutoCut;
    private Bitmap bitmapm;
    /**
     * Screen size in pixels, read once in onCreate.
     */
    private int dw, dh;
    private LinearLayout help;

    private static boolean cutZ, rotatevalue;
    private ImageView iv_rotate, iv_done, iv_reset, iv_prev, iv_next, our_image, CloseView, show;
    private RelativeLayout getphotolay;
    private TextView tv_rotate, tv_done, tv_reset, text;
    private Dialog dialog1;
    private RelativeLayout rootRelative;
    /**
     * Value of FrameCropView.isClosed() at confirm time, passed to applyCrop to choose between
     * keeping the inside or the outside of the path.
     */
    private boolean dialog, keepInside;
    private ProgressDialog progrssdailog;
    /**
     * freecrop is the scaled working bitmap that both the crop view and applyCrop draw. bitmaps
     * keeps the unscaled photo given at launch.
     */
    private Bitmap freecrop, bitmaps;
    private FrameCropView freecropview;
    private int width, height;
    /**
     * Screen size read in Cut. applyCrop makes its output bitmap this size and draws freecrop at
     * the origin, so the traced points land on the same pixels they were drawn over.
     */
    private int dis_width, dis_height;
    private int mTestAppHeight, mTestAppWidth, mTestheight, mTestwidth;
    int viewHeight;
    int viewWidth;
    private boolean okselect;
    int fCount = 0;
    int newHeight = 170, newWidth = 170;
    int newHeight1 = 195, newWidth1 = 195;
    private boolean galleryphoto = false;
    /**
     * Factor applied after rotation in rotateset.
     */
    private float scale = 1.5f;
    int image_height = 0;
    int final_width = 0;
    /**
     * selectedBit is the image given to the automatic cut; cutBit receives the mask it returns.
     */
    private Bitmap selectedBit, cutBit;
    private Animation animFade, animFadeIn, animFadeIn1;
    private Matrix matrix;
    /**
     * Mode flag: 1 while tracing by hand, 2 after the automatic cut was chosen. It picks which
     * branch the done button and the save dialog follow.
     */
    private int intauto;
    /**
     * Outline width and colour given to the card of whichever tool is shown as selected.
     */
    float stroke = 7;
    int selectedColor = Color.rgb(224, 229, 236);
    /**
     * Tick counter for the progress bar in cutmaskNew. Nothing in this class sets it back to 0, so
     * a second automatic cut continues counting from where the first one stopped.
     */
    public int mCount = 0;

    /**
     * Must be called before the activity is created, because onCreate reads the value. With null,
     * the crop area stays hidden.
     */
    public static void setFaceBitmap(Bitmap bitmap) {
        faceBitmap = bitmap;
    }

    /**
     * Loads the source photo, wires up all views and toolbar handlers, and opens in manual tracing
     * mode with the cut tool highlighted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut2);

        // Any earlier result held in Const.photobitmap is replaced by the source photo each time
        // the screen opens.
        Const.photobitmap = faceBitmap;
        bitmaps = faceBitmap;


        intauto = 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        dw = metrics.widthPixels;
        dh = metrics.heightPixels;
        Const.cutint = 2;
        main1 = findViewById(R.id.rl1);
        resetimg = findViewById(R.id.resetimg);
        cutimg = findViewById(R.id.cutimg);
        zoomimg = findViewById(R.id.zoomimg);
        closeView = findViewById(R.id.closeView);
        CloseView = findViewById(R.id.CloseView);
        show = findViewById(R.id.show);
        our_image = findViewById(R.id.our_image);
        rootRelative = findViewById(R.id.rootRelative);
        reset = findViewById(R.id.reset);
        cut = findViewById(R.id.cut);
        back = findViewById(R.id.imgBack);
        zoom = findViewById(R.id.zoom);
        neureset = findViewById(R.id.neumorph_reset);
        neucut = findViewById(R.id.neumorph_cut);
        neuzoom = findViewById(R.id.neumorph_zoom);
        mAutoCut = findViewById(R.id.ll_autocut);
        mIvAuto = findViewById(R.id.iv_quickerase);
        mNcAuto = findViewById(R.id.nc_quickerase);
        ok = findViewById(R.id.done);
        okselect = false;
        appUtility = new AppUtility(Framecut.this);
        // A selected tool gets its highlighted drawable, 10 dp padding, shape type 2 and an
        // outline. Unselected tools get 5 dp padding and shape type 0. Every handler below repeats
        // this pattern.
        cutimg.setImageResource(R.drawable.cutc);
        cutimg.setPadding(convertDpToPx(10), convertDpToPx(10), convertDpToPx(10), convertDpToPx(10));
        neucut.setShapeType(2);
        neucut.setStrokeColor(ColorStateList.valueOf(selectedColor));
        neucut.setStrokeWidth(stroke);
        int alpha = 20;
        neucut.getBackgroundColor().withAlpha(alpha);
        // Installing a policy built from a fresh builder replaces the process's VM policy,
        // including its default checks. The later builder call does not change the policy that was
        // already set.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        // Without a photo, the editing area stays hidden. The reset, cut, zoom and done handlers
        // also check Const.photobitmap before doing any work.
        if (Const.photobitmap != null) {
            Cut();

        } else {

            main1.setVisibility(View.GONE);

        }
        // Switches to automatic mode. It highlights only the auto tool, empties the crop host and
        // preview, hides closeView, and runs the mask task on the original photo.
        mAutoCut.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onClick(View view) {
                Const.cutint = 2;
                resetimg.setImageResource(R.drawable.reset);
                resetimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));
                neureset.setShapeType(0);

                int alpha = 20;
                neureset.getBackgroundColor().withAlpha(alpha);
                mIvAuto.setImageResource(R.drawable.icautoc);
                mIvAuto.setPadding(convertDpToPx(10), convertDpToPx(10), convertDpToPx(10), convertDpToPx(10));
                mNcAuto.setShapeType(2);
                mNcAuto.setStrokeColor(ColorStateList.valueOf(selectedColor));
                mNcAuto.setStrokeWidth(stroke);
                mNcAuto.getBackgroundColor().withAlpha(alpha);
                zoomimg.setImageResource(R.drawable.zoom);
                zoomimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));
                neuzoom.setShapeType(0);

                neuzoom.getBackgroundColor().withAlpha(alpha);
                cutimg.setImageResource(R.drawable.cut);
                cutimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));
                neucut.setShapeType(0);

                neucut.getBackgroundColor().withAlpha(alpha);
                // Set before the task starts, so a later confirm takes the automatic branch.
                intauto = 2;
                crop_it.removeAllViews();
                our_image.setImageBitmap(null);
                // The mask task always starts from faceBitmap, so a manual cut made earlier is not
                // fed into it.
                selectedBit = faceBitmap;
                closeView.setVisibility(View.GONE);
                cutmaskNew();
            }
        });
        // Goes back to manual mode on the original photo. The reset card is highlighted for a
        // moment, and then the cut tool is shown as selected again.
        reset.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            public void onClick(View v) {
                Const.cutint = 2;
                mIvAuto.setImageResource(R.drawable.icauto);
                mIvAuto.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));
                mNcAuto.setShapeType(0);
                mNcAuto.getBackgroundColor().withAlpha(20);
                resetimg.setImageResource(R.drawable.resetc);
                resetimg.setPadding(convertDpToPx(10), convertDpToPx(10), convertDpToPx(10), convertDpToPx(10));
                neureset.setShapeType(2);
                neureset.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neureset.setStrokeWidth(stroke);
                neureset.getBackgroundColor().withAlpha(20);
                // After 100 ms the highlight moves from reset to the cut tool. This gives a short
                // flash of feedback on the reset card.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        resetimg.setImageResource(R.drawable.reset);
                        resetimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));
                        neureset.setShapeType(0);
                        int alpha = 20;
                        neureset.getBackgroundColor().withAlpha(alpha);
                        cutimg.setImageResource(R.drawable.cutc);
                        cutimg.setPadding(convertDpToPx(10), convertDpToPx(10), convertDpToPx(10), convertDpToPx(10));
                        neucut.setShapeType(2);
                        neucut.setStrokeColor(ColorStateList.valueOf(selectedColor));
                        neucut.setStrokeWidth(stroke);
                        neucut.getBackgroundColor().withAlpha(20);
                        zoomimg.setImageResource(R.drawable.zoom);
                        zoomimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));
                        neuzoom.setShapeType(0);
                        neuzoom.getBackgroundColor().withAlpha(alpha);
                    }
                }, 100);
                // intauto returns to 1 and Const.photobitmap to the source, so Cut rebuilds the
                // view from the unedited photo. resetPath runs on the old view before Cut replaces
                // it.
                if (Const.photobitmap != null) {
                    intauto = 1;
                    Const.photobitmap = faceBitmap;


                    crop_it.removeAllViews();
                    our_image.setImageBitmap(null);
                    freecropview.resetPath();
                    Cut();
                }
            }
        });
        // Selects the manual cut tool and builds a new crop view on the current freecrop. intauto
        // is not changed, so after an automatic cut, tracing continues on the mask result and
        // confirm takes the automatic branch.
        cut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Const.cutint = 2;
                mIvAuto.setImageResource(R.drawable.icauto);
                mIvAuto.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));
                mNcAuto.setShapeType(0);
                mNcAuto.getBackgroundColor().withAlpha(20);
                resetimg.setImageResource(R.drawable.reset);
                resetimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));
                neureset.setShapeType(0);
                neureset.getBackgroundColor().withAlpha(20);
                cutimg.setImageResource(R.drawable.cutc);
                cutimg.setPadding(convertDpToPx(10), convertDpToPx(10), convertDpToPx(10), convertDpToPx(10));
                neucut.setShapeType(2);
                neucut.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neucut.setStrokeWidth(stroke);
                neucut.getBackgroundColor().withAlpha(20);
                zoomimg.setImageResource(R.drawable.zoom);
                zoomimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));
                neuzoom.setShapeType(0);

                neuzoom.getBackgroundColor().withAlpha(20);
                if (Const.photobitmap != null) {
                    crop_it.removeAllViews();
                    our_image.setImageBitmap(null);
                    freecropview.resetPath();
                    // setlayout reuses the already-scaled freecrop, so no rescaling takes place
                    // here.
                    setlayout();
                }
            }
        });
        // Zoom mode builds a new crop view, clears any touch listener on it and attaches a
        // ZoomMultiTouchListener to crop_it, so gestures go to the container.
        zoom.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onClick(View v) {

                mIvAuto.setImageResource(R.drawable.icauto);
                mIvAuto.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));
                mNcAuto.setShapeType(0);
                mNcAuto.getBackgroundColor().withAlpha(20);
                Const.cutint = 2;
                resetimg.setImageResource(R.drawable.reset);
                resetimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));
                neureset.setShapeType(0);

                neureset.getBackgroundColor().withAlpha(20);
                cutimg.setImageResource(R.drawable.cut);
                cutimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));
                neucut.setShapeType(0);

                neucut.getBackgroundColor().withAlpha(20);
                zoomimg.setImageResource(R.drawable.zoomc);
                zoomimg.setPadding(convertDpToPx(10), convertDpToPx(10), convertDpToPx(10), convertDpToPx(10));
                neuzoom.setShapeType(2);
                neuzoom.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neuzoom.setStrokeWidth(stroke);
                int alpha = 20;
                neuzoom.getBackgroundColor().withAlpha(alpha);
                if (Const.photobitmap != null) {
                    crop_it.removeAllViews();
                    setlayout();
                    freecropview.setOnTouchListener(null);
                    crop_it.setOnTouchListener(new ZoomMultiTouchListener());
                    freecropview.resetPath();
                }
            }
        });
        // Routes to the save dialog in onBackPressed instead of closing at once.
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Confirm: crops by the traced path when there is one, publishes the result to Mainframes1
        // when Const.cutok is 1, and closes.
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Const.photobitmap != null) {
                    // Manual mode needs a non-empty FrameCropView.points. Otherwise only the
                    // "Please Cut it" snackbar is shown and the screen stays open.
                    if (intauto == 1) {
                        // Cut hid rootRelative while editing. It is shown again here, which also
                        // lets the snackbar attach to it.
                        rootRelative.setVisibility(View.VISIBLE);

                        if (FrameCropView.points.size() != 0) {
                            // FrameCropView.isClosed() decides whether applyCrop keeps the pixels
                            // inside the path or outside it.
                            keepInside = FrameCropView.isClosed();
                            System.out.println("boolean_value" + keepInside);
                            // applyCrop writes the trimmed cut into Const.photobitmap, which is
                            // the bitmap handed to Mainframes1.mainimg below.
                            applyCrop(keepInside);

                            if (Const.cutok == 1) {
                                Mainframes1.mainimg.setImageBitmap(Const.photobitmap);
                                finish();
                            } else {
                                finish();
                            }

                        } else {
                            Snackbar snackbar = Snackbar.make(rootRelative, "Please Cut it", Snackbar.LENGTH_SHORT);
                            View view = snackbar.getView();
                            TextView textview = view.findViewById(R.id.snackbar_text);
                            textview.setTextColor(Color.WHITE);
                            snackbar.show();
                        }

                    } else {
                        // Automatic mode with a traced path: the mask result is cut by the path in
                        // the same way as in manual mode.
                        if (FrameCropView.points.size() != 0) {
                            rootRelative.setVisibility(View.VISIBLE);
                            if (FrameCropView.points.size() != 0) {
                                keepInside = FrameCropView.isClosed();
                                System.out.println("boolean_value" + keepInside);
                                applyCrop(keepInside); // crop image according to drawing


                                reset.setBackgroundResource(0);
                                cut.setBackgroundResource(0);
                                zoom.setBackgroundResource(0);
                                // finish() only asks for the activity to close, so execution goes
                                // on. The later checks still run, and Mainframes1.cut loses its
                                // background whenever Const.cut is not 1.
                                if (Const.cut == 1) {
                                } else if (Const.cut == 2) {
                                    Mainframes1.cut.setBackgroundResource(0);
                                }
                                finish();
                                if (Const.cut != 1) {
                                    Mainframes1.cut.setBackgroundResource(0);
                                }
                                finish();

                                // With Const.cutok equal to 1, both of Mainframes1's image views
                                // receive the new Const.photobitmap.
                                if (Const.cutok == 1) {
                                    Mainframes1.cut.setBackgroundResource(0);
                                    Mainframes1.mainimg.setImageBitmap(Const.photobitmap);
                                    Mainframes1.mainimg1.setImageBitmap(Const.photobitmap);
                                    finish();
                                } else {
                                    finish();
                                }

                            } else {
                                Snackbar snackbar = Snackbar.make(rootRelative, "Please Cut it", Snackbar.LENGTH_SHORT);
                                View view = snackbar.getView();
                                TextView textview = view.findViewById(R.id.snackbar_text);
                                textview.setTextColor(Color.WHITE);
                                snackbar.show();
                                return;
                            }
                        } else {
                            // Automatic mode with no traced path: Const.photobitmap still holds
                            // the mask set by cutmaskNew, and that result is published as it is.
                            if (Const.cut == 1) {
                            } else if (Const.cut == 2) {
                                Mainframes1.cut.setBackgroundResource(0);
                            }
                            finish();
                            if (Const.cut != 1) {
                                Mainframes1.cut.setBackgroundResource(0);
                            }
                            finish();

                            if (Const.cutok == 1) {
                                Mainframes1.cut.setBackgroundResource(0);
                                Mainframes1.mainimg.setImageBitmap(Const.photobitmap);
                                Mainframes1.mainimg1.setImageBitmap(Const.photobitmap);
                                finish();
                            } else {
                                finish();
                            }
                        }

                    }
                }

            }
        });
    }

    /**
     * Builds the manual editing view from Const.photobitmap, which must be non-null. The crop_it
     * lookup here is the one the other handlers use, so Cut has to run before any of them.
     */
    public void Cut() {
        freecrop = Const.photobitmap;
        width = freecrop.getWidth();
        height = freecrop.getHeight();
        System.out.println("width.height" + freecrop.getWidth() + "ff" + freecrop.getHeight());
        crop_it = findViewById(R.id.crop_it);
        closeView.setOnClickListener(this);
        // Kept hidden while editing. The confirm paths make it visible again.
        rootRelative.setVisibility(View.INVISIBLE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        dis_width = metrics.widthPixels;
        dis_height = metrics.heightPixels;
        float density = getResources().getDisplayMetrics().density;
        // The photo is scaled so its longer side becomes half the longer screen side. On a
        // 1080×2340 screen, a 4000×3000 photo has ratio 1.333 and becomes 1170×877.
        if (dis_width > dis_height) {
            freecrop = getResizedBitmap(freecrop, dis_width);
        } else {
            freecrop = getResizedBitmap(freecrop, dis_height);
        }
        freecropview = new FrameCropView(Framecut.this, freecrop);
        setlayout();

        main1.setVisibility(View.VISIBLE);

    }

    /**
     * Shows a progress bar, starts a timer that advances it, and runs MLCropAsyncTask. When the
     * task completes, the returned skin mask becomes Const.photobitmap and Cut shows it for
     * further tracing.
     */
    @SuppressLint("RestrictedApi")
    public void cutmaskNew() {

        Log.d("smsk", "cutmaskNew");
        final ProgressBar progressBar = findViewById(R.id.crop_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        // Five seconds with one-second ticks gives about five ticks, and the progress is mCount×5,
        // so the first run reaches about 25. Updates stop once the bar has passed 90.
        final CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
            @SuppressLint("RestrictedApi")
            @Override
            public void onTick(long millisUntilFinished) {
                mCount += 1;
                if (progressBar.getProgress() <= 90) {
                    progressBar.setProgress(mCount * 5);
                }
            }


            @Override
            public void onFinish() {
            }
        }.start();
        MLCropAsyncTask mlCropAsyncTask = new MLCropAsyncTask(new MLOnCropTaskCompleted() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onTaskCompleted(Bitmap skinMask, Bitmap hairMask, int imageWidth, int imageHeight) {
                int w = selectedBit.getWidth();
                int h = selectedBit.getHeight();
                int[] objPixels = new int[w * h];
                selectedBit.getPixels(objPixels, 0, w, 0, 0, w, h);

                // A new int array holds only zeros, so maskBitmap2 is a fully transparent w×h
                // bitmap.
                int[] objPixels2 = new int[w * h];
                Bitmap maskBitmap2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                maskBitmap2.setPixels(objPixels2, 0, w, 0, 0, w, h);

                // The result of getMask sets only the size. The next line replaces cutBit with
                // skinMask scaled to that size without filtering.
                cutBit = ImageUtils.getMask(Framecut.this, selectedBit, maskBitmap2, w, h);
                cutBit = Bitmap.createScaledBitmap(skinMask, cutBit.getWidth(), cutBit.getHeight(), false);

                // runOnUiThread runs the block on the main thread, or at once if the callback is
                // already on it. Cut changes views, so this is required.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Palette palette = Palette.from(cutBit).generate();
                        Palette.Swatch dominantSwatch = palette.getDominantSwatch();
                        // When Palette finds no dominant swatch, the toast reports that no person
                        // was found, but the mask is still stored and shown.
                        if (dominantSwatch == null) {
                            Toast.makeText(Framecut.this, getString(R.string.txt_not_detect_human), Toast.LENGTH_SHORT).show();
                        }

                        Const.photobitmap = cutBit;
                        Cut();
                    }
                });


            }
        }, Framecut.this, progressBar);
        // The callback runs later, which is why intauto and selectedBit are set before this call.
        mlCropAsyncTask.execute();


    }

    /**
     * Save dialog. Yes runs the same confirm logic as the done button, No finishes without calling
     * applyCrop, and Cancel only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        // custom dialog
        final Dialog dialog = new Dialog(Framecut.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_home);
        TextView tv = dialog.findViewById(R.id.textView);
        tv.setText("Do you want to save these changes ?");
        tv.setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        setFinishOnTouchOutside(true);
        NeumorphCardView dialogYesButton = dialog.findViewById(R.id.buttonyes);
        NeumorphCardView dialogNoButton = dialog.findViewById(R.id.buttonno);
        NeumorphCardView dialogCancelButton = dialog.findViewById(R.id.buttoncancel);
        dialogYesButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                dialog.cancel();
                if (intauto == 1) {
                    rootRelative.setVisibility(View.VISIBLE);

                    if (FrameCropView.points.size() != 0) {
                        keepInside = FrameCropView.isClosed();
                        System.out.println("boolean_value" + keepInside);
                        applyCrop(keepInside);

                        if (Const.cutok == 1) {
                            Mainframes1.mainimg.setImageBitmap(Const.photobitmap);
                            finish();
                        } else {
                            finish();
                        }

                    } else {

                        Snackbar snackbar = Snackbar.make(rootRelative, "Please Cut it", Snackbar.LENGTH_SHORT);
                        View view = snackbar.getView();
                        TextView textview = view.findViewById(R.id.snackbar_text);
                        textview.setTextColor(Color.WHITE);
                        snackbar.show();
                    }

                } else {
                    if (FrameCropView.points.size() != 0) {
                        rootRelative.setVisibility(View.VISIBLE);
                        if (FrameCropView.points.size() != 0) {
                            keepInside = FrameCropView.isClosed();
                            System.out.println("boolean_value" + keepInside);
                            applyCrop(keepInside); // crop image according to drawing


                            reset.setBackgroundResource(0);
                            cut.setBackgroundResource(0);
                            zoom.setBackgroundResource(0);
                            if (Const.cut == 1) {
                            } else if (Const.cut == 2) {
                                Mainframes1.cut.setBackgroundResource(0);
                            }
                            finish();
                            if (Const.cut != 1) {
                                Mainframes1.cut.setBackgroundResource(0);
                            }
                            finish();

                            if (Const.cutok == 1) {
                                Mainframes1.cut.setBackgroundResource(0);
                                Mainframes1.mainimg.setImageBitmap(Const.photobitmap);
                                Mainframes1.mainimg1.setImageBitmap(Const.photobitmap);
                                finish();
                            } else {
                                finish();
                            }

                        } else {
                            Snackbar snackbar = Snackbar.make(rootRelative, "Please Cut it", Snackbar.LENGTH_SHORT);
                            View view = snackbar.getView();
                            TextView textview = view.findViewById(R.id.snackbar_text);
                            textview.setTextColor(Color.WHITE);
                            snackbar.show();
                            return;
                        }
                    } else {
                        if (Const.cut == 1) {
                        } else if (Const.cut == 2) {
                            Mainframes1.cut.setBackgroundResource(0);
                        }
                        finish();
                        if (Const.cut != 1) {
                            Mainframes1.cut.setBackgroundResource(0);
                        }
                        finish();

                        if (Const.cutok == 1) {
                            Mainframes1.cut.setBackgroundResource(0);
                            Mainframes1.mainimg.setImageBitmap(Const.photobitmap);
                            Mainframes1.mainimg1.setImageBitmap(Const.photobitmap);
                            finish();
                        } else {
                            finish();
                        }
                    }

                }


            }
        });
        dialogNoButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                finish();

            }
        });
        dialogCancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        dialog.show();
        // This runs as soon as the dialog appears, before any choice is made, so Mainframes1.cut
        // loses its background even when the user cancels.
        if (Const.cut != 1) {
            Mainframes1.cut.setBackgroundResource(0);
        }

    }

    /**
     * Scales so the longer side of the bitmap becomes half of longSide, keeping the aspect ratio.
     * A 4000×3000 bitmap with longSide 2400 gives a ratio of 1.333, so it becomes 1200×900. At
     * 3000×4000 it becomes 900×1200. A square bitmap takes the else branch, and the sizes are
     * truncated to int.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, int longSide) {
        float bitmapRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        System.out.println("bitmapRatio" + bitmapRatio);
        float width;
        float height;
        if (bitmapRatio > 1) {
            width = longSide / 2.0f;
            height = (int) (width / bitmapRatio);
        } else {
            height = longSide / 2.0f;
            width = (int) (height * bitmapRatio);

        }
        System.out.println("bitmawdh" + width);
        System.out.println("bitmhgtt" + height);


        // An odd longSide gives a half pixel. For example, 2341 gives a width of 1170.5, which the
        // cast here turns into 1170.
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
        return bitmap;
    }

    /**
     * Both branches recreate the activity, so any configuration change that reaches this callback
     * rebuilds the screen through onCreate from faceBitmap.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recreate();
            Log.e("On Config Change", "LANDSCAPE");
        } else {
            recreate();
            Log.e("On Config Change", "PORTRAIT");
        }

    }

    /**
     * Builds a chooser from every activity that accepts ACTION_GET_CONTENT for images, with one
     * explicit intent per activity. DocumentsActivity becomes the main target if it is present,
     * otherwise the last match does, and the rest go in as initial intents. With no match, get(-1)
     * throws IndexOutOfBoundsException.
     */
    public Intent getPickImageChooserIntentgallery() {
        Uri outputFileUri = getCaptureImageOutputUri();

        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();

        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        List<ResolveInfo> listGallery = packageManager.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo res : listGallery) {
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            allIntents.add(intent);
        }
        // With handlers A, B and DocumentsActivity, the main target is DocumentsActivity and A and
        // B are offered beside it. Without DocumentsActivity, the main target is B and A is the
        // only extra.
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        for (Intent intent : allIntents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        allIntents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select Source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));
        return chooserIntent;
    }

    /**
     * Same chooser construction for camera-capture activities. Each intent carries EXTRA_OUTPUT
     * pointing at the cache file, so the photo is written there instead of being returned in the
     * result.
     */
    public Intent getPickImageChooserIntent() {
        Uri outputFileUri = getCaptureImageOutputUri();
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (outputFileUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            }
            allIntents.add(intent);
        }
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        for (Intent intent : allIntents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent;
                break;
            }
        }
        allIntents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select Source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));
        return chooserIntent;
    }

    /**
     * Returns null when getExternalCacheDir has no directory, for example when external storage is
     * unavailable. The file name is used as written, leading space included.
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
     * Passes every result to the superclass. No request code is acted on here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The default is to treat the result as a camera capture. Only when the result has a data URI
     * and its action is not ACTION_IMAGE_CAPTURE is that URI returned. A gallery result with a
     * content URI and a null action therefore returns the URI, while a null intent returns the
     * cache file.
     */
    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }


    /**
     * Draws the traced path as an alpha mask, composites freecrop through it, trims the
     * transparent border, and stores the result in both cutbitmap and Const.photobitmap.
     */
    @SuppressWarnings("ConstantConditions")
    public void applyCrop(boolean keepinside) {
        System.out.println("ImageCrop=-=-=-=-=-");
        int dispWidth = dis_width;
        int dispHeight = dis_height;

        Bitmap outputBMP = Bitmap.createBitmap(dispWidth, dispHeight,
                freecrop.getConfig());
        Canvas canvas = new Canvas(outputBMP);

        Paint paint = new Paint();
        // The blur feathers the mask edge over a radius of 60 pixels, so the cut fades out instead
        // of ending hard.
        paint.setMaskFilter(new BlurMaskFilter(60, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);

        Path path = new Path();

        for (int i = 0; i < FrameCropView.points.size(); i++) {
            path.lineTo(FrameCropView.points.get(i).x, FrameCropView.points.get(i).y);
        }
        System.out.println("points" + FrameCropView.points.size());
        // Order matters: the path must already be in the destination, because the transfer mode
        // set next only acts on the bitmap draw. SRC_IN keeps photo pixels where the mask has
        // alpha, and SRC_OUT keeps them where it has none.
        canvas.drawPath(path, paint);
        if (keepinside == true) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        // Drawn at the origin, and setlayout sized crop_it to freecrop, so path points in
        // crop-view coordinates match the bitmap's pixels.
        canvas.drawBitmap(freecrop, 0, 0, paint);
        // Returns null when nothing opaque remains, and Const.photobitmap then becomes null.
        cutbitmap = CropBitmapTransparency(outputBMP);
        Const.photobitmap = cutbitmap;

    }

    /**
     * Scans every pixel with getPixel for alpha above zero and returns the tightest bounding box.
     * If opaque pixels exist only at (10,20) and (30,25), the result is a 21×6 bitmap taken from
     * (10,20).
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // The minimums start at the size and the maximums at -1, so a bitmap without an opaque
        // pixel keeps max below min.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Sets the static rotatevalue flag and returns freecrop rotated and then scaled by 1.5.
     * setRotate resets the matrix, so the translation before it does not remain. A 90° turn of
     * 1170×877 gives about 1316×1755.
     */
    public Bitmap rotateset(Bitmap image, float rotation) {
        rotatevalue = true;
        Matrix matrix = new Matrix();

        matrix.postTranslate(-freecrop.getWidth() / 2, -image.getHeight() / 2);
        matrix.setRotate(rotation);
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(freecrop, 0, 0, freecrop.getWidth(), freecrop.getHeight(), matrix, true);
    }

    /**
     * Keeps the aspect ratio and truncates the width. An 800×600 input with height 300 has factor
     * 0.5 and becomes 400×300.
     */
    public static Bitmap scaleToFitHeight(Bitmap input, int height) {
        float factor = height / (float) input.getHeight();
        return Bitmap.createScaledBitmap(input, (int) (input.getWidth() * factor), height, true);
    }

    /**
     * Sizes crop_it exactly to freecrop, then adds a new FrameCropView and stores it in
     * freecropview. crop_it must already be set by Cut, and callers empty crop_it before calling
     * this.
     */
    private void setlayout() {
        RelativeLayout.LayoutParams framecrop = (RelativeLayout.LayoutParams) crop_it.getLayoutParams();
        framecrop.height = freecrop.getHeight();
        framecrop.width = freecrop.getWidth();
        crop_it.setLayoutParams(framecrop);
        freecropview = new FrameCropView(Framecut.this, freecrop);
        crop_it.addView(freecropview);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only closeView is given this listener, in Cut, and a click hides it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeView:
                closeView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Decodes only the bounds. Returns 2 when the image is taller than wide, for example
     * 3000×4000, and 1 otherwise, including when decoding fails and the bounds stay -1 or an
     * exception is caught.
     */
    private int getOrientation(Uri imageUri) {
        int w = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(new File(imageUri.getPath()).getAbsolutePath(), options);
            if (options.outHeight > options.outWidth) {
                w = 2;
            }
        } catch (Exception e) {
        }
        return w;
    }

    /**
     * True only when both storage read and camera are granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(Framecut.this, READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(Framecut.this, CAMERA);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for both permissions together under request code 112.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(Framecut.this, new String[]{READ_EXTERNAL_STORAGE, CAMERA}, REQUEST_PERMISSIONS);
    }


    /**
     * Clearing the bundle after super discards the saved view state, so a recreated screen starts
     * fresh from faceBitmap.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }


    /**
     * Asks the runtime to run finalizers and collect garbage. Both calls are only hints that the
     * runtime may ignore.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

    }

    /**
     * Uses the physical horizontal dpi divided by 160 rather than the density bucket. At an xdpi
     * of 420, 10 dp gives round(26.25) = 26 px.
     */
    private int convertDpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }


}
