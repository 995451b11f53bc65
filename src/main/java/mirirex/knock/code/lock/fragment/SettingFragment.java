/*
 * Runs the settings screen: a switch that turns the lock on or off; rows that open the passcode
 * editor, the background picker and the system usage-access settings; a preview of the chosen
 * background; and a banner ad. The lock state lives under the "ISLOCK" key in AppSettings, which
 * is initialised before it is read. Changing the switch writes that key and starts or stops the
 * lock service through LockServiceController. The preview is redrawn in every onResume from
 * PrefHelper values, so a background picked in BackgroundSetActivity shows when the user comes
 * back.
 */
package mirirex.knock.code.lock.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import mirirex.knock.code.lock.MitUtils.background.BackgroundBitmapLoader;
import mirirex.knock.code.lock.R;
import mirirex.knock.code.lock.activity.BackgroundSetActivity;
import mirirex.knock.code.lock.activity.KnockPasscodeActivity;
import mirirex.knock.code.lock.utils.AppSettings;
import mirirex.knock.code.lock.utils.BitmapUtils;
import mirirex.knock.code.lock.utils.LockServiceController;
import mirirex.knock.code.lock.utils.PrefHelper;

/**
 * This is Fragment class to display Setting activity.We set button and layout click methods.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    SwitchCompat lockSwitch = null;
    LinearLayout backgroundLayout;
    LinearLayout allowAccessLayout;
    LinearLayout editPasswordLayout;
    BackgroundBitmapLoader backgroundProvider;
    TextView statusText;
    ImageView themePreview;
    AdRequest adRequest;
    AdView adView;

    public SettingFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad request and the background loader are built once per fragment instance and reused
        // by every view created later.
        adRequest = new AdRequest.Builder().build();
        backgroundProvider = new BackgroundBitmapLoader(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        AppSettings.init(getActivity());
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        editPasswordLayout = (LinearLayout) view.findViewById(R.id.layout_editpassword);
        backgroundLayout = (LinearLayout) view.findViewById(R.id.layout_background);
        allowAccessLayout = (LinearLayout) view.findViewById(R.id.layout_allow_access);
        lockSwitch = (SwitchCompat) view.findViewById(R.id.switch_LockScreen);
        statusText = (TextView) view.findViewById(R.id.txt_LockStatus);
        themePreview = (ImageView) view.findViewById(R.id.img_setThemePic);
        adView = (AdView) view.findViewById(R.id.banner_adView);
        setupAd();
        editPasswordLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        allowAccessLayout.setOnClickListener(this);
        // AppSettings was initialised just above, before this read. The switch is set from the
        // stored flag before its listener is attached, so this first setChecked does not start or
        // stop the service or show a toast.
        if (AppSettings.getBoolean("ISLOCK")) {
            lockSwitch.setChecked(true);
            statusText.setText("Current Status : ON");
        } else {
            lockSwitch.setChecked(false);
            statusText.setText("Current Status : OFF");
        }

        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppSettings.putBoolean("ISLOCK", true);
                    // The flag is written before the service is started or stopped; the status
                    // text and the toast only report the change.
                    LockServiceController.from(getActivity()).start();
                    statusText.setText("Current Status : ON");
                    Toast.makeText(getActivity(), "Enable ScreenLock Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    AppSettings.putBoolean("ISLOCK", false);
                    LockServiceController.from(getActivity()).stop();
                    statusText.setText("Current Status : OFF");
                    Toast.makeText(getActivity(), "Disable ScreenLock Successfully", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // The three rows open, in turn, the passcode editor, the background picker and, on newer
        // systems, the usage-access settings.
        switch (v.getId()) {
            case R.id.layout_editpassword:
                Intent intent = new Intent(getActivity(), KnockPasscodeActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_background:
                intent = new Intent(getActivity(), BackgroundSetActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_allow_access:
                // KITKAT_WATCH is API 20, so the settings page opens only on API 21 and later,
                // where ACTION_USAGE_ACCESS_SETTINGS exists; older versions get only a toast.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                    Toast.makeText(getActivity(), "If you have not allowed," +
                            "allow App Lock so that it can work properly", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "It wil allow when your device version" +
                            " higher from the Kitkat", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing in onResume also picks up a background chosen in BackgroundSetActivity,
        // because returning from that activity resumes this fragment.
        updatePreview();
    }

    /**
     * This method is used to update preview with user selection.
     */
    private void updatePreview() {
        Bitmap bitmap;
        // The screen size is used only in the solid-color case, where the preview bitmap is as
        // large as the display.
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The three flags are checked in a fixed order: gallery image first, then solid color,
        // then a built-in background by position. For example, with both the gallery and color
        // flags true, the gallery image wins. With no flag set, built-in background 0 is shown.
        boolean isImage = PrefHelper.getBoolean(getActivity(), "prf_is_set_gallery", false);
        boolean isColor = PrefHelper.getBoolean(getActivity(), "prf_is_set_bgcolor", false);
        boolean isDefaultImage = PrefHelper.getBoolean(getActivity(), "prf_is_set_background", false);

        if (isImage) {
            Uri uri = Uri.parse(PrefHelper.getString(getActivity(), "prf_selected_gallery_img_uri", ""));
            bitmap = BitmapUtils.loadBitmap(uri);
            themePreview.setImageBitmap(bitmap);
        } else if (isColor) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The whole bitmap is filled with the stored ARGB color, or with 0 if none is stored.
            bitmap.eraseColor(PrefHelper.getInt(getActivity(), "prf_background_img_color", 0));
            themePreview.setImageBitmap(bitmap);
        } else if (isDefaultImage) {
            // The stored position picks which built-in background the loader returns; it defaults
            // to 0, the same one shown when no flag is set.
            int pos = PrefHelper.getInt(getActivity(), "prf_background_img_position", 0);
            if (backgroundProvider != null) {
                bitmap = backgroundProvider.load(pos);
                themePreview.setImageBitmap(bitmap);
            }
        } else {
            if (backgroundProvider != null) {
                bitmap = backgroundProvider.load(0);
                themePreview.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * This method used to setup Ads when they needed.
     */
    private void setupAd() {
        // No request is made when isAdVisible is false. Otherwise the listener hides the banner on
        // a failed load and shows it once an ad arrives.
        boolean isShowBanner = getResources().getBoolean(R.bool.isAdVisible);
        if (isShowBanner) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
