/*
 * Lists where a location value comes from; IP is currently the only source.
 */
package com.jalleza.platform.models;

public enum LocationSource {

    // Values
    IP("IP");

    // Fields
    private String text;

    // Constructors
    LocationSource(String text) {
        this.text = text;
    }

    // Methods
    public String getText() {
        return text;
    }

    public static LocationSource[] getLocationSources() {
        // Returns an array with the single IP value.
        return LocationSource.class.getEnumConstants();
    }
}
