/*
 * Drives a barcode read end to end: the main screen's Barcode item starts TagReadActivity, which
 * asks a scanner app for SCAN, and the test returns the scan result itself. installScanner must
 * run before startBarcode, because without a resolvable scanner the activity shows a download
 * dialog instead of starting the scan. After each result the test checks the newest analytics hit
 * and which screen, if any, was started before the activity finished.
 */
package com.jalleza.android.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jalleza.android.R;
import com.jalleza.android.Settings;
import com.jalleza.android.ui.MainActivity;
import com.jalleza.android.ui.actions.TextActivity;
import com.jalleza.android.ui.actions.WebsiteActivity;
import com.jalleza.common.google.GoogleAnalyticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * A barcode scan from the main menu, with the scanner app played by the host.
 */
@RunWith(RobolectricTestRunner.class)
public class TagReadBarcodeTest {

    private static final String SCAN = "com.google.zxing.client.android.SCAN";

    /**
     * Registers an activity that answers SCAN with the default category, which makes the scan
     * intent resolvable when the barcode read starts.
     */
    private static void installScanner() {
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(SCAN).addCategory(Intent.CATEGORY_DEFAULT), scanner);
    }

    /** Main menu Barcode, then the TagReadActivity it starts. */
    private static TagReadActivity startBarcode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_main_barcode);
        Intent intent = shadowOf(main).getNextStartedActivity();
        shadowOf(main).getNextStartedActivityForResult(); // the host records a start in both lists
        return Robolectric.buildActivity(TagReadActivity.class, intent).setup().get();
    }

    /** The scanner app answers the scan that the activity started. */
    private static TagReadActivity scan(int resultCode, String format, String text) {
        installScanner();
        TagReadActivity activity = startBarcode();
        // The scan must be the first for-result start, with the zxing action and the integrator's
        // request code.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SCAN, scan.intent.getAction());
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // Drops the scan from the plain start list too, so startedScreen later sees the screen
        // opened for the result rather than the scan.
        shadowOf(activity).getNextStartedActivity();

        Intent result = new Intent(SCAN).putExtra("SCAN_RESULT", text).putExtra("SCAN_RESULT_FORMAT", format);
        shadowOf(activity).receiveResult(scan.intent, resultCode, result);
        // Runs work queued on the main thread, so result handling and finish are done before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return activity;
    }

    /**
     * Returns null when nothing else was started, as after a cancelled scan.
     */
    private static String startedScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Reads the newest analytics hit; an empty hit list throws rather than returning null.
     */
    private static Map<String, String> lastHit() {
        Application app = RuntimeEnvironment.getApplication();
        List<Map<String, String>> hits = GoogleAnalyticsManager.getInstance(app).getTracker().getHits();
        return hits.get(hits.size() - 1);
    }

    @Test
    public void scannedUrlIsReportedThenOpensWebsiteScreen() {
        // Developer mode is what makes the read toast appear; its lines are the type, the format,
        // the tag id (null for a barcode) and a flag.
        new Settings(RuntimeEnvironment.getApplication()).setDeveloperMode(true);
        TagReadActivity activity = scan(Activity.RESULT_OK, "QR_CODE", "https://example.com/x");

        assertEquals("Tags", lastHit().get("category"));
        assertEquals("BARCODE", lastHit().get("action"));
        assertEquals("QR_CODE", lastHit().get("label"));
        assertEquals("1", lastHit().get("value"));
        assertEquals("BARCODE\nQR_CODE\nnull\nfalse", ShadowToast.getTextOfLatestToast());
        assertEquals(WebsiteActivity.class.getName(), startedScreen(activity));
    }

    @Test
    public void formatNamesAreMapped() {
        // Each scan call builds a fresh main screen and TagReadActivity, so the three reads share
        // nothing but the hits they add.
        TagReadActivity activity = scan(Activity.RESULT_OK, "ITF", "Plain words");
        assertEquals("ITF_14", lastHit().get("label"));
        assertEquals(TextActivity.class.getName(), startedScreen(activity));

        // Scanner format names are mapped before reporting: ITF became ITF_14 above, PDF_417
        // becomes PDF417, and a name the mapping lacks becomes UNKNOWN.
        scan(Activity.RESULT_OK, "PDF_417", "Plain words");
        assertEquals("PDF417", lastHit().get("label"));
        scan(Activity.RESULT_OK, "NO_SUCH_FORMAT", "Plain words");
        assertEquals("UNKNOWN", lastHit().get("label"));
    }

    @Test
    public void cancelledScanOpensNothing() {
        // A cancelled scan carries null format and text, yet scan still requires the activity to
        // finish.
        assertNull(startedScreen(scan(Activity.RESULT_CANCELED, null, null)));
    }

    @Test
    public void withoutScannerTheDownloadDialogFinishesTheActivity() {
        TagReadActivity activity = startBarcode();
        // No scanner is installed here, so no scan is started for a result and a dialog offering
        // the download appears instead.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Dismissing the dialog without choosing to download must also end the activity.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
