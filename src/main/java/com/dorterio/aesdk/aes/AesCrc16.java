package com.dorterio.aesdk.aes;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class AesCrc16 {

    /**
     * Calculates the CRC-16 checksum of the request using the Dorterio lookup tables.
     *
     * @param request Impacted Request
     * @return Checksum as four upper-case hex digits, low byte first
     */
    public static String getCRC(String request) {
        String request_crc16_low = "";
        String request_crc16_high = "";
        int crc_low = 255;
        int crc_high = 255;

        try {

            char[] input_array = request.toCharArray();
            int input_array_length = input_array.length;

            for (int index = 0; index < input_array_length; index++) {
                int local_internal_index = (crc_high ^ input_array[index]) & 0xFF;
                crc_high = crc_low ^ AesConstants.DORTERIO_CRC_HIGH[local_internal_index];
                crc_low = AesConstants.DORTERIO_CRC_LOW[local_internal_index];
            }

            request_crc16_low = String.format("%02x", crc_low);
            request_crc16_low = request_crc16_low.toUpperCase();

            request_crc16_high = String.format("%02x", crc_high);
            request_crc16_high = request_crc16_high.toUpperCase();

        } catch (Exception ex) {
            System.err.println("Exception in getCRC: " + ex.getMessage());
        }
        return request_crc16_low + request_crc16_high;
    }


    /**
     * Replaces every character above the single-byte range with the text obtained by
     * decoding its windows-1252 bytes as ISO-8859-1.
     *
     * @param request Impacted Request
     * @return Request with the replaced characters
     */
    public static String verifyUnicodeCharacters(String request) {
        Map<String, String> unicodeMap = new HashMap<String, String>();
        try {
            for (char char_value : request.toCharArray()) {
                if ((255 ^ char_value) > 256) {
                    char utf_char = char_value;
                    byte[] utf_bytes = Character.toString(utf_char).getBytes("windows-1252");
                    String decoded = new String(utf_bytes, "ISO-8859-1");
                    unicodeMap.put(Character.toString(utf_char), decoded);
                }
            }
            for (Map.Entry<String, String> entry : unicodeMap.entrySet()) {
                request = request.replace(entry.getKey(), entry.getValue());
            }
        } catch (UnsupportedEncodingException ex) {
            System.err.println("UnsupportedEncodingException in verifyUnicodeCharacters: " + ex.getMessage());
        } catch (Exception ex) {
            System.err.println("Exception in verifyUnicodeCharacters: " + ex.getMessage());
        }
        return request;
    }

}
