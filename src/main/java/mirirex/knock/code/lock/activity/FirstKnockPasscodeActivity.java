/*
 * First step of passcode setup. The user taps four keys whose labels become the passcode digits,
 * up to eight taps, while the display shows one asterisk per tap. Continue saves the entered
 * string under pref_firstpassword and opens FirstKnockPasswordConfirmActivity, which asks for the
 * same sequence again. Retry clears the entry and turns the keypad back on.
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

public class FirstKnockPasscodeActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar ;
    Button oneCodeButton, twoCodeButton, threeCodeButton, fourCodeButton;
    TextView retryButton, continueButton;
    TextView displayCode;
    /**
     * Real digits and their asterisk mask; each key tap appends one character to both, so they
     * always have the same length.
     */
    StringBuffer passcode,maskedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_first_knock_passcode);
        initViews();

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Set Passcode");
            toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Created after initViews, but no click can reach onClick before onCreate returns, so the
        // buffers exist before the first tap.
        passcode = new StringBuffer();
        maskedCode = new StringBuffer();
    }


    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.passcode_toolbar);
        oneCodeButton = (Button) findViewById(R.id.btn_onecode_passcode);
        twoCodeButton = (Button) findViewById(R.id.btn_twocode_passcode);
        threeCodeButton = (Button) findViewById(R.id.btn_threecode_passcode);
        fourCodeButton = (Button) findViewById(R.id.btn_fourcode_passcode);
        retryButton = (TextView) findViewById(R.id.btn_retry_passcode);
        continueButton = (TextView) findViewById(R.id.btn_continue_passcode);
        displayCode = (TextView) findViewById(R.id.txt_displaycode);

        oneCodeButton.setOnClickListener(this);
        twoCodeButton.setOnClickListener(this);
        threeCodeButton.setOnClickListener(this);
        fourCodeButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_onecode_passcode:
                // The digit is whatever text the button shows, so the saved passcode depends on
                // the layout's labels. Example: with labels 1 to 4, tapping the first, third and
                // first keys gives "131".
                passcode.append(oneCodeButton.getText().toString());
                maskedCode.append("*");
                displayCode.setText(maskedCode.toString());
                updateButtons();
                break;

            case R.id.btn_twocode_passcode:
                passcode.append(twoCodeButton.getText().toString());
                maskedCode.append("*");
                displayCode.setText(maskedCode.toString());
                updateButtons();
                break;

            case R.id.btn_threecode_passcode:
                passcode.append(threeCodeButton.getText().toString());
                maskedCode.append("*");
                displayCode.setText(maskedCode.toString());
                updateButtons();
                break;

            case R.id.btn_fourcode_passcode:
                passcode.append(fourCodeButton.getText().toString());
                maskedCode.append("*");
                displayCode.setText(maskedCode.toString());
                updateButtons();
                break;
            case R.id.btn_retry_passcode:

                reset();

                break;

            // An empty entry is ignored; any length from 1 to 8 is accepted and passed on for
            // confirmation.
            case R.id.btn_continue_passcode:
                if (passcode.length() != 0) {
                    PrefHelper.putString(getApplicationContext(), "pref_firstpassword", passcode.toString());

                    startActivity(new Intent(getApplicationContext(), FirstKnockPasswordConfirmActivity.class));
                    finish();
                }
                break;
        }

    }

    private void reset() {

        // Does nothing when no digit has been entered. Otherwise it empties both buffers, greys
        // out and disables Continue, and turns the four keys back on.
        if (passcode.length() != 0) {
            passcode.setLength(0);
            maskedCode.setLength(0);
            displayCode.setText("");

            continueButton.setTextColor(Color.parseColor("#cccccc"));
            continueButton.setEnabled(false);

            oneCodeButton.setEnabled(true);
            twoCodeButton.setEnabled(true);
            threeCodeButton.setEnabled(true);
            fourCodeButton.setEnabled(true);
        }
    }

    private void updateButtons() {

        // Runs after every tap. On the eighth entry the keys are disabled, so the passcode cannot
        // grow past eight; any shorter entry enables Continue. Example: the eighth tap takes only
        // the first branch, but Continue was already enabled by the earlier taps.
        if (passcode.length() == 8) {
            oneCodeButton.setEnabled(false);
            twoCodeButton.setEnabled(false);
            threeCodeButton.setEnabled(false);
            fourCodeButton.setEnabled(false);

        } else if (passcode.length() >= 0) {
            continueButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
            continueButton.setEnabled(true);

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
