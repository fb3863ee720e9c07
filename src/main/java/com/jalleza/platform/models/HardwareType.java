/*
 * Lists hardware kinds with display labels; UNKNOWN covers anything else.
 */
package com.jalleza.platform.models;

public enum HardwareType {

    // Values
    CONSOLE("Console"),
    DESKTOP("Desktop"),
    /**
     * The label separates this from PHONE, so MOBILE shows as Mobile Phone.
     */
    MOBILE("Mobile Phone"),
    PHONE("Phone"),
    ROBOT("Robot"),
    TABLET("Tablet"),
    TV("TV"),
    UNKNOWN("Unknown");

    // Fields
    private String text;

    // Constructors
    HardwareType(String text) {
        this.text = text;
    }

    // Methods
    public String getText() {
        return text;
    }

    public static HardwareType[] getHardwareTypes() {
        return HardwareType.class.getEnumConstants();
    }
}
