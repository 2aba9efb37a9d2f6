// Stand-in for the card-payment host: the payload coding the host shares with the SDK (hex, AES-256 "len[FS]crc[FS]hex").
package standin.payhost;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK frames a payload as "STX" + body + "ETX". The body is the hex of the JSON text
 * (encryptionFlag "00"), or "0042[FS]CRC[FS]hex(AES-256-ECB(text padded to 16))" (flag "01"),
 * where the CRC is CRC-16/MODBUS written as four upper-case hex digits.
 */
final class PayloadCipher {

    private static final String FS = "[FS]";

    private PayloadCipher() {
    }

    static String hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    static byte[] unhex(String hex) {
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex at " + 2 * i);
            }
            out[i] = (byte) (hi << 4 | lo);
        }
        return out;
    }

    static String crc(String text) {
        int crc = 0xFFFF;
        for (char c : text.toCharArray()) {
            crc ^= c & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return String.format("%04X", crc);
    }

    static String encrypt(String text, String key) throws Exception {
        StringBuilder padded = new StringBuilder(text);
        while (padded.length() % 16 != 0) {
            padded.append(' ');
        }
        byte[] data = aes(Cipher.ENCRYPT_MODE, padded.toString().getBytes(StandardCharsets.UTF_8), key);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return String.format("%04d", text.length()) + FS + crc(text) + FS + hex;
    }

    /** The plain text, or null when the key does not give back the length and CRC sent with it. */
    static String decrypt(String body, String key) {
        try {
            String len, crc, hex;
            if (body.contains(FS)) {
                String[] parts = body.split("\\[FS\\]");
                len = parts[0];
                crc = parts[1];
                hex = parts[2];
            } else {
                len = body.substring(0, 4);
                crc = body.substring(4, 8);
                hex = body.substring(8);
            }
            String text = new String(aes(Cipher.DECRYPT_MODE, unhex(hex), key), StandardCharsets.UTF_8);
            int n = Integer.parseInt(len);
            if (text.length() < n) {
                return null;
            }
            text = text.substring(0, n);
            return crc.equalsIgnoreCase(crc(text)) ? text : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] aes(int mode, byte[] data, String key) throws Exception {
        byte[] k = new byte[32];
        byte[] kb = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(kb, 0, k, 0, Math.min(32, kb.length));
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(k, "AES"));
        return cipher.doFinal(data);
    }
}
