// Stand-in for com.google.firebase:firebase-storage, which the registry does not serve: files are
// kept in the running app's folder "storage".
package com.google.firebase.storage;

import android.app.ActivityThread;

import java.io.File;

public class FirebaseStorage {

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference(new File(ActivityThread.currentApplication().getFilesDir(), "storage"));
    }
}
