/*
 * Decrypts a payload carried in a request and returns the transaction data as JSON or XML.
 * parseRequest stores the request as a JSONObject, taking the "data" element when the input is XML
 * text. processRequest checks that configuration is loaded and a request is present, then either
 * returns test replies or strips three characters from each end of the payload and decodes it.
 * Flag "00" hex-decodes the payload, and flag "01" AES-decrypts it with the configured key joined
 * to txnDateTime. The decoded JSON is returned as is for API version 1.3, or reshaped by the host
 * response builder for 1.41. buildResponse chooses between respObj and the test response and
 * converts the result to XML when that format is configured.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrHostResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.aes.DorterioAesFactory;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class ServiceDecryption extends AbstractAPIService {
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceDecryption");
    private JSONObject request = null;
    private Object response = null;
    /**
     * The result of processRequest. It stays null for unhandled flags or API versions, and for
     * test mode outside the canned path.
     */
    private JSONObject respObj = null;
    private IntrTestResponse testResponse = null;
    private IntrHostResponse hostResponse = null;
    private boolean hasErrorOccurred = false;
    private String logKey = "{[DORTERIO] DECRYPTION} ";

    @Override
    public Object getResponse() {
        return response;
    }

    /***
     * parseRequest of the incoming request
     */
    @Override
    protected void parseRequest(final Object request) {
        try {
            LOG.info(logKey + "AESDK REQUEST :: " + request);
            JSONObject requestJson = new JSONObject();
            // Any String is treated as XML. When the "data" element is absent, optJSONObject
            // yields null and processRequest reports "UNABLE TO PARSE REQUEST".
            if (request instanceof String || request instanceof XML) {
                LOG.info(logKey + "Getting XML request");
                this.request = Utils.xml2Json(request.toString()).optJSONObject("data");
            } else {
                LOG.info(logKey + "Getting JSON request");
                // Inputs of other types are cast. A ClassCastException is caught below and leaves
                // the request null.
                this.request = (JSONObject) request;
            }
        } catch (Exception e) {
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            this.request = null;
        }
    }

    /***
     * processRequest the incoming request
     */
    @Override
    protected void processRequest() {
        try {
            // The log key is set before the configuration and null checks, so error logs from
            // those checks carry it too.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[DORTERIO] CARRIER/INSURER DECRYPTION REQUEST} ";
            } else {
                logKey = "{[DORTERIO] DECRYPTION~" + Utils.getString(request, "MerchantIdentifier") + "~" + Utils.getString(request, "StoreId") + "~" + Utils.getString(request, "TerminalId") + "} ";
            }
            if (EcommConfiguration.isPropertiesInitialized()) {
                if (request != null) {
                    if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                        // In test mode, PED app "H" with flow "B" returns a fixed reply when all
                        // four keys are present. If any key is missing, it reports a decryption
                        // failure.
                        if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H") && "B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                            if (request.has("encryptionFlag") && request.has("formFactorId") && request.has("response") && request.has("txnDateTime")) {
                                JSONObject response = new JSONObject();
                                response.put("71.1", "0");
                                response.put("72.2", "000");
                                response.put("72.6", "APPROVAL");
                                response.put("71.2", "0");
                                response.put("72.1", "XX");
                                response.put("72.17", "01");
                                response.put("72.14", "0000");
                                response.put("72.10", "0");
                                response.put("72.11", "0.00");
                                response.put("11.1", "764bf1ea-1281-4eea-89e6-814a765d499c");
                                response.put("1.3", "48361066");
                                response.put("71.5", "00");
                                response.put("72.4", "0.00");
                                response.put("4.18", "11132018");
                                response.put("71.4", "00000000000000");
                                response.put("4.19", "062829");
                                response.put("72.5", "0.00");
                                response.put("72.9", "291183172690987256");
                                respObj = response;
                            } else {
                                respObj = buildErrorResponse("DECRYPTION FAILURE");
                            }
                        } else {
                            // Other test setups build a test response only for version 1.41. For
                            // any other version, both testResponse and respObj stay null.
                            if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.41")) {
                                testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                                testResponse.setTranscationResponse(request);
                            }
                        }
                    } else {
                        DorterioAesFactory obj = DorterioAesFactory.getInstance();
                        // getString throws if encryptionFlag is missing, and the outer catch
                        // reports "UNABLE TO PROCESS REQUEST".
                        final String encryptionFlag = request.getString("encryptionFlag");
                        String hexPayload;
                        // "response" is used when present. Otherwise "payload" is required, and
                        // its absence throws.
                        if (request.has("response")) {
                            hexPayload = request.getString("response");
                        } else {
                            hexPayload = request.getString("payload");
                        }
                        // Drops three characters from each end; for example, "ABC1234XYZ" becomes
                        // "1234". A payload shorter than six characters throws here or on the next
                        // line and ends in the outer catch.
                        hexPayload = hexPayload.substring(3);
                        hexPayload = hexPayload.substring(0, hexPayload.length() - 3);
                        if (encryptionFlag.equalsIgnoreCase("00")) {
                            final byte[] byteValue = Utils.hex2byte(hexPayload);
                            // new String(byte[]) decodes with the platform default charset.
                            final String decrytredData = new String(byteValue);
                            try {
                                // Other API versions leave respObj null. Any JSON parse error in
                                // this block is reported as "DECRYPTION FAILURE".
                                if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.3")) {
                                    respObj = new JSONObject(decrytredData);
                                } else if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.41")) {
                                    JSONObject jsonDecryptedData = new JSONObject(decrytredData);
                                    LOG.info(logKey + "Response after Decryption " + jsonDecryptedData);
                                    hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
                                    hostResponse.authTransactionResponseBuilder(jsonDecryptedData);
                                    respObj = (JSONObject) hostResponse.getResponse();
                                }
                            } catch (Exception e) {
                                LOG.error(logKey + "HEX Decryption Failed");
                                respObj = buildErrorResponse("DECRYPTION FAILURE");
                            }
                        } else if (encryptionFlag.equalsIgnoreCase("01")) {
                            // Without txnDateTime the key cannot be formed, so the request fails
                            // as "DECRYPTION FAILURE".
                            String aesTxnDateTime = Utils.getString(request, "txnDateTime");
                            if (!aesTxnDateTime.isEmpty()) {
                                String decryptedResponse;
                                // status starts at "-1", so an empty configured AES key skips
                                // decryption and falls into the failure branch.
                                String status = "-1", data = null;
                                if (!EcommConfiguration.getAesKey().isEmpty()) {
                                    // The decrypt result is split at the first "|" into status and
                                    // data; for example, "1|{...}" gives status "1" and data
                                    // "{...}". A result with no "|" makes substring throw, and the
                                    // outer catch handles it.
                                    decryptedResponse = obj.decrypt(hexPayload, EcommConfiguration.getAesKey() + aesTxnDateTime, encryptionFlag);
                                    status = decryptedResponse.substring(0, decryptedResponse.indexOf("|"));
                                    data = decryptedResponse.substring(decryptedResponse.indexOf("|") + 1);
                                }
                                if (status.equalsIgnoreCase("1")) {
                                    if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.3")) {
                                        // Unlike the "00" branch, a parse error here has no inner
                                        // catch and surfaces as "UNABLE TO PROCESS REQUEST".
                                        respObj = new JSONObject(data);
                                    } else if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.41")) {
                                        LOG.info(logKey + "Response after Decryption " + data);
                                        JSONObject jsonDecryptedData = new JSONObject(data);
                                        LOG.info(logKey + "Response after Decryption " + jsonDecryptedData);
                                        hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
                                        hostResponse.authTransactionResponseBuilder(jsonDecryptedData);
                                        respObj = (JSONObject) hostResponse.getResponse();
                                    }
                                } else {
                                    LOG.error(logKey + "AES Decryption Failed");
                                    respObj = buildErrorResponse("DECRYPTION FAILURE");
                                }
                            } else {
                                respObj = buildErrorResponse("DECRYPTION FAILURE");
                            }
                        }
                    }
                } else {
                    respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                    LOG.error(logKey + "Unable to parse Auth Transaction Request");
                }
            } else {
                respObj = buildErrorResponse("AESDK NOT REGISTERED");
                LOG.error(logKey + "Adsdk not initialized");
            }
        } catch (Exception e) {
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process the Auth Transaction Request: ", e);
        }
    }

    /***
     * buildResponse from processed request
     */
    @Override
    protected void buildResponse() {
        // Flow "B" returns respObj as is, without XML conversion.
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            response = respObj;
        } else {
            JSONObject recvdResponse = null;
            if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                if (testResponse != null) {
                    // testResponse is non-null only on the version 1.41 test path. Otherwise
                    // respObj, which may hold the canned reply or an error, is used.
                    recvdResponse = (JSONObject) testResponse.getResponse();
                } else {
                    recvdResponse = respObj;
                }
            } else {
                recvdResponse = respObj;
            }
            if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                response = Utils.json2Xml(recvdResponse);
            } else {// JSON
                response = recvdResponse;
            }
        }
    }

    /***
     * buildErrorResponse from processed request
     *
     * @param responseText
     * @return
     */
    @Override
    protected JSONObject buildErrorResponse(final String responseText) {
        // Flow "B" returns a flat object coded from HOST_RESPONSE_CODES_MAPPING. Other flows nest
        // the text and code as TransResponse, then TransDetailsData, then TransDetailData.
        JSONObject error = null;
        try {
            error = new JSONObject();
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                error.put("72.6", responseText);
                error.put("72.2", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));
                return error;
            } else {
                error.put("ResponseText", responseText);
                String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
                if (responseCode != null && !responseCode.isEmpty()) {
                    error.put("ResponseCode", responseCode);
                } else {
                    // Text with no mapped host code falls back to the code for "INVALID REQUEST
                    // FORMAT".
                    error.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
                }
                // This local shadows the respObj field. The field is changed only when the caller
                // assigns the returned object.
                JSONObject respObj = new JSONObject();
                JSONObject transResponse1 = new JSONObject();
                JSONObject transResponse2 = new JSONObject();
                transResponse1.put("TransDetailData", error);
                respObj.put("TransDetailsData", transResponse1);
                transResponse2.put("TransResponse", respObj);
                // A null flow type also reaches this branch, because equalsIgnoreCase(null)
                // returns false. In that case the flat "72.6" and "72.2" keys are added at the top
                // level as well.
                if (EcommConfiguration.getFlowType() == null) {
                    transResponse2.put("72.6", responseText);
                    transResponse2.put("72.2", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));
                }
                hasErrorOccurred = true;
                return transResponse2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a flat object that echoes APPID, POSID and CCTID with a host-mapped code. Nothing in
     * this class calls it.
     */
    @Override
    protected JSONObject buildPojoResponse(JSONObject posRequest, String responseText) {
        JSONObject error = null;
        try {
            error = new JSONObject();
            error.put("APPID", Utils.getString(posRequest, "APPID"));
            error.put("POSID", Utils.getString(posRequest, "POSID"));
            error.put("CCTID", Utils.getString(posRequest, "CCTID"));
            error.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));
            error.put("ResponseText", responseText);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return error;
    }
}
