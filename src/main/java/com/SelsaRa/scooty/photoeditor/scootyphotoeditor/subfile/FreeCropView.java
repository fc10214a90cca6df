/*
 * Draws the bitmap at its own size at the origin, then the trace as white 4 px lines between
 * consecutive points. A down starts a new trace, each move appends a point, and an up closes the
 * shape and opens a two-button dialog. The dialog's answer is stored in cropInside. Other code
 * reads the trace through points and the answer through isCropInside.
 */
package com.SelsaRa.scooty.photoeditor.scootyphotoeditor.subfile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the bitmap at (0,0), so touch points are the bitmap's pixel coordinates, and collects
 * the shape traced over it. When the finger lifts, the trace is closed and the person is asked
 * whether to keep the inside or the outside of it.
 */
public class FreeCropView extends View {
    /**
     * Trace in bitmap pixel coordinates, read from outside the view. It is cleared on each down
     * and ends with a copy of its first point after an up.
     */
    public ArrayList<Point> points = new ArrayList<>();
    private final Bitmap bitmap;
    private final Paint tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts as inside. It changes only when a dialog button is tapped and keeps the last answer.
     */
    private boolean cropInside = true;

    public FreeCropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        tracePaint.setColor(Color.WHITE);
        tracePaint.setStyle(Paint.Style.STROKE);
        tracePaint.setStrokeWidth(4);
    }

    public boolean isCropInside() {
        return cropInside;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No scaling or offset is applied, so the bitmap's pixels line up with touch coordinates.
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Joins consecutive points. With fewer than two points nothing is drawn.
        for (int i = 1; i < points.size(); i++) {
            Point from = points.get(i - 1);
            Point to = points.get(i);
            canvas.drawLine(from.x, from.y, to.x, to.y, tracePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops the previous trace.
                points.clear();
                points.add(new Point((int) event.getX(), (int) event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                points.add(new Point((int) event.getX(), (int) event.getY()));
                break;
            case MotionEvent.ACTION_UP:
                // Repeats the first point to close the shape. For example, a trace of
                // (20,20),(180,20),(180,180),(20,180) ends with (20,20).
                points.add(new Point(points.get(0)));
                // show returns at once, so cropInside still holds the previous answer right after
                // the up, until a button is tapped.
                askInsideOrOutside();
                break;
        }
        // Redraws after every event so the trace follows the finger.
        invalidate();
        return true;
    }

    private void askInsideOrOutside() {
        new AlertDialog.Builder(getContext())
                .setMessage("Keep the inside or the outside of the shape?")
                .setPositiveButton("Inside", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cropInside = true;
                    }
                })
                .setNegativeButton("Outside", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cropInside = false;
                    }
                })
                .show();
    }
}
