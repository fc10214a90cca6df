/*
 * Immutable pair of drawable ids: the thumbnail shown in the picker and the overlay it stands for.
 */
package unnamed;

public class OverlayItem {
    private final int thumbResId;
    private final int overlayResId;

    public OverlayItem(int thumbResId, int overlayResId) {
        this.thumbResId = thumbResId;
        this.overlayResId = overlayResId;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getOverlayResId() {
        return overlayResId;
    }
}
