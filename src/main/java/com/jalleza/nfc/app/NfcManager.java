/*
 * Routes NFC tags to one activity while it is in the foreground and reads them into an NfcTag. The
 * constructor builds the dispatch intent and filter only when NFC hardware exists. Enable and
 * disable are paired around the activity's visible period, and the flag stops disable from running
 * when enable never took effect.
 */
package com.jalleza.nfc.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.FormatException;
import android.nfc.NfcAdapter;

import com.jalleza.common.app.ActivityManager;
import com.jalleza.nfc.NfcTag;

import java.io.IOException;

public final class NfcManager extends ActivityManager {

    // Fields
    private boolean foregroundDispatchEnabled = false;
    private NfcAdapter nfcAdapter;
    private IntentFilter[] intentFilters;
    private PendingIntent pendingIntent;

    // Constructors
    public NfcManager(Activity activity) {
        super(activity);
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
        if (hasNfc()) {
            // Targets the same activity class with SINGLE_TOP, so a discovered tag reaches the
            // running instance instead of starting a new one.
            this.pendingIntent = PendingIntent.getActivity(getActivity(), 0, new Intent(getActivity(), getActivity().getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            this.intentFilters = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED)};
        }
    }

    // Methods
    public void enableForegroundDispatch() {
        if (isNfcEnabled()) {
            nfcAdapter.enableForegroundDispatch(getActivity(), pendingIntent, intentFilters, null);
            foregroundDispatchEnabled = true;
        }
    }

    public void disableForegroundDispatch() {
        // Skipped when enable ran while NFC was off, because the flag then stays false.
        if (hasNfc() && foregroundDispatchEnabled) {
            nfcAdapter.disableForegroundDispatch(getActivity());
            foregroundDispatchEnabled = false;
        }
    }

    public boolean hasNfc() {
        return (nfcAdapter != null && getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC));
    }

    public boolean isNfcEnabled() {
        // Also false when the hardware exists but the user has turned NFC off, which makes
        // readNfcTag return null.
        return hasNfc() && nfcAdapter.isEnabled();
    }

    public NfcTag readNfcTag(Intent intent) throws IOException, FormatException {
        return isNfcEnabled() ? NfcTag.fromIntent(intent) : null;
    }
}
