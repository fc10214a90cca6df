package unnamed;

import android.graphics.Bitmap;

/**
 * Hands images from one screen to the next: the cut from FreeCropActivity (selectedBitmap) and
 * the composition from ImageEditActivity (resultBitmap), and names the folder under external
 * storage that saved images go to.
 */
public class SharedData {
    public static String folderName = "PhotoEditor";
    /**
     * Static fields last as long as the process, and each screen overwrites them.
     */
    public static String savedImagePath;
    public static Bitmap selectedBitmap;
    public static Bitmap resultBitmap;
}
