/*
 * Second step of passcode setup: the user enters the keypad sequence again, and Finish compares it
 * with pref_firstpassword saved by FirstKnockPasscodeActivity. On a match the passcode is marked
 * as set, copied to pref_confirmpassword, and BackupPinActivity opens. On a mismatch the entry is
 * wiped and a toast reports the failure. Keypad input, masking and the eight-tap limit follow the
 * same rules as the first screen, and the typed sequence lives in passcode with its mask in
 * maskedCode.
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
import android.widget.Toast;

import mirirex.knock.code.lock.R;
import mirirex.knock.code.lock.utils.PrefHelper;

public class FirstKnockPasswordConfirmActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    Button oneCodeButton, twoCodeButton, threeCodeButton, fourCodeButton;
    TextView retryButton, finishButton;
    TextView displayCode;
    /**
     * Real digits and their asterisk mask; each tap adds one character to both.
     */
    StringBuffer passcode,maskedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_first_knock_passwordconfirm);
        // Must run before setSupportActionBar, which receives the toolbar assigned here.
        initViews();

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Confirm Passcode");

            toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        passcode = new StringBuffer();
        maskedCode = new StringBuffer();
    }

    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.confirm_passcode_toolbar);
        oneCodeButton = (Button) findViewById(R.id.btn_onecode_confirm);
        twoCodeButton = (Button) findViewById(R.id.btn_twocode_confirm);
        threeCodeButton = (Button) findViewById(R.id.btn_threecode_confirm);
        fourCodeButton = (Button) findViewById(R.id.btn_fourcode_confirm);
        retryButton = (TextView) findViewById(R.id.btn_retry_confirm);
        finishButton = (TextView) findViewById(R.id.btn_finish_confirm);
        displayCode = (TextView) findViewById(R.id.txt_displaycodeCONFIRM);

        oneCodeButton.setOnClickListener(this);
        twoCodeButton.setOnClickListener(this);
        threeCodeButton.setOnClickListener(this);
        fourCodeButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_onecode_confirm:
                // The digit is the button's label text, as on the first screen, so the same labels
                // must be used there for the two entries to match.
                passcode.append(oneCodeButton.getText().toString());
                maskedCode.append("*");
                displayCode.setText(maskedCode.toString());
                updateButtons();
                break;

            case R.id.btn_twocode_confirm:
                passcode.append(twoCodeButton.getText().toString());
                maskedCode.append("*");
                displayCode.setText(maskedCode.toString());
                updateButtons();
                break;

            case R.id.btn_threecode_confirm:
                passcode.append(threeCodeButton.getText().toString());
                maskedCode.append("*");
                displayCode.setText(maskedCode.toString());
                updateButtons();
                break;

            case R.id.btn_fourcode_confirm:
                passcode.append(fourCodeButton.getText().toString());
                maskedCode.append("*");
                displayCode.setText(maskedCode.toString());
                updateButtons();
                break;

            case R.id.btn_retry_confirm:

                reset();
                break;

            case R.id.btn_finish_confirm:

                // The comparison is an exact string match, so the same keys in a different order
                // fail. Example: a stored "1234" against an entered "1243" does not match.
                String firstPassword = PrefHelper.getString(getApplicationContext(), "pref_firstpassword", "");
                String secondPassword = passcode.toString();

                if (firstPassword.equals(secondPassword)) {
                    // Marks the passcode as set and keeps the confirmed copy before moving on to
                    // the backup PIN screen.
                    PrefHelper.putBoolean(getApplicationContext(), "prf_set_pin", true);
                    PrefHelper.putString(getApplicationContext(), "pref_confirmpassword", passcode.toString());
                    startActivity(new Intent(getApplicationContext(), BackupPinActivity.class));
                    finish();

                } else {

                    // Clears the failed attempt and turns the keypad back on; unlike reset, this
                    // leaves the Finish button's state unchanged.
                    passcode.setLength(0);
                    maskedCode.setLength(0);
                    displayCode.setText("");
                    oneCodeButton.setEnabled(true);
                    twoCodeButton.setEnabled(true);
                    threeCodeButton.setEnabled(true);
                    fourCodeButton.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "Invalid Confirm Password", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void reset() {

        // The two buffers always have the same length, so with an empty entry this is a no-op.
        // Otherwise it clears both, greys out and disables Finish, and turns the keys back on.
        if (passcode.length() != 0 && maskedCode.length() != 0) {
            passcode.delete(0, passcode.length());
            maskedCode.delete(0, maskedCode.length());
            displayCode.setText("");
            finishButton.setTextColor(Color.parseColor("#cccccc"));
            finishButton.setEnabled(false);

            oneCodeButton.setEnabled(true);
            twoCodeButton.setEnabled(true);
            threeCodeButton.setEnabled(true);
            fourCodeButton.setEnabled(true);
        }
    }

    private void updateButtons() {

        // Eight entries disable the keypad; any shorter entry enables Finish, so a partial
        // sequence can be submitted and compared.
        if (passcode.length() == 8) {
            oneCodeButton.setEnabled(false);
            twoCodeButton.setEnabled(false);
            threeCodeButton.setEnabled(false);
            fourCodeButton.setEnabled(false);

        } else if (passcode.length() >= 0) {
            finishButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
            finishButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
