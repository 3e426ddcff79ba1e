/*
 * Stand-in for the maker's serial library (com.vi.vioserial, not served here): conversions
 * between text and the hex text that the serial stand-ins carry.
 */
package com.vi.vioserial.util;

import java.nio.charset.StandardCharsets;

public class SerialDataUtils {

    /**
     * Reads hex pairs ("4F4B" or "4f 4b") as UTF-8 text ("OK"). Whitespace is skipped, a last
     * unpaired digit is dropped, and null gives null. A character that is not a hex digit throws
     * IllegalArgumentException.
     */
    public static String hexStringToString(String hex) {
        if (hex == null) {
            return null;
        }
        String digits = hex.replaceAll("\\s", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(digits.charAt(2 * i), 16);
            int low = Character.digit(digits.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not hex: " + digits.substring(2 * i, 2 * i + 2));
            }
            bytes[i] = (byte) (high << 4 | low);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
