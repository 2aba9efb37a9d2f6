/*
 * Pairs each card-entry outcome with a value string, most of them four hex-style digits. MANUAL
 * instead holds plain text, so a lookup by numeric value can never return it.
 */
package com.dorterio.E355.e335Communication.constants;

public enum CardEntryStatus  {


    /*
    * 3231 SWIPE
3030 EMV
3038 CANCELLED
3232 CHIPERROR
3233 CARD REMOVED
9999 INVALID
*/
    SWIPE("3231"),
    EMV("3030"),
    CTLSEMV("0001"),
    MANUAL("Not Set yet"),
    CANCELLED("3038"),
    CHIPERROR("3232"),
    CARD_REMOVED("3233"),
    INVALID("9999"),
    NONE("0000");

    CardEntryStatus(String value){
        this.value = value;
    }
    private String value;

    public String getValue() {
        return value;
    }
}
