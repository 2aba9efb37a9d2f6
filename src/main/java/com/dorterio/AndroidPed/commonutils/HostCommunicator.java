package com.dorterio.AndroidPed.commonutils;

/**
 * One static flag for the whole process; every caller reads and writes the same value.
 */
public class HostCommunicator {

	// Tells whether request has been sent to host.
	private static boolean isReqSentToHost;

	public static boolean isReqSentToHost() {
		return isReqSentToHost;
	}

	public static void setReqSentToHost(boolean isReqSentToHost) {
		HostCommunicator.isReqSentToHost = isReqSentToHost;
	}

}
