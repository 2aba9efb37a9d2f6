package com.dorterio.AndroidPed.aes;

public class AesManager {
	/**
	 * encipher/decipher method based on input type
	 * 
	 * @param input
	 *            the byte array to encrypt/decrypt
	 * @param pwd
	 *            password byte array for creating final cipher key that uses
	 *            for encryption/decryption
	 * @param pwdLength
	 *            AES supported password length
	 * @param cipherType
	 *            input cipher type to decide the cipher mode: -1 to encrypt
	 *            input, -2 to decrypt input
	 * @return
	 *            the processed data, zero-padded to a multiple of 16 bytes
	 */
	private static byte[] cipher(byte[] input, byte[] pwd, int pwdLength,
			int cipherType) {

		int l = pwdLength / 8;
		byte[] password = new byte[l];
		System.arraycopy(pwd, 0, password, 0, l > pwd.length ? pwd.length : l);
		int l2 = (input.length + 15) / 16 * 16;
		byte[] indata2 = new byte[l2];
		System.arraycopy(input, 0, indata2, 0, input.length);
		byte[] outdata = new byte[l2];
		byte[][] ekey = AesFactory.keyExpansion(password);
		for (int i = 0; i < l2 / 16; i++) {
			byte[] temp = new byte[16];
			System.arraycopy(indata2, 16 * i, temp, 0, 16);
			if (-1 == cipherType)
				temp = AesFactory.encipher(temp, ekey);
			if (-2 == cipherType)
				temp = AesFactory.decipher(temp, ekey);
			System.arraycopy(temp, 0, outdata, 16 * i, 16);
		}
		return outdata;
	}

	/**
	 * method use for encoding
	 * 
	 * @param input
	 *            input raw byte data
	 * @param pwd
	 *            encryption key
	 * @param pwdLength
	 *            encryption key length
	 * @return
	 *            encrypted data
	 */
	public static byte[] encode(byte[] input, byte[] pwd, int pwdLength) {
		return cipher(input, pwd, pwdLength, -1);
	}

	/**
	 *method use for decoding
	 * @param input
	 *            input raw data
	 * @param pwd
	 *            encryption key
	 * @param pwdLength
	 *            encryption key length
	 * @return
	 *            decrypted data
	 */
	public static byte[] decode(byte[] input, byte[] pwd, int pwdLength) {
		return cipher(input, pwd, pwdLength, -2);
	}
}
