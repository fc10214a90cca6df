package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;

/**
 * Stand-in for the colour picker library's dialog builder, which no registry here serves: an
 * AlertDialog showing a ColorPickerView, with an optional field that shows the selected colour
 * in hex and takes a typed one. OK hands the selected colour to the ColorConfirmListener.
 */
public class ColorDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private final ColorPickerView picker;
    private ColorSelectionListener listener;
    private boolean colorEdit;
    private Integer accentColor;

    private ColorDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        // The dialog's own theme, so that the field's text shows on the dialog's background.
        this.context = builder.getContext();
        picker = new ColorPickerView(this.context);
    }

    public static ColorDialogBuilder with(Context context) {
        return new ColorDialogBuilder(context);
    }

    public ColorDialogBuilder initialColor(int color) {
        picker.setSelectedColor(color);
        return this;
    }

    /** FLOWER, the only type, is the picker's one layout. */
    public ColorDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        // The argument is ignored in this stub. The library's builder uses the wheel type to
        // choose how the picker draws its colours.
        return this;
    }

    public ColorDialogBuilder density(int density) {
        picker.setDensity(density);
        return this;
    }

    public ColorDialogBuilder setOnColorChangedListener(ColorSelectionListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorDialogBuilder setPositiveButton(String text, final ColorConfirmListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, picker.getSelectedColor(), picker.getAllColors());
            }
        });
        return this;
    }

    public ColorDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ColorDialogBuilder enableColorEdit(boolean enable) {
        colorEdit = enable;
        return this;
    }

    public ColorDialogBuilder setAccentColor(int color) {
        accentColor = color;
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(picker);
        final EditText edit = colorEdit ? new EditText(context) : null;
        if (edit != null) {
            edit.setText(hex(picker.getSelectedColor()));
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        picker.setSelectedColor(Color.parseColor(s.toString()));
                    } catch (IllegalArgumentException notYetAColour) {
                        // Half-typed: the selection stays until the text is a colour.
                    }
                }
            });
            layout.addView(edit);
        }
        picker.setOnColorChangedListener(new ColorSelectionListener() {
            @Override
            public void onColorChanged(int color) {
                if (edit != null) {
                    edit.setText(hex(color));
                }
                if (listener != null) {
                    listener.onColorChanged(color);
                }
            }
        });
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (accentColor != null) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
                }
            }
        });
        return dialog;
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
