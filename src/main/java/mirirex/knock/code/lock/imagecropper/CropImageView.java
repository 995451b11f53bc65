/*
 * Draws a frame over the displayed image on each redraw, recomputing the window from the image's
 * on-screen size. The same static cropRect is used by CropImageActivity on full-size pixels, so
 * both match. The overlay and the guidelines are drawn only when enabled.
 */
package mirirex.knock.code.lock.imagecropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the image to crop with the crop frame over it: the largest centred window of the aspect
 * ratio, optionally with guidelines and the outside dimmed.
 */
public class CropImageView extends ImageView {

    /** Guidelines mode. */
    public enum Guidelines { ON }

    private final Paint paint = new Paint();
    private Guidelines guidelines;
    private boolean showOverlay;
    /**
     * Width over height of the frame; 0 or less means the frame covers the whole image.
     */
    private float aspect;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3f);
    }

    void setOptions(Guidelines guidelines, boolean showOverlay, float aspect) {
        this.guidelines = guidelines;
        this.showOverlay = showOverlay;
        this.aspect = aspect;
        // Forces a redraw so new options show at once.
        invalidate();
    }

    /** The largest centred rectangle of the aspect (width / height) in the bounds; all of them for 0. */
    static RectF cropRect(float width, float height, float aspect) {
        if (aspect <= 0) {
            return new RectF(0, 0, width, height);
        }
        // For 1000x800 at ratio 1: cropWidth is min(1000, 800) = 800, so the frame is 800x800 with
        // left 100 and top 0.
        float cropWidth = Math.min(width, height * aspect);
        float cropHeight = cropWidth / aspect;
        float left = (width - cropWidth) / 2;
        float top = (height - cropHeight) / 2;
        return new RectF(left, top, left + cropWidth, top + cropHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        // The drawable's bounds, mapped through the image matrix, give where and how large the
        // image is drawn.
        RectF image = new RectF(getDrawable().getBounds());
        getImageMatrix().mapRect(image);
        RectF crop = cropRect(image.width(), image.height(), aspect);
        // The image matrix works inside the padded area, so the padding is added to land the frame
        // on screen.
        crop.offset(image.left + getPaddingLeft(), image.top + getPaddingTop());
        if (showOverlay) {
            canvas.save();
            // DIFFERENCE clips out the frame, so only the area outside it is dimmed.
            canvas.clipRect(crop, Region.Op.DIFFERENCE);
            // Alpha 0x99 is about 60% black over the image.
            canvas.drawColor(0x99000000);
            canvas.restore();
        }
        canvas.drawRect(crop, paint);
        if (guidelines == Guidelines.ON) {
            // i = 1 and 2 place lines at one third and two thirds of the frame, each way.
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3;
                float y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, paint);
                canvas.drawLine(crop.left, y, crop.right, y, paint);
            }
        }
    }
}
