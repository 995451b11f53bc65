/*
 * Lets the user choose the lock-screen background from three sources and saves the choice in
 * preferences through PrefHelper. Tapping the photo row opens the system image picker. The picked
 * image goes to a fixed 9:16 crop screen and then on to BlurBackgroundActivity. The color row
 * opens a flower-wheel color dialog, and the wallpaper row hands off to SelectBackgroundActivity.
 * Picking a photo or a color sets its own flag among prf_is_set_gallery, prf_is_set_bgcolor and
 * prf_is_set_background and clears the other two, so later screens can tell which source is
 * active.
 */
package mirirex.knock.code.lock.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import mirirex.knock.code.lock.MitUtils.background.BackgroundBitmapLoader;
import mirirex.knock.code.lock.R;
import mirirex.knock.code.lock.imagecropper.CropImage;
import mirirex.knock.code.lock.imagecropper.CropImageView;
import mirirex.knock.code.lock.imagecropper.ImagePathUtils;
import mirirex.knock.code.lock.utils.BitmapUtils;
import mirirex.knock.code.lock.utils.PrefHelper;

public class BackgroundSetActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout myPhotoLayout, wallLayout, colorLayout;
    Activity activity ;
    ImageView selectedColorImage, myPhotoImage;
    ImageView backButton, colorImage, galleryImage;
    ImageView bgPreview;
    /**
     * Wallpaper decoder read by loadBackground to show the stored wallpaper position.
     */
    BackgroundBitmapLoader bgLoader;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_background_set);
        activity = this ;
        // Must be created before initViews, because initViews ends by calling loadBackground,
        // which reads bgLoader.
        bgLoader = new BackgroundBitmapLoader(this) ;

        initViews();
    }

    public void initViews() {

        myPhotoLayout = (RelativeLayout) findViewById(R.id.rel_setMyPhoto);
        wallLayout = (RelativeLayout) findViewById(R.id.rel_setWall);
        colorLayout = (RelativeLayout) findViewById(R.id.rel_SetColor);

        bgPreview = (ImageView) findViewById(R.id.bg1);

        selectedColorImage = (ImageView) findViewById(R.id.img_SelColor);
        myPhotoImage = (ImageView) findViewById(R.id.img_myPhoto);

        backButton = (ImageView) findViewById(R.id.btn_back);
        colorImage = (ImageView) findViewById(R.id.ic_ColorImg);
        galleryImage = (ImageView) findViewById(R.id.ic_GalleryImg);


        myPhotoLayout.setOnClickListener(this);
        wallLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);


        // Fills both previews as soon as the views are bound; onResume fills them again through
        // refresh, so returning from a child screen shows what was saved there.
        loadBackground();
        updateColorPreview();
    }

    public  void refresh() {
        loadBackground();
        updateColorPreview();
    }

    /**
     * Shows the stored wallpaper position in the preview, using index 0 when nothing was saved. If
     * a cropped gallery photo is the active source, it also hides the gallery placeholder icon and
     * decodes the photo from its saved URI into the photo tile.
     */
    public void loadBackground() {

        int position = PrefHelper.getInt(getApplicationContext(), "prf_background_img_position", 0);
        if(position == 0) {
            bgPreview.setImageBitmap(bgLoader.getBitmap(0));
        } else {
            bgPreview.setImageBitmap(bgLoader.getBitmap(position));
        }

        boolean isSetGallery = PrefHelper.getBoolean(getApplicationContext(), "prf_is_set_gallery", false);

        if (isSetGallery) {

            galleryImage.setVisibility(View.GONE);
            // This branch runs only when the gallery flag is true, and onActivityResult writes
            // that flag in the same block that stores the URI string read here.
            Bitmap bitmap =  BitmapUtils.loadBitmap(Uri.parse(PrefHelper.getString(getApplicationContext(), "prf_selected_gallery_img_uri", "")));
            myPhotoImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_back:
                finish();
                break;

            case R.id.rel_setMyPhoto:
                pickFromGallery();
                break;

            case R.id.rel_setWall:
                // The wallpaper chooser takes over and this screen closes, so Back from the
                // chooser does not land here.
                startActivity(new Intent(getApplicationContext(), SelectBackgroundActivity.class));
                finish();
                break;

            case R.id.rel_SetColor:
                showColorPicker();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Opens a color wheel without an alpha slider, starting at the stored color, or at -1 (opaque
     * white as an ARGB int) when none is stored. Only the OK button saves anything; live selection
     * and Cancel do nothing.
     */
    public void showColorPicker() {

        try {
           ColorPickerDialogBuilder.with(this)
                    .setTitle("Choose color")
                    .initialColor(PrefHelper.getInt(getApplicationContext(), "prf_background_img_color", -1))
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .showAlphaSlider(false)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {

                        }
                    })
                    .setPositiveButton("OK", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                            // Makes color the active source; the three source flags are kept
                            // mutually exclusive, so the gallery and wallpaper flags are cleared
                            // here.
                            PrefHelper.putBoolean(getApplicationContext(), "prf_is_set_bgcolor", true);
                            PrefHelper.putInt(getApplicationContext(), "prf_background_img_color", selectedColor);
                            PrefHelper.putBoolean(getApplicationContext(), "prf_is_set_gallery", false);
                            PrefHelper.putBoolean(getApplicationContext(), "prf_is_set_background", false);

                            updateColorPreview();
                            // Closes right after saving; unlike a picked photo, a chosen color
                            // does not go through the blur screen.
                            finish();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .build()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored color of 0, the default when none has been saved, is treated as no color and the
     * placeholder icon is shown. Any other value hides the icon and paints a 30x30 swatch of that
     * color into the selected-color tile. Example: opaque red is stored as 0xFFFF0000, which is
     * nonzero, so the swatch appears.
     */
    public void updateColorPreview() {

        try {

            if (PrefHelper.getInt(getApplicationContext(), "prf_background_img_color", 0) == 0) {
                colorImage.setVisibility(View.VISIBLE);
            } else {
                colorImage.setVisibility(View.GONE);

                Bitmap image = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
                image.eraseColor(PrefHelper.getInt(getApplicationContext(), "prf_background_img_color", 0));
                selectedColorImage.setImageBitmap(image);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the system picker for any image; the result comes back to onActivityResult under
     * request code 1002.
     */
    private void pickFromGallery() {

        try {
            Intent pickImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickImage.setType("image/*");
            startActivityForResult(pickImage, 1002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // data.getData() throws if no Intent came back; the catch keeps the activity running in
        // that case.
        if ((resultCode == RESULT_OK) && (requestCode == 1002)) {

            try {

                cropImage(data.getData());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // handle result of the crop activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is parsed before resultCode is checked, so it is read for cancelled crops
            // too; only the RESULT_OK branch uses it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();

                    // Turns the cropped file path into a URI string. That string is what gets
                    // stored, so loadBackground and BlurBackgroundActivity can reload the photo
                    // later.
                    final String image =  ImagePathUtils.getImageUri(getApplicationContext(), resultUri.getPath());
                    PrefHelper.putString(getApplicationContext(), "prf_selected_gallery_img_uri", image);

                    Bitmap bitmap = BitmapUtils.loadBitmap(Uri.parse(image));
                    galleryImage.setVisibility(View.GONE);
                    myPhotoImage.setImageBitmap(bitmap);

                    // Makes the photo the active source and clears the other two flags, mirroring
                    // what the color dialog does for colors.
                    PrefHelper.putBoolean(getBaseContext(), "prf_is_set_gallery", true);
                    PrefHelper.putBoolean(getBaseContext(), "prf_is_set_background", false);
                    PrefHelper.putBoolean(getBaseContext(), "prf_is_set_bgcolor", false);

                    // The blur screen reads the gallery flag and URI when it starts, so both must
                    // be written before this call.
                    Intent blurIntent = new Intent(getApplicationContext(), BlurBackgroundActivity.class);
                    startActivity(blurIntent);

                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Starts the cropper with guidelines on and the frame locked to a 9:16 ratio; its result
     * returns under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void cropImage(Uri uri) {
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setShowCropOverlay(false)
                .setAspectRatio(9, 16)
                .setFixAspectRatio(true)
                .start(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
