package com.jalleza.platform.models;

import com.jalleza.common.StringHelper;

import java.util.Date;

/**
 * Base for server models with an id and creation and update times; it has no setters, so these
 * values arrive through deserialization.
 */
public abstract class Entity extends BaseModel {

    // Fields
    private String id;
    private Date createdAt;
    private Date updatedAt;

    // Methods
    public String getId() {
        return id;
    }

    public boolean exists() {
        // Both a null id and an empty id count as not existing.
        return !StringHelper.isNullOrEmpty(id);
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }
}
