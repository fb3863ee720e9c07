/*
 * Exercises TextActivity and WebsiteActivity as started from a fresh main screen: each test calls
 * a static start on the main screen, then open builds the activity from the intent the main screen
 * recorded. Each screen sends an Actions analytics hit for viewing, opening, sharing or copying,
 * checked through the newest hit. Website behaviour depends on two preferences, auto-open and
 * browser reuse, both on unless setting changes them before the screen starts. A local
 * ACTION_TAG_READ broadcast finishes every open action screen.
 */
package com.jalleza.android.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Browser;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.jalleza.android.R;
import com.jalleza.android.Settings;
import com.jalleza.android.tags.TagReadActivity;
import com.jalleza.android.ui.MainActivity;
import com.jalleza.common.google.GoogleAnalyticsManager;
import com.jalleza.iot.records.TextRecord;
import com.jalleza.iot.records.WebsiteRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * The text screen, the website screen and closing them when another tag is read.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionScreensTest {

    private Application app;
    private MainActivity main;

    @Before
    public void startMainScreen() {
        app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the controller rather than the activity, so a test can pause, resume or recreate it
     * afterwards.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> activityClass) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    /**
     * Checks the category, action and label of the newest hit only; the value is not compared.
     */
    private void assertLastHit(String action, String label) {
        List<Map<String, String>> hits = GoogleAnalyticsManager.getInstance(app).getTracker().getHits();
        Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals("Actions", hit.get("category"));
        assertEquals(action, hit.get("action"));
        assertEquals(label, hit.get("label"));
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sharing goes through a chooser: this checks its title, then unwraps the plain-text
     * ACTION_SEND inside for the caller to inspect.
     */
    private static Intent sent(Activity activity, String chooserTitle) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(chooserTitle, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send;
    }

    private ClipData clip() {
        // Reads the system clipboard, which the copy menu items fill.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
    }

    private static WebsiteRecord website(String title) {
        // All website records here share one URL; only the title varies, and null gives a record
        // without a title.
        WebsiteRecord record = WebsiteRecord.fromUrl("https://example.com/w");
        record.setTitle(title);
        return record;
    }

    private void setting(String key, boolean value) {
        // Written straight to the default shared preferences before the screen starts, which is
        // where the tests expect Settings to read these keys.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).apply();
    }

    @Test
    public void textScreenShowsSharesAndCopies() {
        TextActivity.start(main, TextRecord.fromText("Hello"));
        TextActivity text = open(TextActivity.class).get();
        assertEquals("Hello", shown(text, R.id.activity_actions_text_textview_text));
        // Setting up the text screen is enough to send the Text/View hit.
        assertLastHit("Text", "View");

        shadowOf(text).clickMenuItem(R.id.menu_actions_text_share);
        Intent send = sent(text, text.getString(R.string.activity_actions_text_share_title));
        assertEquals("Hello", send.getStringExtra(Intent.EXTRA_TEXT));
        assertLastHit("Text", "Share");

        shadowOf(text).clickMenuItem(R.id.menu_actions_text_copy);
        // Copy stores a clip labelled with the copy label string, with the text as its first item,
        // then confirms with a toast.
        assertEquals(text.getString(R.string.activity_actions_text_menu_copy_label), clip().getDescription().getLabel());
        assertEquals("Hello", clip().getItemAt(0).getText());
        assertEquals(text.getString(R.string.activity_actions_text_menu_copy_toast), ShadowToast.getTextOfLatestToast());
        assertLastHit("Text", "Copy");
    }

    @Test
    public void websiteOpensOnceByItselfWithTheReuseExtra() {
        WebsiteActivity.start(main, website("Example"));
        ActivityController<WebsiteActivity> screen = open(WebsiteActivity.class);
        // With a title, the screen shows the title, a line break, then the URL.
        assertEquals("Example\nhttps://example.com/w", shown(screen.get(), R.id.activity_actions_website_textview_url));

        // Auto-open and browser reuse are on by default, so the screen opens the URL at once,
        // tagging the view with this package as browser application id so the browser can reuse
        // its window for this app.
        Intent view = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/w"), view.getData());
        assertEquals("com.jalleza.android", view.getStringExtra(Browser.EXTRA_APPLICATION_ID));
        assertLastHit("Website", "AutoOpen");

        // After pause and resume the newest hit is View, and no second view intent is started.
        screen.pause().resume();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        assertLastHit("Website", "View");
        // Recreation starts nothing either, so the state of having auto-opened outlives the
        // activity being recreated.
        screen.recreate();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void websiteOpensSharesAndCopiesOnRequest() {
        // Both preferences are turned off before the start, so the screen waits for a tap and
        // sends no application id.
        setting(Settings.KEY_WEBSITE_AUTO, false);
        setting(Settings.KEY_REUSE_BROWSER, false);
        WebsiteActivity.start(main, website(null));
        WebsiteActivity screen = open(WebsiteActivity.class).get();
        // Without a title, only the URL is shown.
        assertEquals("https://example.com/w", shown(screen, R.id.activity_actions_website_textview_url));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertLastHit("Website", "View");

        // Tapping the URL text opens it and reports Open; the Open menu item starts a view intent
        // the same way.
        screen.findViewById(R.id.activity_actions_website_textview_url).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/w"), view.getData());
        assertFalse(view.hasExtra(Browser.EXTRA_APPLICATION_ID));
        assertLastHit("Website", "Open");
        shadowOf(screen).clickMenuItem(R.id.menu_actions_website_open);
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

        // A second screen, this time with a title, so sharing passes the URL as the text and the
        // title as EXTRA_TITLE.
        WebsiteActivity.start(main, website("Example"));
        screen = open(WebsiteActivity.class).get();
        shadowOf(screen).clickMenuItem(R.id.menu_actions_website_share);
        Intent send = sent(screen, screen.getString(R.string.activity_actions_website_share_title));
        assertEquals("https://example.com/w", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Example", send.getStringExtra(Intent.EXTRA_TITLE));
        shadowOf(screen).clickMenuItem(R.id.menu_actions_website_copy);
        assertEquals("https://example.com/w", clip().getItemAt(0).getText());
    }

    @Test
    public void websiteWithoutUrlOpensNothing() {
        // A record with a title but no URL; tapping where the URL would be must start nothing.
        WebsiteRecord titleOnly = new WebsiteRecord();
        titleOnly.setTitle("Only a title");
        WebsiteActivity.start(main, titleOnly);
        WebsiteActivity screen = open(WebsiteActivity.class).get();
        screen.findViewById(R.id.activity_actions_website_textview_url).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anotherTagReadClosesOpenScreens() {
        TextActivity.start(main, TextRecord.fromText("Hello"));
        TextActivity text = open(TextActivity.class).get();
        WebsiteActivity.start(main, website(null));
        WebsiteActivity website = open(WebsiteActivity.class).get();
        assertFalse(text.isFinishing() || website.isFinishing());

        // Sent by hand rather than by a tag read; idling the main looper delivers it, after which
        // both screens must be finishing.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(TagReadActivity.ACTION_TAG_READ));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text.isFinishing());
        assertTrue(website.isFinishing());
    }
}
