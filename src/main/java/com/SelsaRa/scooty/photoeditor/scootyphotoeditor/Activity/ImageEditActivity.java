/*
 * Lets the user compose a picture from the photo in SharedData.selectedBitmap. The photo is scaled
 * into an ImageView that can be dragged and zoomed, a bike image can be placed and moved over it,
 * and the backdrop can be a preset drawable, a picked color or a gallery image. Tool buttons in
 * onClick switch which bottom panel is shown and tint their own icon and label. Four of them
 * (color, bike, erase, save) first show a full-screen ad and run their action when it closes, or
 * at once when none is loaded, then create and load a fresh ad. Save captures the whole root
 * layout, writes it as a JPEG and opens Image_Edit_Screen. State reaches other screens through
 * SharedData fields and the public static sourceBitmap, viewWidth and viewHeight.
 */
package com.SelsaRa.scooty.photoeditor.scootyphotoeditor.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.R;
import com.flask.colorpicker.ColorPickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AdEventListener;
import unnamed.AdLoadRequest;
import unnamed.ColorConfirmListener;
import unnamed.ColorDialogBuilder;
import unnamed.ColorSelectionListener;
import unnamed.FullScreenAd;
import unnamed.MultiTouchListener;
import unnamed.SharedData;
import unnamed.ZoomTouchListener;

/**
 * One onClick serves every view that registers this activity as its listener. SetBackground and
 * setbike are separate public handlers that each take the tapped View and switch on its id.
 */
public class ImageEditActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Photo the canvas is rebuilt from, on create and after returning from the eraser. It is
     * public static, so other screens can reach it without an intent.
     */
    public static Bitmap sourceBitmap;
    /**
     * Size used by renderSourceBitmap. onCreate sets it to the source bitmap size, and every
     * captureView call overwrites it with the captured view's size.
     */
    public static int viewHeight;
    public static int viewWidth;

    RelativeLayout bikeThumpLayout;
    RadioGroup radioGroup;
    RadioButton photoRadioButton;
    RadioButton bikeRadioButton;
    RelativeLayout radioBarLayout;
    LinearLayout toolsLayout;


    private ImageView backgroundImage;
    /**
     * Stream opened on the gallery pick and held in a field until BitmapFactory decodes it in the
     * same onActivityResult call.
     */
    private InputStream inputStream;
    private RelativeLayout rootLayout;
    private RelativeLayout zoomPanLayout;
    private LinearLayout backgroundsLayout;
    private LinearLayout colorsLayout;
    private LinearLayout bikeButtonLayout;
    private LinearLayout backgroundButtonLayout;
    private LinearLayout colorButtonLayout;
    private RelativeLayout bottomItemLayout;
    private ImageView bikeImage;
    private ImageView closeIcon;
    private ImageView backButton;
    private ImageView saveButton;
    private LinearLayout eraserLayout;
    private LinearLayout flipLayout;
    private ImageView editImage;
    /**
     * Kept as the horizontal mirror of mainBitmap: it is built by flipping mainBitmap, and the
     * flip tool flips both, so the pair stays mirrored.
     */
    private Bitmap previewBitmap;
    /**
     * Bitmap actually shown in editImage; the flip tool replaces it and an eraser return rebuilds
     * it.
     */
    private Bitmap mainBitmap;
    /**
     * Display size in pixels, read once in onCreate and used to fit a gallery background.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Gates saving. Only setbike sets it to true, and nothing in this class sets it back to false.
     */
    private Boolean bikeSelected = false;
    private ImageView bgIcon;
    private TextView bgLabel;
    private ImageView bikeIcon;
    private TextView bikeLabel;
    private ImageView flipIcon;
    private TextView flipLabel;
    private ImageView eraseIcon;
    private TextView eraseLabel;
    private ImageView colorIcon;
    private ImageView saveIcon;
    private TextView saveLabel;

    /**
     * Each ad field is replaced with a new, unloaded ad right after it is shown, so a loaded ad is
     * used at most once.
     */
    private FullScreenAd eraseAd;
    private FullScreenAd bikeAd;
    private FullScreenAd colorAd;
    private FullScreenAd saveAd;

    /**
     * Starting color for the picker; as an Android color int, -1 is opaque white. The OK handler
     * does not update it, so the picker reopens at white each time.
     */
    private int initialColor = -1;

    /**
     * Mirrors left to right: preScale(-1, 1) negates x, and createBitmap applies the matrix to the
     * full source rectangle, so a 900x720 input gives a 900x720 mirrored output.
     */
    private Bitmap flipBitmap(Bitmap source) {
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        Bitmap dst = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, false);
        // Density 160 marks the bitmap as unscaled mdpi, so later drawing treats its pixels at
        // their stored size.
        dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return dst;
    }

    /**
     * Renders a laid-out view and all its children into a new ARGB_8888 bitmap the size of the
     * view. A view with zero width or height makes createBitmap throw, so this only works after
     * layout.
     */
    private Bitmap captureView(View view) {
        // Side effect: the next renderSourceBitmap call (after an eraser return) sizes the photo
        // from this view, not from the source.
        viewWidth = view.getWidth();
        viewHeight = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A new MultiTouchListener replaces any previous one on each call. Flip and eraser results
     * therefore come back with editImage as the touch target, whatever radio button is checked.
     */
    private void showEditImage() {
        editImage.setImageBitmap(mainBitmap);
        editImage.setOnTouchListener(new MultiTouchListener());
    }

    /**
     * Reads the static sourceBitmap, viewWidth and viewHeight, so onCreate sets all three before
     * the first call.
     */
    private Bitmap renderSourceBitmap() {
        System.out.println();
        // The source is drawn into a canvas of 90% by 90% of viewWidth/viewHeight, which it fills.
        // For a 1000x800 source the canvas is 900x720.
        Bitmap bitmap = Bitmap.createBitmap((int) (viewWidth * 0.9), (int) (viewHeight * 0.9), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(sourceBitmap, null, new Rect(0, 0, (int) (viewWidth * 0.9), (int) (viewHeight * 0.9)), new Paint());
        return bitmap;
    }

    /**
     * Writes the bitmap into a folder named by SharedData.folderName under the external storage
     * root, then asks the media scanner to index the new file.
     */
    private void saveBitmapToStorage(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File externalDir = Environment.getExternalStorageDirectory();
        File dir = new File(externalDir.getAbsolutePath() + "/" + SharedData.folderName);
        // The mkdirs result is not checked; if the folder cannot be made, the stream open below
        // throws and is caught.
        dir.mkdirs();
        // The name has second resolution. Two saves in the same second open the same file name,
        // and the later write replaces the earlier one.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File outputFile = new File(dir, fileName);

        String cacheUri = "file://" + externalDir.getAbsolutePath() + "/" + SharedData.folderName + "/" + fileName;
        // Set before the write is attempted, so the path is recorded even when compressing or
        // writing throws.
        SharedData.savedImagePath = externalDir.getAbsolutePath() + "/" + SharedData.folderName + "/" + fileName;
        Log.d("cache uri=", cacheUri);
        try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            // Quality 100 is the highest JPEG setting. JPEG has no alpha channel, so transparent
            // pixels lose their transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // The broadcast only happens after a successful write, because any exception jumps
            // straight to the catch.
            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse(cacheUri));
            sendBroadcast(scanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds every view and registers this activity as click listener for the tool buttons,
     * background image, close icon, save and back buttons. It starts with the bike tab highlighted
     * and the nt10 backdrop.
     */
    private void initViews() {
        // Must run first: the lines below tint bikeLabel and bikeIcon, which stay null until this
        // binds them.
        initLabelViews();

        radioBarLayout = (RelativeLayout) findViewById(R.id.radiobar);
        radioGroup = (RadioGroup) findViewById(R.id.myradiogrup);
        photoRadioButton = (RadioButton) findViewById(R.id.photoradio);
        bikeRadioButton = (RadioButton) findViewById(R.id.carradio);
        bikeThumpLayout = (RelativeLayout) findViewById(R.id.bike_thump);
        toolsLayout = (LinearLayout) findViewById(R.id.ll);
        bikeImage = (ImageView) findViewById(R.id.image_bike);
        closeIcon = (ImageView) findViewById(R.id.close_zoom_pan);
        closeIcon.setOnClickListener(this);
        backgroundImage = (ImageView) findViewById(R.id.background);
        backgroundImage.setImageResource(R.drawable.nt10);
        backgroundImage.setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);
        zoomPanLayout = (RelativeLayout) findViewById(R.id.ZoomPan_Layout);
        // Pinch and drag on this container go to ZoomTouchListener, separate from the per-image
        // MultiTouchListeners.
        zoomPanLayout.setOnTouchListener(new ZoomTouchListener());
        backgroundsLayout = (LinearLayout) findViewById(R.id.backgrounds);
        colorsLayout = (LinearLayout) findViewById(R.id.colors);
        eraserLayout = (LinearLayout) findViewById(R.id.eraser);
        eraserLayout.setOnClickListener(this);
        flipLayout = (LinearLayout) findViewById(R.id.flip);
        flipLayout.setOnClickListener(this);
        bottomItemLayout = (RelativeLayout) findViewById(R.id.bottomitem);
        backgroundButtonLayout = (LinearLayout) findViewById(R.id.backgrond_button);
        backgroundButtonLayout.setOnClickListener(this);
        colorButtonLayout = (LinearLayout) findViewById(R.id.color_button);
        colorButtonLayout.setOnClickListener(this);
        bikeButtonLayout = (LinearLayout) findViewById(R.id.Bike);
        bikeButtonLayout.setOnClickListener(this);
        bikeLabel.setTextColor(getResources().getColor(R.color.custom_main));
        bikeIcon.setColorFilter(getResources().getColor(R.color.custom_main));
        saveButton = (ImageView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        // The radio group decides whether the photo or the bike receives drag gestures.
        radioGroup.setOnCheckedChangeListener(new RadioCheckListener());

        editImage = (ImageView) findViewById(R.id.imagef1_1);
        backButton = (ImageView) findViewById(R.id.iv_Back);
        backButton.setOnClickListener(this);
    }


    /**
     * Binds the tab icons and labels that resetIconColors and the tool handlers tint.
     */
    private void initLabelViews() {
        bgIcon = (ImageView) findViewById(R.id.iv_bg);
        bgLabel = (TextView) findViewById(R.id.ttbg);
        bikeIcon = (ImageView) findViewById(R.id.iv_bike);
        bikeLabel = (TextView) findViewById(R.id.tvbike);
        flipIcon = (ImageView) findViewById(R.id.iv_flip);
        flipLabel = (TextView) findViewById(R.id.ttflip);
        eraseIcon = (ImageView) findViewById(R.id.iv_erase);
        eraseLabel = (TextView) findViewById(R.id.tterase);
        saveIcon = (ImageView) findViewById(R.id.iv_save);
        colorIcon = (ImageView) findViewById(R.id.iv_color);
        saveLabel = (TextView) findViewById(R.id.ttsave);
    }


    /**
     * Turns every tab white before a handler tints the chosen one with custom_main.
     */
    private void resetIconColors() {
        bgIcon.setColorFilter(getResources().getColor(R.color.white));
        bgLabel.setTextColor(getResources().getColor(R.color.white));
        bikeIcon.setColorFilter(getResources().getColor(R.color.white));
        bikeLabel.setTextColor(getResources().getColor(R.color.white));
        flipIcon.setColorFilter(getResources().getColor(R.color.white));
        flipLabel.setTextColor(getResources().getColor(R.color.white));
        eraseIcon.setColorFilter(getResources().getColor(R.color.white));
        eraseLabel.setTextColor(getResources().getColor(R.color.white));
        // The color tab is highlighted through colorIcon together with saveLabel, so those two are
        // reset here; saveIcon is not touched.
        colorIcon.setColorFilter(getResources().getColor(R.color.white));
        saveLabel.setTextColor(getResources().getColor(R.color.white));

    }


    /**
     * The capture is stored in SharedData.resultBitmap before the write and before the next screen
     * starts, so the field already holds the finished image when Image_Edit_Screen is launched.
     */
    private void saveAndOpenScreen() {
        SharedData.resultBitmap = captureView(rootLayout);
        saveBitmapToStorage(SharedData.resultBitmap);
        startActivity(new Intent(this, Image_Edit_Screen.class));
    }

    /**
     * Opens a flower-style color wheel seeded with initialColor. Only the OK listener changes
     * anything, by turning the backdrop into that color.
     */
    private void showColorPicker() {
        ColorDialogBuilder.with(this)
                .initialColor(initialColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorChangedListener(new ColorChangeListener())
                .setPositiveButton("ok", new ColorOkListener())
                .setNegativeButton("cancel", new CancelClickListener())
                .enableColorEdit(true)
                .setAccentColor(getResources().getColor(R.color.colorPrimary))
                .build()
                .show();
    }

    /**
     * Ad for the eraser tool. Closing it starts EraseActivity with request code 1, the code
     * onActivityResult uses to rebuild the photo.
     */
    private FullScreenAd createEraseAd() {
        FullScreenAd ad = new FullScreenAd(this);
        ad.setAdUnitId(getString(R.string.interstitial_full_screen2));
        ad.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            // onAdFailedToLoad does nothing, so a failed ad just stays unloaded and showEraseAd
            // takes its fallback path.
            @Override
            public void onAdClosed() {
                startActivityForResult(new Intent(ImageEditActivity.this, EraseActivity.class), 1);
            }
        });
        return ad;
    }

    /**
     * The erase action runs either here or in the ad's onAdClosed, never both for one tap. Changes
     * to it must be made in both places.
     */
    private void showEraseAd() {
        if (eraseAd != null && eraseAd.isLoaded()) {
            eraseAd.show();
        } else {
            startActivityForResult(new Intent(this, EraseActivity.class), 1);
        }
    }

    /**
     * Needs eraseAd already assigned, since it calls loadAd on the field.
     */
    private void loadEraseAd() {
        AdLoadRequest adRequest = new AdLoadRequest.Builder()
                .setAgent("android_studio:ad_template").build();
        eraseAd.loadAd(adRequest);
    }


    /**
     * Ad for the bike tab. Its close handler hides the backdrop and color panels, highlights the
     * bike tab and shows the bike thumbnails and tool row.
     */
    private FullScreenAd createBikeAd() {
        FullScreenAd ad = new FullScreenAd(this);
        ad.setAdUnitId(getString(R.string.interstitial_full_screen2));
        ad.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                backgroundsLayout.setVisibility(View.GONE);
                colorsLayout.setVisibility(View.GONE);
                resetIconColors();
                bikeLabel.setTextColor(getResources().getColor(R.color.custom_main));
                bikeIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                bikeThumpLayout.setVisibility(View.VISIBLE);
                toolsLayout.setVisibility(View.VISIBLE);
            }
        });
        return ad;
    }

    /**
     * The fallback branch repeats the ad's close handler line for line, so the bike tab looks the
     * same with or without an ad.
     */
    private void showBikeAd() {
        if (bikeAd != null && bikeAd.isLoaded()) {
            bikeAd.show();
        } else {
            backgroundsLayout.setVisibility(View.GONE);
            colorsLayout.setVisibility(View.GONE);
            resetIconColors();
            bikeLabel.setTextColor(getResources().getColor(R.color.custom_main));
            bikeIcon.setColorFilter(getResources().getColor(R.color.custom_main));
            bikeThumpLayout.setVisibility(View.VISIBLE);
            toolsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadBikeAd() {
        AdLoadRequest adRequest = new AdLoadRequest.Builder()
                .setAgent("android_studio:ad_template").build();
        bikeAd.loadAd(adRequest);
    }


    /**
     * Ad for the color tab. On close it hides the tool row and bike thumbnails and toggles the
     * color panel.
     */
    private FullScreenAd createColorAd() {
        FullScreenAd ad = new FullScreenAd(this);
        ad.setAdUnitId(getString(R.string.interstitial_full_screen2));
        ad.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                toolsLayout.setVisibility(View.GONE);
                bikeThumpLayout.setVisibility(View.GONE);
                resetIconColors();
                colorIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                saveLabel.setTextColor(getResources().getColor(R.color.custom_main));
                // Toggle: a hidden panel (GONE or INVISIBLE) becomes visible and the backdrop
                // panel is hidden; a visible one becomes INVISIBLE, keeping its layout space.
                if (colorsLayout.getVisibility() == View.GONE || colorsLayout.getVisibility() == View.INVISIBLE) {
                    colorsLayout.setVisibility(View.VISIBLE);
                    backgroundsLayout.setVisibility(View.GONE);
                    slideAnimation.setDuration(500);
                    slideAnimation.setFillAfter(true);
                } else {
                    colorsLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        return ad;
    }

    /**
     * Same toggle as the ad close handler, run directly when no color ad is loaded.
     */
    private void showColorAd() {
        if (colorAd != null && colorAd.isLoaded()) {
            colorAd.show();
        } else {
            toolsLayout.setVisibility(View.GONE);
            bikeThumpLayout.setVisibility(View.GONE);
            resetIconColors();
            colorIcon.setColorFilter(getResources().getColor(R.color.custom_main));
            saveLabel.setTextColor(getResources().getColor(R.color.custom_main));
            if (colorsLayout.getVisibility() == View.GONE || colorsLayout.getVisibility() == View.INVISIBLE) {
                colorsLayout.setVisibility(View.VISIBLE);
                backgroundsLayout.setVisibility(View.GONE);
                slideAnimation.setDuration(500);
                slideAnimation.setFillAfter(true);
            } else {
                colorsLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void loadColorAd() {
        AdLoadRequest adRequest = new AdLoadRequest.Builder()
                .setAgent("android_studio:ad_template").build();
        colorAd.loadAd(adRequest);
    }

    /**
     * Ad for saving; closing it runs the bike check and the save.
     */
    private FullScreenAd createSaveAd() {
        FullScreenAd ad = new FullScreenAd(this);
        ad.setAdUnitId(getString(R.string.interstitial_full_screen2));
        ad.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                saveIfBikeSelected();
            }
        });
        return ad;
    }

    /**
     * Save runs this after its ad is closed, or at once when no ad is loaded.
     */
    private void saveIfBikeSelected() {
        // The capture only happens once a bike has been picked in setbike.
        if (bikeSelected) {
            bikeThumpLayout.setVisibility(View.GONE);
            backgroundsLayout.setVisibility(View.GONE);
            resetIconColors();
            saveAndOpenScreen();
        } else {
            Toast.makeText(getApplicationContext(), "please select bike", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With no loaded ad the save runs at once, so a tap saves even before any ad has loaded.
     */
    private void showSaveAd() {
        if (saveAd != null && saveAd.isLoaded()) {
            saveAd.show();
        } else {
            saveIfBikeSelected();
        }
    }

    /**
     * Loads into whatever object saveAd holds, so onClick replaces the field before calling this.
     */
    private void loadSaveAd() {
        AdLoadRequest adRequest = new AdLoadRequest.Builder()
                .setAgent("android_studio:ad_template").build();
        saveAd.loadAd(adRequest);
    }


    /**
     * Maps each backdrop thumbnail id to a drawable. backgrond0 opens the color picker, gallery
     * starts an image pick, ivNone1 clears the backdrop, and unknown ids change nothing.
     */
    public void SetBackground(View view) {
        switch (view.getId()) {
            // The color chosen in the picker is applied as the ImageView's background color in
            // ColorOkListener, not as an image.
            case R.id.backgrond0:
                showColorPicker();
                break;
            case R.id.backgrond2:
                this.backgroundImage.setImageResource(R.drawable.g2);
                break;
            case R.id.backgrond1:
                this.backgroundImage.setImageResource(R.drawable.g1);
                break;
            case R.id.backgrond3:
                this.backgroundImage.setImageResource(R.drawable.g3);
                break;
            case R.id.backgrond4:
                this.backgroundImage.setImageResource(R.drawable.g4);
                break;
            case R.id.backgrond6:
                this.backgroundImage.setImageResource(R.drawable.g6);
                break;
            case R.id.backgrond7:
                this.backgroundImage.setImageResource(R.drawable.g7);
                break;
            case R.id.backgrond9:
                this.backgroundImage.setImageResource(R.drawable.g9);
                break;
            case R.id.backgrond12:
                this.backgroundImage.setImageResource(R.drawable.g12);
                break;
            case R.id.backgrond14:
                this.backgroundImage.setImageResource(R.drawable.g14);
                break;
            case R.id.backgrond17:
                this.backgroundImage.setImageResource(R.drawable.g17);
                break;
            case R.id.backgrond22:
                this.backgroundImage.setImageResource(R.drawable.nt2);
                break;
            case R.id.backgrond29:
                this.backgroundImage.setImageResource(R.drawable.nt9);
                break;
            case R.id.backgrond30:
                this.backgroundImage.setImageResource(R.drawable.nt10);
                break;
            case R.id.backgrond36:
                this.backgroundImage.setImageResource(R.drawable.nt16);
                break;
            case R.id.backgrond37:
                this.backgroundImage.setImageResource(R.drawable.nt17);
                break;
            case R.id.backgrond23:
                this.backgroundImage.setImageResource(R.drawable.nt3);
                break;
            case R.id.backgrond26:
                this.backgroundImage.setImageResource(R.drawable.nt6);
                break;
            case R.id.backgrond32:
                this.backgroundImage.setImageResource(R.drawable.nt12);
                break;
            case R.id.backgrond34:
                this.backgroundImage.setImageResource(R.drawable.nt14);
                break;
            case R.id.backgrond21:
                this.backgroundImage.setImageResource(R.drawable.nt1);
                break;
            case R.id.backgrond33:
                this.backgroundImage.setImageResource(R.drawable.nt13);
                break;
            case R.id.backgrond35:
                this.backgroundImage.setImageResource(R.drawable.nt15);
                break;
            case R.id.backgrond31:
                this.backgroundImage.setImageResource(R.drawable.nt11);
                break;
            case R.id.backgrond27:
                this.backgroundImage.setImageResource(R.drawable.nt7);
                break;
            case R.id.backgrond28:
                this.backgroundImage.setImageResource(R.drawable.nt8);
                break;
            case R.id.backgrond25:
                this.backgroundImage.setImageResource(R.drawable.nt5);
                break;
            // Request code 2 is the one onActivityResult treats as a gallery pick.
            case R.id.gallery:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
                break;
            // Resource id 0 sets no drawable, leaving only any background color set earlier.
            case R.id.ivNone1:
                this.backgroundImage.setImageResource(0);
                break;
            case R.id.backgrond24:
                this.backgroundImage.setImageResource(R.drawable.nt4);
                break;
        }
    }


    /**
     * Both request codes are handled whatever resultCode says. Code 1 is the eraser return and
     * code 2 the gallery pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Rebuilds the photo from sourceBitmap at 90% of viewWidth by viewHeight. After a
                // save, those hold the root layout size rather than the source size.
                mainBitmap = renderSourceBitmap();
                previewBitmap = flipBitmap(mainBitmap);
                showEditImage();
                break;
            case 2:
                try {
                    // If the stream cannot be opened, the error is printed and decoding goes ahead
                    // with whatever inputStream held.
                    this.inputStream = getContentResolver().openInputStream(data.getData());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeStream(this.inputStream);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Only landscape images are accepted. A square or portrait pick skips to the toast
                // below.
                if (width > height) {
                    // shrink by 10% steps until the image fits on the screen
                    while (true) {
                        if (width <= screenWidth && height <= screenHeight) {
                            break;
                        }
                        width = (int) (width * 0.9d);
                        height = (int) (height * 0.9d);
                    }
                    // Each quotient is 1, so the scaled bitmap is screenWidth by viewHeight. For a
                    // 4000x3000 pick on a 1080x1920 screen, the loop stops at 1013x760, yet the
                    // bitmap drawn is 1080 wide and viewHeight tall.
                    this.backgroundImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap, (width / width) * screenWidth, (height / height) * viewHeight, true));
                    return;
                }
                // Reached only when width is not greater than height, for example a 3000x4000
                // portrait photo.
                Toast.makeText(this, "Incompatable Image !!! Width should be greater that height.", Toast.LENGTH_SHORT).show();
                return;
            default:
        }
    }


    /**
     * Every branch that highlights a tab first calls resetIconColors, so exactly one tab is tinted
     * custom_main afterwards.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Backdrop tab: hides the tools and bike thumbnails, then toggles the backdrop panel
            // between VISIBLE and INVISIBLE, hiding the color panel when it opens.
            case R.id.backgrond_button:
                toolsLayout.setVisibility(View.GONE);
                bikeThumpLayout.setVisibility(View.GONE);
                resetIconColors();
                bgIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                bgLabel.setTextColor(getResources().getColor(R.color.custom_main));
                if (backgroundsLayout.getVisibility() == View.GONE || backgroundsLayout.getVisibility() == View.INVISIBLE) {
                    backgroundsLayout.setVisibility(View.VISIBLE);
                    colorsLayout.setVisibility(View.GONE);
                    slideAnimation.setDuration(500);
                    slideAnimation.setFillAfter(true);
                } else {
                    if (backgroundsLayout.getVisibility() == View.VISIBLE) {
                        backgroundsLayout.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.color_button:
                // Order matters: the previously loaded ad is shown before the field is replaced,
                // otherwise the new, still-unloaded ad would always take the fallback path.
                showColorAd();
                colorAd = createColorAd();
                loadColorAd();
                break;
            // Same show-then-replace order as the color tab, for the bike tab.
            case R.id.Bike:
                showBikeAd();
                bikeAd = createBikeAd();
                loadBikeAd();
                break;
            // Tapping the backdrop image closes the backdrop and color panels and brings back the
            // bike thumbnails and tool row.
            case R.id.background:
                backgroundsLayout.setVisibility(View.GONE);
                colorsLayout.setVisibility(View.GONE);
                bikeThumpLayout.setVisibility(View.VISIBLE);
                toolsLayout.setVisibility(View.VISIBLE);
                break;
            // Shows the bike thumbnails again and hides this close icon; nothing in this class
            // makes the icon visible again.
            case R.id.close_zoom_pan:
                bikeThumpLayout.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.INVISIBLE);
                break;
            // Clears the panels and highlights the erase tab before the ad or EraseActivity takes
            // over, so the tab shows as chosen on return.
            case R.id.eraser:
                toolsLayout.setVisibility(View.GONE);
                colorsLayout.setVisibility(View.GONE);
                bikeThumpLayout.setVisibility(View.GONE);
                resetIconColors();
                eraseIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                eraseLabel.setTextColor(getResources().getColor(R.color.custom_main));
                showEraseAd();
                eraseAd = createEraseAd();
                loadEraseAd();
                break;
            // Flip mirrors both bitmaps, so mainBitmap and previewBitmap stay mirror images of
            // each other. Showing the result reattaches a fresh touch listener to editImage.
            case R.id.flip:
                backgroundsLayout.setVisibility(View.GONE);
                colorsLayout.setVisibility(View.GONE);
                toolsLayout.setVisibility(View.VISIBLE);
                bikeThumpLayout.setVisibility(View.GONE);
                resetIconColors();
                flipIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                flipLabel.setTextColor(getResources().getColor(R.color.custom_main));
                this.mainBitmap = flipBitmap(this.mainBitmap);
                this.previewBitmap = flipBitmap(this.previewBitmap);
                showEditImage();
                break;
            case R.id.iv_Back:
                onBackPressed();
                break;
            // Same show-then-replace order; the bike check happens inside saveIfBikeSelected, not
            // here.
            case R.id.save:
                showSaveAd();
                saveAd = createSaveAd();
                loadSaveAd();
                break;

        }


    }


    /**
     * setContentView comes first because initViews looks up views in that layout. sourceBitmap is
     * copied from SharedData before anything renders it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        sourceBitmap = SharedData.selectedBitmap;
        initViews();

        eraseAd = createEraseAd();
        loadEraseAd();
        bikeAd = createBikeAd();
        loadBikeAd();
        colorAd = createColorAd();
        loadColorAd();
        saveAd = createSaveAd();
        loadSaveAd();

        // The first render is sized from the photo itself. The 90% factor then gives, for example,
        // a 900x720 canvas from a 1000x800 photo.
        viewWidth = sourceBitmap.getWidth();
        viewHeight = sourceBitmap.getHeight();
        // Screen pixels are only needed later to fit a gallery backdrop.
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        mainBitmap = renderSourceBitmap();
        previewBitmap = flipBitmap(this.mainBitmap);
        showEditImage();
        // The bike thumbnails start visible, matching the bike tab that initViews highlights.
        bikeThumpLayout.setVisibility(View.VISIBLE);


    }


    /**
     * Slides from 200 pixels below its place up to 0. The tab handlers set its duration to 500 ms
     * and make it keep its end position.
     */
    Animation slideAnimation = new TranslateAnimation(0, 0, 200, 0);

    /**
     * Brings the bike thumbnails back whenever the screen returns to the front, for example after
     * EraseActivity or Image_Edit_Screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bikeThumpLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Each bike thumbnail id puts its matching drawable into bikeImage, marks a bike as chosen and
     * shows the radio bar for choosing the drag target. An unknown id changes nothing.
     */
    public void setbike(View v) {

        switch (v.getId()) {
            case R.id.bike1:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b1);
                break;
            case R.id.bike2:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b2);
                break;
            case R.id.bike3:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b3);
                break;
            case R.id.bike4:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b4);
                break;
            case R.id.bike5:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b5);
                break;
            case R.id.bike6:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b6);
                break;
            case R.id.bike7:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b7);
                break;
            case R.id.bike8:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b8);
                break;
            case R.id.bike9:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b9);
                break;
            case R.id.bike10:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b10);
                break;
            case R.id.bike11:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b11);
                break;
            case R.id.bike12:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b12);
                break;
            case R.id.bike13:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b13);
                break;
            case R.id.bike14:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b14);
                break;
            case R.id.bike15:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b15);
                break;
            case R.id.bike16:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b16);
                break;
            case R.id.bike17:
                bikeImage.setImageResource(R.drawable.tm_b17);
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.bike18:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b18);
                break;
            case R.id.bike19:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b19);
                break;
            case R.id.bike20:
                bikeSelected = true;
                radioBarLayout.setVisibility(View.VISIBLE);
                bikeImage.setImageResource(R.drawable.tm_b20);
                break;
        }
    }


    /**
     * Cancel button handler for the color picker; it takes no action.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }


    /**
     * Live color changes in the picker are ignored; only the OK button applies a color.
     */
    class ColorChangeListener implements ColorSelectionListener {
        @Override
        public void onColorChanged(int color) {
        }
    }


    /**
     * Applies the chosen color to the backdrop.
     */
    class ColorOkListener implements ColorConfirmListener {
        @Override
        public void onClick(DialogInterface dialog, int color, Integer[] colors) {
            // The image is cleared first, since a bitmap drawn on top would hide the background
            // color.
            backgroundImage.setImageBitmap(null);
            backgroundImage.setBackgroundColor(color);
        }
    }

    /**
     * Makes exactly one of editImage and bikeImage draggable. It removes the listener from one and
     * gives the other a new MultiTouchListener.
     */
    class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {


        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
            switch (checkedId) {

                case R.id.photoradio: {
                    bikeImage.setOnTouchListener(null);
                    editImage.setOnTouchListener(new MultiTouchListener());

                    break;
                }
                case R.id.carradio: {
                    editImage.setOnTouchListener(null);
                    bikeImage.setOnTouchListener(new MultiTouchListener());
                    break;
                }
            }

        }
    }
}
