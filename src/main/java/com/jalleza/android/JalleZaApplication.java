/*
 * Sets up app-wide services once when the process starts: analytics with its tracker
 * configuration, the platform manager with a package name and version string, and Calligraphy's
 * default font for text views.
 */
package com.jalleza.android;

import android.app.Application;

import com.jalleza.common.google.GoogleAnalyticsManager;
import com.jalleza.platform.PlatformManager;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class JalleZaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        getGoogleAnalyticsManager().init(R.xml.global_tracker, true);

        getPlatformManager().init("com.jalleza.android", "1.2.0.1");

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("neo-sans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    public PlatformManager getPlatformManager() {
        return PlatformManager.instance(this);
    }

    /**
     * BaseActivity reaches analytics through this getter after casting getApplication(), so
     * screens never call GoogleAnalyticsManager.getInstance themselves.
     */
    public GoogleAnalyticsManager getGoogleAnalyticsManager() {
        return GoogleAnalyticsManager.getInstance(this);
    }

}
