package com.SelsaRa.scooty.photoeditor.scootyphotoeditor.textStickerDemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * A sticker that shows an image.
 */
public class StickerImageView extends StickerView {
    /**
     * No initialiser: one would run after super() and replace the view the constructor has already
     * added.
     */
    private ImageView imageView;

    public StickerImageView(Context context, StickerListener listener) {
        super(context, listener);
    }

    @Override
    protected View getMainView() {
        // StickerView's constructor asks for the view before this class's fields are set.
        if (imageView == null) {
            imageView = new ImageView(getContext());
        }
        return imageView;
    }

    /**
     * Works once construction is done, because getMainView has then created imageView.
     */
    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }
}
