/*
 * Builds a sticker as a FrameLayout of four children, in this order: a white-stroked border, the
 * subclass's main view, a delete control and a resize handle. The delete control removes the
 * sticker from its parent. Dragging the handle changes the sticker's layout size, and dragging the
 * body changes its translation. Both read and update the same lastX/lastY raw screen position, so
 * every listener stores the current raw point after each event.
 */
package com.SelsaRa.scooty.photoeditor.scootyphotoeditor.textStickerDemo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.R;

/**
 * A sticker: its main view inside a border, with a delete control at the top left and a resize
 * handle at the bottom right. Dragging the body moves the sticker; every touch tells the
 * listener, and a touch that does not move is a click.
 */
public abstract class StickerView extends FrameLayout {

    /**
     * Called at the start of each touch on the sticker's body.
     */
    public interface StickerListener {
        void onStickerTouched();
    }

    private final StickerListener listener;
    private final View border;
    private final ImageView deleteControl;
    private final ImageView resizeControl;
    private final int touchSlop;
    /**
     * lastX/lastY hold the previous event's raw screen coordinates. travelled sums |dx|+|dy| since
     * the last down on the body.
     */
    private float lastX, lastY, travelled;

    public StickerView(Context context, StickerListener listener) {
        super(context);
        this.listener = listener;
        // Slop is in pixels scaled for the display, so the click test feels the same on any
        // density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // control is 24 dp; at density 2 that is 48 px. The sticker starts 160 dp square, centred.
        int control = (int) (24 * density);
        setLayoutParams(new LayoutParams((int) (160 * density), (int) (160 * density), Gravity.CENTER));

        LayoutParams body = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The body is inset by half a control on each side, so the controls sit over the border's
        // corners.
        body.setMargins(control / 2, control / 2, control / 2, control / 2);
        border = new View(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) (2 * density), Color.WHITE);
        border.setBackground(frame);
        addView(border, body);
        // Added after the border, so it draws on top of it. The LayoutParams copy keeps the same
        // margins. getMainView runs here, before any subclass field initialiser or constructor
        // body.
        addView(getMainView(), new LayoutParams(body));

        deleteControl = new ImageView(context);
        deleteControl.setImageResource(R.drawable.sticker_delete);
        deleteControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        // Two controls wide and one high, pinned to the top left corner.
        addView(deleteControl, new LayoutParams(control * 2, control, Gravity.TOP | Gravity.LEFT));

        resizeControl = new ImageView(context);
        resizeControl.setImageResource(R.drawable.sticker_resize);
        resizeControl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw coordinates are used because the handle moves as the sticker grows. Each
                // move adds the raw delta to the size, which cannot go below three controls: with
                // control 48 and width 300, a 20 px drag right gives 320, and shrinking stops at
                // 144.
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.width = Math.max(control * 3, params.width + (int) (event.getRawX() - lastX));
                    params.height = Math.max(control * 3, params.height + (int) (event.getRawY() - lastY));
                    setLayoutParams(params);
                }
                // Stored on every event, the down included, so the first move is measured from
                // where the finger landed.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
        addView(resizeControl, new LayoutParams(control * 2, control, Gravity.BOTTOM | Gravity.RIGHT));
    }

    /** The view that the sticker shows; called once, from StickerView's constructor. */
    protected abstract View getMainView();

    /**
     * Shows or hides the border and both controls; the main view stays visible either way.
     */
    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? INVISIBLE : VISIBLE;
        border.setVisibility(visibility);
        deleteControl.setVisibility(visibility);
        resizeControl.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The listener hears every down before any movement, and the travel count
                // restarts.
                listener.onStickerTouched();
                travelled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen deltas are used because the translation being changed moves the
                // view's own coordinate frame.
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                setTranslationX(getTranslationX() + dx);
                setTranslationY(getTranslationY() + dy);
                travelled += Math.abs(dx) + Math.abs(dy);
                break;
            case MotionEvent.ACTION_UP:
                // Counts as a click only if the total travel stays under the slop. With a slop of
                // 16, moves of (5,3) and (4,2) add up to 14, which is a click.
                if (travelled < touchSlop) {
                    performClick();
                }
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
