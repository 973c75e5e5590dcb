/*
 * Contact form that checks the name, phone and query lengths and sends them with the user's id to
 * Firebase. onCreate binds the views and prepares a progress dialog. The submit click validates
 * the fields, shows the dialog, builds a UserQuery and hands it to FirebaseDatabaseHelper. That
 * helper's callback dismisses the dialog and then either replaces the form with a success message
 * or shows an error toast.
 */
package com.altenix.altenix.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.altenix.altenix.Activities.base.BaseDrawerActivity;
import com.altenix.altenix.Callbacks.Callback;
import com.altenix.altenix.Model.UserQuery;
import com.altenix.altenix.R;
import com.altenix.altenix.Utils.FirebaseDatabaseHelper;
import com.altenix.altenix.Utils.PrefsHelper;

public class Contact extends BaseDrawerActivity {
    @BindView(R.id.et_query)
    EditText etQuery;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.tv_success_message)
    TextView tvSuccessMessage;

    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ButterKnife.bind(this);
        getSupportActionBar().setLogo(R.drawable.logoenglish);

        // Not cancelable, so the user stays in the wait state until the save callback dismisses
        // the dialog.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setTitle("Sending Query...");
        progressDialog.setCancelable(false);


        Amplitude.getInstance().logEvent("Contact Us Clicked");
    }

    @OnClick({R.id.btn_submit})
    void onClick(View v){
        // Checks stop at the first failure, so only one field shows an error per click. For
        // example, a 9-character phone fails even when the name is valid. Lengths are raw
        // character counts, not trimmed, so spaces count.
        if (etName.getText().toString().length()<2) {
            etName.setError("Please Enter Correct Name");
        }
        else if (etPhone.getText().toString().length()<10) {
            etPhone.setError("Please Enter Correct Phone Number");
        }
        else if (etQuery.getText().toString().length()<16) {
            etQuery.setError("Please Enter Detailed Query");
        }
        else {
            progressDialog.show();
            UserQuery userQuery=new UserQuery();
            userQuery.setUserId(PrefsHelper.getUserId(this));
            userQuery.setUserName(etName.getText().toString());
            userQuery.setUserPhone(etPhone.getText().toString());
            userQuery.setUserQuery(etQuery.getText().toString());

            FirebaseDatabaseHelper.saveUserQueryInFirebase(userQuery,new Callback<Boolean>() {
                @Override
                public void returnResult(Boolean success) {
                    progressDialog.dismiss();
                    // On success the form is hidden, so the same query cannot be sent again. On
                    // failure the fields stay filled so the user can retry.
                    if (success) {
                        tvSuccessMessage.setVisibility(View.VISIBLE);
                        btnSubmit.setVisibility(View.GONE);
                        etName.setVisibility(View.GONE);
                        etPhone.setVisibility(View.GONE);
                        etQuery.setVisibility(View.GONE);
                    }
                    else {
                        Toast.makeText(Contact.this, "Server Error !! \n Please try again...", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_nosearch, menu);
        return true;
    }
}
