/*
 * Static helpers for a null-rejecting, class-based equality check and for reversing a byte array
 * into a new copy.
 */
package com.jalleza.common;

public final class PrimitiveHelper {

    /**
     * iso8601 time for {@link java.text.SimpleDateFormat}
     */
    public static final String DATEFORMAT_ISO8601 = "yyyy-MM-dd'T'HH:mm:ssZ";

    public static boolean areEqual(Object thiz, Object that) {
        if (thiz == null)
            throw new IllegalArgumentException("This can not be null.");

        if (thiz == that)
            return true;

        // Equality here means identity or the exact same runtime class; subclasses differ and
        // fields are never compared.
        if (that == null || thiz.getClass() != that.getClass())
            return false;

        return true;
    }

    /**
     * Reverse an array of primitives.
     * @param src byte array
     * @return Reversed byte array
     */
    public static byte[] reverseArray(byte[] src) {

        byte[] dst = null;

        if (src == null)
            return null;

        if (src.length == 0)
            return new byte[0];

        dst = new byte[src.length];

        for (int i=0; i<src.length; i++) {
            // Mirrors each index: for {1,2,3}, i=0 writes dst[2], giving {3,2,1} while src stays
            // unchanged.
            dst[src.length - 1 -i] = src[i];
        }

        return dst;
    }
}
