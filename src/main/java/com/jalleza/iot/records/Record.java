/*
 * Base of every record kind, carrying only its RecordType and a JSON form that each subclass
 * extends. Subclasses override getJSONObject, call the base first so the type attribute is always
 * present, then add their own fields. fromJson reads that attribute back and hands the object to
 * RecordTypeHelper to build the matching subclass. Parcelling reuses the same path: writeToParcel
 * writes the JSON string and CREATOR rebuilds the record from it.
 */
package com.jalleza.iot.records;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Record implements Parcelable {

    // constants
    protected final static String ATTRIBUTE_RECORD_TYPE = "type";

    // creator
    public static final Parcelable.Creator<Record> CREATOR = new Parcelable.Creator<Record>() {
        public Record createFromParcel(Parcel in) {
            String json = in.readString();
            return Record.fromJson(json);
        }

        public Record[] newArray(int size) {
            return new Record[size];
        }
    };

    // fields
	private RecordType recordType;

	// constructor
	protected Record(RecordType recordType) {
		this.recordType = recordType;
	}

    // getters and setters
	public RecordType getRecordType() {
		return this.recordType;
	}

    //region JSON methods
    public String toJson()
    {
        return this.getJSONObject().toString();
    }
    protected JSONObject getJSONObject()
    {
        JSONObject obj = new JSONObject();
        try
        {
            obj.put(ATTRIBUTE_RECORD_TYPE, this.getRecordType().toString());
        }
        catch(JSONException ex)
        {
            // JSON failures here and in both fromJson methods are rethrown unchecked, so callers
            // see a RuntimeException rather than a JSONException.
            throw new RuntimeException(ex);
        }
        return obj;
    }
    public static Record fromJson(String json)
    {
        try {
            return Record.fromJson(new JSONObject(json));
        }
        catch (JSONException ex)
        {
            throw new RuntimeException(ex);
        }
    }
    protected static Record fromJson(JSONObject obj)
    {
        String recordTypeString;
        try {
            recordTypeString = obj.getString(ATTRIBUTE_RECORD_TYPE);
        }
        catch (JSONException ex)
        {
            throw new RuntimeException(ex);
        }
        // valueOf needs the exact constant name, so reading back works only while
        // RecordType.toString returns that name; an unknown string raises
        // IllegalArgumentException.
        RecordType type = RecordType.valueOf(recordTypeString);
        return RecordTypeHelper.fromJsonObject(type, obj);
    }
    //endregion

    //region text parsing methods
    public static Record fromText(String text)
    {
        return RecordTypeHelper.fromText(text);
    }
    //endregion

    //region Parcelable methods
    public int describeContents() { return 0; }
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toJson());
    }
    //endregion
}
