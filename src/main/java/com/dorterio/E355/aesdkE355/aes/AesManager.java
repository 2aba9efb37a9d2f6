package com.dorterio.E355.aesdkE355.aes;

/**
 * Utility class for AES encoding and decoding.
 *
 */
public class AesManager {

    /**
     * Cipher method to encode/decode data.
     *
     * @param sourceBytes data need to be encrypt/decrypt
     * @param passBytes password to do encryption/decryption
     * @param pwdSize password size
     * @param flag -1 for encryption mode, -2 for decryption mode
     * @return data after encryption/decryption
     */
    private static byte[] cipher(byte[] sourceBytes, byte[] passBytes, int pwdSize, int flag) {
        byte[] pwdBytes = new byte[pwdSize / 8];
        int passLen = pwdBytes.length > passBytes.length ? passBytes.length : pwdBytes.length;
        // get the password bytes array
        System.arraycopy(passBytes, 0, pwdBytes, 0, passLen);

        byte[] srcBytes = sourceBytes;
        // round the length up to a multiple of 16 bytes, zero padded
        int padLen = ((srcBytes.length + 15) / 16) * 16;
        byte[] padSrcBytes = new byte[padLen];
        // Get padded SrcBytes array
        System.arraycopy(srcBytes, 0, padSrcBytes, 0, srcBytes.length);

        // padded output bytes array
        byte[] returnBytes = new byte[padSrcBytes.length];

        // key expansion
        byte[][] keySchedule = AesFactory.keyExpansion(pwdBytes);

        // process one 16 byte block at a time
        for (int i = 0; i < padLen / 16; i++) {
            byte[] rawBytes = new byte[16];
            System.arraycopy(padSrcBytes, i * 16, rawBytes, 0, 16);

            // AES Encoding
            if (-1 == flag) {
                rawBytes = AesFactory.encipher(rawBytes, keySchedule);
            }

            // AES Decoding
            if (-2 == flag) {
                rawBytes = AesFactory.decipher(rawBytes, keySchedule);
            }

            System.arraycopy(rawBytes, 0, returnBytes, i * 16, 16);
        }

        return returnBytes;
    }

    /**
     * Encrypt method.
     *
     * @param sourceBytes data need to be encrypted
     * @param keyBytes password to do encryption
     * @param keySize password size
     * @return data after encryption
     */
    public static byte[] encode(byte[] sourceBytes, byte[] keyBytes, int keySize) {
        return cipher(sourceBytes, keyBytes, keySize, -1);
    }

    /**
     * Decrypt method.
     *
     * @param sourceBytes data need to be decrypted
     * @param keyBytes password to do decryption
     * @param keySize password size
     * @return data after decryption
     */
    public static byte[] decode(byte[] sourceBytes, byte[] keyBytes, int keySize) {
        return cipher(sourceBytes, keyBytes, keySize, -2);
    }

}
