/*
 * Stand-in for the program's utility module (com.dradelio.util), which is not part of this
 * project: only the members that the communications controller calls.
 */
package com.dradelio.util;

/**
 * Version helpers.
 */
public final class Versions {

    private Versions() {
    }

    /**
     * @param version a dotted version such as "1.2.3"
     * @return its parts as bytes, such as {1, 2, 3}
     */
    public static byte[] byteFormat(String version) {
        String[] parts = version.split("\\.");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i]);
        }
        return bytes;
    }
}
