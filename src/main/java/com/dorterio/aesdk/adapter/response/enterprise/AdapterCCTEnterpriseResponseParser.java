/*
 * Turns the raw reply string held by ResponseBO into the JSON object each command expects, with
 * one parser method per command, all reading the same stored reply. Most methods follow one
 * pattern: optionally decrypt or Base64-decode the reply, pass it through Utils.chekResponse, copy
 * the caller's POSID, APPID and CCTID, then cut each value out of the text between its &Key=
 * marker and the next marker. Replies containing NAKResponse or TimedOutResponse take a shorter
 * path that reads only ResponseCode and a ResponseText ending at EnterpriseConstants.ETX_VALUE. An
 * exception during extraction becomes the INVALID CCT RESPONSE FORMAT code and text, while a
 * JSONException while building the wrapper makes the method return null. Transaction replies are
 * further split per card by initTransFields, which merges tag values, customised response codes
 * and fields read from the embedded JParam JSON.
 */
package com.dorterio.aesdk.adapter.response.enterprise;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceGetConfigParameters;
import com.dorterio.aesdk.adapter.bo.ResponseBO;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one reply through the inherited setResponse and getResponse, and each parser method
 * re-reads it from scratch into a local variable before rewriting or slicing it, so calling one
 * parser leaves the stored reply unchanged for the next call.
 */
public class AdapterCCTEnterpriseResponseParser extends ResponseBO implements IntrCCTResponse {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager(AdapterCCTEnterpriseResponseParser.class
			.getSimpleName());

	/**
	 * Prefix prepended to the error and info messages this instance logs; it is concatenated
	 * directly, so any separator must already be part of the key.
	 */
	private final String logKey;

	/**
	 * Stores the raw reply in the ResponseBO base before anything else. Most parser methods read
	 * it back with getResponse().toString(), so if getResponse() yields null they throw
	 * NullPointerException, which none of their JSON catch blocks handle.
	 */
	public AdapterCCTEnterpriseResponseParser(String response, String logKey) {
		super.setResponse(response);
		this.logKey = logKey;
	}

	/**
	 * Builds {CCTConfigurationResponse:{APPID, POSID, CCTID, ResponseCode, ResponseText}}. The
	 * three IDs come from the arguments rather than the reply, and are put before any slicing, so
	 * they also appear in the fallback object.
	 */
	@Override
	public JSONObject cctConfigParameterResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject CCTConfigParameter = null;
		// Utils.chekResponse runs outside both try blocks, so anything it throws reaches the
		// caller directly rather than becoming the INVALID CCT RESPONSE FORMAT reply.
		String response = Utils.chekResponse(getResponse().toString());
		try {
			CCTConfigParameter = new JSONObject();
			JSONObject cctConfigParameterResponse = new JSONObject();
			try {
				cctConfigParameterResponse.put("APPID", aPPId);
				cctConfigParameterResponse.put("POSID", pOSID);
				cctConfigParameterResponse.put("CCTID", cCTId);
				// On a normal reply each value runs from just after its marker to the start of the
				// next one; 14 is the length of both &ResponseCode= and &ResponseText=. For
				// ...&ResponseCode=00000&ResponseText=Approved&ThreadID=12... this yields
				// ResponseCode 00000 and ResponseText Approved. The markers must come in this
				// order, because a missing end marker gives indexOf -1 and substring throws
				// StringIndexOutOfBoundsException.
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {
					cctConfigParameterResponse.put("ResponseCode", response
							.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					cctConfigParameterResponse.put("ResponseText", response
							.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));

				} else {

					// In NAK or timeout replies the text is cut at EnterpriseConstants.ETX_VALUE
					// instead of &ThreadID=, with the same ordering rule for the markers.
					cctConfigParameterResponse.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					cctConfigParameterResponse.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {
				// Any failure above, including the StringIndexOutOfBoundsException from a missing
				// marker, replaces both fields with the mapped INVALID CCT RESPONSE FORMAT code
				// and text, while the IDs already put remain.
				cctConfigParameterResponse.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				cctConfigParameterResponse.put("ResponseText",
						"INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @parsing cctConfigParameterResponseParser : " + e);

			}
			CCTConfigParameter.put("CCTConfigurationResponse", cctConfigParameterResponse);

		} catch (JSONException e) {

			// Reached only for a JSONException from building the wrapper or from the fallback
			// puts; the method then returns null instead of a partial object, so callers must
			// handle null.
			e.printStackTrace();
			return null;
		}
		return CCTConfigParameter;
	}

	/**
	 * Merges two parameter lists into GetConfigParamResponse.GetConfigParamDetails.ParamInfo. The
	 * entries the device returned in its JParam come first. After them come entries answered
	 * locally for the parameters the held request asked for, either with FFIndicator 2 or with
	 * FFIndicator 0 when EcommConfiguration.paramChecker accepts the ID.
	 */
	@Override
	public JSONObject getConfigParametersResponseParser(String pOSID, String aPPId, String cCTId) {
		String response = null;
		String configPatam = null;
		JSONObject getConfigParameterResponse = null;
		try {
			getConfigParameterResponse = new JSONObject();
			JSONObject getConfig = new JSONObject();
			response = Utils.chekResponse((getResponse().toString()));

			try {
				getConfig.put("APPID", aPPId);
				getConfig.put("POSID", pOSID);
				getConfig.put("CCTID", cCTId);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					getConfig.put("ResponseCode", response
							.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					getConfig.put("ResponseText", response
							.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));

					// The JParam text sits between &JParam= (8 characters, hence +8) and
					// &ISOParam=. An empty slice skips the device list, while a missing &ISOParam=
					// makes substring throw, and the whole reply then falls back to INVALID CCT
					// RESPONSE FORMAT.
					configPatam = response.substring(response.indexOf("&JParam=") + 8, response.indexOf("&ISOParam="));
					JSONArray j = new JSONArray();
					if (StringUtils.isNotEmpty(configPatam)) {
						// ParamInfo must be an array here. A single object raises
						// ClassCastException, and a missing GetConfigParamDetails makes
						// optJSONObject return null and the get call throw NullPointerException;
						// both end in the fallback reply. Keys 302.83 and 302.84 of each device
						// entry become ParameterID and ParameterValue, with optString giving an
						// empty string when a key is absent.
						JSONArray param = (JSONArray) new JSONObject(configPatam).optJSONObject("GetConfigParamDetails")
								.get("ParamInfo");
						if (param != null && param.length() > 0) {
							for (int i = 0; i < param.length(); i++) {
								JSONObject obj = param.getJSONObject(i);
								JSONObject objectJson = new JSONObject();
								objectJson.put("ParameterID", obj.optString("302.83"));
								objectJson.put("ParameterValue", obj.optString("302.84"));
								j.put(objectJson);
							}
						}
					}

					// The request is read from the static ServiceGetConfigParameters.holdRequest,
					// not from this reply, so it has to be set before this parser runs. If it is
					// null, the call below throws NullPointerException and the fallback reply is
					// produced.
					JSONObject getConfigDataArray = ServiceGetConfigParameters.holdRequest;
					JSONArray requestedParams = new JSONArray();
					Object paramInfo = getConfigDataArray.optJSONObject("GetConfigParamDetails").get("ParamInfo");
					if (paramInfo != null) {
						if (paramInfo instanceof JSONArray) {
							requestedParams = (JSONArray) paramInfo;
						} else {
							// instanceof Object holds for every non-null value, so any ParamInfo
							// that is not an array is wrapped in a one-element array. A wrapped
							// element that is not a JSONObject then fails getJSONObject in the
							// loop and ends in the fallback reply.
							if (paramInfo instanceof Object || paramInfo instanceof JSONObject) {
								requestedParams = new JSONArray();
								requestedParams.put(paramInfo);
							}
						}
					}
					// Entries with any other FFIndicator, or with FFIndicator 0 that paramChecker
					// rejects, are left out of the output entirely.
					for (int i = 0; i < requestedParams.length(); i++) {
						JSONObject objectJson = new JSONObject();
						JSONObject obj = requestedParams.getJSONObject(i);

						if (StringUtils.isNotEmpty(obj.optString("FFIndicator"))
								&& obj.optString("FFIndicator").equals("2")) {
							objectJson.put("ParameterID", obj.optString("ParameterID"));
							// The ParameterID is translated through PARAMETER_NAME_CHANGER into
							// the name that ServiceGetConfigParameters.getValue looks up. For
							// example, a request entry {ParameterID: P1, FFIndicator: 2} whose ID
							// maps to a name gets its ParameterValue from getValue(name).
							String parameterNameChanger = EnterpriseConstants.PARAMETER_NAME_CHANGER
									.get(obj.optString("ParameterID"));
							String parameterValue = "";

							if (StringUtils.isNotBlank(parameterNameChanger)) {
								parameterValue = ServiceGetConfigParameters.getValue(parameterNameChanger);
							} else {
								// invalid ParameterID
								getConfig.put("ResponseCode", "");
								// An unmapped ID does not stop the loop: ResponseCode becomes
								// empty, ResponseText names the ID, and the entry is still
								// appended with an empty ParameterValue. A later unmapped ID
								// overwrites the text, so only the last one is reported.
								getConfig.put("ResponseText",
										"Invalid Request Field-ParameterID " + obj.optString("ParameterID"));
								getConfigParameterResponse.put("GetConfigParamResponse", getConfig);
								System.err.println("Final Response" + getConfig);
							}
							objectJson.put("ParameterValue", parameterValue);
							j.put(objectJson);
						} else if (StringUtils.isNotEmpty(obj.optString("FFIndicator")) 
								&& obj.optString("FFIndicator").equals("0") && EcommConfiguration.paramChecker(obj.optString("ParameterID")) ) {
							// Same lookup and unmapped-ID handling as the FFIndicator 2 branch,
							// reached only for IDs that EcommConfiguration.paramChecker accepts.
							objectJson.put("ParameterID", obj.getString("ParameterID"));
							String parameterNameChanger = EnterpriseConstants.PARAMETER_NAME_CHANGER
									.get(obj.optString("ParameterID"));
							String parameterValue = "";

							if (StringUtils.isNotBlank(parameterNameChanger)) {
								parameterValue = ServiceGetConfigParameters.getValue(parameterNameChanger);
							} else {
								// invalid ParameterID
								getConfig.put("ResponseCode", "");
								getConfig.put("ResponseText",
										"Invalid Request Field-ParameterID " + obj.optString("ParameterID"));
								getConfigParameterResponse.put("GetConfigParamResponse", getConfig);
								System.err.println("Final Response" + getConfig);
							}
							objectJson.put("ParameterValue", parameterValue);
							j.put(objectJson);
						}
					}

					// Written even when both lists are empty, so a successful reply always carries
					// GetConfigParamDetails.ParamInfo, possibly as an empty array.
					JSONObject k = new JSONObject();
					k.put("ParamInfo", j);
					getConfig.put("GetConfigParamDetails", k);
				} else {
					// NAK and timeout replies get only ResponseCode and ResponseText here, with no
					// GetConfigParamDetails.
					getConfig.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					getConfig.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {

				getConfig.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				getConfig.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @getConfigParametersResponseParser : " + e);

			}
			// Wraps the result under GetConfigParamResponse. The earlier puts in the unmapped-ID
			// paths stored this same object under the same key.
			getConfigParameterResponse.put("GetConfigParamResponse", getConfig);
		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return getConfigParameterResponse;
	}

	/**
	 * Same extraction as cctConfigParameterResponseParser, wrapped under SetConfigParamResponse.
	 * The reply is read inside the outer try, but that try only catches JSONException, so a
	 * failure from getResponse or chekResponse still reaches the caller.
	 */
	@Override
	public JSONObject setConfigParametersResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject SetConfig = null;
		try {

			SetConfig = new JSONObject();
			JSONObject setParam = new JSONObject();
			String response = Utils.chekResponse(getResponse().toString());
			try {
				setParam.put("APPID", aPPId);
				setParam.put("POSID", pOSID);
				setParam.put("CCTID", cCTId);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					setParam.put("ResponseCode", response
							.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					setParam.put("ResponseText", response
							.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));

				} else {

					setParam.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					setParam.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {
				setParam.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				setParam.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @setConfigParametersResponseParser : " + e);

			}
			SetConfig.put("SetConfigParamResponse", setParam);

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return SetConfig;
	}

	/**
	 * Wraps ResponseCode and ResponseText under LaneResponse using the shared marker rules, with
	 * the IDs echoed from the arguments.
	 */
	@Override
	public JSONObject laneOpenCloseResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject LaneResponse = null;
		try {
			String response = Utils.chekResponse(getResponse().toString());
			LaneResponse = new JSONObject();
			JSONObject lane = new JSONObject();

			try {

				lane.put("APPID", aPPId);
				lane.put("POSID", pOSID);
				lane.put("CCTID", cCTId);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					lane.put("ResponseCode", response
							.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					lane.put("ResponseText", response
							.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));

				} else {

					lane.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					lane.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {

				lane.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				lane.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @parsing laneOpenCloseResponseParser : " + e);

			}
			LaneResponse.put("LaneResponse", lane);

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return LaneResponse;
	}

	/**
	 * Same code-and-text extraction, wrapped under FileDownloaderResponse; nothing beyond the code
	 * and text is read from a download reply.
	 */
	@Override
	public JSONObject fileDownloaderResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject FileDownloaderResponse = null;
		try {
			String response = Utils.chekResponse(getResponse().toString());
			FileDownloaderResponse = new JSONObject();
			JSONObject fileDownloading = new JSONObject();
			try {

				fileDownloading.put("APPID", aPPId);
				fileDownloading.put("POSID", pOSID);
				fileDownloading.put("CCTID", cCTId);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					fileDownloading.put("ResponseCode", response
							.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					fileDownloading.put("ResponseText", response
							.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));

				} else {

					fileDownloading.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					fileDownloading.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {
				fileDownloading.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				fileDownloading.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @parsing fileDownloadResponseParser : " + e);

			}
			FileDownloaderResponse.put("FileDownloaderResponse", fileDownloading);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return FileDownloaderResponse;
	}

	/**
	 * Besides the usual code and text, reads StatusType, CCTScreenName and CCTVersion from the
	 * reply and adds the SDK version reported by AndroidUtils. It also copies the
	 * DiagnosticsStatus and SystemParamters objects from JParam when they are present.
	 */
	@Override
	public JSONObject statusResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject StatusResponse = null;
		String response = null;
		String j = "";
		try {
			JSONObject status = new JSONObject();
			StatusResponse = new JSONObject();
			response = Utils.chekResponse(getResponse().toString());

			try {
				status.put("APPID", aPPId);
				status.put("POSID", pOSID);
				status.put("CCTID", cCTId);

				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					// Rewrites the reply so that '<' becomes '&', '>' becomes '=' and every '/' is
					// removed, which lets the &Key= searches below work on it. This also drops any
					// '/' inside values and inside the JParam JSON. replaceAll treats each first
					// argument as a regex, and none of these three characters has a special
					// meaning there.
					response = response.replaceAll("<", "&").replaceAll(">", "=").replaceAll("/", "");

					status.put("ResponseCode", response
							.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					status.put("ResponseText", response
							.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));
					// 12 is the length of &StatusType= and of &CCTVersion=, and 15 that of
					// &CCTScreenName=. The status markers must follow in the order StatusType,
					// CCTScreenName, CCTVersion, AESDKVersion.
					status.put("StatusType", response.substring(
							response.indexOf("&StatusType=") + 12,
							response.indexOf("&CCTScreenName=")));
					status.put("CCTScreenName", response.substring(
							response.indexOf("&CCTScreenName=") + 15,
							response.indexOf("&CCTVersion=")));
					status.put("CCTVersion", response.substring(
							response.indexOf("&CCTVersion=") + 12,
							response.indexOf("&AESDKVersion=")));
					// AESDKVersion comes from the local AndroidUtils, not from the reply; the
					// &AESDKVersion= marker only ends the CCTVersion slice. A null or empty value
					// is replaced by a fixed fallback string.
					String adsdkVersion = AndroidUtils.getADSDKVersion();
					adsdkVersion = adsdkVersion == null || adsdkVersion.isEmpty() ? "18.8.8.1" : adsdkVersion;
					status.put("AESDKVersion", adsdkVersion);

					// Without a '{', j stays empty and new JSONObject("") below throws. A status
					// reply with no JSON body therefore ends as INVALID CCT RESPONSE FORMAT, while
					// the status fields already put remain in the object.
					if (response.contains("{")) {
						// "<<ETX>>" has become "&&ETX==" after the tag replacement above
						if (!response.contains("&ISOParam=")) {
							j = response.substring(response.indexOf("&JParam=") + 8, response.indexOf("&&ETX=="));
							
						} else {
							// When &ISOParam= is present it closes the JParam slice, so the text
							// after it never reaches the JSON parser.
							j = response.substring(response.indexOf("&JParam=") + 8, response.indexOf("&ISOParam="));
						}
					}
					JSONObject JParam = new JSONObject(j);
					// optJSONObject returns null for a missing or non-object value, so that block
					// is simply omitted. The key SystemParamters is read and written with the same
					// spelling, so consumers must use it exactly.
					JSONObject obj = JParam.optJSONObject("DiagnosticsStatus");
					if (obj != null) {
						status.put("DiagnosticsStatus", obj);
					}
					JSONObject j3 = JParam.optJSONObject("SystemParamters");
					if (j3 != null) {
						status.put("SystemParamters", j3);
					}
	
				}

				else {
					status.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					status.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {
				status.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				status.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @statusResponseParser : " + e);

			}
			StatusResponse.put("GetStatusResponse", status);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return StatusResponse;
	}

	/**
	 * Builds CloseTransactionResponse with the code and text, plus the ticket number and
	 * transaction identifier from JParam keys 4.29 and 72.9. Four specific codes are mapped to TRY
	 * AGAIN.
	 */
	@Override
	public JSONObject closeTransactionResponseParser(String pOSID, String aPPId, String cCTId) {
		String j = "";
		JSONObject CancelTrans = null;
		// String.valueOf keeps a null stored reply from throwing here; the text "null" is passed
		// on to chekResponse instead.
		String response = Utils.chekResponse(String.valueOf(getResponse()));
		try {
			CancelTrans = new JSONObject();
			JSONObject cancelResponse = new JSONObject();
			try {
				cancelResponse.put("APPID", aPPId);
				cancelResponse.put("POSID", pOSID);
				cancelResponse.put("CCTID", cCTId);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {
					// STX and ETX markers are stripped before extraction. replaceAll treats both
					// constants as regular expressions, so any regex metacharacters in them take
					// effect.
					response = response.replaceAll(EnterpriseConstants.STX_VALUE, "").replaceAll(
							EnterpriseConstants.ETX_VALUE,
							"");
					cancelResponse.put("ResponseCode", response
							.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					cancelResponse.put("ResponseText", response
							.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));
					if (response.contains("{")) {
						// JParam is cut at the literal <<ETX>>, which must still be present after
						// the ETX_VALUE removal above; if it is not found, substring throws and
						// the reply becomes INVALID CCT RESPONSE FORMAT. Without a '{', j stays
						// empty and the JSONObject constructor throws, with the same result.
						j = response.substring(response.indexOf("&JParam=") + 8,
								response.indexOf("<<ETX>>"));
					}
					JSONObject json = new JSONObject(j);
					// The keys are tested as plain substrings of the JParam text, so both fields
					// are written whenever either key text appears anywhere in it; Utils.getString
					// supplies each value.
					if (j.contains("4.29") || j.contains("72.9")) {
						cancelResponse.put("DorterioPayTicketNum", Utils.getString(json, "4.29"));
						cancelResponse.put("TransactionIdentifier",
								Utils.getString(json, "72.9"));
					}
					
					// The code is sliced again for each comparison. 30003, 30004, 30005 and 10228
					// all become the mapped TRY AGAIN code and text, replacing the values put
					// above, while the ticket fields stay.
					if( "30003".equalsIgnoreCase(response.substring(response.indexOf(
							"&ResponseCode=") + 14,
							response.indexOf("&ResponseText=")))
							|| "30004".equalsIgnoreCase(response.substring(response.indexOf(
									"&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")))
							|| "30005".equalsIgnoreCase(response.substring(response.indexOf(
									"&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")))
							|| "10228".equalsIgnoreCase(response.substring(response.indexOf(
									"&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")))) {
						cancelResponse.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get("TRY AGAIN"));
						cancelResponse.put("ResponseText", "TRY AGAIN");
					}
					
				} else {

					cancelResponse.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					cancelResponse.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}
			} catch (Exception e) {
				cancelResponse.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				cancelResponse.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @closeTransactionResponseParser : " + e);
			}
			CancelTrans.put("CloseTransactionResponse", cancelResponse);

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return CancelTrans;

	}

	/**
	 * Produces TransResponse.TransDetailsData.TransDetailData as an array in all three outcomes:
	 * one entry per card on success, one code-and-text entry for NAK or timeout, and one INVALID
	 * CCT RESPONSE FORMAT entry on failure. Callers can therefore always read that array.
	 */
	@Override
	public JSONObject transResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject TransResponse = null;
		try {
			String rawResponse = getResponse().toString();
			// The reply is decrypted unless EcommConfiguration.getCommMgrType() is E, compared
			// case-insensitively. Every ',]' is then replaced by ']', so a trailing comma before
			// an array close does not break JSON parsing.
			String response = (!EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")
					? Utils.decryptResponse(rawResponse) : rawResponse).replace(",]", "]");
			TransResponse = new JSONObject();
			JSONObject transResponse = new JSONObject();
			JSONArray transDetailArray = new JSONArray();
			try {
				transResponse.put("APPID", aPPId);
				transResponse.put("POSID", pOSID);
				transResponse.put("CCTID", cCTId);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {
					// tagResponse holds the tag-coded card section between &transDetailData= (17
					// characters) and &BatchNumber=.
					String tagResponse = response.substring(response.indexOf("&transDetailData=") + 17,
							response.indexOf("&BatchNumber="));
					if (response.contains("{")) {
						response.substring(response.indexOf("{"), response.indexOf("}") + 1);
					}
					// initTransFields fills transResponse in place and returns null only after a
					// JSONException. Turning that null into a thrown JSONException routes it to
					// the catch below, which writes the INVALID CCT RESPONSE FORMAT entry.
					if (initTransFields(tagResponse, response, transResponse) == null) {
						throw new JSONException("TransDetailsData not built");
					}
					// These fields follow the detail section in this fixed order: &BatchNumber=
					// (13), &DorterioPayTicketNum= (22), &ThreadID=.
					transResponse.put("BatchNumber",
							response.substring(response.indexOf("&BatchNumber=") + 13,
									response.indexOf("&DorterioPayTicketNum=")));
					transResponse.put("DorterioPayTicketNum",
							response.substring(response.indexOf("&DorterioPayTicketNum=") + 22,
									response.indexOf("&ThreadID=")));
				} else {
					// NAK and timeout replies use <R> and <X> tags here instead of &Key= markers.
					// The code lies between <R> and <X>, and the text runs from <X> to ETX_VALUE;
					// both tags are three characters long, hence +3.
					String responseCode = response.substring(response.indexOf("<R>") + 3, response.indexOf("<X>"));
					String responseText = response.substring(response.indexOf("<X>") + 3,
							response.indexOf(EnterpriseConstants.ETX_VALUE));
					JSONObject transDetail = new JSONObject();
					transDetail.put("ResponseCode", responseCode);
					transDetail.put("ResponseText", responseText);
					transDetailArray.put(transDetail);
					JSONObject transDetailsData = new JSONObject();
					transDetailsData.put("TransDetailData", transDetailArray);
					transResponse.put("TransDetailsData", transDetailsData);
				}
			} catch (Exception e) {
				// Replaces any TransDetailsData already built by initTransFields with a single
				// error entry. Fields put before the failure, such as BatchNumber if it was
				// reached, remain in the object.
				JSONObject transDetail = new JSONObject();
				transDetail.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				transDetail.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				JSONObject transDetailsData = new JSONObject();
				JSONArray errorArray = new JSONArray();
				errorArray.put(transDetail);
				transDetailsData.put("TransDetailData", errorArray);
				transResponse.put("TransDetailsData", transDetailsData);
				LOG.error(logKey + "Exception @transResponseParser : ", e);
			}
			TransResponse.put("TransResponse", transResponse);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return TransResponse;
	}

	/**
	 * Splits the tag section into one TransDetailData entry per card. Each entry is filled in
	 * three stages: tag values, response-code customisation by card type, then fields read from
	 * the reply's JParam. The method writes TransDetailsData into transResponseEx and returns that
	 * same object, or null after a JSONException; other exceptions, such as NumberFormatException
	 * or StringIndexOutOfBoundsException, propagate to transResponseParser.
	 */
	private JSONObject initTransFields(final String tagResponse, final String cctResponse,
			final JSONObject transResponseEx) {
		try {
			JSONObject transDetailsData = new JSONObject();
			JSONArray transDetailArray = new JSONArray();
			// these holders are created once and shared by every card entry of the response
			JSONObject eppDetailsInfo = new JSONObject();
			JSONObject eppDetails = new JSONObject();
			JSONObject receiptInfo = new JSONObject();
			// The transaction type is the text after the first <TY> up to the next '<', and is
			// copied into every card entry; for <TY>01<C>... it is 01.
			String typeTag = tagResponse.substring(tagResponse.indexOf("<TY>") + 4);
			String transactionTypeCode = typeTag.substring(0, typeTag.indexOf("<"));
			// Card entries are the pieces after the first <C>, split at each further <C>. For
			// "<TY>01<C>X1<CT>ABC<A>10.00<C>Y2<CT>DEF" there are two entries, "X1<CT>ABC<A>10.00"
			// and "Y2<CT>DEF".
			String[] cardEntries = tagResponse.substring(tagResponse.indexOf("<C>") + 3).split("<C>");
			// wicResult is declared outside the loop, so an entry without <PR> carries the
			// previous entry's processor code into its WicResult.
			String wicResult = "";
			for (int i = 0; i < cardEntries.length; i++) {
				// Appending <R1> gives the last tag a closing '<' for the value search. In
				// "X1<CT>ABC<A>10.00<R1>" the <A> value ends at the added tag and reads 10.00;
				// without it, indexOf would return -1 and substring would throw. The card number
				// is the text before the first '<'.
				String cardEntry = cardEntries[i] + "<R1>";
				JSONObject transDetail = new JSONObject();
				transDetail.put("CardNumber", cardEntry.substring(0, cardEntry.indexOf("<")));
				transDetail.put("TransactionTypeCode", transactionTypeCode);
				// Only the tags listed in EnterpriseConstants.IMMUTABLE_TAGS are searched for; the
				// switch picks the output key, and unknown tags fall to default. Each tag is
				// matched with its brackets, so <E> does not match inside <ED> or <EF>.
				Iterator iterator = EnterpriseConstants.IMMUTABLE_TAGS.iterator();
				while (iterator.hasNext()) {
					String tag = (String) iterator.next();
					if (cardEntry.indexOf(tag) > -1) {
						// split takes a regex, and [1] is the text after the first occurrence of
						// the tag, so a tag that appears twice yields only its first value.
						String afterTag = cardEntry.split(tag)[1];
						String value = afterTag.substring(0, afterTag.indexOf("<"));
						switch (tag) {
						case "<CT>":
							transDetail.put("CardType", value);
							break;
						case "<CE>":
							transDetail.put("CardEntryMode", value);
							break;
						case "<A>":
							transDetail.put("TransactionAmount", value);
							break;
						case "<FD>":
							transDetail.put("FleetData", value);
							break;
						case "<C>":
							transDetail.put("CardNumber", value);
							break;
						case "<FF>":
							transDetail.put("FleetFlag", value);
							break;
						case "<ED>":
							transDetail.put("EMVData", value);
							// EMV data that mentions both App and AID has each FILE_SEPARATOR
							// shown as the literal [FS]; otherwise the raw value put just above
							// stays.
							if (StringUtils.isNotBlank(value) && value.contains("App") && value.contains("AID")) {
								transDetail.put("EMVData", value.replace(EnterpriseConstants.FILE_SEPARATOR, "[FS]"));
							}
							break;
						case "<EF>":
							transDetail.put("EMVFlag", value);
							break;
						case "<VD>":
							// A VoidData value equal to GROUP_SEPARATOR is written as an empty
							// string instead.
							if (value.equalsIgnoreCase(EnterpriseConstants.GROUP_SEPARATOR)) {
								transDetail.put("VoidData", "");
								break;
							}
							transDetail.put("VoidData", value);
							break;
						case "<PR>":
							transDetail.put("ProcessorResponseCode", value);
							wicResult = value;
							break;
						case "<R>":
							transDetail.put("ResponseCode", value);
							break;
						case "<E>":
							transDetail.put("CardExpiryDate", value);
							break;
						case "<X>":
							transDetail.put("ResponseText", value);
							break;
						case "<S>":
							transDetail.put("TransactionSequenceNumber", value);
							break;
						case "<T>":
							transDetail.put("TipAmount", value);
							break;
						case "<B>":
							transDetail.put("BalanceAmount", value);
							break;
						case "<N>":
							transDetail.put("CustomerName", value);
							break;
						case "<I>":
							transDetail.put("TransactionIdentifier", value);
							break;
						case "<AC>":
							transDetail.put("ApprovalCode", value);
							break;
						case "<CN>":
							transDetail.put("CardToken", value);
							break;
						case "<SF>":
							transDetail.put("SignatureReceiptFlag", value);
							break;
						case "<AV>":
							transDetail.put("AddressVerification", value);
							break;
						case "<EBTCashBalance>":
							transDetail.put("EBTCashBalance", value);
							break;
						case "<ET>":
							transDetail.put("EBTType", value);
							break;
						case "<CB>":
							transDetail.put("CashBackAmount", value);
							break;
						case "<CI>":
							transDetail.put("CardIdentifier", value);
							break;
						case "<RT>":
							transDetail.put("ReceiptToken", value);
							break;
						case "<PartialFlag>":
							transDetail.put("PartialApprovedFlag", value);
							break;
						case "<ProcessorToken>":
							transDetail.put("ProcessorToken", value);
							break;
						default:
							break;
						}
					}
				}

				// normalise the response code to five digits for the customisation lookups
				String responseCode = transDetail.get("ResponseCode").toString();
				// get throws JSONException when an entry has no <R> tag, and likewise below for
				// <CT> and <X>, which makes the whole method return null. Worked cases: 00 becomes
				// 00000, 05 becomes 10005, 000 becomes 00000, 006 becomes 20006 and 123 becomes
				// 10123; codes of other lengths pass unchanged.
				if ("00".equalsIgnoreCase(responseCode)) {
					responseCode = "000" + responseCode;
				} else if (responseCode.length() == 2) {
					responseCode = "100" + responseCode;
				} else if ("000".equalsIgnoreCase(responseCode)) {
					responseCode = "00" + responseCode;
				} else if ("006".equalsIgnoreCase(responseCode)) {
					responseCode = "20" + responseCode;
				} else if (responseCode.length() == 3) {
					responseCode = "10" + responseCode;
				}
				String cardType = transDetail.get("CardType").toString();
				String responseText = transDetail.get("ResponseText").toString();
				// Customisation is skipped when the comm manager type is S or US, and the entry
				// then keeps its raw code, not the normalised one.
				if (!EcommConfiguration.getCommMgrType().equalsIgnoreCase("S")
						&& !EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {
					// GCC is tested first because its third character is also C, so it would
					// otherwise take the credit maps. The length check keeps charAt(2) in range
					// for the later branches. Card types of any other shape keep their raw code.
					if (StringUtils.isNotBlank(cardType) && StringUtils.length(cardType) > 2
							&& cardType.equalsIgnoreCase("GCC")) {
						JSONObject customized;
						// Lookup order is the code map by normalised code, then the message map by
						// the raw text, then a fallback holding the normalised code and the
						// original text. So even an unmatched code is replaced: a raw 05 leaves as
						// 10005 with its text unchanged.
						if (EnterpriseConstants.GIFT_CUSTOMIZE_RESPONSE_CODE_MAP.containsKey(responseCode)) {
							customized = EnterpriseConstants.GIFT_CUSTOMIZE_RESPONSE_CODE_MAP.get(responseCode);
						} else if (EnterpriseConstants.GIFT_CUSTOMIZE_RESPONSE_MSG_MAP.containsKey(responseText)) {
							customized = EnterpriseConstants.GIFT_CUSTOMIZE_RESPONSE_MSG_MAP.get(responseText);
						} else {
							customized = new JSONObject();
							customized.put("RESPONSE_CODE", responseCode);
							customized.put("RESPONSE_MSG", transDetail.get("ResponseText"));
						}
						transDetail.put("ResponseCode", customized.getString("RESPONSE_CODE"));
						transDetail.put("ResponseText", customized.getString("RESPONSE_MSG"));
					} else if (StringUtils.isNotBlank(cardType) && StringUtils.length(cardType) > 2
							&& cardType.charAt(2) == 'C') {
						JSONObject customized;
						// Credit applies to any card type whose third character is C. A code 05
						// found in neither credit map is written as ResponseCode 10005 with the
						// original ResponseText.
						if (EnterpriseConstants.CREDIT_CUSTOMIZE_RESPONSE_CODE_MAP.containsKey(responseCode)) {
							customized = EnterpriseConstants.CREDIT_CUSTOMIZE_RESPONSE_CODE_MAP.get(responseCode);
						} else if (EnterpriseConstants.CREDIT_CUSTOMIZE_RESPONSE_MSG_MAP.containsKey(responseText)) {
							customized = EnterpriseConstants.CREDIT_CUSTOMIZE_RESPONSE_MSG_MAP.get(responseText);
						} else {
							customized = new JSONObject();
							customized.put("RESPONSE_CODE", responseCode);
							customized.put("RESPONSE_MSG", transDetail.get("ResponseText"));
						}
						transDetail.put("ResponseCode", customized.getString("RESPONSE_CODE"));
						transDetail.put("ResponseText", customized.getString("RESPONSE_MSG"));
					} else if (StringUtils.isNotBlank(cardType) && StringUtils.length(cardType) > 2
							&& cardType.charAt(2) == 'D') {
						JSONObject customized;
						// Debit follows the same three-step lookup for card types whose third
						// character is D.
						if (EnterpriseConstants.DEBIT_CUSTOMIZE_RESPONSE_CODE_MAP.containsKey(responseCode)) {
							customized = EnterpriseConstants.DEBIT_CUSTOMIZE_RESPONSE_CODE_MAP.get(responseCode);
						} else if (EnterpriseConstants.DEBIT_CUSTOMIZE_RESPONSE_MSG_MAP.containsKey(responseText)) {
							customized = EnterpriseConstants.DEBIT_CUSTOMIZE_RESPONSE_MSG_MAP.get(responseText);
						} else {
							customized = new JSONObject();
							customized.put("RESPONSE_CODE", responseCode);
							customized.put("RESPONSE_MSG", transDetail.get("ResponseText"));
						}
						transDetail.put("ResponseCode", customized.getString("RESPONSE_CODE"));
						transDetail.put("ResponseText", customized.getString("RESPONSE_MSG"));
					}
				}

				// JParam runs from &JParam= to the last <<ETX>>, with CAN_SEPARATOR and
				// SUB_SEPARATOR removed. With no '{' the text is empty and the parse below throws,
				// so every transaction reply needs a JParam. It is parsed again for each card
				// entry, and each entry receives the same JParam-derived fields.
				String jParamText = (cctResponse.contains("{")
						? cctResponse.substring(cctResponse.indexOf("&JParam=") + 8, cctResponse.lastIndexOf("<<ETX>>"))
						: "").replace(EnterpriseConstants.CAN_SEPARATOR, "").replace(EnterpriseConstants.SUB_SEPARATOR, "");
				JSONObject jParam = new JSONObject(jParamText);

				// Each optional field follows one rule: isNull covers both a missing key and JSON
				// null, and only non-blank values are written, so absent data adds no key.
				String subCardType = jParam.isNull("72.87") ? null : jParam.getString("72.87");
				if (StringUtils.isNotBlank(subCardType)) {
					transDetail.put("SubCardType", subCardType);
				}
				// PartialApprovedFlag here, and EBTType, CashBackAmount and EBTCashBalance below,
				// overwrite the values taken from the tags when JParam has them.
				String partialApprovedFlag = jParam.isNull("300.95") ? null : jParam.getString("300.95");
				if (StringUtils.isNotBlank(partialApprovedFlag)) {
					transDetail.put("PartialApprovedFlag", partialApprovedFlag);
				}
				String totalApprovedAmount = jParam.isNull("72.4") ? null : jParam.getString("72.4");
				if (StringUtils.isNotBlank(totalApprovedAmount)) {
					transDetail.put("TotalApprovedAmount", totalApprovedAmount);
				}
				String langIndicator = jParam.isNull("300.60") ? null : jParam.getString("300.60");
				if (StringUtils.isNotBlank(langIndicator)) {
					transDetail.put("LangIndicator", langIndicator);
				}
				String ebtType = jParam.isNull("14.13") ? null : jParam.getString("14.13");
				if (StringUtils.isNotBlank(ebtType)) {
					transDetail.put("EBTType", ebtType);
				}
				String referenceNumber = jParam.isNull("72.22") ? null : jParam.getString("72.22");
				if (StringUtils.isNotBlank(referenceNumber)) {
					transDetail.put("ReferenceNumber", referenceNumber);
				}
				String processorMerchantId = jParam.isNull("72.28") ? null : jParam.getString("72.28");
				if (StringUtils.isNotBlank(processorMerchantId)) {
					transDetail.put("ProcessorMerchantId", processorMerchantId);
				}
				String cashBackAmount = jParam.isNull("4.9") ? null : jParam.getString("4.9");
				if (StringUtils.isNotBlank(cashBackAmount)) {
					transDetail.put("CashBackAmount", cashBackAmount);
				}
				String ebtCashBalance = jParam.isNull("72.40") ? null : jParam.getString("72.40");
				if (StringUtils.isNotBlank(ebtCashBalance)) {
					transDetail.put("EBTCashBalance", ebtCashBalance);
				}
				String fallbackIndicator = jParam.isNull("350.2") ? null : jParam.getString("350.2");
				if (StringUtils.isNotBlank(fallbackIndicator)) {
					transDetail.put("FallbackIndicator", fallbackIndicator);
				}
				String authorizedAmount = jParam.isNull("350.1") ? null : jParam.getString("350.1");
				if (StringUtils.isNotBlank(authorizedAmount)) {
					transDetail.put("AuthorizedAmount", authorizedAmount);
				}
				String paymentReferenceNumber = jParam.isNull("12.30") ? null : jParam.getString("12.30");
				if (StringUtils.isNotBlank(paymentReferenceNumber)) {
					transDetail.put("PaymentReferenceNumber", paymentReferenceNumber);
				}
				String walletIdentifier = jParam.isNull("12.89") ? null : jParam.getString("12.89");
				if (StringUtils.isNotBlank(walletIdentifier)) {
					transDetail.put("WalletIdentifier", walletIdentifier);
				}
				String emvDataInTlv = jParam.isNull("8.2") ? null : jParam.getString("8.2");
				if (StringUtils.isNotBlank(emvDataInTlv)) {
					transDetail.put("EMVDataInTLVFormat", emvDataInTlv);
				}
				// The four check fields go into CheckInfo together once any one of them is
				// non-blank; the others are copied as Utils.getString returns them.
				String checkTraceId = Utils.getString(jParam, "72.47");
				String checkNumber = Utils.getString(jParam, "72.48");
				String billingControlNumber = Utils.getString(jParam, "72.46");
				String returnCheckFee = Utils.getString(jParam, "72.44");
				if (StringUtils.isNotBlank(checkTraceId) || StringUtils.isNotBlank(checkNumber)
						|| StringUtils.isNotBlank(billingControlNumber) || StringUtils.isNotBlank(returnCheckFee)) {
					JSONObject checkInfo = new JSONObject();
					checkInfo.put("CheckTraceId", checkTraceId);
					checkInfo.put("CheckNumber", checkNumber);
					checkInfo.put("BillingControlNumber", billingControlNumber);
					checkInfo.put("ReturnCheckFee", returnCheckFee);
					transDetail.put("CheckInfo", checkInfo);
				}
				// When the card token starts with 6107 and ends with 0290, the state is written as
				// OH. WicResult, taken from the <PR> tag, is written only alongside a
				// StateIdentifier.
				String stateIdentifier = jParam.isNull("350.3.1") ? null : jParam.getString("350.3.1");
				if (StringUtils.isNotBlank(stateIdentifier)) {
					if (Utils.getString(transDetail, "CardToken").startsWith("6107")
							&& Utils.getString(transDetail, "CardToken").endsWith("0290")) {
						stateIdentifier = "OH";
					}
					transDetail.put("StateIdentifier", stateIdentifier);
					transDetail.put("WicResult", wicResult);
				}
				String benefitBeginningDate = jParam.isNull("350.3.2") ? null : jParam.getString("350.3.2");
				if (StringUtils.isNotBlank(benefitBeginningDate)) {
					transDetail.put("BenefitBeginningDate", benefitBeginningDate);
				}
				String benefitExpirationDate = jParam.isNull("350.3.3") ? null : jParam.getString("350.3.3");
				if (StringUtils.isNotBlank(benefitExpirationDate)) {
					transDetail.put("BenefitExpirationDate", benefitExpirationDate);
				}
				String issuerNumber = jParam.isNull("350.3.4") ? null : jParam.getString("350.3.4");
				if (StringUtils.isNotBlank(issuerNumber)) {
					transDetail.put("IssuerNumber", issuerNumber);
				}
				String processorResponseText = jParam.isNull("72.26") ? null : jParam.getString("72.26");
				if (StringUtils.isNotBlank(processorResponseText)) {
					transDetail.put("ProcessorResponseText", processorResponseText);
				}
				String iccData = jParam.isNull("300.77") ? null : jParam.getString("300.77");
				if (StringUtils.isNotBlank(iccData)) {
					transDetail.put("IccData", iccData);
				}
				String issuingEntity = jParam.isNull("300.78") ? null : jParam.getString("300.78");
				if (StringUtils.isNotBlank(issuingEntity)) {
					transDetail.put("IssuingEntity", issuingEntity);
				}
				String authAvsResult = jParam.isNull("72.67") ? null : jParam.getString("72.67");
				if (StringUtils.isNotBlank(authAvsResult)) {
					transDetail.put("AuthAVSResult", authAvsResult);
				}
				String cvvResult = jParam.isNull("72.66") ? null : jParam.getString("72.66");
				if (StringUtils.isNotBlank(cvvResult)) {
					transDetail.put("CVVResult", cvvResult);
				}
				String dorterioProcessorId = jParam.isNull("12.64") ? null : jParam.getString("12.64");
				if (StringUtils.isNotBlank(dorterioProcessorId)) {
					transDetail.put("DorterioProcessorId", dorterioProcessorId);
				}
				// OneOrderToken is nested in its own ECOMMInfo object rather than copied flat.
				String oneOrderToken = jParam.isNull("71.5") ? null : jParam.getString("71.5");
				if (StringUtils.isNotBlank(oneOrderToken)) {
					JSONObject ecommInfo = new JSONObject();
					ecommInfo.put("OneOrderToken", oneOrderToken);
					transDetail.put("ECOMMInfo", ecommInfo);
				}
				// Line may be an array or a single value. instanceof Object is true for any
				// non-null value, so anything but an array is wrapped in a one-element array,
				// giving callers Line as an array in both cases.
				if ((jParam.isNull("AdditionalReceiptInfo") ? null : jParam.getJSONObject("AdditionalReceiptInfo"))
						!= null) {
					JSONArray lines = new JSONArray();
					Object line = jParam.getJSONObject("AdditionalReceiptInfo").get("Line");
					if (line instanceof JSONArray) {
						lines = (JSONArray) line;
					} else if (line instanceof JSONObject || line instanceof Object) {
						lines.put(line);
					}
					receiptInfo = new JSONObject();
					receiptInfo.put("Line", lines);
					transDetail.put("AdditionalReceiptInfo", receiptInfo);
				}
				// Each ReceiptData entry keeps its LanguageIndicator and gets its ReceiptInfo.Line
				// normalised to an array in the same way. A ReceiptDetails with no ReceiptData is
				// written as an empty object, and a missing ReceiptInfo throws JSONException, so
				// the method returns null.
				JSONObject receiptDetails = jParam.isNull("ReceiptDetails") ? null
						: jParam.getJSONObject("ReceiptDetails");
				if (receiptDetails != null) {
					JSONArray receiptData = receiptDetails.isNull("ReceiptData") ? null
							: receiptDetails.getJSONArray("ReceiptData");
					JSONObject receiptDetailsOut = new JSONObject();
					if (receiptData != null) {
						JSONArray receiptDataOut = new JSONArray();
						for (int r = 0; r < receiptData.length(); r++) {
							JSONObject receiptEntry = new JSONObject();
							JSONObject receipt = receiptData.getJSONObject(r);
							JSONArray lines = new JSONArray();
							Object line = receipt.getJSONObject("ReceiptInfo").get("Line");
							if (line instanceof JSONArray) {
								lines = (JSONArray) line;
							} else if (line instanceof JSONObject || line instanceof Object) {
								lines.put(line);
							}
							receiptInfo = new JSONObject();
							receiptInfo.put("Line", lines);
							receiptEntry.put("LanguageIndicator", receipt.get("LanguageIndicator"));
							receiptEntry.put("ReceiptInfo", receiptInfo);
							receiptDataOut.put(receiptEntry);
						}
						receiptDetailsOut.put("ReceiptData", receiptDataOut);
					}
					transDetail.put("ReceiptDetails", receiptDetailsOut);
				}
				String prescriptionString = jParam.isNull("300.57") ? null : Utils.getString(jParam, "300.57");
				if (StringUtils.isNotBlank(prescriptionString)) {
					JSONObject prescriptionJson = new JSONObject(prescriptionString);
					JSONArray prescriptionDetails = prescriptionJson.getJSONObject("300.57.2").getJSONArray("300.57.2.1");
					JSONObject prescriptionData = new JSONObject();
					prescriptionData.put("PrescriptionDataCount", prescriptionJson.getString("300.57.1"));
					JSONArray prescription = new JSONArray();
					for (int p = 0; p < prescriptionDetails.length(); p++) {
						JSONObject prescribedItem = new JSONObject();
						JSONObject detail = prescriptionDetails.getJSONObject(p);
						prescribedItem.put("Category", detail.getString("300.57.2.1.2"));
						prescribedItem.put("SubCategory", detail.getString("300.57.2.1.3"));
						prescribedItem.put("AvailableUnits", detail.getString("300.57.2.1.4"));
						prescription.put(prescribedItem);
					}
					prescriptionData.put("Prescription", prescription);
					transDetail.put("PrescriptionData", prescriptionData);
				}
				String upcString = jParam.isNull("4.71") ? null : Utils.getString(jParam, "4.71");
				if (StringUtils.isNotBlank(upcString)) {
					JSONObject upcJson = new JSONObject(upcString);
					String upcItemsString = Utils.getString(upcJson, "4.71.2");
					JSONArray upcItemsArray = new JSONObject(upcItemsString).getJSONArray("4.71.2.1");
					JSONObject upcDetails = new JSONObject();
					String upcCount = upcJson.getString("4.71.1");
					LOG.info(logKey + "upcCount:" + upcCount);
					upcDetails.put("UPCCount", upcCount);
					JSONArray upcItems = new JSONArray();
					for (int u = 0; u < upcItemsArray.length(); u++) {
						JSONObject upcItem = new JSONObject();
						JSONObject upc = upcItemsArray.getJSONObject(u);
						String upcQuantity = upc.getString("4.71.2.1.4");
						// For card tokens starting with 6107 and ending with 0290, only the first
						// item (u == 0) gets quantity 00000; later items keep their own quantity.
						upcItem.put("UPCQuantity",
								Utils.getString(transDetail, "CardToken").startsWith("6107")
										&& Utils.getString(transDetail, "CardToken").endsWith("0290") && u == 0
										? "00000" : upcQuantity);
						String upcCategory = upc.getString("4.71.2.1.6");
						LOG.info(logKey + "upcCategory:" + upcCategory);
						upcItem.put("Category", upcCategory);
						String upcSubCategory = upc.getString("4.71.2.1.7");
						LOG.info(logKey + "SubCategory" + upcSubCategory);
						upcItem.put("SubCategory", upcSubCategory);
						upcItems.put(upcItem);
					}
					upcDetails.put("UPCItems", upcItems);
					transDetail.put("UPCDetails", upcDetails);
				}

				// 12.62 packs purse and product data as delimited text. When RECORD_SEPARATOR is
				// present, the part before it is purse data and the part after it is product data;
				// without it, the whole value is treated as product data.
				String eppData = jParam.isNull("12.62") ? null : Utils.getString(jParam, "12.62");
				if (eppData != null && StringUtils.isNotBlank(eppData)) {
					// purse data precedes the record separator, product data follows it
					if (eppData.contains(EnterpriseConstants.RECORD_SEPARATOR)) {
						String purseData = eppData.substring(0, eppData.indexOf(EnterpriseConstants.RECORD_SEPARATOR));
						eppData = eppData.substring(eppData.indexOf(EnterpriseConstants.RECORD_SEPARATOR)
								+ EnterpriseConstants.RECORD_SEPARATOR.length());
						JSONArray purses = new JSONArray();
						if (purseData != null) {
							JSONObject purseDetails = new JSONObject();
							// Purse data is a total count, then UNIT_SEPARATOR, then records
							// joined by GROUP_SEPARATOR. A missing UNIT_SEPARATOR makes substring
							// throw StringIndexOutOfBoundsException, which escapes this method's
							// JSONException catch.
							String totalPurseCount = purseData.substring(0,
									purseData.indexOf(EnterpriseConstants.UNIT_SEPARATOR));
							String[] purseRecords = purseData.substring(purseData.indexOf(EnterpriseConstants.UNIT_SEPARATOR)
									+ EnterpriseConstants.UNIT_SEPARATOR.length())
									.split(EnterpriseConstants.GROUP_SEPARATOR);
							for (int p = 0; p < purseRecords.length; p++) {
								// Fields are positional around '~': A~01~+~500~100~00 gives
								// PurseDescrition A, PurseID 01, SignIndicator +, RemainingBalance
								// 500, AmountAuthorized 100 and PurseResponseCode 00. Extra fields
								// are ignored and missing ones leave keys absent. String.split
								// drops trailing empty fields, so A~01~~ yields only two.
								String[] fields = purseRecords[p].split("~");
								JSONObject purse = new JSONObject();
								for (int f = 0; f < fields.length; f++) {
									switch (f) {
									case 0:
										purse.put("PurseDescrition", fields[f]);
										break;
									case 1:
										purse.put("PurseID", fields[f]);
										break;
									case 2:
										purse.put("SignIndicator", fields[f]);
										break;
									case 3:
										purse.put("RemainingBalance", fields[f]);
										break;
									case 4:
										purse.put("AmountAuthorized", fields[f]);
										break;
									case 5:
										purse.put("PurseResponseCode", fields[f]);
										break;
									default:
										break;
									}
								}
								purses.put(purse);
							}
							purseDetails.put("PurseData", purses);
							eppDetailsInfo.put("PurseDetails", purseDetails);
							eppDetailsInfo.put("TotalPurseCount", totalPurseCount);
						}
					}
					// The product count before UNIT_SEPARATOR is parsed with Integer.parseInt. A
					// non-numeric count throws NumberFormatException past this method's catch, and
					// a count of 0 or less writes no product data at all.
					if (StringUtils.isNotBlank(eppData)) {
						String productCount = eppData.substring(0, eppData.indexOf(EnterpriseConstants.UNIT_SEPARATOR));
						JSONArray products = new JSONArray();
						if (productCount != null && Integer.parseInt(productCount) > 0) {
							String[] productRecords = eppData.substring(eppData.indexOf(EnterpriseConstants.UNIT_SEPARATOR)
									+ EnterpriseConstants.UNIT_SEPARATOR.length())
									.split(EnterpriseConstants.GROUP_SEPARATOR);
							for (int p = 0; p < productRecords.length; p++) {
								JSONObject product = new JSONObject();
								// Products use the same positional '~' scheme with eighteen
								// fields, indexes 0 to 17, each named in the switch; for example,
								// index 3 is Price and index 12 is PurseID.
								String[] fields = productRecords[p].split("~");
								for (int f = 0; f < fields.length; f++) {
									switch (f) {
									case 0:
										product.put("ItemCode", fields[f]);
										break;
									case 1:
										product.put("Quantity", fields[f]);
										break;
									case 2:
										product.put("SignIndicator", fields[f]);
										break;
									case 3:
										product.put("Price", fields[f]);
										break;
									case 4:
										product.put("MBASQuantityDiscount", fields[f]);
										break;
									case 5:
										product.put("MBASAmountDiscount", fields[f]);
										break;
									case 6:
										product.put("EligibilityFlag", fields[f]);
										break;
									case 7:
										product.put("RedemptionReqAmount", fields[f]);
										break;
									case 8:
										product.put("ManufacturerDiscountAmount", fields[f]);
										break;
									case 9:
										product.put("ManufacturerDiscountType", fields[f]);
										break;
									case 10:
										product.put("AdjustmentPrice", fields[f]);
										break;
									case 11:
										product.put("ItemReferenceNumber", fields[f]);
										break;
									case 12:
										product.put("PurseID", fields[f]);
										break;
									case 13:
										product.put("MBASStoreDiscountQuantity", fields[f]);
										break;
									case 14:
										product.put("MBASStoreDiscountAmount", fields[f]);
										break;
									case 15:
										product.put("StoreDiscountAmount", fields[f]);
										break;
									case 16:
										product.put("StoreDiscountType", fields[f]);
										break;
									case 17:
										product.put("MBASEligibilityFlags", fields[f]);
										break;
									default:
										break;
									}
								}
								products.put(product);
							}
							// eppDetails and eppDetailsInfo are the shared holders, so product
							// data written for one card entry also appears in the EPPDetailsInfo
							// of the entries after it.
							eppDetails.put("EPPProductData", products);
							eppDetailsInfo.put("EPPDetails", eppDetails);
							eppDetailsInfo.put("ProductCount", productCount);
						}
					}
				}
				// These fields go into EPPDetailsInfo rather than into the entry itself, using the
				// same non-blank rule.
				String stan = jParam.isNull("72.101") ? null : jParam.getString("72.101");
				if (StringUtils.isNotBlank(stan)) {
					eppDetailsInfo.put("STAN", stan);
				}
				String posCapability = jParam.isNull("3.46") ? null : jParam.getString("3.46");
				if (StringUtils.isNotBlank(posCapability)) {
					eppDetailsInfo.put("POSCapability", posCapability);
				}
				String authorizationId = jParam.isNull("72.95") ? null : jParam.getString("72.95");
				if (StringUtils.isNotBlank(authorizationId)) {
					eppDetailsInfo.put("AuthorizationID", authorizationId);
				}
				String amountDue = jParam.isNull("4.129") ? null : jParam.getString("4.129");
				if (StringUtils.isNotBlank(amountDue)) {
					eppDetailsInfo.put("AmountDue", amountDue);
				}
				String termsConditions = jParam.isNull("72.96") ? null : jParam.getString("72.96");
				if (StringUtils.isNotBlank(termsConditions)) {
					eppDetailsInfo.put("TermsConditionsResponseData", termsConditions);
				}
				String termsVersion = jParam.isNull("72.51") ? null : jParam.getString("72.51");
				if (StringUtils.isNotBlank(termsVersion)) {
					eppDetailsInfo.put("TermsVersion", termsVersion);
				}
				String productDescription = jParam.isNull("72.97") ? null : jParam.getString("72.97");
				if (StringUtils.isNotBlank(productDescription)) {
					eppDetailsInfo.put("ProductDescription", productDescription);
				}
				String cardStatus = jParam.isNull("72.98") ? null : jParam.getString("72.98");
				if (StringUtils.isNotBlank(cardStatus)) {
					eppDetailsInfo.put("CardStatus", cardStatus);
				}
				String digitalDelivery = jParam.isNull("72.99") ? null : jParam.getString("72.99");
				if (StringUtils.isNotBlank(digitalDelivery)) {
					eppDetailsInfo.put("DigitalDelivery", digitalDelivery);
				}
				// Because it runs after the 12.62 parsing, a non-blank 7.5.1 overwrites the
				// ProductCount taken from the product data.
				String productCount = jParam.isNull("7.5.1") ? null : jParam.getString("7.5.1");
				if (StringUtils.isNotBlank(productCount)) {
					eppDetailsInfo.put("ProductCount", productCount);
				}
				// EPPDetailsInfo is attached only when something was put into it. Since the holder
				// is shared, once one entry fills it, every later entry also gets it.
				if (eppDetailsInfo.length() != 0) {
					transDetail.put("EPPDetailsInfo", eppDetailsInfo);
				}
				transDetailArray.put(transDetail);
			}
			// Returns the same object that was passed in, now holding TransDetailsData;
			// transResponseParser relies on this non-null return to tell success from a
			// JSONException.
			transDetailsData.put("TransDetailData", transDetailArray);
			transResponseEx.put("TransDetailsData", transDetailsData);
			return transResponseEx;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Wraps the code and text under CancelLastTransResponse. The reply is read before the try, so
	 * a failure in getResponse or chekResponse reaches the caller.
	 */
	@Override
	public JSONObject cancelLastResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject CancelLastTransResponse = null;
		String response = Utils.chekResponse(getResponse().toString());
		try {
			CancelLastTransResponse = new JSONObject();
			JSONObject cancelLastTransaction = new JSONObject();

			try {
				cancelLastTransaction.put("APPID", aPPId);
				cancelLastTransaction.put("POSID", pOSID);
				cancelLastTransaction.put("CCTID", cCTId);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					cancelLastTransaction.put("ResponseCode", response
							.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					cancelLastTransaction.put("ResponseText", response
							.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));

				} else {

					cancelLastTransaction.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					cancelLastTransaction.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {

				cancelLastTransaction.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				cancelLastTransaction.put("ResponseText",
						"INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @cancelLastResponseParser : " + e);
			}
			CancelLastTransResponse.put("CancelLastTransResponse", cancelLastTransaction);

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return CancelLastTransResponse;

	}

	/**
	 * Like cancelLastResponseParser, but on a normal reply it strips the STX and ETX markers,
	 * matched as regexes, before extraction, and wraps the result under RestartCCTResponse.
	 */
	@Override
	public JSONObject restartCCTResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject RestartCCTResponse = null;
		String response = Utils.chekResponse(getResponse().toString());
		try {
			RestartCCTResponse = new JSONObject();
			JSONObject restartCCT = new JSONObject();
			try {
				restartCCT.put("APPID", aPPId);
				restartCCT.put("POSID", pOSID);
				restartCCT.put("CCTID", cCTId);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					response = response.replaceAll(EnterpriseConstants.STX_VALUE, "").replaceAll(
							EnterpriseConstants.ETX_VALUE,
							"");
					restartCCT.put("ResponseCode", response
							.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					restartCCT.put("ResponseText", response
							.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));

				} else {

					restartCCT.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					restartCCT.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {
				restartCCT.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				restartCCT.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @restartCCTResponseParser : " + e);

			}
			RestartCCTResponse.put("RestartCCTResponse", restartCCT);
		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return RestartCCTResponse;

	}

	/**
	 * On the success path APPID, CCTID and POSID are read from the reply itself and the arguments
	 * are not used; the NAK path writes only ResponseCode and ResponseText. Failures are only
	 * logged, with no INVALID CCT RESPONSE FORMAT fallback, so the caller receives whatever fields
	 * were put before the exception.
	 */
	@Override
	public JSONObject wicCardResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject WICCardResponse = null;
		String k = getResponse().toString();
		String response = Utils.chekResponse(k);
		try {
			WICCardResponse = new JSONObject();
			JSONObject wicCard = new JSONObject();
			try {
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					// The markers must follow the order &POSID=, &APPID=, &CCTID=,
					// &ProcessorResponseCode=, &CardToken=, &ResponseCode=, &ResponseText=,
					// &LanguageIndicator=, &ThreadID. Each ID marker is seven characters, hence
					// +7.
					wicCard.put("APPID", response.substring(
							response.indexOf("&APPID=") + 7,
							response.indexOf("&CCTID=")));
					wicCard.put("CCTID", response.substring(
							response.indexOf("&CCTID=") + 7,
							response.indexOf("&ProcessorResponseCode=")));
					wicCard.put("POSID", response.substring(
							response.indexOf("&POSID=") + 7,
							response.indexOf("&APPID=")));
					wicCard.put("ResponseCode", response.substring(
							response.indexOf("&ResponseCode=") + 14,
							response.indexOf("&ResponseText=")));
					wicCard.put("ResponseText", response.substring(
							response.indexOf("&ResponseText=") + 14,
							response.indexOf("&LanguageIndicator=")));
					// LanguageIndicator defaults to 00 both when the slice is blank and when a
					// missing marker makes substring throw; 19 is the length of
					// &LanguageIndicator=.
					try {
						if (StringUtils.isNotBlank(response.substring(
								response.indexOf("&LanguageIndicator=") + 19,
								response.indexOf("&ThreadID")))) {
							wicCard.put("LanguageIndicator", response.substring(
									response.indexOf("&LanguageIndicator=") + 19,
									response.indexOf("&ThreadID")));
						} else {
							wicCard.put("LanguageIndicator", "00");
						}
					} catch (java.lang.StringIndexOutOfBoundsException ex) {
						wicCard.put("LanguageIndicator", "00");
						LOG.error(logKey + "LINE NO 1168 " + ex.getMessage());
					}
					// WicResult is the processor response code (marker length 23), and
					// CardIdentifier is the card token (marker length 11).
					wicCard.put("WicResult", response.substring(
							response.indexOf("&ProcessorResponseCode=") + 23,
							response.indexOf("&CardToken=")));
					wicCard.put("CardIdentifier", response.substring(
							response.indexOf("&CardToken=") + 11,
							response.indexOf("&ResponseCode=")));

					// Without a '{', j is empty and the JSONObject constructor throws. The catch
					// only logs that, so the prescription and ICC fields are then absent from the
					// result.
					String j = response.contains("{") ? response.substring(response.indexOf("&JParam=")
							+ 8, response.indexOf("<<ETX>>")) : "";
					JSONObject jSON = new JSONObject(j);
					// The prescription JSON is parsed as in initTransFields, but here subkey .4 is
					// written as Quantity and the items are nested as
					// PrescriptionItems.PrescriptionItem.
					String prescriptionString = Utils.getString(jSON, "300.57");
					if (StringUtils.isNotBlank(prescriptionString)) {
						JSONObject jsonObject = new JSONObject(prescriptionString);
						JSONObject prescriptionListObj = jsonObject
								.getJSONObject("300.57.2");
						JSONArray prescriptionDetails = prescriptionListObj.getJSONArray(
								"300.57.2.1");

						JSONObject pescriptionData = new JSONObject();
						JSONObject pescriptionDataObj = new JSONObject();
						String prescriptionDataCount = jsonObject
								.getString("300.57.1");
						LOG.info(logKey + "PD Count:" + prescriptionDataCount);
						pescriptionData.put("PrescriptionDataCount",
								prescriptionDataCount);

						// Prescribed Item
						JSONArray prescription = new JSONArray();
						for (int i = 0; i < prescriptionDetails.length(); i++) {

							JSONObject prescribedItem = new JSONObject();
							JSONObject prescription_Details = prescriptionDetails.getJSONObject(i);
							prescribedItem.put("Category",
									prescription_Details.getString(
											"300.57.2.1.2"));
							prescribedItem
									.put("SubCategory",
											prescription_Details
													.getString("300.57.2.1.3"));
							prescribedItem
									.put("Quantity",
											prescription_Details
													.getString("300.57.2.1.4"));

							prescription.put(prescribedItem);

						}

						pescriptionDataObj.put("PrescriptionItem",
								prescription);
						pescriptionData.put("PrescriptionItems", pescriptionDataObj);
						wicCard.put("PrescriptionData", pescriptionData);

					}

					// A blank or absent 300.77 is written as the four-letter text null rather than
					// left out. The four fields after it default to an empty string, so these five
					// keys are always present once JParam parses.
					String strIccData = jSON.isNull("300.77") ? ""
							: jSON.getString("300.77");
					if (StringUtils.isNotBlank(strIccData)) {
						wicCard.put("IccData", strIccData);
					} else {
						wicCard.put("IccData", "null");
					}
					wicCard.put("IssuingEntity",
							jSON.isNull("300.78") ? ""
									: jSON.getString("300.78"));
					wicCard.put("StateIdentifier", jSON.isNull("350.3.1")
							? ""
							: jSON.getString("350.3.1"));
					wicCard.put("BenefitBeginningDate",
							jSON.isNull("350.3.2") ? ""
									: jSON.getString("350.3.2"));
					wicCard.put("BenefitExpirationDate",
							jSON.isNull("350.3.3") ? ""
									: jSON.getString("350.3.3"));

				} else {
					wicCard.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					wicCard.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}
			} catch (Exception e) {
				LOG.info(logKey + "Exception @getWICCardResponseParser:", e);

			}
			WICCardResponse.put("WICCardResponse", wicCard);

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}

		return WICCardResponse;
	}

	/**
	 * Decrypts the reply before chekResponse, then reads ButtonSelection, which ends at
	 * &ResponseCode=, and OptionValue from JParam key 301.24.
	 */
	@Override
	public JSONObject showListResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject ShowListResponse = null;
		String subType = "";
		String response = Utils.chekResponse(Utils.decryptResponse(String.valueOf(getResponse())));

		try {
			JSONObject showList = new JSONObject();
			ShowListResponse = new JSONObject();
			try {
				showList.put("APPID", aPPId);
				showList.put("POSID", pOSID);
				showList.put("CCTID", cCTId);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					showList.put("ButtonSelection", response.substring(
							response.indexOf("&ButtonSelection=") + 17,
							response.indexOf("&ResponseCode=")));
					showList.put("ResponseCode", response
							.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					showList.put("ResponseText", response
							.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));

					// JParam ends at &ISOParam= when that marker exists, otherwise at <<ETX>>.
					// With no '{', the empty subType is parsed, which throws and turns the whole
					// reply into INVALID CCT RESPONSE FORMAT even though ButtonSelection was
					// found.
					String j = response.contains("{")
							? !response.contains("&ISOParam=")
							? response.substring(response.indexOf("&JParam=") + 8, response.indexOf("<<ETX>>"))
							: response.substring(response.indexOf("&JParam=") + 8, response.indexOf("&ISOParam="))
							: subType;
					JSONObject json = new JSONObject(j);
					showList.put("OptionValue", Utils.getString(json, "301.24"));

				} else {

					showList.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					showList.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {
				showList.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				showList.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @showListResponseParser : " + e);
			}
			ShowListResponse.put("ShowListResponse", showList);

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return ShowListResponse;
	}

	/**
	 * Reads a fixed chain of applicant fields, each ending where the next marker starts, then
	 * seven more from JParam. optString yields an empty string for missing keys, so every JParam
	 * output key is present.
	 */
	@Override
	public JSONObject plccApplicationResponseParser(String pOSID, String aPPId, String cCTId) {
		String response = Utils.chekResponse(Utils.decryptResponse(getResponse().toString()));
		JSONObject PLCCApplicationResponse = null;
		JSONObject plcc = null;
		try {
			PLCCApplicationResponse = new JSONObject();
			plcc = new JSONObject();

			try {
				plcc.put("APPID", aPPId);
				plcc.put("POSID", pOSID);
				plcc.put("CCTID", cCTId);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					plcc.put("ResponseCode", response
							.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					plcc.put("ResponseText", response
							.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));
					// Success-path marker order: &Header=, &ReferenceNum=, &ApplicantID=,
					// &ApprovedCreditLimit=, &SecondaryCardValidationResultCode=,
					// &PLCCResultCode=, &DorterioPayTicketNum=, &TransactionIdentifier=, then the
					// applicant name and address markers through &ApplicantZip=, followed by
					// &ResponseCode=. The offset for &SecondaryCardValidationResultCode=, for
					// example, is its length, 35.
					plcc.put("Header", response
							.substring(response.indexOf("&Header=") + 8,
									response.indexOf("&ReferenceNum=")));
					plcc.put("ReferenceNum", response
							.substring(response.indexOf("&ReferenceNum=") + 14,
									response.indexOf("&ApplicantID=")));
					plcc.put("ApplicantID", response
							.substring(response.indexOf("&ApplicantID=") + 13,
									response.indexOf("&ApprovedCreditLimit=")));
					plcc.put("ApprovedCreditLimit",
							response.substring(
									response.indexOf("&ApprovedCreditLimit=") + 21, response
											.indexOf("&SecondaryCardValidationResultCode=")));
					plcc.put("SecondaryCardValidationResultCode",
							response.substring(
									response.indexOf("&SecondaryCardValidationResultCode=") + 35,
									response.indexOf("&PLCCResultCode=")));
					plcc.put("PLCCResultCode", response
							.substring(response.indexOf("&PLCCResultCode=") + 16,
									response.indexOf("&DorterioPayTicketNum=")));
					plcc.put("DorterioPayTicketNum", response
							.substring(response.indexOf("&DorterioPayTicketNum=") + 19,
									response.indexOf("&TransactionIdentifier=")));
					plcc.put("TransactionIdentifier", response
							.substring(response.indexOf("&TransactionIdentifier=") + 23,
									response.indexOf("&ApplicantFirstName=")));
					plcc.put("ApplicantFirstName", response
							.substring(response.indexOf("&ApplicantFirstName=") + 20,
									response.indexOf("&ApplicantMiddleName=")));
					plcc.put("ApplicantMiddleName", response
							.substring(response.indexOf("&ApplicantMiddleName=") + 21,
									response.indexOf("&ApplicantLastName=")));
					plcc.put("ApplicantLastName",
							response.substring(response.indexOf("&ApplicantLastName=") + 19,
									response.indexOf("&ApplicantCurrentAddress1=")));
					plcc.put("ApplicantCurrentAddress1",
							response.substring(
									response.indexOf("&ApplicantCurrentAddress1=") + 26,
									response.indexOf("&ApplicantCurrentAddress2=")));
					plcc.put("ApplicantCurrentAddress2",
							response.substring(
									response.indexOf("&ApplicantCurrentAddress2=") + 26,
									response.indexOf("&ApplicantCurrentCity=")));
					plcc.put("ApplicantCurrentCity",
							response.substring(response.indexOf("&ApplicantCurrentCity=") + 22,
									response.indexOf("&ApplicantState=")));
					plcc.put("ApplicantState",
							response.substring(response.indexOf("&ApplicantState=") + 16,
									response.indexOf("&ApplicantZip=")));
					plcc.put("ApplicantZip",
							response.substring(response.indexOf("&ApplicantZip=") + 14,
									response.indexOf("&ResponseCode=")));

					// StringUtils.substringBetween takes the text between the first &JParam= and
					// the first &ISOParam= after it; without &ISOParam=, the slice ends at
					// <<ETX>>.
					String j = response.contains("{")
							? !response.contains("&ISOParam=")
							? response.substring(response.indexOf("&JParam=") + 8,
							response.indexOf("<<ETX>>"))
							: StringUtils.substringBetween(response, "&JParam=",
							"&ISOParam=") : "";
					JSONObject json = new JSONObject(j);
					plcc.put("ApplicantMobileNumber",
							json.optString("6.40"));
					plcc.put("ApplicantOtherNumber",
							json.optString("6.41"));
					plcc.put("AnnualPercentRate",
							json.optString("72.70"));
					plcc.put("TemporaryLimit",
							json.optString("72.71"));
					plcc.put("TemporaryTxnsCount",
							json.optString("72.72"));
					plcc.put("TemporaryMaxTxnsAmount",
							json.optString("72.73"));
					plcc.put("ProcessorToken",
							json.optString("71.7"));

				} else {

					plcc.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					plcc.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {
				plcc.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				plcc.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @plccApplicationResponseParser : " + e);
			}
			PLCCApplicationResponse.put("PLCCApplicationResponse", plcc);

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return PLCCApplicationResponse;
	}

	/**
	 * ResponseText ends at &CurrentPacket= when the reply has one, otherwise at &ThreadID=.
	 * SignatureData is the text between &SignatureData= (15 characters) and &ResponseCode=.
	 */
	@Override
	public JSONObject signatureStatusResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject SignatureStatus = null;
		String response = Utils.chekResponse(getResponse().toString());
		try {
			JSONObject sign = new JSONObject();
			SignatureStatus = new JSONObject();
			try {

				sign.put("APPID", aPPId);
				sign.put("POSID", pOSID);
				sign.put("CCTID", cCTId);

				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {
					sign.put("ResponseCode", response
							.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					if (response.contains("&CurrentPacket=")) {
						sign.put("ResponseText", response
								.substring(response.indexOf("&ResponseText=") + 14,
										response.indexOf("&CurrentPacket=")));
					} else {
						sign.put("ResponseText", response
								.substring(response.indexOf("&ResponseText=") + 14,
										response.indexOf("&ThreadID=")));
					}

					sign.put("SignatureData",
							response.substring(response.indexOf("&SignatureData=") + 15,
									response.indexOf("&ResponseCode=")));

				} else {

					sign.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					sign.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {
				sign.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				sign.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @signatureStatusResponseParser : " + e);
			}

			SignatureStatus.put("GetSignatureStatusResponse", sign);

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return SignatureStatus;
	}

	/**
	 * The reply is Base64-decoded by Utils.decodeBase64Response before chekResponse. On a normal
	 * reply, the STX and ETX markers are removed before the usual code and text extraction.
	 */
	@Override
	public JSONObject ticketDisplayResponseParser(String pOSID, String aPPId, String cCTId) {
		String response = Utils
				.chekResponse(Utils.decodeBase64Response(String.valueOf(getResponse())));
		JSONObject DisplayTicket = null;
		try {
			DisplayTicket = new JSONObject();
			JSONObject ticketDisply = new JSONObject();
			try {
				ticketDisply.put("APPID", aPPId);
				ticketDisply.put("POSID", pOSID);
				ticketDisply.put("CCTID", cCTId);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {
					response = response.replaceAll(EnterpriseConstants.STX_VALUE, "").replaceAll(
							EnterpriseConstants.ETX_VALUE,
							"");
					ticketDisply.put("ResponseCode", response
							.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					ticketDisply.put("ResponseText", response
							.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));
				} else {

					ticketDisply.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					ticketDisply.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {
				ticketDisply.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				ticketDisply.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @ticketDisplayResponseParser : " + e);
			}
			DisplayTicket.put("CCTTicketDisplayResponse", ticketDisply);

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return DisplayTicket;

	}

	/**
	 * Reads card, customer and token fields from a fixed marker chain, then optional JParam
	 * fields, and overrides the code, text or state for two card token patterns.
	 */
	@Override
	public JSONObject getCardBINResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject GetCardBINResponse = null;
		String response = Utils.chekResponse(Utils.decryptResponse(String.valueOf(getResponse())));
		try {
			GetCardBINResponse = new JSONObject();
			JSONObject cardBin = new JSONObject();
			try {
				cardBin.put("APPID", aPPId);
				cardBin.put("POSID", pOSID);
				cardBin.put("CCTID", cCTId);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {
					// The success-path markers must follow the order &KI=, &KIType=, &CardType=,
					// &CardToken=, &CardEntryMode=, &CardTokenDetailData=, &FirstName=,
					// &LastName=, &CardExpiryDate=, &CustomerInfoValidationResult=,
					// &CustomerIdentifier=, an optional &Level3Capable=, &ResponseCode=,
					// &ResponseText=, &ThreadID=.
					cardBin.put("KI", response
							.substring(response.indexOf("&KI=") + 4,
									response.indexOf("&KIType=")));
					cardBin.put("KIType", response
							.substring(response.indexOf("&KIType=") + 8,
									response.indexOf("&CardType=")));
					cardBin.put("CardType", response
							.substring(response.indexOf("&CardType=") + 10,
									response.indexOf("&CardToken=")));
					cardBin.put("CardToken", response
							.substring(response.indexOf("&CardToken=") + 11,
									response.indexOf("&CardEntryMode=")));
					cardBin.put("CardEntryMode",
							response.substring(response.indexOf("&CardEntryMode=") + 15, response
									.indexOf("&CardTokenDetailData=")));
					String responseCode = response.substring(
							response.indexOf("&ResponseCode=") + 14,
							response.indexOf("&ResponseText="));
					// CardToken has to be put before this line, since the override reads it back
					// from cardBin. A token starting with 6107 and ending with 0282 gets
					// ResponseCode 00000, and below ResponseText Approved, whatever the reply
					// said.
					cardBin.put("ResponseCode", Utils.getString(cardBin, "CardToken").startsWith("6107")
							&& Utils.getString(cardBin, "CardToken").endsWith("0282") ? "00000" : responseCode);
					cardBin.put("FirstName", response
							.substring(response.indexOf("&FirstName=") + 11,
									response.indexOf("&LastName=")));
					cardBin.put("LastName", response
							.substring(response.indexOf("&LastName=") + 10,
									response.indexOf("&CardExpiryDate=")));
					cardBin.put("CardExpiryDate",
							response.substring(
									response.indexOf("&CardExpiryDate=") + 16, response
											.indexOf("&CustomerInfoValidationResult=")));
					cardBin.put("CustomerInfoValidationResult", response.substring(
							response.indexOf("&CustomerInfoValidationResult=") + 30,
							response.indexOf("&CustomerIdentifier=")));
					// CustomerIdentifier ends at &Level3Capable= when that marker exists,
					// otherwise at &ResponseCode=. Either way, Level3Capable itself is written as
					// an empty string at the end.
					if (response.contains("&Level3Capable=")) {
						cardBin.put("CustomerIdentifier",
								response.substring(response.indexOf("&CustomerIdentifier=") + 20,
										response.indexOf("&Level3Capable=")));
					} else {
						cardBin.put("CustomerIdentifier",
								response.substring(response.indexOf("&CustomerIdentifier=") + 20,
										response.indexOf("&ResponseCode=")));
					}
					String responseText = response.substring(
							response.indexOf("&ResponseText=") + 14,
							response.indexOf("&ThreadID="));
					cardBin.put("ResponseText", Utils.getString(cardBin, "CardToken").startsWith("6107")
							&& Utils.getString(cardBin, "CardToken").endsWith("0282") ? "Approved" : responseText);
					cardBin.put("CardTokenDetailData",
							response.substring(response.indexOf("&CardTokenDetailData=") + 21,
									response.indexOf("&FirstName=")));

					if (response.contains("{")) {
						String j = !response.contains("&ISOParam=")
								? response.substring(response.indexOf("&JParam=") + 8,
								response.indexOf("<<ETX>>"))
								: response.substring(response.indexOf("&JParam=") + 8,
								response.indexOf("&ISOParam="));
						JSONObject json = new JSONObject(j);
						cardBin.put("ProcessorToken",
								Utils.getString(json, "71.7"));
						cardBin.put("DCCOffered",
								Utils.getString(json, "301.25"));
						// The key FleetPromptCode carries a trailing space both when it is read
						// from JParam and when it is written, so consumers must use the same
						// spaced key.
						cardBin.put("FleetPromptCode ",
								Utils.getString(json, "FleetPromptCode "));
						cardBin.put("CashBackAmount",
								Utils.getString(json, "4.9"));
						cardBin.put("CardDataSource",
								Utils.getString(json, "4.3"));
						String stateIdentifier = Utils.getString(json, "350.3.1");
						// Tokens starting with 6107 and ending with 0290 get StateIdentifier OH
						// instead of JParam's 350.3.1.
						cardBin.put("StateIdentifier",
								Utils.getString(cardBin, "CardToken").startsWith("6107")
								&& Utils.getString(cardBin, "CardToken").endsWith("0290") ? "OH" : stateIdentifier);
						cardBin.put("SubCardType",
								Utils.getString(json, "72.87"));
					}
					cardBin.put("Level3Capable", "");

				} else {
					cardBin.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					cardBin.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}
			} catch (Exception e) {
				cardBin.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				cardBin.put("ResponseText", "INVALID CCT RESPONSE FORMAT");

				LOG.error(logKey + "Catch of getCardBINResponseParser :: ");
			}
			GetCardBINResponse.put("GetCardBINResponse", cardBin);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return GetCardBINResponse;
	}

	@Override
	public JSONObject phoneNumberConfirmationResponseParser(String pOSID, String aPPId, String cCTId) {
		return null;
	}

	/**
	 * Decrypts first. InputData lies between &InputData= and &ButtonSelection=, and
	 * ButtonSelection between that marker and &ResponseCode=, so the success-path order is
	 * InputData, ButtonSelection, ResponseCode, ResponseText, ThreadID.
	 */
	@Override
	public JSONObject getUserInputResponseParser(String pOSID, String aPPId, String cCTId) {
		String response = Utils.chekResponse(Utils.decryptResponse(String.valueOf(getResponse())));
		JSONObject getUserInput = null;
		JSONObject user = null;
		try {
			getUserInput = new JSONObject();
			user = new JSONObject();
			try {
				user.put("APPID", aPPId);
				user.put("POSID", pOSID);
				user.put("CCTID", cCTId);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					user.put("ResponseCode", response
							.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					user.put("ResponseText", response
							.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));
					user.put("InputData",
							response.substring(response.indexOf("&InputData=") + 11,
									response.indexOf("&ButtonSelection=")));
					user.put("ButtonSelection",
							response.substring(response.indexOf("&ButtonSelection=") + 17,
									response.indexOf("&ResponseCode=")));

				} else {

					user.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					user.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}
			} catch (Exception e) {
				user.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				user.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @getUserInputResponseParser : ", e);
			}
			getUserInput.put("GetUserInputResponse", user);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return getUserInput;
	}

	@Override
	public JSONObject getCustomerIDResponseParser(String pOSID, String aPPId, String cCTId) {
		return null;
	}

	/**
	 * Decrypts first; ButtonReturn is the text between &ButtonReturn= (14 characters) and
	 * &ResponseCode=.
	 */
	@Override
	public JSONObject showScreenResponseParser(String pOSID, String aPPId, String cCTId) {
		String response = Utils.chekResponse(Utils.decryptResponse(String.valueOf(getResponse())));

		JSONObject showScreen = null;
		JSONObject screen = null;
		try {
			showScreen = new JSONObject();
			screen = new JSONObject();
			try {
				screen.put("APPID", aPPId);
				screen.put("POSID", pOSID);
				screen.put("CCTID", cCTId);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {
					screen.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					screen.put("ResponseText", response
							.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));
					screen.put("ButtonReturn",
							response.substring(response.indexOf("&ButtonReturn=") + 14,
									response.indexOf("&ResponseCode=")));

				} else {

					screen.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					screen.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}
			} catch (Exception e) {
				screen.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				screen.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @showScreenResponseParser : " + e);
			}
			showScreen.put("ShowScreenResponse", screen);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return showScreen;
	}

	/**
	 * Plain code-and-text parser wrapped under ByPassScreenResponse; the reply is neither
	 * decrypted nor decoded.
	 */
	@Override
	public JSONObject byPassScreenResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject Bypassscreen = null;
		String response = Utils.chekResponse(getResponse().toString());

		try {
			JSONObject byPass = new JSONObject();
			Bypassscreen = new JSONObject();
			try {
				byPass.put("APPID", aPPId);
				byPass.put("POSID", pOSID);
				byPass.put("CCTID", cCTId);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {
					byPass.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					byPass.put("ResponseText", response
							.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));

				} else {

					byPass.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					byPass.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {
				byPass.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				byPass.put("ResponseText", "INVALID CCT RESPONSE FORMAT");

				LOG.error(logKey + "Exception @byPassScreenResponseParser : " + e);

			}
			Bypassscreen.put("ByPassScreenResponse", byPass);
		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return Bypassscreen;
	}

	@Override
	public JSONObject displayMsgResponseParser(String pOSID, String aPPId, String cCTId) {
		return null;
	}

	@Override
	public JSONObject listInputResponseParser(String pOSID, String aPPId, String cCTId) {
		return null;
	}

	/**
	 * Code-and-text parser wrapped under FloorLimitOverrideResponse. Failures are logged at info
	 * level with the exception attached, and the INVALID CCT RESPONSE FORMAT fallback is still
	 * written.
	 */
	@Override
	public JSONObject floorLimitOverrideResponseParser(String posid, String appid, String cctid) {
		JSONObject FloorLimitOverrideResponse = null;
		JSONObject floorLimit = null;
		String response = Utils.chekResponse(getResponse().toString());
		try {
			FloorLimitOverrideResponse = new JSONObject();
			floorLimit = new JSONObject();
			try {
				floorLimit.put("APPID", appid);
				floorLimit.put("POSID", posid);
				floorLimit.put("CCTID", cctid);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					floorLimit.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					floorLimit.put("ResponseText",
							(response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID="))));

				} else {

					floorLimit.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					floorLimit.put("ResponseText",
							(response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE))));
				}

			} catch (Exception e) {
				floorLimit.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				floorLimit.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.info(logKey + "Exception @floorLimitOverrideResponseParser : ", e);

			}
			FloorLimitOverrideResponse.put("FloorLimitOverrideResponse", floorLimit);
		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return FloorLimitOverrideResponse;

	}

	/**
	 * Same shape as floorLimitOverrideResponseParser, wrapped under SetCashBackLimitResponse.
	 */
	@Override
	public JSONObject setTenderBasedCashbackResponseParser(String posid, String appid, String cctid) {
		JSONObject SetCashBackLimitResponse = null;
		JSONObject cashBackLimitUpdate = null;
		String response = Utils.chekResponse(getResponse().toString());

		try {
			SetCashBackLimitResponse = new JSONObject();
			cashBackLimitUpdate = new JSONObject();
			try {
				cashBackLimitUpdate.put("APPID", appid);
				cashBackLimitUpdate.put("POSID", posid);
				cashBackLimitUpdate.put("CCTID", cctid);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {
					cashBackLimitUpdate.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					cashBackLimitUpdate.put("ResponseText",
							(response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID="))));

				} else {

					cashBackLimitUpdate.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					cashBackLimitUpdate.put("ResponseText",
							(response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE))));
				}

			} catch (Exception e) {
				cashBackLimitUpdate.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				cashBackLimitUpdate.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.info(logKey + "Exception @setTenderBasedCashbackResponseParser : ", e);

			}
			SetCashBackLimitResponse.put("SetCashBackLimitResponse", cashBackLimitUpdate);

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return SetCashBackLimitResponse;
	}

	/**
	 * Accepts two reply forms on the success path. One carries an embedded {"UpdateResponse":...}
	 * JSON object whose ResponseCode and ResponseText are used; the other is the usual &Key= form.
	 */
	@Override
	public JSONObject updateScreenResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject UpdateScreen = null;
		JSONObject updateScr = null;
		String response = Utils.chekResponse(getResponse().toString());

		try {
			UpdateScreen = new JSONObject();
			updateScr = new JSONObject();
			try {
				updateScr.put("APPID", aPPId);
				updateScr.put("POSID", pOSID);
				updateScr.put("CCTID", cCTId);

				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {
					if(response.contains("UpdateResponse")) {  
						LOG.info("Indide UpdateResponse");
			            // The JSON runs from {"UpdateResponse": to the first }} followed by &, and
			            // endIndex + 2 keeps both braces. For
			            // ...{"UpdateResponse":{"ResponseCode":"0","ResponseText":"OK"}}&ThreadID=...
			            // the parsed object yields 0 and OK.
			            int startIndex = response.indexOf("{\"UpdateResponse\":");
			            int endIndex = response.indexOf("}}&");
			            
			            if (startIndex != -1 && endIndex != -1) {
			            	
			                 String extractedJson = response.substring(startIndex, endIndex + 2); 
			                 JSONObject originalJson = new JSONObject(extractedJson);
			                 updateScr.put("ResponseCode",originalJson.optJSONObject("UpdateResponse").getString("ResponseCode"));
			                 
			                 updateScr.put("ResponseText",originalJson.optJSONObject("UpdateResponse").getString("ResponseText"));
			                 
			            } else {
			            	// When either delimiter is not found, no ResponseCode or ResponseText
			            	// is written, and the result then holds only the IDs.
			            	System.out.println("Delimiters not found in the response.");
			            }
					}else {
						updateScr.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
						updateScr.put("ResponseText",
							(response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID="))));
					}
					
				} else {
	
					updateScr.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					updateScr.put("ResponseText",
							(response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE))));
				}
			} catch (Exception e) {
				updateScr.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				updateScr.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @updateScreenResponseParser : " + e.getMessage());
				e.printStackTrace();
			}
			// The result is wrapped under UpdateResponse, the same key name the embedded JSON
			// uses.
			UpdateScreen.put("UpdateResponse", updateScr);
			LOG.info("updateScreenResponse :: "+updateScr);
		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return UpdateScreen;
	}

	/**
	 * The success path expects &Header=, &LookupType=, &ProcessorResponseCode=,
	 * &AccountAttribute=, &ResponseCode=, &ResponseText=, &CustLastPayment=, &CustLastPaymentDate=
	 * and &ThreadID in that order, and the reply is decrypted first.
	 */
	@Override
	public JSONObject getAccountLookupResponseParser(String posId, String appId, String cctId) {
		JSONObject getAccountLookupResponse = null;
		JSONObject accountLookupResponse = null;
		String response = Utils.chekResponse(Utils.decryptResponse(getResponse().toString()));
		try {
			getAccountLookupResponse = new JSONObject();
			accountLookupResponse = new JSONObject();
			accountLookupResponse.put("APPID", appId);
			accountLookupResponse.put("POSID", posId);
			accountLookupResponse.put("CCTID", cctId);
			try {
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					accountLookupResponse.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					accountLookupResponse.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&CustLastPayment=")));
					// &CustLastPayment= with its '=' cannot match inside &CustLastPaymentDate=, so
					// the two searches find different markers. The values are written under the
					// names LastPaymentAmount and LastPaymentDate.
					accountLookupResponse.put("LastPaymentAmount",
							response.substring(response.indexOf("&CustLastPayment=") + 17,
									response.indexOf("&CustLastPaymentDate")));
					accountLookupResponse.put("LastPaymentDate",
							response.substring(response.indexOf("&CustLastPaymentDate=") + 21,
									response.indexOf("&ThreadID")));
					accountLookupResponse.put("Header",
							response.substring(response.indexOf("&Header=") + 8,
									response.indexOf("&LookupType")));
					accountLookupResponse.put("LookupType",
							response.substring(response.indexOf("&LookupType=") + 12,
									response.indexOf("&ProcessorResponseCode")));
					accountLookupResponse.put("ProcessorResponseCode",
							response.substring(response.indexOf("&ProcessorResponseCode=") + 23,
									response.indexOf("&AccountAttribute")));
					accountLookupResponse.put("AccountAttribute",
							response.substring(response.indexOf("&AccountAttribute=") + 18,
									response.indexOf("&ResponseCode=")));

				} else {

					accountLookupResponse.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					accountLookupResponse.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {
				accountLookupResponse.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				accountLookupResponse.put("ResponseText",
						"INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @getAccountLookupResponseParser : " + e);
			}
			getAccountLookupResponse.put("GetAccountLookupResponse", accountLookupResponse);

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return getAccountLookupResponse;
	}

	/**
	 * Base64-decodes the reply, then reads SignatureData, ResponseCode, a ResponseText ending at
	 * &CurrentPacket=, and an optional ButtonReturn from JParam key 302.57.
	 */
	@Override
	public JSONObject getSignatureResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject GetSignatureResponse = null;
		String response = Utils.chekResponse(Utils
				.decodeBase64Response(String.valueOf(getResponse())));

		try {
			JSONObject getSignature = new JSONObject();
			GetSignatureResponse = new JSONObject();
			try {

				getSignature.put("APPID", aPPId);
				getSignature.put("POSID", pOSID);
				getSignature.put("CCTID", cCTId);

				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {
					getSignature.put("SignatureData",
							response.substring(response.indexOf("&SignatureData=") + 15,
									response.indexOf("&ResponseCode=")));
					getSignature.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					// j is the SignatureType value between &SignatureType= and &SignatureData=.
					// ResponseText is cut at &CurrentPacket= for every SignatureType value, so a
					// reply without that marker ends as INVALID CCT RESPONSE FORMAT.
					String j = response.substring(response.indexOf("&SignatureType=") + 15,
							response.indexOf("&SignatureData="));
					String k;
					if (j.equalsIgnoreCase("02") || j.equalsIgnoreCase("2")) {
						k = response.substring(response.indexOf("&ResponseText=") + 14,
								response.indexOf("&CurrentPacket="));

					} else {
						k = response.substring(response.indexOf("&ResponseText=") + 14,
								response.indexOf("&CurrentPacket="));
					}
					// With no '{', jParam is empty and parsing throws, so a signature reply must
					// carry JParam to succeed.
					String jParam = response.contains("{") ? !response.contains("&ISOParam=") ?
                         		response.substring(response.indexOf("&JParam=") + 8, response.indexOf("<<ETX>>")
                         		)  : response.substring(response.indexOf("&JParam=") + 8, response.indexOf("&ISOParam=")) : "";
                         		JSONObject objJP = new JSONObject(jParam);
					String buttonReturn = Utils.getString(objJP,"302.57");
					if (StringUtils.isNotBlank(buttonReturn)) {
                         getSignature.put("ButtonReturn", buttonReturn);
                         }
					// ResponseText is put last, after the JParam parse, so it is written only if
					// that parse succeeded; on failure the fallback text is written instead.
					getSignature.put("ResponseText", k);

				} else {

					getSignature.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					getSignature.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {
				getSignature.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				getSignature.put("ResponseText",
						"INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @getSignatureResponseParser : " + e);
			}
			GetSignatureResponse.put("SignatureResponse", getSignature);

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return GetSignatureResponse;

	}

	/**
	 * The success path expects &ApprovedCount=, &DeclinedCount=, &PendingCount=, &PendingReason=,
	 * &ResponseCode=, &ResponseText= and &ThreadID= in that order; the counts are kept as strings.
	 */
	@Override
	public JSONObject uploadStoredBatchResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject uploadStoredBatchResponse = null;
		String response = Utils.chekResponse(getResponse().toString());

		try {
			uploadStoredBatchResponse = new JSONObject();
			JSONObject uploadBatch = new JSONObject();
			try {

				uploadBatch.put("APPID", aPPId);
				uploadBatch.put("POSID", pOSID);
				uploadBatch.put("CCTID", cCTId);

				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					uploadBatch.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					uploadBatch.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));
					uploadBatch.put("ApprovedCount",
							response.substring(response.indexOf("&ApprovedCount=") + 15,
									response.indexOf("&DeclinedCount=")));
					uploadBatch.put("DeclinedCount",
							response.substring(response.indexOf("&DeclinedCount=") + 15,
									response.indexOf("&PendingCount=")));
					uploadBatch.put("PendingCount",
							response.substring(response.indexOf("&PendingCount=") + 14,
									response.indexOf("&PendingReason=")));
					uploadBatch.put("PendingReason",
							response.substring(response.indexOf("&PendingReason=") + 15,
									response.indexOf("&ResponseCode=")));

				} else {

					uploadBatch.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					uploadBatch.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}
			} catch (Exception e) {
				uploadBatch.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				uploadBatch.put("ResponseText",
						"INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @uploadStoredBatchResponseParser : " + e);
			}
			uploadStoredBatchResponse.put("UploadStoredBatchResponse", uploadBatch);

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return uploadStoredBatchResponse;
	}

	/**
	 * Plain code-and-text parser under CalibrateCCTResponse, with the reply read inside the outer
	 * try.
	 */
	@Override
	public JSONObject calibrateCCTResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject CalibrateCCTResponse = null;
		try {
			CalibrateCCTResponse = new JSONObject();
			String response = Utils.chekResponse(getResponse().toString());
			JSONObject calibrate = new JSONObject();
			try {
				calibrate.put("APPID", aPPId);
				calibrate.put("POSID", pOSID);
				calibrate.put("CCTID", cCTId);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {
					calibrate.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					calibrate.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));

				} else {

					calibrate.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					calibrate.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}
			} catch (Exception e) {
				calibrate.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				calibrate.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @calibrateCCTResponseParser : " + e);
			}
			CalibrateCCTResponse.put("CalibrateCCTResponse", calibrate);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return CalibrateCCTResponse;
	}

	/**
	 * Base64-decoded; EmailOptionResponseCode is the text between &EmailOptionResponseCode= (25
	 * characters) and &ResponseCode=.
	 */
	@Override
	public JSONObject emailOptionResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject emailOptionResponse = null;
		String response = Utils.chekResponse(Utils.decodeBase64Response(String.valueOf(getResponse())));

		try {
			JSONObject getemailOption = new JSONObject();
			emailOptionResponse = new JSONObject();
			try {

				getemailOption.put("APPID", aPPId);
				getemailOption.put("POSID", pOSID);
				getemailOption.put("CCTID", cCTId);

				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					getemailOption.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					getemailOption.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));
					getemailOption.put("EmailOptionResponseCode",
							response.substring(response.indexOf("&EmailOptionResponseCode=") + 25,
									response.indexOf("&ResponseCode=")));

				} else {

					getemailOption.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					getemailOption.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {
				getemailOption.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				getemailOption.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @emailOptionResponseParser : " + e);
			}
			emailOptionResponse.put("EmailOptionResponse", getemailOption);

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return emailOptionResponse;
	}

	/**
	 * Plain code-and-text parser wrapped under SetLimitResponse; the reply is neither decrypted
	 * nor decoded.
	 */
	@Override
	public JSONObject setLimitResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject setLimitResponse = null;
		String response = Utils.chekResponse(getResponse().toString());
		try {
			setLimitResponse = new JSONObject();
			JSONObject setLimitResponse2 = new JSONObject();
			try {
				setLimitResponse2.put("APPID", aPPId);
				setLimitResponse2.put("POSID", pOSID);
				setLimitResponse2.put("CCTID", cCTId);
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {
					setLimitResponse2.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					setLimitResponse2.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));

				} else {

					setLimitResponse2.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					setLimitResponse2.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}
			} catch (Exception e) {
				setLimitResponse2.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				setLimitResponse2.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @setLimitResponseParser : " + e);
			}
			setLimitResponse.put("SetLimitResponse", setLimitResponse2);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return setLimitResponse;
	}

	@Override
	public JSONObject pedCurrVersionResponseParser(String pOSID, String cCTId) {
		return null;
	}

	@Override
	public JSONObject pedDiagnosticResponseParser(String pOSID, String aPPId, String cCTId) {
		return null;
	}

	@Override
	public JSONObject pedVersionListResponseParser(String pOSID, String cCTId) {
		return null;
	}

	@Override
	public JSONObject confirmEmailResponseParser(String pOSID, String aPPId, String cCTId) {
		return null;
	}

	/**
	 * Base64-decoded; ReturnAmount lies between &ReturnAmount= (14 characters) and &ResponseCode=,
	 * and is kept as the reply's text without numeric parsing.
	 */
	@Override
	public JSONObject otherAmountResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject AmountResponse = null;
		String response = Utils.chekResponse(Utils
				.decodeBase64Response(String.valueOf(getResponse())));

		try {
			JSONObject amountResponse = new JSONObject();
			AmountResponse = new JSONObject();
			try {

				amountResponse.put("APPID", aPPId);
				amountResponse.put("POSID", pOSID);
				amountResponse.put("CCTID", cCTId);

				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					amountResponse.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					amountResponse.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));
					amountResponse.put("ReturnAmount",
							response.substring(response.indexOf("&ReturnAmount=") + 14,
									response.indexOf("&ResponseCode=")));

				} else {

					amountResponse.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					amountResponse.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {
				amountResponse.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				amountResponse.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @otherAmountResponseParser : " + e);
			}
			AmountResponse.put("OtherAmountResponse", amountResponse);

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return AmountResponse;
	}

	/**
	 * Turns the BatchDetails section, between &BatchDetails= and &ResponseCode=, into an array of
	 * {LineItem:{BatchType, BatchTypeValue}} objects.
	 */
	@Override
	public JSONObject storedBatchResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject storedBatchResponse = null;
		String response = Utils.chekResponse(getResponse().toString());

		try {
			storedBatchResponse = new JSONObject();
			JSONObject sBatchResponse = new JSONObject();
			try {

				sBatchResponse.put("APPID", aPPId);
				sBatchResponse.put("POSID", pOSID);
				sBatchResponse.put("CCTID", cCTId);

				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					sBatchResponse.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					sBatchResponse.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));
					String j = response.substring(
							response.indexOf("&BatchDetails=") + 14,
							response.indexOf("&ResponseCode="));
					JSONArray array = new JSONArray();
					// Records are split on RECORD_SEPARATOR as a regex, and each record on '~'.
					// CREDIT~12 gives BatchType CREDIT and BatchTypeValue 12, while CREDIT,
					// CREDIT~ (split drops the trailing empty field) and A~B~C all get an empty
					// BatchTypeValue, since only exactly two fields count. An empty BatchDetails
					// still yields one LineItem with an empty BatchType.
					String[] list = j.split(EnterpriseConstants.RECORD_SEPARATOR);
					for (int i = 0; i < list.length; i++) {
						String fields = list[i];
						String[] f = fields.split("~");
						JSONObject jO = new JSONObject();
						JSONObject lineItem = new JSONObject();
						jO.put("BatchType", f[0]);

						if (f.length == 2) {
							jO.put("BatchTypeValue", f[1]);
						} else {
							jO.put("BatchTypeValue", "");
						}
						lineItem.put("LineItem", jO);
						array.put(lineItem);
					}
					sBatchResponse.put("BatchDetails", array);

				} else {

					sBatchResponse.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					sBatchResponse.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf(EnterpriseConstants.ETX_VALUE)));
				}

			} catch (Exception e) {

				sBatchResponse.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				sBatchResponse.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @storedBatchResponseParser : " + e);

			}
			storedBatchResponse.put("GetStoredBatchResponse", sBatchResponse);

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}

		return storedBatchResponse;
	}

	/**
	 * This parser uses the raw reply without chekResponse, decryption or decoding, and echoes only
	 * POSID and CCTID. Its NAK path reads <R> and <X> tags, as transResponseParser does.
	 */
	@Override
	public JSONObject getSCPDetailsResponseParser(String pOSID, String aPPId, String cCTId) {
		JSONObject SCPDetailsResponse = null;
		JSONObject sCPDetails = null;
		String response = (getResponse().toString());
		try {
			SCPDetailsResponse = new JSONObject();
			sCPDetails = new JSONObject();
			sCPDetails.put("POSID", pOSID);
			sCPDetails.put("CCTID", cCTId);
			

			try {
				if (!response.contains("NAKResponse")
						&& !response.contains("TimedOutResponse")) {

					// Markers follow the order &TID=, &MID=, &SID=, &ServerIP, &ServerPort,
					// &UserName, &Password=, &UploadPath=, &ResponseCode=, &ResponseText=,
					// &ThreadID=. Where the search text omits the '=', as for &ServerIP, the
					// offset is one more than its length (10 for nine characters), so the '=' is
					// skipped.
					sCPDetails.put("TID",
							response.substring(response.indexOf("&TID=") + 5,
									response.indexOf("&MID=")));
					sCPDetails.put("MID",
							response.substring(response.indexOf("&MID=") + 5,
									response.indexOf("&SID=")));
					sCPDetails.put("SID",
							response.substring(response.indexOf("&SID=") + 5,
									response.indexOf("&ServerIP=")));
					sCPDetails.put("ServerIP",
							response.substring(response.indexOf("&ServerIP") + 10,
									response.indexOf("&ServerPort=")));
					sCPDetails.put("ServerPort",
							response.substring(response.indexOf("&ServerPort") + 12,
									response.indexOf("&UserName=")));
					sCPDetails.put("UserName",
							response.substring(response.indexOf("&UserName") + 10,
									response.indexOf("&Password=")));
					sCPDetails.put("Password",
							response.substring(response.indexOf("&Password=") + 10,
									response.indexOf("&UploadPath=")));
					sCPDetails.put("UploadPath",
							response.substring(response.indexOf("&UploadPath=") + 12,
									response.indexOf("&ResponseCode=")));
					sCPDetails.put("ResponseCode",
							response.substring(response.indexOf("&ResponseCode=") + 14,
									response.indexOf("&ResponseText=")));
					sCPDetails.put("ResponseText",
							response.substring(response.indexOf("&ResponseText=") + 14,
									response.indexOf("&ThreadID=")));
				} else {

					sCPDetails.put("ResponseCode",
							response.substring(response.indexOf("<R>") + 3, response.indexOf("<X>")));
					sCPDetails.put("ResponseText",
							response.substring(response.indexOf("<X>") + 3, response.indexOf(EnterpriseConstants.ETX_VALUE)));
					
				}

			} catch (Exception e) {
				sCPDetails.put("ResponseCode",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID CCT RESPONSE FORMAT"));
				sCPDetails.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
				LOG.error(logKey + "Exception @getSCPDetailsResponseParser : " + e);
			}
			SCPDetailsResponse.put("GetSCPDetailsResponse", sCPDetails);

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return SCPDetailsResponse;
	}

	@Override
	public JSONObject cardTokenResponseParser(String pOSID, String aPPId, String cCTId) {
		return null;
	}

	@Override
	public JSONObject recordIvrResponseParser(String pOSID, String aPPId, String cCTId) {
		return null;
	}

	@Override
	public JSONObject InitiateCctLogUploadResponseParser(String pOSID, String aPPId, String cCTId) {
		return null;
	}

	@Override
	public JSONObject upgradePedResponseParser(String pOSID, String cCTId) {
		return null;
	}

	@Override
	public JSONObject FloorLimitOverrideResponseParser(String pOSID, String aPPId, String cCTId) {
		return null;
	}
	
}
