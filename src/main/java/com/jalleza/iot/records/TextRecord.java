/*
 * Record holding a text value with an optional character set and language. The JSON form writes
 * only the parts that are set. fromJson passes absent parts as null to the string setters, which
 * map null or empty to no value. Only the locale's language is stored. Equality covers text,
 * locale and encoding, while hashing uses text alone.
 */
package com.jalleza.iot.records;

import com.jalleza.common.PrimitiveHelper;
import com.jalleza.common.StringHelper;

import java.nio.charset.Charset;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextRecord extends Record {

    // constants
    public static final Charset UTF8 = Charset.forName("UTF-8");
    public static final Charset UTF16 = Charset.forName("UTF-16BE");
    protected static final String ATTRIBUTE_TEXT = "text";
    protected static final String ATTRIBUTE_ENCODING = "encoding";
    protected static final String ATTRIBUTE_LANGUAGE = "language";

    // fields
    private String text;
    private Charset encoding;
    private Locale locale;

    // constructors
    public TextRecord() {
        super(RecordType.TEXT);
    }

    // getters and setters
    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean hasText() {
        return !StringHelper.isNullOrEmpty(this.text);
    }

    public Charset getEncoding() {
        return this.encoding;
    }
    public void setEncoding(Charset encoding) { this.encoding = encoding; }
    public void setEncoding(String encoding) {
        // Any other name goes to Charset.forName, which throws for an unknown or illegal name, so
        // a bad encoding attribute fails the whole JSON read.
        if (encoding == null || encoding.isEmpty()) {
            this.encoding = null;
        }
        else {
            this.setEncoding(Charset.forName(encoding));
        }
    }
    public boolean hasEncoding() { return this.encoding != null; }

    public Locale getLocale() {
        return this.locale;
    }
    public void setLocale(Locale locale) {
        this.locale = locale;
    }
    public void setLocale(String language) {
        if (language == null || language.isEmpty()) {
            this.locale = null;
        }
        else {
            // Builds a locale from the language alone, so country and variant are never set on
            // this path.
            this.setLocale(new Locale(language));
        }
    }
    public Boolean hasLocale() { return this.locale != null; }

    // object methods
    public String toString() { return this.text; }
    public boolean equals(Object obj) {
        return PrimitiveHelper.areEqual(this, obj) &&
                (this.getText() == null ? ((TextRecord)obj).getText() == null : this.getText().equals(((TextRecord)obj).getText())) &&
                (this.getLocale() == null ? ((TextRecord)obj).getLocale() == null : this.getLocale().equals(((TextRecord)obj).getLocale())) &&
                (this.getEncoding() == null ? ((TextRecord)obj).encoding == null : this.getEncoding().equals(((TextRecord)obj).getEncoding()));
    }
    /**
     * Equal records always have equal text, so hashing on text alone matches equals.
     */
    public int hashCode()
    {
        return this.text != null ? this.text.hashCode() : 0;
    }

    //region JSON
    protected JSONObject getJSONObject()
    {
        JSONObject obj = super.getJSONObject();
        try
        {
            // Empty text is skipped like null, so a record with text "" reads back with null text
            // and no longer equals the original.
            if (this.hasText()) {
                obj.put(ATTRIBUTE_TEXT, this.getText());
            }

            if (this.hasEncoding()) {
                // Writes the charset's canonical name, which Charset.forName accepts when reading
                // back.
                obj.put(ATTRIBUTE_ENCODING, this.getEncoding().name());
            }

            // Only the language code is written: a locale for English in the US is stored as "en"
            // and reads back as a language-only locale that does not equal the original.
            if (this.hasLocale()) {
                obj.put(ATTRIBUTE_LANGUAGE, this.getLocale().getLanguage());
            }
        }
        catch (JSONException ex)
        {
            throw new RuntimeException(ex);
        }
        return obj;
    }
    protected static TextRecord fromJson(JSONObject obj)
    {
        TextRecord r = new TextRecord();
        r.setText(obj.optString(ATTRIBUTE_TEXT, null));
        r.setEncoding(obj.optString(ATTRIBUTE_ENCODING, null));
        r.setLocale(obj.optString(ATTRIBUTE_LANGUAGE, null));
        return r;
    }
    //endregion

    // static methods
    public static TextRecord fromText(String text)
    {
        TextRecord r = new TextRecord();
        r.setText(text);
        return r;
    }
}
