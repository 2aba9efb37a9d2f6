package com.dorterio.E355.e335Communication.utills;

import java.util.Locale;

/**
 * Hex helpers for the E355 frames. Hex text is uppercase, two characters per byte, with no
 * separators; a character maps to its own code (0-255), so binary data survives the round trip.
 */
public class HexUtils {

    private static HexUtils hexUtils;

    private HexUtils() {
    }

    public static HexUtils getInstance() {
        if (hexUtils == null) {
            hexUtils = new HexUtils();
        }
        return hexUtils;
    }

    /**
     * "C36" gives "433336".
     */
    public String stringToHex(String value) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            hex.append(String.format(Locale.US, "%02X", value.charAt(i) & 0xFF));
        }
        return hex.toString();
    }

    /**
     * "433336" gives "C36". A trailing odd digit is ignored.
     */
    public String hexToString(String hex) {
        StringBuilder value = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            value.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return value.toString();
    }

    /**
     * Returns null when the text is not whole hex bytes (odd length or a non-hex digit).
     */
    public byte[] hexStringToByteArray(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    public String byteArrayToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Whole bytes: 20 gives "14", 0 gives "00", 256 gives "0100", -1 gives "FFFFFFFF".
     */
    public String DecimaltoHex(int value) {
        String hex = Integer.toHexString(value).toUpperCase(Locale.US);
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /**
     * Pads on the left up to length; a longer value is returned as it is.
     */
    public String leftPadding(String value, int length, String pad) {
        StringBuilder padded = new StringBuilder(value);
        while (padded.length() < length) {
            padded.insert(0, pad);
        }
        return padded.toString();
    }

    /**
     * Pads on the right up to length; a longer value is returned as it is.
     */
    public String rightPadding(String value, int length, String pad) {
        StringBuilder padded = new StringBuilder(value);
        while (padded.length() < length) {
            padded.append(pad);
        }
        return padded.toString();
    }

    /**
     * Hex of the text, right-padded with zero bytes to a field of byteLength bytes.
     */
    public String addHexWithRightPadding(String value, int byteLength) {
        return rightPadding(stringToHex(value), byteLength * 2, "0");
    }
}
