/*
 * Shows a website record's title and URL and opens, shares or copies the URL, logging an analytics
 * event for each. On resume, a screen not rebuilt from saved state either opens the site at once,
 * when the auto-open setting is on and no automatic open has happened yet, or logs a plain view.
 * openWebsite is the single place that launches the browser, with a flag telling automatic and
 * user-requested opens apart.
 */
package com.jalleza.android.ui.actions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jalleza.android.Analytics;
import com.jalleza.android.R;
import com.jalleza.common.content.ClipboardHelper;
import com.jalleza.common.content.IntentHelper;
import com.jalleza.iot.records.WebsiteRecord;

public class WebsiteActivity extends ActionActivity {

    public static void start(Activity activity, WebsiteRecord record) {
        ActionActivity.start(activity, record, WebsiteActivity.class);
    }

    private WebsiteRecord getWebsiteRecord() {
        return (WebsiteRecord) super.getRecord();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actions_website);
    }

    @Override
    protected void onResume() {
        super.onResume();

        setUI();

        if (!isReInitialized()) {
            // Trace: the first resume with auto-open on calls openWebsite(true), which sets the
            // flag; when the user comes back from the browser, onResume runs again, the flag is
            // true, and a View event is logged instead of reopening. If the record has no URL,
            // openWebsite does nothing and each resume tries again.
            if (getSettings().getAutoOpenWebsites() && !hasAutoActionPerformed()) {
                openWebsite(true);
            } else {
                getGoogleAnalyticsManager().trackEvent(
                        Analytics.EVENT_CATEGORY_ACTIONS,
                        Analytics.EVENT_ACTION_WEBSITE,
                        Analytics.EVENT_LABEL_VIEW);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions_website, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Menu: Share
        if (R.id.menu_actions_website_share == id) {
            shareWebsite();
        }
        // Menu: Open
        else if (R.id.menu_actions_website_open == id) {
            // A user-requested open is logged as Open and leaves the auto-action flag unchanged.
            openWebsite(false);
        }
        // Menu: Copy
        else if (R.id.menu_actions_website_copy == id) {
            copyWebsite();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Tapping the URL text counts as a user-requested open, like the Open menu item.
     */
    public void textViewOnClick(View v) {
        openWebsite(false);
    }

    private void setUI() {
        WebsiteRecord record = getWebsiteRecord();

        TextView textView = (TextView) findViewById(R.id.activity_actions_website_textview_url);
        // With a title the text reads title, line separator, URL; without one it is the URL alone.
        if (record.hasTitle()) {
            String text = record.getTitle() + System.getProperty("line.separator") + record.getUrl();
            textView.setText(text);
        } else {
            textView.setText(record.getUrl());
        }
    }

    private void openWebsite(boolean autoopen) {
        WebsiteRecord record = getWebsiteRecord();

        // Without a URL nothing is logged or launched.
        if (record.hasUrl()) {
            // The reuse-browser setting, true by default, is passed through to
            // IntentHelper.viewUrl.
            boolean reuseBrowser = getSettings().getReuseBrowser();

            if (autoopen) {
                getGoogleAnalyticsManager().trackEvent(
                        Analytics.EVENT_CATEGORY_ACTIONS,
                        Analytics.EVENT_ACTION_WEBSITE,
                        Analytics.EVENT_LABEL_AUTOOPEN);

                // Set only for automatic opens, so a later resume shows the record instead of
                // opening the browser again; ActionActivity saves the flag across recreation.
                setAutoActionPerformed();
            } else {
                getGoogleAnalyticsManager().trackEvent(
                        Analytics.EVENT_CATEGORY_ACTIONS,
                        Analytics.EVENT_ACTION_WEBSITE,
                        Analytics.EVENT_LABEL_OPEN);
            }

            startActivity(IntentHelper.viewUrl(this, record.getUrl(), reuseBrowser));
        }
    }

    private void shareWebsite() {
        WebsiteRecord record = getWebsiteRecord();
        // The title is passed along with the URL even when the record has none.
        Intent shareIntent = IntentHelper.sendTextPlain(record.getUrl(), record.getTitle());

        getGoogleAnalyticsManager().trackEvent(
                Analytics.EVENT_CATEGORY_ACTIONS,
                Analytics.EVENT_ACTION_WEBSITE,
                Analytics.EVENT_LABEL_SHARE);

        startActivity(Intent.createChooser(shareIntent, getString(R.string.activity_actions_website_share_title)));
    }

    private void copyWebsite() {
        String clipboardLabel = getText(R.string.activity_actions_website_menu_copy_label).toString();
        // Only the URL is copied, never the title.
        String copyText = getWebsiteRecord().getUrl();
        String toastMessage = getText(R.string.activity_actions_website_menu_copy_toast).toString();

        getGoogleAnalyticsManager().trackEvent(
                Analytics.EVENT_CATEGORY_ACTIONS,
                Analytics.EVENT_ACTION_WEBSITE,
                Analytics.EVENT_LABEL_COPY);
        ClipboardHelper.copyTextToClipboard(this, clipboardLabel, copyText, toastMessage);
    }

}
