/*
 * Cancels the last transaction by building a host request for id 1025, using the transaction type
 * of DataManager's cancel-last entity. When the comm manager type is AXT, the request is wrapped
 * in a HOSTCOMM01 envelope framed by <<STX>> and <<ETX>> and exchanged with a responder thread
 * through the IntrManager's request, reply and wait monitor. A HOSTCOMM01RESULT carries the host
 * reply as JSON text, which is parsed, passed to PAXUtilities.handleDecryptionFailure on response
 * code 394, and parsed again. Exceptions are logged and, once a host result had been seen,
 * DataManager is marked for reversal.
 */
package com.dorterio.AndroidPed.APIAbstract.commandHandler;

import com.dorterio.AndroidPed.APIAbstract.APIServiceFactory;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.IPaymentTxnHandler;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.HostCommunicator;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class CancelLastHandler extends IPaymentTxnHandler
{
	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[CancelLastHandler]");
	private static final String logKey = "[CancelLastHandler]";

	/**
	 * Returns the parsed host reply, the whole framed reply when it holds ErrorResponse, or
	 * whatever message held when an exception was caught (at first an empty JSONObject).
	 */
	@Override
	public JSONObject processTransction(IntrManager manager) {
		JSONObject message = new JSONObject();
		boolean revTranStarted = false;

		try {

			JSONObject jsonHostRequest = APIServiceFactory
					.getHostRequestBuilder(
							1025,
							DataManager.getCancelLastTransEntity()
							.getTransactionType())
					.buildHostRequest(manager);

			String RecommendedOfflineAction = "NO_OFFLINE";

			if (StringUtils.equalsIgnoreCase(RecommendedOfflineAction,
					"NO_OFFLINE")) {
				// Only an AXT comm manager type, compared without case, uses the framed handshake
				// below.
				if (EcommConfiguration.getCommMgrType().equalsIgnoreCase(
						"AXT")) {

					// A null manager gets the empty message back with no exchange attempted.
					if (manager == null) {
						return message;
					} else {
						JSONObject jsonRequest = new JSONObject();
						JSONObject HOSTCOMM01 = new JSONObject();
						HOSTCOMM01.put("CardToken","");
						HOSTCOMM01.put("txnDateTime",PaxUtils.getCurrentDate()+PaxUtils.getCurrentTime());
						HOSTCOMM01.put("encryptionFlag",ObjectConfigurator.getEncFlagUsed());
						HOSTCOMM01.put("HostRequest", jsonHostRequest.toString());
						HOSTCOMM01.put("Name", "Transaction");
						HOSTCOMM01.put("MethodName", "/" + EnterpriseConstants.APIID_HOST_SERVICES
										.get(1025));

						HOSTCOMM01.put("ReqType", "1");

						HOSTCOMM01.put("RetryCount", "0");
						// Character count of the serialized host request as a decimal string, e.g.
						// a 240-character request gives "240".
						HOSTCOMM01.put("Length",
								String.format("%d", jsonHostRequest.toString().length()));

						jsonRequest.put("HOSTCOMM01", HOSTCOMM01);
						jsonRequest.put("ThreadID",
								String.format("%d", Thread.currentThread().getId()));

						// Replies must use the same framing, which the check in the loop requires
						// before parsing.
						String cctRequest = "<<STX>>" + jsonRequest + "<<ETX>>";

						LOG.info(logKey + "HOSTCOMM01 request :: " + cctRequest);

						Object mObject;
						String cctResponse;
						JSONObject jsoncctResponse;
						JSONObject HOSTCOMM01RESULT;

						// Resend the request until a host result or an error response arrives
						while (true) {
							while (true) {
								try {
									mObject = new Object();
									manager.setmObject(mObject);
									synchronized (mObject) {
										manager.setCctRequest(cctRequest);
										LOG.info(logKey + "CancelLast Transaction request sent for processing");
										mObject.wait();
										cctResponse = manager.getCctResponse();
									}
									manager.setCctResponse("");
									// Blank or unframed replies fall through, so the inner loop
									// registers a new monitor and sends the request again; for
									// example an empty reply leads to another wait.
									if (StringUtils.isNotBlank(cctResponse)
											&& StringUtils.startsWith(cctResponse,
													"<<STX>>")
											&& StringUtils.endsWith(cctResponse,
													"<<ETX>>")) {
										jsoncctResponse = new JSONObject(StringUtils.substringBetween(
												cctResponse, "<<STX>>","<<ETX>>"));
										// Reset here so the variable is definitely assigned when
										// read after the loop; it stays null when the reply has no
										// HOSTCOMM01RESULT.
										HOSTCOMM01RESULT = null;
										if (jsoncctResponse.has("HOSTCOMM01RESULT")) {
											// From here on, a failure ends in the outer catch with
											// the reversal flag set.
											revTranStarted = true;
											HOSTCOMM01RESULT = jsoncctResponse
													.optJSONObject("HOSTCOMM01RESULT");

											// If HostResponse is not valid JSON, the exception
											// below is logged and ends the transaction.
											message = new JSONObject(
													HOSTCOMM01RESULT.optString("HostResponse"));
										}
										break;
									}
								} catch (Exception e) {
									LOG.error("Exception@ process void trans", e);
									// The interrupt status is restored before rethrowing, so it
									// survives for callers after the outer catch logs the failure.
									if (e instanceof InterruptedException) {
										Thread.currentThread().interrupt();
									}
									throw e;
								}
							}

							// A framed reply holding neither HOSTCOMM01RESULT nor ErrorResponse
							// matches no branch, so the outer loop sends the request again.
							if (jsoncctResponse.has("HOSTCOMM01RESULT")) {
								// An Invalid Request result text makes the outer loop resend the
								// same request.
								if (StringUtils.equalsIgnoreCase(
												HOSTCOMM01RESULT.optString("ResText"),
												"Invalid Request")) {
									revTranStarted = true;
									continue;
								}

								LOG.info("HOSTCOMM RESULT | responseCode:"
										+ HOSTCOMM01RESULT.optString("ResCode")
										+ " responseText: "
										+ HOSTCOMM01RESULT.optString("ResText"));
								// Parsed once here for every host result, before the status is
								// checked.
								APIServiceFactory
										.getHostResponseParser(
												1025,
												"76")
										.parseResponse(
												manager.getCurrentPEDSerialNo(), message);

								// Only status 00 goes on to the 394 handling and the second parse;
								// any other status returns message after the first parse.
								if (StringUtils.equalsIgnoreCase(
										HOSTCOMM01RESULT.optString("HostCommStatusCode"),
										"00")) {
									if (StringUtils
											.equalsIgnoreCase(
													message.optString("responseCode"),
													"394")) {

										LOG.info(logKey+"Start 394 response code handling");

										message = PAXUtilities
												.handleDecryptionFailure(manager,
														jsonHostRequest, message);

										// An ErrorResponse from the decryption-failure handling is
										// returned as is, skipping the second parse.
										if (message.has("ErrorResponse")) {
											return message;
										} 
									}

									LOG.info(logKey + "Host Response is ::"
											+ message);

									// Parsing again lets the parser see the message that 394
									// handling may have replaced.
									APIServiceFactory
											.getHostResponseParser(
													1025,
													"76")
											.parseResponse(
													manager.getCurrentPEDSerialNo(), message);
								}
								return message;
							} else if (jsoncctResponse.has("ErrorResponse")) {
								return jsoncctResponse;
							}
						}
					}
				} else {

					new HostCommunicator();
					// Flag set before parsing, so an exception from the parser marks a reversal.
					revTranStarted = true;

					if (StringUtils.equalsIgnoreCase(message.optString("responseCode"),
							"394")) {

						LOG.info(logKey+"Start 394 response code handling");
						message = PAXUtilities.handleDecryptionFailure(manager,
								jsonHostRequest, message);

					}
					LOG.info(logKey + "Host Response is ::" + message);

					APIServiceFactory
							.getHostResponseParser(
									1025, "76")
							.parseResponse(
									manager.getCurrentPEDSerialNo(), message);
				}
			} else if (StringUtils.equalsIgnoreCase(RecommendedOfflineAction,
					"SUCCESS")) {
				LOG.info("OFFLINE APPROVAL");
				DataManager.getHostResponseEntity().setAUTHORIZATION_RESPONSE_TEXT(
						"APPROVAL");
				DataManager.getHostResponseEntity().setRESPONSE_CODE("000");
			}
			return message;

		} catch (Exception exception) {
			LOG.error(logKey + "Excpetion@ processTransaction - cancelLastTxnHandler", exception);
		}
		// Reached only after an exception, since every path through the try returns.
		if (revTranStarted == true) {
			DataManager.setReversal(true);
		}
		return message;
	}

}
