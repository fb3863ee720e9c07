package com.jalleza.barcode;

/**
 * Declaration order is the order getBarcodeFormats returns. UNKNOWN is the fallback for unmapped
 * scanner formats and the default of a new BarcodeTag.
 */
public enum BarcodeFormat {
    UNKNOWN("Unknown"),
    /** Aztec 2D barcode format. */
    AZTEC("Aztec"),

    /** CODABAR 1D format. */
    CODABAR("Codabar"),

    /** Code 39 1D format. */
    CODE_39("Code 39"),

    /** Code 93 1D format. */
    CODE_93("Code 93"),

    /** Code 128 1D format. */
    CODE_128("Code 128"),

    /** Data Matrix 2D barcode format. */
    DATA_MATRIX("Data Matrix"),

    /** EAN-8 1D format. */
    EAN_8("EAN-8"),

    /** EAN-13 1D format. */
    EAN_13("EAN-13"),

    /** ITF (Interleaved Two of Five) 1D format. */
    ITF_14("ITF-14"),

    /** MaxiCode 2D barcode format. */
    MAXICODE("MaxiCode"),

    /** PDF417 format. */
    PDF417("PDF417"),

    /** QR Code 2D barcode format. */
    QR_CODE("QR Code"),

    /** RSS 14 */
    RSS_14("RSS-14"),

    /** RSS EXPANDED */
    RSS_EXPANDED("RSS-Expanded"),

    /** UPC-A 1D format. */
    UPC_A("UPC-A"),

    /** UPC-E 1D format. */
    UPC_E("UPC-E");

    /**
     * Display text only; toString still gives the constant name, such as "CODE_128".
     */
    private String text;

    private BarcodeFormat(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Includes UNKNOWN.
     */
    public static BarcodeFormat[] getBarcodeFormats() {
        return BarcodeFormat.class.getEnumConstants();
    }
}
