package com.jalleza.platform.models;

/**
 * Holds the token string that auth() stores after a successful basic login.
 */
public final class Token extends BaseModel {

    // Fields
    private String token;

    // Methods
    public String getToken() {
        return token;
    }
}
