package mirirex.knock.code.lock.services;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import mirirex.knock.code.lock.MitUtils.background.BackgroundBitmapLoader;
import mirirex.knock.code.lock.R;
import mirirex.knock.code.lock.activity.PermissionActivity;
import mirirex.knock.code.lock.adapter.ViewListPagerAdapter;
import mirirex.knock.code.lock.clock.TimeTextBinder;
import mirirex.knock.code.lock.receiver.TimeChangeReceiver;
import com.facebook.shimmer.ShimmerFrameLayout;
import mirirex.knock.code.lock.utils.VerticalViewPager;
import mirirex.knock.code.lock.utils.KnockCodeImageGenerator;
import mirirex.knock.code.lock.utils.PrefsHelper;
import mirirex.knock.code.lock.utils.PrefHelper;
import mirirex.knock.code.lock.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Service in Which displays the view over the lock screen, if user has set the pin or not.
 */
public class KnockLockViewService extends Service implements View.OnClickListener {

    /**
     * Application Context.
     */
    private Context context = null;

    /**
     * Layout Inflater.
     */
    private LayoutInflater inflater = null;

    /**
     * Holds view that will be displayed over lock screen.
     */
    private View overlayView = null;

    /**
     * Window manager the overlay view is added to.
     */
    private WindowManager windowManager;

    /**
     * Used to set layout params for the overlay view.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Flag to use the TYPE_SYSTEM_ERROR window type instead of TYPE_PHONE.
     */
    private boolean useApplicationOverlay = false;

    /**
     * Flag to use FLAG_TRANSLUCENT_STATUS on Lollipop and above together with useApplicationOverlay.
     */
    private boolean fullscreenFlag = false;

    /**
     * Start ID.
     */
    private int startId = 0;

    /**
     * Message handler.
     */
    private MessageHandler handler = null;

    /**
     * Display width in pixels.
     */
    int screenWidth;

    /**
     * Display height in pixels.
     */
    int screenHeight;

    /**
     * Shared Preferences Reference.
     */
    SharedPreferences prefs;

    /**
     * Shared Preferences Editor Reference.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * LinearLayout Containing Main Content.
     */
    LinearLayout mainLayout;

    /**
     * Linear Layout Containing Forgot Pattern Parameters.
     */
    LinearLayout forgotLayout;

    /**
     * View Pager Adapter.
     */
    ViewListPagerAdapter pagerAdapter;

    /**
     * Vertical pager holding the slide view and the passcode view.
     */
    private VerticalViewPager pager;

    /**
     * KnockLock Slide View.
     */
    RelativeLayout slideUnlockView;

    /**
     * KnockLock Pin View.
     */
    RelativeLayout passcodeView;

    /**
     * KnockLock Null Pin View.
     */
    RelativeLayout nullView;

    /**
     * Hour Text View For SlideUnlock View.
     */
    TextView hourText;

    /**
     * Minute Text View For SlideUnlock View.
     */
    TextView minutesText;

    /**
     * Date Text View For SlideUnlock View.
     */
    TextView dateText;

    /**
     * Day Text View For SlideUnlock View.
     */
    TextView dayText;

    /**
     * Imageview showing the background image of the lock view.
     */
    ImageView backgroundImage;

    /**
     * Imageview for the blinking clock border.
     */
    ImageView clockBorderImage;

    /**
     * Imageview for the rotating clock part.
     */
    ImageView clockRotateImage;

    /**
     * {@link ShimmerFrameLayout} for applying shimmering effect in Slide View Text.
     */
    ShimmerFrameLayout shimmerLayout;

    /**
     * Flag to check if the time receiver is registered or not.
     */
    boolean isReceiverRegistered;

    /**
     * {@link TimeChangeReceiver} for keeping track of time instance.
     */
    TimeChangeReceiver timeReceiver;

    /**
     * Flag to determine if pin is set or not.
     */
    boolean pinSet;

    /**
     * Set once the clock animations are started.
     */
    boolean animating;

    /**
     * String Buffer to maintain passcode length.
     */
    StringBuffer passcodeBuffer;

    /**
     * Holds confirm password.
     */
    String confirmPassword = "";

    /**
     * Various Button.
     */
    Button oneButton, twoButton, threeButton, fourButton;

    /**
     * {@link BackgroundBitmapLoader} reference variable.
     */
    BackgroundBitmapLoader mitHelper;

    /**
     * TextView for showing that user has entered incorrect password.
     */
    TextView messageText;

    /**
     * TextView toggling between the passcode layout and the forgot password layout.
     */
    TextView forgotPasswordText;

    /**
     * EditText for getting backup pin from user.
     * */
    EditText backupPinEdit;

    /**
     * Question Spinner View.
     */
    Spinner questionSpinner;

    /**
     * EditText for the answer to the security question.
     * */
    EditText answerEdit;
    /**
     * Spinner position of the chosen security question. 0 is the placeholder prompt and counts as
     * no choice.
     */
    int selectedQuestion=0;

    ImageView unlockButton;

    ImageView lockButton;

    KnockCodeImageGenerator backgroundProvider;

    /**
     * Button Click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Toggles between the keypad layout and the forgot-password layout, so exactly one of
            // the two is visible after each tap.
            case R.id.btn_forgotpwd_lock:
                if (mainLayout.getVisibility() == View.VISIBLE) {
                    mainLayout.setVisibility(View.GONE);
                    forgotLayout.setVisibility(View.VISIBLE);
                } else {
                    mainLayout.setVisibility(View.VISIBLE);
                    forgotLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_oneLOCK:
                passcodeBuffer.append("A");
                checkPassword();
                break;

            case R.id.btn_twoLOCK:
                passcodeBuffer.append("B");
                checkPassword();
                break;

            case R.id.btn_threeLOCK:
                passcodeBuffer.append("C");
                checkPassword();
                break;

            case R.id.btn_fourLOCK:
                passcodeBuffer.append("D");
                checkPassword();
                break;
            case R.id.btn_unlock_lock:
                String backup = PrefHelper.getString(context, "pref_backup_pin", "");
                // An empty stored backup pin never unlocks, even when the field is left empty too.
                // A non-empty one is compared case-insensitively.
                if(!backup.isEmpty() && backupPinEdit.getText().toString().equalsIgnoreCase(backup)) {
                    // stopSelf leads to onDestroy, which removes the overlay and unregisters the
                    // time receiver. That is how every successful unlock path dismisses the lock
                    // view.
                    stopSelf();
                } else {
                    messageText.setText("Incorrect Backup Pin");
                }
                break;
            case R.id.btn_lock:
                // Position 0 is the placeholder prompt, so it counts as no question chosen.
                if(selectedQuestion!=0 && !answerEdit.getText().toString().isEmpty()) {
                    // The question index and the answer must both match. Unlike the pin checks,
                    // the answer comparison is case-sensitive.
                    if(prefs.getInt("question_number", 0) == selectedQuestion && prefs.getString("answer", "").equals(answerEdit.getText().toString())) {
                        stopSelf();
                    }else {
                        Toast.makeText(getApplicationContext(), "Your question and answer didn't matches", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "Please select a question and write an answer", Toast.LENGTH_SHORT).show();
                }
                break;



        }
    }

    /**
     * Method to check if newly entered letter matches the requirement.
     */
    private void checkPassword() {
        // Each keypad button appends one letter (A to D), and the code is compared
        // case-insensitively with the stored one. The buffer is cleared once it reaches the stored
        // length without matching, so it never grows past that length. With a stored code of 4
        // letters, entering A, B, C, D against "ABCA" shows the error and starts over.
        if (passcodeBuffer.toString().equalsIgnoreCase(confirmPassword)) {
            stopSelf();
        } else if (passcodeBuffer.length() == confirmPassword.length()
                && !passcodeBuffer.toString().equalsIgnoreCase(confirmPassword)) {
            // A wrong full-length entry lands here; shorter entries fall to the else branch and
            // clear any earlier error text.
            messageText.setText("Incorrect Password");
            if(passcodeBuffer.length()!=0) {
                passcodeBuffer.setLength(0);
            }
        } else {
            messageText.setText("");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Must run before isLocked(), which reads through AppSettings on every start command.
        AppSettings.init(context);
        mitHelper=new BackgroundBitmapLoader(context);
        backgroundProvider=new KnockCodeImageGenerator(context);
    }


    /*
    * Starts The Service.
    * */
    @Override
    public int onStartCommand(Intent intent, int flags, int requestId) {
        handler = new MessageHandler();
        startId = requestId;


        // A repeated start command first detaches any attached overlay and nulls the cached
        // objects. setupWindowParams and setupViews only create what is null, so this forces a
        // fresh build and keeps a second copy of the view from being added.
        if (isLocked()) {
            if (windowManager != null) {
                if (overlayView != null && isOverlayAttached()) {
                    windowManager.removeView(overlayView);
                }

                windowManager = null;
                layoutParams = null;
                inflater = null;
                overlayView = null;
            }

            setupWindowParams();

            setupViews();

            showOverlay();
        }

        // The system does not restart the service on its own after killing it. The lock view only
        // returns on the next explicit start.
        return START_NOT_STICKY;
    }

    /**
     * Configures the layout params for overlay
     */
    private void setupWindowParams() {
        // Chooses between the TYPE_SYSTEM_ERROR and TYPE_PHONE window types from the stored
        // preference.
        useApplicationOverlay = PrefsHelper.getInstance(context).isSystemErrorWindowEnabled();

        // Setup WindowManager Layout Parameters
        if (useApplicationOverlay) {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (useApplicationOverlay && fullscreenFlag) {
                layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                layoutParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            }
        } else {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        // An existing WindowManager is reused. onStartCommand clears it before rebuilding.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    /**
     * Instantiate views to be displayed over the lock screen.
     */
    private void setupViews() {
        // Get the LayoutInflater object.
        if (inflater == null) {
            inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        // Inflate the layout and get the root View object from the layout.
        if (overlayView == null) {
            // Everything below runs only when no overlay view exists, so the pager, its pages and
            // the listener are built once per overlay.
            overlayView = inflater.inflate(R.layout.fragment_parentlockview, null);
            pager = (VerticalViewPager) overlayView.findViewById(R.id.pager);
            pagerAdapter = new ViewListPagerAdapter();
            slideUnlockView = (RelativeLayout) inflater.inflate(R.layout.fragment_slideunlockscreen, null);
            passcodeView = (RelativeLayout) inflater.inflate(R.layout.fragment_passcodescreen, null);
            nullView = (RelativeLayout) inflater.inflate(R.layout.fragment_nullview, null);
            backgroundImage = (ImageView) overlayView.findViewById(R.id.imgview_main_background);
            pinSet = PrefHelper.getBoolean(getApplicationContext(), "prf_set_pin", false);
            if(pinSet){
                backgroundImage.setImageBitmap(backgroundProvider.getBitmap());
            }else {
                backgroundImage.setImageBitmap(backgroundProvider.getBitmap());
            }
            /**
             * Adding Child Views to Pager Adapter
             * */
            if (pinSet) {
                // Page order is fixed: index 0 is always the slide view, and index 1 is the
                // passcode view when a pin is set, otherwise the empty view.
                pagerAdapter.insertView(slideUnlockView, 0);
                pagerAdapter.insertView(passcodeView, 1);
            } else {
                pagerAdapter.insertView(slideUnlockView, 0);
                pagerAdapter.insertView(nullView, 1);
            }

            pager.setAdapter(pagerAdapter);
            // Opens on the slide page.
            pager.setCurrentItem(0);
            pagerAdapter.notifyDataSetChanged();

            /**
             * Adding Listener to pager.
             * */
            pager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // With no pin set, swiping to page 1 unlocks by removing the overlay. With a
                    // pin, page 1 is the keypad and unlocking goes through onClick instead.
                    if (!pinSet) {
                        if (pager.getCurrentItem() == 1) {
                            removeOverlay();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * checks if Application is in Locked State i.e. KnockLock is Active
     * */
    private boolean isLocked() {
        return AppSettings.getBoolean("ISLOCK");
    }

    /**
     * Show the view as an overlay, requesting the SYSTEM_ALERT_WINDOW permission in marshmallow and above.
     * Returns silently if user fails to do so.
     */
    private void showOverlay() {
        // Before Android M no runtime overlay permission exists, so the view is added directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                Intent permissionIntent = new Intent(context, PermissionActivity.class);
                // Needed because the activity is started from a Service, which has no task of its
                // own.
                permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(permissionIntent);

                /* Subscribe an observer that will show the overlay if the permission is granted. */
                PrefsHelper.getInstance(context)
                        .permissionResults()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean isPermitted) {
                                if (isPermitted) {
                                    addOverlay();
                                }
                            }
                        });
            } else {
                addOverlay();
            }
        } else {
            addOverlay();
        }
    }

    /**
     * Shows the lock view as an overlay.
     */
    private void addOverlay() {
        // All three must be present and the view not yet added (each start command that waits for
        // the permission subscribes once). Otherwise the call does nothing and readScreenSize/bindViews
        // are skipped as well.
        if (windowManager != null && overlayView != null && layoutParams != null && overlayView.getParent() == null) {
            // Add touch listener to overlay if want to forward touch events to other apps.
            overlayView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the event unconsumed, so normal touch handling by the
                    // view still takes place.
                    return false;
                }
            });

            windowManager.addView(overlayView, layoutParams);

            // Runs after addView, so the views are bound, animations started and the time receiver
            // registered only once the overlay is actually added.
            readScreenSize();
        }
    }

    /**
     * Method to remove/hide the overlay.
     */
    private boolean removeOverlay() {
        // Only an attached overlay is removed. Returns false, and leaves the service running, when
        // there is nothing to remove.
        if (windowManager != null && overlayView != null && isOverlayAttached()) {
            windowManager.removeView(overlayView);
            // Clearing these makes the next start command inflate a new view and fetch the
            // WindowManager again.
            overlayView = null;
            windowManager = null;

            stopSelf(startId);

            return true;
        }

        return false;
    }

    /**
     * Method to check if overlay is attached to the window.
     *
     * @return true if overlay is attached, otherwise false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean isOverlayAttached() {
        // isAttachedToWindow needs API 19, as the TargetApi annotation marks.
        return overlayView.isAttachedToWindow();
    }

    /**
     * Reads the display size in pixels, then binds the views.
     */
    private void readScreenSize() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        bindViews();
    }

    /**
     * Method to init all the required views.
     */
    private void bindViews() {
        // Each bind starts with an empty entry and re-reads the stored code. A code saved since
        // the last bind takes effect here.
        passcodeBuffer = new StringBuffer();
        confirmPassword = PrefHelper.getString(getApplicationContext(), "pref_confirmpassword", "");
        if (slideUnlockView != null) {

            /* Bind Slide Unlock Screen Views.*/
            shimmerLayout = (ShimmerFrameLayout) slideUnlockView.findViewById(R.id.shimmer_layout_slidelockview);
            hourText = (TextView) slideUnlockView.findViewById(R.id.txt_hour_lock);
            minutesText = (TextView) slideUnlockView.findViewById(R.id.txt_minutes_lock);
            dateText = (TextView) slideUnlockView.findViewById(R.id.txt_date_lock);
            dayText = (TextView) slideUnlockView.findViewById(R.id.txt_day_lock);
            clockBorderImage = (ImageView) slideUnlockView.findViewById(R.id.img_clockborder_slidelockview);
            clockRotateImage = (ImageView) slideUnlockView.findViewById(R.id.img_clockrotate_slidelockview);
            /* Binding Animation */
            Animation blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
            Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
            clockBorderImage.startAnimation(blinkAnimation);
            clockRotateImage.startAnimation(rotateAnimation);
            animating=true;

            IntentFilter filter = new IntentFilter();
            // TIME_TICK arrives once a minute and can only be received by a receiver registered at
            // runtime, as done here.
            filter.addAction("android.intent.action.TIME_TICK");

            /* Register Receiver for Broadcast that notifies time change.*/
            // A rebuilt overlay binds again, so the receiver of the previous view is released first.
            if (isReceiverRegistered) {
                unregisterReceiver(timeReceiver);
            }
            timeReceiver = new TimeChangeReceiver(hourText, minutesText, dateText, dayText);
            registerReceiver(timeReceiver, filter);
            // onDestroy unregisters only when this is set. Unregistering a receiver that was never
            // registered throws IllegalArgumentException.
            isReceiverRegistered = true;

            /* Binding Time, Day, Date.*/
            TimeTextBinder timeBinder = new TimeTextBinder(hourText, minutesText, dateText, dayText);
            // Fills the clock immediately. Otherwise the texts would wait up to a minute for the
            // first TIME_TICK.
            timeBinder.bind();

            shimmerLayout.setAngle(ShimmerFrameLayout.MaskAngle.CW_270);
            shimmerLayout.setMaskShape(ShimmerFrameLayout.MaskShape.LINEAR);
            shimmerLayout.startShimmerAnimation();
        }

        if(passcodeView != null){
            oneButton=(Button)passcodeView.findViewById(R.id.btn_oneLOCK);
            twoButton=(Button)passcodeView.findViewById(R.id.btn_twoLOCK);
            threeButton=(Button)passcodeView.findViewById(R.id.btn_threeLOCK);
            fourButton=(Button)passcodeView.findViewById(R.id.btn_fourLOCK);

            /**
             * TextView fro showing message on lock screen.
             * */
            messageText=(TextView)passcodeView.findViewById(R.id.txt_msglock);
            mainLayout=(LinearLayout)passcodeView.findViewById(R.id.layout_main_lock);
            forgotLayout=(LinearLayout)passcodeView.findViewById(R.id.layout_forgotlayout);
            forgotPasswordText=(TextView)passcodeView.findViewById(R.id.btn_forgotpwd_lock);
            unlockButton= (ImageView) passcodeView.findViewById(R.id.btn_unlock_lock);
            lockButton=(ImageView)passcodeView.findViewById(R.id.btn_lock);
            backupPinEdit=(EditText)passcodeView.findViewById(R.id.edt_backuppin_lock);

            questionSpinner=(Spinner)passcodeView.findViewById(R.id.questionsSpinner);
            answerEdit=(EditText)passcodeView.findViewById(R.id.answer);
            prefs=getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
            prefsEditor=prefs.edit();


            List<String> categories = new ArrayList<>();
            // The question's position in this list is what gets compared with the stored
            // "question_number". Reordering or inserting entries changes which question a saved
            // number refers to, and index 0 must stay the placeholder.
            categories.add("Select your security question?");
            categories.add("What is your pet name?");
            categories.add("Who is your favorite teacher?");
            categories.add("Who is your favorite actor?");
            categories.add("Who is your favorite actress?");
            categories.add("Who is your favorite cricketer?");
            categories.add("Who is your favorite footballer?");

            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categories);

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            questionSpinner.setAdapter(dataAdapter);

            questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                ///various states of a spinner

                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                    // Holds the raw spinner position, with 0 meaning the placeholder, as checked
                    // on the lock button.
                    selectedQuestion  = pos;
                    ((TextView) v).setTextColor(Color.WHITE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            //Setting properties on this EditText
            backupPinEdit.setTypeface(Typeface.DEFAULT);
            backupPinEdit.setTransformationMethod(new PasswordTransformationMethod());

            /**
             * On click listeners registered on views
             * */
            oneButton.setOnClickListener(this);
            twoButton.setOnClickListener(this);
            threeButton.setOnClickListener(this);
            fourButton.setOnClickListener(this);
            forgotPasswordText.setOnClickListener(this);
            unlockButton.setOnClickListener(this);
            lockButton.setOnClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeOverlay();

        // stopSelf from the unlock paths ends here, so the overlay is removed before the receiver
        // is released.
        if (isReceiverRegistered) {
            unregisterReceiver(timeReceiver);
        }
    }

    /**
     * Handler class.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    }
}
