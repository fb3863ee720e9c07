/*
 * Checks the cold start path. The Robolectric application must be a JalleZaApplication, and the
 * package manager must resolve a launch intent for the package. The activity that intent names
 * must then show the logo and build the main menu.
 */
package com.jalleza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * The host creates JalleZaApplication and launches the manifest's launcher activity. This is
 * also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsTheLauncherActivityWithLogoAndMenu() throws Exception {
        JalleZaApplication app = (JalleZaApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);

        // The class is loaded from the launch intent rather than named, so the test follows
        // whichever activity the manifest marks as launcher.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ImageView logo = activity.findViewById(R.id.activity_main_imageview_jalleza);
        assertTrue(logo.isShown());
        assertNotNull(logo.getDrawable());

        // onCreateOptionsMenu is called by hand on a Robolectric menu; exactly four items must be
        // added, each found by its id.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(4, menu.size());
        assertNotNull(menu.findItem(R.id.menu_main_settings));
        assertNotNull(menu.findItem(R.id.menu_main_about));
        assertNotNull(menu.findItem(R.id.menu_main_store));
        assertNotNull(menu.findItem(R.id.menu_main_barcode));
    }
}
