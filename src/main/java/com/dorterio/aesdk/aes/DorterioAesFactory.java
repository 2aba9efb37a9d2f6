package com.dorterio.aesdk.aes;

import java.util.Base64;

public class DorterioAesFactory {

    ///////////////////////////////////////////////////////////////////////////
    //       P R I M A R Y   V A R I A B L E S                                 //
    ///////////////////////////////////////////////////////////////////////////
    private static DorterioAesFactory dorterioAesFactory;

    ///////////////////////////////////////////////////////////////////////////
    //       S E P A R A T O R   V A R I A B L E S                             //
    ///////////////////////////////////////////////////////////////////////////
    private static final String FIELD_SEPARATOR = "[FS]";
    private static final String SPLIT_FIELD_SEPARATOR = "\\[FS\\]";

    ///////////////////////////////////////////////////////////////////////////
    //       C O N S T R U C T O R   &   I N I T I A L   M E T H O D S       //
    ///////////////////////////////////////////////////////////////////////////

    private DorterioAesFactory(){

    }

    /**
     * @return Sending initial instance value
     */
    public static DorterioAesFactory getInstance(){
        if(null==dorterioAesFactory){
        	dorterioAesFactory =new DorterioAesFactory();
        }
        return dorterioAesFactory;
    }
    
    /**
     * AES encryption that keeps the data length and checksum together with the encrypted data.
     * 
     * @param request Impacted Request
     * @param key 32-character AES-256 encryption key
     * @return Length[FS]CRC[FS]hex ciphertext, or an empty string on failure
     */
    public String encrypt(String request,String key) {
        String encryptedData = "";
        try{
            if(validateKeyData(request, key)) {
                /************ Files that do not contain an Unicode character can be encoded without problem  **************/
                request = AesCrc16.verifyUnicodeCharacters(request);
                encryptedData = String.format("%04d", request.length()) + FIELD_SEPARATOR +
                        AesCrc16.getCRC(request) + FIELD_SEPARATOR +
                        AesUtil.byte2hex(AesManager.encode(AesUtil.addDevicePadding(request).getBytes(), key.getBytes(), 256));
                return encryptedData;
            }
        }catch(Exception ex){
            System.err.println("Failed to Encrypt Data: " + ex.getMessage());
        }
        return encryptedData;
    }

    /**
     * 
     * @param request Impacted Request
     * @param key 32-character AES-256 encryption key
     * @param encFlag "05" or "06" means the decrypted data is Base64 encoded and gets decoded
     * @return 1|decrypted data when length and checksum match, otherwise -1|
     */
    public String decrypt(String request,String key,String encFlag) {
        String decryptedData = "-1|";
        if(validateKeyData(request, key)) {
            if(request.contains(FIELD_SEPARATOR)){ //New encryption file
                decryptedData=decryptWithFieldSeparator(request,key,encFlag);
            }else{ // Old encryption file
                decryptedData=decryptWithOutFieldSeparator(request,key,encFlag);
            }
        }
        return decryptedData;
    }

    /**
     * 
     * @param request Impacted Request
     * @param key 32-character AES-256 encryption key
     * @return 1|decrypted data when length and checksum match, otherwise -1|
     */
    public String decrypt(String request,String key) {
        String decryptedData = "-1|";
        if(validateKeyData(request, key)) {
            if(request.contains(FIELD_SEPARATOR)){ //New encryption file
                decryptedData=decryptWithFieldSeparator(request,key);
            }else{ // Old encryption file
                decryptedData=decryptWithOutFieldSeparator(request,key);
            }
        }
        return decryptedData;
    }

    ///////////////////////////////////////////////////////////////////////////
    //       E N C R Y P T   D E C R Y P T   M E T H O D S                     //
    ///////////////////////////////////////////////////////////////////////////
    private String decryptWithFieldSeparator(String data, String encryptionKey) {
        String[] encryptedData;
        try {
            encryptedData = (data).split(SPLIT_FIELD_SEPARATOR);
            if (encryptedData.length == 3) {
                String dataLength = encryptedData[0];
                String dataCRC = encryptedData[1];
                byte[] decryptedData = AesManager.decode(AesUtil.hex2byte(encryptedData[2]), encryptionKey.getBytes(), 256);
                String decryptedMessage = new String(decryptedData,"UTF-8");
                if(decryptedMessage.length()>=Integer.parseInt(dataLength)){
                    decryptedMessage = decryptedMessage.substring(0,Integer.parseInt(dataLength));
                    if(validateLengthCRC(dataLength, dataCRC, decryptedMessage)){
                        return  "1|"+ decryptedMessage;
                    }
                }else{
                    System.err.println("Decrypted Data Length: "+decryptedMessage.length());
                    System.err.println("Decrypted Data Not Found From Request Length: "+dataLength);
                }
            }else{
                System.err.println("Encrypted Data: "+data);
                System.err.println("Invalid Encrypted Data");
            }
        } catch (Exception ex) {
            System.err.println("Failed to Decrypt Data: " + ex.getMessage());
        }
        return "-1|";
    }
    
    private String decryptWithOutFieldSeparator(String data, String encryptionKey) {
        String dataLength;
        String dataCRC;
        try{
            if(data.length() > 8) {
                dataLength = data.substring(0,4);
                dataCRC = data.substring(4,8);
                byte[] decryptedData = AesManager.decode(AesUtil.hex2byte((data).substring(8, data.length())), encryptionKey.getBytes(), 256);
                String decryptedMessage = new String(decryptedData,"UTF-8");
                if (decryptedMessage.length()>=Integer.parseInt(dataLength)) {
                    decryptedMessage = decryptedMessage.substring(0,Integer.parseInt(dataLength));
                    if(validateLengthCRC(dataLength, dataCRC, decryptedMessage)){
                        return  "1|"+ decryptedMessage;
                    }
                }else{
                    System.err.println("Decrypted Data Length: "+decryptedMessage.length());
                    System.err.println("Decrypted Data Not Found From Request Length: "+dataLength);
                }
            }else{
                System.err.println("Encrypted Data: "+data);
                System.err.println("Invalid Encrypted Data");
            }
        } catch (Exception ex) {
            System.err.println("Failed to Decrypt Data: " + ex.getMessage());
        }
        return "-1|";
    }

    
    private String decryptWithOutFieldSeparator(String data, String encryptionKey, String applicationSignature) {
        String dataLength;
        String dataCRC;
        try{
            if(data.length() > 8) {
                dataLength = data.substring(0,4);
                dataCRC = data.substring(4,8);
                byte[] decryptedData = AesManager.decode(AesUtil.hex2byte((data).substring(8, data.length())), encryptionKey.getBytes(), 256);
                String decryptedMessage = new String(decryptedData,"UTF-8");
                if (decryptedMessage.length()>=Integer.parseInt(dataLength)) {
                    decryptedMessage = decryptedMessage.substring(0,Integer.parseInt(dataLength));
                    if(validateLengthCRC(dataLength, dataCRC, decryptedMessage)){
                        if(applicationSignature.equalsIgnoreCase("05")||applicationSignature.equalsIgnoreCase("06")){
                            Base64.Decoder base64Decoder = Base64.getDecoder();
                            decryptedMessage = new String(base64Decoder.decode(decryptedMessage));
                        }
                        return  "1|"+ decryptedMessage;
                    }
                }else{
                    System.err.println("Decrypted Data Length: "+decryptedMessage.length());
                    System.err.println("Decrypted Data Not Found From Request Length: "+dataLength);
                }
            }else{
                System.err.println("Encrypted Data: "+data);
                System.err.println("Invalid Encrypted Data");
            }
        } catch (Exception ex) {
            System.err.println("Failed to Decrypt Data: " + ex.getMessage());
        }
        return "-1|";
    }

    
    private String decryptWithFieldSeparator(String data, String encryptionKey, String applicationSignature) {
        String[] encryptedData;
        try {
            encryptedData = (data).split(SPLIT_FIELD_SEPARATOR);
            if (encryptedData.length == 3) {
                String dataLength = encryptedData[0];
                String dataCRC = encryptedData[1];
                byte[] decryptedData = AesManager.decode(AesUtil.hex2byte(encryptedData[2]), encryptionKey.getBytes(), 256);
                String decryptedMessage = new String(decryptedData,"UTF-8");
                if(decryptedMessage.length()>=Integer.parseInt(dataLength)){
                    decryptedMessage = decryptedMessage.substring(0,Integer.parseInt(dataLength));
                    if(validateLengthCRC(dataLength, dataCRC, decryptedMessage)){
                        if(applicationSignature.equalsIgnoreCase("05")||applicationSignature.equalsIgnoreCase("06")){
                            Base64.Decoder base64Decoder = Base64.getDecoder();
                            decryptedMessage = new String(base64Decoder.decode(decryptedMessage));
                        }
                        return "1|" + decryptedMessage;
                    }
                }else{
                    System.err.println("Decrypted Data Length: "+decryptedMessage.length());
                    System.err.println("Decrypted Data Not Found From Request Length: "+dataLength);
                }
            }else{
                System.err.println("Encrypted Data: "+data);
                System.err.println("Invalid Encrypted Data");
            }
        } catch (Exception ex) {
            System.err.println("Failed to Decrypt Data: " + ex.getMessage());
        }
        return "-1|";
    }

    ///////////////////////////////////////////////////////////////////////////
    //       V A L I D A T E   M E T H O D S                                   //
    ///////////////////////////////////////////////////////////////////////////
    private boolean validateLengthCRC(String encryptedLength, String encryptedCRC, String decryptedData){
        String requestLength = String.format("%04d",decryptedData.length());
        String normalizedLength = Integer.toString(Integer.parseInt(requestLength));
        String requestCrc = AesCrc16.getCRC(decryptedData);
        encryptedLength = Integer.toString(Integer.parseInt(encryptedLength));
        if((null==encryptedLength||null==requestLength)||!encryptedLength.equalsIgnoreCase(normalizedLength)){
            System.err.println("Request Length: "+ encryptedLength);
            System.err.println("Decrypted Data Length: "+requestLength);
            System.err.println("Length Not Matched");
            return false;
        }
        if((null==encryptedCRC||null==requestCrc)||!encryptedCRC.equalsIgnoreCase(requestCrc)){
            System.err.println("Request CRC: "+ encryptedCRC);
            System.err.println("Decrypted Data CRC: "+requestCrc);
            System.err.println("CRC Not Matched");
            return false;
        }
        return true;
        
    }
    
    private boolean validateKeyData(String data,String encryptionKey){
        if(null==data || 0==data.length()){
            System.err.println("Request Data: "+ data);
            System.err.println("Invalid Data");
            return false;
        }
        if(null==encryptionKey || 0==encryptionKey.length()){
            System.err.println("Request Key: "+ encryptionKey);
            System.err.println("Invalid Key");
            return false;
        }
        if(null!=encryptionKey && 32!=encryptionKey.length()){
            System.err.println("Request Key Length: "+ encryptionKey.length());
            System.err.println("Invalid Key Size");
            return false;
        }
        if(data.contains(FIELD_SEPARATOR) && data.split(SPLIT_FIELD_SEPARATOR).length!=3){
            System.err.println("Request Data: "+ data);
            System.err.println("Invalid Request Data");
            return false;
        }
        return true;
    }
    
    
    /**
     * Method to check if encryption is in Field Separator mode.
     * @param request Encrypted data
     * @return true if the data contains the field separator
     */
    public boolean checkWithFieldSeparator(String request){
        return null != request && request.contains(FIELD_SEPARATOR);
    }
    
    /**
     *  method to perform enhanced encoding.
     * @param request Impacted Request
     * @param key 32-character AES-256 encryption key
     * @return Length[FS]CRC[FS]hex ciphertext, or an empty string on failure
     */
    public String encryptEnhance(String request,String key) {
        String encryptedData="";
        try{
            if(validateKeyData(request, key)) {
                /************ Files that do not contain an Unicode character can be encoded without problem  **************/
                request = AesCrc16.verifyUnicodeCharacters(request);
                encryptedData=
                        String.format("%04d",request.length())+ FIELD_SEPARATOR +
                                AesCrc16.getCRC(request)+FIELD_SEPARATOR +
                                AesUtil.byte2hex(AesManager.encode(AesUtil.addDevicePadding(request).getBytes(), key.getBytes(), 256));
                return encryptedData;
            }
        }catch(Exception ex){
            System.err.println("Failed to Encrypt Data: " + ex.getMessage());
        }
        return encryptedData;
    }

}
