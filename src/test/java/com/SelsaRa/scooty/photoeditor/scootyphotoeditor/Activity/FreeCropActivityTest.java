/*
 * Robolectric tests of the crop flow. The launcher copies a picked photo and opens the crop screen
 * with its path. A traced square, answered inside or outside, followed by done, shows the cut and,
 * after a delay, starts ImageEditActivity with SharedData.selectedBitmap. Other tests cover rotate
 * swapping the crop area's sides, reset giving a fresh view, and fitting the photo to the screen.
 * Photos, files and drags come from the TestSupport helpers.
 */
package com.SelsaRa.scooty.photoeditor.scootyphotoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.R;
import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.subfile.FreeCropView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import unnamed.SharedData;

public class FreeCropActivityTest extends TestSupport {

    /**
     * setup runs create, start and resume, so the crop view is in place when the activity is
     * returned.
     */
    private FreeCropActivity open(int w, int h) throws Exception {
        Intent intent = new Intent().putExtra("path", photoFile(w, h).getPath());
        return Robolectric.buildActivity(FreeCropActivity.class, intent).setup().get();
    }

    private static FreeCropView cropView(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.crop_it);
        // The crop view is taken to be the last child of the crop area; the reset test expects it
        // to be the only one.
        return (FreeCropView) container.getChildAt(container.getChildCount() - 1);
    }

    /** Traces the square (20,20)-(180,180) and answers inside or outside. */
    private static void traceSquare(Activity activity, boolean inside) {
        // Corners of the square in bitmap pixels, ending back at (20,20).
        drag(cropView(activity), 20, 20, 180, 20, 180, 180, 20, 180, 20, 20);
        // The tapped button sets the answer. Idling the main looper runs the queued work before
        // done is pressed.
        ShadowAlertDialog.getLatestAlertDialog()
                .getButton(inside ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.done).performClick();
    }

    private static Bitmap shownCut(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.our_image)).getDrawable()).getBitmap();
    }

    @Test
    public void launcherOpensTheCropOnThePickedPhoto() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pick).performClick();
        // The picker intent is captured instead of being started.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Hands back a file URI for a 60x40 photo. MainActivity copies it and then starts the crop
        // screen.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile(60, 40))));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(FreeCropActivity.class.getName(), crop.getComponent().getClassName());
        Bitmap copied = BitmapFactory.decodeFile(crop.getStringExtra("path"));
        assertEquals(60, copied.getWidth());
        // The copy must decode to the same width and keep the colour at (50,20).
        assertEquals(Color.BLUE, copied.getPixel(50, 20));
    }

    @Test
    public void insideCutIsShownThenHandedOnAfterTheDelay() throws Exception {
        FreeCropActivity activity = open(300, 200);
        traceSquare(activity, true);
        Bitmap cut = shownCut(activity);
        // (100,100) lies inside the square and keeps its colour. (280,190) lies outside it and
        // comes out fully transparent.
        assertEquals(Color.RED, cut.getPixel(100, 100));
        assertEquals(0, Color.alpha(cut.getPixel(280, 190)));

        // Nothing starts right away. Only after 100 ms of looper time does the editor appear with
        // the cut.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ImageEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Color.RED, SharedData.selectedBitmap.getPixel(100, 100));
        assertEquals(0, Color.alpha(SharedData.selectedBitmap.getPixel(280, 190)));
    }

    @Test
    public void outsideCutKeepsOnlyWhatIsOutsideTheTrace() throws Exception {
        FreeCropActivity activity = open(300, 200);
        traceSquare(activity, false);
        Bitmap cut = shownCut(activity);
        // Answering outside reverses the mask: the inside of the square becomes transparent.
        assertEquals(0, Color.alpha(cut.getPixel(100, 100)));
        // The blur also fades the photo's own edges, so this is far from them too.
        assertEquals(255, Color.blue(cut.getPixel(250, 100)));
        // Alpha is checked against a margin rather than exactly 255, since blurring may lower it
        // slightly.
        assertTrue(Color.alpha(cut.getPixel(250, 100)) > 240);
    }

    @Test
    public void doneWithNothingTracedAsksForACropAndSavesNothing() throws Exception {
        FreeCropActivity activity = open(300, 200);
        activity.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = (TextView) activity.findViewById(R.id.snackbar_text);
        // Pressing done with no trace shows this snackbar text.
        assertEquals("Please Crop it", message.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Even after 200 ms, done without a trace starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachRotateTurnsAFurtherQuarterAndResizesTheCropArea() throws Exception {
        FreeCropActivity activity = open(300, 200);
        ViewGroup.LayoutParams area = activity.findViewById(R.id.crop_it).getLayoutParams();
        activity.findViewById(R.id.rotate).performClick();
        // A 300x200 photo turned a quarter needs a 200x300 area, and a second turn brings it back
        // to 300x200.
        assertEquals(200, area.width);
        assertEquals(300, area.height);
        activity.findViewById(R.id.rotate).performClick();
        assertEquals(300, area.width);
        assertEquals(200, area.height);
    }

    @Test
    public void rotateBitmapSwapsTheSides() {
        Bitmap source = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.GREEN);
        // A quarter turn clockwise takes 30x10 to 10x30 and moves the top-left pixel to the
        // top-right, at (9,0).
        Bitmap turned = FreeCropActivity.rotateBitmap(source, 90);
        assertEquals(10, turned.getWidth());
        assertEquals(30, turned.getHeight());
        assertEquals(Color.GREEN, turned.getPixel(9, 0));
    }

    @Test
    public void resetClearsTheCutAndGivesAFreshCropView() throws Exception {
        FreeCropActivity activity = open(300, 200);
        traceSquare(activity, true);
        FreeCropView traced = cropView(activity);
        activity.findViewById(R.id.reset).performClick();
        // After reset the cut image is cleared, and the crop area holds a single new crop view
        // with an empty trace.
        assertNull(shownCut(activity));
        assertTrue(cropView(activity) != traced);
        assertTrue(cropView(activity).points.isEmpty());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.crop_it)).getChildCount());
    }

    @Test
    public void photoIsFittedToTheScreen() throws Exception {
        // The screen is 320x470 at density 1: the photo must fit 319x410.
        ViewGroup.LayoutParams shrunk = open(2000, 1500).findViewById(R.id.crop_it).getLayoutParams();
        // A 2000x1500 photo is shrunk to fit, and a 100x50 one is enlarged; both expected sizes
        // stay within 319x410.
        assertEquals(297, shrunk.width);
        assertEquals(222, shrunk.height);
        ViewGroup.LayoutParams grown = open(100, 50).findViewById(R.id.crop_it).getLayoutParams();
        assertEquals(309, grown.width);
        assertEquals(149, grown.height);
    }
}
