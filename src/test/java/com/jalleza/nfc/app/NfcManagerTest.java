/*
 * Checks NfcManager against Robolectric's shadow NFC adapter. hasNfc follows the package manager's
 * FEATURE_NFC flag, and isNfcEnabled follows the adapter's enabled state. enableForegroundDispatch
 * and disableForegroundDispatch reach the adapter, for the activity passed to the constructor,
 * only while NFC is on. MainActivity is started through Robolectric so that a set-up Activity is
 * passed in.
 */
package com.jalleza.nfc.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.jalleza.android.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * Foreground dispatch on the host's NFC adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcManagerTest {

    private static Activity activity() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void foregroundDispatchReachesTheAdapterWhenNfcIsOn() {
        // Set before the activity is built; the second test skips this step and sees hasNfc false.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Activity activity = activity();
        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(activity));

        adapter.setEnabled(false);
        NfcManager manager = new NfcManager(activity);
        assertTrue(manager.hasNfc());
        assertFalse(manager.isNfcEnabled());
        // While the adapter is off, enabling dispatch leaves it untouched, so getEnabledActivity
        // stays null.
        manager.enableForegroundDispatch();
        assertNull(adapter.getEnabledActivity());

        adapter.setEnabled(true);
        manager.enableForegroundDispatch();
        assertSame(activity, adapter.getEnabledActivity());
        // Enabling alone leaves the disabled activity null; only disableForegroundDispatch records
        // it.
        assertNull(adapter.getDisabledActivity());
        manager.disableForegroundDispatch();
        assertSame(activity, adapter.getDisabledActivity());
    }

    @Test
    public void withoutNfcNothingIsDispatched() {
        NfcManager manager = new NfcManager(activity());
        assertFalse(manager.hasNfc());
        // Without NFC, both calls return without reaching any adapter, and isNfcEnabled stays
        // false.
        manager.enableForegroundDispatch();
        manager.disableForegroundDispatch();
        assertFalse(manager.isNfcEnabled());
    }
}
