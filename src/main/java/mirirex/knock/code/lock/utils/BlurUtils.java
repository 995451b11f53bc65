/*
 * Callers chain with, setScale and setRadius, then call blur, which returns a new mutable bitmap.
 * Blurring runs over one pixel array and a buffer of the same size. Each pass blurs rows into the
 * buffer, then columns back into the array.
 */
package mirirex.knock.code.lock.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in Java: the image is first scaled down to at most the scale's width in pixels
 * (a blurred image needs no more), then blurred by three box-blur passes of the radius each way,
 * which comes close to a Gaussian blur.
 */
public class BlurUtils {

    /**
     * Defaults: output at most 200 px wide, radius 1 (a three-pixel window).
     */
    private float scale = 200f;
    private int radius = 1;

    private BlurUtils() {
    }

    public static BlurUtils with(Context context) {
        return new BlurUtils();
    }

    public BlurUtils setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public BlurUtils setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public Bitmap blur(Bitmap source) {
        // A 1080-wide source gives factor 0.185, so 200 px wide; a 1920 height becomes about 356.
        // Sources narrower than the scale keep factor 1, so they are never enlarged.
        float factor = Math.min(1f, scale / source.getWidth());
        int width = Math.max(1, Math.round(source.getWidth() * factor));
        int height = Math.max(1, Math.round(source.getHeight() * factor));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        int[] buffer = new int[pixels.length];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            // Rows, then columns through the same routine: length and line count are swapped, and
            // step becomes the row width.
            boxBlur(pixels, buffer, width, height, 1, width);
            boxBlur(buffer, pixels, height, width, width, 1);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with the radius of pixels on either side along one direction (edges
     * repeat the border pixel). Each of the lines holds length pixels, step apart, and lines
     * start lineStep apart.
     */
    private void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        // Radius 2 gives a window of 5 pixels.
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the sum for pixel 0; the left half clamps to index 0, so the border pixel
            // counts radius + 1 times.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                // Alpha uses >>> so the top byte stays positive instead of sign-extending.
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Integer division rounds each channel down.
                out[start + i * step] = (a / window) << 24 | (r / window) << 16
                        | (g / window) << 8 | (b / window);
                // The window slides one pixel: the pixel entering on the right is added and the
                // one leaving on the left is dropped, so each output costs constant work.
                int add = in[start + clamp(i + radius + 1, length) * step];
                int drop = in[start + clamp(i - radius, length) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        // Indexes past either end repeat the border pixel.
        return Math.max(0, Math.min(length - 1, index));
    }
}
