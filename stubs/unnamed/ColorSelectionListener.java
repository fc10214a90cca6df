package unnamed;

/**
 * Stand-in for the colour picker library's listener; see ColorDialogBuilder.
 */
public interface ColorSelectionListener {
    void onColorChanged(int color);
}
