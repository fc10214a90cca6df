/*
 * Shared base for the Robolectric tests, run with native graphics so that bitmaps hold real
 * pixels. It makes test photos, in memory or as PNG files. It builds MotionEvents with any number
 * of pointers and uses them for drags and a two-finger gesture. It also searches a view tree for
 * the first view of a type.
 */
package com.SelsaRa.scooty.photoeditor.scootyphotoeditor.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Images made by the tests, touches, and a view finder; real pixels throughout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class TestSupport {

    /** A photo of w x h: red on the left half, blue on the right. */
    static Bitmap photo(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Canvas right = new Canvas(bitmap);
        // The clip limits drawColor to the right half. For an odd width such as 5, w / 2 is 2, so
        // columns 2 to 4 turn blue.
        right.clipRect(w / 2, 0, w, h);
        right.drawColor(Color.BLUE);
        return bitmap;
    }

    static File photoFile(int w, int h) throws IOException {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            photo(w, h).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** An event with one pointer for each (x, y) pair; ACTION_POINTER_* apply to the last. */
    static MotionEvent touch(int action, float... xy) {
        // A trailing odd value in xy is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // Packs the pointer index into the action's upper bits, here the last pointer. With
            // two pointers, index 1 is shifted by 8, giving ACTION_POINTER_DOWN | 0x100.
            action |= (count - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and there are no meta keys, buttons or flags,
        // with precision 1 on both axes.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Drags one finger through the points given as (x, y) pairs. */
    static void drag(View view, float... xy) {
        // Needs at least one (x, y) pair. A single pair gives a down and an up at one point, which
        // the tests use as a tap.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]));
        }
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]));
    }

    /** Two fingers: the first stays at (0,0), the second goes from (100,0) to (0,200). */
    static void pinchAndTurn(View view) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        // From (100,0) to (0,200) the second finger's distance from the first goes from 100 to
        // 200, twice as far, and its direction turns by 90 degrees.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 0, 0, 100, 0));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 0, 200));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 0, 0, 200));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, 0));
    }

    /**
     * Depth-first with the root checked first; returns null when no view in the tree is of that
     * type.
     */
    static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
