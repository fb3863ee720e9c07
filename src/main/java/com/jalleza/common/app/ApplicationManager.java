/*
 * Base for helpers holding one Application, set at construction and readable by subclasses and
 * package code.
 */
package com.jalleza.common.app;

import android.app.Application;

public abstract class ApplicationManager {
    private final Application application;

    public ApplicationManager(Application application) {
        this.application = application;
    }

    protected Application getApplication() {
        return application;
    }
}
