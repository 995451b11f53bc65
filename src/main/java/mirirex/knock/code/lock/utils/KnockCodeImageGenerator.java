/*
 * Reads the background choice from PrefHelper keys and builds one bitmap. That is a decoded file,
 * a screen-sized solid fill, or a list wallpaper. A positive stored radius then blurs it through
 * BlurUtils at 200 px wide. Each call builds a new bitmap.
 */
package mirirex.knock.code.lock.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;

import mirirex.knock.code.lock.MitUtils.background.BackgroundBitmapLoader;

/**
 * Makes the lock screens' background from the user's choice, in the order BlurBackgroundActivity
 * uses: gallery photo, colour, wallpaper position, else bg_main; blurred by the radius stored
 * there, when above 0.
 */
public class KnockCodeImageGenerator {

    private final Context context;

    public KnockCodeImageGenerator(Context context) {
        this.context = context;
    }

    public Bitmap getBitmap() {
        Bitmap bitmap;
        // The flags are tried in order, so a leftover earlier flag wins over a later one.
        if (PrefHelper.getBoolean(context, "prf_is_set_gallery", false)) {
            bitmap = BitmapUtils.loadBitmap(Uri.parse(
                    PrefHelper.getString(context, "prf_selected_gallery_img_uri", "")));
        } else if (PrefHelper.getBoolean(context, "prf_is_set_bgcolor", false)) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels,
                    Bitmap.Config.ARGB_8888);
            // The fill is the size of the display in pixels, in the stored ARGB colour.
            bitmap.eraseColor(PrefHelper.getInt(context, "prf_background_img_color", 0));
        } else if (PrefHelper.getBoolean(context, "prf_is_set_background", false)) {
            bitmap = new BackgroundBitmapLoader(context).getBitmap(
                    PrefHelper.getInt(context, "prf_background_img_position", 0));
        } else {
            bitmap = new BackgroundBitmapLoader(context).getBitmap(0);
        }
        // 0 by default, which skips blurring.
        int radius = PrefHelper.getInt(context, "prf_set_frame_blur_radius", 0);
        // A gallery file that can't be read leaves bitmap null, which is returned unblurred.
        if (radius > 0 && bitmap != null) {
            bitmap = BlurUtils.with(context).setScale(200f).setRadius(radius).blur(bitmap);
        }
        return bitmap;
    }

    /**
     * Same result as getBitmap.
     */
    public Bitmap getBackgroundBitmap() {
        return getBitmap();
    }
}
