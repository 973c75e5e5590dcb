// Stand-in for com.google.firebase.storage.StorageReference (see FirebaseStorage).
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    /** Copies the content that the uri points at to this reference's place. */
    public Task<Void> putFile(Uri uri) {
        // Copies synchronously here; Firebase's UploadTask uploads in the background.
        file.getParentFile().mkdirs();
        try (InputStream in = ActivityThread.currentApplication().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Gives a file: uri, not an https link.
     */
    public Task<Uri> getDownloadUrl() {
        return file.exists() ? Tasks.forResult(Uri.fromFile(file))
                : Tasks.<Uri>forException(new IllegalStateException("no object at " + file));
    }
}
