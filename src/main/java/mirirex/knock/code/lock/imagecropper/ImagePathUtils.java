/*
 * Turns a filesystem path into a file-scheme URI string, without checking that the file exists.
 */
package mirirex.knock.code.lock.imagecropper;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class ImagePathUtils {

    /** The file URI string of the image at that path. */
    public static String getImageUri(Context context, String path) {
        return Uri.fromFile(new File(path)).toString();
    }
}
