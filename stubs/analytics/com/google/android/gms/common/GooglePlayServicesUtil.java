/*
 * Stand-in for Google Play services (com.google.android.gms), which no registry here serves.
 * The analytics stand-in (com.google.android.gms.analytics) needs no services app, so services
 * are always available.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        // The context is ignored; the real method checks the installed services app and can return
        // codes other than SUCCESS.
        return ConnectionResult.SUCCESS;
    }
}
