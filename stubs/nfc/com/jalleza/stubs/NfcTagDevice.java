/*
 * Stand-in for an NFC tag (a device), for tests under Robolectric. It builds android.nfc.Tag
 * objects with a chosen id, tech list and tech extras, whose tag service (android.nfc.INfcTag,
 * played here by a proxy) answers as the chosen chip would: connect and close for the techs it
 * has, GET_VERSION (0x60) with the chip's version reply, READ (0x30, page) with 16 bytes for a
 * page inside its memory, and a failed transceive for anything else.
 *
 * Robolectric's own BasicTagTechnology and IsoDep shadows never reach a tag service; the empty
 * shadows at the bottom let the framework code call through to it. The root
 * robolectric.properties registers them for every test.
 */
package com.jalleza.stubs;

import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcBarcode;
import android.nfc.tech.NfcV;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class NfcTagDevice {

    private static final int CONNECT_UNSUPPORTED = -21;
    private static final byte CMD_GET_VERSION = 0x60;
    private static final byte CMD_READ = 0x30;

    private final byte[] id;
    private final List<Integer> techs = new ArrayList<>();
    private final List<Bundle> extras = new ArrayList<>();
    private byte[] versionReply;
    private int pageCount;

    public NfcTagDevice(byte... id) {
        this.id = id;
    }

    public NfcTagDevice(int... id) {
        this(bytes(id));
    }

    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    private NfcTagDevice tech(int tech, Bundle techExtras) {
        techs.add(tech);
        extras.add(techExtras);
        return this;
    }

    /** NfcA, with the ATQA bytes in the order Android reports them. */
    public NfcTagDevice nfcA(int sak, byte... atqa) {
        Bundle b = new Bundle();
        b.putShort(NfcA.EXTRA_SAK, (short) sak);
        b.putByteArray(NfcA.EXTRA_ATQA, atqa);
        return tech(TagTechnology.NFC_A, b);
    }

    public NfcTagDevice mifareUltralight(boolean ultralightC) {
        Bundle b = new Bundle();
        b.putBoolean(MifareUltralight.EXTRA_IS_UL_C, ultralightC);
        return tech(TagTechnology.MIFARE_ULTRALIGHT, b);
    }

    /** Type and size follow from the NfcA SAK. */
    public NfcTagDevice mifareClassic() {
        return tech(TagTechnology.MIFARE_CLASSIC, new Bundle());
    }

    public NfcTagDevice isoDep() {
        Bundle b = new Bundle();
        b.putByteArray(IsoDep.EXTRA_HIST_BYTES, new byte[0]);
        return tech(TagTechnology.ISO_DEP, b);
    }

    public NfcTagDevice nfcV() {
        Bundle b = new Bundle();
        b.putByte(NfcV.EXTRA_RESP_FLAGS, (byte) 0);
        b.putByte(NfcV.EXTRA_DSFID, (byte) 0);
        return tech(TagTechnology.NFC_V, b);
    }

    public NfcTagDevice nfcBarcode(int barcodeType) {
        Bundle b = new Bundle();
        b.putInt(NfcBarcode.EXTRA_BARCODE_TYPE, barcodeType);
        return tech(TagTechnology.NFC_BARCODE, b);
    }

    public NfcTagDevice ndef(NdefMessage message, boolean writable) {
        Bundle b = new Bundle();
        b.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
        // Fixed at 137 whatever pages() sets, whereas on a real tag the maximum NDEF size comes
        // from the tag's capability container.
        b.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 137);
        b.putInt(Ndef.EXTRA_NDEF_CARDSTATE, writable ? Ndef.NDEF_MODE_READ_WRITE : Ndef.NDEF_MODE_READ_ONLY);
        b.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        return tech(TagTechnology.NDEF, b);
    }

    /** The reply to GET_VERSION; a chip without one fails that command. */
    public NfcTagDevice version(int... reply) {
        versionReply = bytes(reply);
        return this;
    }

    /** The number of 4-byte pages; a READ of a page past them fails. */
    public NfcTagDevice pages(int count) {
        pageCount = count;
        return this;
    }

    public Tag build() {
        int[] techList = new int[techs.size()];
        for (int i = 0; i < techList.length; i++) {
            techList[i] = techs.get(i);
        }
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(),
                new Class<?>[]{INfcTag.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isTagUpToDate":
                        case "isPresent":
                            // The tag never leaves the field here: isPresent is always true,
                            // whereas a real tag answers false once it is out of range.
                            return true;
                        case "connect":
                            return techs.contains((Integer) args[1]) ? 0 : CONNECT_UNSUPPORTED;
                        case "transceive":
                            return transceive((byte[]) args[1]);
                        case "getMaxTransceiveLength":
                            return 253;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "NfcTagDevice";
                        default:
                            // reconnect, resetTimeouts and the rest: done, nothing to report
                            Class<?> type = method.getReturnType();
                            return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
                    }
                });
        return new Tag(id, techList, extras.toArray(new Bundle[0]), 1, 1L, service);
    }

    private TransceiveResult transceive(byte[] command) {
        if (command.length == 1 && command[0] == CMD_GET_VERSION && versionReply != null) {
            return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, versionReply);
        }
        if (command.length == 2 && command[0] == CMD_READ && (command[1] & 0xFF) < pageCount) {
            // four pages of blank memory
            return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, new byte[16]);
        }
        return new TransceiveResult(TransceiveResult.RESULT_FAILURE, null);
    }

    /** Lets BasicTagTechnology's own code reach the tag service. */
    @Implements(className = "android.nfc.tech.BasicTagTechnology")
    public static class CallThroughBasicTagTechnology {
    }

    /** Lets IsoDep's own code reach the tag service. */
    @Implements(IsoDep.class)
    public static class CallThroughIsoDep {
    }
}
