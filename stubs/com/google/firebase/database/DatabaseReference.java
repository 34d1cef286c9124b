// Stand-in for Firebase Realtime Database (com.google.firebase.database): a path in the local JSON tree.
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path);
    }
}
