/*
 * Reuses the question screen and its input check, but compares the entered pair with the stored
 * one. A match leads to setting a new knock code.
 */
package mirirex.knock.code.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Reached from the lock screen when the backup PIN is forgotten: the stored security question
 * and answer (case-sensitive, as on the lock view) lead to setting a new knock code.
 */
public class PatternRecoveryActivity extends PatternRecoverSetActivity {

    @Override
    protected void onAnswer(int question, String answer) {
        SharedPreferences prefs = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // The defaults never match: onClick rejects question 0, and an empty answer never reaches
        // here. So with nothing saved, recovery always fails.
        if (prefs.getInt("question_number", 0) == question && prefs.getString("answer", "").equals(answer)) {
            startActivity(new Intent(getApplicationContext(), KnockPasscodeActivity.class));
            // Closing the recovery screen keeps Back from returning to it after a successful
            // match.
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Your question and answer didn't matches", Toast.LENGTH_SHORT).show();
        }
    }
}
