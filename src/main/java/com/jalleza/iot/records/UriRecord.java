/*
 * Record wrapping an Android Uri. fromUri accepts a Uri only when it has a scheme, lower-casing
 * the scheme through normalizeScheme, and returns null otherwise; RecordTypeHelper relies on that
 * null to tell URIs from plain text. The JSON form stores the URI string and reads it back through
 * Uri.parse without normalising again.
 */
package com.jalleza.iot.records;

import android.net.Uri;

import com.jalleza.common.PrimitiveHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UriRecord extends Record {

    // constants
    protected static final String ATTRIBUTE_URI = "uri";

    // fields
    private Uri uri;

    // constructors
    public UriRecord() {
        super(RecordType.URI);
    }

    /**
     * Lets subclasses reuse the URI field under their own record type.
     */
    protected UriRecord(RecordType type) {
        super(type);
    }

    // getters and setters
    public boolean hasUri() { return this.uri != null; }
    public Uri getUri() {
        return this.uri;
    }
    public String getUriString() { return this.hasUri() ? this.getUri().toString() : null; }
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Null when there is no URI or when the URI has no host part.
     */
    public String getHost() {
        return this.hasUri() ? this.uri.getHost() : null;
    }

    // object methods
    public String toString() { return this.uri != null ? this.uri.toString() : null;}

    public boolean equals(Object obj) {
        return PrimitiveHelper.areEqual(this, obj) && (this.getUri() == null ? ((UriRecord)obj).getUri() == null : this.getUri().equals(((UriRecord)obj).getUri()));
    }
    public int hashCode()
    {
        return this.uri != null ? this.uri.hashCode() : 0;
    }

    //region JSON Methods
    protected JSONObject getJSONObject()
    {
        JSONObject obj = super.getJSONObject();
        try
        {
            if (this.hasUri()) {
                obj.put(ATTRIBUTE_URI, this.getUriString());
            }
        }
        catch (JSONException ex)
        {
            throw new RuntimeException(ex);
        }
        return obj;
    }
    protected static UriRecord fromJson(JSONObject obj)
    {
        UriRecord r = new UriRecord();
        // A missing uri attribute leaves the URI null, which still equals another record without
        // one.
        String uriString = obj.optString(ATTRIBUTE_URI, null);
        if (uriString != null) {
            r.setUri(Uri.parse(uriString));
        }
        return r;
    }
    //endregion

    //region parsing static methods
    public static UriRecord fromUriString(String uriString)
    {
        return UriRecord.fromUri(Uri.parse(uriString));
    }
    public static UriRecord fromUri(Uri uri)
    {
        UriRecord r;
        // A string such as "hello world" parses with no scheme, so it yields null rather than a
        // record; a scheme of "MAILTO" is stored as "mailto".
        if (uri != null && uri.getScheme() != null) {
            uri = uri.normalizeScheme();
            r = new UriRecord();
            r.setUri(uri);
        }
        else {
            r = null;
        }
        return r;
    }
    //endregion
}
