/*
 * Robolectric tests that walk the knock-code screens one activity at a time. Each step clicks
 * buttons, then next() checks which activity was started and builds it from that same intent, so
 * extras pass along as they do in the app. storeLock() takes the place of a finished setup by
 * writing the code, backup pin, question and answer directly, which lets the lock and recovery
 * tests skip the setup screens. The traces show that buttons one, two and three type A, B and C:
 * the stored code "ABC" opens with those three pressed in order, and a single press of two is
 * saved as "B".
 */
package mirirex.knock.code.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import mirirex.knock.code.lock.activity.BackupPinActivity;
import mirirex.knock.code.lock.activity.FirstKnockPasscodeActivity;
import mirirex.knock.code.lock.activity.FirstKnockPasswordConfirmActivity;
import mirirex.knock.code.lock.activity.KnockPasscodeActivity;
import mirirex.knock.code.lock.activity.KnockPasswordConfirmActivity;
import mirirex.knock.code.lock.activity.LoadingActivity;
import mirirex.knock.code.lock.activity.MainActivity;
import mirirex.knock.code.lock.activity.MainKnockCodeActivity;
import mirirex.knock.code.lock.activity.PatternRecoverSetActivity;
import mirirex.knock.code.lock.activity.PatternRecoveryActivity;
import mirirex.knock.code.lock.activity.SettingActivity;
import mirirex.knock.code.lock.utils.PrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** First setup, the app lock screen with its recovery paths, and changing the code. */
@RunWith(RobolectricTestRunner.class)
public class SetupAndLockTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each click runs its listener synchronously and in the order given, so one call can type a
     * whole code and then press continue.
     */
    private static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // If nothing was started this is null, and the next line fails with a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume; the earlier activity is not finished by this
        // helper.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void storeLock() {
        // The lock screen checks against pref_confirmpassword, so storing "ABC" here is what makes
        // one, two, three the right code.
        PrefHelper.putString(app, "pref_confirmpassword", "ABC");
        PrefHelper.putString(app, "pref_backup_pin", "1234");
        // commit() writes at once; question 2 matches the spinner position that the recovery test
        // selects.
        app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit()
                .putInt("question_number", 2).putString("answer", "Rex").commit();
    }

    @Test
    public void firstSetupStoresCodePinAndQuestionThenOpensSettings() {
        FirstKnockPasscodeActivity code = Robolectric.buildActivity(FirstKnockPasscodeActivity.class).setup().get();
        click(code, R.id.btn_onecode_passcode, R.id.btn_twocode_passcode, R.id.btn_fourcode_passcode,
                R.id.btn_continue_passcode);
        FirstKnockPasswordConfirmActivity confirm = next(code, FirstKnockPasswordConfirmActivity.class);
        // Two presses against a three-press code are expected to be refused with a toast, and the
        // screen stays open for another try.
        click(confirm, R.id.btn_onecode_confirm, R.id.btn_twocode_confirm, R.id.btn_finish_confirm);
        assertEquals("Invalid Confirm Password", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        click(confirm, R.id.btn_onecode_confirm, R.id.btn_twocode_confirm, R.id.btn_fourcode_confirm,
                R.id.btn_finish_confirm);
        BackupPinActivity backup = next(confirm, BackupPinActivity.class);
        // "12" is expected to be refused; the four-digit "1234" is accepted and later read back
        // unchanged.
        type(backup, R.id.edt_backuppin, "12");
        click(backup, R.id.btn_done_backuppin);
        assertEquals("Please Enter Backup Pin", ShadowToast.getTextOfLatestToast());
        type(backup, R.id.edt_backuppin, "1234");
        click(backup, R.id.btn_done_backuppin);
        PatternRecoverSetActivity question = next(backup, PatternRecoverSetActivity.class);
        type(question, R.id.answer, "Rex");
        click(question, R.id.btn_done_answer);
        // An answer with no question chosen is refused with a toast.
        assertEquals("Please select a question and write an answer", ShadowToast.getTextOfLatestToast());
        ((Spinner) question.findViewById(R.id.questionsSpinner)).setSelection(2);
        // With a question chosen but an empty answer nothing starts; only a chosen question
        // together with a non-empty answer moves on.
        type(question, R.id.answer, "");
        click(question, R.id.btn_done_answer);
        assertNull(shadowOf(question).getNextStartedActivity());
        type(question, R.id.answer, "Rex");
        click(question, R.id.btn_done_answer);
        next(question, SettingActivity.class);

        SharedPreferences prefs = app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // The question position and answer are stored in the MyPreferences file, while the backup
        // pin goes through PrefHelper.
        assertEquals(2, prefs.getInt("question_number", 0));
        assertEquals("Rex", prefs.getString("answer", ""));
        assertEquals("1234", PrefHelper.getString(app, "pref_backup_pin", ""));
        // afterwards the start button leads to the lock screen, which takes the stored code
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.btn_start);
        MainKnockCodeActivity lock = next(home, MainKnockCodeActivity.class);
        // Three presses are enough because the lock is expected to judge the code as soon as the
        // number of presses equals the stored code's length.
        click(lock, R.id.btn_oneLOCK, R.id.btn_twoLOCK, R.id.btn_fourLOCK);
        next(lock, LoadingActivity.class);
    }

    @Test
    public void firstConfirmTakesTheRightCodeAfterEightWrongPresses() {
        PrefHelper.putString(app, "pref_firstpassword", "AB");
        FirstKnockPasswordConfirmActivity confirm =
                Robolectric.buildActivity(FirstKnockPasswordConfirmActivity.class).setup().get();
        // Eight presses of a wrong button fill the entry to its limit.
        for (int i = 0; i < 8; i++) {
            click(confirm, R.id.btn_threecode_confirm);
        }
        click(confirm, R.id.btn_finish_confirm);
        assertEquals("Invalid Confirm Password", ShadowToast.getTextOfLatestToast());
        // After the refused attempt the buttons are enabled again and the entry starts empty,
        // since pressing one and two alone then matches "AB".
        assertTrue(confirm.findViewById(R.id.btn_onecode_confirm).isEnabled());
        assertTrue(confirm.findViewById(R.id.btn_twocode_confirm).isEnabled());
        click(confirm, R.id.btn_onecode_confirm, R.id.btn_twocode_confirm, R.id.btn_finish_confirm);
        next(confirm, BackupPinActivity.class);
    }

    @Test
    public void rightCodeOpensLoadingThenSettings() {
        storeLock();
        MainKnockCodeActivity lock = Robolectric.buildActivity(MainKnockCodeActivity.class).setup().get();
        click(lock, R.id.btn_oneLOCK, R.id.btn_twoLOCK, R.id.btn_threeLOCK);
        LoadingActivity loading = next(lock, LoadingActivity.class);
        // Advances the looper's clock by one second, enough for LoadingActivity's delayed start of
        // SettingActivity, after which LoadingActivity is expected to finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        next(loading, SettingActivity.class);
        assertTrue(loading.isFinishing());
    }

    @Test
    public void wrongCodeShowsMessageAndStartsOver() {
        storeLock();
        MainKnockCodeActivity lock = Robolectric.buildActivity(MainKnockCodeActivity.class).setup().get();
        click(lock, R.id.btn_oneLOCK, R.id.btn_oneLOCK);
        // Two of three presses show no message yet, because nothing is judged before the full
        // length.
        assertEquals("", ((TextView) lock.findViewById(R.id.txt_msglock)).getText().toString());
        click(lock, R.id.btn_oneLOCK);
        // The third press judges "AAA" against "ABC", shows the message and starts nothing.
        assertEquals("Incorrect Password", ((TextView) lock.findViewById(R.id.txt_msglock)).getText().toString());
        assertNull(shadowOf(lock).getNextStartedActivity());
        // The entry is expected to be empty again after a miss, so these three presses are judged
        // on their own.
        click(lock, R.id.btn_oneLOCK, R.id.btn_twoLOCK, R.id.btn_threeLOCK);
        next(lock, LoadingActivity.class);
    }

    @Test
    public void lockComparesCodesIgnoringCase() {
        storeLock();
        // The stored code is lowercase while presses type uppercase, so the lock is expected to
        // compare the two ignoring case.
        PrefHelper.putString(app, "pref_confirmpassword", "abc");
        MainKnockCodeActivity lock = Robolectric.buildActivity(MainKnockCodeActivity.class).setup().get();
        click(lock, R.id.btn_oneLOCK, R.id.btn_twoLOCK, R.id.btn_threeLOCK);
        next(lock, LoadingActivity.class);
    }

    @Test
    public void backupPinLeadsToNewCode() {
        storeLock();
        MainKnockCodeActivity lock = Robolectric.buildActivity(MainKnockCodeActivity.class).setup().get();
        click(lock, R.id.btn_forgotpwd_lock);
        // Forgot swaps the keypad for the recovery layout.
        assertEquals(View.VISIBLE, lock.findViewById(R.id.layout_forgotlayout).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.layout_main_lock).getVisibility());
        type(lock, R.id.edt_backuppin_lock, "9999");
        click(lock, R.id.btn_unlock_lock);
        // The wrong-pin message goes to the same text view as a wrong code, and the screen stays
        // for another try.
        assertEquals("Incorrect Backup Pin", ((TextView) lock.findViewById(R.id.txt_msglock)).getText().toString());
        type(lock, R.id.edt_backuppin_lock, "1234");
        click(lock, R.id.btn_unlock_lock);
        next(lock, KnockPasscodeActivity.class);
    }

    @Test
    public void securityAnswerLeadsToNewCode() {
        storeLock();
        MainKnockCodeActivity lock = Robolectric.buildActivity(MainKnockCodeActivity.class).setup().get();
        // Both clicks happen on the lock screen: forgot opens the recovery layout, then its second
        // button leaves for the question screen.
        click(lock, R.id.btn_forgotpwd_lock, R.id.btn_forgotBackup_pin);
        PatternRecoveryActivity recovery = next(lock, PatternRecoveryActivity.class);
        ((Spinner) recovery.findViewById(R.id.questionsSpinner)).setSelection(2);
        // "rex" is refused although the stored answer is "Rex": unlike the code check, the answer
        // is compared case-sensitively.
        type(recovery, R.id.answer, "rex");
        click(recovery, R.id.btn_done_answer);
        assertEquals("Your question and answer didn't matches", ShadowToast.getTextOfLatestToast());
        type(recovery, R.id.answer, "Rex");
        click(recovery, R.id.btn_done_answer);
        next(recovery, KnockPasscodeActivity.class);
    }

    @Test
    public void changedCodeIsWhatTheLockAccepts() {
        storeLock();
        KnockPasscodeActivity code = Robolectric.buildActivity(KnockPasscodeActivity.class).setup().get();
        click(code, R.id.btn_fourcode_passcode, R.id.btn_onecode_passcode, R.id.btn_continue_passcode);
        KnockPasswordConfirmActivity confirm = next(code, KnockPasswordConfirmActivity.class);
        // One of two presses only, so the confirm is refused.
        click(confirm, R.id.btn_fourcode_confirm, R.id.btn_finish_confirm);
        assertEquals("Invalid Confirm Password", ShadowToast.getTextOfLatestToast());
        click(confirm, R.id.btn_fourcode_confirm, R.id.btn_onecode_confirm, R.id.btn_finish_confirm);
        // A matching confirm finishes the screen; the test checks no next activity here.
        assertTrue(confirm.isFinishing());
        MainKnockCodeActivity lock = Robolectric.buildActivity(MainKnockCodeActivity.class).setup().get();
        // The new two-press code opens the lock, so confirming overwrote the "ABC" from
        // storeLock(), and the lock now judges after two presses.
        click(lock, R.id.btn_fourLOCK, R.id.btn_oneLOCK);
        next(lock, LoadingActivity.class);
    }

    @Test
    public void codeEntryStopsAtEightPressesAndRetryStartsOver() {
        FirstKnockPasscodeActivity code = Robolectric.buildActivity(FirstKnockPasscodeActivity.class).setup().get();
        for (int i = 0; i < 8; i++) {
            click(code, R.id.btn_threecode_passcode);
        }
        // After eight presses the key buttons are disabled, so eight is the longest code that can
        // be entered.
        assertFalse(code.findViewById(R.id.btn_onecode_passcode).isEnabled());
        // One star per press hides the letters entered.
        assertEquals("********", ((TextView) code.findViewById(R.id.txt_displaycode)).getText().toString());
        click(code, R.id.btn_retry_passcode);
        assertTrue(code.findViewById(R.id.btn_onecode_passcode).isEnabled());
        // Retry empties the entry, enables the keys again and disables continue until something is
        // pressed.
        assertFalse(code.findViewById(R.id.btn_continue_passcode).isEnabled());
        click(code, R.id.btn_twocode_passcode, R.id.btn_continue_passcode);
        // Only the press made after retry is stored, here "B" for button two.
        assertEquals("B", PrefHelper.getString(app, "pref_firstpassword", ""));
    }
}
