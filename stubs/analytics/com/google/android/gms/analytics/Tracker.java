/*
 * Stand-in for Google Play services analytics' Tracker, which no registry here serves. It keeps
 * every hit it is sent, in order, and logs it; a dry run is marked in the log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final String TAG = "Analytics";

    private final GoogleAnalytics analytics;
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    /**
     * No advertising id is collected here.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public synchronized void send(Map<String, String> params) {
        hits.add(params);
        Log.i(TAG, (analytics.isDryRun() ? "dry run: " : "hit: ") + params);
    }

    /**
     * The hits sent so far, oldest first.
     */
    public synchronized List<Map<String, String>> getHits() {
        // The real Tracker has no such method.
        return new ArrayList<>(hits);
    }
}
