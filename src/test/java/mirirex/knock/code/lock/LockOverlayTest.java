/*
 * Robolectric tests of the lock overlay shown by KnockLockViewService. A screen-off broadcast
 * reaches the receiver started by LockServiceController, which starts the service, and the window
 * that holds the pager is the overlay. From there each test follows one unlock path (slide,
 * keypad, backup PIN, security question), checks that the service stops itself and that destroying
 * it removes the window, or covers the overlay permission and the lock being off.
 */
package mirirex.knock.code.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;

import mirirex.knock.code.lock.activity.PermissionActivity;
import mirirex.knock.code.lock.services.KnockLockViewService;
import mirirex.knock.code.lock.utils.AppSettings;
import mirirex.knock.code.lock.utils.LockServiceController;
import mirirex.knock.code.lock.utils.PrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The lock overlay, from the armed lock and the screen turning off to its unlock paths. */
@RunWith(RobolectricTestRunner.class)
public class LockOverlayTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<KnockLockViewService> service;

    @Before
    public void setUp() {
        // the lock view reads the selected row's view, which Robolectric's spinner leaves out
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Arms the lock and grants the overlay permission; the tests that need otherwise change
        // these before the screen turns off.
        AppSettings.putBoolean("ISLOCK", true);
        ShadowSettings.setCanDrawOverlays(true);
        LockServiceController.from(app).start();
    }

    @After
    public void tearDown() {
        // Stops what start() began, so the receivers do not carry over into the next test.
        LockServiceController.from(app).stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lock views among the windows shown. */
    private List<View> overlays() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> overlays = new ArrayList<>();
        for (View window : windows.getViews()) {
            if (window.findViewById(R.id.pager) != null) {
                overlays.add(window);
            }
        }
        return overlays;
    }

    /** The screen turns off; the lock's receiver starts the service, which runs its start command. */
    private View screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KnockLockViewService.class.getName(), started.getComponent().getClassName());
        // a service still running takes the next start command itself
        if (service == null) {
            // The service is created only once; later screen-offs reuse it, as a running service
            // would.
            service = Robolectric.buildService(KnockLockViewService.class, started).create();
        }
        // Start id 1 is the id the slide unlock is later expected to stop with.
        service.startCommand(0, 1);
        idle();
        // Returns null when no overlay was added, as when the permission is missing or the lock is
        // off.
        return overlays().isEmpty() ? null : overlays().get(0);
    }

    private void assertUnlocked() {
        // Robolectric only records stopSelf, so the test destroys the service itself and then
        // checks that the window is gone.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertTrue(overlays().isEmpty());
    }

    private void storePin() {
        // Stores the knock code "ABC", backup PIN "1234", and in "MyPreferences" question number 2
        // with the answer "Rex".
        PrefHelper.putBoolean(app, "prf_set_pin", true);
        PrefHelper.putString(app, "pref_confirmpassword", "ABC");
        PrefHelper.putString(app, "pref_backup_pin", "1234");
        app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit()
                .putInt("question_number", 2).putString("answer", "Rex").commit();
    }

    private static String text(View overlay, int id) {
        return ((TextView) overlay.findViewById(id)).getText().toString();
    }

    @Test
    public void overlayShowsTheSlidePageWithARunningClock() {
        View overlay = screenOff();
        assertEquals(0, ((ViewPager) overlay.findViewById(R.id.pager)).getCurrentItem());
        Date now = new Date();
        assertEquals(new SimpleDateFormat("mm", Locale.getDefault()).format(now), text(overlay, R.id.txt_minutes_lock));
        assertEquals(new SimpleDateFormat("EEEE", Locale.getDefault()).format(now), text(overlay, R.id.txt_day_lock));
        assertEquals(2, text(overlay, R.id.txt_hour_lock).length());
        assertFalse(text(overlay, R.id.txt_date_lock).isEmpty());
        assertTrue(((ShimmerFrameLayout) overlay.findViewById(R.id.shimmer_layout_slidelockview)).isAnimationStarted());

        ((TextView) overlay.findViewById(R.id.txt_day_lock)).setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertFalse(text(overlay, R.id.txt_day_lock).isEmpty());

        // a second screen-off rebuilds the overlay, whose clock takes the place of the first one
        screenOff();
        // Exactly one time-tick receiver remains after the rebuild, and destroying the service
        // removes it.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).size());
        service.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_TIME_TICK)));
    }

    @Test
    public void withoutPinSlidingToTheSecondPageUnlocks() {
        View overlay = screenOff();
        ((ViewPager) overlay.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        assertTrue(overlays().isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(1, shadowOf(service.get()).getStopSelfId());
    }

    @Test
    public void keypadUnlocksOnTheStoredCodeAfterAWrongOne() {
        storePin();
        View overlay = screenOff();
        for (int id : new int[]{R.id.btn_oneLOCK, R.id.btn_oneLOCK, R.id.btn_oneLOCK}) {
            overlay.findViewById(id).performClick();
        }
        // Three presses of the first key give a wrong code: the message shows and the overlay
        // stays.
        assertEquals("Incorrect Password", text(overlay, R.id.txt_msglock));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        // Keys one, two and three enter the stored code "ABC".
        for (int id : new int[]{R.id.btn_oneLOCK, R.id.btn_twoLOCK, R.id.btn_threeLOCK}) {
            overlay.findViewById(id).performClick();
        }
        assertUnlocked();
    }

    @Test
    public void backupPinUnlocksButAnEmptyStoredPinNever() {
        storePin();
        // An empty stored backup PIN with an empty field must not unlock.
        PrefHelper.putString(app, "pref_backup_pin", "");
        View overlay = screenOff();
        overlay.findViewById(R.id.btn_forgotpwd_lock).performClick();
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.layout_forgotlayout).getVisibility());
        overlay.findViewById(R.id.btn_unlock_lock).performClick();
        assertEquals("Incorrect Backup Pin", text(overlay, R.id.txt_msglock));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        PrefHelper.putString(app, "pref_backup_pin", "1234");
        ((EditText) overlay.findViewById(R.id.edt_backuppin_lock)).setText("1234");
        overlay.findViewById(R.id.btn_unlock_lock).performClick();
        assertUnlocked();
    }

    @Test
    public void securityQuestionUnlocksOnlyWithTheStoredQuestionAndAnswer() {
        storePin();
        View overlay = screenOff();
        overlay.findViewById(R.id.btn_forgotpwd_lock).performClick();
        // Showing the forgot layout fills the spinner, so the looper is drained first.
        idle();
        ((EditText) overlay.findViewById(R.id.answer)).setText("Rex");
        overlay.findViewById(R.id.btn_lock).performClick();
        // Row 0 counts as no question chosen.
        assertEquals("Please select a question and write an answer", ShadowToast.getTextOfLatestToast());
        Spinner questions = overlay.findViewById(R.id.questionsSpinner);
        // Question 1 differs from the stored number 2, so the answer alone is not enough.
        questions.setSelection(1);
        idle();
        overlay.findViewById(R.id.btn_lock).performClick();
        assertEquals("Your question and answer didn't matches", ShadowToast.getTextOfLatestToast());
        // Question 2 with "Rex" matches the stored pair and unlocks.
        questions.setSelection(2);
        idle();
        overlay.findViewById(R.id.btn_lock).performClick();
        assertUnlocked();
    }

    /** The overlay-permission screen that the service opened, answered with the given grant. */
    private void answerPermission(boolean granted) {
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        Activity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // The permission screen must open the overlay settings for a result.
        Intent settings = shadowOf(permission).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The grant is set before the result comes back, so the activity's check sees it.
        ShadowSettings.setCanDrawOverlays(granted);
        shadowOf(permission).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(permission.isFinishing());
        // Drains the looper so the answer reaches the service before the test looks at the
        // windows.
        idle();
    }

    @Test
    public void withoutOverlayPermissionAsksFirstAndShowsTheOverlayOnlyWhenGranted() {
        ShadowSettings.setCanDrawOverlays(false);
        // The service still starts, but it asks for permission instead of adding a view.
        assertEquals(null, screenOff());
        answerPermission(false);
        assertTrue(overlays().isEmpty());
        // the next screen-off asks again, and one more while that is open adds no second view
        assertEquals(null, screenOff());
        assertEquals(null, screenOff());
        answerPermission(true);
        // Once granted, exactly one overlay is shown, even after two screen-offs.
        assertEquals(1, overlays().size());
    }

    @Test
    public void withTheLockOffNothingIsShown() {
        AppSettings.putBoolean("ISLOCK", false);
        // With ISLOCK off, the service starts but adds no overlay.
        assertEquals(null, screenOff());
    }
}
