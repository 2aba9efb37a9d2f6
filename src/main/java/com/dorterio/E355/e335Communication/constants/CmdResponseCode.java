/*
 * Gives names to the status and key codes that come back in device responses. These are plain
 * strings, and several names share one value: "00" is used for the OK key, Success,
 * Successful_data_follows and NOE, and "01" and "02" are each used four times. The meaning of a
 * code therefore depends on which command's response is being read. For the same reason, a switch
 * cannot list two of these names that share a value as separate cases, because duplicate case
 * labels do not compile.
 */
package com.dorterio.E355.e335Communication.constants;

public class CmdResponseCode {

    public static final String PinByPassAllow = "Y";
    public static final String PinByPassNotAllow = "N";
    public static final String OK_key_pressed = "00";
    public static final String Function_Key_1 = "10";
    public static final String Function_Key_2 = "11";
    public static final String Function_Key_3 = "12";
    public static final String Function_Key_4 = "13";
    /**
     * Same value as OK_key_pressed and Successful_data_follows, so a comparison against any of
     * these matches all of them.
     */
    public static final String Success = "00";
    public static final String Unsuccessful_error = "01";
    public static final String Unsuccessful_no_data = "01";
    public static final String Response_has_more_packs = "03";
    public static final String No_extended_codes_are_included_in = "02";
    public static final String Successful_data_follows = "00";
    /**
     * Shares "03" with Response_has_more_packs and Reserved_03_E06. Check which command's response
     * is being parsed before choosing a constant.
     */
    public static final String CANCEL_key_pressed = "03";
    public static final String CORR_key_pressed = "04";
    public static final String Timed_out = "06";
    public static final String Timed_out_For_Entry = "02";
    public static final String Timer_error = "07";

    public static final String CANCEL_Tries_Exceeded = "92";

    public static final String PKI = "02";
    public static final String VSD = "05";

    public static final String Reserved_03_E06 = "03";
    public static final String Reserved_04_E06 = "04";
    public static final String Reserved_01_E06 = "01";
    /**
     * The I05 presence flags are a single character, not two, so they must be compared against a
     * one-character field.
     */
    public static final String I05_Card_Present = "1";
    public static final String I05_Card_Not_Present = "0";
    public static final String Operation_cancelled = "08";
    public static final String Chip_reader_failure = "10";
    public static final String Communication_error = "09";
    public static final String Card_was_swiped = "21";
    public static final String Card_removed = "23";
    public static final String Chip_error = "22";
    public static final String Card_blocked = "24";
    public static final String Card_not_supported = "25";
    public static final String Card_swiped_during_fallback_mode = "26";
    /**
     * Shares "92" with CANCEL_Tries_Exceeded.
     */
    public static final String Bad_swipe = "92";
    public static final String Invalid_data_format = "02";
    public static final String Invalid_configuration = "05";
    public static final String Invalid_command_code = "01";
    public static final String Previous_step_missing = "04";

    public static final String Vx700_external_reader_not_available = "90";
    public static final String PinKeyError = "79";
    public static final String Issuer_authentication_failed_or_the = "91";
    public static final String Candidate_list_empty = "42";
    public static final String NOE = "00";

}
