/*
 * Lets the user pick Hindi or English, applies that locale, records the choice in Amplitude,
 * Answers and a Firebase click counter, and restarts navigation. Two checkbox listeners keep at
 * most one box checked. The save click validates the choice and calls setNewLocale, which applies
 * the language, saves it to Firebase and opens HomeActivity or ScreenBifurcation in a fresh task.
 */
package com.altenix.altenix.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.altenix.altenix.Activities.base.BaseDrawerActivity;
import com.altenix.altenix.Callbacks.Callback;
import com.altenix.altenix.R;
import com.altenix.altenix.Utils.FirebaseDatabaseHelper;
import com.altenix.altenix.Utils.LanguagePrefs;
import com.altenix.altenix.Utils.LocaleManager;

import io.paperdb.Paper;

public class LanguageSelectionActivity extends BaseDrawerActivity {
    private static final String TAG = LanguageSelectionActivity.class.getSimpleName();


    @BindView(R.id.cb_language_hindi)
    CheckBox cbHindi;
    @BindView(R.id.cb_language_english)
    CheckBox cbEnglish;
    @BindView(R.id.btn_save_language)
    Button btnSaveLanguage;

    /**
     * Holds this activity for the LanguagePrefs calls inside the click handler.
     */
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        ButterKnife.bind(this);
        getSupportActionBar().setLogo(R.drawable.logoenglish);

        context = this;

        // Initialised here because setNewLocale reads isGraduate from Paper.
        Paper.init(this);

        setCheckBoxListeners();

    }

    private void setCheckBoxListeners() {
        // Checking one box unchecks the other. Unchecking leaves the other alone, so both can end
        // up unchecked, and the save click rejects that.
        cbHindi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    cbEnglish.setChecked(false);
            }
        });
        cbEnglish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    cbHindi.setChecked(false);
            }
        });
    }


    @OnClick({R.id.btn_save_language})
    public void onLanguageSaveClick(View view) {
        // Hindi is tested first, although the listeners already keep both boxes from being checked
        // at once.
        if (!cbHindi.isChecked() && !cbEnglish.isChecked()) {
            Toast.makeText(this, R.string.select_language_warning, Toast.LENGTH_SHORT).show();
        } else if (cbHindi.isChecked()) {
            // The language is stored and applied first. setNewLocale finishes this activity, but
            // the analytics calls after it still run in this click handler.
            LanguagePrefs.setLanguageHindi(context);
            setNewLocale("hi", true);

            //Amplitude Analytics
            Amplitude.getInstance().logEvent("Hindi");

            //Answers Analytics
            Answers.getInstance().logCustom(new CustomEvent("Language Selected")
                    .putCustomAttribute("Language", "Hindi"));

            //Firebase Analytics
            FirebaseDatabase.getInstance().getReference().child("Language").child("Hindi")
                    .runTransaction(new Transaction.Handler() {
                        @Override
                        public Transaction.Result doTransaction(MutableData mutableData) {
                            // A transaction, so a count saved by another user at the same time is
                            // not lost. A missing node counts as 0. For example, 41 becomes 42.
                            Integer hindi_click = mutableData.getValue(Integer.class);
                            mutableData.setValue(hindi_click == null ? 1 : hindi_click + 1);
                            return Transaction.success(mutableData);

                        }

                        @Override
                        public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {

                        }
                    });
        } else {
            LanguagePrefs.setLanguageEnglish(context);
            setNewLocale("en", true);

            //Amplitude Analytics
            Amplitude.getInstance().logEvent("English");

            //Answers Analytics
            Answers.getInstance().logCustom(new CustomEvent("Language Selected")
                    .putCustomAttribute("Language", "English"));

            //Firebase Analytics
            FirebaseDatabase.getInstance().getReference().child("Language").child("English")
                    .runTransaction(new Transaction.Handler() {
                        @Override
                        public Transaction.Result doTransaction(MutableData mutableData) {
                            // The same counting transaction for the Language/English node.
                            Integer english_click = mutableData.getValue(Integer.class);
                            mutableData.setValue(english_click == null ? 1 : english_click + 1);
                            return Transaction.success(mutableData);

                        }

                        @Override
                        public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {

                        }
                    });
        }
    }

    /**
     * Applies the language through LocaleManager, starts an asynchronous save to Firebase whose
     * callback shows a toast, then restarts into a new task. It always returns true.
     */
    private boolean setNewLocale(String language, boolean restartProcess) {
        LocaleManager.setNewLocale(this, language);

        FirebaseDatabaseHelper.saveUserLanguageInFirebase(this,
                language, new Callback<Boolean>() {
                    @Override
                    public void returnResult(Boolean aBoolean) {
                        Toast.makeText(LanguageSelectionActivity.this,"Language Saved...",Toast.LENGTH_SHORT).show();
                    }
                });

        // Any stored isGraduate value counts as set and leads to HomeActivity. Only a missing key,
        // read as the default "x", leads to ScreenBifurcation.
        if(!Paper.book().read("isGraduate","x").equals("x")) {
            //Graduate
            Intent i = new Intent(LanguageSelectionActivity.this, HomeActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
            // Back cannot return to this screen or any earlier one.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();

        }else {
            Intent i = new Intent(LanguageSelectionActivity.this, ScreenBifurcation.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_nosearch, menu);

        return true;
    }
}
