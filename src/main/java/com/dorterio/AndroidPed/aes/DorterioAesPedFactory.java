/*
 * Wraps the AES block code in a text message format. Encryption converts the text's characters,
 * then builds "length[FS]CRC[FS]hex" from the converted text's four-digit character count, its
 * AesCrc16 CRC, and the padded text encrypted with the key's bytes as a 256-bit key. Decryption
 * accepts that form, or a form without separators that has a fixed four-digit length and a
 * four-character CRC. It then decrypts, cuts the padding off at the declared length, checks the
 * length and the CRC, and returns "1|" plus the text, or "-1|". The single instance holds no state
 * besides the constants.
 */
package com.dorterio.AndroidPed.aes;

import java.util.Base64;

public class DorterioAesPedFactory {
	
	private final static String FIELD_SEPARATOR = "[FS]";
	/**
	 * split takes a regex, so the brackets are escaped; left unescaped, "[FS]" would be a
	 * character class matching F or S.
	 */
	private final static String SPLIT_FIELD_SEPARATOR = "\\[FS\\]";	
	
	private static DorterioAesPedFactory dorterioAesPedFactory = null;
	
	private DorterioAesPedFactory() {}
	
	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static DorterioAesPedFactory getInstance()
	{
		if (dorterioAesPedFactory == null)
		{
			dorterioAesPedFactory = new DorterioAesPedFactory();
		}
		
		return dorterioAesPedFactory;
	}
	
	/**
	 * Method encrypt request base on request data and encryption key using AES algorithm (block by block, device padding) and generated CRC
	 * @param request
	 * 			data needed to encrypt
	 * @param key
	 * 			cryptographic key
	 * @return
	 * 			encrypted data base on request data and key
	 * 			It will return empty string in case of failure
	 */
	public String encrypt(String request, String key)
	{
		String strOutputEncrypted = "";
		
		try
		{			
			// The empty string is returned when validation fails or any step throws.
			if (validateKeyData(request, key))
			{
				// Length and CRC are taken from the converted text, the same text that is then
				// padded and encrypted, so decryption can check the result against them.
				String convertedPlainData = AesCrc16.verifyUnicodeCharacters(request);
				int iLength = convertedPlainData.length();
				// %04d pads the count to four digits, e.g. 37 becomes "0037", and counts above
				// 9999 give more digits. AesManager keeps only the first 32 key bytes, so a
				// 44-character ASCII key is cut to 32.
				strOutputEncrypted = String.format("%04d", iLength) + FIELD_SEPARATOR 
						+ AesCrc16.getCRC(convertedPlainData) + FIELD_SEPARATOR
						+ AesUtil.byte2hex(AesManager.encode(AesUtil.addDevicePadding(convertedPlainData).getBytes(), key.getBytes(), 256));			
			}			
		}
		catch (Exception e)
		{
			System.err.println("Failed to Encrypt Data: " + e.getMessage());
		}
		
		return strOutputEncrypted;
	}
	
	/**
	 * Method decrypt response from encrypted data with key using AES algorithm (block by block)
	 * @param response
	 * 			encrypted data needed to decrypt
	 * @param key
	 * 		    cryptographic key
	 * @param encFlag
	 * 		    encFlag if encFlag is '05', then data is Base64 data
	 * 		    encFlag if encFlag is '06', then data is Base64 data
	 * @return
	 * 			"1|" followed by decrypted data base on encrypted data and key
	 * 			It will return "-1|" in case of failure
	 */
	public String decrypt(String response, String key, String encFlag)
	{
		// The presence of [FS] chooses the parser; validateKeyData has already required exactly
		// three fields in that case.
		String strOutputDecrypted = "-1|";

		if (validateKeyData(response, key))
		{
			if (response.contains(FIELD_SEPARATOR))
			{
				strOutputDecrypted = decryptWithFieldSeparator(response, key, encFlag);
			}
			else
			{
				strOutputDecrypted = decryptWithOutFieldSeparator(response, key, encFlag);
			}			
		}
		
		return strOutputDecrypted;		
	}
	
	/**
	 * Method decrypt response from encrypted data with key using AES algorithm (block by block)
	 * @param response
	 * 			encrypted data needed to decrypt
	 * @param key
	 * 		    cryptographic key
	 * @return
	 * 			"1|" followed by decrypted data base on encrypted data and key
	 * 			It will return "-1|" in case of failure
	 */	
	public String decrypt(String response, String key)
	{
		// Dispatches the same way as the three-argument form, but the result is never
		// Base64-decoded.
		String strOutputDecrypted = "-1|";
		
		if (validateKeyData(response, key))
		{
			if (response.contains(FIELD_SEPARATOR))
			{
				strOutputDecrypted = decryptWithFieldSeparator(response, key);
			}
			else
			{
				strOutputDecrypted = decryptWithOutFieldSeparator(response, key);
			}			
		}
		
		return strOutputDecrypted;		
	}	
	

	private String decryptWithFieldSeparator(String response, String key)
	{
		String strOutputDecrypted = "-1|";
		
		try
		{
			// Field 0 is the declared length, field 1 the CRC and field 2 the ciphertext hex.
			String[] arrResponseDetail = response.split(SPLIT_FIELD_SEPARATOR);
			
			if (arrResponseDetail.length == 3)
			{
				String strResLength = arrResponseDetail[0];
				String strResCrc = arrResponseDetail[1];
				
				// hex2byte turns the hex into bytes, and decode zero-pads them to a multiple of 16
				// and deciphers each block with the key's first 32 bytes.
				byte[] bDecData = AesManager.decode(AesUtil.hex2byte(arrResponseDetail[2]), key.getBytes(), 256);
				String strDecData = new String(bDecData, "UTF-8");
				
				// The decrypted text still carries padding, so only the first declared-length
				// characters are kept; a non-numeric length throws NumberFormatException, which is
				// caught and leaves "-1|".
				if(strDecData.length() >= Integer.parseInt(strResLength))
				{
					String resData = strDecData.substring(0, Integer.parseInt(strResLength));
				
					if (validateLengthCRC(strResLength, strResCrc, resData))
					{
						strOutputDecrypted = "1|" + resData;
					}
				}
				else
				{
					System.err.println("Decrypted Data Length: " + strDecData.length());
					System.err.println("Decrypted Data Not Found From Request Length: " + strResLength);
				}
			}
			else
			{
				System.err.println("Encrypted Data: " + response);
				System.err.println("Invalid Encrypted Data");
			}
		}
		catch (Exception e)
		{
			System.err.println("Failed to Decrypt Data: " + e.getMessage());			
		}
		
		return strOutputDecrypted;
	}

	private String decryptWithOutFieldSeparator(String response, String key)
	{
		String strOutputDecrypted = "-1|";
		
		try
		{			
			// More than eight characters guarantees at least one hex character after the fixed
			// fields, e.g. "0005ABCD..." has length 5 and CRC "ABCD".
			if (response.length() > 8)
			{
				String strResLength = response.substring(0, 4);
				String strResCrc = response.substring(4, 8);
				
				byte[] bDecData = AesManager.decode(AesUtil.hex2byte(response.substring(8, response.length())), key.getBytes(), 256);
				String strDecData = new String(bDecData, "UTF-8");
				
				if(strDecData.length() >= Integer.parseInt(strResLength))
				{
					String resData = strDecData.substring(0, Integer.parseInt(strResLength));					
				
					if (validateLengthCRC(strResLength, strResCrc, resData))
					{
						strOutputDecrypted = "1|" + resData;
					}
				}
				else
				{
					System.err.println("Decrypted Data Length: " + strDecData.length());
					System.err.println("Decrypted Data Not Found From Request Length: " + strResLength);
					
				}
			}
			else
			{
				System.err.println("Encrypted Data: " + response);
				System.err.println("Invalid Encrypted Data");
			}
		}
		catch (Exception e)
		{
			System.err.println("Failed to Decrypt Data: " + e.getMessage());			
		}
		
		return strOutputDecrypted;
	}

	private String decryptWithOutFieldSeparator(String response, String key, String encFlag)
	{
		String strOutputDecrypted = "-1|";
		
		try
		{			
			if (response.length() > 8)
			{
				String strResLength = response.substring(0, 4);
				String strResCrc = response.substring(4, 8);
				
				byte[] bDecData = AesManager.decode(AesUtil.hex2byte(response.substring(8, response.length())), key.getBytes(), 256);
				String strDecData = new String(bDecData, "UTF-8");
				
				if(strDecData.length() >= Integer.parseInt(strResLength))
				{
					String resData = strDecData.substring(0, Integer.parseInt(strResLength));
					if (validateLengthCRC(strResLength, strResCrc, resData))
					{
 						// Flags "05" and "06" mark the recovered text as Base64; length and CRC
 						// were checked on the Base64 form before decoding. A null flag or invalid
 						// Base64 throws inside the try, which leaves "-1|".
 						if (encFlag.equalsIgnoreCase("05") || encFlag.equalsIgnoreCase("06"))
 						{
 							Base64.Decoder decoder = Base64.getDecoder();
 							resData = new String(decoder.decode(resData));
 						}

 						strOutputDecrypted = "1|" + resData;
					}
				}
				else
				{
					System.err.println("Decrypted Data Length: " + strDecData.length());
					System.err.println("Decrypted Data Not Found From Request Length: " + strResLength);
					
				}
			}
			else
			{
				System.err.println("Encrypted Data: " + response);
				System.err.println("Invalid Encrypted Data");
			}
		}
		catch (Exception e)
		{
			System.err.println("Failed to Decrypt Data: " + e.getMessage());			
		}
		
		return strOutputDecrypted;
	}

	private String decryptWithFieldSeparator(String response, String key, String encFlag)
	{
		String strOutputDecrypted = "-1|";
		
		try
		{
			String[] arrResponseDetail = response.split(SPLIT_FIELD_SEPARATOR);
			
			if (arrResponseDetail.length == 3)
			{
				String strResLength = arrResponseDetail[0];
				String strResCrc = arrResponseDetail[1];
				
				byte[] bDecData = AesManager.decode(AesUtil.hex2byte(arrResponseDetail[2]), key.getBytes(), 256);
				String strDecData = new String(bDecData, "UTF-8");
				
				if(strDecData.length() >= Integer.parseInt(strResLength))
				{
					String resData = strDecData.substring(0, Integer.parseInt(strResLength));
				
					if (validateLengthCRC(strResLength, strResCrc, resData))
					{
						// Same Base64 rule as the parser without separators, applied only after
						// the CRC check passes.
						if (encFlag.equalsIgnoreCase("05") || encFlag.equalsIgnoreCase("06"))
						{
							Base64.Decoder decoder = Base64.getDecoder();
							resData = new String(decoder.decode(resData));				
						}
						
						strOutputDecrypted = "1|" + resData;
					}
				}
				else
				{
					System.err.println("Decrypted Data Length: " + strDecData.length());
					System.err.println("Decrypted Data Not Found From Request Length: " + strResLength);
				}
			}
			else
			{
				System.err.println("Encrypted Data: " + response);
				System.err.println("Invalid Encrypted Data");
			}
		}
		catch (Exception e)
		{
			System.err.println("Failed to Decrypt Data: " + e.getMessage());			
		}
		
		return strOutputDecrypted;
	}	
	
	private boolean validateLengthCRC(String requestLength, String requestCrc, String decData)
	{
		boolean isValid = false;
		
		// Both lengths go through parseInt and back, so leading zeros don't matter: "0037" and
		// "37" compare equal.
		String strCompareLength = String.format("%04d", decData.length());
		String strCompareLengthValue = Integer.toString(Integer.parseInt(strCompareLength));
		String strCompareCrc = AesCrc16.getCRC(decData);
		requestLength = Integer.toString(Integer.parseInt(requestLength));
		
		if (requestLength != null && strCompareLength != null && requestLength.equalsIgnoreCase(strCompareLengthValue))
		{
			// The CRC comparison ignores case, so a lowercase CRC matches the uppercase output of
			// getCRC.
			if (requestCrc != null && strCompareCrc != null && requestCrc.equalsIgnoreCase(strCompareCrc))
			{
				isValid = true;
			}
			else
			{
				System.err.println("Request CRC: " + requestCrc);
				System.err.println("Decrypted Data CRC: " + strCompareCrc);
				System.err.println("CRC Not Matched");
			}			
		}
		else
		{
			System.err.println("Request Length: " + requestLength);
			System.err.println("Decrypted Data Length: " + strCompareLength);
			System.err.println("Length Not Matched");
		}

		return isValid;
	}
	
	private boolean validateKeyData(String request, String key)
	{
		boolean isValid = false;
		
		// Requires non-empty data and a key of 32 or 44 characters; data containing separators
		// must split into exactly three fields.
		if (request != null && request.length() != 0)
		{
			if (key != null && key.length() != 0)
			{
				if (key != null && (key.length() == 44 || key.length() == 32))
				{
					if (request.contains(FIELD_SEPARATOR))
					{
						// split drops trailing empty strings, so "0005[FS]ABCD[FS]" yields two
						// fields and is rejected.
						String[] arrRequestDetail = request.split(SPLIT_FIELD_SEPARATOR);
						
						if (arrRequestDetail.length == 3)
						{
							isValid = true;
						}
						else
						{
							System.err.println("Request Data: " + request);
							System.err.println("Invalid Request Data");							
						}
					}
					else
					{
						isValid = true;
					}
				}
				else
				{
					// only the length is logged, never the key itself
					System.err.println("Request Key Length: " + key.length());
					System.err.println("Invalid Key Size");
				}
			}
			else
			{
				System.err.println("Request Key: " + key);
				System.err.println("Invalid Key");
			}
		}
		else
		{
			System.err.println("Request Data: " + request);
			System.err.println("Invalid Data");
		}
		
		return isValid;
	}
	
	/**
	 * Method validate response for field separator
	 * @return
	 * 			true if response has field separator
	 * 			otherwise false return
	 */
	public boolean checkWithFieldSeparator(String response)
    {
		// A null response returns false instead of throwing.
		if (response != null && response.contains(FIELD_SEPARATOR))
		{
			return true;
		}
		else
		{
			return false;
		}
    }	
	
	/**
	 * Runs the same steps as encrypt, so it gives the same output for the same arguments.
	 */
	public String encryptEnhance(String requestData, String key)
	{
		String strOutputEncrypted = "";
		
		try
		{			
			if (validateKeyData(requestData, key))
			{				
				String convertedPlainData = AesCrc16.verifyUnicodeCharacters(requestData);
				int iLength = convertedPlainData.length();
				strOutputEncrypted = String.format("%04d", iLength) + FIELD_SEPARATOR 
						+ AesCrc16.getCRC(convertedPlainData) + FIELD_SEPARATOR
						+ AesUtil.byte2hex(AesManager.encode(AesUtil.addDevicePadding(convertedPlainData).getBytes(), key.getBytes(), 256));
			}			
		}
		catch (Exception e)
		{
			System.err.println("Failed to Encrypt Data: " + e.getMessage());
		}
		
		return strOutputEncrypted;
	}
	
}
