/*
 * Turns a host reply to a cancel-last request into HostResponseEntity fields plus the data
 * manager's response code and text. parseResponse decrypts the payload when the reply carries an
 * encryptionFlag. It copies each dotted key of the decrypted JSON into the matching setter of the
 * entity held by DataManager, stores the entity back, and sets the code and text from it. It
 * returns null on every path, so callers get results only through DataManager and the data
 * manager.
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

public class CancelLastHostResponseParser extends PaymentHostResponseParser {


	private static  final LoggerService LOG = LoggerFactory.getLoggerManager("[CancelLastHostResponseParser]");
	private static final String logKey = "[CancelLastHostResponseParser]";

	/**
	 * currentPEDSerialNo is used only as an input to decryption. A null hostResponse throws at the
	 * first check and ends in the catch.
	 */
	@Override
	public JSONObject parseResponse(String currentPEDSerialNo, JSONObject hostResponse) {

		LOG.info("InsideCLhostResParser::::::::::::::::::::::");




		try {
			HostResponseEntity hostResponseEntity =  DataManager.getHostResponseEntity();

			

			JSONObject decryptedObject;
			if(hostResponse.has("encryptionFlag")) {
				// This outer responseCode is stored apart from RESPONSE_CODE, which is set below
				// from the decrypted payload.
				hostResponseEntity.setPayloadResponseCode(hostResponse.optString("responseCode"));

				// The payload is cut out of the response field between the plain markers STX and
				// ETX, not the <<STX>> form used by the command parsers. If either marker is
				// missing, txnDetail is null.
				String txnDetail = StringUtils.substringBetween(hostResponse.optString("response"), "STX", "ETX");
				String decrytedResponse;
				String encryptionFlag = hostResponse.optString("encryptionFlag");
				String dateTime = hostResponse.optString("txnDateTime");
				// Decryption takes the serial number, the flag and txnDateTime from the reply. Its
				// result must be JSON text, or the next line throws into the catch.
				decrytedResponse = PAXUtilities.buildDecryptionLogic(currentPEDSerialNo,encryptionFlag,txnDetail,dateTime);
				decryptedObject = new JSONObject(decrytedResponse);

			}else {
				// Without encryptionFlag the object is empty, so optString returns "" for every
				// key below. Each listed field, and the response code and text, is then
				// overwritten with an empty string.
				decryptedObject = new JSONObject();    
			}



			// Keys are looked up as literal strings such as "72.2", not as nested paths. A key
			// missing from the payload yields an empty string rather than an error.
			hostResponseEntity.setTERMINAL_ID(decryptedObject.optString("1.3"));
			hostResponseEntity.setTRANSACTION_SEQUENCE_NUMBER(decryptedObject.optString("4.2"));
			hostResponseEntity.setCARD_HOLDER_NAME(decryptedObject.optString("4.4.4"));
			hostResponseEntity.setBATCH_NUMBER(decryptedObject.optString("4.13"));
			hostResponseEntity.setTransactionDate(decryptedObject.optString("4.18"));
			hostResponseEntity.setTransactionTime(decryptedObject.optString("4.19"));
			hostResponseEntity.setDORTERIO_PAY_TICKET_NUMBER(decryptedObject.optString("4.29"));
			hostResponseEntity.setKI_NUMBER(decryptedObject.optString("4.43"));
			hostResponseEntity.setKI_TYPE(decryptedObject.optString("4.45"));
			hostResponseEntity.setUNIQUE_REQUEST_ID(decryptedObject.optString("11.1"));
			hostResponseEntity.setDORTERIO_PROCESSOR_ID(decryptedObject.optString("12.64"));
			hostResponseEntity.setWALLET_ALTRPYMT_IDENTIFIER(decryptedObject.optString("12.89"));
			hostResponseEntity.setCONFIG_SIGNUP_FLAG(decryptedObject.optString("71.1"));
			hostResponseEntity.setAUTO_DOWNLOAD_FLAG(decryptedObject.optString("71.2"));
			hostResponseEntity.setRECEIPT_TOKEN(decryptedObject.optString("71.4"));
			hostResponseEntity.setTRANSACTION_TOKEN(decryptedObject.optString("71.5"));
			hostResponseEntity.setRESP_PROCESSOR_TOKEN(decryptedObject.optString("71.7"));

			hostResponseEntity.setCARD_TYPE(decryptedObject.optString("72.1"));
			hostResponseEntity.setRESPONSE_CODE(decryptedObject.optString("72.2"));
			hostResponseEntity.setAPPROVAL_CODE(decryptedObject.optString("72.3"));
			hostResponseEntity.setAPPROVED_AMOUNT(decryptedObject.optString("72.4"));
			hostResponseEntity.setBALANCE_AMOUNT(decryptedObject.optString("72.5"));
			hostResponseEntity.setAUTHORIZATION_RESPONSE_TEXT(decryptedObject.optString("72.6"));
			hostResponseEntity.setADDRESS_VERIFICATION_RES_CODE(decryptedObject.optString("72.7"));
			hostResponseEntity.setPROCESSOR_SEQ_COUNTER(decryptedObject.optString("72.8"));
			hostResponseEntity.setAURUSPAY_TRANSACTION_ID(decryptedObject.optString("72.9"));
			hostResponseEntity.setPARTIAL_TENDER_FLAG(decryptedObject.optString("72.10"));
			hostResponseEntity.setPARTIAL_TENDER_AMOUNT(decryptedObject.optString("72.11"));
			hostResponseEntity.setCARD_LIST(decryptedObject.optString("72.12"));
			hostResponseEntity.setVOID_TRANS_DETAIL(decryptedObject.optString("72.13"));
			hostResponseEntity.setPARTIAL_CARD(decryptedObject.optString("72.14"));
			hostResponseEntity.setPROCESSOR_INFO(decryptedObject.optString("72.15"));
			hostResponseEntity.setCARD_IDENTIFIER(decryptedObject.optString("72.16"));
			hostResponseEntity.setHSM_FLAG(decryptedObject.optString("72.17"));
			hostResponseEntity.setMASKED_CARD_DATA(decryptedObject.optString("72.18"));
			hostResponseEntity.setPROCESSOR_RESPONSE_CODE(decryptedObject.optString("72.21"));
			hostResponseEntity.setPROCESSOR_MERCHANT_ID(decryptedObject.optString("72.28"));
			hostResponseEntity.setPROCESSOR_KEY_FLAG(decryptedObject.optString("72.41")); 
			hostResponseEntity.setCVV_RESPONSE_CODE(decryptedObject.optString("72.55"));
			hostResponseEntity.setAUTH_NETWORK_NAME(decryptedObject.optString("72.69"));

			// Stores the same entity instance back. Fields not set above keep their earlier
			// values.
			DataManager.setHostResponseEntity(hostResponseEntity);

			// Pass the host response code and text on so the UI can handle host errors
			ObjectConfigurator.getDatamanager().setResponsecode(DataManager.getHostResponseEntity().getRESPONSE_CODE());
			ObjectConfigurator.getDatamanager().setResponsetext(DataManager.getHostResponseEntity().getAUTHORIZATION_RESPONSE_TEXT());


		}catch (Exception e) {
			// Any exception is logged, the response code and text are cleared, and the method
			// still returns null.
			LOG.error(e);
			ObjectConfigurator.getDatamanager().setResponsecode("");
			ObjectConfigurator.getDatamanager().setResponsetext("");
		}
		
		
		return null;
	}



}
