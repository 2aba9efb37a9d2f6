package com.dorterio.AndroidPed.aes;

import com.dorterio.aesdk.aes.AesConstants;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class AesCrc16 {
		
	/**
	 * Method for generate CRC
	 * @param input
	 * 			input string for generate CRC
	 * @return
	 * 			string with generated CRC
	 * 			It will return empty string in case of failure
	 */
	public static String getCRC(String input) {
		
		String outputString = "";
		
		try
		{
			char[] chars = input.toCharArray();
	
			int crchi = 0xff;
			int crclo = 0xff;
			
	        for(char b : chars) {
	        	int index = (crchi ^ b) & 0xff;
	        	crchi = crclo ^ AesConstants.DORTERIO_CRC_HIGH[index];
	        	crclo = AesConstants.DORTERIO_CRC_LOW[index];
	        } 	
	        
	    	outputString = String.format("%02x", crclo).toUpperCase()
	    			+ String.format("%02x", crchi).toUpperCase();
			
		}
		catch (Exception e) {
			System.err.println("Exception in getCRC: " + e.getMessage());
		}
		return outputString;
	} 
	
	/**
	 * Method use for encryption and decryption is unable to handle special characters like,(“) which are needed to be first converted to 
	 * charset windows-1252 before it get to encrypted data. 
	 * @param input
	 * 			data to be encoded/decoded
	 * @return
	 * 			updated data.
	 */	
	public static String verifyUnicodeCharacters(String input) {
		
	    Map<String, String> charList = new HashMap<String, String>();
	    String result = input;
	    try
		{
		    for (char c: input.toCharArray())
		    {
				if((c ^ 0xff) > 256)
				{
					// create an entry for the character if the charset of the Unicode character needs to be converted to windows-1252
					String strC = Character.toString(c);
					
					String windowCharset = new String(strC.getBytes("windows-1252"), "ISO-8859-1");
					charList.put(strC, windowCharset);
				}
		    }
		    
		    for(Map.Entry<String, String> entry : charList.entrySet())
		    {
				result = result.replace(entry.getKey(), entry.getValue());
		    }
		}
		catch (UnsupportedEncodingException ex) {
			System.err.println("UnsupportedEncodingException in verifyUnicodeCharacters: " + ex.getMessage());
		}
	    catch (Exception e) {
	    	System.err.println("Exception in verifyUnicodeCharacters: " + e.getMessage());
		}
	    
		return result;
	}	

}
