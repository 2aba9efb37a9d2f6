package com.dorterio.aesdk.commonutils;

/**
 * Hex dump of the bytes written to the PED, for the installation logs.
 */
public final class HexUtil {

	private HexUtil() {
	}

	public static String bytesToHexadecimal(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X ", b));
		}
		return sb.toString().trim();
	}
}
