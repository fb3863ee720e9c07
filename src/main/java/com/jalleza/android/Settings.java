/*
 * Typed accessors over preference values declared in the settings XML resource, read by the tag
 * reader and action screens and written by MainActivity.
 */
package com.jalleza.android;

import android.content.Context;

import com.jalleza.common.content.BaseSettings;

public final class Settings extends BaseSettings {

    // Categories
    public static final String CAT_DEVELOPER = "settings_cat_developer";

    // Keys
    public static final String KEY_REUSE_BROWSER = "settings_key_reuse_browser";
    public static final String KEY_WEBSITE_AUTO = "settings_key_website_auto";
    public static final String KEY_DEVELOPER_MODE = "settings_key_developer_mode";

    public Settings(Context context) {
        super(context, R.xml.settings);
    }

    /**
     * Each getter passes true as the default, so a fresh install reuses the browser, auto-opens
     * websites and starts in developer mode.
     */
    public boolean getReuseBrowser() {
        return getBoolean(KEY_REUSE_BROWSER, true);
    }

    public boolean getAutoOpenWebsites() {
        return getBoolean(KEY_WEBSITE_AUTO, true);
    }

    public boolean getDeveloperMode() {
        return getBoolean(KEY_DEVELOPER_MODE, true);
    }

    /**
     * MainActivity sets this to true after five taps on the logo; nothing here sets it back to
     * false.
     */
    public void setDeveloperMode(boolean value) {
        putBoolean(KEY_DEVELOPER_MODE, value);
    }

}
