package com.dorterio.E355.aesdkE355.aes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Tables for {@link AesFactory}, {@link AesCrc16} and {@link AesUtil}: the AES S-box, its inverse
 * and round constants; the CRC-16 lookup tables (reflected polynomial 0xA001, register starting at
 * 0xFFFF) split into the byte that goes into the high and the low half of the register; and the
 * padding bytes "01".."10" for a block short by 1..16 characters.
 */
public class AesConstants {

    public static final byte[] S_BOX = new byte[256];
    public static final byte[] IS_BOX = new byte[256];
    public static final byte[][] R_CON = new byte[11][4];
    public static final int[] DORTERIO_CRC_HIGH = new int[256];
    public static final int[] DORTERIO_CRC_LOW = new int[256];
    public static final List<String> DEVICE_PADDING_HEX_LIST = new ArrayList<>();

    static {
        // S-box: multiplicative inverse in GF(2^8) followed by the affine transform
        for (int i = 0; i < 256; i++) {
            int inverse = i == 0 ? 0 : gfInverse(i);
            int s = inverse ^ rotl8(inverse, 1) ^ rotl8(inverse, 2) ^ rotl8(inverse, 3) ^ rotl8(inverse, 4) ^ 0x63;
            S_BOX[i] = (byte) s;
            IS_BOX[s] = (byte) i;
        }
        int rcon = 1;
        for (int i = 1; i < R_CON.length; i++) {
            R_CON[i][0] = (byte) rcon;
            rcon = gfMultiply(rcon, 2);
        }
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
            DORTERIO_CRC_HIGH[i] = crc & 0xFF;
            DORTERIO_CRC_LOW[i] = crc >> 8;
        }
        for (int i = 1; i <= 16; i++) {
            DEVICE_PADDING_HEX_LIST.add(String.format(Locale.US, "%02X", i));
        }
    }

    private static int rotl8(int value, int shift) {
        return ((value << shift) | (value >> (8 - shift))) & 0xFF;
    }

    private static int gfMultiply(int a, int b) {
        int product = 0;
        while (b != 0) {
            if ((b & 1) != 0) {
                product ^= a;
            }
            a = (a & 0x80) != 0 ? ((a << 1) ^ 0x11B) : a << 1;
            b >>= 1;
        }
        return product & 0xFF;
    }

    private static int gfInverse(int a) {
        // a^254 is the inverse of a in GF(2^8)
        int result = 1;
        for (int i = 0; i < 254; i++) {
            result = gfMultiply(result, a);
        }
        return result;
    }
}
