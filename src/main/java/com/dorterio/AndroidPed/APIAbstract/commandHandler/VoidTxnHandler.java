/*
 * Sends a void to the host and returns the host's JSON reply. processTransction builds the host
 * request for API id 1003; when the comm manager type is AXT it wraps that request in a HOSTCOMM01
 * envelope framed by <<STX>> and <<ETX>>, hands it to the IntrManager and blocks on a lock until a
 * reply is stored there. Each reply is unframed, then returned as an error, sent again, or parsed
 * and checked for response code 394. Once a host result has arrived, a later exception sets the
 * reversal flag in DataManager.
 */
package com.dorterio.AndroidPed.APIAbstract.commandHandler;

import com.dorterio.AndroidPed.APIAbstract.APIServiceFactory;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.IPaymentTxnHandler;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 *
 *	Handles void transaction
 */
public class VoidTxnHandler extends IPaymentTxnHandler {
    private static final LoggerService LOG = LoggerFactory
            .getLoggerManager( "[" + VoidTxnHandler.class.getSimpleName() + "]" );
    private static final String logKey = "[" + VoidTxnHandler.class.getSimpleName() + "]";

    @Override
    public JSONObject processTransction(IntrManager activity) {

        // Returned as is when the AXT branch does not run, so a non-AXT comm manager or a null
        // activity yields an empty object. After the outer catch it holds whatever host response
        // was parsed last.
        JSONObject jsonHostResObj = new JSONObject();
        // Becomes true at the first HOSTCOMM01RESULT and stays true. From then on an exception is
        // not retried but rethrown to the outer catch, which sets the reversal flag.
        boolean isReversalRequired = false;
        JSONObject jsonHostReqObj  =null;
        try {

            // The request is built before the AXT check, so a failure here lands in the outer
            // catch with no reversal flagged.
            jsonHostReqObj = APIServiceFactory
                    .getHostRequestBuilder(1003,
                            DataManager.getTransactionRequestEntity().getTransactionType())
                    .buildHostRequest(activity);
            // for AXT transactions in case of No offline we need to wrap the jsonhostrequest and need to send it in cctrequest
            if ( StringUtils.equalsIgnoreCase("NO_OFFLINE", "NO_OFFLINE")&&
                    EcommConfiguration.getCommMgrType().equalsIgnoreCase( "AXT" )) {


                if(activity!= null) {

                    JSONObject hostRequestDto = new JSONObject();
                    hostRequestDto.put("CardToken", DataManager.getCardData().getCardToken());
                    hostRequestDto.put( "txnDateTime",
                            PaxUtils.getCurrentDate() + PaxUtils.getCurrentTime());
                    hostRequestDto.put("encryptionFlag", ObjectConfigurator.getEncFlagUsed());
                    hostRequestDto.put("HostRequest", jsonHostReqObj.toString());
                    hostRequestDto.put("Name", "Transaction");
                    hostRequestDto.put("MethodName", "/"+
                            EnterpriseConstants.APIID_HOST_SERVICES.get(1003));
                    hostRequestDto.put( "ReqType", "1");
                    hostRequestDto.put( "RetryCount", "0");
                    // Length counts the characters of the unwrapped host request as a plain
                    // decimal: a request serialised as {"a":1} gives "7".
                    hostRequestDto.put( "Length", String.format( "%d", jsonHostReqObj.toString().length()));

                    JSONObject hostRequestMessage = new JSONObject();
                    hostRequestMessage.put( "HOSTCOMM01", hostRequestDto);
                    hostRequestMessage.put( "ThreadID", String.format( "%d", Thread.currentThread().getId()));

                    // Only a reply that starts with <<STX>> and ends with <<ETX>> is parsed below.
                    String strCctRequest = "<<STX>>" + hostRequestMessage + "<<ETX>>";

                    // resend the request until a usable host result arrives
                    while (true) {
                        JSONObject hostCommRespObj = null;
                        boolean isInvalidReq = false;
                        try {
                            // A new lock is made for each attempt and published through setmObject
                            // before the request. The response is read while the monitor is held,
                            // and wait releases it so code holding the same object can store a
                            // reply and notify. wait has no timeout, so the thread blocks until
                            // that notify.
                            Object lock = new Object();
                            String strCctResponse;
                            synchronized ( lock ){
                                activity.setmObject(lock);
                                activity.setCctRequest(strCctRequest);
                                LOG.info(logKey + "Void Transaction request sent for processing");
                                lock.wait();
                                strCctResponse = activity.getCctResponse();
                            }
                            // Clearing the stored reply keeps it from being read again on the next
                            // attempt.
                            activity.setCctResponse("");
                            if ( StringUtils.isNotBlank(strCctResponse) &&
                                    StringUtils.startsWith(strCctResponse, "<<STX>>") &&
                                    StringUtils.endsWith(strCctResponse, "<<ETX>>")){
                                // For <<STX>>{"ErrorResponse":{...}}<<ETX>>, substringBetween
                                // yields the JSON between the markers, and the ErrorResponse
                                // branch returns it unchanged.
                                String strJsonCctResponse = StringUtils.substringBetween(strCctResponse,
                                        "<<STX>>", "<<ETX>>");
                                JSONObject devicePoolResponseDto = new JSONObject(strJsonCctResponse);
                                if(devicePoolResponseDto.has("HOSTCOMM01RESULT")) {
                                    isReversalRequired =true;
                                    JSONObject resultObj = devicePoolResponseDto.optJSONObject("HOSTCOMM01RESULT");
                                    // HostResponse is a JSON string nested in the result. If it is
                                    // missing, optString gives an empty string and the constructor
                                    // throws; because the reversal flag is already set, the inner
                                    // catch rethrows that exception.
                                    jsonHostResObj = new JSONObject(resultObj.optString("HostResponse"));
                                    isInvalidReq = StringUtils.equalsIgnoreCase(resultObj.optString("ResText"), "Invalid Request");
                                    hostCommRespObj = resultObj;
                                }
                                else if(devicePoolResponseDto.has("ErrorResponse")){
                                    return devicePoolResponseDto; }
                            }
                        } catch (Exception e) {
                            LOG.error("Exception@ process void trans", e);
                            if (isReversalRequired) {
                                throw e;
                            }
                        }

                        // A missing result, an unframed reply, an exception before a result or a
                        // ResText of "Invalid Request" all resend the same request. There is no
                        // attempt limit, so the loop ends only on a return.
                        if (hostCommRespObj == null || isInvalidReq) {
                            continue;
                        }

                        LOG.info("HOSTCOMM RESULT" + " | " + "responseCode:" + hostCommRespObj.optString("ResCode")
                                + " responseText: " + hostCommRespObj.optString("ResText"));
                        // The parser runs for API id 1003 and code 06 with the terminal serial
                        // number before the comm status is checked, so it sees every host
                        // response, not only those with status 00.
                        APIServiceFactory.getHostResponseParser(1003, "06")
                                .parseResponse(activity.getCurrentPEDSerialNo(), jsonHostResObj);
                        if (StringUtils.equalsIgnoreCase(hostCommRespObj.optString("HostCommStatusCode"), "00")) {
                            // With comm status 00 and response code 394, the response is replaced
                            // by the result of PAXUtilities.handleDecryptionFailure. A result
                            // carrying ErrorResponse is returned at once.
                            if (StringUtils.equalsIgnoreCase(jsonHostResObj.optString("responseCode"), "394")) {

                                LOG.info(logKey + "Start 394 response code handling");
                                jsonHostResObj = PAXUtilities.handleDecryptionFailure(activity, jsonHostReqObj, jsonHostResObj);
                                if (jsonHostResObj.has("ErrorResponse")) {
                                    return jsonHostResObj;
                                }

                            }
                            LOG.info(logKey + "Host Response is ::" + jsonHostResObj);
                        }

                        new JSONObject(hostCommRespObj.optString("HostResponse"));
                        return jsonHostResObj;
                    }
                }
            }
        }
        catch(Exception e){
            LOG.error( logKey + "Excpetion@ processTransaction - voidTxnHandler", e );
            // Any exception after a host result has been seen, including one rethrown from the
            // loop, sets the reversal flag before the last response is returned.
            if ( isReversalRequired ){
                DataManager.setReversal(true);
            }
        }
        return jsonHostResObj;
    }

}
