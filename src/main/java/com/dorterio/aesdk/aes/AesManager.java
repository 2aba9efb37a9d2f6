package com.dorterio.aesdk.aes;

public class AesManager {

    //AES Encryption  Decryption Method

    /**
     *
     * @param input Plaintext/ciphertext byte array
     * @param pwd Encrypted code
     * @param pwdLegth Type bits
     * @param flag -1: Encryption -2: Decryption
     * @return   output Ciphertext/plaintext byte array
     */
    private static byte[] cipher(byte[] input, byte[] pwd, int pwdLegth, int flag) {
        byte[] output = new byte[(input.length + 15) / 16 * 16];
        byte[] newPasswd = new byte[pwdLegth / 8];
        System.arraycopy(pwd, 0, newPasswd, 0, newPasswd.length > pwd.length ? pwd.length : newPasswd.length);
        pwd = newPasswd;
        byte[] in = new byte[output.length];
        System.arraycopy(input, 0, in, 0, input.length);
        byte[][] w = AesFactory.keyExpansion(pwd);//密钥扩展
        for (int i = 0; i < output.length / 16; i++) {
            byte[] tmp = new byte[16];
            System.arraycopy(in, i * 16, tmp, 0, 16);
            switch (flag) {
                case -1:
                    tmp = AesFactory.encipher(tmp, w);
                    break;
                case -2:
                    tmp = AesFactory.decipher(tmp, w);
                    break;
                default:
                    break;
            }
            System.arraycopy(tmp, 0, output, i * 16, 16);
        }
        return output;
    }

    /**
     * AES Encryption Interface pwdMode 128, 192, or 256
     * @param content Plain text data byte array
     * @param password Encrypted code
     * @param pwdMode CODE BITS
     * @return ciphertext
     */
    public static byte[] encode(byte[] content, byte[] password, int pwdMode) {
        return cipher(content, password, pwdMode, -1);
    }

    /**
     * AES Decryption Interface pwdMode 128, 192, or 256
     * @param content Encrypted data byte array
     * @param password Encrypted code
     * @param pwdMode CODE BITS
     * @return plaintext
     */
    public static byte[] decode(byte[] content, byte[] password, int pwdMode) {
        return cipher(content, password, pwdMode, -2);
    }

}
