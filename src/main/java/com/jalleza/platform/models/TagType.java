/*
 * Lists the physical or digital carriers a tag can be placed on, each with a display label.
 */
package com.jalleza.platform.models;

public enum TagType {

    // Values
    BADGE("Badge"),
    BILLBOARD("Billboard"),
    BOOK("Book"),
    BROCHURE("Brochure"),
    /**
     * Multi-word constants use underscores, and their labels use spaces; for example,
     * BUSINESS_CARD shows as Business Card.
     */
    BUSINESS_CARD("Business Card"),
    CARD("Card"),
    COASTER("Coaster"),
    COUNTER_MAT("Counter Mat"),
    CUP("Cup"),
    DISPLAY("Display"),
    FLYER("Flyer"),
    HANG_TAG("Hang Tag"),
    INLAY("Inlay"),
    KEY_CARD("Key Card"),
    KEY_CHAIN("Key Chain"),
    MAGAZINE("Magazine"),
    MAGNET("Magnet"),
    MOBILE_APP("Mobile App"),
    MOUSE_PAD("Mouse Pad"),
    PACKAGING("Packaging"),
    POSTCARD("Postcard"),
    POSTER("Poster"),
    PRODUCT("Product"),
    SIGN("Sign"),
    SOCIAL("Social"),
    STICKER("Sticker"),
    TABLE_TENT("Table Tent"),
    TICKET("Ticket"),
    TOKEN("Token"),
    TOY("Toy"),
    WEB_PAGE("Web Page"),
    WINDOW_CLING("Window Cling"),
    WRISTBAND("Wristband");

    // Fields
    private String text;

    // Constructors
    TagType(String text) {
        this.text = text;
    }

    // Methods
    public String getText() {
        return text;
    }

    public static TagType[] getTagTypes() {
        // Values come back in declaration order, which is alphabetical by constant name from BADGE
        // to WRISTBAND.
        return TagType.class.getEnumConstants();
    }
}
