package com.dorterio.aesdk.managers;

/**
 * Serial link of a CCT, kept per POS in FormFactorBO next to its manager.
 */
public class CCTSerialManager {
}
