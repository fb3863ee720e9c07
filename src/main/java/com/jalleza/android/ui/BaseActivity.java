/*
 * Common base for the app's screens: onCreate creates the Settings wrapper and logs a screen view,
 * the base context is wrapped for Calligraphy fonts, and a flag records whether the activity was
 * rebuilt from saved state. Subclasses check isReInitialized in onResume to skip one-time work
 * after recreation.
 */
package com.jalleza.android.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalleza.android.JalleZaApplication;
import com.jalleza.android.Settings;
import com.jalleza.common.google.GoogleAnalyticsManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {

    private Settings settings;
    /**
     * False on a first launch; becomes true only when onRestoreInstanceState finds the flag that
     * onSaveInstanceState always writes as true.
     */
    private boolean mReInitialized = false;

    /**
     * Null until onCreate runs, so subclasses must call super.onCreate before using it.
     */
    protected Settings getSettings() {
        return settings;
    }

    protected boolean isReInitialized() {
        return mReInitialized;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new Settings(this);
        getGoogleAnalyticsManager().trackScreen();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mReInitialized = savedInstanceState.getBoolean("ReInitialized", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("ReInitialized", true);
    }

    /**
     * Adds the fragment only on a fresh start; after recreation the fragment manager restores the
     * existing one, so no second instance is put over it.
     */
    protected final void replaceContainerWithFragment(Bundle savedInstanceState, int containerId, Fragment fragment) {
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(containerId, fragment).commit();
        }
    }

    private JalleZaApplication getJalleZaApplication() {
        // The cast requires this app's application class to be JalleZaApplication.
        return (JalleZaApplication) getApplication();
    }

    protected GoogleAnalyticsManager getGoogleAnalyticsManager() {
        return getJalleZaApplication().getGoogleAnalyticsManager();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the default font set in
        // JalleZaApplication to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
