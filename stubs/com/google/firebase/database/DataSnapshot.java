// Stand-in for Firebase Realtime Database (com.google.firebase.database): a key and its JSON value.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value == JSONObject.NULL ? null : value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object v = value;
        for (String part : path.split("/")) {
            v = v instanceof JSONObject ? ((JSONObject) v).opt(part) : null;
        }
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), v);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        if (type == String.class) return (T) String.valueOf(value);
        if (type == Long.class && value instanceof Number) return (T) Long.valueOf(((Number) value).longValue());
        if (type == Double.class && value instanceof Number) return (T) Double.valueOf(((Number) value).doubleValue());
        if (type == Object.class) return (T) plain(value);
        if (type.isInstance(value)) return type.cast(value);
        throw new IllegalArgumentException("Can't convert " + value + " to " + type.getName());
    }

    private static Object plain(Object v) {
        if (v instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> it = ((JSONObject) v).keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, plain(((JSONObject) v).opt(k)));
            }
            return map;
        }
        if (v instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) list.add(plain(((JSONArray) v).opt(i)));
            return list;
        }
        if (v instanceof Integer) return Long.valueOf((Integer) v);
        return v == JSONObject.NULL ? null : v;
    }
}
