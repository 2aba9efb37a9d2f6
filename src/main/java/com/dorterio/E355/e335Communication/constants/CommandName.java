/*
 * Gives each command that can be sent a readable description, built from its code and purpose, for
 * messages and logs. The description text is not unique: ACK and ZontalkACK both return "ACK".
 * Some descriptions also end with a trailing space. Any code that needs to tell commands apart
 * should compare the enum constants themselves or name(), not getCmdDescription.
 */
package com.dorterio.E355.e335Communication.constants;

public enum CommandName {

    S00FallBackOn("S00FallBackOn - Cancel Command"),
    S00FallbackOff("S00FallBackOn - Fallback Command"),
    OpenXPI("Open-XPI"),
    CloseXPI("Close-XPI"),
    OpenControl("Open-Control"),
    CloseControl("Close-Control"),
    ZontalkOpen("Open-Zontalk"),
    ZontalkENQ("ENQ-Zontalk"),
    ZontalkFileHeader("File-Header-Zontalk"),
    ZontalkFileEnd("File-End-Zontalk"),
    ZontalkSendParamData("Param-Data-Zontalk"),
    ZontalkSendFileData("File-Data-Zontalk"),
    XPI01CMD("XPI 01 CMD"),
    ACK("ACK"),
    /**
     * Has the same description as ACK, so the two cannot be told apart from their text.
     */
    ZontalkACK("ACK"),
    C30("C30 - Enable EMV Entry"),
    Test11("11- PIN Pad Connection Test"),
    C32("C32 - EMV Transaction Request"),
    C34("C34 - Complete Online EMV Transaction"),
    C36("C36 - Get EMV Tags Information"),
    E06("E06 - Get Encrypted Data"),
    I02("I02 - Card Remove Request"),
    S01("S01 - Query and Initialize Idle Prompt"),
    S11("S11 - Display Message and Wait for Key"),
    S12CVV("S12 - CVV Prompt Entry"),
    S12EXP("S12 - EXP Prompt Entry"),
    S13("S13 - Display Menu"),
    S17("S17 - Display Alert Please Wait"),
    S16("S16 - Obtain Card Data (Manual Entry or Swipe)"),
    S95("S95 - Request Serial Number Block"),
    I05("I05 - Card Present Request"),
    S07("S07 - Store Timer Values"),
    D01("D01 - Set Pin Bypass Support"),
    D11("D11 - Create CAPK File "),
    D12("D12 - Clear CAPK Files "),
    D13("D13 - Update AID in EST (EMV Card Scheme Table)"),
    D14("D14 - Update MVT (EMV Configuration Table)"),
    D15("D15 - Update EST (EMV Card Scheme Table)"),
    D16("D16 - Create EMV Tables "),
    D17("D17 - Update EEST (Extended EMV Card Scheme Table)"),
    D18("D18 - Initialize Contactless Reader and EMV Kernel "),
    D19("D19 - Update EMVT (Extended EMV Configuration Table)"),
    D21("D21 - Update MCAT (MasterCard Contactless AID Table)"),
    D22("D22 - Update MCCT (MasterCard Contactless Configuration Table)"),
    D23("D23 - Update MCRT (MasterCard Contactless Refund Table)"),
    D25("D25 - Optional Flags"),
    D30("D30 - CTLS Enable Prompt Message Changes"),
    Z62("Z62 - Accept , Encrypt Pin"),
    G08("G08 - Percent Battery Remaining")

    ;

    /**
     * Stores the description exactly as written, trailing spaces included.
     */
    CommandName(String cmdDescription){
        this.cmdDescription = cmdDescription;
    }
    private String cmdDescription;

    public String getCmdDescription() {
        return cmdDescription;
    }
}
