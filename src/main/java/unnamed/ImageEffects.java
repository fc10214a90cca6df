/*
 * Every effect builds a 4x5 colour matrix, stored as 20 floats row by row. The matrix comes from
 * scale, from saturation, or is written out in full. apply wraps it in a ColorMatrixColorFilter on
 * the ImageView. Setting a filter replaces the previous one, so effects never stack, and
 * applyOriginal removes it. The bitmap's pixels are never changed, only how the view draws them.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects, each a colour matrix filter on the ImageView.
 */
public class ImageEffects {

    public static void applyOriginal(ImageView view) {
        // Removes whatever effect was set, so the image draws unfiltered.
        view.clearColorFilter();
    }

    /** Greyscale. */
    public static void applyEffect1(ImageView view) {
        apply(view, saturation(0));
    }

    /** Sepia. */
    public static void applyEffect4(ImageView view) {
        apply(view, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Negative. */
    public static void applyEffect5(ImageView view) {
        // Each channel becomes 255 minus itself: 200 becomes 55 and 0 becomes 255. Alpha is
        // untouched.
        apply(view, scale(-1, -1, -1, 255));
    }

    /** Vivid: twice the saturation. */
    public static void applyEffect6(ImageView view) {
        apply(view, saturation(2));
    }

    /** Brighter. */
    public static void applyEffect7(ImageView view) {
        // Adds 50 to each channel, capped at 255: 100 becomes 150 and 220 becomes 255.
        apply(view, scale(1, 1, 1, 50));
    }

    /** More contrast. */
    public static void applyEffect13(ImageView view) {
        // Scales each channel by 1.5 around 128: 128 stays 128, 200 becomes 236, and 40 becomes
        // -4, drawn as 0.
        apply(view, scale(1.5f, 1.5f, 1.5f, -64));
    }

    /** Warm. */
    public static void applyEffect14(ImageView view) {
        // Red is raised by a fifth and blue lowered by a fifth; green is unchanged.
        apply(view, scale(1.2f, 1, 0.8f, 0));
    }

    /** Cool. */
    public static void applyEffect15(ImageView view) {
        apply(view, scale(0.8f, 1, 1.2f, 0));
    }

    /** Red and blue swapped. */
    public static void applyEffect16(ImageView view) {
        // The first and third rows take their input from each other's channel, so red and blue
        // trade places.
        apply(view, new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Faded: half the saturation. */
    public static void applyEffect17(ImageView view) {
        apply(view, saturation(0.5f));
    }

    /** Darker. */
    public static void applyEffect18(ImageView view) {
        apply(view, scale(0.6f, 0.6f, 0.6f, 0));
    }

    /** Black and white with strong contrast. */
    public static void applyEffect19(ImageView view) {
        // All three outputs get the same sum, 0.6R + 1.2G + 0.2B - 128, so the result is grey. The
        // weights total 2, so mid grey 128 stays 128, 64 drops to 0, and 192 rises to 256, drawn
        // as 255.
        apply(view, new float[]{
                0.6f, 1.2f, 0.2f, 0, -128,
                0.6f, 1.2f, 0.2f, 0, -128,
                0.6f, 1.2f, 0.2f, 0, -128,
                0, 0, 0, 1, 0});
    }

    /** Washed out: less contrast, lifted blacks. */
    public static void applyEffect20(ImageView view) {
        // 0.7x + 60 squeezes 0–255 into 60–238.5, so blacks lift and contrast drops.
        apply(view, scale(0.7f, 0.7f, 0.7f, 60));
    }

    /**
     * The diagonal scales each channel. The fifth column adds the offset in 0–255 units, and the
     * last row passes alpha through.
     */
    private static float[] scale(float red, float green, float blue, float offset) {
        return new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0};
    }

    /**
     * Saturation 0 gives greyscale, 1 leaves colours as they are, and values above 1 strengthen
     * them.
     */
    private static float[] saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix.getArray();
    }

    /**
     * Replaces any filter already on the view.
     */
    private static void apply(ImageView view, float[] matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
