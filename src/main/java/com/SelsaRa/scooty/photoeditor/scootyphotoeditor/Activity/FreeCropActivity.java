/*
 * Lets the user trace a free-hand outline over an image and turns it into a soft-edged cutout,
 * then hands a snapshot of the result to ImageEditActivity. onCreate loads the bitmap named by the
 * "path" extra, fits it to the screen and installs a FreeCropView sized to it. Rotate and Reset
 * rebuild that view from sourceBitmap, which drops any traced points. Done masks sourceBitmap with
 * the traced path and then saves, either at once or when the Done ad closes. SaveTask puts a
 * capture of rootLayout into SharedData.selectedBitmap and opens the editor. Each ad field is
 * recreated and reloaded right after its tap, so a tap shows the ad that was loading before it.
 */
package com.SelsaRa.scooty.photoeditor.scootyphotoeditor.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.R;
import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.subfile.FreeCropView;

import unnamed.AdEventListener;
import unnamed.AdLoadRequest;
import unnamed.BitmapLoader;
import unnamed.FullScreenAd;
import unnamed.SharedData;

public class FreeCropActivity extends AppCompatActivity implements View.OnClickListener {

    Bitmap transparentBitmap;
    ImageView backView;
    /**
     * Working bitmap: the screen-fitted copy made in onCreate, replaced by each rotation; the crop
     * view and the mask both draw it, and its pixel size sets the crop container's size.
     */
    private Bitmap sourceBitmap;
    private FreeCropView cropView;
    private RelativeLayout cropLayout;
    private ImageView resetIcon, rotateIcon, closeImage, resultView;
    private TextView resetText, rotateText;
    private LinearLayout resetLayout, rotateLayout;
    /**
     * The image as loaded, before fitting; sourceBitmap starts as this same object until the
     * scaling step replaces it.
     */
    private Bitmap loadedBitmap;
    /**
     * Fitted size worked out in onCreate; rotation does not update these, so they describe the
     * unrotated image.
     */
    private int imageWidth, imageHeight;
    private RelativeLayout closeLayout, rootLayout;
    private ImageView doneButton;
    private ProgressDialog progressDialog;
    /**
     * Display size in pixels, used for the fitting limits and as the size of the mask output
     * bitmap.
     */
    private int screenWidth, screenHeight;
    /**
     * Set to 90 on every Rotate tap and applied to the current bitmap, so taps add up a quarter
     * turn each.
     */
    int rotationAngle = 0;
    private FullScreenAd doneAd;
    private FullScreenAd resetAd;

    /**
     * Builds a new, filtered bitmap through a rotation matrix; at 90 degrees width and height
     * swap, so 600x400 becomes 400x600.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Draws the view as it is now onto a new ARGB_8888 bitmap of the view's size; the view must
     * already be laid out, since createBitmap rejects a zero width or height.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void initViews() {
        cropLayout = (RelativeLayout) findViewById(R.id.crop_it);
        resetLayout = (LinearLayout) findViewById(R.id.reset);
        resetLayout.setOnClickListener(this);
        doneButton = (ImageView) findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        backView = (ImageView) findViewById(R.id.iv_Back);
        backView.setOnClickListener(this);
        closeLayout = (RelativeLayout) findViewById(R.id.closeView);
        closeLayout.setOnClickListener(this);
        closeImage = (ImageView) findViewById(R.id.CloseView);
        resultView = (ImageView) findViewById(R.id.our_image);
        rotateLayout = (LinearLayout) findViewById(R.id.rotate);
        rotateLayout.setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);
        // Kept hidden until the first Done tap; this is the region that SaveTask captures.
        rootLayout.setVisibility(View.INVISIBLE);
        resetText = (TextView) findViewById(R.id.tv_reset);
        resetIcon = (ImageView) findViewById(R.id.iv_reset);
        rotateText = (TextView) findViewById(R.id.tv_rotate);
        rotateIcon = (ImageView) findViewById(R.id.iv_rotate);
        resetIconColors();
    }

    /**
     * Puts both tool buttons back to white, so callers can then tint only the active one with
     * custom_main.
     */
    private void resetIconColors() {
        resetIcon.setColorFilter(getResources().getColor(R.color.white));
        resetText.setTextColor(getResources().getColor(R.color.white));
        rotateIcon.setColorFilter(getResources().getColor(R.color.white));
        rotateText.setTextColor(getResources().getColor(R.color.white));
    }

    private void saveWithDialog() {
        progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
        // The Handler is created on the main thread, so the save runs there; the 100 ms delay
        // hands control back to the main loop first, letting the dialog draw before the capture
        // takes over the thread.
        new Handler().postDelayed(new SaveTask(), 100);
    }

    /**
     * The crop container is sized to the bitmap so that the touch points collected by the crop
     * view match the bitmap's pixel coordinates. The new crop view replaces the old one.
     */
    private void setupCropView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropLayout
                .getLayoutParams();
        layoutParams.height = sourceBitmap.getHeight();
        layoutParams.width = sourceBitmap.getWidth();
        cropLayout.setLayoutParams(layoutParams);
        cropLayout.removeView(cropView);
        cropView = new FreeCropView(this, sourceBitmap);
        cropLayout.addView(cropView);
    }

    /**
     * Saving runs either now or from onAdClosed of the Done ad, so exactly one path leads to
     * SaveTask per tap.
     */
    private void showDoneAdThenSave() {
        if (doneAd != null && doneAd.isLoaded()) {
            doneAd.show();
        } else {
            saveWithDialog();
        }
    }

    private void loadDoneAd() {
        AdLoadRequest adRequest = new AdLoadRequest.Builder()
                .setAgent("android_studio:ad_template").build();
        // The listener's load callbacks are empty, so readiness is checked only through isLoaded
        // at tap time.
        doneAd.loadAd(adRequest);
    }

    private FullScreenAd createDoneAd() {
        FullScreenAd ad = new FullScreenAd(this);
        ad.setAdUnitId(getString(R.string.interstitial_full_screen));
        ad.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // Proceed with save
                saveWithDialog();
            }
        });
        return ad;
    }

    /**
     * As with Done, the reset happens either now or after the Reset ad is closed, never both.
     */
    private void resetCrop() {
        if (resetAd != null && resetAd.isLoaded()) {
            resetAd.show();
        } else {
            resetIconColors();
            resetIcon.setColorFilter(getResources().getColor(R.color.custom_main));
            resetText.setTextColor(getResources().getColor(R.color.custom_main));
            resultView.setImageBitmap(null);
            setupCropView();
        }
    }

    private void loadResetAd() {
        AdLoadRequest adRequest = new AdLoadRequest.Builder()
                .setAgent("android_studio:ad_template").build();
        resetAd.loadAd(adRequest);
    }

    private FullScreenAd createResetAd() {
        FullScreenAd ad = new FullScreenAd(this);
        ad.setAdUnitId(getString(R.string.interstitial_full_screen));
        ad.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            // Repeats the direct-reset steps from resetCrop, so both paths leave the same state:
            // Reset tinted, result cleared, crop view rebuilt.
            @Override
            public void onAdClosed() {
                // Proceed with reset
                resetIconColors();
                resetIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                resetText.setTextColor(getResources().getColor(R.color.custom_main));
                resultView.setImageBitmap(null);
                setupCropView();
            }
        });
        return ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);
        // Initialize the Done ad (shown when Done is clicked)
        doneAd = createDoneAd();
        loadDoneAd();

        // Initialize the Reset ad (shown when Reset is clicked)
        resetAd = createResetAd();
        loadResetAd();

        // The crop works in the pixels of this bitmap; it must not be null, because its size is
        // read right away.
        loadedBitmap = BitmapLoader.getInstance().loadBitmap(getIntent().getStringExtra("path"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        transparentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.trans, options);
        transparentBitmap = Bitmap.createScaledBitmap(transparentBitmap, loadedBitmap.getWidth(), loadedBitmap.getHeight(), true);
        sourceBitmap = loadedBitmap;
        initViews();
        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        float scale = getResources().getDisplayMetrics().density;
        // The width margin is the density truncated to whole pixels, so density 2.75 leaves 2 px;
        // the height margin is 60 dp, so density 3 leaves 180 px.
        int reducedWidth = (int) scale;
        int reducedHeight = (int) (scale * 60);
        int adjustedWidth = screenWidth - reducedWidth;
        int adjustedHeight = screenHeight - reducedHeight;
        // The branch is entered when either side reaches its limit, but the loop uses a strict
        // test, so an image exactly at a limit is rescaled to its own size. Each pass cuts both
        // sides by 10% and truncates; with limits 1077x1740, a 2000x1000 image ends at 1062x531
        // after six passes.
        if (imageWidth >= adjustedWidth || imageHeight >= adjustedHeight) {
            while (imageWidth > adjustedWidth || imageHeight > adjustedHeight) {
                imageWidth = (int) (imageWidth * 0.9);
                imageHeight = (int) (imageHeight * 0.9);
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        } else {
            // A smaller image grows by 10%, and by at least one pixel, while it is still 20 px
            // short of the width and under the height. The last step can overshoot a limit by up
            // to 10%, since the check comes before the growth.
            while (imageWidth < adjustedWidth - 20 &&
                    imageHeight < adjustedHeight) {
                // The plus-one floor keeps tiny images growing: width 5 times 1.1 truncates back
                // to 5, so it becomes 6. With limits 1077x1740, a 300x200 image takes 14 passes
                // and ends at 1128x751.
                imageWidth = Math.max(imageWidth + 1, (int) (imageWidth * 1.1));
                imageHeight = Math.max(imageHeight + 1, (int) (imageHeight * 1.1));
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        }
        setupCropView();

    }

    /**
     * Paint's default opaque colour fills the traced path onto a transparent screen-sized bitmap,
     * blurred 40 px at its edge; only that alpha matters. sourceBitmap is then drawn at the origin
     * with SRC_IN, keeping the image inside the path, or SRC_OUT, keeping it outside. The result
     * is screen-sized with the image in its top-left corner.
     */
    public void applyCropMask(boolean isInside) {
        System.out.println("ImageCrop=-=-=-=-=-");
        Bitmap output = Bitmap.createBitmap(screenWidth,
                screenHeight, sourceBitmap.getConfig());
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        BlurMaskFilter filter = new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);
        paint.setAntiAlias(true);
        // The path starts at the first touched point and follows the rest.
        Path path = new Path();
        for (int i = 0; i < cropView.points.size(); i++) {
            if (i == 0) {
                path.moveTo(cropView.points.get(i).x, cropView.points.get(i).y);
            }
            path.lineTo(cropView.points.get(i).x, cropView.points.get(i).y);
        }
        System.out.println("points" + cropView.points.size());
        canvas.drawPath(path, paint);
        if (isInside) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        resultView.setImageBitmap(output);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.done: {
                resetIconColors();
                // The root is made visible before the empty check, so even a tap with no outline
                // reveals it.
                rootLayout.setVisibility(View.VISIBLE);
                // With no traced points there is no mask, no ad and no save, only the prompt.
                if (cropView.points.size() == 0) {
                    Snackbar snackbar = Snackbar
                            .make(rootLayout, "Please Crop it", Snackbar.LENGTH_SHORT);
                    // snackbar_text is the message view's id inside a support-library Snackbar.
                    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                    return;
                }

                boolean isInside = cropView.isCropInside();
                System.out.println("boolean_value" + isInside);
                applyCropMask(isInside);

                // The ad is replaced right after show; the shown ad keeps its own listener, so its
                // close still triggers the save while the new one loads for the next tap.
                showDoneAdThenSave();
                doneAd = createDoneAd();
                loadDoneAd();
                break;
            }
            case R.id.iv_Back:
                onBackPressed();
                break;
            // Rotates the already fitted bitmap and rebuilds the crop view, which resizes the
            // container to the swapped sides and throws away any traced outline.
            case R.id.rotate:
                resetIconColors();
                rotateIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                rotateText.setTextColor(getResources().getColor(R.color.custom_main));
                rotationAngle = 90;
                sourceBitmap = rotateBitmap(sourceBitmap, rotationAngle);
                resultView.setImageBitmap(null);
                setupCropView();
                break;
            case R.id.reset: {
                // As with Done, the Reset ad field is replaced just after it may have been shown;
                // the shown ad still resets on close.
                resetCrop();
                resetAd = createResetAd();
                loadResetAd();
                break;
            }
            case R.id.closeView: {
                // Hides the close panel for the rest of this activity; nothing here shows it
                // again.
                closeLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Must run only after saveWithDialog, since it dismisses the dialog that call created. It
     * captures rootLayout, with the masked result in it, then clears the result and rebuilds the
     * crop view so the screen is fresh on return.
     */
    class SaveTask implements Runnable {
        @Override
        public void run() {
            SharedData.selectedBitmap = captureView(rootLayout);
            startActivity(new Intent(FreeCropActivity.this, ImageEditActivity.class));
            // Clearing happens after the capture and after startActivity, so the snapshot already
            // holds the cutout.
            resultView.setImageBitmap(null);
            setupCropView();
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
