/*
 * Reads a void transaction's host reply into the shared HostResponseEntity and then sets the
 * current response code and text. When the reply carries encryptionFlag, the text between STX and
 * ETX is decrypted using the PED serial, the flag and txnDateTime, and the result is parsed as
 * JSON. Without the flag an empty object is used, so every field is overwritten with "". On any
 * exception the response code and text are cleared. The method returns null on every path, so
 * callers read the outcome from DataManager instead.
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

public class VoidResponseParser extends PaymentHostResponseParser{
    /**
     * Also serves as the logger name.
     */
    private static final String logKey = "[VoidResponseParser]";    
    private static final LoggerService LOG = LoggerFactory.getLoggerManager(logKey);

    @Override
    public JSONObject parseResponse(String currentPEDSerialNo,JSONObject jsonResObj){
	try {
		// The entity is shared through DataManager; if it is null, the next access throws and the
		// catch block clears the code and text.
		final HostResponseEntity hostResponseEntity = DataManager.getHostResponseEntity();
			// The payload response code is recorded only for encrypted replies; otherwise it keeps
			// whatever value it already had.
			if (jsonResObj.has("encryptionFlag")) {
			    hostResponseEntity.setPayloadResponseCode(jsonResObj.optString("responseCode"));
			}
			// substringBetween returns null when either marker is missing; "STXabcETX" yields
			// "abc", which buildDecryptionLogic decrypts with the serial, flag and txnDateTime
			// before it is parsed as JSON.
			JSONObject responseObject = jsonResObj.has("encryptionFlag") ?new JSONObject(PAXUtilities.buildDecryptionLogic(currentPEDSerialNo, jsonResObj.optString("encryptionFlag"), StringUtils.substringBetween(jsonResObj.optString("response"), "STX", "ETX"),
		    jsonResObj.optString("txnDateTime"))) : new JSONObject();
			// optString returns "" for absent tags, so a field never becomes null, but any tag not
			// in the reply wipes the value left from an earlier transaction.
			hostResponseEntity.setTERMINAL_ID(responseObject.optString("1.3"));
			hostResponseEntity.setTRANSACTION_SEQUENCE_NUMBER(responseObject.optString("4.2"));
			hostResponseEntity.setCARD_HOLDER_NAME(responseObject.optString("4.4.4"));
			hostResponseEntity.setBATCH_NUMBER(responseObject.optString("4.13"));
			hostResponseEntity.setTransactionDate(responseObject.optString("4.18"));
			hostResponseEntity.setTransactionTime(responseObject.optString("4.19"));
			hostResponseEntity.setDORTERIO_PAY_TICKET_NUMBER(responseObject.optString("4.29"));
			hostResponseEntity.setKI_NUMBER(responseObject.optString("4.43"));
			hostResponseEntity.setKI_TYPE(responseObject.optString("4.45"));
			hostResponseEntity.setUNIQUE_REQUEST_ID(responseObject.optString("11.1"));
			hostResponseEntity.setDORTERIO_PROCESSOR_ID(responseObject.optString("12.64"));
			hostResponseEntity.setWALLET_ALTRPYMT_IDENTIFIER(responseObject.optString("12.89"));			
			hostResponseEntity.setCONFIG_SIGNUP_FLAG(responseObject.optString("71.1"));
			hostResponseEntity.setAUTO_DOWNLOAD_FLAG(responseObject.optString("71.2"));
			hostResponseEntity.setRECEIPT_TOKEN(responseObject.optString("71.4"));
			hostResponseEntity.setTRANSACTION_TOKEN(responseObject.optString("71.5"));
			hostResponseEntity.setRESP_PROCESSOR_TOKEN(responseObject.optString("71.7"));			
			hostResponseEntity.setCARD_TYPE(responseObject.optString("72.1"));
			hostResponseEntity.setRESPONSE_CODE(responseObject.optString("72.2"));
			hostResponseEntity.setAPPROVAL_CODE(responseObject.optString("72.3"));
			hostResponseEntity.setAPPROVED_AMOUNT(responseObject.optString("72.4"));
			hostResponseEntity.setBALANCE_AMOUNT(responseObject.optString("72.5"));
			hostResponseEntity.setAUTHORIZATION_RESPONSE_TEXT(responseObject.optString("72.6"));
			hostResponseEntity.setADDRESS_VERIFICATION_RES_CODE(responseObject.optString("72.7"));
			hostResponseEntity.setPROCESSOR_SEQ_COUNTER(responseObject.optString("72.8"));
			hostResponseEntity.setAURUSPAY_TRANSACTION_ID(responseObject.optString("72.9"));
			hostResponseEntity.setPARTIAL_TENDER_FLAG(responseObject.optString("72.10"));
			hostResponseEntity.setPARTIAL_TENDER_AMOUNT(responseObject.optString("72.11"));
			hostResponseEntity.setCARD_LIST(responseObject.optString("72.12"));
			hostResponseEntity.setVOID_TRANS_DETAIL(responseObject.optString("72.13"));
			hostResponseEntity.setPARTIAL_CARD(responseObject.optString("72.14"));
			hostResponseEntity.setPROCESSOR_INFO(responseObject.optString("72.15"));
			hostResponseEntity.setCARD_IDENTIFIER(responseObject.optString("72.16"));
			hostResponseEntity.setHSM_FLAG(responseObject.optString("72.17"));
			hostResponseEntity.setMASKED_CARD_DATA(responseObject.optString("72.18"));
			hostResponseEntity.setPROCESSOR_RESPONSE_CODE(responseObject.optString("72.21"));
			hostResponseEntity.setPROCESSOR_MERCHANT_ID(responseObject.optString("72.28"));
			hostResponseEntity.setPROCESSOR_KEY_FLAG(responseObject.optString("72.41"));
			hostResponseEntity.setCVV_RESPONSE_CODE(responseObject.optString("72.55"));
			hostResponseEntity.setAUTH_NETWORK_NAME(responseObject.optString("72.69"));
			// The transaction type comes from tag 4.1 and is set last, after the 72.x fields.
			hostResponseEntity.setTransactionTypeCode(responseObject.optString("4.1"));
			// The entity is written back into DataManager so that the reads below, and later
			// callers, get the fields just filled.
			DataManager.setHostResponseEntity(hostResponseEntity);
			// Response code and text are copied from tags 72.2 and 72.6 only after every field is
			// set; an exception earlier clears them in the catch block below.
			ObjectConfigurator.getDatamanager().setResponsecode(DataManager.getHostResponseEntity().getRESPONSE_CODE());
			ObjectConfigurator.getDatamanager().setResponsetext(DataManager.getHostResponseEntity().getAUTHORIZATION_RESPONSE_TEXT());
	} catch (Exception e) {
		// Only the exception is logged; fields already copied onto the shared entity before the
		// failure keep their new values.
		LOG.error(e);
		// Clearing the code and text means a failed parse does not leave the previous
		// transaction's outcome in place.
		ObjectConfigurator.getDatamanager().setResponsecode("");
		ObjectConfigurator.getDatamanager().setResponsetext("");
	}
    	// The return value carries no data on either path, so callers must read the outcome from
    	// DataManager.
    	return null;
    }
}
