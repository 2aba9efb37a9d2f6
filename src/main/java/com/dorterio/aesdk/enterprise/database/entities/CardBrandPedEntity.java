/*
 * Holds one card-brand row as plain accessors over six strings: an id starting at "01", a low and
 * high bin, a card type, and minimum and maximum pan lengths.
 */
package com.dorterio.aesdk.enterprise.database.entities;

public class CardBrandPedEntity {

    private String id = "01";
    /**
     * Bin bounds and pan lengths are strings, so any numeric comparison needs the caller to parse
     * them. Nothing here checks that lowBin is not above highBin or that minPanLength is not above
     * maxPanLength.
     */
    private String lowBin = "";
    private String highBin = "";
    private String cardType = "";
    private String minPanLength = "";
    private String maxPanLength = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLowBin() {
        return lowBin;
    }

    public void setLowBin(String lowBin) {
        this.lowBin = lowBin;
    }

    public String getHighBin() {
        return highBin;
    }

    public void setHighBin(String highBin) {
        this.highBin = highBin;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getMinPanLength() {
        return minPanLength;
    }

    public void setMinPanLength(String minPanLength) {
        this.minPanLength = minPanLength;
    }

    public String getMaxPanLength() {
        return maxPanLength;
    }

    public void setMaxPanLength(String maxPanLength) {
        this.maxPanLength = maxPanLength;
    }
}
