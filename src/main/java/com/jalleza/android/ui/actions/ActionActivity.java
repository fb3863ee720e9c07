/*
 * Base for screens that act on one tag record passed as a parcelable intent extra. start packs the
 * record into the intent, and getRecord unpacks it on first use and caches it. While the activity
 * exists it listens for TagReadActivity's local ACTION_TAG_READ broadcast and finishes on it, so
 * reading a new tag closes the current action screen. An auto-action flag is kept across saved
 * state so subclasses run an automatic action only once.
 */
package com.jalleza.android.ui.actions;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.jalleza.android.tags.TagReadActivity;
import com.jalleza.android.ui.BaseActivity;
import com.jalleza.iot.records.Record;

public abstract class ActionActivity extends BaseActivity {

    private static final String EXTRA_RECORD = "com.jalleza.android.intent.extra.RECORD";
    private static final String STATE_AUTO_ACTION_PERFORMED = "com.jalleza.android.state.AUTO_ACTION_PERFORMED";

    private Record record;
    private boolean autoActionPerformed = false;

    private BroadcastReceiver tagReadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * activityClass is the concrete screen to launch; TextActivity and WebsiteActivity pass their
     * own class.
     */
    public static void start(Activity activity, Record record, Class activityClass) {
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra(EXTRA_RECORD, record);
        activity.startActivity(intent);
    }


    /**
     * Reads the extra on the first call and caches it; returns null when there is no intent or the
     * extra is absent.
     */
    protected Record getRecord() {
        if(record == null) {
            Intent intent = getIntent();
            if(intent != null) {
                record = intent.getParcelableExtra(EXTRA_RECORD);
            }
        }

        return record;
    }

    protected boolean hasAutoActionPerformed() {
        return autoActionPerformed;
    }

    protected void setAutoActionPerformed() {
        autoActionPerformed = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and removed in onDestroy, so screens in the back stack, not only the
        // visible one, close when a new tag is read.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                tagReadReceiver, new IntentFilter(TagReadActivity.ACTION_TAG_READ));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring the flag keeps an automatic open from repeating after the activity is
        // recreated.
        autoActionPerformed = savedInstanceState.getBoolean(STATE_AUTO_ACTION_PERFORMED, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_AUTO_ACTION_PERFORMED, autoActionPerformed);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tagReadReceiver);
        super.onDestroy();
    }
}
