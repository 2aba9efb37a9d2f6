package com.dorterio.E355.e335Communication.binInfo;

/**
 * One BIN range row (low, high, card type) of a table in the BIN database.
 */
public class BinBo {
    private String Low;
    private String High;
    private String CardType;

    public BinBo(String low, String high, String cardType) {
        Low = low;
        High = high;
        CardType = cardType;
    }

    public String getLow() {
        return Low;
    }

    public String getHigh() {
        return High;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    @Override
    public String toString() {
        return "BinBo{Low='" + Low + "', High='" + High + "', CardType='" + CardType + "'}";
    }
}
