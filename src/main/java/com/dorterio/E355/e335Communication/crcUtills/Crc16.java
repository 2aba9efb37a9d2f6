package com.dorterio.E355.e335Communication.crcUtills;

/**
 * The 16-bit algorithms the E355 link uses: MCRF4XX frames the serial channel, BUYPASS the
 * Zontalk download blocks.
 */
public class Crc16 {
    public static final AlgoParams Crc16Buypass = new AlgoParams("CRC-16/BUYPASS", 16, 0x8005, 0x0000, false, false, 0x0000, 0xFEE8);
    public static final AlgoParams Crc16Mcrf4Xx = new AlgoParams("CRC-16/MCRF4XX", 16, 0x1021, 0xFFFF, true, true, 0x0000, 0x6F91);

    public static final AlgoParams[] Params = new AlgoParams[]{Crc16Buypass, Crc16Mcrf4Xx};
}
