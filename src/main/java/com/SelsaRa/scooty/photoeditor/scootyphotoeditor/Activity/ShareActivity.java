/*
 * Displays the static Image_Edit_Screen.capturedBitmap in the share_image view. share hands
 * Image_Edit_Screen.savedFile to other apps through a send intent and the system chooser.
 */
package com.SelsaRa.scooty.photoeditor.scootyphotoeditor.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.R;

/**
 * Shows the image that Image_Edit_Screen saved and shares its file.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(Image_Edit_Screen.capturedBitmap);
    }

    public void share(View view) {
        // ACTION_SEND carries the file as EXTRA_STREAM, with the MIME type declared as JPEG.
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(Image_Edit_Screen.savedFile));
        // The chooser asks for the target app on every share instead of reusing a default.
        startActivity(Intent.createChooser(send, "Share image"));
    }
}
