/*
 * Reads the SDK's card BIN reply through one wrapper field. Callers call getGetCardBINResponse()
 * first and then read the response code, the card token and the sub-card type, all of which are
 * text.
 */
package com.taldedex.kiosk.model;

/**
 * The SDK's reply to a GetCardBIN request, as {"GetCardBINResponse":{...}}.
 */
public class GetCardBINResponseModel {

    GetCardBINResponse GetCardBINResponse;

    public GetCardBINResponse getGetCardBINResponse() {
        return GetCardBINResponse;
    }

    public static class GetCardBINResponse {

        String ResponseCode;
        String CardToken;
        String SubCardType;

        public String getResponseCode() {
            return ResponseCode;
        }

        public String getCardToken() {
            return CardToken;
        }

        public String getSubCardType() {
            return SubCardType;
        }
    }
}
