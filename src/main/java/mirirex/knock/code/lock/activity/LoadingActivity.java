/*
 * Shows a loading layout for one second, then opens SettingActivity and finishes itself, so
 * pressing Back from the settings screen does not return here.
 */
package mirirex.knock.code.lock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import mirirex.knock.code.lock.R;

public class LoadingActivity extends AppCompatActivity {

    Activity activity;
    /**
     * Wait in milliseconds before moving on, passed to postDelayed.
     */
    private static int DELAY_MS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        activity = LoadingActivity.this;

        // The Handler is bound to the main thread's looper, so run() executes on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(LoadingActivity.this, SettingActivity.class);
                startActivity(intent);
                finish();
            }
        }, DELAY_MS);

    }
}
