/*
 * Robolectric tests of the editor screen. The photo comes in through SharedData.selectedBitmap and
 * is rendered at nine tenths of its size. The radio buttons decide whether gestures move the photo
 * or the bike. The background and colour panels toggle and set drawables or a picked colour. A
 * gallery pick becomes the background only when landscape. The erase round trip, flip, and save
 * with and without a bike are also covered.
 */
package com.SelsaRa.scooty.photoeditor.scootyphotoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.R;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.SharedData;

public class ImageEditActivityTest extends TestSupport {

    private ImageEditActivity open() {
        // The editor reads the photo in onCreate, so it must be set before the activity is built.
        SharedData.selectedBitmap = photo(200, 100);
        return Robolectric.buildActivity(ImageEditActivity.class).setup().get();
    }

    private static ImageView image(Activity activity, int id) {
        return (ImageView) activity.findViewById(id);
    }

    private static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) image(activity, id).getDrawable()).getBitmap();
    }

    private static int shownResId(Activity activity, int id) {
        // Tells which drawable resource an ImageView's drawable was made from.
        return shadowOf(image(activity, id).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void photoIsRenderedWholeAtNineTenths() {
        Bitmap rendered = shown(open(), R.id.imagef1_1);
        // 200x100 drawn at nine tenths gives 180x90. The colours either side of x = 90, the scaled
        // midpoint, show the whole photo kept its layout.
        assertEquals(180, rendered.getWidth());
        assertEquals(90, rendered.getHeight());
        assertEquals(Color.RED, rendered.getPixel(85, 45));
        assertEquals(Color.BLUE, rendered.getPixel(95, 45));
        assertEquals(Color.BLUE, rendered.getPixel(179, 89));
    }

    @Test
    public void radioDecidesWhatTheFingersMoveAndTheLayoutZooms() {
        ImageEditActivity activity = open();
        ImageView photo = image(activity, R.id.imagef1_1);
        ImageView bike = image(activity, R.id.image_bike);
        drag(photo, 10, 10, 40, 30);
        // The photo is unscaled and unturned at first, so a drag from (10,10) to (40,30) moves it
        // by exactly (30,20).
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(20, photo.getTranslationY(), 0.01);
        pinchAndTurn(photo);
        assertEquals(2, photo.getScaleX(), 0.01);
        // The two-finger gesture is expected to double the scale and add a 90° turn.
        assertEquals(90, photo.getRotation(), 0.01);

        activity.findViewById(R.id.carradio).performClick();
        drag(photo, 0, 0, 50, 0);
        drag(bike, 0, 0, 5, 7);
        // After carradio, dragging the photo leaves it at 30 while the bike follows its own drag
        // of (5,7).
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(5, bike.getTranslationX(), 0.01);
        assertEquals(7, bike.getTranslationY(), 0.01);

        View zoom = activity.findViewById(R.id.ZoomPan_Layout);
        pinchAndTurn(zoom);
        assertEquals(2, zoom.getScaleY(), 0.01);
        // The zoom layout scales with the pinch but does not turn, since its listener is built
        // without rotation.
        assertEquals(0, zoom.getRotation(), 0.01);
    }

    @Test
    public void bikeThumbnailPutsThatBikeOnThePicture() {
        ImageEditActivity activity = open();
        activity.findViewById(R.id.bike7).performClick();
        // bike7 shows drawable tm_b7 and brings up the radio bar.
        assertEquals(R.drawable.tm_b7, shownResId(activity, R.id.image_bike));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radiobar).getVisibility());
    }

    @Test
    public void backgroundPanelTogglesAndSetsPictures() {
        ImageEditActivity activity = open();
        View panel = activity.findViewById(R.id.backgrounds);
        activity.findViewById(R.id.backgrond_button).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.backgrond25).performClick();
        assertEquals(R.drawable.nt5, shownResId(activity, R.id.background));
        activity.findViewById(R.id.ivNone1).performClick();
        assertNull(image(activity, R.id.background).getDrawable());
        activity.findViewById(R.id.backgrond_button).performClick();
        // The same button opens and closes the panel; ivNone1 clears the background drawable.
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void colorPanelSetsGradientsAndThePickedColour() {
        ImageEditActivity activity = open();
        activity.findViewById(R.id.color_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.colors).getVisibility());
        activity.findViewById(R.id.backgrond6).performClick();
        // Gradient thumbnail backgrond6 sets drawable g6 as the background.
        assertEquals(R.drawable.g6, shownResId(activity, R.id.background));

        activity.findViewById(R.id.backgrond0).performClick();
        // backgrond0 opens the colour dialog; idling lets it appear.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // The fourth of 12 swatches (hue 90) sits straight below the centre.
        int size = picker.getWidth();
        // Drags from the centre straight down by 0.35 of the width, onto the swatch named in the
        // comment above.
        drag(picker, size / 2f, size / 2f + size * 0.35f);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView background = image(activity, R.id.background);
        assertEquals(Color.HSVToColor(new float[]{90, 1, 1}), ((ColorDrawable) background.getBackground()).getColor());
        // The picked colour becomes the background colour, and the background drawable is left
        // without a bitmap.
        assertNull(((BitmapDrawable) background.getDrawable()).getBitmap());
    }

    private static ImageView pickGalleryBackground(ImageEditActivity activity, int w, int h) throws Exception {
        activity.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Gallery backgrounds use request code 2 with ACTION_PICK.
        assertEquals(2, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile(w, h))));
        return image(activity, R.id.background);
    }

    @Test
    public void landscapeGalleryPhotoBecomesTheBackground() throws Exception {
        ImageEditActivity activity = open();
        Bitmap background = ((BitmapDrawable) pickGalleryBackground(activity, 400, 200).getDrawable()).getBitmap();
        // As wide as the screen, as high as the photo handed in.
        assertEquals(320, background.getWidth());
        // A 400x200 pick becomes 320 wide and 100 high.
        assertEquals(100, background.getHeight());
    }

    @Test
    public void portraitGalleryPhotoIsRefused() throws Exception {
        ImageEditActivity activity = open();
        ImageView background = pickGalleryBackground(activity, 100, 200);
        assertEquals("Incompatable Image !!! Width should be greater that height.", ShadowToast.getTextOfLatestToast());
        // A 100x200 pick is refused with this toast, and the background remains drawable nt10.
        assertEquals(R.drawable.nt10, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void erasedStrokeIsTransparentBackInTheEditor() {
        ImageEditActivity activity = open();
        activity.findViewById(R.id.eraser).performClick();
        ShadowActivity.IntentForResult erase = shadowOf(activity).getNextStartedActivityForResult();
        // The eraser is started for result with request code 1.
        assertEquals(1, erase.requestCode);

        EraseActivity eraser = Robolectric.buildActivity(EraseActivity.class, erase.intent).setup().get();
        ImageView view = image(eraser, R.id.erase_image);
        float[] point = {50, 50};
        // Bitmap point (50,50) is mapped into view coordinates, and a 6 px horizontal stroke is
        // drawn across it.
        view.getImageMatrix().mapPoints(point);
        drag(view, point[0] - 3, point[1], point[0] + 3, point[1]);
        eraser.findViewById(R.id.erase_done).performClick();
        assertEquals(0, Color.alpha(ImageEditActivity.sourceBitmap.getPixel(50, 50)));
        // The stroke clears (50,50) while (150,50) stays blue.
        assertEquals(Color.BLUE, ImageEditActivity.sourceBitmap.getPixel(150, 50));

        shadowOf(activity).receiveResult(erase.intent, Activity.RESULT_OK, null);
        // Once the result arrives, the editor redraws, and bitmap (50,50) appears transparent at
        // (45,45) in the nine-tenths rendering.
        assertEquals(0, Color.alpha(shown(activity, R.id.imagef1_1).getPixel(45, 45)));
    }

    @Test
    public void flipMirrorsThePhoto() {
        ImageEditActivity activity = open();
        Bitmap before = shown(activity, R.id.imagef1_1);
        activity.findViewById(R.id.flip).performClick();
        Bitmap after = shown(activity, R.id.imagef1_1);
        int w = before.getWidth();
        for (int x : new int[]{0, 85, 95, w - 1}) {
            // Flipping is a mirror: each column x of the new image equals column w-1-x of the old.
            assertEquals(before.getPixel(w - 1 - x, 45), after.getPixel(x, 45));
        }
    }

    @Test
    public void saveWritesTheCompositionAndOpensTheNextScreen() {
        ImageEditActivity activity = open();
        activity.findViewById(R.id.bike3).performClick();
        activity.findViewById(R.id.save).performClick();
        View root = activity.findViewById(R.id.rootRelative);
        // The saved picture is the root layout's size, is written under the shared folder, is
        // announced by the last broadcast with its path, and the next screen opens.
        assertEquals(root.getWidth(), SharedData.resultBitmap.getWidth());
        assertTrue(SharedData.savedImagePath.contains("/" + SharedData.folderName + "/"));
        Bitmap saved = BitmapFactory.decodeFile(SharedData.savedImagePath);
        assertEquals(root.getHeight(), saved.getHeight());
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(SharedData.savedImagePath, broadcasts.get(broadcasts.size() - 1).getData().getPath());
        assertEquals(Image_Edit_Screen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveWithNoBikeAsksForOne() {
        ImageEditActivity activity = open();
        activity.findViewById(R.id.save).performClick();
        // Saving with no bike picked shows this toast and opens nothing.
        assertEquals("please select bike", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
