/*
 * Collects the first entry of a new knock passcode from four tap buttons. The raw taps go into one
 * buffer and a row of asterisks into another, so the display never shows the code. Each digit tap
 * appends to both buffers and then re-evaluates which buttons are enabled. Retry empties both
 * buffers, and Continue saves the code under "pref_firstpassword" and hands over to
 * KnockPasswordConfirmActivity, which compares a second entry against it. The two buffers always
 * change together, so their lengths stay equal.
 */
package mirirex.knock.code.lock.activity;

import android.content.Intent;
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

import mirirex.knock.code.lock.R;
import mirirex.knock.code.lock.utils.PrefHelper;

public class KnockPasscodeActivity extends AppCompatActivity implements View.OnClickListener {

    Button oneCodeButton, twoCodeButton, threeCodeButton, fourCodeButton;
    TextView retryButton, continueButton, displayText;
    Toolbar toolbar;
    /**
     * Holds the text of each tapped button in tap order; this, not the mask, is what gets saved.
     */
    StringBuffer passcodeBuffer;
    /**
     * Parallel to passcodeBuffer with one asterisk per tap, and the only thing shown in
     * displayText.
     */
    StringBuffer maskBuffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; they cannot be added once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_knock_passcode);
        // Views must be bound before setSupportActionBar(toolbar), which would otherwise receive a
        // null toolbar.
        initViews();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Set Passcode");
            toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back));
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
        toolbar = (Toolbar) findViewById(R.id.passcode_toolbar);
        oneCodeButton = (Button) findViewById(R.id.btn_onecode_passcode);
        twoCodeButton = (Button) findViewById(R.id.btn_twocode_passcode);
        threeCodeButton = (Button) findViewById(R.id.btn_threecode_passcode);
        fourCodeButton = (Button) findViewById(R.id.btn_fourcode_passcode);
        retryButton = (TextView) findViewById(R.id.btn_retry_passcode);
        continueButton = (TextView) findViewById(R.id.btn_continue_passcode);
        displayText = (TextView) findViewById(R.id.txt_displaycode);


        oneCodeButton.setOnClickListener(this);
        twoCodeButton.setOnClickListener(this);
        threeCodeButton.setOnClickListener(this);
        fourCodeButton.setOnClickListener(this);

        retryButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_onecode_passcode:

                // The button's displayed label is what gets recorded, so the labels define the
                // stored value; tapping the first button and then the third saves their two labels
                // joined in that order.
                passcodeBuffer.append(oneCodeButton.getText().toString());
                maskBuffer.append("*");
                displayText.setText(maskBuffer.toString());
                updateButtonStates();

                break;

            case R.id.btn_twocode_passcode:
                passcodeBuffer.append(twoCodeButton.getText().toString());
                maskBuffer.append("*");
                displayText.setText(maskBuffer.toString());
                updateButtonStates();

                break;
            case R.id.btn_threecode_passcode:
                passcodeBuffer.append(threeCodeButton.getText().toString());
                maskBuffer.append("*");
                displayText.setText(maskBuffer.toString());
                updateButtonStates();

                break;
            case R.id.btn_fourcode_passcode:
                passcodeBuffer.append(fourCodeButton.getText().toString());
                maskBuffer.append("*");
                displayText.setText(maskBuffer.toString());
                updateButtonStates();

                break;
            case R.id.btn_retry_passcode:

                resetPasscode();

                break;
            case R.id.btn_continue_passcode:

                // An empty entry is ignored, so Continue does nothing until at least one digit has
                // been tapped.
                if (passcodeBuffer.length() != 0) {

                    PrefHelper.putString(getApplicationContext(), "pref_firstpassword",
                            passcodeBuffer.toString());
                    // finish() takes this screen off the back stack, so going back from the
                    // confirmation screen does not return here.
                    startActivity(new Intent(getApplicationContext(), KnockPasswordConfirmActivity.class));
                    finish();

                }

                break;

        }
    }


    private void resetPasscode() {

        // On an empty buffer nothing is reset, and the Continue button's colour and enabled state
        // are left as they are.
        if (passcodeBuffer.length() != 0) {
            passcodeBuffer.setLength(0);
            maskBuffer.setLength(0);

            displayText.setText("");

            // Greys out and disables Continue to match an empty entry; updateButtonStates enables
            // it again on the next tap.
            continueButton.setTextColor(Color.parseColor("#cccccc"));
            continueButton.setEnabled(false);

            oneCodeButton.setEnabled(true);
            twoCodeButton.setEnabled(true);
            threeCodeButton.setEnabled(true);
            fourCodeButton.setEnabled(true);

        }
    }

    private void updateButtonStates() {
        // At 8 taps all four digit buttons are disabled, which caps the passcode at 8 entries;
        // Continue stays enabled from the earlier taps, so the 8-tap code can still be submitted.
        if (passcodeBuffer.length() == 8) {
            oneCodeButton.setEnabled(false);
            twoCodeButton.setEnabled(false);
            threeCodeButton.setEnabled(false);
            fourCodeButton.setEnabled(false);
        } else if (passcodeBuffer.length() >= 0) {
            continueButton.setTextColor(ContextCompat.getColor(getApplicationContext(),
                    R.color.colorBlack));
            continueButton.setEnabled(true);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
