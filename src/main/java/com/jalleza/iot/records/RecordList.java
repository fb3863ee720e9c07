/*
 * A list of records that converts to and from a JSON array, one object per record in list order.
 */
package com.jalleza.iot.records;

import com.jalleza.common.PrimitiveHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Container for List<Record>.
 */
public final class RecordList extends ArrayList<Record> {

	// constructors
    public RecordList() {
        super();
    }

    public RecordList(Record record) {
        this();
        this.add(record);
    }

    //region JSON serialization
    protected JSONArray getJSONArray() throws JSONException
    {
        JSONArray arr = new JSONArray();
        for (Record r :this) {
            // Uses each record's overridden getJSONObject, so every element carries its type
            // attribute plus that subclass's fields.
            JSONObject obj = r.getJSONObject();
            arr.put(obj);
        }
        return arr;

    }
    public String toJson()
    {
        try
        {
            return this.getJSONArray().toString();
        }
        catch(JSONException ex)
        {
            throw new RuntimeException(ex);
        }
    }
    public static RecordList fromJson(String json)
    {
        try {
            RecordList list = new RecordList();
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                Record r = Record.fromJson(obj);
                // Null results are dropped, so the list can be shorter than the array; an element
                // that is not an object or lacks a type aborts the whole parse with a
                // RuntimeException.
                if (r != null) {
                    list.add(r);
                }
            }
            return list;
        }
        catch (JSONException ex)
        {
            throw new RuntimeException(ex);
        }
    }
    //endregion

    // object methods
    public boolean equals(Object obj) {
        // Compares element by element in order, so the same records in a different order are not
        // equal.
        return PrimitiveHelper.areEqual(this, obj) && Arrays.equals(this.toArray(), ((RecordList)obj).toArray());
    }
}
