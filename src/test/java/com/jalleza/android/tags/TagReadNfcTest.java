/*
 * Feeds TagReadActivity the NDEF_DISCOVERED intent the system would deliver, built from a tag
 * description plus the same message as an extra. Each test then checks the analytics hit, the
 * developer toast, the ACTION_TAG_READ local broadcast and the action screen that was started.
 * Every test begins with NFC present and switched on, and with a receiver collecting broadcasts
 * into a list that the test reads afterwards.
 */
package com.jalleza.android.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.jalleza.android.R;
import com.jalleza.android.Settings;
import com.jalleza.android.ui.actions.TextActivity;
import com.jalleza.android.ui.actions.WebsiteActivity;
import com.jalleza.common.google.GoogleAnalyticsManager;
import com.jalleza.stubs.NfcTagDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An NDEF_DISCOVERED intent read by TagReadActivity, from the tag to the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class TagReadNfcTest {

    /**
     * The tag's UID; the developer toast in the website test expects these seven bytes written as
     * uppercase hex with no separators.
     */
    private static final byte[] UID = {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF6};

    private Application app;
    /**
     * Filled by the receiver registered in nfcPresentAndOn; read idles the main looper, so queued
     * broadcasts have arrived before a test counts them.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void nfcPresentAndOn() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(TagReadActivity.ACTION_TAG_READ));
    }

    /**
     * The message goes both into the built tag and into EXTRA_NDEF_MESSAGES, matching what an
     * NDEF_DISCOVERED intent carries.
     */
    private TagReadActivity read(NdefRecord... records) {
        NdefMessage message = new NdefMessage(records);
        // These device settings are what the activity reports as the NTAG_213 label in the website
        // test.
        NfcTagDevice ntag213 = new NfcTagDevice(UID).nfcA(0x00, (byte) 0x44, (byte) 0x00).mifareUltralight(false)
                .version(0x00, 0x04, 0x04, 0x02, 0x01, 0x00, 0x0F, 0x03).pages(45).ndef(message, false);
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_TAG, ntag213.build());
        intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{message});
        TagReadActivity activity = Robolectric.buildActivity(TagReadActivity.class, intent).setup().get();
        // Idles the main looper so queued work, including broadcasts, finishes; every read,
        // successful or not, must leave the activity finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return activity;
    }

    /**
     * Takes a Context but casts it to Application, so only the application object may be passed.
     */
    private static Map<String, String> lastHit(Context context) {
        List<Map<String, String>> hits = GoogleAnalyticsManager.getInstance((Application) context).getTracker().getHits();
        return hits.get(hits.size() - 1);
    }

    @Test
    public void websiteTagIsReportedThenOpensWebsiteScreen() {
        new Settings(app).setDeveloperMode(true);
        TagReadActivity activity = read(NdefRecord.createUri("https://example.com/a"));

        // Compared as a whole map, so the hit must hold exactly these five keys and no others.
        Map<String, String> hit = new HashMap<>();
        hit.put("type", "event");
        hit.put("category", "Tags");
        hit.put("action", "NFC");
        hit.put("label", "NTAG_213");
        hit.put("value", "1");
        assertEquals(hit, lastHit(app));
        // Shown only because developer mode was set above: type, label, the UID in hex, then a
        // flag.
        assertEquals("NFC\nNTAG_213\n04A1B2C3D4E5F6\nfalse", ShadowToast.getTextOfLatestToast());
        assertEquals(1, broadcasts.size());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebsiteActivity.class.getName(), next.getComponent().getClassName());
        // A URI record carries no title, so the website screen shows the bare URL.
        WebsiteActivity website = Robolectric.buildActivity(WebsiteActivity.class, next).setup().get();
        TextView url = website.findViewById(R.id.activity_actions_website_textview_url);
        assertEquals("https://example.com/a", url.getText().toString());
    }

    @Test
    public void firstRecordChoosesTheScreen() {
        // The text record comes first, so the text screen opens even though a URL follows;
        // developer mode is off, hence no toast.
        TagReadActivity text = read(NdefRecord.createTextRecord("en", "Hello"), NdefRecord.createUri("https://example.com"));
        assertNull(ShadowToast.getLatestToast());
        Intent next = shadowOf(text).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), next.getComponent().getClassName());
        TextActivity screen = Robolectric.buildActivity(TextActivity.class, next).setup().get();
        TextView view = screen.findViewById(R.id.activity_actions_text_textview_text);
        assertEquals("Hello", view.getText().toString());

        // A tel: URI starts no screen, yet the broadcast count of two shows it still counts as a
        // read.
        TagReadActivity phone = read(NdefRecord.createUri("tel:+100200300"));
        assertNull(shadowOf(phone).getNextStartedActivity());
        assertEquals(2, broadcasts.size());
    }

    @Test
    public void malformedSmartPosterShowsReadError() {
        // A well-known smart poster record whose three-byte payload is treated as malformed: it
        // must show the read error toast, start nothing and send no broadcast.
        TagReadActivity activity = read(new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_SMART_POSTER, null, new byte[]{1, 2, 3}));
        assertEquals(app.getString(R.string.error_tag_read_exception), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(broadcasts.isEmpty());
    }

    @Test
    public void nfcOffReadsNothing() {
        // With the adapter off, the intent is ignored: compared with the count before the read, no
        // hit is added, nothing opens and no broadcast is sent, but the activity still finishes.
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false);
        int hits = GoogleAnalyticsManager.getInstance(app).getTracker().getHits().size();
        TagReadActivity activity = read(NdefRecord.createUri("https://example.com/a"));
        assertEquals(hits, GoogleAnalyticsManager.getInstance(app).getTracker().getHits().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(broadcasts.isEmpty());
    }
}
