/*
 * Lists the two device kinds, app and browser, each with a display label.
 */
package com.jalleza.platform.models;

public enum DeviceType {

    // Values
    APP("App"),
    BROWSER("Browser");

    // Fields
    private String text;

    // Constructors
    DeviceType(String text) {
        this.text = text;
    }

    // Methods
    public String getText() {
        return text;
    }

    public static DeviceType[] getDeviceTypes() {
        // Returns APP then BROWSER, in declaration order.
        return DeviceType.class.getEnumConstants();
    }
}
