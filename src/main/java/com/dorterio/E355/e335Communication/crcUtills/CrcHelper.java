package com.dorterio.E355.e335Communication.crcUtills;

public class CrcHelper {
    /// <summary>
    /// 	Reverse the bits in a value.
    /// 	Returns the bits-reversed value.
    /// </summary>
    /// <param name="bits">
    ///        Amount of bits to reverse. </param>
    static long ReverseBits(long value, int bits) {
        // Only the low `bits` bits are used, in mirrored order. With bits 4, 0b0011 becomes
        // 0b1100, and higher input bits are dropped.
        long retval = 0;
        for (int i = bits - 1; i >= 0; i--) {
            retval |= (value & 0x01) << i;
            value >>= 1;
        }
        return retval;
    }

}
