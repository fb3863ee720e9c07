/*
 * Builds an NfcTag from an NDEF_DISCOVERED intent. It identifies the chip through NfcChipHelper,
 * stores the uid, copies the NDEF records from the intent and works out whether the tag is
 * writable. setNfcChip updates chipType and the base Tag's tech string together.
 */
package com.jalleza.nfc;

import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NfcAdapter;
import android.nfc.tech.Ndef;

import com.jalleza.common.PrimitiveHelper;
import com.jalleza.iot.Tag;
import com.jalleza.iot.TagType;
import com.jalleza.iot.records.RecordList;
import com.jalleza.nfc.ndef.NdefHelper;

import java.io.IOException;

public final class NfcTag extends Tag {
    private NfcChip chipType;

    public NfcTag() {
        super(TagType.NFC);

        this.chipType = NfcChip.UNKNOWN;
    }

    public NfcChip getNfcChip() {
        return this.chipType;
    }

    void setNfcChip(NfcChip chipType) {
        this.chipType = chipType;
        // The tech string is the enum constant name, such as NTAG_213, not the display text.
        setTech(chipType.toString());
    }

    public static NfcTag fromIntent(Intent intent) throws IOException, FormatException {
        NfcTag iotTag = null;

        // Any other action, a null intent or a missing EXTRA_TAG returns null rather than
        // throwing.
        if (intent != null && NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            android.nfc.Tag nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

            if (nfcTag != null) {
                iotTag = new NfcTag();

                NfcChip chipType = NfcChipHelper.determineChipType(nfcTag);
                iotTag.setNfcChip(chipType);

                byte[] uid = nfcTag.getId();

                // For ICODE chips the id bytes are reversed before storing, so the stored uid is
                // in the opposite order to Tag.getId.
                if (iotTag.getNfcChip() == NfcChip.ICODE_SLI
                        || iotTag.getNfcChip() == NfcChip.ICODE_SLIX) {
                    uid = PrimitiveHelper.reverseArray(uid);
                }

                iotTag.setUid(uid);

                RecordList records = NdefHelper.recordsFromIntent(intent);

                iotTag.setRecords(records);

                // Stays true when the tag exposes no Ndef technology.
                boolean writable = true;

                if (chipType == NfcChip.KOVIO_2KB) {
                    // writable only while it holds no records
                    writable = !iotTag.hasRecords();

                } else {
                    Ndef ndef = Ndef.get(nfcTag);

                    if (ndef != null) {
                        try {
                            ndef.connect();
                            writable = ndef.isWritable();
                        } finally {
                            // close runs even when connect throws. An IOException from either one
                            // propagates out of fromIntent.
                            ndef.close();
                        }
                    }
                }

                iotTag.setWritable(writable);

            }

        }

        return iotTag;
    }


}
