package com.dorterio.E355.androidaesdk.handler;

import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.AesdkHandler;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.aesdkE355.managers.HostConnectionManager;
import com.dorterio.E355.aesdkE355.managers.SnfManager;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.androidaesdk.database.DatabaseHandler;
import com.dorterio.E355.androidaesdk.database.ReversalAndSnF;
import com.dorterio.E355.e335Communication.bo.E355DetailsBo;
import com.dorterio.E355.e335Communication.service.E355BluetoothService;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Handlers that answer signature, log upload, stored batch, user input,
// status and screen requests from the POS.
public class AndroidHandler {

	private static final Logger LOG = LogManager.getLogger(AndroidHandler.class
			.getSimpleName());
	/**
	 * showScreenRequest only talks to the device when this equals BT_DeviceConnected.
	 */
	private ResponseCodes status = ResponseCodes.BT_Null;

	private Object signatureRequest(JSONObject requestBody) {
		try {
			JSONObject request = requestBody
					.getJSONObject("SignatureRequest");

			// SignatureData is checked before TransactionIdentifier, so when both are blank only
			// SignatureData is named in the response. Because of trim, a value of only spaces
			// counts as blank.
			if (request.optString("SignatureData", "").trim().isEmpty()) {
				return buildInvalidResponse(
						ResponseCodes.MandatoryDataNotEnteredFor
								.getResponseCode(),
						ResponseCodes.MandatoryDataNotEnteredFor
								.getResponseText() + "SignatureData",
						"SignatureResponse");
			} else if (request.optString("TransactionIdentifier",
					"").trim().isEmpty()) {
				return buildInvalidResponse(
						ResponseCodes.MandatoryDataNotEnteredFor
								.getResponseCode(),
						ResponseCodes.MandatoryDataNotEnteredFor
								.getResponseText()
								+ "TransactionIdentifier",
						"SignatureResponse");
			} else {
				// The whole request body is passed on, not the inner SignatureRequest object.
				return new AesdkHandler().signatureRequest(requestBody);
			}
		} catch (Exception e) {
			// Any exception, including a missing SignatureRequest object, is only logged, and the
			// caller gets null instead of an error response.
			LOG.error(" Exception :: " + e.getMessage());
		}

		return null;

	}

	private Object uploadSDKLogs(JSONObject requestBody) {
		try {
			// On an exception the caller gets null, not an error response.
			return new AesdkHandler().UploadSDKLogsRequest(requestBody);
		} catch (Exception e) {
			LOG.error(" Exception :: " + e.getMessage());
		}

		return null;

	}

	private Object UploadCCTLogsRequest(JSONObject Body) {
		try {
			// On an exception the caller gets null, not an error response.
			return new AesdkHandler().UploadCCTLogsRequest(Body);
		} catch (Exception e) {
			LOG.error(" Exception :: " + e.getMessage());
		}

		return null;

	}

	private Object getStoreBatchRequest(JSONObject requestBody) {
		JSONObject response = new JSONObject();

		JSONObject getStoreBatchRequest = new JSONObject();
		JSONObject BatchDetails = new JSONObject();
		JSONArray jArrayLine = new JSONArray();

		try {

			String key = SnfManager.TYPE_OFFLINE_TRANS;
			// Each count is a separate lookup keyed by one SnfManager type constant.
			int TypeOfflineTrans = DatabaseHandler
					.getInstance(AndroidUtils.getActivityContext())
					.getRowCountWhereKey(key);
			String key1 = SnfManager.TYPE_OFFLINE_VOID;
			int TypeOfflineVoid = DatabaseHandler
					.getInstance(AndroidUtils.getActivityContext())
					.getRowCountWhereKey(key1);
			String key2 = SnfManager.TYPE_OFFLINE_REFUND;
			int TypeOfflineRefund = DatabaseHandler
					.getInstance(AndroidUtils.getActivityContext())
					.getRowCountWhereKey(key2);

			String key4 = SnfManager.TYPE_REVERSAL_TRANS;
			int TypeReversal = DatabaseHandler
					.getInstance(AndroidUtils.getActivityContext())
					.getRowCountWhereKey(key4);

			String key5 = SnfManager.TYPE_OFFLINE_SIGNATURE;
			int TypeSignature = DatabaseHandler
					.getInstance(AndroidUtils.getActivityContext())
					.getRowCountWhereKey(key5);

			String key6 = SnfManager.TYPE_OFFLINE_PROCESSOR_IVR;
			int TypeProcessorIVR = DatabaseHandler
					.getInstance(AndroidUtils.getActivityContext())
					.getRowCountWhereKey(key6);

			String key7 = SnfManager.TYPE_OFFLINE_DORTERIO_IVR;
			int TypeVendorIVR = DatabaseHandler
					.getInstance(AndroidUtils.getActivityContext())
					.getRowCountWhereKey(key7);

			// The limits are turned into strings by concatenation, while the counts are put as
			// ints. The batch values therefore mix JSON numbers and strings.
			String CountLimit = "" + com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getSnF_Transaction_Limit();
			String AmountLimit = "" + com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getSnF_Threshold();

			// Each line item is put at an explicit index, and put at an index that already holds a
			// value replaces it. To insert an item, shift the indexes of the items after it.
			jArrayLine.put(
					0,
					new JSONObject().put("BatchType",
							"Offline Sale Transaction Count").put(
							"BatchTypeValue", TypeOfflineTrans));

			jArrayLine.put(
					1,
					new JSONObject().put("BatchType",
							"Offline Void TransactionCount").put(
							"BatchTypeValue", TypeOfflineVoid));

			jArrayLine.put(
					2,
					new JSONObject().put("BatchType",
							"Offline Refund Transaction Count").put(
							"BatchTypeValue", TypeOfflineRefund));

			// Pending count is the sum of all seven store-and-forward types, not only sale, void
			// and refund. For example, 2 sales, 1 void, 0 refunds, 1 reversal, 3 signatures and no
			// IVR records give 7.
			jArrayLine
					.put(3,
							new JSONObject()
									.put("BatchType",
											"Offline Pending Transaction Count")
									.put("BatchTypeValue",
											TypeOfflineTrans + TypeOfflineVoid
													+ TypeOfflineRefund
													+ TypeReversal
													+ TypeSignature
													+ TypeProcessorIVR
													+ TypeVendorIVR));

			jArrayLine.put(
					4,
					new JSONObject().put("BatchType",
							"Offline Pending Reason").put("BatchTypeValue",
							"NA"));

			jArrayLine.put(
					5,
					new JSONObject().put("BatchType",
							"Reversal Transaction Count").put(
							"BatchTypeValue", TypeReversal));

			jArrayLine.put(
					6,
					new JSONObject().put("BatchType",
							"Offline Signature Count").put(
							"BatchTypeValue", TypeSignature));

			jArrayLine.put(
					7,
					new JSONObject().put("BatchType",
							"Offline Transaction Count Limit").put(
							"BatchTypeValue", CountLimit));

			jArrayLine.put(
					8,
					new JSONObject().put("BatchType",
							"Offline Transaction Amount Limit").put(
							"BatchTypeValue", AmountLimit));
			jArrayLine.put(
					9,
					new JSONObject().put("BatchType",
							"Offline Processor IVR Count").put("BatchTypeValue", TypeProcessorIVR));
			jArrayLine.put(
					10,
					new JSONObject().put("BatchType",
							"Offline Kestrel IVR Count").put("BatchTypeValue", TypeVendorIVR));
			jArrayLine.put(
					11,
					new JSONObject().put("BatchType",
							"PLCC Offline Transaction Amount Limit").put("BatchTypeValue", "N/A"));
			jArrayLine.put(
					12,
					new JSONObject().put("BatchType",
							"Credit Settlement Count").put("BatchTypeValue", "0"));
			jArrayLine.put(
					13,
					new JSONObject().put("BatchType",
							"Debit Settlement Count").put("BatchTypeValue", "0"));

			BatchDetails.put("LineItem", jArrayLine);

			getStoreBatchRequest.put("ResponseCode", "00000");
			// CCTID, POSID and APPID are read with get(), which throws JSONException when the key
			// or the GetStoredBatchRequest object is absent. The catch below then replaces the
			// whole batch answer with a Decline, and the counts already read are dropped.
			getStoreBatchRequest.put(
					"CCTID",
					requestBody.getJSONObject(
							"GetStoredBatchRequest").get(
							"CCTID"));
			getStoreBatchRequest.put(
					"POSID",
					requestBody.getJSONObject(
							"GetStoredBatchRequest").get(
							"POSID"));
			getStoreBatchRequest.put("ResponseText", "APPROVAL");
			getStoreBatchRequest.put(
					"APPID",
					requestBody.getJSONObject(
							"GetStoredBatchRequest").get(
							"APPID"));
			getStoreBatchRequest.put("BatchDetails", BatchDetails);

			response.put("GetStoredBatchResponse",
					getStoreBatchRequest);

		} catch (JSONException e) {
			// Only JSONException is caught here; any other exception, such as one from a database
			// count, leaves this method.
			return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
					ResponseCodes.Decline.getResponseText(), "GetStoredBatchResponse");
		}
		return response;

	}

	private Object getOLTransDetailsRequest(JSONObject request) {
		return new JSONObject();
	}

	private Object floorLimitOverrideRequest(JSONObject request) {
		return new JSONObject();
	}

	private Object GetUserInputRequest(JSONObject request) {

		JSONObject GetUserInputRequest = null;
		try {

			GetUserInputRequest = request
					.getJSONObject("GetUserInputRequest");

			String POSID = GetUserInputRequest.optString("POSID",
					"");
			String APPID = GetUserInputRequest.optString("APPID",
					"");
			String CCTID = GetUserInputRequest.optString("CCTID","");
			String ADSDKSpecVer = GetUserInputRequest.optString(
					"ADSDKSpecVer", "");
			String Type = GetUserInputRequest.optString("Type",
					"");
			String HeaderText = GetUserInputRequest.optString(
					"HeaderText", "");
			String MessageLine1 = GetUserInputRequest.optString(
					"MessageLine1", "");
			String MessageLine2 = GetUserInputRequest.optString(
					"MessageLine2", "");
			String ButtonText1 = GetUserInputRequest.optString(
					"ButtonText1", "");
			String ButtonText2 = GetUserInputRequest.optString(
					"ButtonText2", "");
			String ButtonText3 = GetUserInputRequest.optString(
					"ButtonText3", "");
			String MinInputLimit = GetUserInputRequest.optString(
					"MinInputLimit", "");
			String MaxInputLimit = GetUserInputRequest.optString(
					"MaxInputLimit", "");
			String Format = GetUserInputRequest.optString(
					"Format", "");
			String ScreenTimeOut = GetUserInputRequest.optString(
					"ScreenTimeOut", "");
			String AllowCancel = GetUserInputRequest.optString(
					"AllowCancel", "");

			// The two message lines and three button labels go to the device, with an empty string
			// as the last argument. Selections 1 to 4 count as a choice; any other value gets a
			// Decline.
			int selection = E355BluetoothService.btDataService
					.showSelectionScreen(MessageLine1, MessageLine2,
							ButtonText1, ButtonText2, ButtonText3, "");

			if (selection == 1 || selection == 2 || selection == 3
					|| selection == 4) {

				JSONObject GetUserInputResponse = new JSONObject();
				// POSID comes from the stored registration request, not from this request. APPID,
				// CCTID and InputData are sent back empty.
				GetUserInputResponse
						.put("POSID",
								Utils.getString(
										com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(),
										"POSID"));
				GetUserInputResponse.put("APPID", "");
				GetUserInputResponse.put("CCTID", "");
				GetUserInputResponse.put("InputData", "");
				GetUserInputResponse
						.put("ButtonSelection", selection);
				GetUserInputResponse.put("ResponseCode",
						ResponseCodes.Approval.getResponseCode());
				GetUserInputResponse.put("ResponseText",
						ResponseCodes.Approval.getResponseText());

				return new JSONObject().put(
						"GetUserInputResponse",
						GetUserInputResponse);

			} else {
				return buildInvalidResponse(
						ResponseCodes.Decline.getResponseCode(),
						ResponseCodes.Decline.getResponseText(), "GetUserInputResponse");
			}

		} catch (JSONException e) {
			LOG.error(" Exception :: " + e.getMessage());
		}
		return GetUserInputRequest;
	}

	private Object GetStatusRequest(JSONObject request) {
		String POSID;
		String APPID;
		String CCTID;
		String ADSDKSPECVER;
		String ClerkID;
		String StatusType;

		try {

			POSID = request.getJSONObject("GetStatusRequest")
					.optString("POSID", "");
			APPID = request.getJSONObject("GetStatusRequest")
					.optString("APPID", "");
			CCTID = request.getJSONObject("GetStatusRequest")
					.optString("CCTID", "");
			ADSDKSPECVER = request.getJSONObject(
					"GetStatusRequest").optString(
					"ADSDKSpecVer", "");
			ClerkID = request.getJSONObject("GetStatusRequest")
					.optString("ClerkID", "");
			StatusType = request.getJSONObject(
					"GetStatusRequest").optString(
					"StatusType", "");

			// StatusType "1" asks for host status and "3" for PED status. Any other value,
			// including an empty or missing one, gets a Decline.
			if (StatusType.equalsIgnoreCase("1")) {
				return gethostStatus(request);

			} else if (StatusType.equalsIgnoreCase("3")) {
				return getpedStatus(request);


			} else {
				return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
						ResponseCodes.Decline.getResponseText(), "GetStatusResponse");
			}

		} catch (JSONException e) {
			return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
					ResponseCodes.Decline.getResponseText(), "GetStatusResponse");
		}

	}

	private Object gethostStatus(JSONObject request) {
		HostConnectionManager hostConManager = new HostConnectionManager();
		int hoststatus = hostConManager.getHostStatus();
		String connectedHost = null;
		// Host status 1 means primary and 2 means secondary; every other value is reported as a
		// failure. Only the text changes, because buildgetStatusResponse always sets ResponseCode
		// "00000".
		if (hoststatus == 1) {
			connectedHost =  "Primary Connected Successfully";
		} else if (hoststatus == 2) {
			connectedHost =  "Secondary Connected Successfully";
		} else {
			connectedHost =  "Failed to connect to server";
		}

		try {
			return buildgetStatusResponse(request, connectedHost);
		} catch (JSONException e) {
			return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
					ResponseCodes.Decline.getResponseText(), "GetStatusResponse");
		}
	}

	private Object getpedStatus(JSONObject request) {
		boolean status = E355BluetoothService.btDataService.getPEDConnectionTest();
		String pedstatus = "Alive";

		// A failed PED test changes only the text to "Not Alive"; ResponseCode is still "00000".
		if (status == true) {
			pedstatus = "Alive";

		} else {
			pedstatus = "Not Alive";

		}

		try {
			return buildgetStatusResponse(request, pedstatus);

		} catch (JSONException e) {
			return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
					ResponseCodes.Decline.getResponseText(), "GetStatusResponse");
		}

	}

	/**
	 * POSID, CCTID, APPID and StatusType are echoed from the request with get(), so a missing key
	 * throws to the caller, which turns it into a Decline. DiagnosticsStatus and SystemParamters
	 * each hold a single LineItem object with empty fields, not an array.
	 */
	private JSONObject buildgetStatusResponse(JSONObject request, String text)
			throws JSONException {
		JSONObject getStatusResponse = new JSONObject();
		JSONObject GetStatusResponse = new JSONObject();
		JSONObject jObject1 = new JSONObject();

		jObject1.put("DiagnosticName", "");
		jObject1.put("ResponseCode", "");
		jObject1.put("ResponseText", "");

		JSONObject diagnostic = new JSONObject().put("LineItem", jObject1);
		GetStatusResponse.put("DiagnosticsStatus", diagnostic);
		GetStatusResponse.put("ResponseText", text);
		GetStatusResponse.put("POSID",
				request.getJSONObject("GetStatusRequest").get(
						"POSID"));
		GetStatusResponse.put("CCTID", request
				.getJSONObject("GetStatusRequest").get(
						"CCTID"));
		GetStatusResponse.put("APPID", request
				.getJSONObject("GetStatusRequest").get(
						"APPID"));
		GetStatusResponse.put("StatusType", request
				.getJSONObject("GetStatusRequest").get(
						"StatusType"));
		GetStatusResponse.put("ResponseCode", "00000");

		JSONObject jObject2 = new JSONObject();

		jObject2.put("ParameterName", "");
		jObject2.put("ParameterValue", "");

		JSONObject SystemParamters = new JSONObject().put("LineItem", jObject2);
		GetStatusResponse.put("SystemParamters", SystemParamters);
		GetStatusResponse.put("CCTScreenName", "");
		GetStatusResponse.put("AESDKVersion", "");
		GetStatusResponse.put("CCTVersion", E355DetailsBo.getInstance()
				.getCXPI_Package_Version());

		getStatusResponse.put("GetStatusResponse",
				GetStatusResponse);

		return getStatusResponse;
	}

	private Object uploadStoreBatchRequest(JSONObject request) {

		LOG.info("### AndroidSnfUpload started ###");
		JSONObject hostReq = null;
		Boolean endRecord = false;
		int int_Approved = 0;
		int int_Declined = 0;
		Logger snfLogs1 = null;
		ReversalAndSnF record;
		// Drains the store-and-forward table one record at a time. The loop ends when no record is
		// returned, when a sent record is kept because its response does not allow deletion, or on
		// any exception.
		while (!endRecord) {
			try {
				record = DatabaseHandler.getInstance(
						AndroidUtils.getActivityContext()).getSingleReversalAndSnF();

				if (record != null) {

					hostReq = null;
					if (record.getStatus().equalsIgnoreCase("Not Done")) {
						hostReq = new JSONObject(record.getHostRequest());
						HostConnectionManager hostConnectionManager = new HostConnectionManager();
						snfLogs1 = LOG;

						snfLogs1.debug("AndroidSnfUpload Request : "+
								hostReq);

						// Before sending, the stored host request gets the record's ticket number
						// under "4.30" and "OL" plus the sequence number under "4.83". For
						// example, sequence 57 is sent as "OL57".
						hostReq.put("4.30",
								record.getDorterioPayTicketNumber());
						hostReq.put(
								"4.83",
								"OL"
										+ record.getTransSequenceNumber());

						JSONObject hostRes = hostConnectionManager
								.handleRequestResponse(hostReq, 1003,
										"AndroidSnfUpload ");

						// Only "APPROVAL" or "DECLINE" in "72.6" (case ignored) is counted. Any
						// other or missing value is counted in neither, so ApprovedCount plus
						// DeclinedCount can be less than the number of records sent.
						if (Utils.getString(hostRes, "72.6").equalsIgnoreCase("APPROVAL")) {
							int_Approved += 1;
						} else if (Utils.getString(hostRes, "72.6").equalsIgnoreCase("DECLINE")) {
							int_Declined += 1;
						}

						snfLogs1.debug("AndroidSnfUpload Response : "+
								hostRes);

						// Whether a record is deleted is decided apart from the approve/decline
						// count. A record counted as approved still stays in the DB if
						// validateSnfResponseForDeleting rejects the response.
						if(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.validateSnfResponseForDeleting(hostRes)) {

							DatabaseHandler.getInstance(
									AndroidUtils.getActivityContext()).deleteSnfRecord(
									record.getDorterioPayTransID());
							snfLogs1
									.info("AndroidSnfUpload Transaction removed from DB");

						} else {
							snfLogs1
									.info("AndroidSnfUpload Transaction not removed from DB");
							// the record stays in the DB, so stop instead of resending it
							endRecord = true;
						}

					}

				} else {
					endRecord = true;
				}

			} catch (Exception e) {
				// An exception here, such as a stored host request that does not parse as JSON,
				// ends the whole upload with a Decline response. The counts gathered so far are
				// not reported, and records deleted before the failure stay deleted.
				LOG.error("Exception @ run AndroidSnfUpload" + e);
				return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
						ResponseCodes.Decline.getResponseText(), "UploadStoredBatchResponse");
			}

		}

		try {

			// PendingCount is read after the loop, so it counts what is left in the DB, including
			// a record that stopped the loop.
			int totalCount = DatabaseHandler.getInstance(
					AndroidUtils.getActivityContext()).getTotalCount();

			JSONObject getUploadStoredBatchResponse = new JSONObject();
			JSONObject uploadStoredBatchResponse = new JSONObject();

			uploadStoredBatchResponse.put("POSID", request
					.getJSONObject("UploadStoredBatchRequest")
					.get("POSID"));
			uploadStoredBatchResponse.put("CCTID", request
					.getJSONObject("UploadStoredBatchRequest")
					.get("CCTID"));
			uploadStoredBatchResponse.put("APPID", request
					.getJSONObject("UploadStoredBatchRequest")
					.get("APPID"));
			uploadStoredBatchResponse.put("ResponseText",
					"APPROVAL");
			uploadStoredBatchResponse.put("ResponseCode",
					"00000");
			uploadStoredBatchResponse.put("PendingReason", "NA");
			uploadStoredBatchResponse.put("CreditSettlementStatus",
					"");
			uploadStoredBatchResponse.put("DebitSettlementStatus",
					"");
			uploadStoredBatchResponse.put("ApprovedCount",
					int_Approved);
			uploadStoredBatchResponse.put("DeclinedCount",
					int_Declined);
			uploadStoredBatchResponse.put("PendingCount",
					totalCount);

			getUploadStoredBatchResponse.put(
					"UploadStoredBatchResponse",
					uploadStoredBatchResponse);

			return getUploadStoredBatchResponse;

		} catch (Exception e) {
			LOG.error("Exception @ run AndroidSnfUpload" + e);
			return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
					ResponseCodes.Decline.getResponseText(), "UploadStoredBatchResponse");
		}
	}

	private Object showScreenRequest(JSONObject request) {
		String messageLine1 = null;
		String messageLine2 = null;
		String headerLine = null;
		String timeOut = null;

		try {
			headerLine = request.getJSONObject(
					"ShowScreenRequest").optString(
					"Header", "");
			messageLine1 = request.getJSONObject(
					"ShowScreenRequest").optString(
					"MessageLine1", "");
			messageLine2 = request.getJSONObject(
					"ShowScreenRequest").optString(
					"MessageLine2", "");

			// TimeOut is required: get() throws when it is absent, and the error is reported as
			// PED_ConnectionFailed rather than as missing data. The value is then given to
			// leftPadding with width 5 and "0".
			timeOut = request.getJSONObject("ShowScreenRequest")
					.get("TimeOut").toString();
			timeOut = HexUtils.getInstance().leftPadding(timeOut, 5, "0");

			if (status == ResponseCodes.BT_DeviceConnected) {

				if (E355BluetoothService.btDataService.ShowScreenRequestS17(
						headerLine, messageLine1, messageLine2, timeOut)) {

					JSONObject SHOWSCREENINGRESPONSE = new JSONObject();
					// As in the user input response, POSID comes from the registration request,
					// and APPID and CCTID are sent back empty.
					SHOWSCREENINGRESPONSE
							.put("POSID",
									Utils.getString(
											com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(),
											"POSID"));
					SHOWSCREENINGRESPONSE.put("APPID", "");
					SHOWSCREENINGRESPONSE.put("CCTID", "");
					SHOWSCREENINGRESPONSE.put("ResponseCode",
							ResponseCodes.Approval.getResponseCode());
					SHOWSCREENINGRESPONSE.put("ResponseText",
							ResponseCodes.Approval.getResponseText());

					return new JSONObject()
							.put("ShowScreenResponse",
									SHOWSCREENINGRESPONSE);

				}

				else {
					return buildInvalidResponse(
							ResponseCodes.PED_ConnectionFailed.getResponseCode(),
							ResponseCodes.PED_ConnectionFailed.getResponseText(),
							"ShowScreenResponse");
				}

			} else {
				return buildInvalidResponse(
						ResponseCodes.PED_ConnectionFailed.getResponseCode(),
						ResponseCodes.PED_ConnectionFailed.getResponseText(),
						"ShowScreenResponse");
			}
		}

		catch (JSONException e) {

			// A JSON error in the request is reported with the same PED_ConnectionFailed code as a
			// device failure.
			return buildInvalidResponse(
					ResponseCodes.PED_ConnectionFailed.getResponseCode(),
					ResponseCodes.PED_ConnectionFailed.getResponseText(),
					"ShowScreenResponse");
		}

	}

}
