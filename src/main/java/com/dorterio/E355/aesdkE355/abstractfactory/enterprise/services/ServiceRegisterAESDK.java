/*
 * Handles a registration request in three stages that share instance state: parseRequest stores
 * the inner request object, processRequest runs the host exchange and leaves its result in
 * respObj, and buildResponse turns respObj into the returned response, so they must run in that
 * order. Before registering, processRequest may retry pending reversal uploads. It then fetches
 * auto-installation details, and only if they carry "000" under "72.2" does it send a registration
 * request and then a confirmation request. A successful registration updates the shared
 * EcommConfiguration state and stores a PED type in shared preferences. buildErrorResponse also
 * sets hasErrorOccurred, which makes buildResponse return respObj unchanged instead of passing it
 * through the response builder.
 */
package com.dorterio.E355.aesdkE355.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostRequest;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostResponse;
import com.dorterio.E355.aesdkE355.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.E355.aesdkE355.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.E355.aesdkE355.commonutils.ReversalUploder;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.aesdkE355.managers.HostConnectionManager;
import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.PEDType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class ServiceRegisterAESDK extends AbstractAPIService {

	private static final Logger LOG = LogManager.getLogger("ServiceRegisterAESDK");

	/**
	 * Inner "AESDKRegistrationRequest" object, or null when parsing failed; it is read by every
	 * later stage, including the error builders for POSID and CorpID.
	 */
	private JSONObject request = null;
	/**
	 * Final value handed back by getResponse; buildResponse sets it.
	 */
	private Object response = null;
	/**
	 * Host response on success or an error object from buildErrorResponse; processRequest writes
	 * it and buildResponse reads it.
	 */
	private JSONObject respObj = null;

	private IntrHostRequest hostRequest = null;
	private IntrHostResponse hostResponse = null;

	private String posRequest = "";

	@SuppressWarnings("unused")
	private boolean isProcessingError = false;
	/**
	 * Set only by buildErrorResponse; once true, buildResponse returns respObj directly rather
	 * than passing it through the response builder.
	 */
	private boolean hasErrorOccurred = false;
	/**
	 * Prefix for log lines; it stays empty until processRequest reaches the host branch, so
	 * parse-time logs carry no prefix.
	 */
	private String logKey = "";

	/**
	 * Returns whatever buildResponse last stored, or null before it has run.
	 */
	@Override
	public Object getResponse() {
		return this.response;
	}

	/**
	 * Accepts either a JSON string or a JSONObject and keeps only the nested registration object,
	 * leaving this.request null on any failure.
	 */
	@Override
	protected void parseRequest(Object request) {
		try {
			// Parse request
			LOG.debug(logKey + "REGISTER AESDK REQUEST :: " + request);
			JSONObject reqObj = null;
			if (request instanceof String) {
				reqObj = new JSONObject((String) request);
			} else {
				// Any other non-null type throws ClassCastException here, which the catch below
				// turns into a null request.
				reqObj = (JSONObject) request;
			}
			// Unwraps one level, so '{"AESDKRegistrationRequest":{"POSID":"7"}}' becomes
			// {"POSID":"7"}; if the key is missing, getJSONObject throws and the request ends up
			// null.
			reqObj = (reqObj != null) ? reqObj.getJSONObject("AESDKRegistrationRequest") : reqObj;
			this.request = reqObj;
		} catch (Exception e) {
			LOG.error(logKey + "Error in parsing Request :: " + e.getMessage());
			this.request = null;
		}
	}

	/**
	 * Performs the registration exchange and always leaves its outcome in respObj, except when the
	 * request is null or the comm manager type is not "H"; in those cases respObj keeps its prior
	 * value.
	 */
	@Override
	protected void processRequest() {

		if (EcommConfiguration.isPropertiesInitialized()) {
			if (this.request != null) {
				try {

					// If either date or time is empty, both are overwritten together, so a request
					// with a date but no time gets the current date as well as the current time.
					JSONObject jsonObject = Utils.getCurrentDateTime();
					if (Utils.getString(this.request, "TransactionDate").isEmpty()
							|| Utils.getString(this.request, "TransactionTime").isEmpty()) {
						this.request.put("TransactionDate", jsonObject.getString("current_date"));
						this.request.put("TransactionTime", jsonObject.getString("current_time"));
					}

					// A missing "ConfigFilePath" makes get throw; the outer catch then reports
					// "UNABLE TO PROCESS REQUEST".
					EcommConfiguration.setConfigFilePath(this.request.get("ConfigFilePath").toString());

					// Only a flag equal to "N" (ignoring case) stops here, with the
					// already-completed error; any other value proceeds.
					if (!EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("N")) {
						if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {

							this.logKey = "{[DORTERIO] REGISTER AESDK} ";
							// Types "H" and "HA" share this flow; "MOBY5500" has a copy below with
							// fewer PED type checks, and anything else is rejected as an invalid
							// configuration.
							if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")
									|| EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {

								HostConnectionManager hostConnectionManager = new HostConnectionManager();

								if (EcommConfiguration.isDeserializeFlag()) {
									LOG.info(
											logKey + "Reversals Presents in .ser file before registration "
													+ EcommConfiguration.getAutoInstBO().getRequestList().size());
									// Makes up to three passes, and uploads only while requests
									// remain, so an empty list skips the upload entirely.
									for (int i = 0; i < 3; i++) {
										if (EcommConfiguration.getAutoInstBO().getRequestList().size() > 0) {
											ReversalUploder reversalUploder = new ReversalUploder();
											reversalUploder.schdulebatchReversalUpload(true);

										}
									}
									// The reversal flag is set only when every pending reversal
									// has been cleared; if some remain, it keeps whatever value it
									// already had.
									if (EcommConfiguration.getAutoInstBO().getRequestList().size() == 0) {
										EcommConfiguration.setReversalUploadFlag(true);
									}
								}
								// Registration proceeds when it has never completed, or when
								// reversals were cleared; an already-registered device with
								// reversals still pending falls to the "POS REGISTRATION FAILURE"
								// branch.
								if (!EcommConfiguration.isRegistrationCompleted()
										|| EcommConfiguration.isReversalUploadFlag()) {

									JSONObject hostRequestJO = new JSONObject();
									JSONObject hostResponseJO = new JSONObject();
									JSONObject autoInstallationDetailsRequestbuilder = new JSONObject();
									JSONObject autoInstallationDetailsResponse = new JSONObject();

									// The auto-installation result is read back from the
									// TransactionDetails singleton right after this builder call,
									// so those two steps must stay together and in this order.
									hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
									hostRequest.autoInstallationDetailsRequestbuilder(request);
									autoInstallationDetailsResponse = TransactionDetails.getInstance()
											.getSaveAutoInstallRes();

									if (autoInstallationDetailsResponse != null && Utils.getString(
											autoInstallationDetailsResponse, "72.2")
											.equalsIgnoreCase("000")) {

										hostRequest.registerFormFactorHandlerRequestBuilder(
												autoInstallationDetailsResponse);
										hostRequestJO = hostRequest.getRequest();

										// Registration is only attempted after the auto-install
										// details carry "000" under "72.2", and it reuses those
										// details to build the request.
										hostResponseJO = hostConnectionManager.handleRequestResponse(hostRequestJO,
												1038, logKey);
										// On approved response
										if (hostResponseJO != null
												&& Utils.getString(hostResponseJO, "72.2")
														.equalsIgnoreCase("000")) {

											LOG.info(logKey + "AESDK Registration is completed.");

											respObj = hostResponseJO;

											// These configuration updates happen only after
											// registration succeeds; the confirmation call that
											// follows does not affect them or respObj.
											EcommConfiguration.createTemplate(hostResponseJO,
													autoInstallationDetailsResponse);
											EcommConfiguration.setDeserializeFlag(true);
											EcommConfiguration.setAesKey("");

											// Failure of the confirmation exchange is not
											// reported; respObj still holds the registration
											// response.
											hostRequest.confirmUpgradeEventStatusRequestBuilder();
											hostRequestJO = hostRequest.getRequest();

											hostResponseJO = hostConnectionManager.handleRequestResponse(hostRequestJO,
													1039, logKey);
											// Confirm upgrade event status
											if (hostResponseJO != null
													&& Utils.getString(hostResponseJO, "72.2")
															.equalsIgnoreCase("000")) {
												LOG.info(
														logKey + "AESDK confirmUpgradeEventStatus is completed.");
											}
											// The checks use contains and run in order, so the
											// first substring that matches the stored PED type
											// string decides the PEDType, and a string matching
											// none leaves the preference unchanged.
											if (TransactionDetails.getSaveAutoInstallResPedType().contains("E355")) {
												SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext())
														.setPEDType(PEDType.E355);
											} else if (TransactionDetails.getSaveAutoInstallResPedType()
													.contains("VayuLite")) {
												SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext())
														.setPEDType(PEDType.VayuLite);
												LOG.info("Inside VayuLite :: " + SharedPreferenceManager
														.getInstance(AndroidUtils.getActivityContext()).getPEDType());
											} else if (TransactionDetails.getSaveAutoInstallResPedType()
													.contains("VayuEntR1")) {
												SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext())
														.setPEDType(PEDType.VayuEntR1);
												LOG.info("Inside VayuEntR1 :: " + SharedPreferenceManager
														.getInstance(AndroidUtils.getActivityContext()).getPEDType());
											} else if (TransactionDetails.getSaveAutoInstallResPedType()
													.contains("VayuEntBlueLite")) {
												SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext())
														.setPEDType(PEDType.VayuEntBlueLite);
												LOG.info("Inside VayuEntBlueLite :: " + SharedPreferenceManager
														.getInstance(AndroidUtils.getActivityContext()).getPEDType());
											} else if (TransactionDetails.getSaveAutoInstallResPedType().contains("NFC")) {
												SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext())
														.setPEDType(PEDType.NFC);
											} else if (TransactionDetails.getSaveAutoInstallResPedType().contains("MOBY")) {
												SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext())
														.setPEDType(PEDType.MOBY);
											}

										} else {
											LOG.error(logKey + "AESDK REGISTRATION failure.");
											respObj = buildErrorResponse("AESDK REGISTRATION FAILED");
										}

									} else if (autoInstallationDetailsResponse != null
											&& autoInstallationDetailsResponse.has("ResponseCode") && Utils
											.getString(autoInstallationDetailsResponse, "ResponseCode")
											.equalsIgnoreCase("50003")) {

										// The host's own ResponseText becomes errMsg, so its
										// response code comes from the mapping lookup in
										// buildErrorResponse, with the usual fallback.
										respObj = buildErrorResponse(Utils.getString(autoInstallationDetailsResponse,
												"ResponseText"));
									} else {
										LOG.error(logKey + "AUTO INSTALLATION failure.");
										respObj = buildErrorResponse("AESDK REGISTRATION FAILED");
									}
								} else {
									// Reached when registration was already completed and the
									// reversal flag is not set.
									LOG.error(logKey + "Reversal Uploading failure before Registration.");
									respObj = buildErrorResponse("POS REGISTRATION FAILURE");
								}

							} else if (EcommConfiguration.getPedAppType().equalsIgnoreCase("MOBY5500")) {

								// Same sequence as the "H"/"HA" branch; only the set of PED type
								// substrings checked after success differs.
								HostConnectionManager hostConnectionManager = new HostConnectionManager();

								if (EcommConfiguration.isDeserializeFlag()) {
									LOG.info(
											logKey + "Reversals Presents in .ser file before registration "
													+ EcommConfiguration.getAutoInstBO().getRequestList().size());
									for (int i = 0; i < 3; i++) {
										if (EcommConfiguration.getAutoInstBO().getRequestList().size() > 0) {
											ReversalUploder reversalUploder = new ReversalUploder();
											reversalUploder.schdulebatchReversalUpload(true);
										}
									}
									if (EcommConfiguration.getAutoInstBO().getRequestList().size() == 0) {
										EcommConfiguration.setReversalUploadFlag(true);
									}
								}
								if (!EcommConfiguration.isRegistrationCompleted()
										|| EcommConfiguration.isReversalUploadFlag()) {

									JSONObject hostRequestJO = new JSONObject();
									JSONObject hostResponseJO = new JSONObject();
									JSONObject autoInstallationDetailsRequestbuilder = new JSONObject();
									JSONObject autoInstallationDetailsResponse = new JSONObject();

									hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
									hostRequest.autoInstallationDetailsRequestbuilder(request);
									autoInstallationDetailsResponse = TransactionDetails.getInstance()
											.getSaveAutoInstallRes();

									if (autoInstallationDetailsResponse != null && Utils.getString(
											autoInstallationDetailsResponse, "72.2")
											.equalsIgnoreCase("000")) {

										hostRequest.registerFormFactorHandlerRequestBuilder(
												autoInstallationDetailsResponse);
										hostRequestJO = hostRequest.getRequest();

										hostResponseJO = hostConnectionManager.handleRequestResponse(hostRequestJO,
												1038, logKey);
										// On approved response
										if (hostResponseJO != null
												&& Utils.getString(hostResponseJO, "72.2")
														.equalsIgnoreCase("000")) {

											LOG.info(logKey + "AESDK Registration is completed.");

											respObj = hostResponseJO;

											EcommConfiguration.createTemplate(hostResponseJO,
													autoInstallationDetailsResponse);
											EcommConfiguration.setDeserializeFlag(true);
											EcommConfiguration.setAesKey("");

											hostRequest.confirmUpgradeEventStatusRequestBuilder();
											hostRequestJO = hostRequest.getRequest();

											hostResponseJO = hostConnectionManager.handleRequestResponse(hostRequestJO,
													1039, logKey);
											// Confirm upgrade event status
											if (hostResponseJO != null
													&& Utils.getString(hostResponseJO, "72.2")
															.equalsIgnoreCase("000")) {
												LOG.info(
														logKey + "AESDK confirmUpgradeEventStatus is completed.");
											}
											// Only three substrings are checked in this branch, so
											// other PED type strings leave the preference
											// unchanged.
											if (TransactionDetails.getSaveAutoInstallResPedType().contains("E355")) {
												SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext())
														.setPEDType(PEDType.E355);
											} else if (TransactionDetails.getSaveAutoInstallResPedType().contains("NFC")) {
												SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext())
														.setPEDType(PEDType.NFC);
											} else if (TransactionDetails.getSaveAutoInstallResPedType().contains("MOBY")) {
												SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext())
														.setPEDType(PEDType.MOBY);
											}

										} else {
											LOG.error(logKey + "AESDK REGISTRATION failure.");
											respObj = buildErrorResponse("AESDK REGISTRATION FAILED");
										}

									} else if (autoInstallationDetailsResponse != null
											&& autoInstallationDetailsResponse.has("ResponseCode") && Utils
											.getString(autoInstallationDetailsResponse, "ResponseCode")
											.equalsIgnoreCase("50003")) {

										respObj = buildErrorResponse(Utils.getString(autoInstallationDetailsResponse,
												"ResponseText"));
									} else {
										LOG.error(logKey + "AUTO INSTALLATION failure.");
										respObj = buildErrorResponse("AESDK REGISTRATION FAILED");
									}
								} else {
									LOG.error(logKey + "Reversal Uploading failure before Registration.");
									respObj = buildErrorResponse("POS REGISTRATION FAILURE");
								}

							} else {
								// Configuration types other than "H", "HA" and "MOBY5500" are
								// rejected.
								respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
							}
						}
					} else {
						respObj = buildErrorResponse("AESDK REGISTRATION ALREADY COMPLETED");
						LOG.error(logKey + "AESDK REGISTRATION is already completed ");
					}

				} catch (Exception e) {
					// Catches JSON errors and failures from the configuration, host and reversal
					// calls, so processRequest itself does not throw.
					respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
					LOG.error(logKey + "Unable to process the AESDK Registration Request: " + e.getMessage());
				}
			}
		} else {
			// Uninitialized properties are checked before the request, so this error is produced
			// even when parsing failed.
			respObj = buildErrorResponse("AESDK NOT REGISTERED");
			LOG.error(logKey + "AESDK not initialized");
		}
	}

	/**
	 * Converts respObj into the final response for comm manager types "H", "S" and "US"; for any
	 * other type, response stays as it was and the null check below applies.
	 */
	@Override
	protected void buildResponse() {
		if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")
				|| EcommConfiguration.getCommMgrType().equalsIgnoreCase("S")
				|| EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {

			// Error objects are already in their final shape, so only a successful host response
			// goes through the response builder.
			if (this.hasErrorOccurred == false) {
				hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
				hostResponse.registerAESDKResponseBuilder(respObj);
				this.response = hostResponse.getResponse();
			} else {
				this.response = respObj;
			}
		}

		// Covers a builder that returns null and the unmatched comm manager type; calling
		// buildErrorResponse here also sets hasErrorOccurred.
		if (this.response == null) {
			this.response = buildErrorResponse("INVALID HOST RESPONSE");
		}
		LOG.debug(logKey + "AESDK RESPONSE :: " + this.response);
	}

	/**
	 * Wraps POSID, CorpID, the message and its mapped code under "AESDKRegistrationResponse"; it
	 * returns null only if building the object throws.
	 */
	@Override
	protected JSONObject buildErrorResponse(String errMsg) {
		JSONObject responseObj = null;
		try {
			responseObj = new JSONObject();
			JSONObject regAESDKResponse = new JSONObject();

			regAESDKResponse.put("POSID", Utils.getString(this.request, "POSID"));
			regAESDKResponse.put("CorpID", Utils.getString(this.request, "CorpID"));
			regAESDKResponse.put("ResponseText", errMsg);

			// The message text itself is the lookup key, so any text not in the mapping, such as a
			// host-supplied ResponseText, gets the code for "INVALID REQUEST FORMAT".
			String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(errMsg);

			if (responseCode != null && !responseCode.isEmpty()) {
				regAESDKResponse.put("ResponseCode", responseCode);
			} else {
				regAESDKResponse.put("ResponseCode",
						EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
			}

			responseObj.put("AESDKRegistrationResponse", regAESDKResponse);
			// This flag is set only after the object is fully built, so a failed build leaves it
			// unchanged.
			this.hasErrorOccurred = true;

		} catch (Exception e) {
			LOG.error(logKey + " Exception :: " + e.getMessage());
			return null;
		}

		return responseObj;
	}

	/**
	 * Builds a flat response with APPID, POSID and CCTID taken from the request, plus a code from
	 * RESPONSE_CODES_MAPPING rather than the host mapping.
	 */
	@Override
	protected JSONObject buildPojoResponse(JSONObject response, String errMsg) {
		JSONObject responseObj = null;
		try {
			responseObj = new JSONObject();

			responseObj.put("APPID", Utils.getString(this.request, "APPID"));
			responseObj.put("POSID", Utils.getString(this.request, "POSID"));
			responseObj.put("CCTID", Utils.getString(this.request, "CCTID"));

			// With org.json, putting a null value removes the key, so an unmapped errMsg produces
			// no "ResponseCode" field at all.
			responseObj.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errMsg));
			responseObj.put("ResponseText", errMsg);

		} catch (Exception e) {
			LOG.error(logKey + " Exception :: " + e.getMessage());
			return null;
		}
		return responseObj;
	}

}
