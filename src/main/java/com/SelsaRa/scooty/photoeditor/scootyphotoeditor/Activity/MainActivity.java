/*
 * Starts the system content picker for any image type. When the result comes back, it streams the
 * chosen content into a fixed file in the cache directory and starts FreeCropActivity with that
 * file's absolute path in the "path" extra. A cancelled pick, another request code or a read
 * failure starts nothing.
 */
package com.SelsaRa.scooty.photoeditor.scootyphotoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.SelsaRa.scooty.photoeditor.scootyphotoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher: the person picks a photo, which is copied to a file in the cache so that
 * FreeCropActivity can load it by path.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void pickPhoto(View view) {
        // Request code 1 is the only one onActivityResult acts on.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request leaves the screen as it is.
        if (requestCode != 1 || resultCode != RESULT_OK) {
            return;
        }
        // The file name is fixed, so each pick overwrites the previous copy.
        File photo = new File(getCacheDir(), "picked_photo");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(photo)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Toast.makeText(this, "The photo could not be read", Toast.LENGTH_SHORT).show();
            return;
        }
        // The path goes by absolute name under the "path" key, the extra that the crop screen is
        // opened with.
        startActivity(new Intent(this, FreeCropActivity.class).putExtra("path", photo.getAbsolutePath()));
    }
}
