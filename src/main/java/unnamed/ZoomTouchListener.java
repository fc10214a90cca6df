package unnamed;

/**
 * Pinch zoom and pan of the whole layout: the photo's gestures without the turn.
 */
public class ZoomTouchListener extends MultiTouchListener {
    public ZoomTouchListener() {
        // No rotation, so the layout only pans and scales.
        super(false);
    }
}
