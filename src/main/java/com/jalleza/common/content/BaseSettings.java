/*
 * Subclasses read and write boolean settings in the app's default preferences, which the
 * constructor seeds from an XML defaults resource before any getter runs.
 */
package com.jalleza.common.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Helper class for managing application settings through SharedPreferences
 */
public abstract class BaseSettings {

    private SharedPreferences sharedPreferences = null;
    
    protected BaseSettings(Context context, int settingsResourceId)
    {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With readAgain false, Android applies the resource defaults only the first time this
        // runs for the app, so later constructions leave user changes alone.
        PreferenceManager.setDefaultValues(context, settingsResourceId, false);
    }
    
    protected SharedPreferences getSharedPreferences()
    {
        return sharedPreferences;
    }
    
    protected boolean getBoolean(String key, boolean defValue)
    {
        return getSharedPreferences().getBoolean(key, defValue);
    }
    
    protected void putBoolean(String key, boolean value)
    {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        
        editor.putBoolean(key, value);
        editor.apply();
    }
}
