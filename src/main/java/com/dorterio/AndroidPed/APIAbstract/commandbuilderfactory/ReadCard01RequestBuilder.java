/*
 * Builds the READCARD01 command that tells the PED which card readers to enable and what to show.
 * buildCommand emits plain framed JSON from the transaction request entity, with contactless
 * chosen by the stored registration data. The two-argument buildConfigurationCommand first merges
 * screen settings from configDetails. It then picks keyed-entry or reader mode from the flow's
 * request entity, base64-encodes and encrypts the inner command under a key formed from a prefix
 * and the current date-time, and wraps it in PAYLOAD01. Both build paths read DataManager state
 * and the POS request set beforehand, and they only log failures.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.adapter.bo.RequestBO;
import com.dorterio.AndroidPed.aes.DorterioAesPedFactory;
import com.dorterio.AndroidPed.commandPojo.GetCardBINRequestEntity;
import com.dorterio.AndroidPed.commandPojo.TransactionRequestEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @implNote : ReadCard Request Builder is responsible to generate commands.
 */
public class ReadCard01RequestBuilder extends RequestBO implements CommandBuilder {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[ReadCard01RequestBuilder]");
    /**
     * Prefix put in front of this builder's "Inside BuildCommand" and keyed-entry log lines.
     */
    private String logKey;
    /**
     * Loaded once from the database when the class is initialised and shared by every instance, so
     * buildCommand reads its RFID flag from that single snapshot.
     */
    public static AESDKPedRegistrationDataEntity regData = (AESDKPedRegistrationDataEntity) ADKDataBaseService.
            getAESDKPedRegistrationData("AESDKPedRegistrationDataEntity");

    public ReadCard01RequestBuilder(final String logKey) {
        this.logKey = logKey;
    }

    @Override
    public void buildCommand() {
        try {
            LOG.info(this.logKey + "Inside BuildCommand RC01:::");
            // The entity must already be stored; if it is null the first put throws, the catch
            // logs it, and no request is set.
            TransactionRequestEntity entity = DataManager.getTransactionRequestEntity();
            JSONObject posrequest = ObjectConfigurator.getDatamanager().getPosrequest();
            JSONObject payload = new JSONObject();
            JSONObject readCardRequest = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            if (null != posrequest) {
                readCardRequest.put("Amt", entity.getTenderAmount());
                readCardRequest.put("CbAmt", "0.00");
                readCardRequest.put("EmvOn", "1");
                // Contactless is enabled only when the flag is exactly "1"; null or any other
                // value gives CtlsOn "0".
                if (StringUtils.equals(regData.getRfidflag(), "1")) {
                    readCardRequest.put("CtlsOn", "1");
                } else {
                    readCardRequest.put("CtlsOn", "0");
                }
                readCardRequest.put("MsrOn", "1");
                readCardRequest.put("ManualEntry", entity.getEntrySource());
                readCardRequest.put("TranType", entity.getTransactionType());
                readCardRequest.put("EMVTagList", jsonArray);
                readCardRequest.put("AllowCancel", posrequest.optString("AllowCancel")); //Allow Cancel on PED
                readCardRequest.put("TimeOut", posrequest.optString("ScreenTimeOut")); //Transaction Time Out

                payload.put("READCARD01", readCardRequest);
                // Unlike the configuration path, this plain command always sends the fixed
                // ThreadID "1".
                payload.put("ThreadID", "1");
                setRequest("<<STX>>" + payload + "<<ETX>>");
            } else {
                LOG.info("POS Request is null");
            }
        } catch (Exception exception) {
            LOG.error("Exceptionn @ READCARD01 command ", exception);
        }
    }

    @Override
    public void buildConfigurationCommand(JSONObject configDetails) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void buildConfigurationCommand(JSONObject configDetails, String flowFlag) {
        try{
            // flowFlag is compared case-insensitively. "Trans" loads the transaction entity and
            // "GetCardBIN" loads the card BIN entity; any other value leaves both null, so Amt is
            // omitted and reader mode is used.
            boolean isTransaction = StringUtils.equalsIgnoreCase(flowFlag, "Trans");
            boolean isGetCardbin = StringUtils.equalsIgnoreCase(flowFlag, "GetCardBIN");
            TransactionRequestEntity transactionRequestEntity = null;
            GetCardBINRequestEntity getCardbinRequestEntity = null;
            if(isTransaction){
                transactionRequestEntity = DataManager.getTransactionRequestEntity();
            }else if (isGetCardbin){
                getCardbinRequestEntity = DataManager.getGetCardbinRequestEntity();
            }
            JSONObject posrequest = ObjectConfigurator.getDatamanager().getPosrequest();
            JSONObject payload = new JSONObject();
            JSONObject readCardRequest = new JSONObject();
            if (null != posrequest) {
                // Config sections are copied before the mode settings, and JSONObject.put replaces
                // existing keys, so same-named keys written below (e.g. EmvOn) win over these;
                // Operations and Btns are copied last and win over the mode settings.
                putIfPresent(readCardRequest, configDetails, "FormName", flowFlag);
                putIfPresent(readCardRequest, configDetails, "Template", flowFlag);
                putIfPresent(readCardRequest, configDetails, "Msgs", flowFlag);

                String allowKeyedEntry = "";
                String entrySource = "";

                if (transactionRequestEntity != null) {
                    // The Trans flow sends the total amount here, while the Header text built in
                    // putIfPresent uses the tender amount.
                    readCardRequest.put("Amt", transactionRequestEntity.getTotalamount());
                    entrySource = transactionRequestEntity.getEntrySource();
                } else if (getCardbinRequestEntity != null){
                    // A blank tender amount falls back to "1.00"; for example, an empty string
                    // sends Amt "1.00".
                    readCardRequest.put("Amt", StringUtils.isNotBlank(getCardbinRequestEntity.getTenderAmount()) ?
                            getCardbinRequestEntity.getTenderAmount() : "1.00");
                    allowKeyedEntry = getCardbinRequestEntity.getAllowKeyedEntry();
                    entrySource = getCardbinRequestEntity.getEntrySource();
                }

                readCardRequest.put("CbAmt", "0.00");

                // Keyed mode needs both EntrySource "K" and AllowKeyedEntry "Y". allowKeyedEntry
                // is only filled in the GetCardBIN flow, so a Trans request with source "K" still
                // compares "" to "Y" and takes reader mode.
                if(StringUtils.equalsIgnoreCase(entrySource, "K")
                        && StringUtils.equalsIgnoreCase(allowKeyedEntry, "Y")){
                    LOG.info(this.logKey + "Entry source :: " + posrequest.getString("EntrySource") + ", building ReadCard accordingly.");
                    // Keyed mode turns chip, contactless and swipe off and turns manual entry on.
                    readCardRequest.put("EmvOn", "0");
                    readCardRequest.put("CtlsOn", "0");
                    readCardRequest.put("CardLogo", "1111111111111");
                    readCardRequest.put("ShowSwipeBtn", "1");
                    readCardRequest.put("ManualEntry", "1");
                    readCardRequest.put("MsrOn", "0");
                    readCardRequest.put("PinByPass", "0");
                    readCardRequest.put("ExecuteBck", "0");
                }else{
                    // Reader mode enables chip, contactless and swipe, disables manual entry, and
                    // takes TranType from the POS request.
                    readCardRequest.put("EmvOn", "1");
                    readCardRequest.put("CtlsOn", "1");
                    readCardRequest.put("MsrOn", "1");
                    readCardRequest.put("ManualEntry", "0");
                    readCardRequest.put("TranType", posrequest.get("TransactionType"));
                    readCardRequest.put("CardLogo", "1111111111111");
                    readCardRequest.put("ExecuteBck", "0");
                    readCardRequest.put("AllowCancel", "0");
                    readCardRequest.put("PinByPass", "0");
                    readCardRequest.put("PinByPass", "0");
                }

                putIfPresent(readCardRequest, configDetails, "Operations", flowFlag);
                putIfPresent(readCardRequest, configDetails, "Btns", flowFlag);

                // Only this inner object, READCARD01 plus the thread id, is encoded and encrypted;
                // the outer payload stays readable.
                JSONObject readCardRequestJson = new JSONObject();
                readCardRequestJson.put("READCARD01", readCardRequest);
                readCardRequestJson.put("ThreadID", String.format("%d", Thread.currentThread().getId()));

                payload = new JSONObject();
                payload.put("CmdName", "READCARD01");

                // The same date-time string is sent in DateTime and appended to the key prefix,
                // tying the encryption key to this build.
                String dateTime = PaxUtils.getCurrentDate() + PaxUtils.getCurrentTime();
                payload.put("DateTime", dateTime);
                payload.put("EncFlag", "05");

                // The command is base64 encoded, then encrypted with a key bound to the current date and time
                String base64EncodedData = PaxUtils.base64Encoder(readCardRequestJson.toString(), "");
                // The encrypted output has every "1|" and "-" removed and is trimmed before it is
                // stored as Data.
                String data = DorterioAesPedFactory.getInstance().encrypt(
                        base64EncodedData, PAXUtilities.pedKeyPrefix("YOUR_PED_KEY_PREFIX") + dateTime)
                        .replace("1|", "").replace("-", "").trim();

                payload.put("Data", data);
                // Length is the character count of the cleaned Data string; for example, 64
                // characters give "64".
                payload.put("Length", String.format("%d", data.toString().length()));
                payload.put("ApiName", ObjectConfigurator.getDatamanager().getApiName());

                JSONObject commandRequest = new JSONObject();
                commandRequest.put("PAYLOAD01", payload);
                // The outer ThreadID is put as a number, while the inner one is a formatted
                // string.
                commandRequest.put("ThreadID", Thread.currentThread().getId());
                setRequest("<<STX>>" + commandRequest + "<<ETX>>");
            } else {
                LOG.info("POS Request is null");
            }
        }catch (Exception exception) {
            LOG.error("Exceptionn @ READCARD01 command ", exception);
        }
    }

    /**
     * A String value under key is copied as is. A JSON object under key is flattened: each of its
     * entries goes to the top level of response, not nested under key. For example, Msgs
     * {"Header":"Pay ","Line1":"Insert"} in a Trans flow with tender amount 10.00 gives Header
     * "Pay 10.00" and Line1 "Insert". A Header entry is dropped for flows other than Trans,
     * Gift_Balance_Enquiry and GetCardBIN. A value that is neither a String nor an object makes
     * optJSONObject return null, and the resulting exception ends this key's copy.
     */
    private void putIfPresent(JSONObject response, JSONObject configDetails, String key, String flowFlag) {
        try {
            if (configDetails.has(key)) {
                if (configDetails.opt(key) instanceof String)
                    response.put(key, configDetails.optString(key));
                else {
                    Iterator i = configDetails.optJSONObject(key).keys();

                    while (i.hasNext()) {
                        String k = (String) i.next();
                        // The header text gets the tender amount appended
                        if(StringUtils.equalsIgnoreCase(k, "Header")){
                            // Gift balance enquiries read the tender amount from the transaction
                            // entity, just as Trans does.
                            if(StringUtils.equalsIgnoreCase(flowFlag, "Trans") || StringUtils.equalsIgnoreCase(flowFlag, "Gift_Balance_Enquiry")){
                                TransactionRequestEntity transactionRequestEntity =  DataManager.getTransactionRequestEntity();
                                response.put(k, configDetails.optJSONObject(key).optString(k, "") + transactionRequestEntity.getTenderAmount());
                            }else if (StringUtils.equalsIgnoreCase(flowFlag, "GetCardBIN")){
                                GetCardBINRequestEntity getCardbinRequestEntity = DataManager.getGetCardbinRequestEntity();
                                response.put(k, configDetails.optJSONObject(key).optString(k, "") + getCardbinRequestEntity.getTenderAmount());
                            }
                        } else{
                            response.put(k, configDetails.optJSONObject(key).optString(k));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only logs; entries copied before the failure stay in response, and the caller goes
            // on building.
            LOG.error("@putIfPresent " + e);
        }
    }//putIfPresent
}
