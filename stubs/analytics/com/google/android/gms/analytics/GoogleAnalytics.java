/*
 * Stand-in for Google Play services analytics (com.google.android.gms.analytics), which no
 * registry here serves. It sends nothing anywhere: its trackers keep and log the hits they are
 * sent (see Tracker), so that a run can see them.
 */
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private boolean dryRun;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The real library reports each activity start as a screen view; here screens are not
     * reported.
     */
    public void enableAutoActivityReports(Application application) {
    }

    /**
     * The real library stops sending hits in a dry run; this stub sends none either way, so the
     * flag changes only Tracker's log line.
     */
    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public boolean isDryRun() {
        return dryRun;
    }

    /**
     * The configuration resource (R.xml.global_tracker) is not read.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(this);
    }
}
