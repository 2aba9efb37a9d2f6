package com.dorterio.aesdk.aes;

/**
 * The AES, CRC-16 and padding tables of the aesdk and AndroidPed aes packages: the same tables as
 * the E355 aes package's AesConstants, whose static fields this class inherits.
 */
public final class AesConstants extends com.dorterio.E355.aesdkE355.aes.AesConstants {

    private AesConstants() {
    }
}
