/*
 * Both graduate buttons share one handler that checks the name, writes the user's Firebase record,
 * stores the choice and token in Paper, logs the choice to Amplitude and replaces the task with
 * HomeActivity. The "isGraduate" value stored here is the one UploadVideo reads to pick the
 * question tree an answer goes into.
 */
package com.altenix.altenix.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.altenix.altenix.R;
import com.altenix.altenix.Utils.PrefsHelper;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * First run: asks the user's name and whether they are a graduate, registers the user and opens
 * HomeActivity. The random token stands in for a sign-in.
 */
public class ScreenBifurcation extends AppCompatActivity {
    @BindView(R.id.et_user_name)
    EditText etUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_bifurcation);
        ButterKnife.bind(this);
        Paper.init(this);
    }

    @OnClick({R.id.btn_graduate, R.id.btn_not_graduate})
    void onChoice(View view) {
        String name = etUserName.getText().toString().trim();
        // A blank or whitespace-only name stops here with an error on the field, before anything
        // is written.
        if (name.isEmpty()) {
            etUserName.setError("Please Enter Your Name");
            return;
        }
        // Stored as the strings "yes" and "no", which later readers compare against.
        String isGraduate = view.getId() == R.id.btn_graduate ? "yes" : "no";
        // PrefsHelper creates this id once and then reuses it, so this node key matches the user's
        // other writes.
        String userId = PrefsHelper.getUserId(this);
        String token = UUID.randomUUID().toString();

        // Written child by child, so the language saved before stays in the user's node.
        DatabaseReference user = FirebaseDatabase.getInstance().getReference().child("users").child(userId);
        user.child("id").setValue(userId);
        user.child("name").setValue(name);
        user.child("Date").setValue(new SimpleDateFormat("dd-MM-yy HH:mm:ss").format(new Date()));
        user.child("Token").setValue(token);

        Paper.book().write("isGraduate", isGraduate);
        Paper.book().write("accessToken", token);
        Amplitude.getInstance().logEvent(isGraduate.equals("yes") ? "Graduate" : "Not Graduate");

        Intent i = new Intent(this, HomeActivity.class);
        // Clearing the task removes this screen, so Back from HomeActivity does not return to the
        // choice.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}
