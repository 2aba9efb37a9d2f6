/*
 * Converts between hex text and bytes, and pads messages toward 16-character blocks using padding
 * entries from AesConstants.
 */
package com.dorterio.AndroidPed.aes;

import com.dorterio.aesdk.aes.AesConstants;

public class AesUtil {

	private static byte[] hex2byte(byte[] hex, int off, int byteLen) {
		byte[] b = new byte[byteLen];
		// Even positions fill the high nibble and odd positions the low one, so "1f" becomes 0x1f.
		for (int i = 0; i < byteLen * 2; i++) {
			int shift = i % 2 == 1 ? 0 : 4;
			b[i >> 1] |= Character.digit((char) hex[off + i], 16) << shift;
		}
		return b;
	}

	public static byte[] hex2byte(String hex) {
		// Odd-length text gets a leading zero, so "abc" is read as "0abc".
		if (hex.length() % 2 == 0)
			return hex2byte(hex.getBytes(), 0, hex.length() >> 1);
		else
			return hex2byte("0" + hex);
	}

	public static String byte2hex(byte[] b) {
		return byte2hex(b, 0, b.length);
	}

	private static String byte2hex(byte[] b, int off, int byteLen) {
		// An empty array fails this check even when the length is zero, so byte2hex of an empty
		// array throws.
		if (b.length <= off || b.length < off + byteLen)
			throw new IllegalArgumentException();

		StringBuilder sb = new StringBuilder(byteLen * 2);
		byte2hexAppend(b, off, byteLen, sb);
		return sb.toString();
	}

	private static void byte2hexAppend(byte[] b, int off, int byteLen,
			StringBuilder sb) {
		if (b.length <= off || b.length < off + byteLen)
			throw new IllegalArgumentException();
		sb.ensureCapacity(sb.length() + byteLen * 2);
		for (int i = off; i < off + byteLen; i++) {
			sb.append(Character.forDigit(((b[i]) >>> 4) & 0xf, 16));
			sb.append(Character.forDigit((b[i]) & 0xf, 16));
		}
	}
	
	public static String addDevicePadding(String strMsg)
	{
		int iMsgLen = strMsg.length();
	
		int iLength = iMsgLen % 16;
	
		// A length that is already a multiple of 16 comes back unchanged; length 20 leaves
		// remainder 4, picks list entry 11 and appends it 12 times.
		if( iLength != 0 ) 
		{
			String strReqDat = new String(hex2byte(AesConstants.DEVICE_PADDING_HEX_LIST.get(15 - iLength)));
			
			for(int index=0; index < 16-iLength; index++ )
			{
				strMsg += strReqDat;
			}
		}
		return strMsg;
	}	

}
