/*
 * Lists the kinds of action, each with a display label.
 */
package com.jalleza.platform.models;

public enum ActionType {

    // Values
    APP_STORE("App Store"),
    CONTACT("Contact"),
    HTML("HTML"),
    JSON("JSON"),
    /**
     * getText returns the label, not the constant name, so REDIRECT gives Url Redirect.
     */
    REDIRECT("Url Redirect"),
    TEXT("Plain Text"),
    RAW("Raw"),
    VIDEO("Video"),
    XML("XML");

    // Fields
    private String text;

    // Constructors
    ActionType(String text) {
        this.text = text;
    }

    // Methods
    public String getText() {
        return text;
    }

    public static ActionType[] getActionTypes() {
        // Values come back in declaration order.
        return ActionType.class.getEnumConstants();
    }
}
