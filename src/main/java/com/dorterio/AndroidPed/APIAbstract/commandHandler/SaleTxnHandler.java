/*
 * Builds the sale host request for API id 1003. For the "AXT" comm manager type it sends that
 * request as a <<STX>>/<<ETX>>-framed HOSTCOMM01 envelope through the IntrManager, waiting on a
 * fresh lock per send and resending on blank or unframed replies. An ErrorResponse reply is
 * returned as is, while a HOSTCOMM01RESULT yields the host response, which goes through 394
 * decryption-failure handling and the parser with message type "01". Other comm manager types skip
 * the exchange, resolve an IntrManager from PaxUtils if none was given, and parse the current
 * hostResponse. Exceptions after a HOSTCOMM01RESULT flag a reversal in DataManager.
 */
package com.dorterio.AndroidPed.APIAbstract.commandHandler;

import com.dorterio.AndroidPed.APIAbstract.APIServiceFactory;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.IPaymentTxnHandler;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class SaleTxnHandler extends IPaymentTxnHandler {

	private static final LoggerService LOG = LoggerFactory
			.getLoggerManager("[SaleTxnHandler]");
	private static final String logKey = "[SaleTxnHandler]";

	@Override
	public JSONObject processTransction(IntrManager intrManager) {
		boolean requestSent = false;

		JSONObject hostResponse = new JSONObject();
		try {
			final JSONObject hostRequest = APIServiceFactory
					.getHostRequestBuilder(1003, DataManager
							.getTransactionRequestEntity().getTransactionType())
					.buildHostRequest(intrManager);

			if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AXT")) {
				// With "AXT" and no IntrManager, nothing is sent and an empty JSONObject is
				// returned.
				if (intrManager == null) {
					return hostResponse;
				}

				final JSONObject hostCommRequestPayload = new JSONObject();
				hostCommRequestPayload.put("CardToken", DataManager
						.getCardData().getCardToken());
				hostCommRequestPayload.put("txnDateTime",
						PaxUtils.getCurrentDate() + PaxUtils.getCurrentTime());
				hostCommRequestPayload.put("encryptionFlag",
						ObjectConfigurator.getEncFlagUsed());
				hostCommRequestPayload.put("HostRequest", hostRequest.toString());
				hostCommRequestPayload.put("Name", "Transaction");
				hostCommRequestPayload.put("MethodName", "/" + EnterpriseConstants.APIID_HOST_SERVICES.get(1003));
				hostCommRequestPayload.put("ReqType", "1");
				hostCommRequestPayload.put("RetryCount", "0");
				// Length is the character count of the serialized host request, e.g. "180" for 180
				// characters.
				hostCommRequestPayload.put("Length", String.format("%d",
						hostRequest.toString().length()));

				final JSONObject hostCommRequest = new JSONObject();
				hostCommRequest.put("HOSTCOMM01", hostCommRequestPayload);
				hostCommRequest.put("ThreadID", String.format("%d",
						Thread.currentThread().getId()));

				// The reply must carry the same <<STX>> and <<ETX>> markers to end the inner loop.
				final String cctRequest = "<<STX>>" + String.valueOf(hostCommRequest)
						+ "<<ETX>>";
				LOG.info(logKey + "HOSTCOMM01 request prepared, length:: "
						+ cctRequest.length());

				String cctResponse = "";
				JSONObject hostCommResponse = null;
				// Loops until a HOSTCOMM01RESULT whose ResText is not "Invalid Request" arrives.
				// Exceptions before a host result are logged and the request is sent again.
				do {
					try {
						// Repeats the send while the reply is blank or not wrapped in both
						// markers.
						do {
							cctResponse = "";

							final Object mObject = new Object();
							synchronized (mObject) {
								// The lock and request are published while this monitor is held,
								// so a notify on it from another thread cannot run until wait()
								// releases the monitor.
								intrManager.setmObject(mObject);
								intrManager.setCctRequest(cctRequest);
								LOG.info(logKey
										+ "Sale Transaction request sent for processing");
								// Marks in DataManager that a request went to the host, on every
								// send attempt.
								DataManager.setRequestSentToHost(true);

								mObject.wait();
								cctResponse = intrManager.getCctResponse();
								System.err.println("CCT RESPONSE::" + cctResponse);
							}
							intrManager.setCctResponse("");

						} while (!StringUtils.isNotBlank(cctResponse)
								|| !(StringUtils.startsWith(cctResponse, "<<STX>>") &&
								StringUtils.endsWith(cctResponse, "<<ETX>>")));

						// The markers are stripped and the remaining text is parsed as JSON.
						hostCommResponse = new JSONObject(StringUtils.substringBetween(
								cctResponse, "<<STX>>", "<<ETX>>"));

						if (hostCommResponse.has("HOSTCOMM01RESULT")) {
							// After this point a thrown exception is no longer retried but
							// rethrown, and the outer catch flags a reversal.
							requestSent = true;

							final JSONObject hostCommResult = hostCommResponse
									.optJSONObject("HOSTCOMM01RESULT");

							hostResponse = new JSONObject(hostCommResult.optString("HostResponse"));

							// an "Invalid Request" reply makes the request go out again
							if (!StringUtils.equalsIgnoreCase(
									hostCommResult.optString("ResText"),
									"Invalid Request")) {
								break;
							}

						} else if (hostCommResponse.has("ErrorResponse")) {

							// ErrorResponse replies return unparsed; replies with neither key loop
							// back and send again.
							return hostCommResponse;
						}

					} catch (final Exception e) {
						LOG.error("Exception@ process sale trans", e);
						if (requestSent) {
							throw e;
						}
					}
				} while (true);

				final JSONObject hostCommResult = hostCommResponse
						.optJSONObject("HOSTCOMM01RESULT");

				hostResponse = new JSONObject(hostCommResult.optString("HostResponse"));

				LOG.info("HOSTCOMM RESULT | responseCode:"
						+ hostCommResult.optString("ResCode")
						+ " responseText: "
						+ hostCommResult.optString("ResText"));

				APIServiceFactory.getHostResponseParser(1003, "01")
						.parseResponse(
								intrManager.getCurrentPEDSerialNo(),
								hostResponse);

				// When HostCommStatusCode is "00" and responseCode is "394",
				// handleDecryptionFailure replaces hostResponse, and any ErrorResponse it yields
				// is returned directly.
				if (StringUtils.equalsIgnoreCase(hostCommResult.optString("HostCommStatusCode"), "00")) {
					if(StringUtils.equalsIgnoreCase(hostResponse.optString("responseCode"), "394")){
						LOG.info(logKey + "Start 394 response code handling");

						hostResponse = PAXUtilities.handleDecryptionFailure(intrManager, hostRequest, hostResponse);
						if(hostResponse.has("ErrorResponse")){
							return hostResponse;
						}
					}
					LOG.info(logKey + "Host Response is ::" + hostResponse);
				}

				hostCommResponse = new JSONObject(hostCommResult.optString("HostResponse"));

				return hostResponse;
			} else {

				// Without "AXT", no HOSTCOMM01 exchange happens; a missing IntrManager is resolved
				// from the POS id and CCT id held in PaxUtils.
				if (intrManager == null) {
					intrManager = PaxUtils.getManager(PaxUtils.getPosId(),
							String.valueOf(PaxUtils.getCctId()));
				}

				if (StringUtils.equalsIgnoreCase( hostResponse.optString("responseCode"), "394")){
					LOG.info(logKey + "Start 394 response code handling");

					hostResponse = PAXUtilities.handleDecryptionFailure(intrManager, hostRequest, hostResponse);
				}

				LOG.info(logKey + "Host Response is ::" + hostResponse);
				APIServiceFactory.getHostResponseParser(1003, "01")
						.parseResponse(
								intrManager.getCurrentPEDSerialNo(), hostResponse);
			}
		} catch (Exception e) {
			LOG.error(logKey + "Excpetion@ processTransaction - saleTxnHandler", e);

			// Reversal is flagged only when a HOSTCOMM01RESULT had arrived; hostResponse is
			// returned as last assigned.
			if (requestSent) {
				DataManager.setReversal(true);
			}
		}

		return hostResponse;
	}

}
