package com.dorterio.E355.androidaesdk.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.androidaesdk.bo.TransRequestBo;
import com.dorterio.E355.androidaesdk.constants.RequestType;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.service.E355BluetoothService;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.PEDType;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.mobydevice.MobyConnection;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidHandler {

    private static final Logger LOG = LogManager.getLogger(AndroidHandler.class.getSimpleName());

    private final Context context;
    private final PEDType pedType;
    /**
     * This holds BT_Null until MyReceiver gets its first broadcast. After that it is overwritten
     * by every service-down or device-connected event.
     */
    private ResponseCodes status = ResponseCodes.BT_Null;

    private JSONObject buildGetCardBINResponse(JSONObject gcbResponse) throws JSONException {
        // logMasking gets a copy, so gcbResponse itself is not handed to it before its fields are
        // read below.
        LOG.info("buildGetCardBINResponse :: " + EcommConfiguration.logMasking(new JSONObject(gcbResponse.toString())));
        JSONObject response = new JSONObject();
        // getString throws JSONException if any of these keys is missing. That includes "72.6" and
        // "72.2" read further down, and it aborts the whole build.
        String oneTimeToken = gcbResponse.getString("71.5");
        String dorterioPayTicketNo = gcbResponse.getString("4.29");
        LOG.info("Green dorterioPayTicketnum" + dorterioPayTicketNo);


        response.put("POSID", Utils.getString(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(), "POSID"));
        response.put("APPID", "");
        response.put("CCTID", "");
        response.put("KI", "");
        response.put("KIType", "");
        response.put("CardType", TransactionDetails.getInstance().getCardType());
        response.put("CardToken", TransactionDetails.getInstance().getMaskCardToken());
        response.put("CardEntryMode", TransactionDetails.getInstance().getCardEntryMode());
        response.put("DorterioPayTicketNum", dorterioPayTicketNo);
        response.put("CardDataSource", "");
        response.put("CardTokenDetailData", "");
        response.put("FirstName", TransactionDetails.getInstance().getFirstName());
        response.put("LastName", TransactionDetails.getInstance().getLastName());
        response.put("CardExpiryDate", TransactionDetails.getInstance().getExpiryDate());
        response.put("CustomerInfoValidationResult", "");
        response.put("CustomerIdentifier", "");
        response.put("Level3Capable", "");
        response.put("ProcessorToken", "");
        response.put("DCCOffered", TransactionDetails.getInstance().getDccOffered());

        // ECOMMInfo is added only when registration is completed and the deserialize flag is set.
        // Otherwise the response has no ECOMMInfo key at all.
        if (com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isRegistrationCompleted()
                && com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isDeserializeFlag()) {
            JSONObject ecommInfo = new JSONObject();

            ecommInfo.put("MerchantIdentifier", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getMerchantId());
            ecommInfo.put("StoreId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getStoreId());
            ecommInfo.put("TerminalId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getTerminalId());
            ecommInfo.put("OneTimeToken", oneTimeToken);
            ecommInfo.put("CardIdentifier", "");
            ecommInfo.put("OneOrderToken", "");
            response.put("ECOMMInfo", ecommInfo);

        }
        response.put("ResponseCode", gcbResponse.getString("72.6"));
        response.put("ResponseText", gcbResponse.getString("72.2"));

        JSONObject gcbResp = new JSONObject();
        gcbResp.put("GetCardBINResponse", response);
        // The caller receives the object returned by logMasking, not gcbResp itself.
        JSONObject logMaskingResponse = (JSONObject) EcommConfiguration.logMasking(gcbResp);
        LOG.debug("GetCard BIN Response" + logMaskingResponse);

        return logMaskingResponse;

    }


    /**
     * Sends the Auth request to process adjust tip as per the provided trans request
     *
     * @param posRequest       - incoming posRequest containing the TransRequest JSON object
     * @param transRequestBo - Object of the parsed TransRequest data from the incoming posRequest
     * @return the auth transaction result, or an error response if the device is not connected
     * or only the original transaction identifier is present
     *
     */
    private Object performTipAdjustTrans(JSONObject posRequest, TransRequestBo transRequestBo) {
        // Check for the proper device type and status
        if ((pedType == PEDType.NFC || status == ResponseCodes.BT_DeviceConnected) || (pedType == PEDType.MOBY)) {
            try {
                // This condition reduces to "original transaction identifier is empty". In that
                // case the request goes to authTransaction unchanged, whatever the ticket number
                // holds.
                if ((transRequestBo.getOrigDorterioPayTicketNum().isEmpty() && transRequestBo.getOrigTransactionIdentifier().isEmpty()) ||
                        (!transRequestBo.getOrigDorterioPayTicketNum().isEmpty() && transRequestBo.getOrigTransactionIdentifier().isEmpty())) {
                    posRequest.put("TransRequest", posRequest.getJSONObject("TransRequest"));
                    return authTransaction(posRequest);
                } else {
                    // This branch is reached only when the identifier is present. The ticket is
                    // checked trimmed here, so a whitespace-only ticket passes the check above but
                    // is rejected here.
                    if (transRequestBo.getOrigDorterioPayTicketNum().trim().isEmpty() && !transRequestBo.getOrigTransactionIdentifier().isEmpty()) {
                        return buildInvalidResponse(ResponseCodes.InvalidRequestData.getResponseCode(), ResponseCodes.InvalidRequestData.getResponseText(), "TransResponse");
                    } else {
                        // With both original values present, the P2PE flag is set to "08" and
                        // TransactionType is overwritten with "48" before the request goes to
                        // authTransaction.
                        TransactionDetails.getInstance().setP2PEFlag("08");
                        JSONObject jsonObject = posRequest.getJSONObject("TransRequest");
                        jsonObject.put("TransactionType", "48");
                        posRequest.put("TransRequest", jsonObject);

                        return authTransaction(posRequest);
                    }
                }
            } catch (Exception e) {
                LOG.error("Exception in performTipAdjustTrans");
                LOG.error(" Exception :: " + e.getMessage());
                // Any exception is logged and null is returned instead of an error response, so
                // callers must handle null.
                return null;
            }
        } else {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
    }


    /**
     * Resets the transaction details instance and clears the shared preference values for transrequest and transdetails
     * also, determines the pedtype E355 or MOBY and invokes the respective service method of closing the transaction.
     *
     * @param closeTransRequest - incoming posRequest
     * @return response JSON object
     */
    private Object closeTransaction(JSONObject closeTransRequest) {
        LOG.debug("Close Trans Request from JAVA SDK :: " + closeTransRequest.toString());

        // Persisted transaction data and the TransactionDetails singleton are cleared before the
        // device-specific close. Anything that reads TransactionDetails, such as the no-argument
        // buildGetCardBINResponse, must run before this point.
        SharedPreferenceManager.getInstance(context).removeTransDataFromSharedPreferences();
        SharedPreferenceManager.getInstance(context).removeTransReqIVR();
        TransactionDetails.clearInstance();

        if (pedType == PEDType.E355) {
            E355BluetoothService.btDataService.addThankYouScrnToQueue();
        } else if (pedType == PEDType.MOBY) {
            MobyConnection instance = MobyConnection.getInstance();
            // The running task is closed, then there is a one-second pause before the beep and the
            // card-removal prompt.
            instance.closeMobyRunningTask();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            instance.createBeepSound();

            AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Please Remove Card!");
            AndroidUtils.setIsCardRemove("close_trans");
            LOG.info("Green" + AndroidUtils.getIsCardRemove());
            // Wait until the card removal is signalled on this object
            Object closetransobject = new Object();
            // The monitor is published before waiting so the code that detects card removal can
            // find it and notify it. If it is never notified, this thread blocks with no timeout.
            AndroidUtils.setCloseTransactioObject(closetransobject);
            synchronized (closetransobject) {
                try {
                    closetransobject.wait();
                } catch (InterruptedException ex) {
                    // Interruption while waiting for card removal is rethrown unchecked, so no
                    // close response is built.
                    throw new RuntimeException(ex);
                }
            }
        }
        LOG.info("Close Transaction Successful");
        // Approval is returned for every PED type once the steps above finish. The response key
        // comes from RequestType.getResponseRequestType("CloseTransactionResponse").
        return buildInvalidResponse(ResponseCodes.Approval.getResponseCode(), ResponseCodes.Approval.getResponseText(), "CloseTransactionResponse");
    }

    /**
     * Builds the GetCardBINResponse from the current transaction details to be sent back to pos client
     * @return response JSON object
     * @throws JSONException
     */
    private JSONObject buildGetCardBINResponse() throws JSONException {
        JSONObject response = new JSONObject();
        response.put("POSID", Utils.getString(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(), "POSID"));
        response.put("APPID", "");
        response.put("CCTID", "");
        response.put("KI", "");
        response.put("KIType", "");
        response.put("CardType", TransactionDetails.getInstance().getCardType());
        response.put("CardToken", TransactionDetails.getInstance().getMaskCardToken());
        response.put("CardEntryMode", TransactionDetails.getInstance().getCardEntryMode());
        response.put("CardDataSource", "");
        response.put("CardTokenDetailData", "");
        response.put("FirstName", TransactionDetails.getInstance().getFirstName());
        response.put("LastName", TransactionDetails.getInstance().getLastName());
        response.put("CardExpiryDate", TransactionDetails.getInstance().getExpiryDate());
        response.put("CustomerInfoValidationResult", "");
        response.put("CustomerIdentifier", "");
        response.put("Level3Capable", "");
        response.put("ProcessorToken", "");
        response.put("DCCOffered", TransactionDetails.getInstance().getDccOffered());

        if (com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isRegistrationCompleted()
                && com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isDeserializeFlag()) {
            JSONObject ecommInfo = new JSONObject();

            ecommInfo.put("MerchantIdentifier", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getMerchantId());
            ecommInfo.put("StoreId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getStoreId());
            ecommInfo.put("TerminalId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getTerminalId());
            ecommInfo.put("OneTimeToken", TransactionDetails.getInstance().getOneTimeToken());
            ecommInfo.put("CardIdentifier", "");
            ecommInfo.put("OneOrderToken", "");
            response.put("ECOMMInfo", ecommInfo);

        }
        response.put("ResponseCode", TransactionDetails.getInstance().getResponseCode());
        response.put("ResponseText", TransactionDetails.getInstance().getResponseText());

        JSONObject gcbResp = new JSONObject();
        gcbResp.put("GetCardBINResponse", response);
        JSONObject logMaskingResponse = (JSONObject) EcommConfiguration.logMasking(gcbResp);
        LOG.info("GetCard BIN Response" + logMaskingResponse);

        return logMaskingResponse;

    }

    /**
     * Prepares the ResponseMessage JSON Object based on the response code to be returned back in the response based on the transaction status
     * @param responseCodes - response code
     * @return JSON object
     */
    private JSONObject buildResponse(ResponseCodes responseCodes) {
        JSONObject response = new JSONObject();
        try {
            response.put("POSID", Utils.getString(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(), "POSID"));
            response.put("APPID", "");
            response.put("CCTID", "");
            response.put("ResponseCode", responseCodes.getResponseCode());
            response.put("ResponseText", responseCodes.getResponseText());
        } catch (JSONException e) {
            // JSONException is rethrown unchecked, so callers get no partial response from this
            // method.
            throw new RuntimeException(e);
        }
        return response;
    }


    /**
     * Handles broadcast events about the device service state
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Perform action based on the received Intent
            if (action.equals("ACTION_SERVICE_DOWN")) {
                // Handle the custom Intent action
                LOG.info("AndroidHandler onReceive :: ACTION_SERVICE_DOWN ");
                // The ResponseCode extra is cast to ResponseCodes and dereferenced immediately, so
                // both broadcasts are expected to carry it.
                status = (ResponseCodes) intent.getSerializableExtra("ResponseCode");
                LOG.info("AndroidHandler onReceive :: status " + status.getResponseCode() + " " + status.getResponseText());
                // Status is recorded before unbinding, so later device checks see the service-down
                // code.
                unbindService();
            } else if (action.equals("ACTION_DEVICE_CONNECTED")) {
                status = (ResponseCodes) intent.getSerializableExtra("ResponseCode");
                LOG.info("AndroidHandler onReceive :: status " + status.getResponseCode() + " " + status.getResponseText());
                LOG.info("AndroidHandler onReceive :: ACTION_DEVICE_CONNECTED ");
            }
        }
    }

    /**
     * @param strResponseCode : has the response code
     * @param strResponseText : has the response text
     * @param requestType : the response type to build
     * @return JSONObject:response
     */
    private JSONObject buildInvalidResponse(String strResponseCode, String strResponseText, String requestType) {
        JSONObject response = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {

            JSONObject jsonObject1 = new JSONObject();
            // ECOMMInfo always has the same six keys. Merchant, store and terminal are filled only
            // when registration is completed and the deserialize flag is set; otherwise every
            // value is "".
            if (com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isRegistrationCompleted()
                    && com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isDeserializeFlag()) {
                jsonObject1.put("MerchantIdentifier", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getMerchantId());
                jsonObject1.put("StoreId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getStoreId());
                jsonObject1.put("TerminalId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getTerminalId());
                jsonObject1.put("OneTimeToken", "");
                jsonObject1.put("CardIdentifier", "");
                jsonObject1.put("OneOrderToken", "");
            } else {
                jsonObject1.put("MerchantIdentifier", "");
                jsonObject1.put("StoreId", "");
                jsonObject1.put("TerminalId", "");
                jsonObject1.put("OneTimeToken", "");
                jsonObject1.put("CardIdentifier", "");
                jsonObject1.put("OneOrderToken", "");
            }

            if (requestType.equalsIgnoreCase("TransResponse")) {
                JSONObject jsonObject4 = new JSONObject();
                jsonObject4.put("ResponseCode", strResponseCode);
                jsonObject4.put("ResponseText", strResponseText);
                jsonObject4.put("ECOMMInfo", jsonObject1);

                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("TransDetailData", jsonObject4);

                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("POSID", Utils.getString(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(), "POSID"));
                jsonObject2.put("APPID", "");
                jsonObject2.put("CCTID", "");
                jsonObject2.put("TransDetailsData", jsonObject3);

                jsonObject.put(requestType, jsonObject2);
            } else {
                response.put("POSID", Utils.getString(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(), "POSID"));
                response.put("APPID", "");
                response.put("CCTID", "");

                // CancelLastTransResponse is the only flat response without ECOMMInfo.
                if (!(requestType.equalsIgnoreCase("CancelLastTransResponse"))) {
                    response.put("ECOMMInfo", jsonObject1);
                }
                response.put("ResponseCode", strResponseCode);
                response.put("ResponseText", strResponseText);
                jsonObject.put(RequestType.getResponseRequestType(requestType), response);
            }
        } catch (JSONException e) {
            // On JSONException the error is only logged, and the object returned may be empty or
            // partly filled.
            LOG.error(" Exception :: " + e.getMessage());
        }
        return (jsonObject);
    }
}
