/*
 * Renaming a constant changes the type string that stored JSON carries.
 */
package com.jalleza.iot.records;

/**
 * The kind of a Record. The name is stored as the record's "type" in JSON.
 */
public enum RecordType {
    WEBSITE,
    URI,
    TEXT
}
