package com.dorterio.aesdk.managers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * State of the serial auto push (OS / APSP / CTLS installation) of an Ingenico PED.
 */
public final class AutoPushUtility {

	public static boolean isRegistered = false;
	public static boolean isAPSPInstalled = false;
	public static boolean isCTLSInstalled = false;
	public static boolean isAutotInstallation = false;
	public static boolean isIngenico = false;
	public static boolean rebootHandler = false;

	private AutoPushUtility() {
	}

	/**
	 * Splits the file content into chunks of chunkSize bytes.
	 */
	public static List<byte[]> getChunkList(byte[] content, int chunkSize) {
		List<byte[]> chunks = new ArrayList<>();
		for (int start = 0; start < content.length; start += chunkSize) {
			chunks.add(Arrays.copyOfRange(content, start, Math.min(content.length, start + chunkSize)));
		}
		return chunks;
	}
}
