/*
 * Computes a CRC with a 256-entry table built once per parameter set; Calc folds each byte into
 * the register through that table, then applies the output reflection and the final xor.
 */
package com.dorterio.E355.e335Communication.crcUtills;

import java.nio.charset.StandardCharsets;

/**
 * Table-driven CRC (most significant bit first) for the given parameters, width 8 to 63 bits.
 * Reflected algorithms reverse each input byte and the result.
 */
public class CrcCalculator {

    public static final byte[] TestBytes = "123456789".getBytes(StandardCharsets.US_ASCII);

    public final AlgoParams Parameters;
    private final long mask;
    private final long[] table = new long[256];

    public CrcCalculator(AlgoParams params) {
        Parameters = params;
        // Width 16 gives 0xFFFF; every step masks to this value so that bits shifted past the
        // width drop out.
        mask = (1L << params.HashSize) - 1;
        long topBit = 1L << (params.HashSize - 1);
        for (int i = 0; i < 256; i++) {
            // Each table entry starts as the byte placed in the top eight bits of the register and
            // is then shifted eight times through the polynomial.
            long r = ((long) i) << (params.HashSize - 8);
            for (int bit = 0; bit < 8; bit++) {
                r = (r & topBit) != 0 ? (r << 1) ^ params.Poly : r << 1;
            }
            table[i] = r & mask;
        }
    }

    public long Calc(byte[] data, int offset, int length) {
        long crc = Parameters.Init & mask;
        for (int i = offset; i < offset + length; i++) {
            long b = data[i] & 0xFF;
            if (Parameters.RefIn) {
                b = CrcHelper.ReverseBits(b, 8);
            }
            // Example: CRC-16/MCRF4XX over TestBytes gives its Check value 0x6F91.
            crc = (table[(int) (((crc >>> (Parameters.HashSize - 8)) ^ b) & 0xFF)] ^ (crc << 8)) & mask;
        }
        if (Parameters.RefOut) {
            crc = CrcHelper.ReverseBits(crc, Parameters.HashSize);
        }
        return (crc ^ Parameters.XorOut) & mask;
    }
}
