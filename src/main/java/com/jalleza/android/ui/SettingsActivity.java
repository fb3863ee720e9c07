/*
 * Hosts a single preference fragment that fills the activity's content view. The fragment inflates
 * R.xml.settings and, while developer mode is off, drops the developer category before anything is
 * shown. The check runs in the fragment's onCreate, so a settings screen opened earlier keeps its
 * category until it is opened again.
 */
package com.jalleza.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.jalleza.android.R;
import com.jalleza.android.Settings;

/**
 * Shows the preferences of R.xml.settings, stored under Settings' keys.
 */
public class SettingsActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        replaceContainerWithFragment(savedInstanceState, android.R.id.content, new SettingsFragment());
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.settings);

            // The developer category shows only while developer mode is on. Five logo taps on the
            // main screen turn it on, and its checkbox turns it off.
            if (!new Settings(getActivity()).getDeveloperMode()) {
                // The category is found by its key, so the key in R.xml.settings must match
                // Settings.CAT_DEVELOPER.
                getPreferenceScreen().removePreference(findPreference(Settings.CAT_DEVELOPER));
            }
        }
    }
}
