package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

/**
 * Replacement for the LargeImageView library (not served): shows the file fitted in the view,
 * read no larger than the screen needs.
 */
public class LargeImageView extends ImageView {
    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(FileBitmapDecoderFactory factory) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(factory.path, options);
        DisplayMetrics screen = getResources().getDisplayMetrics();
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / screen.widthPixels, options.outHeight / screen.heightPixels));
        options.inJustDecodeBounds = false;
        // Decodes the whole file once, downsampled, without zoom or pan; the library decodes
        // regions as the user zooms.
        setImageBitmap(BitmapFactory.decodeFile(factory.path, options));
    }
}
