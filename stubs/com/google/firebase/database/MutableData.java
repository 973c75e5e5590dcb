// Stand-in for com.google.firebase.database.MutableData (see FirebaseDatabase): the value that a
// transaction reads and replaces.
package com.google.firebase.database;

public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return new DataSnapshot(null, value).getValue(valueType);
    }

    public void setValue(Object value) {
        this.value = FirebaseDatabase.fromJson(FirebaseDatabase.GSON.toJsonTree(value));
    }
}
