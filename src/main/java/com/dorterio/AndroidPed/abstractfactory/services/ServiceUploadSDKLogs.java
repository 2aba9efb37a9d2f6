/*
 * Handles an upload-logs request in three steps that share state through instance fields.
 * parseRequest reads the raw XML or JSON input into the inner request object. processRequest
 * checks registration and the parsed request, then runs the SFTP transfer of the log folder.
 * buildResponse hands the resulting JSON to the POS response adapter. Every failure path of
 * processRequest that returns normally stores an error JSON instead of throwing, so buildResponse
 * has an object to format.
 */
package com.dorterio.AndroidPed.abstractfactory.services;

import com.dorterio.AndroidPed.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.AndroidPed.adapter.interfaces.IntrPOSResponse;
import com.dorterio.AndroidPed.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.AndroidPed.managers.loggermanager.SftpFileTransferHandler;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;

import java.io.File;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload SDK logs service of the PED flow: the SDK's log files go to the registration's SFTP
 * server through SftpFileTransferHandler.
 */
public class ServiceUploadSDKLogs extends AbstractAPIService {
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceUploadSDKLogs.class.getSimpleName());
	private final String logKey = "{[DORTERIO] UploadSDKLogs } ";
	/**
	 * Built once per instance, at construction, from the activity context's app-specific external
	 * files directory. The trailing separator lets processRequest append a file name directly.
	 */
	private final String LogsDirPath = AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "AESDKLogs" + File.separator;

	/**
	 * The steps talk only through these fields, so the order matters: parseRequest must run before
	 * processRequest, and processRequest before buildResponse. request is null when parsing
	 * failed, and response stays null until buildResponse runs.
	 */
	private JSONObject request = null;
	private Object response = null;
	private JSONObject respObj = null;

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	protected void parseRequest(Object requestObj) {
		try {
			LOG.info(logKey + "UPLOAD SDK LOGS REQUEST :: " + requestObj);
			JSONObject tempRequest = null;
			// The case-insensitive format setting decides how the input is read. Any format other
			// than XML or JSON leaves tempRequest null, which later becomes an UNABLE TO PARSE
			// REQUEST error.
			if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
				// XML mode casts the input to String, so a JSONObject passed here throws
				// ClassCastException, which the catch below handles.
				tempRequest = PaxUtils.xml2Json((String) requestObj);
			} else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
				tempRequest = requestObj instanceof String ? new JSONObject((String) requestObj) : (JSONObject) requestObj;
			}
			// getJSONObject throws when the wrapper key is missing or is not an object, and the
			// catch turns that into request = null.
			request = tempRequest != null ? tempRequest.getJSONObject("UploadSDKLogsRequest") : null;
		} catch (Exception e) {
			LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
			request = null;
		}
	}

	@Override
	protected void processRequest() {
		// Registration is checked first, so an unregistered SDK reports AESDK NOT REGISTERED even
		// when the request also failed to parse.
		if (!EcommConfiguration.isPropertiesInitialized()) {
			respObj = buildErrorResponse("AESDK NOT REGISTERED");
			LOG.error(logKey + "AESDK not initialized");
			return;
		}
		if (request == null) {
			respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
			return;
		}
		try {
			// The handler's run() is called directly on the calling thread rather than scheduled
			// on the timer, so this method blocks until it returns. SUCCESS is built only if run()
			// does not throw.
			Timer timer = new Timer();
			// run() uploads the "_" log files of the folder at once and then releases the timer
			new SftpFileTransferHandler(LogsDirPath + "_AndroidAesdk.log", timer).run();
			respObj = buildPojoResponse(request, "SUCCESS");
		} catch (Exception e) {
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey + "Unable to process the upload sdk logs request: " + e.getMessage());
		}
	}

	@Override
	protected void buildResponse() {
		IntrPOSResponse posRes = new AdapterPOSResponseBuilder(logKey);
		posRes.uploadSDKLogsResponseBuilder(respObj);
		response = posRes.getResponse();
		LOG.info(logKey + "AESDK RESPONSE :: " + response);
	}

	@Override
	protected JSONObject buildErrorResponse(String errorMessage) {
		JSONObject response = new JSONObject();
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("POSID", PaxUtils.getString(request, "POSID"));
			dataObj.put("CorpID", PaxUtils.getString(request, "CorpID"));
			dataObj.put("ResponseText", errorMessage);
			// The error text is also the lookup key. A missing or empty code falls back to the
			// INVALID REQUEST FORMAT code. For example, with no entry for UNABLE TO PROCESS
			// REQUEST, ResponseText keeps that text while ResponseCode carries the fallback code.
			String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(errorMessage);
			dataObj.put("ResponseCode", responseCode != null && !responseCode.isEmpty() ? responseCode
					: EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
			response.put("UploadSDKLogsResponse", dataObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject pojoReq, String message) {
		JSONObject response = new JSONObject();
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("POSID", PaxUtils.getString(pojoReq, "POSID"));
			dataObj.put("CorpID", PaxUtils.getString(pojoReq, "CorpID"));
			// This path uses a different map and has no fallback. A null lookup makes org.json's
			// put remove the key, so ResponseCode is then absent from the output.
			dataObj.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(message));
			dataObj.put("ResponseText", message);
			response.put("UploadSDKLogsResponse", dataObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}
}
