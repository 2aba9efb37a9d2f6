/*
 * Turns the host's sale reply into HostResponseEntity fields. A reply with an encryptionFlag key
 * keeps its outer responseCode. The text between "STX" and "ETX" in "response" is decrypted using
 * the PED serial number, the flag and txnDateTime, then parsed as JSON keyed by dotted field
 * identifiers. Without that key an empty object blanks every field. The fields are copied into the
 * shared entity from DataManager, the entity is stored back, and the response code and
 * authorization text are published to ObjectConfigurator's data manager. Any exception is logged
 * and clears the published code and text, and the method returns null.
 */
package com.dorterio.AndroidPed.APIAbstract.commandResultParser;

import com.dorterio.AndroidPed.commandPojo.HostResponseEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class SaleResponseParser extends PaymentHostResponseParser {
    private static final LoggerService LOG =
            LoggerFactory.getLoggerManager("[SaleResponseParser]");
    private static final String logKey = "[SaleResponseParser]";

    public SaleResponseParser() {
    }

    @Override
    public JSONObject parseResponse(String currentPEDSerialNo, JSONObject hostResponse) {
        LOG.info("Sale Response Parser");
        try {
            JSONObject jsonObj = null;
            HostResponseEntity hostResponseEntity = DataManager.getHostResponseEntity();
            // Only the presence of encryptionFlag matters, not its value.
            if (hostResponse.has("encryptionFlag")) {
                // Recorded before decryption, so it stays set even if the decrypted string later
                // fails to parse.
                hostResponseEntity.setPayloadResponseCode(hostResponse.optString("responseCode"));
                // substringBetween gives null when either marker is missing, and that null is
                // passed on to buildDecryptionLogic unchanged.
                String decryptedString = PAXUtilities.buildDecryptionLogic(currentPEDSerialNo, hostResponse.optString("encryptionFlag"),
                        StringUtils.substringBetween(hostResponse.optString("response"), "STX", "ETX"), hostResponse.optString("txnDateTime"));
                jsonObj = new JSONObject(decryptedString);
            } else {
                // An empty object makes every optString below return "", so all entity fields are
                // overwritten with "".
                jsonObj = new JSONObject();
            }

            //List of Parameters supported by host response
            hostResponseEntity.setTERMINAL_ID(jsonObj.optString("1.3"));
            hostResponseEntity.setTRANSACTION_SEQUENCE_NUMBER(jsonObj.optString("4.2"));
            hostResponseEntity.setCARD_HOLDER_NAME(jsonObj.optString("4.4.4"));
            hostResponseEntity.setBATCH_NUMBER(jsonObj.optString("4.13"));
            hostResponseEntity.setTransactionDate(jsonObj.optString("4.18"));
            hostResponseEntity.setTransactionTime(jsonObj.optString("4.19"));
            hostResponseEntity.setDORTERIO_PAY_TICKET_NUMBER(jsonObj.optString("4.29"));
            hostResponseEntity.setKI_NUMBER(jsonObj.optString("4.43"));
            hostResponseEntity.setKI_TYPE(jsonObj.optString("4.45"));
            hostResponseEntity.setUNIQUE_REQUEST_ID(jsonObj.optString("11.1"));
            hostResponseEntity.setDORTERIO_PROCESSOR_ID(jsonObj.optString("12.64"));
            hostResponseEntity.setWALLET_ALTRPYMT_IDENTIFIER(jsonObj.optString("12.89"));
            hostResponseEntity.setCONFIG_SIGNUP_FLAG(jsonObj.optString("71.1"));
            hostResponseEntity.setAUTO_DOWNLOAD_FLAG(jsonObj.optString("71.2"));
            hostResponseEntity.setRECEIPT_TOKEN(jsonObj.optString("71.4"));
            hostResponseEntity.setTRANSACTION_TOKEN(jsonObj.optString("71.5"));
            hostResponseEntity.setRESP_PROCESSOR_TOKEN(jsonObj.optString("71.7"));
            hostResponseEntity.setCARD_TYPE(jsonObj.optString("72.1"));
            hostResponseEntity.setRESPONSE_CODE(jsonObj.optString("72.2"));
            hostResponseEntity.setAPPROVAL_CODE(jsonObj.optString("72.3"));
            hostResponseEntity.setAPPROVED_AMOUNT(jsonObj.optString("72.4"));
            hostResponseEntity.setBALANCE_AMOUNT(jsonObj.optString("72.5"));
            hostResponseEntity.setAUTHORIZATION_RESPONSE_TEXT(jsonObj.optString("72.6"));
            hostResponseEntity.setADDRESS_VERIFICATION_RES_CODE(jsonObj.optString("72.7"));
            hostResponseEntity.setPROCESSOR_SEQ_COUNTER(jsonObj.optString("72.8"));
            hostResponseEntity.setAURUSPAY_TRANSACTION_ID(jsonObj.optString("72.9"));
            hostResponseEntity.setPARTIAL_TENDER_FLAG(jsonObj.optString("72.10"));
            hostResponseEntity.setPARTIAL_TENDER_AMOUNT(jsonObj.optString("72.11"));
            hostResponseEntity.setCARD_LIST(jsonObj.optString("72.12"));
            hostResponseEntity.setVOID_TRANS_DETAIL(jsonObj.optString("72.13"));
            hostResponseEntity.setPARTIAL_CARD(jsonObj.optString("72.14"));
            hostResponseEntity.setPROCESSOR_INFO(jsonObj.optString("72.15"));
            hostResponseEntity.setCARD_IDENTIFIER(jsonObj.optString("72.16"));
            hostResponseEntity.setHSM_FLAG(jsonObj.optString("72.17"));
            hostResponseEntity.setMASKED_CARD_DATA(jsonObj.optString("72.18"));
            hostResponseEntity.setPROCESSOR_RESPONSE_CODE(jsonObj.optString("72.21"));
            hostResponseEntity.setPROCESSOR_MERCHANT_ID(jsonObj.optString("72.28"));
            hostResponseEntity.setPROCESSOR_KEY_FLAG(jsonObj.optString("72.41"));
            hostResponseEntity.setCVV_RESPONSE_CODE(jsonObj.optString("72.55"));
            hostResponseEntity.setAUTH_NETWORK_NAME(jsonObj.optString("72.69"));
            // Key "72.9" is read twice, so this field and the transaction id set above always hold
            // the same value.
            hostResponseEntity.setSOURCE_TRANSACTION_ID(jsonObj.optString("72.9"));
            hostResponseEntity.setTransactionTypeCode(jsonObj.optString("4.1"));
            // This entry mode is taken from host key "4.3" and stored only on the host entity.
            hostResponseEntity.setCardEntryMode(jsonObj.optString("4.3"));

            //Adding all response to dataManager
            DataManager.setHostResponseEntity(hostResponseEntity);

            //Adding Response text and response code to Data Manager
            ObjectConfigurator.getDatamanager().setResponsecode(DataManager.getHostResponseEntity().getRESPONSE_CODE());
            ObjectConfigurator.getDatamanager().setResponsetext(DataManager.getHostResponseEntity().getAUTHORIZATION_RESPONSE_TEXT());
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ sale parseResponse",e);
            // Cleared so that a failure does not leave an earlier transaction's code and text
            // published.
            ObjectConfigurator.getDatamanager().setResponsecode("");
            ObjectConfigurator.getDatamanager().setResponsetext("");
        }
        // Always null. Callers read the results from DataManager and the data manager.
        return null;
    }
}
