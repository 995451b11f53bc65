/*
 * Takes a second entry of the knock passcode and checks it against the first entry saved under
 * "pref_firstpassword". Digit taps, masking and the 8-tap limit work as on the entry screen:
 * passcodeBuffer holds the raw taps and maskBuffer holds one asterisk per tap. On a match it marks
 * a PIN as set, saves the code as "pref_confirmpassword", may show an interstitial ad and then
 * closes. On a mismatch it clears the entry and shows a toast. The ad is loaded once in onCreate
 * and shown only when the isAdVisible resource is true and loading has finished.
 */
package mirirex.knock.code.lock.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import mirirex.knock.code.lock.R;
import mirirex.knock.code.lock.utils.PrefHelper;

public class KnockPasswordConfirmActivity extends AppCompatActivity implements View.OnClickListener {

    Button oneCodeButton, twoCodeButton, threeCodeButton, fourCodeButton;
    TextView retryButton, finishButton, displayText;
    Toolbar toolbar;
    StringBuffer passcodeBuffer;
    StringBuffer maskBuffer;

    /**
     * Stays null when ads are turned off through the isAdVisible resource.
     */
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_knock_passwordconfirm);
        // The activity reference and the ad request must exist before loadInterstitialAd runs,
        // because it builds the ad with activity and loads it with adRequest.
        activity = KnockPasswordConfirmActivity.this;
        adRequest = new AdRequest.Builder().build();


        initViews();
        // Loading starts here so the ad has time to arrive before the user taps Finish or presses
        // Back.
        loadInterstitialAd();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Confirm Passcode");
            toolbar.setNavigationIcon(ContextCompat.getDrawable
                    (getApplicationContext(), R.drawable.ic_back));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        passcodeBuffer = new StringBuffer();
        maskBuffer = new StringBuffer();

    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.confirm_passcode_toolbar);

        oneCodeButton = (Button) findViewById(R.id.btn_onecode_confirm);
        twoCodeButton = (Button) findViewById(R.id.btn_twocode_confirm);
        threeCodeButton = (Button) findViewById(R.id.btn_threecode_confirm);
        fourCodeButton = (Button) findViewById(R.id.btn_fourcode_confirm);

        retryButton = (TextView) findViewById(R.id.btn_retry_confirm);
        finishButton = (TextView) findViewById(R.id.btn_finish_confirm);

        displayText = (TextView) findViewById(R.id.txt_displaycodeCONFIRM);

        oneCodeButton.setOnClickListener(this);
        twoCodeButton.setOnClickListener(this);
        threeCodeButton.setOnClickListener(this);
        fourCodeButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_onecode_confirm:

                passcodeBuffer.append(oneCodeButton.getText().toString());
                maskBuffer.append("*");
                displayText.setText(maskBuffer.toString());
                updateButtonStates();
                break;
            case R.id.btn_twocode_confirm:

                passcodeBuffer.append(twoCodeButton.getText().toString());
                maskBuffer.append("*");
                displayText.setText(maskBuffer.toString());
                updateButtonStates();
                break;
            case R.id.btn_threecode_confirm:
                passcodeBuffer.append(threeCodeButton.getText().toString());
                maskBuffer.append("*");
                displayText.setText(maskBuffer.toString());
                updateButtonStates();
                break;
            case R.id.btn_fourcode_confirm:
                passcodeBuffer.append(fourCodeButton.getText().toString());
                maskBuffer.append("*");
                displayText.setText(maskBuffer.toString());
                updateButtonStates();
                break;

            case R.id.btn_retry_confirm:

                resetPasscode();
                break;
            case R.id.btn_finish_confirm:


                // The comparison is exact and case-sensitive, so entering the same taps in a
                // different order fails.
                if (PrefHelper.getString(getApplicationContext(), "pref_firstpassword", "")
                        .equals
                                (passcodeBuffer.toString())) {

                    // MainActivity reads this flag to decide whether to open the lock screen.
                    PrefHelper.putBoolean(getApplicationContext(), "prf_set_pin", true);
                    // MainKnockCodeActivity compares taps against this copy, not against
                    // pref_firstpassword.
                    PrefHelper.putString(getApplicationContext(), "pref_confirmpassword",
                            passcodeBuffer.toString());

                    // The ad is shown before finish(); if it has not loaded yet, nothing is shown
                    // and the screen simply closes.
                    showInterstitialAd();
                    finish();


                } else {

                    // Unlike Retry, this path leaves the Finish button enabled and coloured, while
                    // the buffers, the display and the digit buttons go back to their empty state.
                    passcodeBuffer.setLength(0);
                    maskBuffer.setLength(0);
                    displayText.setText("");
                    oneCodeButton.setEnabled(true);
                    twoCodeButton.setEnabled(true);
                    threeCodeButton.setEnabled(true);
                    fourCodeButton.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "Invalid Confirm Password",
                            Toast.LENGTH_SHORT).show();

                }


                break;
        }
    }


    private void resetPasscode() {
        // Both buffers grow together, so this condition is true after any tap and false only for
        // an empty entry, in which case nothing changes.
        if (passcodeBuffer.length() != 0 && maskBuffer.length() != 0) {
            // delete(0, length) empties each buffer in place, the same result as setLength(0) on
            // the entry screen.
            passcodeBuffer.delete(0, passcodeBuffer.length());
            maskBuffer.delete(0, maskBuffer.length());
            displayText.setText("");
            finishButton.setTextColor(Color.parseColor("#cccccc"));
            finishButton.setEnabled(false);

            oneCodeButton.setEnabled(true);
            twoCodeButton.setEnabled(true);
            threeCodeButton.setEnabled(true);
            fourCodeButton.setEnabled(true);
        }
    }

    private void updateButtonStates() {
        // Caps the confirmation at 8 taps, the same limit the entry screen uses, so a valid code
        // can always be re-entered here in full.
        if (passcodeBuffer.length() == 8) {
            oneCodeButton.setEnabled(false);
            twoCodeButton.setEnabled(false);
            threeCodeButton.setEnabled(false);
            fourCodeButton.setEnabled(false);
        } else if (passcodeBuffer.length() >= 0) {
            finishButton.setTextColor(ContextCompat.getColor(getApplicationContext(),
                    R.color.colorBlack));
            finishButton.setEnabled(true);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing the activity, so a loaded ad can
        // still appear as the screen closes.
        showInterstitialAd();
        finish();
    }


    private void loadInterstitialAd() {
        // When the resource is false, interstitialAd is never created.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                }

            });
        }
    }

    public void showInterstitialAd() {
        // The flag is tested first, so interstitialAd, which is null when ads are off, is touched
        // only if it was created; isLoaded() keeps show() from running before the ad arrives.
        if (getResources().getBoolean(R.bool.isAdVisible) && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


}
