package com.dorterio.E355.e335Communication.binInfo;

/**
 * The BIN range tables of DorterioBIN.sqlite; each has the columns low, high and cardtype.
 */
public enum TableName {

    DebitCard("TblDebitCard"),
    GiftCard("TblGiftCard"),
    PLCCCard("TblPLCCCard"),
    DccCard("TblDccCard"),
    EBTCard("TblEBTCard");

    private String name;

    TableName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
