/*
 * Tracks an item's encoding state through created, encoded or error, each with a display label.
 */
package com.jalleza.platform.models;

public enum EncodingStatus {

    // Values
    CREATED("Created"),
    ENCODED("Encoded"),
    ERROR("Error");

    // Fields
    private String text;

    // Constructors
    EncodingStatus(String text) {
        this.text = text;
    }

    // Methods
    public String getText() {
        return text;
    }

    public static EncodingStatus[] getEncodingStatuses() {
        // Values come back in declaration order, CREATED first.
        return EncodingStatus.class.getEnumConstants();
    }
}
