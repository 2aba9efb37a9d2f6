/*
 * Gives each card type a two-digit code string. EBTCard ("03") is declared after WalletCard
 * ("04"), so the enum's ordinal order does not match the order of its codes.
 */
package com.dorterio.E355.e335Communication.constants;

public enum Card {
    PaymentCard("00"), GiftCard("01"), PlcCard("02"), WalletCard("04"), EBTCard("03");
    private String code;

    Card(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
