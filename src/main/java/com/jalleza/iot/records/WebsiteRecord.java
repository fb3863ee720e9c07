/*
 * Record for a website, holding a URL that must pass WebHelper.isValidUrl and an optional title.
 * setUrl enforces that check by throwing. fromUrl turns the throw into a null result so
 * RecordTypeHelper can fall through to other kinds. The JSON form writes url and title only when
 * non-empty. Reading goes through setUrl, so a stored URL that fails the check makes fromJson
 * throw instead of returning a record.
 */
package com.jalleza.iot.records;

import android.net.Uri;

import com.jalleza.common.PrimitiveHelper;
import com.jalleza.common.StringHelper;
import com.jalleza.common.web.WebHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WebsiteRecord extends Record {

    // constants
    protected static final String ATTRIBUTE_URL = "url";
    protected static final String ATTRIBUTE_TITLE = "title";

    // fields
    private String url;
    private String title;

    // constructors
    public WebsiteRecord() {
        super(RecordType.WEBSITE);
    }

    // getters and setters
    public boolean hasUrl() {
        return !StringHelper.isNullOrEmpty(this.url);
    }
    public String getUrl() {
        return this.url;
    }
    public void setUrl(String url) {
        // The check runs before assignment, so a rejected value leaves the previous URL in place.
        if (!WebHelper.isValidUrl(url)) {
            throw new IllegalArgumentException("The url '" + url + "' is not valid.");
        }
        this.url = url;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public boolean hasTitle() {
        return !StringHelper.isNullOrEmpty(this.title);
    }

    // object methods
    public String toString() { return this.getUrl();}

    public boolean equals(Object obj) {
        return PrimitiveHelper.areEqual(this, obj) &&
                (this.getUrl() == null ? ((WebsiteRecord)obj).getUrl() == null : this.getUrl().equals(((WebsiteRecord)obj).getUrl())) &&
                (this.getTitle() == null ? ((WebsiteRecord)obj).getTitle() == null : this.getTitle().equals(((WebsiteRecord)obj).getTitle()));
    }
    public int hashCode()
    {
        // Equal records always share a URL, so hashing on it alone agrees with equals.
        return this.url != null ? this.url.hashCode() : 0;
    }

    //region JSON methods
    protected JSONObject getJSONObject()
    {
        JSONObject obj = super.getJSONObject();

        try
        {
            if (this.hasUrl()) {
                obj.put(ATTRIBUTE_URL, this.getUrl());
            }

            if (this.hasTitle()) {
                obj.put(ATTRIBUTE_TITLE, this.getTitle());
            }
        }
        catch (JSONException ex)
        {
            throw new RuntimeException(ex);
        }
        return obj;
    }
    protected static WebsiteRecord fromJson(JSONObject obj)
    {
        WebsiteRecord r = new WebsiteRecord();
        String url = obj.optString(ATTRIBUTE_URL, null);
        // setUrl is skipped when the attribute is absent, leaving the URL null; the title is
        // stored without any check.
        if (url != null) {
            r.setUrl(url);
        }
        r.setTitle(obj.optString(ATTRIBUTE_TITLE, null));
        return r;
    }
    //endregion

    // static methods
    public static WebsiteRecord fromUri(Uri uri) {
        // A null uri throws NullPointerException here, since toString is called on it before any
        // check.
        return WebsiteRecord.fromUrl(uri.toString());
    }
    public static WebsiteRecord fromUrl(String url) {

        WebsiteRecord record;
        try
        {
            record = new WebsiteRecord();
            record.setUrl(url);
        }
        catch(Exception e) {
            record = null;
        }

        return record;
    }
}
