/*
 * Shows the app name followed by the version name the package manager reports for this package, in
 * the about layout; start only opens it from another activity.
 */
package com.jalleza.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.jalleza.android.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        String versionName;
        try {
            // A NameNotFoundException here ends onCreate with an IllegalStateException instead of
            // showing a screen without a version.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }

        TextView textView = (TextView) findViewById(R.id.activity_about_textview_version);
        textView.setText(getString(R.string.app_name) + " " + versionName);
    }
}
