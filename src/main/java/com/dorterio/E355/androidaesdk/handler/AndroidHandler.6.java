package com.dorterio.E355.androidaesdk.handler;

import com.dorterio.E355.aesdkE355.commonutils.EnterpriseConstants;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.androidaesdk.bo.TransRequestBo;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.androidaesdk.services.AuthTransAndroid;
import com.dorterio.E355.e335Communication.binInfo.BinManager;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.constants.Card;
import com.dorterio.E355.e335Communication.service.E355BluetoothService;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.PEDType;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class AndroidHandler {

	private static final Logger LOG = LogManager.getLogger("AndroidHandler");
	private ResponseCodes status = ResponseCodes.BT_Null;
	private final PEDType pedType;

	/**
	 * Sends the request and returns the service's response.
	 */
	private Object authTransaction(final JSONObject inputJson) {
		// On an E355 the in-progress screen is queued before the request is sent.
		if (PEDType.E355 == pedType)
			E355BluetoothService.btDataService.addTransInProgressScrnToQueue();

		final AuthTransAndroid authTransAndroid = new AuthTransAndroid();
		authTransAndroid.service(inputJson);
		return authTransAndroid.getResponse();
	}

	private Object performPostAuthTrans(final JSONObject inputJson, final TransRequestBo transRequestBo) {
		JSONObject strError = null;
		String keyedEntry = "N";
		// NFC and MOBY readers skip the Bluetooth connection check. Every other reader type is
		// rejected until status is BT_DeviceConnected, and status starts as BT_Null.
		if (PEDType.NFC != pedType && status != ResponseCodes.BT_DeviceConnected && PEDType.MOBY != pedType) {
			return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
					ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
		}

		try {
			// This test does not trim, but the next one does, so a ticket number made only of
			// spaces takes this branch.
			if (!transRequestBo.getOrigDorterioPayTicketNum().isEmpty()) {
				final String cardPresent = inputJson.getJSONObject("TransRequest").optString("CardPresent", "");
				final String entrySource = inputJson.getJSONObject("TransRequest").optString("EntrySource", "");
				// Keyed entry needs both fields, case-insensitive: CardPresent "N" and EntrySource
				// "K". Any other pair, including missing fields, counts as not keyed.
				if (cardPresent.equalsIgnoreCase("N") && entrySource.equalsIgnoreCase("K")) {
					keyedEntry = "Y";
				} else {
					keyedEntry = "N";

				}

				if (!transRequestBo.getCardNumber().trim().isEmpty() && keyedEntry.equalsIgnoreCase("Y")) {
					final String isGiftCard = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());
					// isGiftCard returns an empty string for a non-gift BIN. Otherwise the
					// returned code, followed by "C", becomes the card type.
					if (isGiftCard.isEmpty()) {
						strError = buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(),
								ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
						return strError;
					} else {

						// For a keyed card the track data is the card number followed by "%1D%1D".
						TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
						TransactionDetails.getInstance().setCardEntryMode("K");
						TransactionDetails.getInstance().setCardType(isGiftCard + "C");
						TransactionDetails.getInstance().setCard(Card.GiftCard);
						TransactionDetails.getInstance().setP2PEFlag("00");
						TransactionDetails.getInstance().setCardholderIdCode("4");

					}

				}

				final JSONObject transReq = inputJson.getJSONObject("TransRequest");
				final TransactionDetails transactionDetails = TransactionDetails.getInstance();

				// The transaction type comes from the card kind held in the shared
				// TransactionDetails. A card that is neither gift nor EBT keeps whatever
				// TransactionType the caller sent.
				if (Card.GiftCard == transactionDetails.getCard()) {
					transReq.put("TransactionType", "53");
				} else if (Card.EBTCard == transactionDetails.getCard()) {
					transReq.put("TransactionType", "222");
				}

				// transReq is the object inside inputJson, so the caller's JSON has already been
				// modified before this put.
				inputJson.put("TransRequest", transReq);
				return authTransaction(inputJson);
			} else if (transRequestBo.getOrigDorterioPayTicketNum().trim().isEmpty()
					&& transRequestBo.getOrigTransactionIdentifier().isEmpty()) {
				return buildInvalidResponse(ResponseCodes.InvalidRequestData.getResponseCode(),
						ResponseCodes.InvalidRequestData.getResponseText(), "TransResponse");
			} else {
				// With no ticket number but an original transaction identifier, the request is
				// sent with P2PE flag "08" and type "05".
				TransactionDetails.getInstance().setP2PEFlag("08");
				final JSONObject transReq = inputJson.getJSONObject("TransRequest");
				transReq.put("TransactionType", "05");
				inputJson.put("TransRequest", transReq);
				return authTransaction(inputJson);
			}
		} catch (Exception e) {
			LOG.error("Exception in performPostAuthTrans");
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;

	}

	private Object performPreAuthTrans(final JSONObject inputJson, final TransRequestBo transRequestBo) {
		JSONObject strError = null;
		String keyedEntry = "N";
		if (PEDType.NFC != pedType && status != ResponseCodes.BT_DeviceConnected && PEDType.MOBY != pedType) {
			return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
					ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
		}

		try {
			final String sCardType = inputJson.getJSONObject("TransRequest").optString("CardType", "");
			final JSONObject transReq = inputJson.getJSONObject("TransRequest");
			final String sProcessorResponseCode = transReq.optString("ProcessorResponseCode", "");
			boolean isdeclined = false;

			// Only ProcessorResponseCode "20065", case-insensitive, marks the card lookup as a
			// declined retry.
			if (!sProcessorResponseCode.isEmpty() && sProcessorResponseCode.equalsIgnoreCase("20065")) {
				isdeclined = true;
			}
			final String cardPresent = transReq.optString("CardPresent", "");
			final String entrySource = transReq.optString("EntrySource", "");
			if (cardPresent.equalsIgnoreCase("N") && entrySource.equalsIgnoreCase("K")) {
				keyedEntry = "Y";
			} else {
				keyedEntry = "N";
			}

			// The wallet branch is checked first. When it matches, a keyed gift card number in the
			// same request is never looked up.
			if (!Utils.getString(transReq, "WalletIdentifier").isEmpty()
					&& !Utils.getString(transReq, "CardNumber").isEmpty() && entrySource.equalsIgnoreCase("B")) {
				TransactionDetails.getInstance().setTrackData("%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCard(Card.WalletCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("1");
				TransactionDetails.getInstance().setEntryDataSource(18);
				TransactionDetails.getInstance().setPaymentMode("1");
			} else if (!transRequestBo.getCardNumber().trim().isEmpty() && keyedEntry.equalsIgnoreCase("Y")) {
				final String isGiftCard = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());
				if (isGiftCard.isEmpty()) {
					strError = buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(),
							ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
					return strError;
				} else {

					TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
					TransactionDetails.getInstance().setCardEntryMode("K");
					TransactionDetails.getInstance().setCardType(isGiftCard + "C");
					TransactionDetails.getInstance().setCard(Card.GiftCard);
					TransactionDetails.getInstance().setP2PEFlag("00");
					TransactionDetails.getInstance().setCardholderIdCode("4");

				}

			} else {
				if (transRequestBo.getCardToken().trim().isEmpty()) {
					// GetCardBIN runs only when no card token is given. A result without a
					// GetCardBINResponse object throws and ends in a null return.
					final JSONObject getCardBinResponse = processGetcardBin(keyedEntry, sCardType,
							getTransactionAmount(inputJson, "TransRequest"), isdeclined).getJSONObject("GetCardBINResponse");
					final String responseText = getCardBinResponse.getString("ResponseText");
					final String responseCode = getCardBinResponse.getString("ResponseCode");
					if (!responseCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode()))
						return buildInvalidResponse(responseCode, responseText, "TransResponse");
				} else if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()) ||
							!TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText()) &&
							TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken())) {
					return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(),
							ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");

				}

			}
			TransactionDetails temp = TransactionDetails.getInstance();
			// A non-empty CardType demands an EBT card. The card kind is read from the shared
			// TransactionDetails instance, which this method never clears, so it is whatever the
			// branches above or earlier calls left there.
			if (!sCardType.isEmpty() && Card.EBTCard != temp.getCard()) {
				return buildInvalidResponse(ResponseCodes.UseEBTCard.getResponseCode(),
						ResponseCodes.UseEBTCard.getResponseText(), "TransResponse");

			}

			if (Card.GiftCard == temp.getCard()) {
				transReq.put("TransactionType", "42");
			} else if (Card.EBTCard == temp.getCard()) {
				transReq.put("TransactionType", "221");
			} else if (Card.WalletCard == temp.getCard()) {
				transReq.put("TransactionType", "01");
			}

			inputJson.put("TransRequest", transReq);
			return authTransaction(inputJson);
		} catch (Exception e) {
			LOG.error("Exception in performSaleTrans");
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;

	}

	private Object performTokenRequest(final JSONObject inputJson, final TransRequestBo transRequestBo) {
		// Unlike the other entry points, only NFC is exempt here. A MOBY reader also needs a
		// connected Bluetooth status.
		if (PEDType.NFC != pedType && status != ResponseCodes.BT_DeviceConnected) {
			return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
					ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
		}

		try {
			// The shared transaction state is reset so that no card data from an earlier
			// transaction goes out with the token request.
			TransactionDetails.clearInstance();
			final JSONObject transReq = inputJson.getJSONObject("TransRequest");
			final String inputIdentifier = transReq.optString("InputIdentifier", "");
			final String inputIdData = transReq.optString("InputIdData", "");
			final String outputDataMatrix = transReq.optString("OutputDataMatrix", "");

			// InputIdentifier, InputIdData and OutputDataMatrix must all be non-empty. Each
			// missing one is logged before the single error response.
			if (!(inputIdentifier.isEmpty() || inputIdData.isEmpty() || outputDataMatrix.length() == 0)) {
				TransactionDetails.getInstance().setP2PEFlag("00");
				transReq.put("TransactionType", "141");
				inputJson.put("TransRequest", transReq);
				return authTransaction(inputJson);
			} else {
				if (inputIdentifier.isEmpty()) {
					LOG.error("Error : inputIdentifier isEmpty");
				}
				if (inputIdData.isEmpty()) {
					LOG.error("Error: inputIdData isEmpty");
				}
				if (outputDataMatrix.isEmpty()) {
					LOG.error("Error: outputDataMatrix isEmpty");
				}

				return buildInvalidResponse(ResponseCodes.InvalidRequestData.getResponseCode(),
						ResponseCodes.InvalidRequestData.getResponseText(), "TransResponse");
			}

		} catch (Exception e) {
			LOG.error("Exception in performVoidTrans");
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;

	}

	private Object performProcessorIVR(final JSONObject inputJson, final TransRequestBo transRequestBo) {

		try {
			final SharedPreferenceManager objManager = SharedPreferenceManager
					.getInstance(AndroidUtils.getActivityContext());

			final String lastDeclineTransReq = objManager.getTransReqIVR();

			// Processor IVR needs a previously stored declined request. Without one it is not
			// allowed at all.
			if (lastDeclineTransReq.isEmpty()) {
				return buildInvalidResponse(ResponseCodes.IVRNotAllowed.getResponseCode(),
						ResponseCodes.IVRNotAllowed.getResponseText(), "TransResponse");
			} else {
				final JSONObject transReq = inputJson.getJSONObject("TransRequest");
				final String sAppCode = Utils.getString(transReq, "ApprovalCode");
				final String sOrigTranIdentifier = Utils.getString(transReq, "OrigTransactionIdentifier");

				if (sAppCode.isEmpty()) {
					return buildInvalidResponse(ResponseCodes.MandatoryDataNotEnteredFor.getResponseCode(),
							ResponseCodes.MandatoryDataNotEnteredFor.getResponseText() + "ApprovalCode",
							"TransResponse");

				} else {

					System.out.println("lastDeclineTransReq ** " + lastDeclineTransReq);
					final JSONObject posRequest = new JSONObject(lastDeclineTransReq);

					// getString throws when the stored request lacks these keys. The exception is
					// caught below and the method returns null rather than an error response.
					final String processorResponseCode = posRequest.getString("ProcessorResponseCode");
					final String responseCode = posRequest.getString("ResponseCode");
					// fails the request when the stored response has no ResponseText
					posRequest.getString("ResponseText");
					String tranResponseText = posRequest.optString("TransactionResponseText", "");
					// The stored decline is resent as the new request, so its response fields are
					// stripped first and only the request body stays.
					posRequest.remove("ProcessorResponseCode");
					posRequest.remove("ResponseCode");
					posRequest.remove("ResponseText");
					posRequest.remove("TransactionResponseText");

					// A stored decline can be retried by voice authorization only if its
					// ResponseCode matches the mapped host-communication-failure code, its
					// TransactionResponseText contains "OL-", or its processor code is
					// "CALFORAUTH". Any other decline is refused.
					if (responseCode.equalsIgnoreCase(EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("HOST COMM FAILURE"))
							|| tranResponseText.contains("OL-")
							|| processorResponseCode.equalsIgnoreCase("CALFORAUTH")) {
						final JSONObject Trxreq = posRequest.getJSONObject("TransRequest");
						Trxreq.put("ApprovalCode", sAppCode);
						Trxreq.put("SubTransType", "20");
						Trxreq.put("DeclinedTransactionIdentifier", sOrigTranIdentifier);
						posRequest.put("TransRequest", Trxreq);
						return authTransaction(posRequest);
					} else {
						return buildInvalidResponse(ResponseCodes.CardDataEmpty.getResponseCode(),
								ResponseCodes.CardDataEmpty.getResponseText(), "TransResponse");
					}

				}
			}
		} catch (Exception e) {
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;

	}

	private Object performDorterioIVR(final JSONObject inputJson, final TransRequestBo transRequestBo) {

		try {
			JSONObject transReq;
			String sIVRAuthNumber = "";
			JSONObject posRequest;
			// The IVR number comes from OrigDorterioPayTicketNum when that is present, and from
			// IVRAuthNumber otherwise. Either way it must be exactly 8 characters.
			if (transRequestBo.getOrigDorterioPayTicketNum().isEmpty())
				sIVRAuthNumber = Utils.getString(inputJson.getJSONObject("TransRequest"), "IVRAuthNumber");

			else
				sIVRAuthNumber = transRequestBo.getOrigDorterioPayTicketNum();

			if (sIVRAuthNumber.isEmpty()) {
				return buildInvalidResponse(ResponseCodes.MandatoryDataNotEnteredFor.getResponseCode(),
						ResponseCodes.MandatoryDataNotEnteredFor.getResponseText()
								+ (transRequestBo.getOrigDorterioPayTicketNum().isEmpty() ? "OrigDorterioPayTicketNum"
										: "IVRAuthNumber"),
						"TransResponse");
			}

			else if (sIVRAuthNumber.length() != 8) {
				return buildInvalidResponse(ResponseCodes.InvalidParameterLengthFor.getResponseCode(),
						ResponseCodes.InvalidParameterLengthFor.getResponseText()
								+ (transRequestBo.getOrigDorterioPayTicketNum().isEmpty() ? "OrigDorterioPayTicketNum"
										: "IVRAuthNumber"),
						"TransResponse");
			} else {
				transReq = inputJson.getJSONObject("TransRequest");
				final String sAppCode = Utils.getString(transReq, "ApprovalCode");

				if (sAppCode.trim().isEmpty()) {
					return buildInvalidResponse(ResponseCodes.MandatoryDataNotEnteredFor.getResponseCode(),
							ResponseCodes.MandatoryDataNotEnteredFor.getResponseText() + "ApprovalCode",
							"TransResponse");

				} else {

					final String lastDeclineTransReq = SharedPreferenceManager
							.getInstance(AndroidUtils.getActivityContext()).getTransReqIVR();

					// When a declined request is stored, it is replayed. Otherwise the caller's
					// request is sent with freshly cleared card state.
					if (!lastDeclineTransReq.isEmpty()) {
						posRequest = new JSONObject(lastDeclineTransReq);

						posRequest.remove("ProcessorResponseCode");
						posRequest.remove("ResponseCode");
						posRequest.remove("ResponseText");
					} else {
						TransactionDetails.clearInstance();
						TransactionDetails.getInstance().setCardholderIdCode("1");
						TransactionDetails.getInstance().setEntryDataSource(13);
						TransactionDetails.getInstance().setTrackData("%1D%1D");
						TransactionDetails.getInstance().setP2PEFlag("00");

						posRequest = inputJson;

					}

					transReq = posRequest.getJSONObject("TransRequest");
					transReq.put("TransactionType", "123");
					transReq.put("ApprovalCode", sAppCode);
					posRequest.put("TransRequest", transReq);
					return authTransaction(posRequest);
				}
			}
		} catch (Exception e) {
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;

	}

	private Object performGiftCashoutrans(final JSONObject inputJson, final TransRequestBo transRequestBo) {
		JSONObject strError = null;
		String keyedEntry = "N";
		String sProcessorResponseCode;
		boolean isdeclined = false;

		if (PEDType.NFC != pedType && status != ResponseCodes.BT_DeviceConnected && PEDType.MOBY != pedType) {
			return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
					ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
		}

		try {

			sProcessorResponseCode = inputJson.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
			if (!sProcessorResponseCode.isEmpty() && sProcessorResponseCode.equalsIgnoreCase("20065")) {
				isdeclined = true;
			}
			final String cardPresent = inputJson.getJSONObject("TransRequest").optString("CardPresent", "");
			final String entrySource = inputJson.getJSONObject("TransRequest").optString("EntrySource", "");
			if (cardPresent.equalsIgnoreCase("N") && entrySource.equalsIgnoreCase("K")) {
				keyedEntry = "Y";
			} else {
				keyedEntry = "N";

			}

			if (!transRequestBo.getCardNumber().trim().isEmpty() && keyedEntry.equalsIgnoreCase("Y")) {
				final String isGiftCard = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());
				if (isGiftCard.isEmpty()) {
					strError = buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(),
							ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
					return strError;
				} else {

					TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
					TransactionDetails.getInstance().setCardEntryMode("K");
					TransactionDetails.getInstance().setCardType(isGiftCard + "C");
					TransactionDetails.getInstance().setCard(Card.GiftCard);
					TransactionDetails.getInstance().setP2PEFlag("00");
					TransactionDetails.getInstance().setCardholderIdCode("4");

				}

			}

			// This check fires on EntrySource "K" whatever CardPresent holds. With a keyed entry,
			// the gift lookup from the block above runs a second time.
			if (!transRequestBo.getCardNumber().trim().isEmpty() && entrySource.equalsIgnoreCase("K")) {

				final String isGiftCard = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());
				if (isGiftCard.isEmpty()) {
					strError = buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(),
							ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
					return strError;
				} else {

					TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
					TransactionDetails.getInstance().setCardEntryMode("K");
					TransactionDetails.getInstance().setCardType(isGiftCard + "C");
					TransactionDetails.getInstance().setCard(Card.GiftCard);
					TransactionDetails.getInstance().setP2PEFlag("00");
					TransactionDetails.getInstance().setCardholderIdCode("4");

				}

			} else {
				if (transRequestBo.getCardToken().trim().isEmpty()) {
					final JSONObject getCardBinResponse = processGetcardBin(keyedEntry, "",
							getTransactionAmount(inputJson, "TransRequest"), isdeclined).getJSONObject("GetCardBINResponse");
					final String responseText = getCardBinResponse.getString("ResponseText");
					final String responseCode = getCardBinResponse.getString("ResponseCode");
					if (!responseCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode()))
						return buildInvalidResponse(responseCode, responseText, "TransResponse");
				} else if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()) ||
							!TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText()) &&
							TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken())) {
					strError = buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(),
							ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
					return strError;

				}

			}

			final JSONObject transReq = inputJson.getJSONObject("TransRequest");
			// Cash-out goes on only with a gift card. Any other card kind, including one left from
			// GetCardBIN, gets the UserGiftCard error.
			if (TransactionDetails.getInstance().getCard() == Card.GiftCard) {
				transReq.put("TransactionType", "54");
				inputJson.put("TransRequest", transReq);
				return authTransaction(inputJson);

			} else {
				strError = buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(),
						ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				return strError;

			}

		} catch (Exception e) {
			LOG.error("Exception in performBalanceInquiryTrans");
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;
	}
}
