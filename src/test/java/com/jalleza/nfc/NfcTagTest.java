/*
 * Drives NfcTag.fromIntent with tags built by NfcTagDevice and checks three results: the chip name
 * it reports, the UID string and isWritable. read() wraps a built Tag, and optionally an NDEF
 * message, in an NDEF_DISCOVERED intent. The helper factories set up the NfcA, MifareUltralight,
 * MifareClassic, IsoDep and NfcV techs with the SAK and ATQA bytes each family uses. Each test
 * then varies the GET_VERSION reply, the page count or the UID to steer detection down one branch.
 */
package com.jalleza.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcBarcode;
import android.os.Parcelable;

import com.jalleza.stubs.NfcTagDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chip that NfcTag.fromIntent reports as the tech of a read tag, its UID and writability.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcTagTest {

    /**
     * A 7-byte UID shared by several helpers; its length puts it in the double-size case that
     * mifareClassicBySizeAndUidLength relies on.
     */
    private static final byte[] NXP_UID = {0x04, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66};
    private static final NdefMessage WEBSITE = new NdefMessage(NdefRecord.createUri("https://example.com/a"));

    /**
     * With a null message the intent carries no EXTRA_NDEF_MESSAGES at all, which the writability
     * cases for tags without content depend on.
     */
    static NfcTag read(NfcTagDevice device, NdefMessage message) throws Exception {
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_TAG, device.build());
        if (message != null) {
            intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{message});
        }
        return NfcTag.fromIntent(intent);
    }

    private static String chip(NfcTagDevice device) throws Exception {
        return read(device, null).getTech();
    }

    /**
     * SAK 0x00 and ATQA 0x44 0x00 plus the MifareUltralight tech; ultralightC sets the tech extra
     * that marks an Ultralight C.
     */
    private static NfcTagDevice ultralight(boolean ultralightC) {
        return new NfcTagDevice(NXP_UID).nfcA(0x00, (byte) 0x44, (byte) 0x00).mifareUltralight(ultralightC);
    }

    /**
     * Every Classic gets ATQA 0x04 0x00, so in the tests below only the SAK and the UID length
     * vary.
     */
    private static NfcTagDevice classic(int sak, byte... uid) {
        return new NfcTagDevice(uid).nfcA(sak, (byte) 0x04, (byte) 0x00).mifareClassic();
    }

    private static NfcTagDevice desfire() {
        return new NfcTagDevice(NXP_UID).nfcA(0x20, (byte) 0x44, (byte) 0x03).isoDep();
    }

    /**
     * The UID in stored order is 88 77 66 55 slixByte 01 04 E0, so it reads back as E00401, then
     * slixByte in hex, then 55667788.
     */
    private static NfcTagDevice icode(int slixByte) {
        // Android reports the ICODE UID least significant byte first
        return new NfcTagDevice((byte) 0x88, 0x77, 0x66, 0x55, (byte) slixByte, 0x01, 0x04, (byte) 0xE0).nfcV();
    }

    @Test
    public void ultralightFamilyByGetVersionThenPageReads() throws Exception {
        // The two replies differ only in the seventh byte, and that byte alone separates NTAG_213
        // (0x0F) from NTAG_216 (0x13).
        assertEquals("NTAG_213", chip(ultralight(false).version(0x00, 0x04, 0x04, 0x02, 0x01, 0x00, 0x0F, 0x03).pages(45)));
        assertEquals("NTAG_216", chip(ultralight(false).version(0x00, 0x04, 0x04, 0x02, 0x01, 0x00, 0x13, 0x03).pages(231)));
        // an unlisted version byte falls through to the page reads
        assertEquals("ULTRALIGHT", chip(ultralight(false).version(0x00, 0x04, 0x03, 0x01, 0x01, 0x00, 0x12, 0x03).pages(16)));
        // With no version reply, GET_VERSION fails and the page count decides: 16 pages give
        // ULTRALIGHT, 42 give NTAG_203, and the C flag with 48 pages gives ULTRALIGHT_C.
        assertEquals("ULTRALIGHT", chip(ultralight(false).pages(16)));
        assertEquals("NTAG_203", chip(ultralight(false).pages(42)));
        assertEquals("ULTRALIGHT_C", chip(ultralight(true).pages(48)));
    }

    @Test
    public void mifareClassicBySizeAndUidLength() throws Exception {
        byte[] uid4 = {0x11, 0x22, 0x33, 0x44};
        // With the same ATQA and a 4-byte UID, SAK 0x09 gives MINI, 0x08 gives 1K and 0x10 gives
        // PLUS; SAK 0x18 with the 7-byte UID gives the CL2 variant of 4K.
        assertEquals("MIFARE_MINI", chip(classic(0x09, uid4)));
        assertEquals("MIFARE_CLASSIC_1K", chip(classic(0x08, uid4)));
        assertEquals("MIFARE_CLASSIC_4K_CL2", chip(classic(0x18, NXP_UID)));
        assertEquals("MIFARE_PLUS", chip(classic(0x10, uid4)));
        // a 5-byte UID is neither single nor double size
        assertEquals("UNKNOWN", chip(classic(0x08, new byte[]{0x11, 0x22, 0x33, 0x44, 0x55})));
    }

    @Test
    public void desfireBySakAtqaAndGetVersion() throws Exception {
        assertEquals("DESFIRE_EV1_4K", chip(desfire().version(0xAF, 0x04, 0x01, 0x01, 0x01, 0x00, 0x18, 0x05)));
        // The same SAK and ATQA without a GET_VERSION reply are not enough, and the chip stays
        // UNKNOWN.
        assertEquals("UNKNOWN", chip(desfire()));
    }

    @Test
    public void icodeByUidStoredReversed() throws Exception {
        NfcTag slix = read(icode(0x12), null);
        assertEquals("ICODE_SLIX", slix.getTech());
        // Reversing 88 77 66 55 12 01 04 E0 gives E0 04 01 12 55 66 77 88, reported as uppercase
        // hex with no separators.
        assertEquals("E004011255667788", slix.getUid());
        // Only the fifth stored byte changed: 0x12 gave SLIX, and 0x02 gives SLI.
        assertEquals("ICODE_SLI", chip(icode(0x02)));
        // NXP_UID reversed starts 0x66 rather than 0xE0 0x04, and over NfcV it gives UNKNOWN.
        assertEquals("UNKNOWN", chip(new NfcTagDevice(NXP_UID).nfcV()));
    }

    @Test
    public void kovioTopazAndUnknownOnNfcA() throws Exception {
        // Kovio is recognised in two ways: from the NfcBarcode tech's type, or from plain NfcA
        // with first UID byte 0x37.
        assertEquals("KOVIO_2KB", chip(new NfcTagDevice(0x01, 0x02).nfcBarcode(NfcBarcode.TYPE_KOVIO)));
        assertEquals("KOVIO_2KB", chip(new NfcTagDevice(0x37, 0x02).nfcA(0x00, (byte) 0x00, (byte) 0x00)));
        // ATQA 0x00 0x0C gives TOPAZ; Ultralight's ATQA without the MifareUltralight tech gives
        // UNKNOWN.
        assertEquals("TOPAZ", chip(new NfcTagDevice(0x11, 0x22).nfcA(0x00, (byte) 0x00, (byte) 0x0C)));
        assertEquals("UNKNOWN", chip(new NfcTagDevice(0x11, 0x22).nfcA(0x00, (byte) 0x44, (byte) 0x00)));
    }

    @Test
    public void writabilityFromNdefAndKovioContents() throws Exception {
        // With an Ndef tech, its card state decides; without one, an Ultralight that has no NDEF
        // message still counts as writable.
        assertTrue(read(ultralight(false).pages(16).ndef(WEBSITE, true), WEBSITE).isWritable());
        assertFalse(read(ultralight(false).pages(16).ndef(WEBSITE, false), WEBSITE).isWritable());
        assertTrue(read(ultralight(false).pages(16), null).isWritable());

        // A Kovio tag counts as writable only while the intent carries no NDEF message.
        NfcTagDevice kovio = new NfcTagDevice(0x01, 0x02).nfcBarcode(NfcBarcode.TYPE_KOVIO);
        assertTrue(read(kovio, null).isWritable());
        assertFalse(read(kovio, WEBSITE).isWritable());
    }
}
