/*
 * Stand-in for Google Play services (com.google.android.gms), which no registry here serves:
 * only the constant GoogleAnalyticsManager reads.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
