/*
 * Builds a coupon lookup for one customer. Here the customer id travels as a String, unlike the
 * long used by the loyalty request.
 */
package com.taldedex.kiosk.model;

/**
 * GetUserCoupons request for one customer.
 */
public class GetCouponsReqModel {

    String tId;
    Data data;

    public GetCouponsReqModel(String tId, Data data) {
        this.tId = tId;
        this.data = data;
    }

    public static class Data {

        String custId;

        public Data(String custId) {
            this.custId = custId;
        }
    }
}
