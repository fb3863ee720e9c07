/*
 * Lists the chip models that the detection code can report, each with a display text. UNKNOWN is
 * the value given when no probe matches. getNfcChips returns every constant in declaration order,
 * so UNKNOWN comes first.
 */
package com.jalleza.nfc;

public enum NfcChip {
    UNKNOWN("Unknown"),

    // NFC A
    ULTRALIGHT("NXP MIFARE Ultralight"),
    ULTRALIGHT_C("NXP MIFARE Ultralight C'"),
    ULTRALIGHT_EV1("NXP MIFARE Ultralight EV1"),
    NTAG_203("NXP NTAG203"),
    NTAG_210("NXP NTAG210"),
    NTAG_212("NXP NTAG212"),
    NTAG_213("NXP NTAG213"),
    NTAG_215("NXP NTAG215"),
    NTAG_216("NXP NTAG216"),
    TOPAZ("Broadcom Topaz"),
    TOPAZ_512("Broadcom Topaz 512"),
    DESFIRE_EV1_2K("NXP MIFARE DESFire EV1 2K"),
    DESFIRE_EV1_4K("NXP MIFARE DESFire EV1 4K"),
    DESFIRE_EV1_8K("NXP MIFARE DESFire EV1 8K"),

    // NFC V
    ICODE_SLI("NXP ICODE SLI"),
    ICODE_SLIX("NXP ICODE SLIX"),

    // Mifare Classic
    MIFARE_MINI("NXP MIFARE Mini"),
    MIFARE_MINI_CL2("NXP MIFARE Mini CL2"),
    MIFARE_CLASSIC_1K("NXP MIFARE Classic 1K"),
    MIFARE_CLASSIC_1K_CL2("NXP MIFARE Classic 1K CL2"),
    MIFARE_CLASSIC_2K("NXP MIFARE Classic 2K"),
    MIFARE_CLASSIC_2K_CL2("NXP MIFARE Classic 2K CL2"),
    MIFARE_CLASSIC_4K("NXP MIFARE Classic 4K"),
    MIFARE_CLASSIC_4K_CL2("NXP MIFARE Classic 4K CL2"),

    // Mifare Plus
    MIFARE_PLUS("NXP MIFARE Plus"),

    //NFC Barcode
    KOVIO_2KB("Kovio 2Kb");

    /**
     * Display text set by the constructor and returned by getText. toString is not overridden, so
     * it still gives the constant name, such as NTAG_213.
     */
    private String text;

    NfcChip(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Gives the same constants as values(), in declaration order.
     */
    public static NfcChip[] getNfcChips() {
        return NfcChip.class.getEnumConstants();
    }
}
