/*
 * Lists the kinds of thing a record can describe, each with a display label.
 */
package com.jalleza.platform.models;

public enum ThingType {

    // Values
    BRAND("Brand"),
    COMPANY("Company"),
    EVENT("Event"),
    IDEA("Idea"),
    PERSON("Person"),
    PLACE("Place"),
    PRODUCT("Product"),
    WEBSITE("Website");

    // Fields
    private String text;

    // Constructors
    ThingType(String text) {
        this.text = text;
    }

    // Methods
    public String getText() {
        return text;
    }

    public static ThingType[] getThingTypes() {
        // Values come back in declaration order, from BRAND to WEBSITE.
        return ThingType.class.getEnumConstants();
    }
}
