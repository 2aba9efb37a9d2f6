package com.dorterio.E355.e335Communication.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.constants.CardEntryStatus;
import com.dorterio.E355.e335Communication.constants.CommandName;
import com.dorterio.E355.e335Communication.factory.CommandFactory;

import org.junit.Before;
import org.junit.Test;

public class E355CommandsTest {

    @Before
    public void clearCard() {
        TransactionDetails.clearInstance();
    }

    /** STX "D16" table records ETX LRC, framed with port '2', the ASCII length and the CRC. */
    @Test
    public void requestFrame() {
        assertEquals("FF5A643230303042024431363031303134037454F5",
                CommandFactory.getCommand(CommandName.D16).getCommand("01", "014"));
    }

    /** D14 sends the random-selection threshold and the floor limit as four bytes, low byte first. */
    @Test
    public void mvtLimits() {
        String frame = CommandFactory.getCommand(CommandName.D14).getCommand("00", "-1", "-1", "1", "00", "500", "1000", "00",
                "0", "0", "1", "DC4000A800", "0010000000", "DC4004F800", "9F3704", "9F3704", "-1", "0", "0", "0840", "0840",
                "E0F8C8", "F000F0F001", "22", "5411", "R", "12345678", "9999999999", "412700", "FF", "1", "060", "0", "8", "0",
                "0", "0", "1", "0", "0", "0", "1", "", "", "", "2", "0", "0");
        // STX "D14" and the two-byte length, then the record number, the two references and two flags.
        int limits = frame.indexOf("02443134") + 12 + 28;
        assertEquals("F4010000E8030000", frame.substring(limits, limits + 16));
    }

    /** C31 "21": the swiped tracks give the card token, the expiry as MMYY and the track source. */
    @Test
    public void swipeReply() {
        Command c30 = CommandFactory.getCommand(CommandName.C30);
        c30.getCommand("10.00", "0");
        c30.setResponse("FF5A643230303441024333313231531C2542343131313131313131313131313131315E444F452F4A4F484E5E32353132"
                + "3130313F1C3B343131313131313131313131313131313D323531323130313F1C030D7D5F");
        c30.parseResponse();

        assertEquals(CardEntryStatus.SWIPE, Command.getCardEntryStatus());
        assertEquals(CardEntryStatus.SWIPE, TransactionDetails.getInstance().getCardEntryStatus());
        assertEquals("4111111111111111", TransactionDetails.getInstance().getCardToken());
        assertEquals("1225", TransactionDetails.getInstance().getExpiryDate());
        assertEquals(4, TransactionDetails.getInstance().getEntryDataSource());
    }

    /** C33 "00": the card's TLV goes into the tags, and the PIN block is split from its KSN. */
    @Test
    public void emvReply() {
        Command c32 = CommandFactory.getCommand(CommandName.C32);
        c32.getCommand();
        c32.setResponse("FF5A6432303035310243333330304F07A00000000310105A0841111111111111115F2403251231950500000800009F3403"
                + "1F03029FA0051F46464646393837363030303030311C3132333441424344353637384546393003C73101");
        c32.parseResponse();

        assertEquals("00", Command.getCmdResponseCode());
        assertEquals("4111111111111111", TransactionDetails.getInstance().getEmvTagInfo().get("5A"));
        assertEquals("1F0302", TransactionDetails.getInstance().getEmvTagInfo().get("9F34"));
        assertEquals("1234ABCD5678EF90", TransactionDetails.getInstance().getPinBlock());
        assertEquals("FFFF9876000001", TransactionDetails.getInstance().getKsnBlock());
        assertTrue(TransactionDetails.getInstance().isPINBypass());
    }

    /** The DCC foreign amount (4.111) is given its minor units, also when under one major unit. */
    @Test
    public void dccForeignAmount() {
        assertEquals("123.45 0.45", Utils.addMinorUnit("12345", "2") + " " + Utils.addMinorUnit("45", "2"));
    }
}
