/*
 * Chooses which record subclass to build, either from a type already read from JSON or by trying
 * each kind against free text.
 */
package com.jalleza.iot.records;

import com.jalleza.common.StringHelper;

import org.json.JSONObject;

final class RecordTypeHelper {


    public static Record fromJsonObject(RecordType recordType, JSONObject obj)
    {
        Record record;

        // determine the record construction based on the object's record type attribute
        if (recordType == RecordType.WEBSITE) {
            record = WebsiteRecord.fromJson(obj);
        }
        else if (recordType == RecordType.URI) {
            record = UriRecord.fromJson(obj);
        }
        else if (recordType == RecordType.TEXT) {
            record = TextRecord.fromJson(obj);
        }
        else {
            // Reached for any RecordType without a branch here, so a new type needs its own
            // branch.
            throw new IllegalArgumentException("Unable to determine the class for the record type '" + recordType + "'.");
        }

        return record;

    }

    public static Record fromText(String text)
    {
        Record record;

        // Null or empty text yields null instead of a record, so callers of Record.fromText must
        // handle null.
        if (StringHelper.isNullOrEmpty(text)) {
            record = null;
        }
        else {
            // determine the class type
            // try to parse out the objects that can be determined
            // otherwise just store the data as plain text
            record = WebsiteRecord.fromUrl(text);

            if (record == null) {
                record = UriRecord.fromUriString(text);

                if (record == null) {
                    record = TextRecord.fromText(text);
                }
            }

        }

        return record;
    }
}
