/*
 * Decodes from the URI's path only, so just file-scheme URIs such as CropImage's result can be
 * read.
 */
package mirirex.knock.code.lock.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class BitmapUtils {

    /** Decodes the image file that a file URI names; null when it can't be read. */
    public static Bitmap loadBitmap(Uri uri) {
        return BitmapFactory.decodeFile(uri.getPath());
    }
}
