/*
 * Holds the version and CDN strings from the config endpoint, read-only after deserialization.
 */
package com.jalleza.platform.models;

public final class Config extends BaseModel {

    // Fields
    private String version;
    private String cdn;

    // Methods
    public String getVersion() {
        return version;
    }

    public String getCdn() {
        return cdn;
    }
}
