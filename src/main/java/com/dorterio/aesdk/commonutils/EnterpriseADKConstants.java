package com.dorterio.aesdk.commonutils;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

/**
 * <p>Title: EnterpriseADKConstants</p>
 * Values of the ADK (JSON framed) PED protocol.
 */
public final class EnterpriseADKConstants {

	private EnterpriseADKConstants() {
	}

	/**
	 * Host request method name or ADK request type to the host API id.
	 */
	public static final ImmutableMap<String, Integer> APIID_MAP = ImmutableMap.<String, Integer>builder()
			.put("getAutoInstallationDetails", 1037)
			.put("registerFormfactor", 1038)
			.put("confirmUpgradeEvent", 1039)
			.put("getLiveTemplateParameters", 1040)
			.put("getDummyTemplateDownloadDetails", 1058)
			.put("KeyExchangeRequest", 1002)
			.put("TransRequest", 1003)
			.put("RegistrationRequest", 1038)
			.put("ReRegistrationRequest", 1038)
			.put("GetLiveTemplateParametersRequest", 1040)
			.put("GetAutoDownloadDetailsForAdsdkRequest", 1058)
			.put("DownloadDetailsForAdsdkRequest", 1058)
			.build();

	/**
	 * ADK responses that answer a POS request sent to the PED, to that request, and the requests
	 * framed plain, to their response: the ADK managers name a pending request and the plain
	 * response it waits for by these keys.
	 */
	public static final ImmutableMap<String, String> API_REQRES_MAP = ImmutableMap.<String, String>builder()
			.put("TransResponse", "TransRequest")
			.put("CancelLastTransResponse", "CancelLastTransRequest")
			.put("GetCardBINResponse", "GetCardBINRequest")
			.put("CloseTransactionResponse", "CloseTransactionRequest")
			.put("GetUserInputResponse", "GetUserInputRequest")
			.put("ShowScreenResponse", "ShowScreenRequest")
			.put("SignatureResponse", "SignatureRequest")
			.put("ShowListResponse", "ShowListRequest")
			.put("GetStatusResponse", "GetStatusRequest")
			.put("ByPassScreenResponse", "ByPassScreenRequest")
			.put("OtherAmountResponse", "OtherAmountRequest")
			.put("CCTTicketDisplayResponse", "CCTTicketDisplayRequest")
			.put("SetCashBackLimitResponse", "SetCashBackLimitRequest")
			.put("EmailOptionResponse", "EmailOptionRequest")
			.put("FloorLimitOverrideResponse", "FloorLimitOverrideRequest")
			.put("GetAccountLookupResponse", "GetAccountLookupRequest")
			.put("PLCCApplicationResponse", "PLCCApplicationRequest")
			.put("CCTConfigurationResponse", "CCTConfigurationRequest")
			.put("RestartCCTResponse", "RestartCCTRequest")
			.put("CalibrateCCTResponse", "CalibrateCCTRequest")
			.put("GetSignatureStatusResponse", "GetSignatureStatusRequest")
			.put("UploadStoredBatchResponse", "UploadStoredBatchRequest")
			.put("GetStoredBatchResponse", "GetStoredBatchRequest")
			.put("WICCardResponse", "WICCardRequest")
			.put("GetSCPDetailsResponse", "GetSCPDetailsRequest")
			.put("SetLimitResponse", "SetLimitRequest")
			.put("LaneResponse", "LaneRequest")
			.put("FileDownloaderResponse", "FileDownloaderRequest")
			.put("InitiateCctLogUploadResponse", "InitiateCctLogUploadRequest")
			.put("RestartCCTRequest", "RestartCCTResponse")
			.put("CCTTicketDisplayRequest", "CCTTicketDisplayResponse")
			.put("ByPassScreenRequest", "ByPassScreenResponse")
			.put("CalibrateCCTRequest", "CalibrateCCTResponse")
			.put("CancelLastTransRequest", "CancelLastTransResponse")
			.put("CloseTransactionRequest", "CloseTransactionResponse")
			.put("ShowScreenRequest", "ShowScreenResponse")
			.put("EmailOptionRequest", "EmailOptionResponse")
			.put("SignatureRequest", "SignatureResponse")
			.put("GetSignatureStatusRequest", "GetSignatureStatusResponse")
			.put("OtherAmountRequest", "OtherAmountResponse")
			.put("ShowListRequest", "ShowListResponse")
			.put("GetStatusRequest", "GetStatusResponse")
			.put("UploadStoredBatchRequest", "UploadStoredBatchResponse")
			.put("FloorLimitOverrideRequest", "FloorLimitOverrideResponse")
			.put("WICCardRequest", "WICCardResponse")
			.put("GetStoredBatchRequest", "GetStoredBatchResponse")
			.put("SetCashBackLimitRequest", "SetCashBackLimitResponse")
			.put("SetLimitRequest", "SetLimitResponse")
			.put("LaneRequest", "LaneResponse")
			.put("FileDownloaderRequest", "FileDownloaderResponse")
			.put("CCTConfigurationRequest", "CCTConfigurationResponse")
			.put("InitiateCctLogUploadRequest", "InitiateCctLogUploadResponse")
			.build();

	/**
	 * Offline batch (idle data) status to the code answered to the PED.
	 */
	public static final ImmutableMap<String, String> IDLE_DATA_RESPONSE_MAP = ImmutableMap.<String, String>builder()
			.put("Saved", "00")
			.put("Uploaded", "01")
			.put("UPLOADING", "02")
			.put("Batch Upload In Process", "03")
			.put("UpdationDeletion", "04")
			.put("TRANSACTION NOT FOUND", "05")
			.put("BAD REQUEST", "06")
			.put("TID NOT PRESENT", "07")
			.put("DBInsertionFailed", "08")
			.build();

	/**
	 * Zone types of the ADK PEDs that register through the serial key exchange.
	 */
	public static final ImmutableList<String> ZONES = ImmutableList.of("ADK_1", "ADK_3");

	/**
	 * Alive frame answered to the ADK PED, carrying its CCT id.
	 */
	public static String getAliveEventData(String cctId) {
		return "<<STX>>{\"Alive\":{\"CCTID\":\"" + cctId + "\"}}<<ETX>>";
	}
}
