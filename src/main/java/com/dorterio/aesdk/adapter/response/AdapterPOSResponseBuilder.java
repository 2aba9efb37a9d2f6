/*
 * Turns the JSON result of each SDK POS operation into the response handed back to the caller, in
 * the format the configuration selects. Every builder method follows the same path. It reads
 * EcommConfiguration.getInputOutputFormat on each call. When that format is JSON, it passes the
 * JSONObject itself to the inherited setResponse. Otherwise it passes the String produced by
 * Utils.json2Xml. getResponse reads the stored value back through the inherited getter, logs it
 * under the instance's logKey (masked unless its text holds a signature tag), and returns it
 * unchanged, so a builder call before getResponse is what gives it a value.
 */
package com.dorterio.aesdk.adapter.response;

import com.dorterio.aesdk.adapter.bo.ResponseBO;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import org.json.JSONObject;

/**
 * The response this class holds is either a JSONObject or a String, depending on the format in
 * force at build time, so callers of getResponse receive Object and have to handle both runtime
 * types.
 */
public class AdapterPOSResponseBuilder extends ResponseBO implements IntrPOSResponse {

    /**
     * Shared by every instance and named by the simple class name, so any per-request context in
     * the log lines comes only from logKey.
     */
    private static final LoggerService LOG = LoggerFactory.getLoggerManager(AdapterPOSResponseBuilder.class.getSimpleName());
    /**
     * Prefixed verbatim to each log line with no separator, so a key of "abc" produces "abcPOS
     * RESPONSE :: ..." and any spacing must be part of the key itself; a null key prints as "null"
     * through string concatenation.
     */
    private final String logKey;

    /**
     * Only records the log key; no response exists on this object until one of the builder methods
     * has run.
     */
    public AdapterPOSResponseBuilder(String logKey) {
        this.logKey = logKey;
    }
    /** Method used for logging the response before returning it;
     * signature responses are logged without masking.
     * */
    @Override
    public Object getResponse() {
        // Read from the base class, so whatever the most recent builder call stored is what gets
        // logged and returned; if nothing was stored and the base yields null, the toString call
        // below throws NullPointerException.
        Object response = super.getResponse();
        // Plain substring test on the text form of the stored value: an XML String containing the
        // opening tag <SignatureResponse> takes the unmasked branch. For a JSONObject the text
        // tested is its JSON serialisation, so the same branch is taken only when that text
        // contains the literal tag.
        if(!(response.toString().contains("<SignatureResponse>"))) {
            // Every response that fails the signature test is passed through logMasking only for
            // the log line; the method still returns the variable response as read, not the result
            // of logMasking.
            LOG.info(logKey + "POS RESPONSE :: " + EcommConfiguration.logMasking(response));
        }
        else{
            // Written out in full, exactly as the stored value renders through string
            // concatenation.
            LOG.info(logKey + "POS RESPONSE :: " + response);
        }
        // Returned unchanged, either the JSONObject or the XML String, with its runtime type fixed
        // by the format that was configured when the builder ran, not when getResponse is called.
        return response;
    }

    /**
     * Sets the pattern that every builder below repeats line for line, so a change to the format
     * rule has to be made in each of them to keep their output consistent.
     */
    @Override
    public void initAESDKResponseBuilder(JSONObject jsonObject) {

        // Putting the constant first means a null configured format does not throw; it fails the
        // test and falls through to XML. Worked cases: "json" and "Json" select the JSON path,
        // while "XML", an empty value or null all select conversion.
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            // JSON path: the object passed in goes to setResponse with no conversion, so
            // getResponse later returns a JSONObject.
            this.setResponse(jsonObject);

        }else{
            // XML path: the same content is rendered as text by Utils.json2Xml, and that String,
            // not the JSONObject, becomes the response whose text getResponse searches for the
            // signature tag.
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    /**
     * The format setting is read again on this call rather than cached, so a configuration change
     * between two builder calls changes the type stored by the second one.
     */
    @Override
    public void binLookupResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void transResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void updateCardResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    /**
     * The jsonObject is not inspected or validated here; any content, including an empty object,
     * is stored or passed to json2Xml exactly as given.
     */
    @Override
    public void cctCloseTransactionResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void cancelLastResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void updateScreenResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void cardTokenResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void displayMsgResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void pedStatusResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void upgradePedResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    /**
     * On the JSON path a null argument goes to setResponse unchanged; what happens to null on the
     * XML path is decided inside Utils.json2Xml.
     */
    @Override
    public void recordIvrResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void restartPedResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void refreshMapResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void ticketDisplayResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void confirmEmailResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void pedCurrVersionResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void pedVersionListResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void pedDignosticResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    /**
     * Uses the same switch as the other builders and does nothing to mark its output as a
     * signature response, so whether getResponse skips masking depends only on the stored text
     * containing <SignatureResponse>.
     */
    @Override
    public void getSignatureResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void restartCCTResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void phoneNumberConfirmationResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void showListResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void getSCPDetailsResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void byPassScreenResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void floorLimitOverrideResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void getUserInputResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void setTenderBasedCashbackResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void showScreenResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void UIUXResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void getWICCardResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void calibrateCCTResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void emailOptionResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void getAccountLookupResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void plccApplicationResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void listInputResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    /**
     * Its name alone gives no masking exemption: as with every builder, its output is logged
     * unmasked only when the stored text contains the <SignatureResponse> tag.
     */
    @Override
    public void signatureStatusResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void statusResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void userInputResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void wiccardResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void otherAmountResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void storedBatchResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void uploadStoredBatchResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void getCustomerIDResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void getStatusResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void registerAESDKResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void getSessionIDResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    /**
     * Despite its setter-like name, this method changes no configuration; it stores jsonObject as
     * the response through the same JSON-or-XML switch as the builders.
     */
    @Override
    public void setConfigParameters(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    /**
     * Returns void despite its getter-like name; the result reaches the caller only through a
     * later getResponse call, which reads back what this method stored.
     */
    @Override
    public void getConfigParameters(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void laneResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void fileDownloadResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void cctConfigurationResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void setLimitResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    @Override
    public void uploadSDKLogsResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }

    /**
     * Last of the builders and identical in shape to the rest: one format check per call, then
     * either the raw object or its XML text handed to setResponse for getResponse to log and
     * return.
     */
    @Override
    public void initiateCctLogUploadResponseBuilder(JSONObject jsonObject) {
        if("JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
            this.setResponse(jsonObject);

        }else{
            String str = Utils.json2Xml(jsonObject);
            this.setResponse(str);
        }
    }
}
