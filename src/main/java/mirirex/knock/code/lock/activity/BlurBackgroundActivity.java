/*
 * Previews the active lock-screen background and lets the user pick a blur strength for it, saving
 * the radius on Done. The image is chosen from the preference flags written by
 * BackgroundSetActivity (gallery photo, solid color, stock wallpaper), with a bundled drawable as
 * the fallback. The seek bar recomputes the blur from the unblurred bitmap each time the user
 * releases it. When the isAdVisible resource allows, an interstitial ad is loaded on creation and
 * shown, if ready, on Done or Back.
 */
package mirirex.knock.code.lock.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import mirirex.knock.code.lock.MitUtils.background.BackgroundBitmapLoader;
import mirirex.knock.code.lock.R;
import mirirex.knock.code.lock.utils.BitmapUtils;
import mirirex.knock.code.lock.utils.BlurUtils;
import mirirex.knock.code.lock.utils.PrefHelper;

public class BlurBackgroundActivity extends AppCompatActivity implements View.OnClickListener {

    DisplayMetrics metrics;
    /**
     * Unblurred source image. Every blur starts from it, so successive slider changes do not
     * stack.
     */
    Bitmap bitmap;
    int screenHeight, screenWidth;
    ImageView backgroundImage;
    ImageView doneButton;
    SeekBar blurSeekBar;
    Activity activity ;
    /**
     * Radius from the last slider release, 0 until the slider is moved; this is the value saved on
     * Done.
     */
    int blurRadius = 0;
    BackgroundBitmapLoader bgLoader;
    AdRequest adRequest;
    InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_blur_background);
        activity = this ;

        adRequest = new AdRequest.Builder().build();
        bgLoader  = new BackgroundBitmapLoader(this);
        initViews();
        loadAd();

        // Screen size must be read before loadBackground, because the solid-color branch sizes its
        // bitmap from it; with zero width and height, Bitmap.createBitmap throws.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        Display mDisplay = wm.getDefaultDisplay();
        mDisplay.getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        loadBackground();
        setupSeekBar();
    }

    private void initViews() {
        blurSeekBar = (SeekBar) findViewById(R.id.seekbar_blur);
        backgroundImage = (ImageView) findViewById(R.id.imageview_Background);
        doneButton = (ImageView) findViewById(R.id.btn_Done);

        doneButton.setOnClickListener(this);
    }

    private void loadBackground() {

        boolean isSetGallery = PrefHelper.getBoolean(getApplicationContext(), "prf_is_set_gallery", false);
        boolean isSetColorBg = PrefHelper.getBoolean(getApplicationContext(), "prf_is_set_bgcolor", false);
        boolean isSetDefaultBg = PrefHelper.getBoolean(getApplicationContext(), "prf_is_set_background", false);
        // The first true flag wins, in this order: gallery, color, stock wallpaper, then the
        // bundled image. The order matters only if more than one flag is set.
        if (isSetGallery) {

            bitmap = BitmapUtils.loadBitmap(Uri.parse(PrefHelper.getString(getApplicationContext(), "prf_selected_gallery_img_uri", "")));
            backgroundImage.setImageBitmap(bitmap);

        } else if (isSetColorBg) {

            // A full-screen bitmap filled with the stored color, giving the blur step a
            // screen-sized source.
            bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(PrefHelper.getInt(getApplicationContext(), "prf_background_img_color", 0));
            backgroundImage.setImageBitmap(bitmap);

        } else if (isSetDefaultBg) {

        int position = PrefHelper.getInt(getApplicationContext(), "prf_background_img_position", 0);

            if(bgLoader != null) {
                bitmap = bgLoader.getBitmap(position);
                backgroundImage.setImageBitmap(bitmap);
            }

        } else {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at 1/8 of the width and height, which is 1/64 of the pixels, keeping the
            // fallback image small in memory.
            options.inSampleSize = 8;
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_main, options);
            backgroundImage.setImageBitmap(bitmap);
        }
    }


    private void setupSeekBar() {

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The blur is computed only when the thumb is released, not on every progress
                // change. A progress of 0 puts back the unblurred image.
                blurRadius = blurSeekBar.getProgress();
                if (blurRadius > 0) {

                    // The source passed in is always the stored bitmap, never the currently shown
                    // image, so the chosen radius alone decides the result.
                    Bitmap blurredBitmap = BlurUtils.with(getApplicationContext())
                            .setScale(200f)
                            .setRadius(blurRadius)
                            .blur(bitmap);
                    backgroundImage.setImageBitmap(blurredBitmap);

                } else {
                    backgroundImage.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_Done:
                // Stores the radius from the last released drag, or 0 if the slider was never
                // moved.
                PrefHelper.putInt(getApplicationContext(), "prf_set_frame_blur_radius", blurRadius);
                showAd();
                finish();
                Toast.makeText(getApplicationContext(), "Set Slidelock Successfully", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showAd();
        finish();
    }

    private void loadAd() {

        // The ad is created only when the isAdVisible boolean resource is true; showAd checks the
        // same flag before touching interstitialAd.
        if(getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            });
        }
    }

    public void showAd() {

        if(getResources().getBoolean(R.bool.isAdVisible)) {
            // Shows nothing if the ad has not finished loading; the screen still finishes either
            // way.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
