/*
 * Judges website URLs by parsing them with android.net.Uri; null or empty text fails before any
 * parsing.
 */
package com.jalleza.common.web;

import android.net.Uri;

import com.jalleza.common.StringHelper;

public final class WebHelper {

    /**
     * True for an http or https URL with a host, such as "https://example.com/a". Other schemes
     * and plain text are not website URLs.
     */
    public static boolean isValidUrl(String url) {
        if (StringHelper.isNullOrEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !StringHelper.isNullOrEmpty(uri.getHost());
    }
}
