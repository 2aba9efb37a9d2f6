package com.dorterio.adk.security.response.parser;

import com.dorterio.aesdk.adapter.bo.ResponseBO;

import org.json.JSONObject;

/**
 * Decrypts the payload taken from an already parsed JSON response.
 */
public abstract class SecurityResponseParser extends ResponseBO {

	/**
	 * @apiNote method for payload decryption.
	 * @param response
	 * @return DecryptedPayload string
	 */
	public abstract String payloadDecrypter(JSONObject response);

}
