/*
 * Takes a POS request as XML or JSON text, normalises it to JSON, validates it and routes it by
 * its top-level key. Registration is done locally by AesdkHandler. After a successful or repeated
 * registration, and for each transaction-type request once properties are initialised, the JSON is
 * handed to MPoCManager through callToVayuLite. That call blocks the calling thread until the
 * activity stores a reply in AndroidUtils and notifies the shared lock. Rejections are built by
 * buildInvalidResponse in the shape expected for the request type, and the reply is converted back
 * to XML unless AndroidUtils.isJsonRequest is set.
 */
package com.dorterio.vayu;

import android.content.Context;
import android.content.Intent;

import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.AesdkHandler;
import com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.E355.androidaesdk.constants.RequestType;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.PEDType;

import java.util.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class VayuHandler {
    private final Logger LOG = (Logger) LogManager.getLogger(logKey);
    private static final String logKey = "VayuHandler";
    private final PEDType pedType;
    private final Context context;

    /**
     * The context is registered with AndroidUtils and also kept so that callToVayuLite can start
     * MPoCManager from it.
     */
    public VayuHandler(Context context, PEDType pedType) {
        this.pedType = pedType;
        this.context = context;
        AndroidUtils.setActivityContext(context);
    }

    /**
     * This API is used by other apps to send request to the SDK.
     * <p>
     *
     * @param request XML or JSON request.
     * @return Returns XML or JSON response based on request.
     */
    public Object requestToAndroidSDK(Object request)  {

        // The reply format is chosen by the static AndroidUtils.isJsonRequest flag rather than by
        // anything returned from processSdkRequest.
        Object message = processSdkRequest(AndroidUtils.buildJsonRequest(request.toString()));
        if (AndroidUtils.isJsonRequest) {
            return message;
        }
        else {
            return AndroidUtils.json2Xml(message);
        }
    }

    private  Object processSdkRequest(JSONObject jsonObject) {
        LOG.info("VayuHandler process Vayu request #######  ");

        String requestType = "";
        if (jsonObject == null) {
            return buildInvalidResponse(ResponseCodes.INVALID_POS_REQUEST.getResponseCode(), ResponseCodes.INVALID_POS_REQUEST.getResponseText(), "AESDKResponse");
        }
        // An unknown key or an empty object maps to "AESDKResponse", which skips validation and
        // ends in the default branch below.
        requestType = getRequestType(jsonObject);
        if (!requestType.equals("AESDKResponse"))
        {
            String errorMsg = ValidationEngine.getValidationStatusE355(jsonObject, requestType);
            if (!errorMsg.isEmpty()) {
                return buildInvalidResponse(ResponseCodes.VALIDATION_FAILED.getResponseCode(), errorMsg, requestType);
            }
        }
        LOG.info("VayuHandler process Vayu request #######  " + requestType);
        switch (requestType) {
            case "AESDKRegistrationRequest":
            {
                Object message = processAESDKRegistrationRequest(jsonObject);
                LOG.info("VayuHandler process Vayu Response: " + message);
                try {
                    JSONObject jsonObject1 = new JSONObject(message.toString());
                    if(jsonObject1.has("AESDKRegistrationResponse")){
                        JSONObject initResponseObj =  jsonObject1.getJSONObject("AESDKRegistrationResponse");
                        // Forwarding happens only when ResponseText is "SUCCESS" or contains
                        // "AESDK ALREADY INITIALIZED"; any other registration outcome is returned
                        // unchanged. For example, ResponseText "FAILED" returns the local
                        // registration message and launches nothing.
                        if(initResponseObj.getString("ResponseText").equals("SUCCESS")){
                            callToVayuLite(jsonObject);
                        }
                        else if (jsonObject1.has("AESDKRegistrationResponse")) {
                            JSONObject initResponseObj1 = jsonObject1.getJSONObject("AESDKRegistrationResponse");
                            if (initResponseObj1.getString("ResponseText").contains("AESDK ALREADY INITIALIZED")) {
                                callToVayuLite(jsonObject);

                            }
                            else {
                                // If AESDK was not initialized && it failed, return error to POS!
                                return message;
                            }
                        }
                    }
                    else {
                        return message;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after forwarding, or after a JSONException while reading the
                // registration reply. In both cases the result is whatever AndroidUtils currently
                // holds as the response, which MPoCManager sets to null on its failure paths.
                return AndroidUtils.getmResponse();
            }
            case "TransRequest":

            case "CancelLastTransRequest":
            case "GetCardBINRequest":
            case "CloseTransactionRequest":
            case "GetStoredBatchRequest":
            case "UploadStoredBatchRequest":
            case "UploadSDKLogsRequest":
            case "GetAccountLookupRequest":
            {
                // Transaction-type requests require initialised properties. Without them the
                // caller gets an "AESDK NOT REGISTERED" error whose code is looked up in the host
                // response-code mapping.
                if(EcommConfiguration.isPropertiesInitialized()) {
                    callToVayuLite(jsonObject);
                    return AndroidUtils.getmResponse();
                }
                else{
                    String errorMsg = "AESDK NOT REGISTERED";
                    String emvErrCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(errorMsg);
                    return buildInvalidResponse(emvErrCode, errorMsg, requestType);
                }
            }

            default: {
                // Derives the response name from the first key, so "FooRequest" becomes
                // "FooResponse"; an object with no keys falls back to "AESDKResponse".
                Iterator<String> iterator = jsonObject.keys();
                String stringReq = "";
                if (iterator.hasNext()) {
                    stringReq = iterator.next();
                    stringReq = stringReq.replace("Request", "Response");
                }
                if (stringReq.isEmpty()) {
                    stringReq = "AESDKResponse";
                }

                return buildInvalidResponse(ResponseCodes.InvalidRequestData.getResponseCode(), ResponseCodes.InvalidRequestData.getResponseText(), stringReq);
            }
        }
    }
    /**
     * Creates a fresh lock for each call and publishes it before starting MPoCManager, which
     * notifies it when done. The activity is started while this thread holds the lock, and the
     * lock is released only by wait(), so the notifyAll in MPoCManager cannot run before this
     * thread is waiting. The wait has no timeout; an interrupt ends it early, and the caller then
     * reads whatever response is stored.
     */
    private void callToVayuLite(JSONObject jsonObject) {

        Object objPOS = new Object();
        AndroidUtils.setmObjectCPOCResponse(objPOS);

        Intent p2pEIntent = new Intent(this.context,MPoCManager.class);
        p2pEIntent.putExtra("req",jsonObject.toString());
        try {
            synchronized(objPOS){
                this.context.startActivity(p2pEIntent);
                objPOS.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private Object processAESDKRegistrationRequest(JSONObject jsonObject) {
        AesdkHandler aesdkHandler = new AesdkHandler();
        return aesdkHandler.initAESDK(jsonObject);


    }
    /**
     * Only the first key is examined; any key outside the handled request names, or no key at all,
     * maps to "AESDKResponse".
     */
    private String getRequestType(JSONObject jsonObject) {
        Iterator<String> iterator = jsonObject.keys();
        if (iterator.hasNext()) {
            String objectType = iterator.next();
            switch (objectType) {
                case "AESDKRegistrationRequest":
                    return "AESDKRegistrationRequest";
                case "GetCardBINRequest":
                    return "GetCardBINRequest";
                case "TransRequest":
                    return "TransRequest";
                case "CancelLastTransRequest":
                    return "CancelLastTransRequest";

                case "CloseTransactionRequest":
                    return "CloseTransactionRequest";
                case "GetStoredBatchRequest":
                    return "GetStoredBatchRequest";
                case "UploadStoredBatchRequest":
                    return "UploadStoredBatchRequest";
                case "UploadSDKLogsRequest":
                    return "UploadSDKLogsRequest";
                case "GetAccountLookupRequest":
                    return "GetAccountLookupRequest";
                default:
                    break;
            }
        }

        return "AESDKResponse";
    }







    /**
     * Builds the error reply. Merchant, store and terminal identifiers come from the stored
     * registration only when registration is completed and the deserialize flag is set; otherwise
     * they are empty strings. A JSONException is logged, and the object built so far, possibly
     * empty, is returned.
     */
    private JSONObject buildInvalidResponse(String strResponseCode, String strResponseText, String requestType)  {
        JSONObject mainJsonObj = new JSONObject();
        JSONObject finalJsonObject= new JSONObject();
        try {
            JSONObject posId_info = new JSONObject();
            //Checking RegReq Obj
            if(EcommConfiguration.isRegistrationCompleted() && EcommConfiguration.isDeserializeFlag() ) {
                posId_info.put("MerchantIdentifier", EcommConfiguration.getAutoInstBO().getMerchantId());
                posId_info.put("StoreId", EcommConfiguration.getAutoInstBO().getStoreId());
                posId_info.put("TerminalId", EcommConfiguration.getAutoInstBO().getTerminalId());
                posId_info.put("OneTimeToken", "");
                posId_info.put("CardIdentifier", "");
                posId_info.put("OneOrderToken", "");
            } else {
                posId_info.put("MerchantIdentifier","");
                posId_info.put("StoreId","");
                posId_info.put("TerminalId","");
                posId_info.put("OneTimeToken", "");
                posId_info.put("CardIdentifier", "");
                posId_info.put("OneOrderToken", "");
            }

            // Transaction errors use a nested layout: TransResponse holds TransDetailsData, which
            // holds TransDetailData, which carries the code, the text and ECOMMInfo. All other
            // types get one flat object.
            if(requestType.equalsIgnoreCase("TransResponse") || requestType.equalsIgnoreCase("TransRequest")) {
                JSONObject transDetailsJSONData = new JSONObject();
                transDetailsJSONData.put("ResponseCode", strResponseCode);
                transDetailsJSONData.put("ResponseText", strResponseText);
                transDetailsJSONData.put("ECOMMInfo", posId_info);

                JSONObject mainTransDetailsJSONData = new JSONObject();
                mainTransDetailsJSONData.put("TransDetailData",transDetailsJSONData);

                JSONObject transResponse = new JSONObject();
                transResponse.put("POSID", Utils.getString(EcommConfiguration.getRegRequest(), "POSID"));
                transResponse.put("APPID", "");
                transResponse.put("CCTID", "");
                transResponse.put("TransDetailsData",mainTransDetailsJSONData);
                finalJsonObject.put("TransResponse", transResponse);

            } else {
                mainJsonObj.put("POSID", Utils.getString(EcommConfiguration.getRegRequest(), "POSID"));
                mainJsonObj.put("APPID", "");
                mainJsonObj.put("CCTID", "");
                // Cancel-last-transaction replies carry no ECOMMInfo block.
                if(!requestType.equalsIgnoreCase("CancelLastTransResponse") && !requestType.equalsIgnoreCase("CancelLastTransRequest")) {
                    mainJsonObj.put("ECOMMInfo", posId_info);
                }
                mainJsonObj.put("ResponseCode", strResponseCode);
                mainJsonObj.put("ResponseText", strResponseText);

                // The wrapper key comes from RequestType.getResponseRequestType, which receives a
                // request name such as "GetCardBINRequest" after a validation failure, or
                // "AESDKResponse" for a null request.
                finalJsonObject.put(RequestType.getResponseRequestType(requestType), mainJsonObj);
            }

        } catch (JSONException e) {
            LOG.error(" {} Exception :: {}", logKey, e.getMessage());
        }
        return finalJsonObject;
    }
}
