/*
 * Asks the host for a currency exchange rate. parseRequest keeps the whole request object, whether
 * it arrives as a String or a JSONObject. processRequest fills missing date and time and, only in
 * host mode with PED app type H or HA, sends the request under code 1063. buildResponse then runs
 * the rate response builder on respObj. Failures become a flat error object that echoes the
 * request's merchant, store, terminal, device, order and date fields, and a null result ends as
 * INVALID HOST RESPONSE.
 */
package com.dorterio.E355.aesdkE355.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostRequest;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostResponse;
import com.dorterio.E355.aesdkE355.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.E355.aesdkE355.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.aesdkE355.managers.HostConnectionManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class ServiceExchangeRate extends AbstractAPIService {

	private final static Logger LOG = LogManager.getLogger("ServiceExchangeRate");
	/**
	 * Always empty, so log lines and the builders get no prefix.
	 */
	private final String logKey="";

	private JSONObject request = null;
	private Object response = null;

	private JSONObject respObj = null;
	private IntrHostRequest hostRequest = null;
	private IntrHostResponse hostResponse = null;

	private String posRequest = "";

	private boolean isProcessingError = false;
	private boolean hasErrorOccurred = false;

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	protected void parseRequest(Object request) {

		try {
			LOG.debug("EXCHANGE RATE REQUEST :: " + request);
			// Unlike the auth service, no TransRequest wrapper is removed; a non-JSONObject throws
			// and leaves request null.
			this.request = (request instanceof String) ? new JSONObject((String) request) : (JSONObject) request;
		} catch(Exception e) {
			LOG.error("Error in parsing Request :: " + e.getMessage());
			this.request = null;
		}
	}

	@Override
	protected void processRequest() {

		JSONObject currentDateTime=null;
		try {
			if(EcommConfiguration.isPropertiesInitialized()) {
				if(this.request != null) {

					currentDateTime = Utils.getCurrentDateTime();
					String TransactionDate = Utils.getString(this.request, "TransactionDate");
					String TransactionTime = Utils.getString(this.request, "TransactionTime");
					if(TransactionDate.isEmpty() || TransactionTime.isEmpty()) {
						this.request.put("TransactionDate", currentDateTime.getString("current_date"));
						this.request.put("TransactionTime", currentDateTime.getString("current_time"));
					}

					if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
						// Requires PED app type H or HA in any case; any other value gives INVALID
						// CONFIGURATION FOUND.
						if(EcommConfiguration.getPedAppType().equalsIgnoreCase("H") || EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
							hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
							hostRequest.rateExchangeRequestBuilder(this.request);
							HostConnectionManager driver = new HostConnectionManager();
							respObj = driver.handleRequestResponse(hostRequest.getRequest(), 1063, logKey);
							// A 5xx reply is replaced by an error object. The host code is not
							// kept, so a host text missing from the mapping gets the INVALID
							// REQUEST FORMAT code.
							if(!Utils.getString(respObj,"ResponseCode").isEmpty() && Utils.getString(respObj,"ResponseCode").startsWith("5")) {
								respObj =  buildErrorResponse(Utils.getString(respObj, "ResponseText"));
							}
						} else {
							respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
						}
					}
				} else {
					respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
					LOG.error("Unable to parse Exchange Rate Request");
				}
			} else {
				respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error("AESDK not initialized");
			}
		} catch(Exception e) {
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error("Unable to process the Key Exchange Request: "+e);
		}
	}

	@Override
	protected void buildResponse() {

		// In H mode the builder runs on respObj whether it holds a host reply or an error object;
		// any other mode leaves response null.
		if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
				hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
				hostResponse.rateExchangeResponseBuilder(respObj);
				response = hostResponse.getResponse();
		}

		// A null result, from the builder or from non-H mode, becomes INVALID HOST RESPONSE.
		if(response == null) {
			response = buildErrorResponse("INVALID HOST RESPONSE");
		}
	}

	/**
	 * Builds the error object flat, without a TransResponse wrapper, and always sets
	 * DorterioPayTicketNum to NA. Sets hasErrorOccurred, and returns null if building fails.
	 */
	@Override
	protected JSONObject buildErrorResponse(final String errMessage) {

		try {
			JSONObject finalResponsePayload = new JSONObject();

			finalResponsePayload.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
			finalResponsePayload.put("StoreId", Utils.getString(request, "StoreId"));
			finalResponsePayload.put("TerminalId", Utils.getString(request, "TerminalId"));
			finalResponsePayload.put("DeviceId", Utils.getString(request, "DeviceId"));
			finalResponsePayload.put("OrderId", Utils.getString(request, "OrderId"));
			finalResponsePayload.put("TransactionDate", Utils.getString(request, "TransactionDate"));
			finalResponsePayload.put("TransactionTime", Utils.getString(request, "TransactionTime"));
			finalResponsePayload.put("DorterioPayTicketNum", "NA");
			finalResponsePayload.put("ResponseText", errMessage);

			String responseFromMap = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(errMessage);
			// A text found in the mapping gives its own code, e.g. UNABLE TO PARSE REQUEST; a null
			// or empty lookup falls back to the INVALID REQUEST FORMAT code.
			if(responseFromMap != null && !responseFromMap.isEmpty()) {
				finalResponsePayload.put("ResponseCode", responseFromMap);
			} else {
				String reponseFromOtherMap = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT");
				finalResponsePayload.put("ResponseCode", reponseFromOtherMap);
			}

			hasErrorOccurred = true;
			return finalResponsePayload;
		} catch(Exception e) {
			LOG.error(" Exception :: " + e.getMessage());
		}

		return null;
	}

	/**
	 * Returns the id fields, code and text as one object with no TransResponse wrapper, mapping
	 * the text through HOST_RESPONSE_CODES_MAPPING.
	 */
	@Override
	protected JSONObject buildPojoResponse(JSONObject finalResponse, String respMsg) {

		try {
			JSONObject transResposnse = new JSONObject();
			transResposnse.put("APPID", Utils.getString(finalResponse, "APPID"));
			transResposnse.put("POSID", Utils.getString(finalResponse, "POSID"));
			transResposnse.put("CCTID", Utils.getString(finalResponse, "CCTID"));
			transResposnse.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(respMsg));
			transResposnse.put("ResponseText", respMsg);

			return transResposnse;
		} catch(Exception e) {
			LOG.error(" Exception :: " + e.getMessage());
		}

		return null;
	}
}
