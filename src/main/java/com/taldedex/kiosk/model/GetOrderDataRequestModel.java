/*
 * Builds the order lookup, with tId outside and the order id, as text, inside Data; both are set
 * only by the constructors.
 */
package com.taldedex.kiosk.model;

/**
 * iGetKIOSKOrderInfo request for one placed order.
 */
public class GetOrderDataRequestModel {

    String tId;
    Data data;

    public GetOrderDataRequestModel(String tId, Data data) {
        this.tId = tId;
        this.data = data;
    }

    public static class Data {

        String orderId;

        public Data(String orderId) {
            this.orderId = orderId;
        }
    }
}
