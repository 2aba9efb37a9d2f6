package com.dorterio.E355.aesdkE355.aes;

/**
 * Utility class for crc calculation for {@link DorterioAesFactory}.
 *
 */
public class AesCrc16 {

    /**
     * Crc calculation method.
     *
     * @param request request data
     * @return crc generated from request, low byte first, as upper case hex.
     */
    public static String getCRC(String request) {

        char[] array = request.toCharArray();
        int crc_hi, crc_low, temp;
        // both CRC bytes start at 0xFF
        crc_hi = 255;
        crc_low = 255;

        for (char arry : array) {
            temp = (crc_hi ^ arry) & 0xFF;
            crc_hi = crc_low ^ AesConstants.DORTERIO_CRC_HIGH[temp];
            crc_low = AesConstants.DORTERIO_CRC_LOW[temp];
        }

        return (
                (String.format("%02x", crc_low)).toUpperCase() +
                        (String.format("%02x", crc_hi)).toUpperCase()
        );
    }

}
