/*
 * Both saves pass their setValue task to returnSuccess, which reports the outcome once the write
 * finishes.
 */
package com.altenix.altenix.Utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.FirebaseDatabase;
import com.altenix.altenix.Callbacks.Callback;
import com.altenix.altenix.Model.UserQuery;

/**
 * Writes to Firebase and hands the callback whether the write succeeded.
 */
public class FirebaseDatabaseHelper {

    public static void saveUserLanguageInFirebase(Context context, String language, Callback<Boolean> callback) {
        // Writes only the language child, leaving the rest of the user's node in place.
        returnSuccess(FirebaseDatabase.getInstance().getReference().child("users")
                .child(PrefsHelper.getUserId(context)).child("language").setValue(language), callback);
    }

    public static void saveUserQueryInFirebase(UserQuery userQuery, Callback<Boolean> callback) {
        // push() gives each query a new key, so repeated sends do not overwrite each other.
        returnSuccess(FirebaseDatabase.getInstance().getReference().child("UserQuery").push().setValue(userQuery), callback);
    }

    private static void returnSuccess(Task<Void> task, final Callback<Boolean> callback) {
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Called once per write, on the main thread; false covers both failure and
                // cancellation.
                callback.returnResult(task.isSuccessful());
            }
        });
    }
}
