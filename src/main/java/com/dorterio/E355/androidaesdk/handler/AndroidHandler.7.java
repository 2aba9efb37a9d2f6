package com.dorterio.E355.androidaesdk.handler;

import com.dorterio.E355.androidaesdk.bo.TransRequestBo;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.binInfo.BinManager;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.constants.Card;
import com.dorterio.PEDType;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Each perform method checks the PED connection and resolves card data into the TransactionDetails
 * singleton. It then sets TransactionType on the request and passes the request to
 * authTransaction.
 */
public class AndroidHandler {

	private static final Logger LOG = LogManager.getLogger("AndroidHandler");

	/**
	 * Until status becomes BT_DeviceConnected, the perform methods reject every request unless
	 * pedType is NFC or MOBY.
	 */
	private ResponseCodes status= ResponseCodes.BT_Null;
	private final PEDType pedType;

	/**
	 * This returns the authTransaction result or an error response. It returns null when any
	 * exception is thrown, such as a missing TransRequest, a null card number or a missing
	 * response key, so callers must handle null.
	 */
	private Object performGiftIssueTrans(JSONObject jsonRequest, TransRequestBo transactionRequestObj) {
		JSONObject jsonResponse;
		String strCardPresent, strEntrySource;
		String strKeyedEntryAllowed = "N";
		// NFC and MOBY devices skip the connection check. Every other PED type needs status
		// BT_DeviceConnected.
		if (pedType != PEDType.NFC && status != ResponseCodes.BT_DeviceConnected && pedType != PEDType.MOBY)
			return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");

		try {
			String strProcessorResponseCode = jsonRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
			// This is true only for the code "20065", ignoring case. A missing
			// ProcessorResponseCode becomes "" and gives false.
			boolean isFallBack = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");

			strCardPresent = jsonRequest.getJSONObject("TransRequest").optString("CardPresent", "");
			strEntrySource = jsonRequest.getJSONObject("TransRequest").optString("EntrySource", "");

			// Keyed entry is allowed only when CardPresent is N and EntrySource is K, both
			// ignoring case. Missing keys read as "", so the flag stays "N".
			if (strCardPresent.equalsIgnoreCase("N") && strEntrySource.equalsIgnoreCase("K")) {
				strKeyedEntryAllowed = "Y";
			}
			// A null card number throws NullPointerException here, and the method then returns
			// null from the catch.
			if (!transactionRequestObj.getCardNumber().trim().isEmpty() && strKeyedEntryAllowed.equalsIgnoreCase("Y")) {
				String giftCardType = BinManager.getInstance().isGiftCard(transactionRequestObj.getCardNumber());
				if (giftCardType.isEmpty())
					return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				// The track data is the card number followed by the literal text "%1D%1D". For
				// example, "123" becomes "123%1D%1D". The card type is the lookup result plus "C",
				// so "X" becomes "XC".
				TransactionDetails.getInstance().setTrackData(transactionRequestObj.getCardNumber() + "%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCardType(giftCardType + "C");
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			}
			// The else branch runs only when the card number is blank or EntrySource is not K. If
			// the block above ran, this block always runs too, because both need EntrySource K and
			// a non-blank number. With EntrySource K and CardPresent Y, only this block applies.
			if (!transactionRequestObj.getCardNumber().trim().isEmpty() && strEntrySource.equalsIgnoreCase("K")) {
				String giftCardType = BinManager.getInstance().isGiftCard(transactionRequestObj.getCardNumber());
				if (giftCardType.isEmpty())
					return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				TransactionDetails.getInstance().setTrackData(transactionRequestObj.getCardNumber() + "%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCardType(giftCardType + "C");
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			} else {
				// With no card token, the card is read through processGetcardBin. Any response
				// code other than Approval is returned as is, with its own text.
				if (transactionRequestObj.getCardToken().trim().isEmpty()) {

					// getJSONObject and getString throw if GetCardBINResponse, ResponseText or
					// ResponseCode is missing, and the method then returns null.
					JSONObject jsonGetcardResponse = processGetcardBin(strKeyedEntryAllowed, "", getTransactionAmount(jsonRequest, "TransRequest"), isFallBack).getJSONObject("GetCardBINResponse");
					String strResponseText = jsonGetcardResponse.getString("ResponseText");
					String strResCode = jsonGetcardResponse.getString("ResponseCode");
					if (!strResCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
						return buildInvalidResponse(strResCode, strResponseText, "TransResponse");
					}
				} else {
					// the token must match the last approved card read
					if (!(TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transactionRequestObj.getCardToken())
							&& (TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText())))) {
						// The token must equal the stored masked token, ignoring case, and the
						// stored response text must equal the Approval text. Otherwise the token
						// is treated as expired and no card read is tried.
						return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(), ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
					}

				}

			}

			// org.json returns the stored TransRequest object, so the put below changes
			// jsonRequest in place. Putting it back under the same key changes nothing further.
			jsonResponse = jsonRequest.getJSONObject("TransRequest");
			// Only a card recorded as GiftCard in TransactionDetails is authorized. Any other card
			// gets the UserGiftCard error instead.
			if (TransactionDetails.getInstance().getCard() == Card.GiftCard) {
				jsonResponse.put("TransactionType", "52");
				jsonRequest.put("TransRequest", jsonResponse);
				return authTransaction(jsonRequest);
			}

			return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");

		} catch (Exception e) {
			LOG.error("Exception in performBalanceInquiryTrans");
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;
	}

	private Object performGiftReloadTrans(JSONObject jsonRequest, TransRequestBo transactionRequestObj) {
		JSONObject jsonResponse;
		String strCardPresent, strEntrySource, strResponseText, strResCode;
		String strKeyedEntryAllowed = "N";
		// This is the same connection rule as the other operations. NFC and MOBY pass without a
		// connected device.
		if (pedType != PEDType.NFC && status != ResponseCodes.BT_DeviceConnected && pedType != PEDType.MOBY)
			return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");

		try {
			String strProcessorResponseCode = jsonRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
			boolean isFallBack = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");

			strCardPresent = jsonRequest.getJSONObject("TransRequest").optString("CardPresent", "");
			strEntrySource = jsonRequest.getJSONObject("TransRequest").optString("EntrySource", "");

			if (strCardPresent.equalsIgnoreCase("N") && strEntrySource.equalsIgnoreCase("K")) {
				strKeyedEntryAllowed = "Y";
			}

			// The gift lookup runs once, before the blank-number checks. Its result is reused by
			// both keyed blocks and the check below.
			String giftCardType = BinManager.getInstance().isGiftCard(transactionRequestObj.getCardNumber());
			if (!transactionRequestObj.getCardNumber().trim().isEmpty() && strKeyedEntryAllowed.equalsIgnoreCase("Y")) {
				if (giftCardType.isEmpty())
					return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				TransactionDetails.getInstance().setTrackData(transactionRequestObj.getCardNumber() + "%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCardType(giftCardType + "C");
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			}
			if (!transactionRequestObj.getCardNumber().trim().isEmpty() && strEntrySource.equalsIgnoreCase("K")) {
				if (giftCardType.isEmpty())
					return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				TransactionDetails.getInstance().setTrackData(transactionRequestObj.getCardNumber() + "%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCardType(giftCardType + "C");
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			} else {
				// This branch is reached only when the card number is blank or EntrySource is not
				// K. It needs either a live card read or a still-valid token.
				if (transactionRequestObj.getCardToken().trim().isEmpty()) {

					JSONObject jsonGetcardResponse = processGetcardBin(strKeyedEntryAllowed, "", getTransactionAmount(jsonRequest, "TransRequest"), isFallBack).getJSONObject("GetCardBINResponse");
					strResponseText = jsonGetcardResponse.getString("ResponseText");
					strResCode = jsonGetcardResponse.getString("ResponseCode");
					if (!strResCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
						return buildInvalidResponse(strResCode, strResponseText, "TransResponse");
					}
				} else {
					// the token must match the last approved card read
					if (!(TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transactionRequestObj.getCardToken())
							&& (TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText())))) {
						return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(), ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
					}

				}

			}
			jsonResponse = jsonRequest.getJSONObject("TransRequest");
			if (!giftCardType.contains("GCC")) {
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			}
			// The TransactionType is set only for a GiftCard. Any other card recorded in
			// TransactionDetails gets UserGiftCard.
			if (TransactionDetails.getInstance().getCard() == Card.GiftCard) {
				jsonResponse.put("TransactionType", "16");
				jsonRequest.put("TransRequest", jsonResponse);
				return authTransaction(jsonRequest);
			}

			return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");

		} catch (Exception e) {
			LOG.error("Exception in performGiftReloadTrans");
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;
	}

	private Object performBalanceInquiryTrans(JSONObject jsonRequest, TransRequestBo transactionRequestObj) {
		JSONObject jsonResponse;
		String strCardPresent, strEntrySource, strResponseText, strResCode;
		String strKeyedEntryAllowed = "N";
		if (pedType != PEDType.NFC && status != ResponseCodes.BT_DeviceConnected && pedType != PEDType.MOBY)
			return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");

		try {
			String strProcessorResponseCode = jsonRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
			boolean isFallBack = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");

			strCardPresent = jsonRequest.getJSONObject("TransRequest").optString("CardPresent", "");
			strEntrySource = jsonRequest.getJSONObject("TransRequest").optString("EntrySource", "");

			if (strCardPresent.equalsIgnoreCase("N") && strEntrySource.equalsIgnoreCase("K")) {
				strKeyedEntryAllowed = "Y";
			}

			// The lookup result feeds both keyed blocks and the card-type check after the card is
			// resolved.
			String giftCardType = BinManager.getInstance().isGiftCard(transactionRequestObj.getCardNumber());

			if (!transactionRequestObj.getCardNumber().trim().isEmpty() && strKeyedEntryAllowed.equalsIgnoreCase("Y")) {
				if (giftCardType.isEmpty())
					return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				TransactionDetails.getInstance().setTrackData(transactionRequestObj.getCardNumber() + "%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCardType(giftCardType + "C");
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			}
			if (!transactionRequestObj.getCardNumber().trim().isEmpty() && strEntrySource.equalsIgnoreCase("K")) {
				if (giftCardType.isEmpty())
					return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				TransactionDetails.getInstance().setTrackData(transactionRequestObj.getCardNumber() + "%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCardType(giftCardType + "C");
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			} else {
				if (transactionRequestObj.getCardToken().trim().isEmpty()) {

					// Only balance inquiry passes the request's CardType to the card read, or ""
					// if it is missing. The other operations always pass "".
					JSONObject jsonGetcardResponse = processGetcardBin(strKeyedEntryAllowed,
							jsonRequest.getJSONObject("TransRequest").optString("CardType", ""),
							getTransactionAmount(jsonRequest, "TransRequest"), isFallBack).getJSONObject("GetCardBINResponse");
					strResponseText = jsonGetcardResponse.getString("ResponseText");
					strResCode = jsonGetcardResponse.getString("ResponseCode");
					if (!strResCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
						return buildInvalidResponse(strResCode, strResponseText, "TransResponse");
					}
				} else {
					// the token must match the last approved card read
					if (!(TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transactionRequestObj.getCardToken())
							&& (TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText())))) {
						return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(), ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
					}

				}

			}
			jsonResponse = jsonRequest.getJSONObject("TransRequest");
			if (!giftCardType.contains("GCC")) {
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			}
			// Balance inquiry accepts both gift and EBT cards, with a different TransactionType
			// for each. Any other card gets InvalidCardType rather than UserGiftCard.
			if (TransactionDetails.getInstance().getCard() == Card.GiftCard) {
				jsonResponse.put("TransactionType", "12");
			} else if (TransactionDetails.getInstance().getCard() == Card.EBTCard) {
				jsonResponse.put("TransactionType", "229");
			} else
				return buildInvalidResponse(ResponseCodes.InvalidCardType.getResponseCode(), ResponseCodes.InvalidCardType.getResponseText(), "TransResponse");
			jsonRequest.put("TransRequest", jsonResponse);
			return authTransaction(jsonRequest);

		} catch (Exception e) {
			LOG.error("Exception in performBalanceInquiryTrans");
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;
	}

	/**
	 * Activation does not check the card type. Once the card or token is accepted, the request
	 * always goes to authTransaction with TransactionType 11.
	 */
	private Object performGiftActivateTrans(JSONObject jsonRequest, TransRequestBo transactionRequestObj) {
		JSONObject jsonResponse;
		String strCardPresent, strEntrySource;
		String strKeyedEntryAllowed = "N";
		if (pedType != PEDType.NFC && status != ResponseCodes.BT_DeviceConnected && pedType != PEDType.MOBY) {
			return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
		}
		try {
			String strProcessorResponseCode = jsonRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
			boolean isFallBack = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");

			strCardPresent = jsonRequest.getJSONObject("TransRequest").optString("CardPresent", "");
			strEntrySource = jsonRequest.getJSONObject("TransRequest").optString("EntrySource", "");

			if (strCardPresent.equalsIgnoreCase("N") && strEntrySource.equalsIgnoreCase("K")) {
				strKeyedEntryAllowed = "Y";
			}
			if (!transactionRequestObj.getCardNumber().trim().isEmpty() && strKeyedEntryAllowed.equalsIgnoreCase("Y")) {
				String giftCardType = BinManager.getInstance().isGiftCard(transactionRequestObj.getCardNumber());
				if (giftCardType.isEmpty())
					return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				TransactionDetails.getInstance().setTrackData(transactionRequestObj.getCardNumber() + "%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCardType(giftCardType + "C");
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			}
			if (!transactionRequestObj.getCardNumber().trim().isEmpty() && strEntrySource.equalsIgnoreCase("K")) {
				String giftCardType = BinManager.getInstance().isGiftCard(transactionRequestObj.getCardNumber());
				if (giftCardType.isEmpty())
					return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				TransactionDetails.getInstance().setTrackData(transactionRequestObj.getCardNumber() + "%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCardType(giftCardType + "C");
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			} else {
				// This branch is reached only when the card number is blank or EntrySource is not
				// K.
				if (transactionRequestObj.getCardToken().trim().isEmpty()) {

					JSONObject jsonGetcardResponse = processGetcardBin(strKeyedEntryAllowed, "", getTransactionAmount(jsonRequest, "TransRequest"), isFallBack).getJSONObject("GetCardBINResponse");
					String strResponseText = jsonGetcardResponse.getString("ResponseText");
					String strResCode = jsonGetcardResponse.getString("ResponseCode");
					if (!strResCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
						return buildInvalidResponse(strResCode, strResponseText, "TransResponse");
					}
				} else {
					// the token must match the last approved card read
					if (!(TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transactionRequestObj.getCardToken())
							&& (TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText())))) {
						return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(), ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
					}

				}

			}

			// TransactionType is overwritten on the shared TransRequest object before it is passed
			// on.
			jsonResponse = jsonRequest.getJSONObject("TransRequest");
			jsonResponse.put("TransactionType", "11");
			jsonRequest.put("TransRequest", jsonResponse);
			return authTransaction(jsonRequest);

		} catch (Exception e) {
			LOG.error("Exception in performGiftActivateTrans");
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;
	}


}
