/*
 * Shared protocol constants: screen and prompt timeouts, and the framing and control characters.
 * Each control character comes in two forms: the raw char (prefix m) and its two-digit upper-case
 * hex text (prefix s). The text form is for building or comparing hex-encoded messages, and the
 * raw form for character data. The two forms of each pair must be changed together.
 */
package com.dorterio.E355.e335Communication.constants;

public final class CmdConstant {


    public static final Integer swipScrnTimeout = 180;
    /**
     * Defined as the swipe timeout, so changing swipScrnTimeout also changes this one (both 180).
     */
    public static final Integer manualScrnTimeout = swipScrnTimeout;
    public static final Integer promptScrnTimeout = 60;
    public static final Integer pinEntryScrnTimeout = 30;
    /**
     * Follows pinEntryScrnTimeout, so both are 30 unless that value changes.
     */
    public static final Integer accountBalanceDisplayTimeout = pinEntryScrnTimeout;
    /**
     * Unlike the Integer timeouts above, this is a zero-padded five-character string, and its
     * length must stay five.
     */
    public static final String diplayAlertTimeout = "00060";


    public static final char mconstSTX = 0x02;
    public static final String sconstSTX = "02";

    public static final char mconstETX = 0x03;
    public static final String sconstETX = "03";

    public static final char mconstRS = 0x1E;
    public static final String sconstRS = "1E";

    public static final char mconstNUL = 0x00;
    public static final String sconstNUL = "00";

    public static final char mconstUS = 0x1F;
    public static final String sconstUS = "1F";

    public static final char mconstEOT = 0x04;
    public static final String sconstEOT = "04";

    public static final char mconstENQ = 0x05;
    public static final String sconstENQ = "05";

    public static final char mconstACK = 0x06;
    public static final String sconstACK = "06";

    public static final char mconstFS = 0x1C;
    public static final String sconstFS = "1C";

    /**
     * Same value as FS (0x1C, written here as 0x1c), kept as a separate name.
     */
    public static final String sconstReplace = "1C";
    public static final char mconstReplace = 0x1c;

    public static final char mconstGS = 0x1D;
    public static final String sconstGS = "1D";

    public static final char mconstSO = 0x0E;
    public static final String sconstSO = "0E";



    public static final char mconstSI = 0x0F;
    public static final String sconstSI = "0F";


    public static final String cvvExpTimeout = "60";


    /**
     * Not final, unlike the others, so any code can reassign it at runtime and all readers share
     * the new value.
     */
    public static String CTLS = "00";
}
