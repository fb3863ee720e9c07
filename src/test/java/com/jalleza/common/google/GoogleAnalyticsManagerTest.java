/*
 * Checks GoogleAnalyticsManager through the instance the application holds. It expects one tracker
 * reused across calls and live rather than dry-run sending. Events must leave the label and value
 * out of the hit when they are omitted or the label is null.
 */
package com.jalleza.common.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.jalleza.android.JalleZaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * The tracker that JalleZaApplication sets up, and the events sent through it.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticsManagerTest {

    @Test
    public void eventsLeaveOutANullLabelAndAZeroValue() {
        Application app = RuntimeEnvironment.getApplication();
        GoogleAnalyticsManager manager = ((JalleZaApplication) app).getGoogleAnalyticsManager();
        Tracker tracker = manager.getTracker();
        assertSame(tracker, manager.getTracker());
        assertFalse(GoogleAnalytics.getInstance(app).isDryRun());

        // The two- and three-argument overloads take no value, and their hits carry no value
        // field.
        manager.trackEvent("Actions", "Text");
        manager.trackEvent("Actions", "Text", "View");
        manager.trackEvent("Tags", "NFC", null, 3L);
        // The three events are the newest three hits, read back from the end in call order.
        List<Map<String, String>> hits = tracker.getHits();
        Map<String, String> plain = hits.get(hits.size() - 3);
        assertEquals("Actions", plain.get("category"));
        assertEquals("Text", plain.get("action"));
        assertFalse(plain.containsKey("label") || plain.containsKey("value"));
        assertEquals("View", hits.get(hits.size() - 2).get("label"));
        assertFalse(hits.get(hits.size() - 2).containsKey("value"));
        // A null label passed with a value drops only the label; the value 3 appears as the string
        // "3".
        assertFalse(hits.get(hits.size() - 1).containsKey("label"));
        assertEquals("3", hits.get(hits.size() - 1).get("value"));
    }
}
