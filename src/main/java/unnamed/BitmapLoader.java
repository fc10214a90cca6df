package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One shared instance; it keeps no state.
 */
public class BitmapLoader {
    private static final BitmapLoader INSTANCE = new BitmapLoader();

    public static BitmapLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Decodes the image file at path; null when it is missing or not an image.
     */
    public Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
