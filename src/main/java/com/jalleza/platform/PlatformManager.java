/*
 * Holds process-wide platform settings: the base URL that the API client's interceptor swaps into
 * each request, the user agent it sends, and the single API client.
 */
package com.jalleza.platform;

import android.app.Application;

import com.jalleza.common.app.ApplicationManager;
import com.jalleza.platform.api.PlatformApiClient;

public final class PlatformManager extends ApplicationManager {

    // Constants
    public static final String BASE_URL = "https://platform.example";

    // Fields
    private static PlatformManager instance;
    private String baseUrl = BASE_URL;
    private String appUserAgent;
    private PlatformApiClient apiClient = new PlatformApiClient(this);

    // Constructors
    public static synchronized PlatformManager instance(Application application) {
        // Only the first call's application is used; later arguments are ignored.
        if (instance == null) {
            instance = new PlatformManager(application);
        }
        return instance;
    }

    private PlatformManager(Application application) {
        super(application);
    }

    // Methods
    public void init(String applicationId, String versionName) {
        // Until this runs the user agent is null. With app and 2.0 it becomes the http.agent
        // property, then app/2.0, then the library tag.
        this.appUserAgent = System.getProperty("http.agent") + " " + applicationId + "/" + versionName + " com.jalleza.platform/1.1.0.0";
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getAppUserAgent() {
        return appUserAgent;
    }

    public PlatformApiClient apiClient() {
        return apiClient;
    }
}
