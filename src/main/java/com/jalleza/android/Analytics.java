/*
 * String constants for the category, action and label of analytics events sent by the tag reader
 * and the action screens.
 */
package com.jalleza.android;

public final class Analytics {
    //Categories
    public static final String EVENT_CATEGORY_ACTIONS = "Actions";
    public static final String EVENT_CATEGORY_TAGS = "Tags";

    //Actions
    public static final String EVENT_ACTION_TEXT = "Text";
    public static final String EVENT_ACTION_WEBSITE = "Website";

    //Labels
    public static final String EVENT_LABEL_VIEW = "View";
    public static final String EVENT_LABEL_SHARE = "Share";
    public static final String EVENT_LABEL_COPY = "Copy";
    public static final String EVENT_LABEL_OPEN = "Open";
    /**
     * Marks a website opened automatically on resume, as opposed to Open for a user request.
     */
    public static final String EVENT_LABEL_AUTOOPEN = "AutoOpen";

}
