/*
 * Edits the bitmap held in SharedData.resultBitmap inside one activity and hands the finished
 * picture to ShareActivity. onCreate binds views, previews each effect on its own thumbnail, and
 * creates and loads two full-screen ads. onClick then handles taps on the tool, effect and back
 * buttons and on mainFrame: it switches between the effect strip and the overlay list, applies
 * effects to the main image, and launches FrameActivity or TextDemoActivity for results. Returned
 * frames and text bitmaps become StickerImageViews added to mainFrame, and their generated ids are
 * kept in stickerIds so their controls can be hidden together. Saving either shares at once or
 * shares when the save ad closes: mainFrame is drawn to a bitmap, trimmed to its non-transparent
 * bounds, written as JPEG to external storage and published through static fields.
 */
package com.SelsaRa.scooty.photoeditor.scootyphotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.R;
import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.textStickerDemo.StickerImageView;
import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.textStickerDemo.StickerView;
import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.textStickerDemo.TextDemoActivity;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import unnamed.AdEventListener;
import unnamed.AdLoadRequest;
import unnamed.FullScreenAd;
import unnamed.ImageEffects;
import unnamed.OverlayAdapter;
import unnamed.OverlayItem;
import unnamed.SharedData;

/**
 * Photo editor screen with effects, overlays, stickers, text, and save/share capabilities.
 */
public class Image_Edit_Screen extends AppCompatActivity implements View.OnClickListener {

    // Tool buttons
    ImageView openEffectButton, openOverlayButton, openStickersButton, openTextButton, openSaveButton, backButton;

    // Layout panels
    LinearLayout effectsLayout, overlayShowLayout, effectListLayout;
    RelativeLayout effectsThumbLayout, overlayThumbLayout;
    FrameLayout mainFrame;
    HorizontalScrollView effectScrollView;
    HListView overlayList;

    // Image views
    ImageView overlayLayer, overlayImage, imageView;

    // Sticker related
    private StickerImageView currentSticker;
    private int stickerId;
    public static Bitmap capturedBitmap;
    public static File savedFile;
    public static String savedImagePath;
    /**
     * Ids of every sticker added by this activity, kept so hideStickerControls can find each
     * sticker again inside mainFrame.
     */
    ArrayList<Integer> stickerIds = new ArrayList<>();

    // Effect buttons
    ImageView effect1Button, effect4Button, effect5Button, effect6Button, effect7Button;
    ImageView originalEffectButton, effect13Button, effect14Button, effect15Button,
            effect16Button, effect17Button, effect18Button, effect19Button, effect20Button;

    // Interstitial ads
    private FullScreenAd effectAd;
    private FullScreenAd saveAd;
    private Integer frameResId;
    private ArrayList<OverlayItem> overlayItems;
    private int selectedIndex = -1;
    private ArrayList<View> viewList = new ArrayList<>();

    /**
     * Given to every sticker created here; a touch on any sticker hides the controls of all
     * tracked stickers, and the sticker's own click listener can then show its controls again.
     */
    private StickerView.StickerListener stickerListener = new StickerView.StickerListener() {
        @Override
        public void onStickerTouched() {
            hideStickerControls();
        }
    };

    // ─── Capture Helpers ───────────────────────────────────────────────────────

    private Bitmap captureView(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out;
        // ARGB_8888 keeps an alpha channel, which trimTransparentBorders needs to find where
        // nothing was drawn.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Returns null when every pixel is fully transparent; saveImage then fails inside its try
        // block and reports the save as failed.
        return trimTransparentBorders(bitmap);
    }

    /**
     * onClick dispatches on these view ids, so each id bound here needs a matching case there.
     */
    private void initEffectButtons() {
        originalEffectButton = (ImageView) findViewById(R.id.ef_original);
        originalEffectButton.setOnClickListener(this);

        effect1Button = (ImageView) findViewById(R.id.ef1);
        effect1Button.setOnClickListener(this);

        effect4Button = (ImageView) findViewById(R.id.ef4);
        effect4Button.setOnClickListener(this);

        effect5Button = (ImageView) findViewById(R.id.ef5);
        effect5Button.setOnClickListener(this);

        effect6Button = (ImageView) findViewById(R.id.ef6);
        effect6Button.setOnClickListener(this);

        effect7Button = (ImageView) findViewById(R.id.ef7);
        effect7Button.setOnClickListener(this);

        effect13Button = (ImageView) findViewById(R.id.ef13);
        effect13Button.setOnClickListener(this);

        effect14Button = (ImageView) findViewById(R.id.ef14);
        effect14Button.setOnClickListener(this);

        effect15Button = (ImageView) findViewById(R.id.ef15);
        effect15Button.setOnClickListener(this);

        effect16Button = (ImageView) findViewById(R.id.ef16);
        effect16Button.setOnClickListener(this);

        effect17Button = (ImageView) findViewById(R.id.ef17);
        effect17Button.setOnClickListener(this);

        effect18Button = (ImageView) findViewById(R.id.ef18);
        effect18Button.setOnClickListener(this);

        effect19Button = (ImageView) findViewById(R.id.ef19);
        effect19Button.setOnClickListener(this);

        effect20Button = (ImageView) findViewById(R.id.ef20);
        effect20Button.setOnClickListener(this);

        // Each thumbnail is rendered with the same ImageEffects call that its onClick case applies
        // to the main imageView, so the thumbnail previews the result.
        ImageEffects.applyOriginal(originalEffectButton);
        ImageEffects.applyEffect1(effect1Button);
        ImageEffects.applyEffect4(effect4Button);
        ImageEffects.applyEffect5(effect5Button);
        ImageEffects.applyEffect6(effect6Button);
        ImageEffects.applyEffect7(effect7Button);
        ImageEffects.applyEffect13(effect13Button);
        ImageEffects.applyEffect14(effect14Button);
        ImageEffects.applyEffect15(effect15Button);
        ImageEffects.applyEffect16(effect16Button);
        ImageEffects.applyEffect17(effect17Button);
        ImageEffects.applyEffect18(effect18Button);
        ImageEffects.applyEffect19(effect19Button);
        ImageEffects.applyEffect20(effect20Button);
    }

    /**
     * Must run after setContentView, since every lookup searches the inflated layout; onCreate
     * sets the edited bitmap on imageView only after this binds it.
     */
    private void initViews() {
        openEffectButton = (ImageView) findViewById(R.id.open_effect);
        openEffectButton.setOnClickListener(this);

        openOverlayButton = (ImageView) findViewById(R.id.open_overlay);
        openOverlayButton.setOnClickListener(this);

        openStickersButton = (ImageView) findViewById(R.id.open_stickers);
        openStickersButton.setOnClickListener(this);

        openTextButton = (ImageView) findViewById(R.id.open_text);
        openTextButton.setOnClickListener(this);

        openSaveButton = (ImageView) findViewById(R.id.open_save);
        openSaveButton.setOnClickListener(this);

        // overlayLayer is the view whose drawable changes when an overlay is picked, while
        // imageView holds the photo that effects are applied to.
        overlayLayer = (ImageView) findViewById(R.id.bike_view);
        imageView = (ImageView) findViewById(R.id.image_view);

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);

        overlayImage = (ImageView) findViewById(R.id.image_overlay);
        effectScrollView = (HorizontalScrollView) findViewById(R.id.HL_Effact);
        overlayList = (HListView) findViewById(R.id.list_effect);
        effectListLayout = (LinearLayout) findViewById(R.id.ll_effect_list);
        effectsLayout = (LinearLayout) findViewById(R.id.lin_effects);
        overlayShowLayout = (LinearLayout) findViewById(R.id.overlay_show);
        effectsThumbLayout = (RelativeLayout) findViewById(R.id.effects_thump);
        overlayThumbLayout = (RelativeLayout) findViewById(R.id.overlay_thump);
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);

        // Taps on empty frame area reach onClick, which hides all sticker controls.
        mainFrame.setOnClickListener(this);
    }

    // ─── Save & Share ──────────────────────────────────────────────────────────

    private boolean saveImage(Bitmap bitmap) {
        // Writes the bitmap as a quality-100 JPEG into SharedData.folderName under the external
        // storage root and returns whether it worked. savedFile and savedImagePath are assigned
        // before the write, so they name the target even when the write fails.
        Log.v("TAG", "saveImageInCache is called");

        File externalRoot = Environment.getExternalStorageDirectory();
        File imgDir = new File(externalRoot.getAbsolutePath() + "/" + SharedData.folderName);
        // The mkdirs result is ignored; an existing folder is fine, and a folder that cannot be
        // created shows up later as the FileOutputStream failure handled below.
        imgDir.mkdirs();

        // Names have one-second resolution, so two saves within the same second get the same name
        // and the later write replaces the earlier file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = timeStamp + ".jpeg";
        savedFile = new File(imgDir, fileName);

        // cacheUri is only logged; savedImagePath spells out the same absolute path as savedFile
        // without the file scheme.
        String cacheUri = "file://" + externalRoot.getAbsolutePath() + "/" + SharedData.folderName + "/" + fileName;
        savedImagePath = externalRoot.getAbsolutePath() + "/" + SharedData.folderName + "/" + fileName;

        Log.d("cache uri=", cacheUri);

        try (OutputStream fos = new FileOutputStream(savedFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // The media scanner broadcast asks the system to index the new JPEG, and it is sent
            // only after the stream has been written.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedFile));
            sendBroadcast(mediaScanIntent);
            Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_LONG).show();
            return true;
        } catch (Exception e) {
            // Any exception, including a null bitmap or an unwritable folder, ends here with a
            // toast and a false result, which keeps shareImage from opening ShareActivity.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    // ─── Stickers ──────────────────────────────────────────────────────────────

    private void addDefaultSticker() {
        // Turns the bitmap produced by TextDemoActivity into a movable sticker; it reads the
        // static TextDemoActivity.textBitmap, so that field must be set before the text result
        // arrives.
        currentSticker = new StickerImageView(getApplicationContext(), stickerListener);
        currentSticker.setImageBitmap(TextDemoActivity.textBitmap);
        // A random int becomes the view id so hideStickerControls can later find this sticker in
        // mainFrame by id.
        stickerId = new Random().nextInt();

        if (stickerId < 0) {
            // Subtracting twice the value negates it: -7 becomes -7 - (-14) = 7, which keeps the
            // id positive.
            stickerId = stickerId - stickerId * 2;
        }

        currentSticker.setId(stickerId);
        stickerIds.add(stickerId);

        // A click shows only this sticker's controls.
        currentSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });

        // Added as the last child, so the sticker draws above earlier children of mainFrame and is
        // part of any later capture of mainFrame.
        mainFrame.addView(currentSticker);
    }

    /**
     * Same steps as addDefaultSticker, but the image is the frame resource chosen in
     * FrameActivity; selectedFrameResId is unboxed for setImageResource, so it must be non-null
     * when a frame result arrives.
     */
    private void addFrameSticker() {
        currentSticker = new StickerImageView(this, stickerListener);
        frameResId = FrameActivity.selectedFrameResId;
        currentSticker.setImageResource(frameResId);
        stickerId = new Random().nextInt();

        if (stickerId < 0) {
            stickerId = stickerId - stickerId * 2;
        }

        currentSticker.setId(stickerId);
        stickerIds.add(stickerId);

        currentSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });

        mainFrame.addView(currentSticker);
    }

    /**
     * ShareActivity is started once the save succeeds; it reads the static capturedBitmap,
     * savedFile and savedImagePath set here.
     */
    private void shareImage() {
        Log.v("TAG", "saveImageInCache is called");
        // mainFrame is captured as currently drawn and trimmed; both callers hide sticker controls
        // first, so the capture is taken with them hidden.
        capturedBitmap = captureView(mainFrame);
        if (saveImage(capturedBitmap)) {
            startActivity(new Intent(this, ShareActivity.class));
        }
    }

    // ─── Overlay List ──────────────────────────────────────────────────────────

    private void initOverlayList() {
        // The list and a new adapter are rebuilt each time the overlay panel opens; an item's
        // index here is the position the click listener receives.
        overlayItems = new ArrayList<>();

        // Each item pairs two resources; item 0 pairs none with trans, and items 1 to 15 pair tN
        // with o_N.
        overlayItems.add(new OverlayItem(R.drawable.none, R.drawable.trans));
        overlayItems.add(new OverlayItem(R.drawable.t1, R.drawable.o_1));
        overlayItems.add(new OverlayItem(R.drawable.t2, R.drawable.o_2));
        overlayItems.add(new OverlayItem(R.drawable.t3, R.drawable.o_3));
        overlayItems.add(new OverlayItem(R.drawable.t4, R.drawable.o_4));
        overlayItems.add(new OverlayItem(R.drawable.t5, R.drawable.o_5));
        overlayItems.add(new OverlayItem(R.drawable.t6, R.drawable.o_6));
        overlayItems.add(new OverlayItem(R.drawable.t7, R.drawable.o_7));
        overlayItems.add(new OverlayItem(R.drawable.t8, R.drawable.o_8));
        overlayItems.add(new OverlayItem(R.drawable.t9, R.drawable.o_9));
        overlayItems.add(new OverlayItem(R.drawable.t10, R.drawable.o_10));
        overlayItems.add(new OverlayItem(R.drawable.t11, R.drawable.o_11));
        overlayItems.add(new OverlayItem(R.drawable.t12, R.drawable.o_12));
        overlayItems.add(new OverlayItem(R.drawable.t13, R.drawable.o_13));
        overlayItems.add(new OverlayItem(R.drawable.t14, R.drawable.o_14));
        overlayItems.add(new OverlayItem(R.drawable.t15, R.drawable.o_15));

        overlayList.setAdapter(new OverlayAdapter(this, overlayItems));
    }

    class OverlayItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the clicked item's overlay resource is used here, shown on overlayLayer; the
            // item's other resource is not read.
            overlayLayer.setImageResource(overlayItems.get(position).getOverlayResId());
        }
    }

    // ─── Helpers ───────────────────────────────────────────────────────────────

    private void hideStickerControls() {
        // Each tracked id is looked up inside mainFrame; an id whose view is no longer there gives
        // null, which fails the instanceof check and is skipped.
        for (int i = 0; i < stickerIds.size(); i++) {
            View stickerView = mainFrame.findViewById(stickerIds.get(i));
            if (stickerView instanceof StickerImageView) {
                ((StickerImageView) stickerView).setControlItemsHidden(true);
            }
        }
    }

    // ─── Interstitial Ads ──────────────────────────────────────────────────────

    private FullScreenAd createEffectAd() {
        // Every callback is empty, so closing this ad changes nothing on screen; onClick has
        // already opened the effect panel in the same tap that showed it.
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
            }
        });
        return ad;
    }

    private void showEffectAd() {
        // Shows the ad only if it finished loading; otherwise the tap goes on without an ad.
        if (effectAd != null && effectAd.isLoaded()) {
            effectAd.show();
        }
    }

    private void loadEffectAd() {
        // Loads whatever ad effectAd holds at the moment, so it must follow createEffectAd.
        AdLoadRequest adRequest = new AdLoadRequest.Builder().setAgent("android_studio:ad_template").build();
        effectAd.loadAd(adRequest);
    }

    /**
     * Unlike the effect ad, closing this ad continues the save: it hides sticker controls and
     * panels, then captures, saves and shares.
     */
    private FullScreenAd createSaveAd() {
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
                hideStickerControls();
                effectScrollView.setVisibility(View.GONE);
                effectListLayout.setVisibility(View.GONE);
                overlayShowLayout.setVisibility(View.GONE);
                shareImage();
            }
        });
        return ad;
    }

    private void showSaveAdThenShare() {
        // With no loaded ad, the close handler's steps run directly, so saving never waits on an
        // ad.
        if (saveAd != null && saveAd.isLoaded()) {
            saveAd.show();
        } else {
            hideStickerControls();
            effectScrollView.setVisibility(View.GONE);
            effectListLayout.setVisibility(View.GONE);
            overlayShowLayout.setVisibility(View.GONE);
            shareImage();
        }
    }

    private void loadSaveAd() {
        AdLoadRequest adRequest = new AdLoadRequest.Builder().setAgent("android_studio:ad_template").build();
        saveAd.loadAd(adRequest);
    }

    // ─── Utility ───────────────────────────────────────────────────────────────

    Bitmap trimTransparentBorders(Bitmap source) {
        // Scans every pixel for the bounding box of those with nonzero alpha; minimums start past
        // the last index and maximums at -1, so a bitmap with no such pixel leaves each maximum
        // below its minimum.
        int minX = source.getWidth(), minY = source.getHeight();
        int maxX = -1, maxY = -1;

        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                // The shift binds before the mask, so this reads bits 24 to 31, the alpha byte of
                // an ARGB color.
                if ((source.getPixel(x, y) >> 24 & 0xFF) > 0) {
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }
        }

        // A fully transparent bitmap has no box and yields null.
        if (maxX < minX || maxY < minY) {
            return null;
        }

        // The bounds are inclusive, hence the +1: visible pixels at x 10..89 and y 5..54 give an
        // 80 by 50 bitmap starting at (10, 5).
        return Bitmap.createBitmap(source, minX, minY, maxX - minX + 1, maxY - minY + 1);
    }

    // ─── Activity Lifecycle ────────────────────────────────────────────────────

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results add nothing; request code 100 comes from the stickers button launching
        // FrameActivity and 101 from the text button launching TextDemoActivity.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 100:
                addFrameSticker();
                break;
            case 101:
                addDefaultSticker();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;

            case R.id.main_frame:
                hideStickerControls();
                break;

            case R.id.open_effect:
                // The ad loaded earlier is shown first, then a fresh ad replaces it and starts
                // loading for the next time the panel opens.
                showEffectAd();
                effectAd = createEffectAd();
                loadEffectAd();
                // Opening the effect panels hides the overlay panels.
                effectScrollView.setVisibility(View.VISIBLE);
                effectListLayout.setVisibility(View.VISIBLE);
                effectsThumbLayout.setVisibility(View.VISIBLE);
                overlayShowLayout.setVisibility(View.GONE);
                overlayThumbLayout.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                break;

            case R.id.open_overlay:
                // The adapter is rebuilt and the item listener set again on each open; picking an
                // item changes only overlayLayer.
                initOverlayList();
                overlayShowLayout.setVisibility(View.VISIBLE);
                overlayThumbLayout.setVisibility(View.VISIBLE);
                overlayList.setVisibility(View.VISIBLE);
                effectScrollView.setVisibility(View.GONE);
                effectListLayout.setVisibility(View.GONE);
                effectsThumbLayout.setVisibility(View.GONE);
                overlayList.setOnItemClickListener(new OverlayItemClickListener());
                break;

            case R.id.open_stickers:
                // All panels are hidden while FrameActivity is open; its result comes back through
                // onActivityResult with request code 100.
                startActivityForResult(new Intent(this, FrameActivity.class), 100);
                effectScrollView.setVisibility(View.GONE);
                effectListLayout.setVisibility(View.GONE);
                effectsThumbLayout.setVisibility(View.GONE);
                overlayShowLayout.setVisibility(View.GONE);
                overlayThumbLayout.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                break;

            case R.id.open_text:
                // Panel visibility is left as it is; the text result comes back with request code
                // 101.
                startActivityForResult(new Intent(this, TextDemoActivity.class), 101);
                break;

            // Order matters: the current saveAd is shown (or sharing starts at once) before a new
            // one replaces it. The replaced ad's onAdClosed still belongs to this activity, so
            // sharing runs when that ad is dismissed.
            case R.id.open_save:
                showSaveAdThenShare();
                saveAd = createSaveAd();
                loadSaveAd();
                break;

            case R.id.ef_original:
                // Each effect case applies an ImageEffects call to the main imageView, the same
                // call that drew that button's thumbnail.
                ImageEffects.applyOriginal(imageView);
                break;

            case R.id.ef1:
                ImageEffects.applyEffect1(imageView);
                break;

            case R.id.ef4:
                ImageEffects.applyEffect4(imageView);
                break;

            case R.id.ef5:
                ImageEffects.applyEffect5(imageView);
                break;

            case R.id.ef6:
                ImageEffects.applyEffect6(imageView);
                break;

            case R.id.ef7:
                ImageEffects.applyEffect7(imageView);
                break;

            case R.id.ef13:
                ImageEffects.applyEffect13(imageView);
                break;

            case R.id.ef14:
                ImageEffects.applyEffect14(imageView);
                break;

            case R.id.ef15:
                ImageEffects.applyEffect15(imageView);
                break;

            case R.id.ef16:
                ImageEffects.applyEffect16(imageView);
                break;

            case R.id.ef17:
                ImageEffects.applyEffect17(imageView);
                break;

            case R.id.ef18:
                ImageEffects.applyEffect18(imageView);
                break;

            case R.id.ef19:
                ImageEffects.applyEffect19(imageView);
                break;

            case R.id.ef20:
                ImageEffects.applyEffect20(imageView);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image__edit__screen);

        // Views must be bound before imageView receives SharedData.resultBitmap below.
        initViews();
        initEffectButtons();

        // Both ads start loading at creation, so they may be ready by the first effect or save
        // tap.
        effectAd = createEffectAd();
        loadEffectAd();
        saveAd = createSaveAd();
        loadSaveAd();

        // Shows the bitmap left in SharedData.resultBitmap, the photo that effects, overlays and
        // stickers are layered on.
        imageView.setImageBitmap(SharedData.resultBitmap);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
