/*
 * Base for helpers that keep one Activity, fixed at construction and readable through getActivity.
 */
package com.jalleza.common.app;

import android.app.Activity;

public abstract class ActivityManager {

    private final Activity activity;

    protected ActivityManager(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
