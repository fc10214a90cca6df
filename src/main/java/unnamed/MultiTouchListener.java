package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view; two fingers scale it and turn it. Touch coordinates are in the
 * view's own frame, which moves, scales and turns with the view, so each gesture is measured
 * against where it started in that frame: once the view has followed the fingers, the
 * difference is zero again.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * False for ZoomTouchListener, so two fingers then only scale.
     */
    private final boolean rotate;
    private float startX, startY, startSpan, startAngle;

    public MultiTouchListener() {
        this(true);
    }

    MultiTouchListener(boolean rotate) {
        this.rotate = rotate;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Span and angle are taken afresh whenever a finger joins, so the two-finger
                // gesture starts from no change.
                startSpan = span(event);
                startAngle = angle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down carries on the drag from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                startX = event.getX(remaining);
                startY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    // The move is in the view's frame; its matrix turns it into the parent's.
                    float[] move = {event.getX() - startX, event.getY() - startY};
                    view.getMatrix().mapVectors(move);
                    view.setTranslationX(view.getTranslationX() + move[0]);
                    view.setTranslationY(view.getTranslationY() + move[1]);
                } else if (startSpan > 0) {
                    // Relative to the current scale: fingers twice as far apart as at the start
                    // take 1.5 to 3.
                    float scale = view.getScaleX() * span(event) / startSpan;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    if (rotate) {
                        // The turn since the start in degrees, added to the current rotation.
                        view.setRotation(view.getRotation() + angle(event) - startAngle);
                    }
                }
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        // Only the first two pointers count; any third finger is ignored.
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
