/*
 * Decodes the source image from the request Intent, then sets up the view with guidelines, overlay
 * and ratio. On Crop it cuts the same rectangle the view draws, using bitmap pixels. The JPEG is
 * written to a fixed file, and its Uri is returned. Any decode or write failure goes through
 * fail().
 */
package mirirex.knock.code.lock.imagecropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import mirirex.knock.code.lock.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The crop screen: shows the picked image with its crop frame; Crop saves the framed part in app
 * storage and returns its file Uri. An image that can't be read or saved ends with result code
 * 204.
 */
public class CropImageActivity extends AppCompatActivity implements View.OnClickListener {

    Bitmap bitmap;
    /**
     * Stays 0 unless a fixed ratio was asked for, and 0 makes cropRect keep the whole image.
     */
    float aspect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        Intent intent = getIntent();
        if (intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT, false)) {
            // The float cast avoids integer division: 16 and 9 give 1.777…, not 1.
            aspect = (float) intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 1)
                    / intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1);
        }
        // try-with-resources closes the stream whether or not decoding succeeds.
        try (InputStream in = getContentResolver().openInputStream(
                (Uri) intent.getParcelableExtra(CropImage.EXTRA_SOURCE))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            fail();
            return;
        }
        CropImageView cropView = (CropImageView) findViewById(R.id.crop_image_view);
        // An unset guidelines extra comes back null, which draws no lines.
        cropView.setOptions((CropImageView.Guidelines) intent.getSerializableExtra(CropImage.EXTRA_GUIDELINES),
                intent.getBooleanExtra(CropImage.EXTRA_SHOW_OVERLAY, true), aspect);
        cropView.setImageBitmap(bitmap);
        findViewById(R.id.btn_crop).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The same cropRect as the view's frame, applied to full bitmap pixels. For 1000x800 at
        // ratio 1 it cuts 800x800 starting at x 100.
        RectF crop = CropImageView.cropRect(bitmap.getWidth(), bitmap.getHeight(), aspect);
        Bitmap cropped = Bitmap.createBitmap(bitmap, Math.round(crop.left), Math.round(crop.top),
                Math.max(1, Math.round(crop.width())), Math.max(1, Math.round(crop.height())));
        // A fixed name, so each crop overwrites the previous one.
        File file = new File(getFilesDir(), "lock_background.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 of 100.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            fail();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
        finish();
    }

    private void fail() {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        finish();
    }
}
