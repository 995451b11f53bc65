/*
 * Last step of passcode setup, reached from FirstKnockPasswordConfirmActivity after the two
 * passcode entries match. It collects a 4-character backup PIN and stores it, together with the
 * email field, under the backup keys. It then marks the PIN as set and moves on to
 * PatternRecoverSetActivity.
 */
package mirirex.knock.code.lock.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;

import mirirex.knock.code.lock.R;
import mirirex.knock.code.lock.utils.PrefHelper;

public class BackupPinActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar ;
    TextView doneButton;
    EditText pinInput;
    String pin,email;
    Activity activity ;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_backuppin);
        // initViews must run before setSupportActionBar, because it assigns the toolbar that call
        // receives.
        initViews();
        activity = this;
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Backup Passcode");

            toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

    }

    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.backup_toolbar);
        pinInput = (EditText) findViewById(R.id.edt_backuppin);
        doneButton = (TextView) findViewById(R.id.btn_done_backuppin);


        doneButton.setOnClickListener(this);
        pinInput.setTypeface(Typeface.DEFAULT);
        // Shows each typed character as a dot instead of the real character.
        pinInput.setTransformationMethod(new PasswordTransformationMethod());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_done_backuppin:

                pin = pinInput.getText().toString();

                // Exactly four characters are accepted; shorter and longer input both fall through
                // to the warning toast. Example: "123" and "12345" are rejected, while "1234" is
                // stored.
                if (pin.length() == 4) {
                    PrefHelper.putString(getApplicationContext(), "pref_backup_pin", pin);
                    PrefHelper.putString(getApplicationContext(), "pref_backup_email", email);

                    Intent patternRecoverSet = new Intent(this, PatternRecoverSetActivity.class);
                    // If PatternRecoverSetActivity is already in the task, CLEAR_TOP closes the
                    // screens above it rather than stacking a second copy; this screen also
                    // finishes itself just after.
                    patternRecoverSet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The confirm screen already sets this flag after a matching passcode; it is
                    // written again here, before the next screen starts.
                    PrefHelper.putBoolean(getApplicationContext(), "prf_set_pin", true);
                    startActivity(patternRecoverSet);
                    Toast.makeText(getApplicationContext(), "Passcode Set Successfully", Toast.LENGTH_SHORT).show();
                    finish();

                } else {
                    Toast.makeText(this, "Please Enter Backup Pin", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
