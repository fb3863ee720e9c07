/*
 * Turns the NDEF messages in an NFC intent into the app's RecordList. Only the first message is
 * read, and only well-known records are kept. Each record is matched on its type bytes and sent to
 * a URI, text or smart-poster parser. A smart poster holds a nested message that is parsed by the
 * same code and merged into one WebsiteRecord. Unrecognised records come back as null and are
 * dropped, while a malformed nested message throws FormatException to the caller.
 */
package com.jalleza.nfc.ndef;

import android.content.Intent;
import android.net.Uri;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import com.jalleza.iot.records.Record;
import com.jalleza.iot.records.RecordList;
import com.jalleza.iot.records.TextRecord;
import com.jalleza.iot.records.UriRecord;
import com.jalleza.iot.records.WebsiteRecord;

import java.nio.charset.Charset;
import java.util.Locale;

public final class NdefHelper {

    // Methods
    public static RecordList recordsFromIntent(Intent intent) throws FormatException {
        Parcelable[] records = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        // With no message extra, or an empty one, the result is an empty list rather than null;
        // any messages after the first are ignored.
        if (records != null && records.length > 0) {
            NdefMessage message = (NdefMessage) records[0];
            return recordsFromNdefMessage(message);
        } else {
            return new RecordList();
        }
    }

    /* Private Methods */

    private static RecordList recordsFromNdefMessage(NdefMessage message) throws FormatException {
        RecordList records = new RecordList();
        // A null message also yields an empty list, so callers can always iterate the result.
        if (message != null) {
            for (NdefRecord ndefRecord : message.getRecords()) {
                Record record = recordFromNdefRecord(ndefRecord);
                // Unsupported or unparseable records return null and are skipped, so the list
                // holds only parsed records.
                if (record != null) {
                    records.add(record);
                }
            }
        }
        return records;
    }

    private static Record recordFromNdefRecord(NdefRecord ndefRecord) throws FormatException {
        // Every other TNF falls through to null and is dropped by the caller.
        switch (ndefRecord.getTnf()) {
            case NdefRecord.TNF_WELL_KNOWN:
                return recordFromNdefRecordWellKnown(ndefRecord);
        }
        return null;
    }

    private static Record recordFromNdefRecordWellKnown(NdefRecord ndefRecord) throws FormatException {
        byte[] type = ndefRecord.getType();
        // Well-known types: "U" (URI), "T" (text), "Sp" (smart poster)
        if (type.length == 1) {
            // One-byte types lead to the URI or text parser and the matching two-byte type leads
            // to the smart-poster parser; any other type returns null.
            if (type[0] == (byte) 0x55) {
                return uriRecordFromNdefRecord(ndefRecord);
            } else if (type[0] == (byte) 0x54) {
                return textRecordFromNdefRecord(ndefRecord);
            }
        } else if (type.length == 2) {
            if (type[0] == (byte) 0x53 && type[1] == (byte) 0x70) {
                return smartPosterFromNdefRecord(ndefRecord);
            }
        }
        return null;
    }

    private static Record uriRecordFromNdefRecord(NdefRecord ndefRecord) {
        Uri uri = ndefRecord.toUri();
        Record websiteRecord = WebsiteRecord.fromUri(uri);
        // A website record is tried first, and UriRecord is the fallback when
        // WebsiteRecord.fromUri returns null.
        return websiteRecord != null ? websiteRecord : UriRecord.fromUri(uri);
    }

    private static TextRecord textRecordFromNdefRecord(NdefRecord ndefRecord) {
        byte[] payload = ndefRecord.getPayload();
        if (payload == null || payload.length == 0) {
            return null;
        }
        // Status byte: bit 7 selects UTF-16, bits 0-5 hold the language code length
        byte status = payload[0];
        int languageCodeLength = status & 0x3F;
        // Rejects a declared length longer than the bytes present; for example, a status of 0x05
        // with a 4-byte payload leaves only 3 bytes and returns null.
        if (languageCodeLength > payload.length - 1) {
            return null;
        }
        String languageCode = new String(payload, 1, languageCodeLength);
        Charset encoding = (status & 0x80) != 0 ? TextRecord.UTF16 : TextRecord.UTF8;
        // The text starts after the status byte and the language code; for example, with status
        // 0x02 and a 10-byte payload it reads bytes 3 to 9 as 7 bytes of UTF-8.
        String text = new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, encoding);
        TextRecord record = new TextRecord();
        record.setText(text);
        record.setEncoding(encoding);
        record.setLocale(new Locale(languageCode));
        return record;
    }

    private static Record smartPosterFromNdefRecord(NdefRecord ndefRecord) throws FormatException {
        byte[] payload = ndefRecord.getPayload();
        // The payload is parsed as a whole nested message, and a malformed one throws
        // FormatException.
        NdefMessage message = new NdefMessage(payload);
        RecordList records = recordsFromNdefMessage(message);
        if (!records.isEmpty()) {
            WebsiteRecord websiteRecord = new WebsiteRecord();
            // Later nested records overwrite earlier ones, so the last website URL and the last
            // text become the URL and title.
            for (Record record : records) {
                if (record instanceof WebsiteRecord) {
                    WebsiteRecord spWebsiteRecord = (WebsiteRecord) record;
                    websiteRecord.setUrl(spWebsiteRecord.getUrl());
                } else if (record instanceof TextRecord) {
                    TextRecord spTextRecord = (TextRecord) record;
                    websiteRecord.setTitle(spTextRecord.getText());
                }
            }
            return websiteRecord;
        }
        // A poster with no recognised nested records yields null and is dropped.
        return null;
    }
}
