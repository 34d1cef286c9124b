// Stand-in for Firebase Realtime Database (com.google.firebase.database): a key and its JSON value.
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public DataSnapshot child(String path) {
        Object v = value;
        for (String part : path.split("/")) {
            v = v instanceof JSONObject ? ((JSONObject) v).opt(part) : null;
        }
        return new DataSnapshot(v);
    }

    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        // Any value becomes a String here; Firebase throws when converting a non-string.
        return type.cast(type == String.class ? String.valueOf(value) : value);
    }
}
