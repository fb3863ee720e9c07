/*
 * Builds NDEF_DISCOVERED intents holding one NdefMessage and checks how
 * NdefHelper.recordsFromIntent maps its records. URI records become WebsiteRecord or UriRecord,
 * and well-known text records become TextRecord according to their status byte. A smart poster
 * becomes a WebsiteRecord with a title, and other TNFs are dropped. A smart poster whose payload
 * does not parse raises FormatException. text() builds text payloads by hand so that the status
 * byte and charset can be set freely, which NdefRecord.createTextRecord does not allow.
 */
package com.jalleza.nfc.ndef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import com.jalleza.iot.records.RecordList;
import com.jalleza.iot.records.TextRecord;
import com.jalleza.iot.records.UriRecord;
import com.jalleza.iot.records.WebsiteRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * NDEF records of a tag intent mapped to the app's records.
 */
@RunWith(RobolectricTestRunner.class)
public class NdefHelperTest {

    private static RecordList records(NdefRecord... ndefRecords) throws FormatException {
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{new NdefMessage(ndefRecords)});
        return NdefHelper.recordsFromIntent(intent);
    }

    /**
     * Payload layout: the status byte, the ASCII language code, then the text in the given
     * charset. The status byte is copied as given, so it need not match what follows; for example,
     * text(0x02, "en", "Hi", UTF8) gives 02 65 6E 48 69.
     */
    private static NdefRecord text(int status, String language, String text, Charset charset) {
        byte[] lang = language.getBytes(Charset.forName("US-ASCII"));
        byte[] body = text.getBytes(charset);
        byte[] payload = new byte[1 + lang.length + body.length];
        payload[0] = (byte) status;
        System.arraycopy(lang, 0, payload, 1, lang.length);
        System.arraycopy(body, 0, payload, 1 + lang.length, body.length);
        return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, null, payload);
    }

    @Test
    public void uriRecordsBecomeWebsitesOrUris() throws Exception {
        RecordList list = records(NdefRecord.createUri("https://example.com/a"), NdefRecord.createUri("mailto:a@b.example"));
        assertEquals("https://example.com/a", ((WebsiteRecord) list.get(0)).getUrl());
        assertEquals("mailto:a@b.example", ((UriRecord) list.get(1)).getUriString());
    }

    @Test
    public void textRecordsByStatusByte() throws Exception {
        // 0x02 and 0x82 both declare a 2-byte language, and 0x82 also sets the 0x80 UTF-16 bit.
        // The third record claims a 5-byte language over the 2-byte "en", carries empty text, and
        // is left out, so the size is 2.
        RecordList list = records(text(0x02, "en", "Hi", TextRecord.UTF8), text(0x82, "de", "Grüße", TextRecord.UTF16),
                text(0x05, "en", "", TextRecord.UTF8));
        assertEquals(2, list.size());
        TextRecord utf8 = (TextRecord) list.get(0);
        assertEquals("Hi", utf8.getText());
        assertEquals(new Locale("en"), utf8.getLocale());
        assertEquals(TextRecord.UTF8, utf8.getEncoding());
        TextRecord utf16 = (TextRecord) list.get(1);
        assertEquals("Grüße", utf16.getText());
        assertEquals(TextRecord.UTF16, utf16.getEncoding());
    }

    @Test
    public void smartPosterGivesWebsiteWithTitle() throws Exception {
        // The poster's payload is itself an NDEF message: a text record for the title and a URI
        // record for the link.
        NdefMessage poster = new NdefMessage(NdefRecord.createTextRecord("en", "Example"), NdefRecord.createUri("https://example.com/p"));
        WebsiteRecord website = (WebsiteRecord) records(new NdefRecord(NdefRecord.TNF_WELL_KNOWN,
                NdefRecord.RTD_SMART_POSTER, null, poster.toByteArray())).get(0);
        assertEquals("https://example.com/p", website.getUrl());
        assertEquals("Example", website.getTitle());
    }

    @Test
    public void otherTnfsAreDropped() throws Exception {
        // MIME and external-type records yield no app record at all, so the list comes back empty
        // rather than holding placeholders.
        assertTrue(records(NdefRecord.createMime("text/plain", new byte[]{'x'}),
                NdefRecord.createExternal("example.com", "t", new byte[]{1})).isEmpty());
    }

    @Test(expected = FormatException.class)
    public void malformedSmartPosterThrows() throws Exception {
        // Three bytes that don't parse as an NDEF message; the FormatException comes out of
        // recordsFromIntent rather than the record being skipped.
        records(new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_SMART_POSTER, null, new byte[]{1, 2, 3}));
    }
}
