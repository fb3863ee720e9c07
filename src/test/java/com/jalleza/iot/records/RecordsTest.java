/*
 * Checks the records package through two entry points: sample(), a RecordList of four records of
 * different kinds, and Record.fromText. The tests cover which record kind plain text becomes, JSON
 * round trips of the whole list and of each record, Parcelable round trips through an Intent
 * extra, and BarcodeTag equality decided by its record. Robolectric supplies the real Parcel and
 * Intent that the parcel test needs.
 */
package com.jalleza.iot.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;

import com.jalleza.barcode.BarcodeTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Records made from text, and their JSON and Parcelable round trips.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * Builds one record for each case the round trips must keep: a website with both URL and
     * title, a website with only a title, a URI with a tel scheme, and a text record with encoding
     * and locale set. The first record goes in through the constructor and the others through add.
     */
    private static RecordList sample() {
        WebsiteRecord website = WebsiteRecord.fromUrl("https://example.com/a");
        website.setTitle("Example");
        WebsiteRecord titleOnly = new WebsiteRecord();
        titleOnly.setTitle("Only a title");
        TextRecord text = TextRecord.fromText("Hallo");
        text.setEncoding(TextRecord.UTF16);
        text.setLocale("de");
        RecordList list = new RecordList(website);
        list.add(titleOnly);
        list.add(UriRecord.fromUriString("tel:+100200300"));
        list.add(text);
        return list;
    }

    @Test
    public void fromTextPicksWebsiteUriOrText() {
        assertEquals(RecordType.WEBSITE, Record.fromText("https://example.com/a").getRecordType());
        assertEquals(RecordType.URI, Record.fromText("mailto:a@b.example").getRecordType());
        assertEquals(RecordType.TEXT, Record.fromText("plain words").getRecordType());
        // Empty text gives null rather than a record, so callers must check the result.
        assertNull(Record.fromText(""));
    }

    @Test
    public void jsonRoundTripKeepsTypesAndFields() {
        RecordList list = sample();
        assertEquals(list, RecordList.fromJson(list.toJson()));
        for (Record record : list) {
            assertEquals(record, Record.fromJson(record.toJson()));
        }
    }

    @Test
    public void parcelRoundTripThroughAnIntentExtra() {
        for (Record record : sample()) {
            Parcel parcel = Parcel.obtain();
            // The record travels inside the Intent's extras, so its own writeToParcel and CREATOR
            // run nested inside the Intent's.
            new Intent().putExtra("record", record).writeToParcel(parcel, 0);
            // Rewind before reading; otherwise createFromParcel would start at the end of the
            // written data.
            parcel.setDataPosition(0);
            Record copy = Intent.CREATOR.createFromParcel(parcel).getParcelableExtra("record");
            parcel.recycle();
            // Checked apart from equals, so a copy restored as another Record subclass fails here
            // even if equals would accept it.
            assertEquals(record.getClass(), copy.getClass());
            assertEquals(record, copy);
        }
    }

    @Test
    public void tagsWithoutUidOrTechDifferByTheirRecords() {
        BarcodeTag empty = new BarcodeTag();
        BarcodeTag withRecord = new BarcodeTag();
        // Two fresh tags have no UID or tech, so they compare equal; setting a record alone must
        // make them differ.
        assertEquals(empty, withRecord);
        withRecord.setRecord(Record.fromText("plain words"));
        assertNotEquals(empty, withRecord);
    }
}
