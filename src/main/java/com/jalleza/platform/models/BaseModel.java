/*
 * Holds one shared Gson for every model, which reads and writes dates in the ISO 8601 pattern
 * named in PrimitiveHelper.
 */
package com.jalleza.platform.models;

import com.google.gson.GsonBuilder;
import com.jalleza.common.PrimitiveHelper;

/**
 * Base for the platform's JSON models. Gson is the converter PlatformApiClient gives Retrofit.
 */
public abstract class BaseModel {

    public static final com.google.gson.Gson Gson = new GsonBuilder()
            .setDateFormat(PrimitiveHelper.DATEFORMAT_ISO8601)
            .create();
}
