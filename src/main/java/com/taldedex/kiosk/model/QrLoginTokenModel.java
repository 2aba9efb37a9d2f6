/*
 * Holds a single tId string, read and written through its getter and setter.
 */
package com.taldedex.kiosk.model;

public class QrLoginTokenModel {

    String tId;

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }
}
