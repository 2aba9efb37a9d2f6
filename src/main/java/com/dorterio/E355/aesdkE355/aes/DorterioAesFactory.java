package com.dorterio.E355.aesdkE355.aes;

import android.util.Log;

/**
 * Main class to handle AES library.
 *
 */
public class DorterioAesFactory {

    private static DorterioAesFactory dorterioAesFactory;

    private DorterioAesFactory() {
    }

    /**
     * get the instance of {@link DorterioAesFactory}.
     *
     * @return instance of {@link DorterioAesFactory}
     */
    public static DorterioAesFactory getInstance() {
        if (dorterioAesFactory == null)
            dorterioAesFactory = new DorterioAesFactory();
        return dorterioAesFactory;
    }

    /**
     * Encrypt methods
     *
     * @param request request need to be encrypted.
     * @param aesKey key to do encryption.
     * @return an string of encrypted data or an empty string on failure.
     */
    public String encrypt(String request, String aesKey) {
        String aesEncryptData = "";
        try {
            if (validateKeyData(request, aesKey)) {

                if (request.length() > 9999) {
                    System.err.println("Request Length: " + request.length());
                    System.err.println("Invalid Data Length");
                    return aesEncryptData;
                }
                aesEncryptData = String.format("%04d", request.length());
                aesEncryptData += AesCrc16.getCRC(request);
                aesEncryptData += AesUtil.byte2hex(
                        AesManager.encode(
                                AesUtil.addDevicePadding(request).getBytes(),
                                aesKey.getBytes(),
                                256
                        )
                );
                Log.i("TAG", "encrypt: "+aesEncryptData);
            }
        } catch (Exception e) {
            System.err.println("Failed to Encrypt Data: " + e.getMessage());
        }
        return aesEncryptData;
    }

    /**
     * Decrypt method
     *
     * @param reqAesEncryptData Encrypted request need to be decrypted.
     * @param aesKey key to do decryption.
     * @return an string of decrypted data or status code if any,
     *         in case of success - 1|decrypted data,
     *         in case of fail -1|
     */
    public String decrypt(String reqAesEncryptData, String aesKey) {

        String data = "-1|";
        String aesDecryptData = "";
        try {
            if (validateKeyData(reqAesEncryptData, aesKey)) {

                if (reqAesEncryptData.length() > 8) {
                    String reqLength = reqAesEncryptData.substring(0, 4);
                    String reqCRC = reqAesEncryptData.substring(4, 8);

                    String encrypted =
                            reqAesEncryptData.substring(8, reqAesEncryptData.length());
                    byte[] aesDecodeDataBytes =
                            AesManager.decode(AesUtil.hex2byte(encrypted), aesKey.getBytes(), 256);
                    aesDecryptData = new String(aesDecodeDataBytes, "UTF-8");
                    if (aesDecryptData.length() >= Integer.parseInt(reqLength)) {
                        aesDecryptData = aesDecryptData.substring(0,
                                Integer.parseInt(reqLength));
                        if (validateLengthCRC(reqLength, reqCRC, aesDecryptData)) {
                            data = "1|" + aesDecryptData;
                        }
                    } else {
                        System.err.println("Decrypted Data Length: " + aesDecryptData.length());
                        System.err.println("Decrypted Data Not Found From Request Length: " + reqLength);
                    }
                } else {
                    System.err.println("Encrypted Data: " + reqAesEncryptData);
                    System.err.println("Invalid Encrypted Data");
                }
            }
        } catch (Exception e) {
            System.err.println("Failed to Decrypt Data: " + e.getMessage());
        }
        return data;
    }

    /**
     * To validate Request Length bytes,
     * Request Length CRC Bytes, decrypted data
     * and its related length
     */
    private boolean validateLengthCRC(String reqLength, String reqCRC, String decData) {
        boolean status = false;
        String decLength = String.format("%04d", decData.length());
        String decCRC = AesCrc16.getCRC(decData);
        if (reqLength == null || decLength == null || !reqLength.equalsIgnoreCase(decLength)) {
            System.err.println("Request Length: " + reqLength);
            System.err.println("Decrypted Data Length: " + decLength);
            System.err.println("Length Not Matched");
        } else if (reqCRC == null || decCRC == null || !reqCRC.equalsIgnoreCase(decCRC)) {
            System.err.println("Request CRC: " + reqCRC);
            System.err.println("Decrypted Data CRC: " + decCRC);
            System.err.println("CRC Not Matched");
        } else {
            status = true;
        }
        return status;
    }

    /**
     * Perform Key/Data Validation before
     * encrypt/decrypt a data
     */
    private boolean validateKeyData(String data, String key) {
        boolean status = false;
        if (data == null || data.length() == 0) {
            System.err.println("Request Data: " + data);
            System.err.println("Invalid Data");
        } else if (key == null || key.length() == 0) {
            System.err.println("Request Key: " + key);
            System.err.println("Invalid Key");
        } else if (key != null && key.length() != 32) {
            System.err.println("Request Key Length: " + key.length());
            System.err.println("Invalid Key Size");
        } else {
            status = true;
        }
        return status;
    }
}
