/*
 * Shows one ImageView per drawable in STICKERS inside the stickers layout. A tap stores that
 * drawable id in the static field, sets RESULT_OK and finishes, so the caller reads the choice
 * from selectedFrameResId after the result arrives.
 */
package com.SelsaRa.scooty.photoeditor.scootyphotoeditor.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.R;

/**
 * Shows the stickers; a tap leaves the chosen one's drawable id in selectedFrameResId.
 */
public class FrameActivity extends AppCompatActivity {
    /**
     * Static, so the choice outlives this activity. It is null until the first tap and keeps the
     * last choice afterwards.
     */
    public static Integer selectedFrameResId;
    private static final int[] STICKERS = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        LinearLayout stickers = (LinearLayout) findViewById(R.id.stickers);
        // The loop variable is final, so each click listener captures its own sticker's id.
        for (final int resId : STICKERS) {
            ImageView sticker = new ImageView(this);
            sticker.setImageResource(resId);
            sticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFrameResId = resId;
                    setResult(RESULT_OK);
                    finish();
                }
            });
            stickers.addView(sticker);
        }
    }
}
