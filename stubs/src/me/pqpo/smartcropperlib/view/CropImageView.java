package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Replacement for SmartCropper's CropImageView (not served). The original finds a document's
 * edges natively; that detector is not rebuilt: both set calls select the whole image,
 * and crop() cuts the selected area out of the bitmap.
 */
public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private Rect area;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageToCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        setFullImgCrop();
    }

    public void setFullImgCrop() {
        area = bitmap == null ? null : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public boolean canRightCrop() {
        // Checks only for a non-empty rectangle; the library checks that its four corners form a
        // convex shape.
        return area != null && !area.isEmpty();
    }

    public Bitmap crop() {
        return canRightCrop() ? Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height()) : null;
    }
}
