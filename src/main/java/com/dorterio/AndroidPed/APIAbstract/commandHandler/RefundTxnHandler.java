/*
 * Builds the refund host request for API id 1003 and wraps it, with card token, timestamp,
 * encryption flag and length, in a HOSTCOMM01 JSON envelope framed by <<STX>> and <<ETX>>. The
 * envelope goes through the IntrManager, waiting on a fresh lock per send. Blank or unframed
 * replies cause a resend. An ErrorResponse reply is returned as is, while a HOSTCOMM01RESULT
 * supplies the host response, which passes through 394 decryption-failure handling and the
 * response parser. An exception after a HOSTCOMM01RESULT was seen marks a reversal in DataManager.
 */
package com.dorterio.AndroidPed.APIAbstract.commandHandler;

import com.dorterio.AndroidPed.APIAbstract.APIServiceFactory;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.IPaymentTxnHandler;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.commonutils.BinParser;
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

public class RefundTxnHandler extends IPaymentTxnHandler {
	private static final LoggerService LOG = LoggerFactory
			.getLoggerManager("[RefundTxnHandler]");

	private static final String logKey = "[RefundTxnHandler]";

	@Override
	public JSONObject processTransction(final IntrManager intrManager) {
		// Set once any HOSTCOMM01RESULT reply has been seen; the outer catch uses it to decide
		// whether to flag a reversal.
		boolean requestSent = false;
		LOG.info(" processTransction() of RefundTxnHandler :: ");
		JSONObject hostResponse = new JSONObject();
		try {
			// The builder is chosen by API id 1003 and the transaction type held in DataManager.
			final JSONObject hostRequest = APIServiceFactory
					.getHostRequestBuilder(1003, DataManager
							.getTransactionRequestEntity().getTransactionType())
					.buildHostRequest(intrManager);
			// the looked-up payment type is not used; refunds always take the NO_OFFLINE path
			PAXUtilities.getHostPaymentType(BinParser.getsPaymentType());
			final String sHostPaymentType = "NO_OFFLINE";
			if (StringUtils.isBlank(sHostPaymentType)
					|| StringUtils.equalsIgnoreCase(sHostPaymentType,"NO_OFFLINE")) {

				// Without the "AXT" comm manager type or an IntrManager, no message is sent and
				// the still-empty hostResponse goes straight to the parser below.
				if (EcommConfiguration.getCommMgrType().equalsIgnoreCase(
						"AXT") && intrManager != null) {

					final JSONObject hostCommPaylod = new JSONObject();
					hostCommPaylod.put("CardToken", DataManager.getCardData()
							.getCardToken());
					hostCommPaylod.put("txnDateTime", PaxUtils.getCurrentDate()
							+ PaxUtils.getCurrentTime());
					hostCommPaylod.put("encryptionFlag",
							ObjectConfigurator.getEncFlagUsed());
					hostCommPaylod.put("HostRequest", hostRequest.toString());
					hostCommPaylod.put("Name", "Transaction");
					hostCommPaylod.put("MethodName",
							"/" + EnterpriseConstants.APIID_HOST_SERVICES
									.get(1003));
					hostCommPaylod.put("ReqType", "1");

					hostCommPaylod.put("RetryCount", "0");
					// Length counts the characters of the serialized host request, so a
					// 250-character request gives "250".
					hostCommPaylod.put("Length", String.format("%d",
							hostRequest.toString().length()));

					final JSONObject hostCommRequest = new JSONObject();
					hostCommRequest.put("HOSTCOMM01", hostCommPaylod);
					hostCommRequest.put("ThreadID", String.format("%d",
							Thread.currentThread().getId()));

					// Replies must use the same <<STX>>...<<ETX>> framing to leave the inner loop.
					final String cctRequest = "<<STX>>"
							+ String.valueOf(hostCommRequest) + "<<ETX>>";
					LOG.info(logKey + "HOSTCOMM01 request prepared, length :: "
							+ cctRequest.length());

					String cctResponse = "";
					JSONObject hostCommResponse = null;

					// Repeats until a HOSTCOMM01RESULT other than "Invalid Request" arrives.
					// Exceptions here are logged and passed on to the outer handler.
					do {
						cctResponse = "";

						try {
							// Sends the same frame again while the reply is blank or lacks either
							// marker; for example, a bare "{...}" reply triggers another send.
							do {

								// A new lock per send; wait() returns only when this object is
								// notified or the thread is interrupted.
								final Object mObject = new Object();
								intrManager.setmObject(mObject);
								synchronized (mObject) {
									intrManager.setCctRequest(cctRequest);
									LOG.info(logKey
											+ "Refund Transaction request sent for processing");

									mObject.wait();
									cctResponse = intrManager.getCctResponse();
								}
								intrManager.setCctResponse("");

							} while (!StringUtils.isNotBlank(cctResponse)
									|| !(StringUtils.startsWith(cctResponse,
											"<<STX>>") && StringUtils
											.endsWith(cctResponse, "<<ETX>>")));

							// substringBetween drops both markers, leaving the JSON text between
							// them.
							hostCommResponse = new JSONObject(StringUtils
									.substringBetween(cctResponse, "<<STX>>",
											"<<ETX>>"));

							if (hostCommResponse
									.has("HOSTCOMM01RESULT")) {
								// From here on, a thrown exception leads the outer catch to flag a
								// reversal.
								requestSent = true;
								final JSONObject hostCommResult = hostCommResponse
										.optJSONObject("HOSTCOMM01RESULT");

								hostResponse = new JSONObject(
										hostCommResult
												.optString("HostResponse"));
								// an "Invalid Request" reply makes the request go out again
								if (!StringUtils
										.equalsIgnoreCase(
												hostCommResult
														.optString("ResText"),
												"Invalid Request")) {
									break;
								}
							} else if (hostCommResponse
									.has("ErrorResponse")) {
								// ErrorResponse replies go back to the caller unparsed; replies
								// with neither key fall through, and the outer loop sends again.
								return hostCommResponse;
							}

						} catch (final Exception e) {
							LOG.error("Exception@ process refund trans", e);
							throw e;
						}
					} while (true);

					if (!StringUtils
							.equalsIgnoreCase(
									hostCommResponse.optJSONObject(
											"HOSTCOMM01RESULT").optString(
											"ResText"),
									"Invalid Request")) {

						final JSONObject hostCommResult = hostCommResponse
								.optJSONObject("HOSTCOMM01RESULT");

						hostResponse = new JSONObject(
								hostCommResult.optString("HostResponse"));

						LOG.info("HOSTCOMM RESULT | responseCode:"
								+ hostCommResult.optString("ResCode")
								+ " responseText: "
								+ hostCommResult.optString("ResText"));

						// Parsed with message type "02"; the method parses hostResponse once more
						// before returning.
						APIServiceFactory.getHostResponseParser(1003, "02")
								.parseResponse(
										intrManager.getCurrentPEDSerialNo(),
										hostResponse);

						// Only with HostCommStatusCode "00" and host responseCode "394" is
						// hostResponse replaced by the result of handleDecryptionFailure, and an
						// ErrorResponse from it is returned at once.
						if (StringUtils
								.equalsIgnoreCase(
										hostCommResult
												.optString("HostCommStatusCode"),
										"00")) {
							if (StringUtils.equalsIgnoreCase(
									hostResponse.optString("responseCode"),
									"394")) {
								LOG.info(logKey
										+ "Start 394 response code handling");

								hostResponse = PAXUtilities
										.handleDecryptionFailure(intrManager,
												hostRequest, hostResponse);
								if (hostResponse.has("ErrorResponse")) {
									return hostResponse;
								}
							}
							LOG.info(logKey + "Host Response is ::"
									+ hostResponse);
						}

						hostCommResponse = new JSONObject(
								hostCommResult
										.optString("HostResponse"));

						requestSent = true;
					}
				}

				APIServiceFactory.getHostResponseParser(1003, "02")
						.parseResponse(
								intrManager.getCurrentPEDSerialNo(), hostResponse);

				return hostResponse;
			}
		} catch (final Exception e) {
			LOG.error(logKey + "Excpetion@ processTransaction - refundTxnHandler", e);

			// The reversal flag is set only if a HOSTCOMM01RESULT arrived before the failure;
			// hostResponse keeps its last assigned value, an empty object if none.
			if (requestSent) {
				DataManager.setReversal(true);
			}
		}
		return hostResponse;
	}
}
