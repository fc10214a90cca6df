/*
 * Robolectric tests that drive Image_Edit_Screen from its buttons and check what they do: colour
 * effects on the main image, the overlay list, stickers and text added through other screens,
 * saving and sharing, trimming, and the back button on each screen. Every test starts from open(),
 * which puts a known photo in SharedData before the screen is built. Screens started for a result
 * are built by hand from the intent the screen sent, and their result is fed back with
 * receiveResult. What they chose reaches the screen through static fields such as
 * FrameActivity.selectedFrameResId and TextDemoActivity.textBitmap.
 */
package com.SelsaRa.scooty.photoeditor.scootyphotoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.R;
import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.textStickerDemo.StickerImageView;
import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.textStickerDemo.TextDemoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import unnamed.SharedData;

public class ImageEditScreenTest extends TestSupport {

    /**
     * Sets a 200 x 100 photo before buildActivity, so the bitmap is already in place when setup()
     * runs the screen's creation. The width 200 is what the save test later finds in the captured
     * bitmap.
     */
    private Image_Edit_Screen open() {
        SharedData.resultBitmap = photo(200, 100);
        return Robolectric.buildActivity(Image_Edit_Screen.class).setup().get();
    }

    /**
     * Turns a filter into the text of its 20 matrix floats, so that two separate filter objects
     * compare equal by value. A filter that is not a ColorMatrixColorFilter fails the cast, and a
     * null one throws.
     */
    private static String matrix(ColorFilter filter) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(matrix);
        return Arrays.toString(matrix.getArray());
    }

    /** Opens the screen that the tool starts, and hands its result back; null if it gave none. */
    private static StickerImageView addThrough(Activity screen, int tool, int requestCode, Class<? extends Activity> picker, View.OnClickListener choice) {
        screen.findViewById(tool).performClick();
        // The click must start an activity for a result, and the request code must match: 100 for
        // stickers, 101 for text in these tests.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        // Builds the picker from the very intent the screen sent, so any extras in it reach the
        // picker.
        Activity activity = Robolectric.buildActivity(picker, request.intent).setup().get();
        // The choice gets the picker's decor view, so it can find any view in that window.
        choice.onClick(activity.getWindow().getDecorView());
        assertTrue(activity.isFinishing());
        // The result goes back with no data intent, only the picker's result code. The chosen
        // sticker or text must therefore reach the screen another way, such as the static fields
        // checked by the tests.
        shadowOf(screen).receiveResult(request.intent, shadowOf(activity).getResultCode(), null);
        // Returns the first sticker in depth-first order, not the newest. With several stickers,
        // later ones are reached through the frame's child indices.
        return find(screen.findViewById(R.id.main_frame), StickerImageView.class);
    }

    @Test
    public void eachEffectPreviewsItselfAndAppliesToTheImage() {
        Image_Edit_Screen screen = open();
        ImageView image = (ImageView) screen.findViewById(R.id.image_view);
        Set<String> effects = new HashSet<>();
        // There are thirteen effect buttons. Each shows its own filter as a preview, and a click
        // must put a filter with the same matrix on the main image.
        for (int id : new int[]{R.id.ef1, R.id.ef4, R.id.ef5, R.id.ef6, R.id.ef7, R.id.ef13, R.id.ef14,
                R.id.ef15, R.id.ef16, R.id.ef17, R.id.ef18, R.id.ef19, R.id.ef20}) {
            ImageView button = (ImageView) screen.findViewById(id);
            button.performClick();
            assertEquals(matrix(button.getColorFilter()), matrix(image.getColorFilter()));
            effects.add(matrix(image.getColorFilter()));
        }
        // Thirteen distinct matrix strings means that no two effects share a matrix.
        assertEquals(13, effects.size());
        screen.findViewById(R.id.ef_original).performClick();
        assertNull(image.getColorFilter());
    }

    @Test
    public void overlayListShowsSixteenAndSetsTheOverlay() {
        Image_Edit_Screen screen = open();
        screen.findViewById(R.id.open_overlay).performClick();
        // The list's first child is the row that holds the item views, so the row's child count is
        // the number of overlays.
        ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.list_effect)).getChildAt(0);
        assertEquals(16, row.getChildCount());
        // The item at index 3 must set drawable o_3 on the overlay view.
        row.getChildAt(3).performClick();
        ImageView overlay = (ImageView) screen.findViewById(R.id.bike_view);
        assertEquals(R.drawable.o_3, shadowOf(overlay.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void chosenStickerIsAddedMovedResizedHiddenAndDeleted() {
        Image_Edit_Screen screen = open();
        // Picks the second sticker (index 1) in the picker, which must be sticker2.
        StickerImageView sticker = addThrough(screen, R.id.open_stickers, 100, FrameActivity.class, new View.OnClickListener() {
            @Override
            public void onClick(View root) {
                ((ViewGroup) root.findViewById(R.id.stickers)).getChildAt(1).performClick();
            }
        });
        assertEquals(R.drawable.sticker2, (int) FrameActivity.selectedFrameResId);
        // Children 2 and 3 of a sticker are taken as its delete and resize controls.
        View delete = sticker.getChildAt(2);
        View resize = sticker.getChildAt(3);

        // A drag from (0,0) to (20,10) must move the sticker by the same amount through its
        // translation, not its layout.
        drag(sticker, 0, 0, 20, 10);
        assertEquals(20, sticker.getTranslationX(), 0.01);
        assertEquals(10, sticker.getTranslationY(), 0.01);
        int width = sticker.getLayoutParams().width;
        // Dragging the resize control 30 px right and down must grow the layout width by exactly
        // 30.
        drag(resize, 0, 0, 30, 30);
        assertEquals(width + 30, sticker.getLayoutParams().width);

        // A down and an up at (5,5) with no move counts as a tap, which shows the controls.
        drag(sticker, 5, 5);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // A click on the frame hides the controls again, but the delete control stays clickable.
        screen.findViewById(R.id.main_frame).performClick();
        assertEquals(View.INVISIBLE, delete.getVisibility());
        delete.performClick();
        assertNull(find(screen.findViewById(R.id.main_frame), StickerImageView.class));
    }

    /** Taps the sticker at that place in the frame; returns its delete control. */
    private static View tap(Activity screen, int index) {
        StickerImageView sticker = (StickerImageView) ((ViewGroup) screen.findViewById(R.id.main_frame)).getChildAt(index);
        // A down and an up at (80,80) with no move is a tap on the sticker at that child index.
        drag(sticker, 80, 80);
        return sticker.getChildAt(2);
    }

    @Test
    public void tappedStickerShowsItsOwnControls() {
        Image_Edit_Screen screen = open();
        ViewGroup frame = (ViewGroup) screen.findViewById(R.id.main_frame);
        // This counts the frame's children before any sticker is added. Stickers are appended, so
        // the text sticker lands at index text and the picture sticker at text + 1.
        int text = frame.getChildCount();
        addThrough(screen, R.id.open_text, 101, TextDemoActivity.class, typing("One"));
        addThrough(screen, R.id.open_stickers, 100, FrameActivity.class, new View.OnClickListener() {
            @Override
            public void onClick(View root) {
                ((ViewGroup) root.findViewById(R.id.stickers)).getChildAt(0).performClick();
            }
        });
        assertEquals(View.VISIBLE, tap(screen, text).getVisibility());
        // Showing one sticker's controls must leave the other's hidden.
        assertEquals(View.INVISIBLE, ((ViewGroup) frame.getChildAt(text + 1)).getChildAt(2).getVisibility());

        addThrough(screen, R.id.open_text, 101, TextDemoActivity.class, typing("Two"));
        // A third sticker is now at text + 2. Tapping the picture sticker at text + 1 shows its
        // controls and must hide those of the sticker tapped before.
        assertEquals(View.VISIBLE, tap(screen, text + 1).getVisibility());
        assertEquals(View.INVISIBLE, ((ViewGroup) frame.getChildAt(text)).getChildAt(2).getVisibility());
    }

    /**
     * Fills the text field and presses done, as a user would in TextDemoActivity.
     */
    private static View.OnClickListener typing(final String text) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View root) {
                ((EditText) root.findViewById(R.id.text_input)).setText(text);
                root.findViewById(R.id.text_done).performClick();
            }
        };
    }

    @Test
    public void typedTextBecomesASticker() {
        StickerImageView sticker = addThrough(open(), R.id.open_text, 101, TextDemoActivity.class, typing("Hello there"));
        ImageView text = find(sticker, ImageView.class);
        // The sticker must show the very bitmap TextDemoActivity left in its static field, not a
        // copy of it.
        assertSame(TextDemoActivity.textBitmap, ((BitmapDrawable) text.getDrawable()).getBitmap());
        // One line of text renders wider than it is tall.
        assertTrue(TextDemoActivity.textBitmap.getWidth() > TextDemoActivity.textBitmap.getHeight());
    }

    @Test
    public void emptyTextAddsNothing() {
        // Text must still finish its screen (addThrough checks this), but no sticker may appear,
        // so find gives null.
        assertNull(addThrough(open(), R.id.open_text, 101, TextDemoActivity.class, typing("")));
    }

    @Test
    public void savedFrameIsSharedFromTheShareScreen() {
        Image_Edit_Screen screen = open();
        screen.findViewById(R.id.open_save).performClick();
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // 200 is the width of the photo from open(), so the capture keeps the picture's size.
        assertEquals(200, Image_Edit_Screen.capturedBitmap.getWidth());
        assertTrue(Image_Edit_Screen.savedFile.length() > 0);

        Intent next = shadowOf(screen).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        assertSame(Image_Edit_Screen.capturedBitmap,
                ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_image)).getDrawable()).getBitmap());
        // The started intent wraps the send intent under EXTRA_INTENT, so the send intent is read
        // from there.
        share.findViewById(R.id.share_button).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(Image_Edit_Screen.savedFile), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void failedSaveOpensNoShareScreen() throws Exception {
        Image_Edit_Screen screen = open();
        // A file where the folder should be: the JPEG cannot be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), SharedData.folderName).createNewFile());
        screen.findViewById(R.id.open_save).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // A failed save must start no activity at all.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void trimKeepsTheBoxAroundVisiblePixels() {
        Image_Edit_Screen screen = open();
        // A new ARGB_8888 bitmap is fully transparent, and a bitmap with no visible pixel trims to
        // null.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        assertNull(screen.trimTransparentBorders(bitmap));
        bitmap.setPixel(3, 5, Color.RED);
        bitmap.setPixel(7, 9, Color.BLUE);
        // Pixels at (3,5) and (7,9) give a box with x from 3 to 7 and y from 5 to 9, inclusive.
        // That is 5 x 5, with red at (0,0) and blue at (4,4).
        Bitmap trimmed = screen.trimTransparentBorders(bitmap);
        assertEquals(5, trimmed.getWidth());
        assertEquals(5, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(0, 0));
        assertEquals(Color.BLUE, trimmed.getPixel(4, 4));
    }

    @Test
    public void backLeavesEveryScreen() throws Exception {
        // The crop screen reads the photo's path from the "path" extra, so a real file is written
        // first.
        Intent photo = new Intent().putExtra("path", photoFile(60, 40).getPath());
        Activity crop = Robolectric.buildActivity(FreeCropActivity.class, photo).setup().get();
        crop.findViewById(R.id.iv_Back).performClick();
        // The edit screen reads SharedData.selectedBitmap, so it is set before that screen is
        // built.
        SharedData.selectedBitmap = photo(60, 40);
        Activity edit = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        edit.findViewById(R.id.iv_Back).performClick();
        Activity screen = open();
        screen.findViewById(R.id.ivBack).performClick();
        for (Activity activity : new Activity[]{crop, edit, screen}) {
            assertTrue(activity.isFinishing());
        }

        Bitmap source = ImageEditActivity.sourceBitmap;
        for (Class<? extends Activity> type : Arrays.asList(MainActivity.class, EraseActivity.class,
                FrameActivity.class, TextDemoActivity.class, ShareActivity.class)) {
            // These screens are built with no intent and no prepared data. Back must finish each
            // one with RESULT_CANCELED.
            Activity activity = Robolectric.buildActivity(type).setup().get();
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
        // None of those screens may replace ImageEditActivity.sourceBitmap.
        assertSame(source, ImageEditActivity.sourceBitmap);
    }
}
