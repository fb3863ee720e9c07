/*
 * Drives the main screen from a fresh MainActivity in each test and follows each intent it starts
 * into the next activity. Preferences are read back through a new Settings on the main screen's
 * context, so the tests see what the screens wrote. The settings tests depend on developer mode
 * being switched on by logo taps before the settings screen is opened.
 */
package com.jalleza.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.provider.Browser;
import android.widget.TextView;

import com.jalleza.android.R;
import com.jalleza.android.Settings;
import com.jalleza.android.tags.TagReadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Developer mode, the main menu, the settings screen and the about screen, from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity main;

    @Before
    public void startMainScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tapLogo() {
        main.findViewById(R.id.activity_main_imageview_jalleza).performClick();
    }

    /** Starts the activity that the main screen asked the host to start. */
    private <T extends Activity> T startNext(Class<T> activityClass) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    private boolean developerMode() {
        return new Settings(main).getDeveloperMode();
    }

    @Test
    public void fifthLogoTapTurnsDeveloperModeOnAndCountsAgain() {
        String help = main.getString(R.string.activity_main_toast_help);
        assertFalse(developerMode());

        // Taps one to four only repeat the help toast and leave developer mode off.
        for (int tap = 1; tap <= 4; tap++) {
            tapLogo();
            assertEquals(help, ShadowToast.getTextOfLatestToast());
            assertFalse(developerMode());
        }
        // The fifth tap switches developer mode on and shows the developer toast instead.
        tapLogo();
        assertEquals(main.getString(R.string.activity_main_toast_developer), ShadowToast.getTextOfLatestToast());
        assertTrue(developerMode());

        // The sixth tap shows help again, so the tap count starts over once the mode is on.
        tapLogo();
        assertEquals(help, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuStoreAndBarcodeStartTheirIntents() {
        shadowOf(main).clickMenuItem(R.id.menu_main_store);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(main.getString(R.string.url_store)), store.getData());
        // The store link carries no browser application id, unlike a website auto-opened with
        // browser reuse on.
        assertFalse(store.hasExtra(Browser.EXTRA_APPLICATION_ID));

        shadowOf(main).clickMenuItem(R.id.menu_main_barcode);
        Intent barcode = shadowOf(main).getNextStartedActivity();
        assertEquals(TagReadActivity.class.getName(), barcode.getComponent().getClassName());
        // Barcode opens TagReadActivity by class and marks the start with ACTION_START_BARCODE.
        assertEquals(TagReadActivity.ACTION_START_BARCODE, barcode.getAction());
    }

    @Test
    public void menuAboutShowsNameAndVersion() {
        shadowOf(main).clickMenuItem(R.id.menu_main_about);
        AboutActivity about = startNext(AboutActivity.class);

        TextView text = about.findViewById(R.id.activity_about_textview_version);
        // AboutActivity joins the app name and versionName with one space, so this string changes
        // when either does.
        assertEquals("JalleZa 1.2.0.1", text.getText().toString());
    }

    private PreferenceFragment openSettings() {
        shadowOf(main).clickMenuItem(R.id.menu_main_settings);
        SettingsActivity settings = startNext(SettingsActivity.class);
        // SettingsActivity puts its fragment in android.R.id.content, so it is looked up there;
        // each call opens a new settings screen whose fragment checks developer mode afresh.
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void settingsStoreWhatIsClickedUnderSettingsKeys() {
        PreferenceFragment fragment = openSettings();
        Settings settings = new Settings(main);
        // Both settings are on before anything is clicked.
        assertTrue(settings.getReuseBrowser());
        assertTrue(settings.getAutoOpenWebsites());

        CheckBoxPreference reuse = (CheckBoxPreference) fragment.findPreference(Settings.KEY_REUSE_BROWSER);
        assertTrue(reuse.isChecked());
        // Clicking a checkbox toggles it and writes the new value under its Settings key, as the
        // separate Settings object shows.
        reuse.performClick(fragment.getPreferenceScreen());
        assertFalse(settings.getReuseBrowser());

        fragment.findPreference(Settings.KEY_WEBSITE_AUTO).performClick(fragment.getPreferenceScreen());
        assertFalse(settings.getAutoOpenWebsites());
    }

    @Test
    public void developerCategoryShowsOnlyWhileDeveloperModeIsOn() {
        assertNull(openSettings().findPreference(Settings.CAT_DEVELOPER));

        // Five taps, as in the logo test, turn developer mode on before the screen is reopened.
        for (int tap = 1; tap <= 5; tap++) {
            tapLogo();
        }
        PreferenceFragment fragment = openSettings();
        assertNotNull(fragment.findPreference(Settings.CAT_DEVELOPER));

        CheckBoxPreference mode = (CheckBoxPreference) fragment.findPreference(Settings.KEY_DEVELOPER_MODE);
        assertTrue(mode.isChecked());
        // Unchecking the developer mode box turns the mode off, and only a newly opened settings
        // screen drops the category.
        mode.performClick(fragment.getPreferenceScreen());
        assertFalse(developerMode());
        assertNull(openSettings().findPreference(Settings.CAT_DEVELOPER));
    }
}
