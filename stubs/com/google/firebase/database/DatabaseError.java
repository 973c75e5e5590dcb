// Stand-in for com.google.firebase.database.DatabaseError (see FirebaseDatabase). The in-process
// tree never refuses a read, so nothing creates one.
package com.google.firebase.database;

public class DatabaseError {
}
