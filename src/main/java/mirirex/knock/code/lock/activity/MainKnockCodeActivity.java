/*
 * Lock screen that unlocks when taps on four buttons match the stored "pref_confirmpassword". Each
 * button appends a fixed letter from A to D, and verifyPasscode runs after every tap. It either
 * opens LoadingActivity, reports a wrong code and restarts the entry once the tap count reaches
 * the stored length, or waits for more taps. A forgot link swaps the keypad for a backup-PIN form,
 * where a correct PIN reopens passcode setup and a second link opens PatternRecoveryActivity.
 */
package mirirex.knock.code.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mirirex.knock.code.lock.R;
import mirirex.knock.code.lock.utils.KnockCodeImageGenerator;
import mirirex.knock.code.lock.utils.PrefHelper;

public class MainKnockCodeActivity extends AppCompatActivity implements View.OnClickListener {

    TextView forgotPasswordText, messageText, forgotBackupPinText;
    ImageView unlockImage, backgroundImage;
    StringBuffer passcodeBuffer;
    Button oneButton, twoButton, threeButton, fourButton;
    /**
     * Loaded once in onCreate, so a passcode changed while this screen is open is not seen until
     * the activity is recreated.
     */
    String confirmPassword = "";

    EditText backupPinInput;
    LinearLayout mainLockLayout, forgotLayout;
    Context context;
    KnockCodeImageGenerator imageGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_knock_code);
        context = MainKnockCodeActivity.this;
        // Depends on context being assigned on the line before.
        imageGenerator = new KnockCodeImageGenerator(context);

        initViews();
        // Runs after initViews so that backgroundImage is already bound.
        backgroundImage.setImageBitmap(imageGenerator.getBackgroundBitmap());

        passcodeBuffer = new StringBuffer();
        confirmPassword = PrefHelper.getString(getApplicationContext(),
                "pref_confirmpassword", "");

        backupPinInput.setTypeface(Typeface.DEFAULT);
        // Shows the backup PIN's characters as dots while it is typed.
        backupPinInput.setTransformationMethod(new PasswordTransformationMethod());
    }

    private void initViews() {
        oneButton = (Button) findViewById(R.id.btn_oneLOCK);
        twoButton = (Button) findViewById(R.id.btn_twoLOCK);
        threeButton = (Button) findViewById(R.id.btn_threeLOCK);
        fourButton = (Button) findViewById(R.id.btn_fourLOCK);
        messageText = (TextView) findViewById(R.id.txt_msglock);
        mainLockLayout = (LinearLayout) findViewById(R.id.layout_main_lock);
        forgotLayout = (LinearLayout) findViewById(R.id.layout_forgotlayout);
        forgotPasswordText = (TextView) findViewById(R.id.btn_forgotpwd_lock);
        forgotBackupPinText = (TextView) findViewById(R.id.btn_forgotBackup_pin);
        unlockImage = (ImageView) findViewById(R.id.btn_unlock_lock);
        backupPinInput = (EditText) findViewById(R.id.edt_backuppin_lock);
        backgroundImage = (ImageView) findViewById(R.id.img_KnockCodeConfirm_Background);

        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        forgotBackupPinText.setOnClickListener(this);
        unlockImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_forgotpwd_lock:
                // Each tap flips which of the keypad and the forgot form is visible.
                if (mainLockLayout.getVisibility() == View.VISIBLE) {
                    mainLockLayout.setVisibility(View.GONE);
                    forgotLayout.setVisibility(View.VISIBLE);
                } else {
                    mainLockLayout.setVisibility(View.VISIBLE);
                    forgotLayout.setVisibility(View.GONE);
                }

                break;


            case R.id.btn_oneLOCK:

                // These letters are fixed whatever the button shows, so unlocking works only if
                // the saved setup code is made of these letters, compared ignoring case.
                passcodeBuffer.append("A");
                verifyPasscode();
                break;
            case R.id.btn_twoLOCK:

                passcodeBuffer.append("B");
                verifyPasscode();
                break;
            case R.id.btn_threeLOCK:

                passcodeBuffer.append("C");
                verifyPasscode();
                break;
            case R.id.btn_fourLOCK:

                passcodeBuffer.append("D");
                verifyPasscode();
                break;

            case R.id.btn_unlock_lock:
                String backupPin = PrefHelper.getString(context,
                        "pref_backup_pin", "");

                // The typed PIN is compared with the saved backup PIN ignoring case, and success
                // sends the user to KnockPasscodeActivity to set a new passcode.
                if (backupPinInput.getText().toString().equalsIgnoreCase(backupPin)) {
                    startActivity(new Intent(getApplicationContext(),
                            KnockPasscodeActivity.class));
                    finish();
                } else {
                    messageText.setText("Incorrect Backup Pin");
                }
                break;

            case R.id.btn_forgotBackup_pin:

                startActivity(new Intent(getApplicationContext(),
                        PatternRecoveryActivity.class));
                finish();
                break;


        }
    }

    private void verifyPasscode() {
        // With a stored "ABCA", taps A then B give length 2, below 4, and clear the message;
        // further taps C then A match and open LoadingActivity. Taps A, B, D, D reach length 4
        // without matching, so the error shows and the buffer empties.
        if (passcodeBuffer.toString().equalsIgnoreCase(confirmPassword)) {

            startActivity(new Intent(getApplicationContext(), LoadingActivity.class));
            finish();


        } else if (passcodeBuffer.length() == confirmPassword.length() &&
                !passcodeBuffer.toString().equalsIgnoreCase(confirmPassword)) {


            // The error appears only at the stored length, and because the buffer is cleared here
            // it never grows past that length while a code is stored.
            messageText.setText("Incorrect Password");


            if (passcodeBuffer.length() != 0) {

                passcodeBuffer.setLength(0);

            }
        } else {
            // Shorter partial entries only clear the message; when no passcode is stored the
            // lengths never match, so every tap ends up here.
            messageText.setText("");
        }
    }
}
