/*
 * Builds POS responses from one raw ADK terminal reply held in the parent parser. The constructor
 * stores the reply, and each public ...Parser method names the reply object it expects and calls
 * parse with the request IDs, so one instance can be asked for any of them. parse unwraps the
 * frame, decrypts an encrypted payload through payloadDecrypter, takes the named object or else
 * ErrorResponse, and merges its fields after the IDs. A failure while reading the reply gives the
 * INVALID CCT RESPONSE FORMAT code and text instead of an exception.
 */
package com.dorterio.adk.responseBuilder;

import com.dorterio.adk.security.response.parser.SecurityResponseParser;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.commonutils.ADKUtilities;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Turns one ADK terminal reply held by ResponseBO into the POS response of its command. The reply
 * is a JSON frame between "<<STX>>" and "<<ETX>>", such as
 * {"TransResponse":{"ResponseCode":"00000",...},"AdditionalInfo":{...}}; an encrypted reply comes
 * as a PayloadResponse and is decrypted first, and an ErrorResponse (NAK, time out) gives its code
 * and text. The reply's fields are returned with the POSID, APPID and CCTID of the request, under
 * the command's response name. A reply that does not parse gives INVALID CCT RESPONSE FORMAT.
 */
public class EnterpriseADKResponseParser extends SecurityResponseParser implements IntrCCTResponse {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager(EnterpriseADKResponseParser.class
			.getSimpleName());

	/**
	 * Prefix put before every log line of this instance.
	 */
	private final String logKey;

	public EnterpriseADKResponseParser(String response, String logKey) {
		// Every parser method of this instance reads this same reply back through getResponse.
		super.setResponse(response);
		this.logKey = logKey;
	}

	@Override
	public String payloadDecrypter(JSONObject response) {
		// Called by parse only for replies that hold PayloadResponse or PayloadRequest.
		return ADKUtilities.payloadDecrypter(response);
	}

	/**
	 * Returns {responseName: message}; message holds the IDs unless the outer catch fires, which
	 * leaves the wrapper empty.
	 */
	private JSONObject parse(String responseName, String pOSID, String aPPId, String cCTId) {
		JSONObject wrapper = new JSONObject();
		try {
			JSONObject message = new JSONObject();
			// The IDs go in first, so the has-check in the copy loop keeps them when the reply
			// carries keys with the same names.
			message.put("APPID", aPPId);
			message.put("POSID", pOSID);
			message.put("CCTID", cCTId);
			try {
				// A null reply becomes the text "null", which fails to parse as an object and so
				// ends in the invalid-format code.
				String response = String.valueOf(getResponse());
				// Without both markers, or with only blanks between them, the whole reply is
				// parsed as it is; "<<STX>>{...}<<ETX>>" gives "{...}".
				String frame = StringUtils.defaultIfBlank(StringUtils.substringBetween(response, "<<STX>>", "<<ETX>>"), response);
				JSONObject reply = new JSONObject(frame);
				if (reply.has("PayloadResponse") || reply.has("PayloadRequest")) {
					// The decrypted text may start with "1|", which is dropped before the text is
					// parsed again as JSON.
					reply = new JSONObject(StringUtils.removeStart(payloadDecrypter(reply), "1|"));
				}
				// If the reply holds neither the named object nor ErrorResponse, fields is null
				// and the next line throws, and the inner catch turns that into the invalid-format
				// code.
				JSONObject fields = reply.optJSONObject(responseName) != null ? reply.optJSONObject(responseName)
						: reply.optJSONObject("ErrorResponse");
				Iterator<String> keys = fields.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// The first value of a key wins, so reply fields never replace the request
					// IDs.
					if (!message.has(key)) {
						message.put(key, fields.get(key));
					}
				}
			} catch (Exception e) {
				LOG.info(logKey + "Invalid ADK response for " + responseName, e);
				message.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				message.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
			}
			wrapper.put(responseName, message);
		} catch (Exception e) {
			// Only failures outside the reply handling reach here; the wrapper is returned as it
			// stands, possibly empty.
			LOG.error(logKey + "Exception @ " + responseName + " parser", e);
		}
		return wrapper;
	}

	@Override
	public JSONObject pedDiagnosticResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("PEDDiagnosticResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject pedVersionListResponseParser(String pOSID, String cCTId) {
		// No app ID is taken for this reply, so APPID is the empty string.
		return parse("PEDVersionListResponse", pOSID, "", cCTId);
	}

	@Override
	public JSONObject pedCurrVersionResponseParser(String pOSID, String cCTId) {
		// APPID is the empty string here as well.
		return parse("CurrentPEDVersionResponse", pOSID, "", cCTId);
	}

	@Override
	public JSONObject getCardBINResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("GetCardBINResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject upgradePedResponseParser(String pOSID, String cCTId) {
		// APPID is the empty string here as well.
		return parse("UpgradePEDResponse", pOSID, "", cCTId);
	}

	@Override
	public JSONObject ticketDisplayResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("CCTTicketDisplayResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject cctConfigParameterResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("CCTConfigurationResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject calibrateCCTResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("CalibrateCCTResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject transResponseParser(String pOSID, String aPPId, String cCTId) {
		// Example: {"TransResponse":{"ResponseCode":"00000"}} with POSID "1" gives
		// {"TransResponse":{"APPID":..., "POSID":"1", "CCTID":..., "ResponseCode":"00000"}}.
		return parse("TransResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject closeTransactionResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("CloseTransactionResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject getUserInputResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("GetUserInputResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject storedBatchResponseParser(String pOSID, String aPPId, String cCTId) {
		// The reply object is GetStoredBatchResponse, a name that differs from the method's.
		return parse("GetStoredBatchResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject getConfigParametersResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("GetConfigParamResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject setConfigParametersResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("SetConfigParamResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject getSignatureResponseParser(String pOSID, String aPPId, String cCTId) {
		// The reply object is named SignatureResponse, not GetSignatureResponse; a reply under any
		// other key falls back to ErrorResponse.
		return parse("SignatureResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject updateScreenResponseParser(String pOSID, String aPPId, String cCTId) {
		// The reply object read is UpdateResponse.
		return parse("UpdateResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject getAccountLookupResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("GetAccountLookupResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject showListResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("ShowListResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject signatureStatusResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("GetSignatureStatusResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject showScreenResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("ShowScreenResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject getSCPDetailsResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("GetSCPDetailsResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject phoneNumberConfirmationResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("PhoneConfirmResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject confirmEmailResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("ConfirmEmailResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject displayMsgResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("CCTDisplayMessageResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject statusResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("GetStatusResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject otherAmountResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("OtherAmountResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject cardTokenResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("CardTokenResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject wicCardResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("WICCardResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject setLimitResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("SetLimitResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject floorLimitOverrideResponseParser(String pOSID, String aPPId, String cCTId) {
		// Both floor limit methods read the same reply object, so for one reply they give equal
		// results.
		return parse("FloorLimitOverrideResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject FloorLimitOverrideResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("FloorLimitOverrideResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject setTenderBasedCashbackResponseParser(String pOSID, String aPPId, String cCTId) {
		// The cash-back reply is read from SetCashBackLimitResponse.
		return parse("SetCashBackLimitResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject emailOptionResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("EmailOptionResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject listInputResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("GetListInputResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject getCustomerIDResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("GetCustomerIDResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject byPassScreenResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("ByPassScreenResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject restartCCTResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("RestartCCTResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject cancelLastResponseParser(String pOSID, String aPPId, String cCTId) {
		// The reply object read is CancelLastTransResponse.
		return parse("CancelLastTransResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject recordIvrResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("RecordIVRResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject laneOpenCloseResponseParser(String pOSID, String aPPId, String cCTId) {
		// One reply object, LaneResponse, serves both lane opening and closing.
		return parse("LaneResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject InitiateCctLogUploadResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("InitiateCctLogUploadResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject plccApplicationResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("PLCCApplicationResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject uploadStoredBatchResponseParser(String pOSID, String aPPId, String cCTId) {
		return parse("UploadStoredBatchResponse", pOSID, aPPId, cCTId);
	}

	@Override
	public JSONObject fileDownloaderResponseParser(String pOSID, String aPPId, String cCTId) {
		// A reply carrying only ErrorResponse still comes back under FileDownloaderResponse, so
		// callers check ResponseCode rather than the key.
		return parse("FileDownloaderResponse", pOSID, aPPId, cCTId);
	}
}
