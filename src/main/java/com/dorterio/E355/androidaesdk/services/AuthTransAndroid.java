/*
 * Runs an authorization transaction. The request given to service() is kept, enriched with card
 * data from the shared TransactionDetails instance unless the POS transaction type is "40", and
 * passed to AesdkHandler.authTransaction, whose result becomes the response. getResponse() then
 * either clears the saved IVR transaction request or saves this request with the response codes
 * added. parseRequest and processRequest must run before getResponse, because all three share the
 * posRequest and response fields.
 */
package com.dorterio.E355.androidaesdk.services;

import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.AesdkHandler;
import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthTransAndroid extends APIService {

    private final Logger LOG = LogManager.getLogger("ServiceAuthTransaction");
    private final String logKey = "";

    /**
     * Set by processRequest from the SDK call or by buildResponse; stays null when no request was
     * given or the request could not be built.
     */
    private Object response = null;
    /**
     * The caller's own request object; buildNewAuthTransactionRequestJson and getResponse both
     * write into it, so the caller sees those changes.
     */
    private JSONObject posRequest = null;



    @Override
    public Object getResponse()
    {
        try {
            String processorResponseCode = "";
            String responseCode = "";
            String responseText = "";
            String transactionResponseText = "";


            JSONObject responseData = (JSONObject) response;
            // Throws when the request has no TransRequest object or posRequest is null; the catch
            // below logs it and the response is still returned.
            String SubTransType = posRequest.getJSONObject("TransRequest").optString("SubTransType", "");
            String transactionType = posRequest.getJSONObject("TransRequest").optString("TransactionType", "");
            JSONObject transResponse = responseData != null ? responseData.optJSONObject("TransResponse") : null;
            if (transResponse != null) {
                JSONObject transDetailsData = transResponse.optJSONObject("TransDetailsData");

                if (transDetailsData != null && transDetailsData.optJSONObject("TransDetailData") != null) {
                    JSONObject transDetailData = transDetailsData.optJSONObject("TransDetailData");
                    processorResponseCode = transDetailData.optString("ProcessorResponseCode", "");
                    responseCode = transDetailData.optString("ResponseCode", "");
                    responseText = transDetailData.optString("ResponseText", "");
                    transactionResponseText = transDetailData.optString("TransactionResponseText", "");

                }
            }

            // Example: ResponseCode "00000" clears the stored request whatever the types are;
            // ResponseCode "05" with SubTransType "20" and TransactionType "124" saves it instead.
            if((SubTransType.equalsIgnoreCase("20") && transactionType.equalsIgnoreCase("123")) || (responseCode.equalsIgnoreCase("00000")))
            {
                SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).removeTransReqIVR();
            }
            else {
                posRequest.put("ProcessorResponseCode", processorResponseCode);
                posRequest.put("ResponseCode", responseCode);
                posRequest.put("ResponseText", responseText);
                posRequest.put("TransactionResponseText", transactionResponseText);
                // This second put replaces the ResponseText written above, so the saved request
                // carries TransactionResponseText under both keys.
                posRequest.put("ResponseText", transactionResponseText);
                SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).saveTransReqIVR(posRequest.toString());
            }
        } catch (Exception ae) {
            LOG.error( " Exception to store last transaction request :: " + ae.getMessage());
        }

        return response;
    }


    @Override
    protected void parseRequest(JSONObject request)
    {
        posRequest = request;
    }

    @Override
    protected void processRequest()
    {
        if(posRequest != null) {
            JSONObject JSONStrDeviceReq =  null;
            // For type "40" the request is sent exactly as received, without the card fields from
            // TransactionDetails.
            if(!TransactionDetails.getInstance().getPOSTransType().equalsIgnoreCase("40")) {
                JSONStrDeviceReq = buildNewAuthTransactionRequestJson();
            }
            else {
                JSONStrDeviceReq = posRequest;
            }

            // Null here means the build step failed and logged, and response then keeps its
            // previous value.
            if(JSONStrDeviceReq != null) {
                response = new AesdkHandler().authTransaction(JSONStrDeviceReq);
            }
        }
    }

    /**
     * Copies card and entry data from the TransactionDetails singleton into the TransRequest
     * object. Because getJSONObject returns the nested object itself, the puts change posRequest
     * in place and that same object is returned; any exception gives null.
     */
    private JSONObject buildNewAuthTransactionRequestJson()
    {
        try {
            JSONObject jsonObject = posRequest.getJSONObject("TransRequest");

            jsonObject.put("P2PEFlag", TransactionDetails.getInstance().getP2PEFlag());
            jsonObject.put("EntrySource",TransactionDetails.getInstance().getCardEntryMode());
            jsonObject.put("CardholderIdCode", TransactionDetails.getInstance().getCardholderIdCode());
            jsonObject.put("P2PEFailCode", "00");
            jsonObject.put("CardPresentFlag", TransactionDetails.getInstance().getCardPresentFlag());
            jsonObject.put("PaymentMode", TransactionDetails.getInstance().getPaymentMode());
            jsonObject.put("EntryDataSource", ""+ TransactionDetails.getInstance().getEntryDataSource());
            jsonObject.put("CardToken", TransactionDetails.getInstance().getTrackData());
            jsonObject.put("EMVData", TransactionDetails.getInstance().getEmvData());
            jsonObject.put("CardExpiryDate", TransactionDetails.getInstance().getExpiryDate());
            jsonObject.put("KSNBlock", TransactionDetails.getInstance().getKsnBlock());
            jsonObject.put("PINBlock", TransactionDetails.getInstance().getPinBlock());
            jsonObject.put("CardType", TransactionDetails.getInstance().getCardType());
            jsonObject.put("EBTType", TransactionDetails.getInstance().getEBTType());





            posRequest.put("TransRequest", jsonObject);
            return posRequest;
        }catch (Exception e)
        {
            LOG.error(" Exception :: " + e.getMessage());
            return null;
        }
    }


    /**
     * Puts the code and text into a fresh object and makes that object the response, replacing any
     * earlier one; a JSONException is only logged.
     */
    @Override
    protected void buildResponse( String responseCode, String responseText )
    {
        JSONObject responseJson= new JSONObject();

        JSONObject transResponse= new JSONObject();
        try {
            responseJson.put("ResponseCode", responseCode);
            responseJson.put("ResponseText", responseText);
            transResponse.put("TransResponse", responseJson);

        }catch (JSONException je)
        {
            LOG.error( " Exception :: " + je.getMessage());
        }
        response = responseJson;
    }

}
