/*
 * Shows a spinner of security questions and an answer field, and checks both on the Done button.
 * It hands a valid pair to onAnswer, which here stores it and opens the settings hub.
 * PatternRecoveryActivity reuses the same screen and check, and overrides onAnswer to compare
 * instead of store.
 */
package mirirex.knock.code.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import mirirex.knock.code.lock.R;

/**
 * Last setup step, after the backup PIN: a security question (R.array.security_questions, the
 * lock view's list, index 0 the placeholder) and its answer, saved in "MyPreferences" as
 * question_number and answer, which also mark setup as done. Then the settings hub opens.
 */
public class PatternRecoverSetActivity extends AppCompatActivity implements View.OnClickListener {

    Spinner questionSpinner;
    EditText answerEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);
        questionSpinner = (Spinner) findViewById(R.id.questionsSpinner);
        answerEdit = (EditText) findViewById(R.id.answer);
        findViewById(R.id.btn_done_answer).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Spinner position is the question's index in R.array.security_questions, so 0 means no
        // real question was picked.
        int question = questionSpinner.getSelectedItemPosition();
        String answer = answerEdit.getText().toString();
        // Only emptiness is tested, so an answer of spaces is accepted as given.
        if (question != 0 && !answer.isEmpty()) {
            onAnswer(question, answer);
        } else {
            Toast.makeText(getApplicationContext(), "Please select a question and write an answer", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Overridden by PatternRecoveryActivity, which compares the pair against these same keys
     * instead of writing it.
     */
    protected void onAnswer(int question, String answer) {
        // apply writes in the background, so the values are in memory at once for any later read
        // in this process.
        getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit()
                .putInt("question_number", question)
                .putString("answer", answer)
                .apply();
        startActivity(new Intent(getApplicationContext(), SettingActivity.class));
        // Finishing keeps Back from returning to the question screen.
        finish();
    }
}
