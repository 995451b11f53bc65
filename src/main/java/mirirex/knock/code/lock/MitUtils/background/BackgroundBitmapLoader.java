/*
 * Maps a position in the app's wallpaper list to a decoded bitmap, for the background choice and
 * the lock screens' default background.
 */
package mirirex.knock.code.lock.MitUtils.background;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import mirirex.knock.code.lock.R;

/**
 * Decodes the wallpapers of the app's list (R.array.wallpapers, position 0 is bg_main).
 */
public class BackgroundBitmapLoader {

    private final Context context;

    public BackgroundBitmapLoader(Context context) {
        this.context = context;
    }

    public Bitmap getBitmap(int position) {
        TypedArray wallpapers = context.getResources().obtainTypedArray(R.array.wallpapers);
        // Falls back to bg_main when the entry at that position holds no resource id.
        int resource = wallpapers.getResourceId(position, R.drawable.bg_main);
        // The id is already copied out, so the array can be returned to the system before the
        // slower decode.
        wallpapers.recycle();
        return BitmapFactory.decodeResource(context.getResources(), resource);
    }

    /**
     * Same result as getBitmap.
     */
    public Bitmap load(int position) {
        return getBitmap(position);
    }
}
