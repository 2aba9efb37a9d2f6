/*
 * Handles one email option/confirm API call in three stages that share instance fields:
 * parseRequest fills request, processRequest fills respObj or testResponse, and buildResponse
 * turns them into response, so the calls must come in that order. In flow type B every call is
 * answered with an UNSUPPORTED API error. In other flows the request goes to a host connection, to
 * a device manager through a wait/notify handshake, or to a test builder, depending on
 * configuration. Every failure path becomes an error JSON that is wrapped under
 * EmailOptionResponse.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterTestRequestBuilder;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.ADKHybridBluetoothManager;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;
import com.dorterio.aesdk.validationengine.POSRequestValidator;
import com.dorterio.tcp.EnterpriseTCPIPManager;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceEmailOption extends AbstractAPIService
{
	private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceEmailOption");
	private final String posRequest = "";
	private JSONObject request = null;
	/**
	 * Final output returned by getResponse: a JSONObject, or an XML string when the error path
	 * converts it with json2Xml.
	 */
	private Object response = null;
	/**
	 * Intermediate JSON result written by processRequest and its helpers and read by
	 * buildResponse; it stays null when the test environment produced the answer.
	 */
	private JSONObject respObj = null;
	private IntrTestRequest testRequest = null;
	private IntrTestResponse testResponse = null;
	private IntrCCTRequest cctReq = null;
	private IntrCCTResponse cctRes = null;
	private IntrPOSResponse posRes = null;
	private IntrManager manager = null;
	private boolean isProcessingError = false;
	/**
	 * Set only by buildErrorResponse in non-B flows and never reset here; buildResponse reads it
	 * to decide whether the H manager path has anything to return.
	 */
	private boolean hasErrorOccurred = false;
	/**
	 * Log prefix; processRequest rewrites it with merchant/store/terminal IDs or POSID/CCTID/port
	 * before the parts that log, so later log lines carry those IDs.
	 */
	private String logKey = "{[DORTERIO] EMAIL OPTION/CONFIRM} ";

	@Override
	public Object getResponse()
	{
		return this.response;
	}

	@Override
	protected void parseRequest(Object request)
	{
		try
		{
			LOG.info(logKey + "EMAIL OPTION/CONFIRM REQUEST :: " + request);
			// Flow B keeps the whole JSON as is and does not unwrap EmailOptionRequest; a
			// non-String, non-JSONObject input throws ClassCastException, which is caught below.
			if("B".equalsIgnoreCase(EcommConfiguration.getFlowType()))
			{
				this.request = request instanceof String ? new JSONObject((String) request)
						: (JSONObject) request;
			}
			else
			{
				JSONObject reqObj = null;
				// If the format is neither XML nor JSON, reqObj stays null and so does request,
				// which processRequest reports as UNABLE TO PARSE REQUEST.
				if(EcommConfiguration.getInputOutputFormat()
						.equalsIgnoreCase("XML"))
					reqObj = Utils.xml2Json((String) request);
				else if(EcommConfiguration.getInputOutputFormat()
						.equalsIgnoreCase("JSON"))
					reqObj = request instanceof String ? new JSONObject((String) request)
							: (JSONObject) request;
				// getJSONObject throws when the EmailOptionRequest key is missing, which ends in
				// the catch below with request set to null.
				this.request = reqObj != null ? reqObj.getJSONObject("EmailOptionRequest") : reqObj;
			}
		}
		catch(Exception e)
		{
			// Parsing errors are only logged; leaving request null is the signal processRequest
			// checks.
			LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
			this.request = null;
		}
	}

	@Override
	protected void processRequest()
	{
		try
		{
			// Flow B is checked first, so it never reaches the initialization or null-request
			// checks.
			if("B".equalsIgnoreCase(EcommConfiguration.getFlowType()))
			{
				logKey = "{[DORTERIO] CARRIER/INSURER EMAIL OPTION/CONFIRM} ";
				// Send Response for B flow
				respObj = buildErrorResponse("UNSUPPORTED API");
				LOG.error(logKey + "Email Option/Confirm API is not supported");
			}
			else if(EcommConfiguration.isPropertiesInitialized())
			{
				if(this.request != null)
				{
					JSONObject tempReq = Utils.getCurrentDateTime();

					// If either date or time is empty, both are overwritten with the current
					// values, so a given date is replaced when only the time is missing.
					if(Utils.getString(this.request, "TransactionDate").isEmpty()
							|| Utils.getString(this.request, "TransactionTime").isEmpty())
					{
						this.request.put("TransactionDate",
								tempReq.getString("current_date"));
						this.request.put("TransactionTime",
								tempReq.getString("current_time"));
					}
					// Any test-env value other than "1" (compared ignoring case) goes to a real
					// host or device; "1" skips validation and uses the test builder.
					if(!EcommConfiguration.getTestEnv().equalsIgnoreCase("1"))
					{
						// Host communication manager
						if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("H"))
						{
							if(ECommRequestValidator.adsdkRequestValidator(this.request))
							{
								this.logKey = "{[DORTERIO] EMAIL OPTION/CONFIRM"
										+ "~"
										+ Utils.getString(this.request, "MerchantIdentifier")
										+ "~"
										+ Utils.getString(this.request, "StoreId")
										+ "~"
										+ Utils.getString(this.request, "TerminalId")
										+ "} ";
								// Only PED app type H is accepted with the H manager; 1003 is
								// passed through to handleRequestResponse unchanged.
								if(EcommConfiguration.getPedAppType()
										.equalsIgnoreCase("H"))
								{
									this.testRequest = new EnterpriseAdapterTestRequestBuilder(
											logKey);
									this.testRequest.emailOptionRequestBuilder(this.request);
									this.respObj = new HostConnectionManager().handleRequestResponse(
											this.testRequest.getRequest(), 1003,
											logKey);
									// A ResponseCode starting with "5" is replaced by a standard
									// error response whose text is the host's ResponseText;
									// buildErrorResponse then looks up a code for that text and
									// falls back if none is found.
									if(!Utils.getString(this.respObj, "ResponseCode")
											.isEmpty() && Utils
													.getString(this.respObj,
															"ResponseCode")
													.startsWith("5"))// host or Pax level failure
										this.respObj = buildErrorResponse(
												Utils.getString(this.respObj,
														"ResponseText"));
								}
								else
									this.respObj = buildErrorResponse(
											"INVALID CONFIGURATION FOUND");
							}
							else
							{
								this.respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey + "Failed to validate Email Option/Confirm API Request");
							}
						}
						// handle POSRequest and CCTRequest
						else if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO"))
						{
							// When getComPort is null, the port part comes from the base port and
							// the CCTID, so a non-numeric CCTID throws NumberFormatException and
							// ends as UNABLE TO PROCESS REQUEST. Unlike the other branches, EO
							// runs no request validation.
							this.logKey = "[P~"
									+ Utils.getString(this.request, "POSID")
									+ "~L~"
									+ Utils.getString(this.request, "CCTID")
									+ "~"
									+ (Utils.getComPort() == null ? String.valueOf(
											EcommConfiguration.getBasePort() + Integer.valueOf(
													Utils.getString(this.request, "CCTID")))
											: Utils.getComPort())
									+ "] ";
							this.cctReq = Utils.getRequestBuilder(logKey);
							this.manager = Utils.getManagerType(this.request);
							// getManagerType returns null for a CCTID it cannot map, answered here
							// as INVALID CCT ID.
							if(this.manager != null)
							{
								// check connectivity with serial device
								if(this.manager instanceof EnterpriseTCPIPManager
										? this.manager.checkTCPConnectivityStatus(
												"EmailOption",
												Utils.getString(this.request,
														"CCTID"))
										: this.manager.checkConnectivityStatus())
								{
									final Object mObject = new Object();
									this.manager.setmObject(mObject);
									LOG.info(logKey + "Email Option/Confirm Request sent for processing");
									String cctResponse;
									// wait until the manager signals that the CCT response is available
									synchronized(mObject)
									{
										// The request is handed over while holding the lock. This
										// wait has no timeout, so the thread blocks until the
										// manager calls notify on this same object. The response
										// is read inside the lock so it is the one that was just
										// signalled.
										this.manager.setCctRequest(this.getPEDRequest());
										mObject.wait();
										cctResponse = this.manager.getCctResponse();
									}
									// cctResponse was copied while holding the lock, so clearing
									// the manager's stored response afterwards does not affect the
									// parse.
									this.responseHandler(cctResponse);
									this.manager.setCctResponse("");
								}
								else
								{
									// The manager supplies its own error text; buildPojoResponse
									// maps it through RESPONSE_CODES_MAPPING only, with no
									// fallback code.
									this.respObj = buildPojoResponse(this.request,
											this.manager.getErrorResponse());
								}
							}
							else
							{
								this.respObj = buildPojoResponse(this.request,
										"INVALID CCT ID");
							}
						}
						// handle EEMRequest and POSRequest and CCTRequest
						else
						{
							this.logKey = "[P~"
									+ Utils.getString(this.request, "POSID")
									+ "~L~"
									+ Utils.getString(this.request, "CCTID")
									+ "~"
									+ (Utils.getComPort() == null ? String.valueOf(
											EcommConfiguration.getBasePort() + Integer.valueOf(
													Utils.getString(this.request, "CCTID")))
											: Utils.getComPort())
									+ "] ";
							// Two checks in order: the POS validator returns a boolean, then the
							// schema check returns an error text that is empty on success; 1028 is
							// passed unchanged.
							if(POSRequestValidator.emailOptionRequestValidator(this.request, logKey))
							{
								final String errMsg = ValidationEngine.validationRequest(this.request,
										1028, logKey);
								if(errMsg.isEmpty())
								{
									this.cctReq = Utils.getRequestBuilder(logKey);
									this.manager = Utils.getManagerType(this.request);
									if(this.manager != null)
									{
										// check connectivity with serial port
										if(this.manager instanceof EnterprisePEDManager
												|| this.manager instanceof ADKPEDManager
												? this.manager
														.checkConnectivityStatus("EmailOption")
												: this.manager.checkConnectivityStatus())
										{
											final Object mObject = new Object();
											this.manager.setmObject(mObject);
											String cctResponse;
											synchronized(mObject)
											{
												// ADK managers get the plain request; others may need Base64 encoding
												if(!(this.manager instanceof ADKPEDManager)
														&& !(this.manager instanceof ADKHybridBluetoothManager))
												{
													// Base64 encoding with "5" applies only when the
													// encryption map holds a non-blank entry for this
													// CCTID equal to "5", ignoring case; a missing map,
													// an empty map or any other value sends the plain
													// request.
													if(EcommConfiguration.getAutoInstBO() != null
															&& EcommConfiguration.getAutoInstBO().getEncryptionMap() != null
															&& EcommConfiguration.getAutoInstBO().getEncryptionMap()
																	.size() >= 1
															&& StringUtils.isNotBlank(EcommConfiguration.getAutoInstBO()
																	.getEncryptionMap()
																	.get(Utils.getString(this.request, "CCTID")))
															&& EcommConfiguration.getAutoInstBO().getEncryptionMap()
																	.get(Utils.getString(this.request, "CCTID"))
																	.equalsIgnoreCase("5"))
													{
														this.manager
																.setCctRequest(Utils.encodeBase64Request(this.getPEDRequest(),
																		"5"));
														LOG.info(logKey + " Encoded Email Option/Confirm Request sent for processing");
													}
													else
													{
														this.manager.setCctRequest(this.getPEDRequest());
														LOG.info(logKey + "Email Option/Confirm Request sent for processing");
													}
												}
												else
												{
													this.manager.setCctRequest(this.getPEDRequest());
													LOG.info(logKey + " Email option Request sent for processing");
												}
												// This is the same handshake as the EO branch: the
												// request is handed over under the lock, then the
												// thread waits, with no timeout, until the manager
												// notifies on mObject.
												mObject.wait();
												cctResponse = this.manager.getCctResponse();
											}
											// Here the stored response is cleared before parsing,
											// the reverse of the EO branch; both orders work
											// because the local copy is parsed.
											this.manager.setCctResponse("");
											this.responseHandler(cctResponse);
										}
										else
										{
											this.respObj = buildPojoResponse(this.request,
													this.manager.getErrorResponse());
										}
									}
									else
									{
										this.respObj = buildPojoResponse(this.request,
												"INVALID CCT ID");
									}
								}
								else
								{
									this.respObj = buildErrorResponse(errMsg);
									LOG.error(logKey + "Schema Validation of EmailOption request failed");
								}
							}
							else
							{
								this.respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey + "Failed to validate Email Option/Confirm API Request");
							}
						}
					}
					// If Test environment is enabled, then send the request to test environment for
					// response.
					else
					{
						this.testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
						this.testResponse.emailOptionResponseBuilder(this.request);
					}
				}
				else
				{
					this.respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
					LOG.error(logKey + "Unable to parse Email Option/Confirm API Request");
				}
			}
			else
			{
				this.respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(logKey + "AESDK not initialized");
			}
		}
		catch(Exception e)
		{
			// Also catches InterruptedException from the wait calls and NumberFormatException from
			// the port calculation, so every failure leaves an error in respObj.
			this.respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey + "Unable to process the Email Option/Confirm API Request: ", e);
		}
	}

	@Override
	protected void buildResponse()
	{
		if("B".equalsIgnoreCase(EcommConfiguration.getFlowType()))
		{
			this.response = this.respObj;
		}
		else
		{
			if(!EcommConfiguration.getTestEnv().equalsIgnoreCase("1"))
			{
				// Comm manager types listed in BUILD_RES_MAPPING always go through the POS
				// response builder, whether respObj holds a device result or an error.
				if(EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType()))
				{
					this.posRes = new AdapterPOSResponseBuilder(logKey);
					this.posRes.emailOptionResponseBuilder(this.respObj);
					this.response = this.posRes.getResponse();
				}
				else if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("H"))
				{
					// For H not found in the mapping, response is set only after
					// buildErrorResponse has run; otherwise it stays null and the INVALID HOST
					// RESPONSE fallback below applies.
					if(this.hasErrorOccurred)
					{
						if("XML"
								.equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
							this.response = Utils.json2Xml(this.respObj);
						else
							this.response = this.respObj;
					}
				}
			}
			else
			{
				// testResponse is null when processing stopped before the test builder, for
				// example on a null request, so the error in respObj is built as a POS response
				// instead.
				if(this.testResponse != null)
					this.response = this.testResponse.getResponse();
				else
				{
					this.posRes = new AdapterPOSResponseBuilder(logKey);
					this.posRes.emailOptionResponseBuilder(this.respObj);
					this.response = this.posRes.getResponse();
				}
			}

			// Last fallback for non-B flows; converting to XML keeps the output in the configured
			// format. Flow B has no fallback and may return null.
			if(this.response == null)
			{
				if("XML"
						.equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
					this.response = Utils.json2Xml(this.buildErrorResponse("INVALID HOST RESPONSE"));
				else
					this.response = this.buildErrorResponse("INVALID HOST RESPONSE");
			}
		}
		LOG.info(logKey + "AESDK RESPONSE :: " + this.response);
	}

	@Override
	protected JSONObject buildErrorResponse(String responseText)
	{
		JSONObject data = new JSONObject();
		try
		{
			JSONObject response = new JSONObject();
			// Flow B returns a flat object with keys "72.6" and "72.2", not wrapped and without
			// setting hasErrorOccurred.
			if("B".equalsIgnoreCase(EcommConfiguration.getFlowType()))
			{
				response.put("72.6", responseText);
				response.put("72.2",
						EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
				return response;
			}

			response.put("POSID", Utils.getString(this.request, "POSID"));
			response.put("APPID", Utils.getString(this.request, "APPID"));
			response.put("CCTID", Utils.getString(this.request, "CCTID"));
			response.put("ResponseText", responseText);
			String code = "";
			// The code table depends on PED app type: host codes for H, general codes otherwise.
			// The IDs come from the parsed request, so they are whatever Utils.getString returns
			// when request is null.
			if(EcommConfiguration.getPedAppType().equalsIgnoreCase("H"))
			{
				code = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
			}
			else
			{
				code = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText);
			}
			// Text with no mapped code, such as free text copied from a host ResponseText, gets
			// the host code for INVALID REQUEST FORMAT.
			if(code != null && !code.isEmpty())
			{
				response.put("ResponseCode", code);
			}
			else
			{
				response.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING
						.get("INVALID REQUEST FORMAT"));
			}

			data = data.put("EmailOptionResponse", response);
			// Set only after the response is fully built; a JSONException returns null and leaves
			// the flag unchanged.
			this.hasErrorOccurred = true;
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject request, String responseText)
	{
		JSONObject data = new JSONObject();
		try
		{
			JSONObject response = new JSONObject();
			response.put("APPID", Utils.getString(request, "APPID"));
			response.put("POSID", Utils.getString(request, "POSID"));
			response.put("CCTID", Utils.getString(request, "CCTID"));
			// Uses only RESPONSE_CODES_MAPPING; for unmapped text org.json's put with a null value
			// leaves ResponseCode absent.
			response.put("ResponseCode",
					EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
			response.put("ResponseText", responseText);
			data = data.put("EmailOptionResponse", response);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	private boolean isProcessingError()
	{
		return this.isProcessingError;
	}

	private void setProcessingError(boolean isProcessingError)
	{
		this.isProcessingError = isProcessingError;
	}

	private void initAdapterResponseParser(String response, String logkey)
	{
		// Case-sensitive "A" selects the ADK parser; any other value, including lowercase "a",
		// uses the enterprise adapter parser.
		if("A".equals(EcommConfiguration.getPedAppType()))
		{
			this.cctRes = new EnterpriseADKResponseParser(response, logkey);
		}
		else
		{
			// Passes the logKey field rather than the logkey parameter; the two are equal because
			// the only caller passes this.logKey.
			this.cctRes = new AdapterCCTEnterpriseResponseParser(response, logKey);
		}
	}

	private void responseHandler(String cctResponse)
	{
		this.initAdapterResponseParser(cctResponse, this.logKey);
		// The device result is parsed and tagged with the request's POSID, APPID and CCTID,
		// replacing anything already in respObj.
		this.respObj = this.cctRes.emailOptionResponseParser(
				Utils.getString(this.request, "POSID"),
				Utils.getString(this.request, "APPID"),
				Utils.getString(this.request, "CCTID"));
	}

	private String getPEDRequest()
	{
		// Requires cctReq to have been set by Utils.getRequestBuilder beforehand; it is called
		// inside the synchronized block, so the request is built just before the handover.
		this.cctReq.emailOptionRequestBuilder(this.request);
		return this.cctReq.getRequest();
	}
}
