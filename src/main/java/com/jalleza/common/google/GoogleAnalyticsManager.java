/*
 * Lazily builds one Google Analytics tracker per process and sends events through it. getInstance
 * keeps the first Application given; init must run before any tracker call, and getTracker creates
 * the tracker on first use and then returns the cached one. Each track method goes through
 * getTracker, so nothing is sent while Play services are unavailable.
 */
package com.jalleza.common.google;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jalleza.common.app.ApplicationManager;

public final class GoogleAnalyticsManager extends ApplicationManager {

    private static GoogleAnalyticsManager instance;

    /**
     * Boxed and null until init; getTracker unboxes it when comparing with 0, so it must be set
     * first.
     */
    private Integer trackerResourceId;
    private boolean enabled;
    private Tracker tracker;

    /**
     * Later calls ignore their argument and return the first instance; synchronized so concurrent
     * first calls cannot build two.
     */
    public synchronized static GoogleAnalyticsManager getInstance(Application application) {
        if (instance == null)
            instance = new GoogleAnalyticsManager(application);
        return instance;
    }

    private GoogleAnalyticsManager(Application application) {
        super(application);
    }

    /*
     * Initialize the Google Analytics object; sets the tracker resource id and
     * whether hits are sent or only dry-run
     */
    public void init(Integer trackerResourceId, boolean enabled) {
        this.trackerResourceId = trackerResourceId;
        this.enabled = enabled;
    }

    /**
     * A single tracker is instantiated for the app. It is for communicating with Google Analytics
     *
     * @return The tracker, or null if Google Play services or the tracker resource are unavailable
     */
	public synchronized Tracker getTracker() {
        Tracker tracker = null;
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplication()) == ConnectionResult.SUCCESS) {
            if (trackerResourceId != 0) { // instantiate it even if disabled
                if (this.tracker == null)
                {
                    GoogleAnalytics analytics = GoogleAnalytics.getInstance(getApplication());
                    analytics.enableAutoActivityReports(getApplication());
                    // enabled is read only here, so an init after the tracker exists does not
                    // change dry-run mode.
                    analytics.setDryRun(!enabled);
                    this.tracker = analytics.newTracker(trackerResourceId);
                    this.tracker.enableAdvertisingIdCollection(true);
                }
                tracker = this.tracker;
            }
        }
        return tracker;
	}

    /**
     * Only ensures the tracker exists; screen hits come from the auto activity reports switched on
     * at creation.
     */
    public void trackScreen() { getTracker(); }

    public void trackEvent(String category, String action) { trackEvent(category, action, null); }

    public void trackEvent(String category, String action, String label) { trackEvent(category, action, label, 0L); }

    public void trackEvent(String category, String action, String label, long value) {
        Tracker tracker = getTracker();
        if (tracker != null) {
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.setCategory(category);
            eventBuilder.setAction(action);
            if (label != null) eventBuilder.setLabel(label);
            // A value of 0 is treated as absent, so trackEvent("ui", "tap") sends only category
            // and action.
            if (value != 0) eventBuilder.setValue(value);
            tracker.send(eventBuilder.build());
        }
    }
}
