/*
 * Holds a single OrderSequence string with a getter and setter and only the default constructor.
 */
package com.taldedex.kiosk.model;

public class OrderDataResModel {

    String OrderSequence;

    public String getOrderSequence() {
        return OrderSequence;
    }

    public void setOrderSequence(String orderSequence) {
        OrderSequence = orderSequence;
    }
}
