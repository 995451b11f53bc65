/*
 * Robolectric tests that drive the background screens end to end: picking and cropping a photo,
 * picking a wallpaper, choosing a colour and blurring the result. Each path is checked through the
 * three source flags and the values stored in the default preferences through PrefHelper, then
 * through the activity started next. A last test sets the flags one by one on a
 * KnockCodeImageGenerator to check which source wins.
 */
package mirirex.knock.code.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import mirirex.knock.code.lock.activity.BackgroundSetActivity;
import mirirex.knock.code.lock.activity.BlurBackgroundActivity;
import mirirex.knock.code.lock.activity.MainKnockCodeActivity;
import mirirex.knock.code.lock.activity.SelectBackgroundActivity;
import mirirex.knock.code.lock.imagecropper.CropImageActivity;
import mirirex.knock.code.lock.utils.KnockCodeImageGenerator;
import mirirex.knock.code.lock.utils.PrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Choosing the lock background (photo, wallpaper, colour), blurring it, and the lock screens using it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * Robolectric's application; preferences written through it are the ones the activities read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A 100 x 100 image, black on the left half and white on the right. */
    private Uri edgeImage(String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        // Writes the 50 x 100 white block at x 50, y 0, reading rows of stride 50 from the array,
        // which covers the whole right half.
        bitmap.setPixels(whiteHalf(), 0, 50, 50, 0, 50, 100);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static int[] whiteHalf() {
        // 5000 entries, one for each pixel of the right half.
        int[] pixels = new int[50 * 100];
        java.util.Arrays.fill(pixels, Color.WHITE);
        return pixels;
    }

    /**
     * The three flags pick the lock background source; each test states which ones must be on
     * after its step.
     */
    private void assertSource(boolean gallery, boolean color, boolean wallpaper) {
        assertEquals(gallery, PrefHelper.getBoolean(app, "prf_is_set_gallery", false));
        assertEquals(color, PrefHelper.getBoolean(app, "prf_is_set_bgcolor", false));
        assertEquals(wallpaper, PrefHelper.getBoolean(app, "prf_is_set_background", false));
    }

    private static void assertStarted(Activity from, Class<?> expected) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call checks a
        // different start.
        assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoIsCroppedToNineBySixteenStoredAndOpensBlur() throws IOException {
        BackgroundSetActivity screen = Robolectric.buildActivity(BackgroundSetActivity.class).setup().get();
        screen.findViewById(R.id.rel_setMyPhoto).performClick();
        // Clicking "my photo" must ask for an image with ACTION_PICK; the result is then fed back
        // by hand with the test image.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(edgeImage("photo.png")));

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The picked image goes on to the cropper under request code 203; its intent is used to
        // build the real CropImageActivity.
        assertEquals(203, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.btn_crop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The cropper's own result intent is handed back, as the system would after it finishes.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        assertSource(true, false, false);
        Bitmap stored = BitmapFactory.decodeFile(Uri.parse(
                PrefHelper.getString(app, "prf_selected_gallery_img_uri", "")).getPath());
        // The crop is 9:16 across the full height: 100 * 9 / 16 = 56.25, stored as 56 pixels wide.
        assertEquals(56, stored.getWidth());
        assertEquals(100, stored.getHeight());
        assertStarted(screen, BlurBackgroundActivity.class);
        // After storing the photo the screen moves on to blurring and closes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unreadablePhotoEndsInACropFailure() {
        BackgroundSetActivity screen = Robolectric.buildActivity(BackgroundSetActivity.class).setup().get();
        screen.findViewById(R.id.rel_setMyPhoto).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "missing.png"))));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The cropper gives up during setup; whatever result it set is passed back to the caller
        // unchanged.
        assertTrue(cropper.isFinishing());
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
        // A failed crop must leave every source flag off.
        assertSource(false, false, false);
    }

    @Test
    public void wallpaperPickStoresItsPositionAndOpensBlur() {
        // The gallery flag is turned on first, so the test can see that choosing a wallpaper
        // clears it.
        PrefHelper.putBoolean(app, "prf_is_set_gallery", true);
        BackgroundSetActivity screen = Robolectric.buildActivity(BackgroundSetActivity.class).setup().get();
        screen.findViewById(R.id.rel_setWall).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        SelectBackgroundActivity select = Robolectric.buildActivity(SelectBackgroundActivity.class, list).setup().get();
        GridView grid = select.findViewById(R.id.grid_wallpapers);
        assertEquals(3, grid.getAdapter().getCount());
        // Picks the third of the three wallpapers; its index, 2, is what gets stored.
        grid.performItemClick(null, 2, 2);
        assertEquals(2, PrefHelper.getInt(app, "prf_background_img_position", 0));
        assertSource(false, false, true);
        assertStarted(select, BlurBackgroundActivity.class);
    }

    /**
     * Depth-first search for the first SeekBar in a view tree, or null when there is none; it is
     * used because the colour dialog's slider is found by type, not by id.
     */
    private static SeekBar find(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void colourDialogStoresTheChosenColourAndCancelChangesNothing() {
        PrefHelper.putBoolean(app, "prf_is_set_gallery", true);
        BackgroundSetActivity screen = Robolectric.buildActivity(BackgroundSetActivity.class).setup().get();
        screen.findViewById(R.id.rel_SetColor).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dialog's button listeners run from the main looper, so it is drained before checking
        // their effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertSource(true, false, false);
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.rel_SetColor).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView()).setProgress(4); // 4 of 12 steps: hue 120, green
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming stores the chosen colour as ARGB, switches the source to colour only and
        // closes the screen.
        assertEquals(0xFF00FF00, PrefHelper.getInt(app, "prf_background_img_color", 0));
        assertSource(false, true, false);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void blurSliderBlursOnReleaseAndDoneStoresTheRadiusForTheLockScreen() throws IOException {
        // The blur screen loads the stored gallery image, so both the flag and the URI are set
        // before it starts.
        PrefHelper.putBoolean(app, "prf_is_set_gallery", true);
        PrefHelper.putString(app, "prf_selected_gallery_img_uri", edgeImage("gallery.png").toString());
        BlurBackgroundActivity blur = Robolectric.buildActivity(BlurBackgroundActivity.class).setup().get();
        SeekBar slider = blur.findViewById(R.id.seekbar_blur);
        ImageView image = blur.findViewById(R.id.imageview_Background);
        Bitmap plain = ((BitmapDrawable) image.getDrawable()).getBitmap();
        slider.setProgress(10);
        // setProgress does not end a drag, so the release callback is called by hand; the blur is
        // applied only then.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        int edge = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(50, 50);
        // Pixel (50, 50) is the first white column next to the black half; a red value between 50
        // and 200 shows the edge was mixed.
        assertTrue(Color.red(edge) > 50 && Color.red(edge) < 200);
        slider.setProgress(0);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // Going back to 0 must show the very same unblurred bitmap object, not a new copy.
        assertSame(plain, ((BitmapDrawable) image.getDrawable()).getBitmap());
        slider.setProgress(10);
        // Blurs again at 10, so Done stores that radius.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        blur.findViewById(R.id.btn_Done).performClick();
        assertEquals(10, PrefHelper.getInt(app, "prf_set_frame_blur_radius", 0));
        assertTrue(blur.isFinishing());

        MainKnockCodeActivity lock = Robolectric.buildActivity(MainKnockCodeActivity.class).setup().get();
        ImageView background = lock.findViewById(R.id.img_KnockCodeConfirm_Background);
        // The lock screen must rebuild the same blurred background from the stored URI and radius,
        // down to the edge pixel.
        assertEquals(edge, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(50, 50));
    }

    @Test
    public void lockBackgroundTakesGalleryThenColourThenWallpaperThenBgMain() throws IOException {
        // The same generator is reused while the flags change, so each call must read the
        // preferences again.
        KnockCodeImageGenerator generator = new KnockCodeImageGenerator(app);
        // With no source flag set, the fallback colour fills the bitmap.
        assertEquals(0xFF263238, generator.getBackgroundBitmap().getPixel(0, 0));
        PrefHelper.putBoolean(app, "prf_is_set_background", true);
        PrefHelper.putInt(app, "prf_background_img_position", 1);
        // Wallpaper at position 1 alone.
        assertEquals(0xFF00695C, generator.getBackgroundBitmap().getPixel(0, 0));
        PrefHelper.putBoolean(app, "prf_is_set_bgcolor", true);
        PrefHelper.putInt(app, "prf_background_img_color", Color.RED);
        // The colour flag beats the wallpaper flag.
        assertEquals(Color.RED, generator.getBackgroundBitmap().getPixel(0, 0));
        PrefHelper.putBoolean(app, "prf_is_set_gallery", true);
        PrefHelper.putString(app, "prf_selected_gallery_img_uri", edgeImage("gallery.png").toString());
        // The gallery flag beats both: the image's white right edge appears, and the left edge is
        // no longer the red colour.
        assertEquals(Color.WHITE, generator.getBackgroundBitmap().getPixel(99, 0));
        assertNotEquals(Color.RED, generator.getBackgroundBitmap().getPixel(0, 0));
    }
}
