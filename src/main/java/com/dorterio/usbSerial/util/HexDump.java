/*
 * Formats bytes 16 to a line. Each line starts with a newline, "0x" and an eight-digit hex offset,
 * followed by two hex digits and a space per byte, then the bytes as printable ASCII. An empty
 * array gives an empty string.
 */
package com.dorterio.usbSerial.util;

/**
 * Hex dump of a byte array for logs: 16 bytes a line, offset, hex and printable text.
 */
public class HexDump {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String dumpHexString(byte[] array) {
        StringBuilder result = new StringBuilder();
        for (int lineStart = 0; lineStart < array.length; lineStart += 16) {
            int lineEnd = Math.min(lineStart + 16, array.length);
            result.append("\n0x").append(String.format("%08X", lineStart)).append(' ');
            for (int i = lineStart; i < lineStart + 16; i++) {
                if (i < lineEnd) {
                    // The mask keeps just the high nibble of the sign-extended byte, so (byte)
                    // 0xA5 prints as "A5".
                    result.append(HEX_DIGITS[(array[i] >>> 4) & 0x0F]).append(HEX_DIGITS[array[i] & 0x0F]).append(' ');
                } else {
                    // A short last line gets three spaces per missing byte, which keeps its text
                    // column aligned.
                    result.append("   ");
                }
            }
            for (int i = lineStart; i < lineEnd; i++) {
                // Bytes 0x80 to 0xFF are negative as Java bytes, so they fail the range check and
                // print as '.'.
                result.append(array[i] >= ' ' && array[i] <= '~' ? (char) array[i] : '.');
            }
        }
        return result.toString();
    }
}
