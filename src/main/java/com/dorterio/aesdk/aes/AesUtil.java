package com.dorterio.aesdk.aes;

public class AesUtil {

    ///////////////////////////////////////////////////////////////////////////
    //       H E X   2 B Y T E   &   B Y T E   2 H E X   M E T H O D S       //
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Convert the ASCII string hexadecimal value to a byte array according to the specified interval
     *
     * @param b  ASCII string byte array
     * @param sp Array storage start position
     * @param ln Number of bytes to produce
     * @return Decoded byte array
     */
    private static byte[] hex2byte(byte[] b, int sp, int ln) {
        byte[] bs = new byte[ln];
        for (int i = 0; i < ln * 2; i++) {
            int bsi = (i % 2 == 1) ? 0 : 4;
            bs[i >> 1] |= Character.digit((char) b[sp + i], 16) << bsi;
        }
        return bs;
    }

    /**
     * Converts the ASCII string hexadecimal value to a byte array
     *
     * @param s  ASCII string hexadecimal value
     * @return 16 Hexadecimal byte array
     */
    public static byte[] hex2byte(String s) {
        if (s.length() % 2 == 0) {
            return hex2byte(s.getBytes(), 0, s.length() >> 1);
        }
        return hex2byte("0" + s);
    }

    /**
     * Converting bytes to hexadecimal values
     *
     * @param bs bytes
     * @return 16 Hexadecimal byte value
     */
    public static String byte2hex(byte[] bs) {
        return byte2hex(bs, 0, bs.length);
    }

    /**
     * Converting bytes to hexadecimal numbers
     *
     * @param b   byte
     * @param off Start position
     * @param len length
     * @return 16 Hexadecimal byte value
     */
    private static String byte2hex(byte[] b, int off, int len) {
        if (b.length <= off || b.length < off + len) {
            throw new IllegalArgumentException();
        }
        StringBuilder sb = new StringBuilder(len * 2);
        byte2hexAppend(b, off, len, sb);
        return sb.toString();
    }

    /**
     * Appends the hexadecimal digits of the byte range to the builder
     *
     * @param b   byte
     * @param off Starting position
     * @param len length
     * @param sb  Target builder
     */
    private static void byte2hexAppend(byte[] b, int off, int len, StringBuilder sb) {
        if (b.length <= off || b.length < off + len) {
            throw new IllegalArgumentException();
        }
        sb.ensureCapacity(sb.length() + len * 2);
        for (int i = off, j = off + len; i < j; i++) {
            sb.append(Character.forDigit((b[i] >>> 4) & 0x0F, 16));
            sb.append(Character.forDigit(b[i] & 0x0F, 16));
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    //     D E V I C E   A D D   P A D D I N G   R E L A T E D   M E T H O D S //
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Method to create Paddings for device according to requirements.
     * @param plainData Impacted Request
     * @return Data File padding.
     */
    public static String addDevicePadding(String plainData) {
    	int rempad=plainData.length()%16;
    	if(0!=rempad) {
            String padding = new String(hex2byte(AesConstants.DEVICE_PADDING_HEX_LIST.get(15-rempad)));
    		for(int i=0,j=16-rempad;i<j;i++) {
    			plainData+=padding;
    		}
    	}
        return plainData;
    }

}
