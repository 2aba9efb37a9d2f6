package com.dorterio.adk.security.builder;

import com.dorterio.aesdk.enterprise.adapter.bo.RequestBO;

/**
 * Subclasses supply the payload cipher. Encryption takes a keyIndex; decryption does not.
 */
public abstract class SecurityBuilder extends RequestBO{

	/**
	 * @apiNote method for payload encryption.
	 * @param payloadKey
	 * @param payload
	 * @param keyIndex
	 * @return EncryptedPayload string
	 */
	public abstract String payloadEncrypter(String payloadKey, String payload,int keyIndex);

	/**
	 * @apiNote method for payload decryption.
	 * @param payloadKey
	 * @param payload
	 * @return DecryptedPayload string
	 */
	public abstract String payloadDecrypter(String payloadKey, String payload);

	
}
