/*
 * Drives a barcode scan through ZXing's IntentIntegrator: startScanBarcode launches the scan from
 * the held activity, and that activity must later pass its onActivityResult arguments to
 * barcodeTagFromActivityResult, which turns a successful result into a BarcodeTag.
 */
package com.jalleza.barcode.zxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jalleza.barcode.BarcodeFormat;
import com.jalleza.barcode.BarcodeTag;
import com.jalleza.common.app.ActivityManager;

public final class BarcodeScannerAppManager extends ActivityManager {

    private DialogInterface.OnDismissListener mOnDismissListener = null;

    public BarcodeScannerAppManager(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        super(activity);
        mOnDismissListener = onDismissListener;
    }

    public final void startScanBarcode() {
        IntentIntegrator integrator = new IntentIntegrator(getActivity());
        // initiateScan returns the download prompt it showed when no scanner app is available, or
        // null once a scan has started; only that prompt gets the dismiss listener.
        AlertDialog downloadDialog = integrator.initiateScan();
        if (downloadDialog != null && mOnDismissListener != null) {
            downloadDialog.setOnDismissListener(mOnDismissListener);
        }
    }

    public final BarcodeTag barcodeTagFromActivityResult(int requestCode, int resultCode, Intent data) {
        BarcodeTag barcodeTag = null;
        // Cancelled scans and results for other request codes give null, so callers must
        // null-check.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null) {
                BarcodeFormat barcodeFormat = BarcodeFormats.getBarcodeFormat(scanResult.getFormatName());
                String contents = scanResult.getContents();
                barcodeTag = BarcodeTag.fromText(barcodeFormat, contents);
            }
        }

        return barcodeTag;
    }
}
