package com.jalleza.platform.models;

import com.jalleza.common.StringHelper;

import java.util.Date;

/**
 * A named project with optional start and end dates, each with a setter and a presence check.
 */
public final class Project extends Entity {

    // Fields
    private String name;
    private Date startsAt;
    private Date endsAt;

    // Methods
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean hasName() {
        // An empty name counts as missing, just like null.
        return !StringHelper.isNullOrEmpty(name);
    }

    public Date getStartsAt() {
        return startsAt;
    }

    public void setStartsAt(Date startsAt) {
        this.startsAt = startsAt;
    }

    public boolean hasStartsAt() {
        // The date checks test only for null, since no empty value exists for a Date.
        return this.startsAt != null;
    }

    public Date getEndsAt() {
        return endsAt;
    }

    public void setEndsAt(Date endsAt) {
        this.endsAt = endsAt;
    }

    public boolean hasEndsAt() {
        return this.endsAt != null;
    }
}
