/*
 * Shows the text of a TextRecord and lets the user share or copy it, logging an analytics event
 * for each view, share and copy. The record comes from ActionActivity's intent extra. The text
 * view is filled on every resume, while the View event is logged only when the activity was not
 * rebuilt from saved state.
 */
package com.jalleza.android.ui.actions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalleza.android.Analytics;
import com.jalleza.android.R;
import com.jalleza.common.content.ClipboardHelper;
import com.jalleza.common.content.IntentHelper;
import com.jalleza.iot.records.TextRecord;

public class TextActivity extends ActionActivity {

    /**
     * TagReadActivity calls this for a first record whose type is TEXT.
     */
    public static void start(Activity activity, TextRecord record) {
        ActionActivity.start(activity, record, TextActivity.class);
    }

    /**
     * The cast assumes the screen was started through start with a TextRecord.
     */
    private TextRecord getTextRecord() {
        return (TextRecord) super.getRecord();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actions_text);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Filling the view in onResume rather than onCreate sets the text again each time the
        // screen returns to the foreground.
        setUI();

        // A restored activity already logged its view, so the event is not sent twice after a
        // rotation.
        if (!isReInitialized()) {
            getGoogleAnalyticsManager().trackEvent(
                    Analytics.EVENT_CATEGORY_ACTIONS,
                    Analytics.EVENT_ACTION_TEXT,
                    Analytics.EVENT_LABEL_VIEW);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions_text, menu);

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
        if (R.id.menu_actions_text_share == id) {
            shareText();
        }
        // Menu: Copy
        else if (R.id.menu_actions_text_copy == id) {
            copyText();
        } else {
            // Items not matched above, such as Home/Up, go to the framework's handling.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void setUI() {
        TextRecord record = getTextRecord();

        TextView textView = (TextView) findViewById(R.id.activity_actions_text_textview_text);
        textView.setText(record.getText());
    }

    private void shareText() {
        String text = getTextRecord().getText();
        // Builds a plain-text send intent; createChooser below makes the system show an app picker
        // titled by a string resource.
        Intent shareIntent = IntentHelper.sendTextPlain(text);

        getGoogleAnalyticsManager().trackEvent(
                Analytics.EVENT_CATEGORY_ACTIONS,
                Analytics.EVENT_ACTION_TEXT,
                Analytics.EVENT_LABEL_SHARE);

        startActivity(Intent.createChooser(shareIntent, getString(R.string.activity_actions_text_share_title)));
    }

    private void copyText() {
        String clipboardLabel = getText(R.string.activity_actions_text_menu_copy_label).toString();
        String copyText = getTextRecord().getText();
        String toastMessage = getText(R.string.activity_actions_text_menu_copy_toast).toString();

        getGoogleAnalyticsManager().trackEvent(
                Analytics.EVENT_CATEGORY_ACTIONS,
                Analytics.EVENT_ACTION_TEXT,
                Analytics.EVENT_LABEL_COPY);

        // ClipboardHelper receives the clip label, the text and the message to show after copying.
        ClipboardHelper.copyTextToClipboard(this, clipboardLabel, copyText, toastMessage);
    }

}
