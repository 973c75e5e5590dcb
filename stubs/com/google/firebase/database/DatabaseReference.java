// Stand-in for com.google.firebase.database.DatabaseReference (see FirebaseDatabase).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    public String getKey() {
        return key();
    }

    /** Stores the value (a POJO by its fields), or removes the node for null. */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** Reads, changes and writes the node under the database's lock, so no other write comes between. */
    public void runTransaction(final Transaction.Handler handler) {
        database.post(new Runnable() {
            @Override
            public void run() {
                Transaction.Result result;
                synchronized (database) {
                    result = handler.doTransaction(new MutableData(database.read(path)));
                    database.write(path, result.data.value);
                }
                handler.onComplete(null, true, new DataSnapshot(key(), database.read(path)));
            }
        });
    }
}
