/*
 * Lets the person rub out parts of ImageEditActivity.sourceBitmap with a finger. onCreate makes a
 * mutable ARGB_8888 copy, binds a Canvas to it and shows it in the ImageView. Each touch event
 * goes through erase, which maps the point into bitmap pixels and clears a line from the previous
 * point. done publishes the copy. The Canvas, the view and the last point are shared by onCreate,
 * erase and done, so erase relies on onCreate having run first.
 */
package com.SelsaRa.scooty.photoeditor.scootyphotoeditor.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.R;

/**
 * Erases a copy of ImageEditActivity.sourceBitmap along the finger's strokes; Done puts the copy
 * back, Back leaves the source as it was.
 */
public class EraseActivity extends AppCompatActivity {
    /**
     * Paint used for every erased segment; with the CLEAR mode set in onCreate, the pixels it
     * covers become fully transparent whatever its colour.
     */
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Canvas canvas;
    private ImageView imageView;
    /**
     * Previous touch point, in bitmap pixels. Each new segment starts here, so a stroke is a chain
     * of short lines.
     */
    private float[] last;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        // Canvas needs a mutable bitmap, so the copy is drawn on. The source keeps its pixels
        // until done swaps the reference.
        bitmap = ImageEditActivity.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        // Width is in canvas units, which are bitmap pixels, so the stroke looks thinner on screen
        // when the image is shown scaled down. Round caps keep the joins between consecutive
        // segments free of gaps.
        eraser.setStrokeWidth(30);
        imageView = (ImageView) findViewById(R.id.erase_image);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true claims the gesture, so the view keeps getting the move and up
                // events that follow the down.
                erase(event);
                return true;
            }
        });
    }

    private void erase(MotionEvent event) {
        // From the view's coordinates to the bitmap's, through the inverse of the image matrix.
        float[] point = {event.getX() - imageView.getPaddingLeft(), event.getY() - imageView.getPaddingTop()};
        Matrix inverse = new Matrix();
        // The image matrix maps bitmap to view, and its inverse maps back. For example, with a
        // scale of 2, a touch 100 px right of the padded edge lands on bitmap x 50.
        imageView.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        // A down only records where the stroke starts. Every later event, move or up, clears the
        // segment from the stored point to this one.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            canvas.drawLine(last[0], last[1], point[0], point[1], eraser);
            // The ImageView cannot tell that its bitmap's pixels changed, so it is told to redraw.
            imageView.invalidate();
        }
        last = point;
    }

    public void done(View view) {
        // The caller gets the erased copy through this static reference, and RESULT_OK tells it to
        // reload.
        ImageEditActivity.sourceBitmap = bitmap;
        setResult(RESULT_OK);
        finish();
    }
}
