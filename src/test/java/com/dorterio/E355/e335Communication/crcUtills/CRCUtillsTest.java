package com.dorterio.E355.e335Communication.crcUtills;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CRCUtillsTest {

    /**
     * The link's fixed frames carry their CRC: the ACK written after each reply, the NAK and the
     * Zontalk block ACK the download waits for.
     */
    @Test
    public void frameCrcMatchesTheFixedFrames() {
        CRCUtills crc = CRCUtills.getInstance();
        assertEquals("3AC7", crc.ComputeCrc("FF5A643230303031" + "06", Crc16.Crc16Mcrf4Xx));
        assertEquals("0027", crc.ComputeCrc("FF5A643430303031" + "15", Crc16.Crc16Mcrf4Xx));
        assertEquals("223D", crc.ComputeCrc("FF5A643430303031" + "06", Crc16.Crc16Mcrf4Xx));
    }

    /** A payload whose CRC equals the algorithm's check value still gets its CRC. */
    @Test
    public void frameCrcEqualToTheCheckValue() {
        // the standard check data "123456789"
        assertEquals("6F91", CRCUtills.getInstance().ComputeCrc("313233343536373839", Crc16.Crc16Mcrf4Xx));
    }

    @Test
    public void downloadBlockCrcIsUnreflected() {
        // a Zontalk data block: 'W', length 3, offset 0, "ABC"
        assertEquals("9CFC", CRCUtills.getInstance().ComputeCrc("57000300000000414243", Crc16.Crc16Buypass));
    }
}
