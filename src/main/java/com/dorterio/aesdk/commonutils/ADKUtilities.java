package com.dorterio.aesdk.commonutils;

import com.dorterio.aesdk.aes.DorterioAesFactory;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Frames and payloads of the ADK PED protocol: JSON messages between "<<STX>>" and "<<ETX>>",
 * with the sensitive ones carried as an encrypted "Payload" of a PayloadRequest/PayloadResponse
 * (EncFlag 02 AES, 05 Base64 then AES, 07 Base64 only; the key is the ADK key plus the DateTime).
 */
public final class ADKUtilities {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ADKUtilities.class);

	private ADKUtilities() {
	}

	/**
	 * The ADK key, completed by a payload's DateTime. The tree holds only a placeholder, which the
	 * AES factory refuses (it takes 32-character keys, so an 18-character key before the 14-digit
	 * DateTime); the setting dorterio.adk.key gives the real one.
	 */
	public static String adkKey() {
		return System.getProperty("dorterio.adk.key", "ENCRYPTION_KEY_PLACEHOLDER");
	}

	public static String ack() {
		return "<<STX>>{\"ACK\":{}}<<ETX>>";
	}

	public static String nak() {
		return "<<STX>>{\"NAK\":{}}<<ETX>>";
	}

	public static String alive() {
		return "<<STX>>{\"Alive\":{}}<<ETX>>";
	}

	/**
	 * The message name: the first key of the frame other than AdditionalInfo, "" when there is none.
	 */
	public static String getRequestType(JSONObject message) {
		if (message == null) {
			return "";
		}
		Iterator<String> keys = message.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (!key.equals("AdditionalInfo")) {
				return key;
			}
		}
		return "";
	}

	/**
	 * Decrypts the Payload of a PayloadRequest or PayloadResponse: "1|" and the plain message, or
	 * "-1|" when it does not decrypt.
	 */
	public static String payloadDecrypter(JSONObject message) {
		JSONObject payload = message.optJSONObject("PayloadRequest") != null ? message.optJSONObject("PayloadRequest")
				: message.optJSONObject("PayloadResponse");
		if (payload == null) {
			return "-1|";
		}
		String encFlag = payload.optString("EncFlag");
		if (StringUtils.equals(encFlag, "07")) {
			return "1|" + new String(Base64.getDecoder().decode(payload.optString("Payload")));
		}
		return DorterioAesFactory.getInstance().decrypt(payload.optString("Payload"), adkKey() + payload.optString("DateTime"), encFlag);
	}

	public static String payloadEncrypter(String message, String dateTime) {
		return DorterioAesFactory.getInstance().encrypt(message, adkKey() + dateTime);
	}

	/**
	 * A response to the PED, encrypted (EncFlag 02) in a PayloadResponse named apiName.
	 */
	public static String buildEncryptedResponse(JSONObject response, String apiName) {
		JSONObject wrapper = new JSONObject();
		try {
			String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
			JSONObject payload = new JSONObject();
			payload.put("Payload", payloadEncrypter(String.valueOf(response), dateTime));
			payload.put("DateTime", dateTime);
			payload.put("EncFlag", "02");
			payload.put("FormFactorID", "");
			payload.put("ApiName", apiName);
			wrapper.put("PayloadResponse", payload);
		} catch (Exception e) {
			LOG.error("Exception @ buildEncryptedResponse ", e);
		}
		return "<<STX>>" + wrapper + "<<ETX>>";
	}

	/**
	 * {"ErrorResponse":{"ResponseText":text,"ResponseCode":its code}}.
	 */
	public static String comErrorResponseBuilder(String responseText) {
		JSONObject response = new JSONObject();
		try {
			JSONObject error = new JSONObject();
			error.put("ResponseText", responseText);
			error.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
			response.put("ErrorResponse", error);
		} catch (Exception e) {
			LOG.error("Exception @ comErrorResponseBuilder ", e);
		}
		return response.toString();
	}

	/**
	 * The host request the PED asks the SDK to forward.
	 */
	public static JSONObject getCctToHostPayload(JSONObject request, String requestType) {
		JSONObject message = request.optJSONObject(requestType);
		return message == null ? null : message.optJSONObject("HostRequest");
	}

	/**
	 * The host's answer to a forwarded request, as the matching "...Response" message.
	 */
	public static JSONObject getHostToCctResponse(JSONObject hostResponse, String requestType, String encFlag, String dateTime) {
		JSONObject response = new JSONObject();
		try {
			JSONObject message = new JSONObject();
			message.put("HostResponse", hostResponse == null ? new JSONObject() : hostResponse);
			message.put("DateTime", dateTime == null ? "" : dateTime);
			response.put(StringUtils.replace(requestType, "Request", "Response"), message);
		} catch (Exception e) {
			LOG.error("Exception @ getHostToCctResponse ", e);
		}
		return response;
	}

	/**
	 * The registration answer to the PED: the host reply and the terminal identity it carries.
	 */
	public static JSONObject registerCCTDetails(JSONObject hostResponse, String requestType, String dateTime) {
		JSONObject response = getHostToCctResponse(hostResponse, requestType, "", dateTime);
		JSONObject plain = InstallationUtils.getPlainPayload(hostResponse);
		JSONObject message = response.optJSONObject(StringUtils.replace(requestType, "Request", "Response"));
		if (plain != null && message != null) {
			try {
				message.put("MerchantId", Utils.getString(plain, "1.1"));
				message.put("StoreId", Utils.getString(plain, "1.2"));
				message.put("TerminalId", Utils.getString(plain, "1.3"));
			} catch (Exception e) {
				LOG.error("Exception @ registerCCTDetails ", e);
			}
		}
		return response;
	}

	/**
	 * Answer to GetDummyTidRequest: type 1 no terminal id could be given, 2 the PED is registered.
	 */
	public static JSONObject getDummyResponse(int type, String serialNumber) {
		JSONObject response = new JSONObject();
		try {
			JSONObject message = new JSONObject();
			message.put("SerialNo", serialNumber);
			message.put("ResponseCode", type == 2 ? "00000" : EnterpriseConstants.RESPONSE_CODES_MAPPING.get("TRY AGAIN"));
			message.put("ResponseText", type == 2 ? "SUCCESS" : "TRY AGAIN");
			response.put("GetDummyTidResponse", message);
		} catch (Exception e) {
			LOG.error("Exception @ getDummyResponse ", e);
		}
		return response;
	}

	public static JSONObject buildPedDeRegistrationResponse() {
		JSONObject response = new JSONObject();
		try {
			JSONObject message = new JSONObject();
			message.put("ResponseCode", "00000");
			message.put("ResponseText", "SUCCESS");
			response.put("PedDeRegistrationResponse", message);
		} catch (Exception e) {
			LOG.error("Exception @ buildPedDeRegistrationResponse ", e);
		}
		return response;
	}

	/**
	 * Transaction type of a forwarded host request ("1" sale, "3" ...), from its TransactionType.
	 */
	public static String getTransType(JSONObject request, String requestType) {
		JSONObject message = request.optJSONObject(requestType);
		if (message == null) {
			return "";
		}
		JSONObject hostRequest = message.optJSONObject("HostRequest");
		return StringUtils.stripStart((hostRequest != null ? hostRequest : message).optString("TransactionType"), "0");
	}

	/**
	 * Download state sent to the PED: DOWNLOADAVAILABLE or DOWNLOAFAILED.
	 */
	public static String getDownloadDetails(String status) {
		return "<<STX>>{\"DownloadDetailsForAdsdkResponse\":{\"Status\":\"" + status + "\"}}<<ETX>>";
	}

	public static String getDownloadDetials(String status) {
		return getDownloadDetails(status);
	}

	public static String getDownloadDetialsold(String status) {
		return "<<STX>>{\"GetAutoDownloadDetailsForAdsdkResponse\":{\"Status\":\"" + status + "\"}}<<ETX>>";
	}

	public static String getPosComResponse(String baudRate) {
		return "<<STX>>{\"GetPosComResponse\":{\"BaudRate\":\"" + baudRate + "\"}}<<ETX>>";
	}

	public static String getDeviceDetails() {
		return "<<STX>>{\"GetDeviceDetailsRequest\":{}}<<ETX>>";
	}

	public static String initDownload(String fileName, long fileLength) {
		return "<<STX>>{\"InitDownloadRequest\":{\"FileName\":\"" + fileName + "\",\"FileSize\":\"" + fileLength + "\"}}<<ETX>>";
	}

	/**
	 * Shows the installation message with this id on the PED.
	 */
	public static void displayRequest(IntrManager manager, String messageId) {
		manager.writeToPort("<<STX>>{\"DisplayRequest\":{\"MessageID\":\"" + messageId + "\"}}<<ETX>>", -1);
	}

	/**
	 * MAC address and serial number of the device running the SDK.
	 */
	public static List<String> getPOSInfo() {
		String mac = Utils.getMacAddressHostName(1);
		return Arrays.asList(mac, StringUtils.left(mac.replace("-", ""), 9));
	}

	public static String buildIdleDataResponse(JSONObject idleData, String message, String code) {
		JSONObject response = new JSONObject();
		try {
			JSONObject idle = new JSONObject();
			idle.put("TicketNumber", idleData.optString("TicketNumber"));
			idle.put("ResponseCode", code);
			idle.put("ResponseText", message);
			response.put("IdleDataResponse", idle);
		} catch (Exception e) {
			LOG.error("Exception @ buildIdleDataResponse ", e);
		}
		return "<<STX>>" + response + "<<ETX>>";
	}

	public static ArrayList<Object> buildencryptionLogic(String encryptionFlag, String payload, String dates, String txntype) {
		return InstallationUtils.buildencryptionLogic(encryptionFlag, payload, dates, txntype);
	}

	public static String buildReversalRequest(String encryptionFlag, JSONObject offlinedata, JSONObject payloadjson, JSONObject reversalParam, boolean isTxnFromDeclineCode) {
		return InstallationUtils.buildReversalRequest(encryptionFlag, offlinedata, payloadjson, reversalParam, isTxnFromDeclineCode);
	}

	public static String getCurrentSeed() {
		return InstallationUtils.getCurrentSeed();
	}

	public static void storeKey(JSONObject hostResponse) {
		InstallationUtils.storeKey(hostResponse);
	}

	public static void urlMapper(JSONObject hostResponse) {
		InstallationUtils.urlMapper(hostResponse);
	}

	public static void offlineFailedReversalTransPortMachine(IntrManager manager) {
		InstallationUtils.offlineFailedReversalTransPortMachine(manager);
	}

	public static void startOfflineDataTransPortMechanism(IntrManager manager) {
		InstallationUtils.startOfflineDataTransPortMechanism();
	}
}
