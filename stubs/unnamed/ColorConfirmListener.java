package unnamed;

import android.content.DialogInterface;

/**
 * Stand-in for the colour picker library's OK listener; see ColorDialogBuilder.
 */
public interface ColorConfirmListener {
    void onClick(DialogInterface dialog, int color, Integer[] colors);
}
