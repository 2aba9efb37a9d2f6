/*
 * Carries the result of placing an order: an OrderId, an OrderNumber and a list of ErrorInfo
 * entries, each wrapping one Text message. It has only the default constructor, so all three
 * fields are null until their setters run.
 */
package com.taldedex.kiosk.model;

import java.util.ArrayList;

public class PlaceOrderResponseModel {

     String OrderId;
     String OrderNumber;
     ArrayList<ErrorInfo> ErrorInfo;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String POS_OrderNumber) {
        this.OrderId = POS_OrderNumber;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller alter this
     * response. The result is null if the list was never set.
     */
    public ArrayList<ErrorInfo> getErrorInfo() {
        return ErrorInfo;
    }

    public void setErrorInfo(ArrayList<ErrorInfo> errorInfo) {
        ErrorInfo = errorInfo;
    }

    public static class ErrorInfo{

        public ErrorInfo(String text) {
            Text = text;
        }

        String Text;

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }
    }
}
