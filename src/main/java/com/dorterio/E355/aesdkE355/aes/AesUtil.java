/*
 * Converts hex text to bytes and back, and pads packet strings by their length modulo 16. The
 * public hex methods delegate to private offset/length helpers, and padding decodes an
 * AesConstants.DEVICE_PADDING_HEX_LIST entry through hex2byte.
 */
package com.dorterio.E355.aesdkE355.aes;

/**
 * Utility class for AES SDK library.
 *
 */
public class AesUtil {

    private static byte[] hex2byte(byte[] b, int offset, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len * 2; i++) {
            // An even i fills the high nibble and an odd i the low nibble, so "A5" yields 0xA5.
            bytes[i >> 1] |= Character.digit((char) b[offset + i], 16) << ((i % 2 == 1) ? 0 : 4);
        }
        return bytes;
    }

    /**
     * Converts a hex string to byte array.
     *
     * @param inHex hex String
     * @return byte[]
     */
    public static byte[] hex2byte(String inHex) {
        if (inHex.length() % 2 == 0) {
            byte[] bs = inHex.getBytes();
            return hex2byte(bs, 0, inHex.length() >> 1);
        } else {
            // An odd-length string gets a leading zero, so "ABC" decodes as 0x0A, 0xBC.
            return hex2byte("0" + inHex);
        }
    }

    /**
     * @param bytes param
     * @return hex string
     */
    public static String byte2hex(byte[] bytes) {
        return byte2hex(bytes, 0, bytes.length);
    }

    private static String byte2hex(byte[] bytes, int offset, int len) {
        // An empty array also fails here, since offset 0 is not below length 0.
        if ((bytes.length <= offset) || (bytes.length < offset + len)) {
            throw new IllegalArgumentException();
        }

        StringBuilder sb = new StringBuilder(len * 2);
        byte2hexAppend(bytes, offset, len, sb);
        return sb.toString();
    }

    private static void byte2hexAppend(byte[] bytes, int offset, int len, StringBuilder sb) {
        if ((bytes.length <= offset) || (bytes.length < offset + len)) {
            throw new IllegalArgumentException();
        }
        sb.ensureCapacity(sb.length() + len * 2);
        for (int i = offset; i < offset + len; i++) {
            // Masking after >>> drops the sign extension of negative bytes, and the digits come
            // out lowercase.
            sb.append(Character.forDigit((bytes[i] >>> 4) & 0x0F, 16));
            sb.append(Character.forDigit(bytes[i] & 0x0F, 16));
        }
    }

    public static String addDevicePadding(String packet) {
        int size = packet.length();
        // A length of 20 gives 12, so entry 11 is appended 12 times; lengths divisible by 16,
        // empty included, give 16 and stay unchanged.
        int padding = 16 - (size % 16);
        if (padding != 16) {
            String paddingStr = new String(hex2byte(AesConstants.DEVICE_PADDING_HEX_LIST.get(padding - 1)));
            for (int i = 0; i < padding; i++) {
                packet += paddingStr;
            }
        }
        return packet;
    }

}
