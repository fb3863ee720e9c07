/*
 * Builds intents for viewing a URL and sharing plain text; nothing is started here, so callers
 * pass them to startActivity.
 */
package com.jalleza.common.content;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;

public final class IntentHelper {
    public static Intent viewUrl(Activity activityContext, String url, boolean openSameBrowser) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        if (openSameBrowser) {
            // With this app's package as the application id, the browser can reuse the window
            // opened for this app.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, activityContext.getPackageName());
        }

        return intent;
    }

    public static Intent sendTextPlain(String text) {
        return sendTextPlain(text, null);
    }

    public static Intent sendTextPlain(String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Null or empty titles are omitted.
        if (title != null && !title.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        return intent;
    }
}
