/*
 * Translates the format name string reported by a scan into this app's BarcodeFormat, using a
 * fixed table filled once when the class loads.
 */
package com.jalleza.barcode.zxing;

import com.jalleza.barcode.BarcodeFormat;

import java.util.HashMap;

final class BarcodeFormats {

    /**
     * Data for formats.
     */
    private static final HashMap<String, BarcodeFormat> DATA = new HashMap<String, BarcodeFormat>();

    /**
     * Initializes the formats data.
     */
    static {
        DATA.put("AZTEC", BarcodeFormat.AZTEC);
        DATA.put("CODABAR", BarcodeFormat.CODABAR);
        DATA.put("CODE_39", BarcodeFormat.CODE_39);
        DATA.put("CODE_93", BarcodeFormat.CODE_93);
        DATA.put("CODE_128", BarcodeFormat.CODE_128);
        DATA.put("DATA_MATRIX", BarcodeFormat.DATA_MATRIX);
        DATA.put("EAN_8", BarcodeFormat.EAN_8);
        DATA.put("EAN_13", BarcodeFormat.EAN_13);
        DATA.put("ITF", BarcodeFormat.ITF_14);
        DATA.put("MAXICODE", BarcodeFormat.MAXICODE);
        DATA.put("PDF_417", BarcodeFormat.PDF417);
        DATA.put("QR_CODE", BarcodeFormat.QR_CODE);
        DATA.put("RSS_14", BarcodeFormat.RSS_14);
        DATA.put("RSS_EXPANDED", BarcodeFormat.RSS_EXPANDED);
        DATA.put("UPC_A", BarcodeFormat.UPC_A);
        DATA.put("UPC_E", BarcodeFormat.UPC_E);
    }

    /**
     * Gets the barcode format for the identifier.
     *
     * @param id The identifier
     * @return The barcode format
     */
    public static BarcodeFormat getBarcodeFormat(String id) {
        // Null or unlisted ids fall back to UNKNOWN rather than null, so the result is never null;
        // e.g. "qr_code" yields UNKNOWN.
        return id != null && DATA.containsKey(id) ? DATA.get(id) : BarcodeFormat.UNKNOWN;
    }
}
