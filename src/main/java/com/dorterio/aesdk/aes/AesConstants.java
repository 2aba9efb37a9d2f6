package com.dorterio.aesdk.aes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tables of the AES cipher (S-box, inverse S-box, round constants), the CRC-16 lookup tables of
 * the encrypted frames and the device padding bytes. Shared by the aes packages of aesdk, E355
 * and AndroidPed.
 */
public final class AesConstants {

    public static final byte[] S_BOX = new byte[256];
    public static final byte[] IS_BOX = new byte[256];
    /** R_CON[i] is the round constant word of key expansion round i (row 0 unused). */
    public static final byte[][] R_CON = new byte[11][4];
    /** CRC-16 (polynomial 0xA001, reflected) table, byte XORed into the running low byte. */
    public static final int[] DORTERIO_CRC_HIGH = new int[256];
    /** CRC-16 (polynomial 0xA001, reflected) table, byte that becomes the high byte. */
    public static final int[] DORTERIO_CRC_LOW = new int[256];
    /** Entry n-1 is the hex of the padding byte used when n bytes are padded: "01" to "10". */
    public static final List<String> DEVICE_PADDING_HEX_LIST;

    static {
        // S-box: multiplicative inverse in GF(2^8) followed by the affine transformation
        int p = 1, q = 1;
        do {
            p = p ^ ((p << 1) & 0xFF) ^ (((p & 0x80) != 0) ? 0x1B : 0);
            q ^= q << 1;
            q ^= q << 2;
            q ^= q << 4;
            q &= 0xFF;
            if ((q & 0x80) != 0) {
                q ^= 0x09;
            }
            int s = q ^ rotl8(q, 1) ^ rotl8(q, 2) ^ rotl8(q, 3) ^ rotl8(q, 4) ^ 0x63;
            S_BOX[p] = (byte) s;
        } while (p != 1);
        S_BOX[0] = 0x63;
        for (int i = 0; i < 256; i++) {
            IS_BOX[S_BOX[i] & 0xFF] = (byte) i;
        }

        int rcon = 1;
        for (int i = 1; i < R_CON.length; i++) {
            R_CON[i][0] = (byte) rcon;
            rcon = ((rcon << 1) ^ (((rcon & 0x80) != 0) ? 0x1B : 0)) & 0xFF;
        }

        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int bit = 0; bit < 8; bit++) {
                crc = ((crc & 1) != 0) ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
            DORTERIO_CRC_HIGH[i] = crc & 0xFF;
            DORTERIO_CRC_LOW[i] = (crc >>> 8) & 0xFF;
        }

        List<String> padding = new ArrayList<>();
        for (int n = 1; n <= 16; n++) {
            padding.add(String.format("%02X", n));
        }
        DEVICE_PADDING_HEX_LIST = Collections.unmodifiableList(padding);
    }

    private AesConstants() {
    }

    private static int rotl8(int x, int shift) {
        return ((x << shift) | (x >>> (8 - shift))) & 0xFF;
    }
}
