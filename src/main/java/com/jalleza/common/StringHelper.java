package com.jalleza.common;

import java.util.Formatter;

public final class StringHelper {

    /**
     * A string of only whitespace is not empty.
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Gets a hex string for a single byte
     * @param data A byte
     * @return String with hex data
     */
    public static String byteToHexString(byte data) {
        byte[] buffer = new byte[1];
        buffer[0] = data;
        return bytesToHexString(buffer);
    }

    /**
     * Gets a hex string in format 00-FF
     * @param data byte array to be converted to hex
     * @return String with hex data
     */
    public static String bytesToHexString(byte[] data) {
        if (data == null || data.length == 0)
            return null;

        Formatter formatter = null;
        StringBuilder result = new StringBuilder(data.length *2);

        try {
            formatter = new Formatter(result);
            for (byte byt : data) {
                // A negative byte prints as its unsigned value, so -1 gives "FF".
                formatter.format("%02X", byt);
            }

            return result.toString();
        }
        finally {
            if (formatter != null)
                formatter.close();
        }
    }

    /**
     * Parses a string of format 00-FF into a byte array
     * @param data A string with hex data
     * @return A byte array
     */
    public static byte[] hexStringToBytes(String data) {

        byte[] result = null;

        if (isNullOrEmpty(data)) {
            return new byte[0];
        }

        int len = data.length();
        result = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            result[i / 2] = (byte) ((Character.digit(data.charAt(i), 16) << 4)
                    + Character.digit(data.charAt(i + 1), 16));
        }
        return result;
    }
}
