package com.lanbero.gamesdk.common.network.lifecycle;

import android.app.Activity;

/**
 * Ties requests to an activity: once it is destroyed, answers to its requests are dropped.
 */
public class ActivityLifecycle {

    private final Activity activity;

    public ActivityLifecycle(Activity activity) {
        this.activity = activity;
    }

    public boolean isDestroyed() {
        return activity.isDestroyed();
    }
}
