/*
 * Renders the typed text in white at 64 px onto a new ARGB_8888 bitmap sized to the text's advance
 * width and font height. It stores the bitmap in the static field, sets RESULT_OK and finishes.
 * Empty text finishes with RESULT_CANCELED and leaves the field as it was.
 */
package com.SelsaRa.scooty.photoeditor.scootyphotoeditor.textStickerDemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.R;

/**
 * Turns typed text into a bitmap just large enough for it, left in textBitmap for the editor to
 * add as a sticker.
 */
public class TextDemoActivity extends AppCompatActivity {
    /**
     * Static hand-off to the caller. It is null until the first non-empty done and is replaced on
     * each one.
     */
    public static Bitmap textBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_demo);
    }

    public void done(View view) {
        String text = ((EditText) findViewById(R.id.text_input)).getText().toString();
        // Nothing to draw: cancel, and keep any earlier textBitmap.
        if (text.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(64);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width is the text's advance rounded up. Height is descent minus ascent, where ascent is
        // negative. For instance, ascent -60 and descent 16 give 76 px.
        textBitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // Putting the baseline at -ascent puts the font's ascent line at y = 0, so tall glyphs are
        // not cut off at the top.
        new Canvas(textBitmap).drawText(text, 0, -metrics.ascent, paint);
        setResult(RESULT_OK);
        finish();
    }
}
