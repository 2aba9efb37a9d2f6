/*
 * Holds an order number and an alert type as plain strings, set through the constructor or setters
 * with no checks, so either may be null.
 */
package com.taldedex.kiosk.services;

public class NotificationModel {
    String orderNumber;
    String alertType;

    public NotificationModel(String orderNumber, String alertType){
        this.orderNumber=orderNumber;
        this.alertType=alertType;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }
}
