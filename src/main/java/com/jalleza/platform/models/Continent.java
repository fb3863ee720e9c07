/*
 * Lists the continents, each tied to its full English name for display.
 */
package com.jalleza.platform.models;

public enum Continent {

    // Values
    AF("Africa"),
    AS("Asia"),
    SA("South America"),
    OC("Oceania"),
    EU("Europe"),
    NA("North America"),
    AN("Antarctica");

    // Fields
    private String text;

    // Constructors
    Continent(String text) {
        // The name is what getText returns; for example, NA gives North America.
        this.text = text;
    }

    // Methods
    public String getText() {
        return text;
    }

    public static Continent[] getContinents() {
        return Continent.class.getEnumConstants();
    }
}
