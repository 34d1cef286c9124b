// Stand-in for Firebase Realtime Database (com.google.firebase.database): reads the JSON tree from the file
// named by system property "firebase.database.file" (default stubs/data/firebase.json) and posts each
// child of the path, in key order, to the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Query {
    final String path;

    Query(String path) {
        this.path = path;
    }

    public Query orderByKey() {
        return this;
    }

    /**
     * Reports each child once and never sends changes, moves or removals, unlike Firebase's live
     * listener.
     */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        final JSONObject node;
        try {
            String file = System.getProperty("firebase.database.file", "stubs/data/firebase.json");
            Object v = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String part : path.split("/")) {
                if (!part.isEmpty()) v = v instanceof JSONObject ? ((JSONObject) v).opt(part) : null;
            }
            if (!(v instanceof JSONObject)) throw new IllegalStateException("No data at " + path);
            node = (JSONObject) v;
        } catch (final Exception e) {
            main.post(() -> listener.onCancelled(new DatabaseError(String.valueOf(e))));
            return listener;
        }
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = node.keys(); it.hasNext(); ) keys.add(it.next());
        // String order; Firebase sorts integer-like keys first, numerically, so "9" precedes "10"
        // there but not here.
        Collections.sort(keys);
        String previous = null;
        for (final String key : keys) {
            final String prev = previous;
            final DataSnapshot child = new DataSnapshot(node.opt(key));
            main.post(() -> listener.onChildAdded(child, prev));
            previous = key;
        }
        return listener;
    }
}
