/*
 * Builds read-only tags from scanned barcode text: fromText makes a BARCODE tag, sets its format,
 * clears its uid, blocks writing and attaches a record parsed from the text if one results.
 */
package com.jalleza.barcode;

import com.jalleza.iot.Tag;
import com.jalleza.iot.TagType;
import com.jalleza.iot.records.Record;

/**
 * Tag built from a scanned barcode
 */
public final class BarcodeTag extends Tag {

    private BarcodeFormat barcodeFormat = BarcodeFormat.UNKNOWN;

    public BarcodeTag() {
        super(TagType.BARCODE);
    }

    public BarcodeFormat getBarcodeFormat() {
        return barcodeFormat;
    }

    public void setBarcodeFormat(BarcodeFormat barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
        // The tech string is the constant name from toString, e.g. "QR_CODE", not getText's "QR
        // Code"; a null format throws here.
        setTech(barcodeFormat.toString());
    }

    public static BarcodeTag fromText(BarcodeFormat barcodeFormat, String text) {
        BarcodeTag barcodeTag = new BarcodeTag();
        barcodeTag.setBarcodeFormat(barcodeFormat);
        barcodeTag.setUid((String)null); // clear uid since we don't have one
        barcodeTag.setWritable(false);   // disallow writing

        Record record = Record.fromText(text);
        if (record != null) {
            barcodeTag.setRecord(record);
        }

        return barcodeTag;
    }
}
