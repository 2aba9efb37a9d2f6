/*
 * Holds RSA settings (key length 2048, chunk size 117, algorithm name "RSA") and the standard
 * Base64 alphabet.
 */
package com.dorterio.E355.aesdkE355.commonutils;

public class RsaConstant {

        public static final int KEY_LENGHT_OEAP=2048;


        public static final int KEY_CHUNK_SIZE_OEAP=117;

        public static final String ALGORITHIM = "RSA";
        /**
         * Returns the shared array itself, so a change made by one caller is seen by every other.
         */
        public static char[] getAlphabet() {
                return ALPHABET;
        }

        private static final char[] ALPHABET =
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

}
