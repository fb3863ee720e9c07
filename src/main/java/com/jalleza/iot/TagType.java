/*
 * Tests compare the action to "BARCODE" and "NFC", so renaming a constant breaks them.
 */
package com.jalleza.iot;

/**
 * Where a Tag was read from. The name is the action of the tag-read analytics event.
 */
public enum TagType {
    BARCODE,
    NFC
}
