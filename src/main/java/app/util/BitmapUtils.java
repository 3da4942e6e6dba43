/*
 * Two thin bitmap helpers: filtered rescaling to an exact size, and unwrapping a drawable's
 * bitmap.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

    public static Bitmap scale(Bitmap src, int width, int height) {
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        // Throws ClassCastException unless the drawable is a BitmapDrawable.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }

}
