/*
 * Holds the single control character FS, code 0x1c, as a shared char constant.
 */
package com.dorterio.aesdk.commonutils;

public class HexCode {

	
	public static final char FS   = 0x1c;
	
}
