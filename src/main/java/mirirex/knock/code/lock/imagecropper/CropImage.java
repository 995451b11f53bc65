/*
 * Collects the crop options into one Intent through a chained builder, then starts the crop screen
 * for a result. A small holder reads the cropped file's Uri out of the returned Intent. The extra
 * keys are package-private and shared with CropImageActivity.
 */
package mirirex.knock.code.lock.imagecropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Entry to the crop screen (CropImageActivity): activity(Uri) builds the request, start(Activity)
 * opens the screen for result (request code 203), and getActivityResult(Intent) reads the result
 * back. A failed crop comes back with result code 204.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /**
     * These keys must match what CropImageActivity reads; renaming one on one side silently drops
     * that option.
     */
    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_GUIDELINES = "crop_guidelines";
    static final String EXTRA_SHOW_OVERLAY = "crop_show_overlay";
    static final String EXTRA_ASPECT_X = "crop_aspect_x";
    static final String EXTRA_ASPECT_Y = "crop_aspect_y";
    static final String EXTRA_FIX_ASPECT = "crop_fix_aspect";
    static final String EXTRA_RESULT = "crop_result";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /** The crop screen's result, or null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        // A non-null Intent without the result extra still yields a holder, with getUri giving
        // null.
        return data == null ? null : new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT));
    }

    public static final class ActivityBuilder {

        /**
         * Each setter adds to this one Intent, so later calls to the same setter replace earlier
         * values.
         */
        private final Intent intent = new Intent();

        private ActivityBuilder(Uri source) {
            intent.putExtra(EXTRA_SOURCE, source);
        }

        /** Guidelines that split the crop frame in thirds. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            intent.putExtra(EXTRA_GUIDELINES, guidelines);
            return this;
        }

        /** Whether the image outside the crop frame is dimmed. */
        public ActivityBuilder setShowCropOverlay(boolean showOverlay) {
            intent.putExtra(EXTRA_SHOW_OVERLAY, showOverlay);
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            // Kept as separate ints; CropImageActivity divides x by y only when
            // setFixAspectRatio(true) was also set.
            intent.putExtra(EXTRA_ASPECT_X, aspectX).putExtra(EXTRA_ASPECT_Y, aspectY);
            return this;
        }

        /** Crop to the aspect ratio; otherwise the whole image is kept. */
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            intent.putExtra(EXTRA_FIX_ASPECT, fixAspectRatio);
            return this;
        }

        public void start(Activity activity) {
            // The target class is set only here, because this is the first point where a Context
            // is at hand.
            intent.setClass(activity, CropImageActivity.class);
            // The caller's onActivityResult sees request code 203, and either RESULT_OK or 204.
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The cropped image's file Uri. */
        public Uri getUri() {
            return uri;
        }
    }
}
