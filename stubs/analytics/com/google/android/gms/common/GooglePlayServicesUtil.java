/*
 * Stand-in for Google Play services (com.google.android.gms), which no registry here serves.
 * The stand-in analytics below need no services app, so they are always available.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
