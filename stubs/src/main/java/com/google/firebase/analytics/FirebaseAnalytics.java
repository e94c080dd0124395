// Stand-in for Firebase Analytics (outside code, not shipped with this SDK): records the events it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** Events logged so far, each as {name, params}. */
    public final List<Map<String, Object>> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> event = new HashMap<>();
        event.put("name", name);
        event.put("params", params == null ? new Bundle() : new Bundle(params));
        events.add(event);
    }
}
