/*
 * Receives a scanned or NFC-read tag, records it, and hands its first record to a matching action
 * screen. onResume dispatches on the launch intent's action: the barcode action starts an external
 * scanner whose result returns through onActivityResult, an NDEF discovery intent is read
 * directly, and any other intent closes the screen. Both paths converge on handleTag, which logs
 * an analytics event, may show developer details, broadcasts ACTION_TAG_READ so open action
 * screens close, then starts WebsiteActivity or TextActivity. The activity finishes itself once
 * the read or scan is over.
 */
package com.jalleza.android.tags;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jalleza.android.Analytics;
import com.jalleza.android.R;
import com.jalleza.android.ui.BaseActivity;
import com.jalleza.android.ui.actions.TextActivity;
import com.jalleza.android.ui.actions.WebsiteActivity;
import com.jalleza.barcode.BarcodeTag;
import com.jalleza.barcode.zxing.BarcodeScannerAppManager;
import com.jalleza.common.widget.ToastHelper;
import com.jalleza.iot.Tag;
import com.jalleza.iot.records.Record;
import com.jalleza.iot.records.RecordType;
import com.jalleza.iot.records.TextRecord;
import com.jalleza.iot.records.WebsiteRecord;
import com.jalleza.nfc.NfcTag;
import com.jalleza.nfc.app.NfcManager;

import java.io.IOException;

public class TagReadActivity extends BaseActivity {

    private static final String TAG = TagReadActivity.class.getName();

    public static final String ACTION_START_BARCODE = "com.jalleza.android.intent.action.START_BARCODE";
    public static final String ACTION_TAG_READ = "com.jalleza.android.intent.action.TAG_READ";

    /**
     * Barcode scanner manager
     */
    private BarcodeScannerAppManager barcodeScannerAppManager;

    /**
     * NFC manager
     */
    private NfcManager nfcManager;

    /**
     * Launches this activity with ACTION_START_BARCODE and no data URI, which onResume turns into
     * a barcode scan; MainActivity's barcode menu item calls it.
     */
    public static void startBarcode(Activity activity) {
        Intent intent = new Intent(ACTION_START_BARCODE, null, activity, TagReadActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init nfc manager
        nfcManager = new NfcManager(this);
        // Init barcode scanner manager
        barcodeScannerAppManager = new BarcodeScannerAppManager(this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skipped when the activity is recreated from saved state, so a rotation or restore does
        // not start a second scan or handle the same NFC intent twice.
        if (!isReInitialized()) {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.getAction().equals(ACTION_START_BARCODE)) {
                    startScanBarcode();
                } else if(intent.getAction().equals(NfcAdapter.ACTION_NDEF_DISCOVERED)) {
                    handleNfcIntent(intent);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for the scanner's request code is decoded; cancelled or
        // unrelated results fall through to the finish below.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            BarcodeTag tag = barcodeScannerAppManager.barcodeTagFromActivityResult(requestCode, resultCode, data);
            if (tag != null) {
                handleTag(tag);
            }
        }

        // Runs for every result, so the activity closes whether or not a tag was decoded.
        finishActivity(requestCode);
        finish();
    }

    private void handleNfcIntent(Intent intent) {
        NfcTag tag = null;

        // A read failure shows an error toast and leaves tag null, so nothing is handled and the
        // activity still finishes.
        try {
            tag = nfcManager.readNfcTag(intent);

        } catch (IOException | FormatException e) {
            String msg = getString(R.string.error_tag_read_exception);
            ToastHelper.showToast(this, msg, Toast.LENGTH_SHORT);
        }

        if (tag != null) {
            handleTag(tag);
        }

        finish();
    }

    private void startScanBarcode() {
        barcodeScannerAppManager.startScanBarcode();
    }

    /**
     * Shared by the barcode and NFC paths; taking the Tag type lets both kinds go through the same
     * tracking, broadcast and dispatch.
     */
    private void handleTag(Tag tag) {
        if (tag != null) {
            // The category is Tags, the action is the tag type, the label is the tag technology,
            // and the value is 1 per read.
            getGoogleAnalyticsManager().trackEvent(
                    Analytics.EVENT_CATEGORY_TAGS,
                    tag.getTagType().toString(),
                    tag.getTech(),
                    1L);

            // Developer toast
            if (getSettings().getDeveloperMode()) {
                // Four lines: tag type, technology, UID and whether the tag is writable.
                String msg = tag.getTagType() +
                        "\n" + tag.getTech() +
                        "\n" + tag.getUid() +
                        "\n" + Boolean.toString(tag.isWritable());
                ToastHelper.showToast(this, msg, Toast.LENGTH_LONG);
            }

            //Send broadcast
            Intent broadcast = new Intent(ACTION_TAG_READ);
            // ActionActivity screens listen for this local broadcast and finish on it, so a screen
            // left over from a previous tag closes.
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

            // Start ActionActivity
            if (tag.hasRecords()) {
                // Only the first record is acted on; a record of any type other than website or
                // text starts no screen.
                Record firstRecord = tag.getFirstRecord();

                if (firstRecord.getRecordType() == RecordType.WEBSITE) {
                    // The cast relies on RecordType.WEBSITE meaning the record object is a
                    // WebsiteRecord; the TEXT branch relies on the same pairing.
                    WebsiteRecord websiteRecord = (WebsiteRecord) firstRecord;
                    WebsiteActivity.start(this, websiteRecord);
                } else if (firstRecord.getRecordType() == RecordType.TEXT) {
                    TextRecord textRecord = (TextRecord) firstRecord;
                    TextActivity.start(this, textRecord);
                }
            }
        }
    }
}
