/*
 * Sends a signature to the host when the communication manager type is H, splitting SignatureData
 * into chunks and posting each chunk as its own host request. parseRequest stores the inner
 * SignatureRequest in request. processRequest fills a missing date and time, sends the chunks in
 * order and keeps the last reply in respObj. buildResponse then turns respObj into response. The
 * steps share request, respObj and hasErrorOccurred, so they must run in that order on one
 * instance.
 */
package com.dorterio.E355.aesdkE355.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostRequest;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostResponse;
import com.dorterio.E355.aesdkE355.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.E355.aesdkE355.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.aesdkE355.managers.HostConnectionManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class ServiceGetSignature extends AbstractAPIService {

    private static final Logger LOG = LogManager.getLogger("ServiceGetSignature");

    /**
     * The inner SignatureRequest, or null after a parse failure. processRequest changes it in
     * place, adding the date, time and per-chunk fields.
     */
    private JSONObject request = null;
    private Object response = null;
    private JSONObject respObj = null;

    private IntrHostRequest hostRequest = null;
    private IntrHostResponse hostResponse = null;

    private String posRequest = "";
    /**
     * Only buildErrorResponse sets this flag. When it is set, buildResponse returns respObj as it
     * is instead of passing it through the host response builder.
     */
    private boolean hasErrorOccurred = false;
    private final String logKey = "";

    @Override
    protected void parseRequest(Object request) {
        try {
            LOG.debug("GET SIGNATURE REQUEST :: " + request);
            JSONObject json;
            // A String is parsed as JSON and anything else is cast. A non-JSONObject argument
            // therefore throws ClassCastException, which the catch below handles.
            if (request instanceof String) {
                json = new JSONObject((String) request);
            } else {
                json = (JSONObject) request;
            }
            this.request = json.getJSONObject("SignatureRequest");
        } catch (Exception e) {
            LOG.error("Error in parsing Request :: " + e.getMessage());
            this.request = null;
        }
    }

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    protected void processRequest() {
        try {
            // If the configuration is loaded but the type is not H, nothing is sent and respObj
            // stays null. buildResponse then substitutes INVALID HOST RESPONSE.
            if (EcommConfiguration.isPropertiesInitialized()) {
                if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                    JSONObject currentDateTime = Utils.getCurrentDateTime();
                    // If either field is blank, both are overwritten, so the date and time come
                    // from the same clock reading.
                    if (Utils.getString(request, "TransactionDate").isEmpty() ||
                        Utils.getString(request, "TransactionTime").isEmpty()) {
                        request.put("TransactionDate", currentDateTime.getString("current_date"));
                        request.put("TransactionTime", currentDateTime.getString("current_time"));
                    }

                    String signatureData = Utils.getString(request, "SignatureData");

                    List<String> chunks = new ArrayList<>();


                    int signature_length = signatureData.length();
                    // Empty signature data is sent as a single chunk; otherwise it is split by the configured chunk size
                    if ((signature_length <= 0) && (signatureData.length() <= EcommConfiguration.getSignatureChunkSize())) {
                        chunks.add(signatureData);
                    } else {
                        // With a chunk size of 100 and 250 characters, i takes the values 0, 100
                        // and 200, giving chunks of 100, 100 and 50 characters. Math.min keeps the
                        // last substring inside the string.
                        for (int i = 0; i < signatureData.length(); i += EcommConfiguration.getSignatureChunkSize()) {
                            chunks.add(signatureData.substring(i, Math.min(signatureData.length(), i + EcommConfiguration.getSignatureChunkSize())));
                        }
                    }

                    LOG.debug("Number of Chunks :: " + chunks.size());

                    int chunkIterator = 0;
                    // Each pass rewrites SignatureData, TotalChunk and CurrentChunk on the shared
                    // request, so the third of three chunks carries CurrentChunk 3 and TotalChunk
                    // 3.
                    while (chunkIterator < chunks.size()) {
                        request.put("SignatureData", chunks.get(chunkIterator));
                        request.put("TotalChunk", chunks.size());
                        request.put("CurrentChunk", chunkIterator + 1);

                        hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
                        hostRequest.signatureRequestBuilder(request);
                        // JSONObject.put returns the same object, so signatureRequest_v is the
                        // built request with the chunk also stored under key 9.1.
                        JSONObject signatureRequest_v = hostRequest.getRequest().put("9.1", chunks.get(chunkIterator));

                        HostConnectionManager mgr = new HostConnectionManager();
                        respObj = mgr.handleRequestResponse(signatureRequest_v, 1019, "");

                        // A code starting with 5 stops the loop: later chunks are not sent, and
                        // the host text becomes an error response. Each successful reply is
                        // overwritten by the next one, so only the last reply reaches
                        // buildResponse.
                        if ((!Utils.getString(respObj, "ResponseCode").isEmpty()) && (Utils.getString(respObj, "ResponseCode").startsWith("5"))) {
                            respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                            return;
                        }

                        chunkIterator++;
                    }
                }
            } else {
                respObj = buildErrorResponse("AESDK NOT REGISTERED");
                LOG.error("AESDK not initialized");
            }
        } catch (Exception e) {
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error("Unable to process the Get Signature Request :: " + e.getMessage());
        }
    }

    @Override
    protected void buildResponse() {
        // Only a type H reply is passed through the host response builder. A null result, or any
        // other type, falls to the INVALID HOST RESPONSE check below.
        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
            if (!hasErrorOccurred) {
                hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
                hostResponse.signatureResponseBuilder(respObj);
                response = hostResponse.getResponse();
            } else {
                response = respObj;
            }

        }
        if (response == null) {
            response = buildErrorResponse("INVALID HOST RESPONSE");
        }
        LOG.debug("AESDK RESPONSE :: " + response);
    }

    /**
     * Wraps the fields in a SignatureResponse object and echoes the ids from the parsed request. A
     * text with no host code mapping gets the INVALID REQUEST FORMAT code. If building fails, it
     * returns null and leaves hasErrorOccurred unset.
     */
    @Override
    protected JSONObject buildErrorResponse(String responseText) {
        try {
            JSONObject errorResponse = new JSONObject();
            JSONObject signatureResponse = new JSONObject();
            signatureResponse.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
            signatureResponse.put("StoreId", Utils.getString(request, "StoreId"));
            signatureResponse.put("TerminalId", Utils.getString(request, "TerminalId"));
            signatureResponse.put("ResponseText", responseText);
            String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
            if (responseCode != null && !responseCode.isEmpty()) {
                signatureResponse.put("ResponseCode", responseCode);
            } else {
                signatureResponse.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
            }
            errorResponse.put("SignatureResponse", signatureResponse);
            hasErrorOccurred = true;
            return errorResponse;
        } catch (Exception e) {
            LOG.error(" Exception :: " + e.getMessage());
            return null;
        }
    }

    /**
     * Echoes ids from the request argument, not from the parsed field, and takes the code from
     * RESPONSE_CODES_MAPPING. An unmapped text gives a null code, which org.json's put treats as a
     * removal, so ResponseCode is left out.
     */
    @Override
    protected JSONObject buildPojoResponse(JSONObject request, String responseText) {
        try {
            JSONObject pojoResponse = new JSONObject();
            JSONObject signatureResponse = new JSONObject();
            signatureResponse.put("APPID", Utils.getString(request, "APPID"));
            signatureResponse.put("POSID", Utils.getString(request, "POSID"));
            signatureResponse.put("CCTID", Utils.getString(request, "CCTID"));
            signatureResponse.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
            signatureResponse.put("ResponseText", responseText);
            pojoResponse.put("SignatureResponse", signatureResponse);
            return pojoResponse;
        } catch (Exception e) {
            LOG.error(" Exception :: " + e.getMessage());
            return null;
        }
    }
}
