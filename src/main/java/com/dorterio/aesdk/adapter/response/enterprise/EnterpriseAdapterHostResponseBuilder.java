/*
 * Converts host responses into named JSON responses, one builder method per operation. The host
 * responses are JSON objects keyed by dotted field numbers such as "72.2". Each builder reads
 * fields through Utils.getString and nests them under one top-level key such as "TransResponse" or
 * "GetTokenResponse". It then passes the tree to the inherited setResponse, first converting it
 * with Utils.json2Xml when the configured input/output format is "XML" in any case. Most builders
 * store null for a null payload or a caught exception, and a builder that reaches setResponse
 * replaces what an earlier call stored, so callers read getResponse after a builder returns.
 * refreshCustomMsgResponse instead returns its object, and settings such as API version,
 * store-card flag and masking format are read from EcommConfiguration on every call.
 */
package com.dorterio.aesdk.adapter.response.enterprise;

import com.dorterio.aesdk.adapter.bo.ResponseBO;
import com.dorterio.aesdk.adapter.interfaces.IntrHostResponse;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the enterprise adapter responses from the host's field-numbered response data.
 */
public class EnterpriseAdapterHostResponseBuilder extends ResponseBO implements IntrHostResponse {

	/**
	 * The logger
	 */
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(EnterpriseAdapterHostResponseBuilder.class.getSimpleName());
	/**
	 * The Log key
	 */
	private final String logKey;

	/**
	 * Instantiates a new Enterprise adapter host response builder.
	 *
	 * @param logKey the log key
	 */
	public EnterpriseAdapterHostResponseBuilder(final String logKey) {
		// The key is placed in front of every message this instance logs. Most messages append
		// their text with no separator, so the key's own last character is what divides it from
		// the message.
		this.logKey = logKey;
	}

	/**
	 * Only delegates to ResponseBO. It returns whatever the last builder to reach setResponse
	 * stored: a JSONObject, the value Utils.json2Xml produced, or null.
	 */
	@Override
	public Object getResponse() {
		return super.getResponse();
	}

	/**
	 * This method handles response build of InitAESDK Function.
	 *
	 * @param jobj the jobj
	 */

	@Override
	public void initAESDKResponseBuilder(final JSONObject jobj) {
		// Unlike the other builders, this one has no null check and no try block, and it adds no
		// top-level wrapper. The object is stored as given, or in its XML form.
		if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
			this.setResponse(Utils.json2Xml(jobj));
		} else {
			this.setResponse(jobj);
		}
	}

	/**
	 * This method handles response build of Key Exchange Function.
	 *
	 * @param jobject the jobject
	 */
	@Override
	public void keyExchangeResponseBuilder(final JSONObject jobject) {
		try {
			JSONObject jResult = new JSONObject();
			JSONObject keyExchange = new JSONObject();
			// Only comm manager types "S" and "US" (any case) have their fields remapped. Every
			// other type wraps the host object unchanged under "KeyExchangeResponse".
			// getCommMgrType is dereferenced directly, so it has to return a non-null value here.
			if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("S")
					|| EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {
				// A response code beginning with "5", such as "501", makes the raw host object the
				// payload. The caller then sees the host's own keys instead of the three named
				// fields built in the else branch.
				if (Utils.getString(jobject, "ResponseCode").startsWith("5")) {
					jResult.put("KeyExchangeResponse", jobject);
					this.setResponse(jResult);
				} else {
					// On this path only three fields reach the caller: 72.2, 72.6 and 72.9. The
					// code from 72.2 is copied as text and is not passed through
					// Utils.getResponseCode as most other builders do.
					keyExchange.put("ResponseCode", Utils.getString(jobject, "72.2"));
					keyExchange.put("ResponseText", Utils.getString(jobject, "72.6"));
					keyExchange.put("AuruspayTransactionId", Utils.getString(jobject, "72.9"));
					jResult.put("KeyExchangeResponse", keyExchange);
					this.setResponse(jResult);
				}
			} else {
				jResult.put("KeyExchangeResponse", jobject);
				this.setResponse(jResult);
			}
		} catch (JSONException e) {
			// A JSONException only prints its stack trace. setResponse is not called, so
			// getResponse keeps returning whatever an earlier builder stored.
			e.printStackTrace();
		}
	}

	/**
	 * This method handles response build of Auth Transaction Function.
	 *
	 * @param payloadData the payload data
	 */
	@Override
	public void authTransactionResponseBuilder(final JSONObject payloadData) {
		try {
			// A null payload stores a null response before any configuration value is read.
			if (payloadData == null) {
				this.setResponse(null);
				return;
			}
			// The result nests as TransResponse > TransDetailsData > TransDetailData. ECOMMInfo,
			// FraudScoreInfo, BillingAddress, AdditionalTags, DCCDetails, FleetPromptsData and
			// CheckInfo hang off TransDetailData. POSID, APPID, the ticket number and, under API
			// version 1.41, CCTID sit directly on TransResponse.
			JSONObject topLevelJson = new JSONObject();
			JSONObject transResponse = new JSONObject();
			JSONObject transDetailsData = new JSONObject();
			JSONObject transDetailData = new JSONObject();
			JSONObject ecommInfo = new JSONObject();
			JSONObject additionalTagsJObj = new JSONObject();
			JSONObject tagsJObj = new JSONObject();
			JSONArray tagArray = new JSONArray();
			// Stays null unless the API version "1.2" lookup below finds a matching entry. A null
			// here is later replaced with the default message object, so the CustomMsgCodes tag
			// never carries null.
			JSONObject custMessage = null;
			// ECOMMInfo always starts with the merchant, store and terminal identifiers.
			// OneOrderToken and CVVResult are added to it only inside the response-code/ticket
			// block further down.
			ecommInfo.put("MerchantIdentifier", Utils.getString(payloadData, "1.1"));
			ecommInfo.put("StoreId", Utils.getString(payloadData, "1.2"));
			ecommInfo.put("TerminalId", Utils.getString(payloadData, "1.3"));
			transResponse.put("POSID", Utils.getString(payloadData, "5.13"));
			transResponse.put("APPID", Utils.getString(payloadData, "5.14"));
			transDetailData.put("SessionId", Utils.getString(payloadData, "71.11"));
			transDetailData.put("ReferenceNumber", Utils.getString(payloadData, "12.1"));
			transDetailData.put("DonationAmount", Utils.getString(payloadData, "4.8"));
			transDetailData.put("TransactionAmount", Utils.getString(payloadData, "72.4"));
			transDetailData.put("RequestedTipAmount", Utils.getString(payloadData, "302.46"));
			transDetailData.put("BalanceAmount", Utils.getString(payloadData, "72.5"));
			transDetailData.put("ProcessorMerchantId", Utils.getString(payloadData, "72.28"));
			transDetailData.put("ProcessorTokenRespCode", Utils.getString(payloadData, "75.35"));
			transDetailData.put("ProcessorTokenRespText", Utils.getString(payloadData, "75.36"));
			transDetailData.put("InterOperableToken", Utils.getString(payloadData, "302.32"));
			transDetailData.put("WalletIdentifier", Utils.getString(payloadData, "12.89"));
			transDetailData.put("SplitType", Utils.getString(payloadData, "302.44"));
			transDetailData.put("SplitPaymentNum", Utils.getString(payloadData, "302.45"));
			// Under API version "1.41", field 3.3 is placed on TransResponse as CCTID. Any other
			// version places the same field in TransDetailData as DeviceId. The same version test
			// later decides which AdditionalTags entries are emitted.
			if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.41")) {
				transResponse.put("CCTID", Utils.getString(payloadData, "3.3"));
			} else {
				transDetailData.put("DeviceId", Utils.getString(payloadData, "3.3"));
			}
			// ResponseCode is written again after the custom-message step, where a blank code can
			// become "000". That later put replaces the value written here.
			transDetailData.put("ResponseCode", Utils.getResponseCode(Utils.getString(payloadData, "72.2")));
			transDetailData.put("ResponseText", Utils.getString(payloadData, "72.6"));
			transDetailData.put("TransactionDate", Utils.getString(payloadData, "4.18"));
			transDetailData.put("TransactionTime", Utils.getString(payloadData, "4.19"));
			transDetailData.put("SourceTransactionId", Utils.getString(payloadData, "12.1"));
			String txtypecode = Utils.getString(payloadData, "72.20");
			// The selector is evaluated once, so the shifts do not chain: "3" becomes "4" and
			// stays "4" rather than going on to "5". Codes "3", "4" and "5" each move up by one.
			// Any other value, including an empty string, passes through unchanged.
			switch (txtypecode) {
				case "5":
					txtypecode = "6";
					break;
				case "3":
					txtypecode = "4";
					break;
				case "4":
					txtypecode = "5";
					break;
				default:
			}
			transDetailData.put("TransactionTypeCode", txtypecode);
			// FraudScoreInfo collects fields 75.30–75.32 and 75.39, tokens from 71.10, and the
			// 72.93 subfields. It is attached on every path, whatever the response code.
			JSONObject fruadScoreInfo = new JSONObject();
			fruadScoreInfo.put("RequestId", Utils.getString(payloadData, "75.30"));
			fruadScoreInfo.put("Decision", Utils.getString(payloadData, "75.31"));
			fruadScoreInfo.put("EcomToken", Utils.getString(payloadData, "71.10"));
			fruadScoreInfo.put("Score", Utils.getString(payloadData, "75.32"));
			fruadScoreInfo.put("ServiceIdentifier", Utils.getString(payloadData, "72.93.1"));
			fruadScoreInfo.put("ReqTypeIndicator", Utils.getString(payloadData, "72.93.2"));
			fruadScoreInfo.put("PostalCode", Utils.getString(payloadData, "72.93.3"));
			fruadScoreInfo.put("StreetAddr", Utils.getString(payloadData, "72.93.4"));
			fruadScoreInfo.put("FirstAndLastName", Utils.getString(payloadData, "72.93.5"));
			fruadScoreInfo.put("PhoneNumber", Utils.getString(payloadData, "72.93.6"));
			fruadScoreInfo.put("Email", Utils.getString(payloadData, "72.93.7"));
			fruadScoreInfo.put("ProcessorDecision", Utils.getString(payloadData, "75.39"));
			fruadScoreInfo.put("RequestToken", Utils.getString(payloadData, "71.10"));

			transDetailData.put("FraudScoreInfo", fruadScoreInfo);// Setting Fraud Info Tag
			// The ticket number (field 4.29) and the numeric response code together decide below
			// whether order, approval, card, CVV and EMV details are added.
			String dorterioPayTICKETNum = Utils.getString(payloadData, "4.29");
			String responseCodeString = Utils.getResponseCode(Utils.getString(payloadData, "72.2"));
			// The value from Utils.getResponseCode is parsed as an int only to compare it with
			// zero. For example, "000" gives 0, "05" gives 5, and a blank code counts as 0. With
			// "000" and an empty ticket number, the detail block is skipped. A non-numeric code
			// makes parseInt throw, and the outer catch turns that into a null response.
			int responseCode = StringUtils.isNotBlank(responseCodeString) ? Integer.parseInt(responseCodeString) : 0;
			// The ticket number goes on TransResponse itself, one level above the transaction
			// details.
			transResponse.put("DorterioPayTicketNum", dorterioPayTICKETNum);
			transDetailData.put("ProcessorToken", Utils.getString(payloadData, "71.7"));
			transDetailData.put("AuruspayTransactionId", Utils.getString(payloadData, "72.9"));

			transDetailData.put("TransactionIdentifier", Utils.getString(payloadData, "72.9"));
			/**
			 * Ecom info and card details are only added for a non-zero response code or when a ticket number is present.
			 */
			if (responseCode != 0 || !dorterioPayTICKETNum.isEmpty()) {
				ecommInfo.put("OneOrderToken", Utils.getString(payloadData, "71.5"));
				transDetailData.put("OrderId", Utils.getString(payloadData, "5.1"));
				transDetailData.put("ApprovalCode", Utils.getString(payloadData, "72.3"));
				transDetailData.put("ProcessorResponseCode", Utils.getString(payloadData, "72.21"));
				transDetailData.put("DorterioProcessorId", Utils.getString(payloadData, "12.64"));
				transDetailData.put("ProcessorResponseText", Utils.getString(payloadData, "72.26"));
				transDetailData.put("TotalApprovedAmount", Utils.getString(payloadData, "72.4"));
				transDetailData.put("CustomerName", Utils.getString(payloadData, "4.4.4"));
				// Masking applies only when a masking format is configured and is not "default" in
				// any case. StringUtils.replace swaps each occurrence of the first six characters
				// for "XXXXXX", so "4111111111111111" becomes "XXXXXX1111111111". A blank card
				// number leaves the search string empty, and the value is returned unchanged.
				String cardNumber = Utils.getString(payloadData, "72.18");
				if (StringUtils.isNotBlank(EcommConfiguration.getMaskCardFormate()) && !EcommConfiguration.getMaskCardFormate().equalsIgnoreCase("default")) {
					cardNumber = StringUtils.replace(cardNumber, StringUtils.left(cardNumber, 6), "XXXXXX");
				}
				transDetailData.put("CardNumber", cardNumber);
				// ReferralNUM receives the same, possibly masked, value as CardNumber.
				transDetailData.put("ReferralNUM", cardNumber);
				transDetailData.put("CardType", Utils.getString(payloadData, "72.1"));
				transDetailData.put("CardExpiryDate", Utils.getString(payloadData, "75.13"));
				transDetailData.put("TransactionSequenceNumber", Utils.getString(payloadData, "4.2"));
				transDetailData.put("EMVData", Utils.getString(payloadData, "8.1"));// EMV TAG
				transDetailData.put("SubCardType", Utils.getString(payloadData, "72.87"));
				// With the store-card flag set to "1", CardIdentifier prefers field 72.16 and
				// falls back to 71.9 when 72.16 is empty, and KI always carries 71.9. With any
				// other flag value, neither key is written.
				if (EcommConfiguration.getStoreCardFlag().equalsIgnoreCase("1")) {
					if (Utils.getString(payloadData, "72.16").isEmpty()) {
						transDetailData.put("CardIdentifier", Utils.getString(payloadData, "71.9"));
					} else {
						transDetailData.put("CardIdentifier", Utils.getString(payloadData, "72.16"));
					}
					transDetailData.put("KI", Utils.getString(payloadData, "71.9"));
				}
				// The CVV code is upper-cased before the lookup, so "m" and "M" reach the same
				// CVV_RESULT1 entry. A lookup that yields null or a blank string is written as an
				// empty CVVResult.
				String cvvResult = EnterpriseConstants.CVV_RESULT1.get(Utils.getString(payloadData, "72.55").toUpperCase());
				ecommInfo.put("CVVResult", !StringUtils.isNotBlank(cvvResult) ? "" : cvvResult);
				transDetailData.put("SignatureReceiptFlag", Utils.getString(payloadData, "75.28"));
				transDetailData.put("AuthAVSResult", Utils.getString(payloadData, "72.7"));
				String emvTLvDataFiedl = Utils.getString(payloadData, "8.2");
				// The key is written in every case: the parsed object when
				// Utils.parseEmvAdditinalReciept returns one, otherwise an empty string.
				Object emvDetailsObject = Utils.parseEmvAdditinalReciept(emvTLvDataFiedl);
				transDetailData.put("EMVDetailsData", emvDetailsObject == null ? "" : emvDetailsObject);
				// A TLV field equal to "80" (any case) forces CardEntryMode "F". Any other value,
				// including an empty one, takes the mode from field 4.3 through
				// Utils.getcardEntryMode.
				if (!emvTLvDataFiedl.isEmpty() && emvTLvDataFiedl.equalsIgnoreCase("80")) {
					transDetailData.put("CardEntryMode", "F");
				} else {
					transDetailData.put("CardEntryMode", Utils.getcardEntryMode(Utils.getString(payloadData, "4.3")));
				}
			}
			// Attached after the conditional block, so ECOMMInfo is present on every path. It
			// carries at least the merchant, store and terminal identifiers even when the extra
			// keys were skipped.
			transDetailData.put("ECOMMInfo", ecommInfo);
			transDetailData.put("PaypageUrl", Utils.getString(payloadData, "71.13").isEmpty() ? "" : Utils.getString(payloadData, "71.13"));
			// The custom-message lookup runs only for API version "1.2". Every other version goes
			// straight to the default message object.
			if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.2")) {
				// A failure while looking up the custom message falls back to the default message
				try {
					// Codes starting with "10" are looked up directly in the dorterio message table.
					// All other codes are looked up by card type (field 72.1).
					if (StringUtils.startsWithIgnoreCase(responseCodeString, "10")) {
						// The code tested and logged here is the one returned by
						// Utils.getResponseCode. That same value is the key for the general
						// message table.
						LOG.info(logKey + "Response code starts with 10 getting custom messages based on dorterio decline response code ::::: " + responseCodeString);
						custMessage = EcommConfiguration.getDorterioCustomMsg().optJSONObject(responseCodeString);
					} else {
						LOG.info(logKey + "Processor Response Code #### " + Utils.getString(payloadData, "72.21") + " avsResult #### " + Utils.getString(payloadData, "72.7") + " cvvResult #### " + Utils.getString(payloadData, "72.55"));
						// The processor response code (72.21), AVS result (72.7) and CVV result
						// (72.55) are joined with dashes to form the key. For example, "05", "N"
						// and "M" give "05-N-M". When all three are empty the key is "--" and the
						// undashed form is empty, which is the case the blank tests below look
						// for.
						String combination = Utils.getString(payloadData, "72.21") + "-" + Utils.getString(payloadData, "72.7") + "-" + Utils.getString(payloadData, "72.55");
						String combinationWithOutDash = Utils.getString(payloadData, "72.21") + Utils.getString(payloadData, "72.7") + Utils.getString(payloadData, "72.55");
						String dorterioResponseCode = Utils.getString(payloadData, "72.2");
						LOG.info(logKey + "Combination of processorResponseCode + avsResult + cvvResult  ###### " + combination);
						// Card type 72.1 chooses the message table. "AXC", "PLC" and "PPC" each
						// have their own table, compared without case, and every other card type
						// shares the table used in the final else.
						if (Utils.getString(payloadData, "72.1").equalsIgnoreCase("AXC")) {
							// Codes 637 and 638 are looked up by the dorterio response code itself,
							// but only when the processor, AVS and CVV values are all blank.
							if (StringUtils.isBlank(combinationWithOutDash) && StringUtils.isNotBlank(dorterioResponseCode) && (dorterioResponseCode.equalsIgnoreCase("638") || dorterioResponseCode.equalsIgnoreCase("637"))) {
								// With blank processor, AVS and CVV values and a host code of
								// "638", the key is "638". The same code with processor code "05"
								// present looks up "05--" in the branch below instead.
								custMessage = EcommConfiguration.getAmexCustomMsg().optJSONObject(dorterioResponseCode);
							} else {
								custMessage = EcommConfiguration.getAmexCustomMsg().optJSONObject(combination);
							}
						} else if (Utils.getString(payloadData, "72.1").equalsIgnoreCase("PLC")) {
							// For this card type, codes 637, 638, 000 and 00 are keyed by the
							// dorterio response code. Anything else is keyed by the processor
							// response code alone.
							if (StringUtils.isNotBlank(dorterioResponseCode) && (dorterioResponseCode.equalsIgnoreCase("638") || dorterioResponseCode.equalsIgnoreCase("637") || dorterioResponseCode.equalsIgnoreCase("000") || dorterioResponseCode.equalsIgnoreCase("00"))) {
								// For "PLC" the host code is tested first, whether or not the
								// other values are present. So "00" looks up key "00" even when
								// processor, AVS and CVV values are filled in.
								custMessage = EcommConfiguration.getPlccCustomMsg().optJSONObject(dorterioResponseCode);
							} else {
								// This key is the processor response code alone, for example "05",
								// not the dashed "05-N-M" form used by the other tables.
								custMessage = EcommConfiguration.getPlccCustomMsg().optJSONObject(Utils.getString(payloadData, "72.21"));
							}
						} else if (Utils.getString(payloadData, "72.1").equalsIgnoreCase("PPC")) {
							// The "PPC" table is always keyed by the dashed combination, with no
							// special handling for any host code.
							custMessage = EcommConfiguration.getPaypalCustomMsg().optJSONObject(combination);
						} else {
							// Same rule as the "AXC" branch, applied to the table shared by all
							// remaining card types.
							if (StringUtils.isBlank(combinationWithOutDash) && StringUtils.isNotBlank(dorterioResponseCode) && (dorterioResponseCode.equalsIgnoreCase("638") || dorterioResponseCode.equalsIgnoreCase("637"))) {
								custMessage = EcommConfiguration.getTsysCustomMsg().optJSONObject(dorterioResponseCode);
							} else {
								custMessage = EcommConfiguration.getTsysCustomMsg().optJSONObject(combination);
							}
						}
					}
				} catch (Exception e) {
					// Any exception from the configuration getters or lookups is logged here, so
					// the rest of the transaction response is still built. custMessage is cleared
					// and then receives the default below.
					LOG.error(logKey + " :: Exception @ reading Custom messages object from file " + e.getMessage());
					custMessage = null;
				}
			}
			// optJSONObject returns null both for a missing key and for a value that is not a JSON
			// object. Every unmatched lookup therefore ends here and gets a new JSONObject built
			// from DEFAULT_JSON_OBJ on each call.
			if (custMessage == null) {
				custMessage = new JSONObject(EnterpriseConstants.DEFAULT_JSON_OBJ);
			}
			// Version "1.41" emits three tags keyed by the raw field numbers 12.107, 17.7 and
			// 17.8, and leaves the custom message out. Other versions emit four named tags, the
			// first of which holds custMessage.
			if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.41")) {
				JSONObject tagobject1 = new JSONObject();
				tagobject1.put("Key", "12.107");
				tagobject1.put("Value", Utils.getString(payloadData, "12.107"));
				tagArray.put(tagobject1);
				JSONObject tagobject2 = new JSONObject();
				tagobject2.put("Key", "17.7");
				tagobject2.put("Value", Utils.getString(payloadData, "17.7"));
				tagArray.put(tagobject2);
				JSONObject tagobject3 = new JSONObject();
				tagobject3.put("Key", "17.8");
				tagobject3.put("Value", Utils.getString(payloadData, "17.8"));
				tagArray.put(tagobject3);
			} else {
				JSONObject tagobject1 = new JSONObject();
				tagobject1.put("Key", "CustomMsgCodes");
				tagobject1.put("Value", custMessage);
				tagArray.put(tagobject1);
				JSONObject tagobject2 = new JSONObject();
				tagobject2.put("Key", "InvoiceNumber");
				tagobject2.put("Value", Utils.getString(payloadData, "72.84"));
				tagArray.put(tagobject2);
				JSONObject tagobject3 = new JSONObject();
				tagobject3.put("Key", "ProcessorTransactionID");
				tagobject3.put("Value", Utils.getString(payloadData, "72.85"));
				tagArray.put(tagobject3);
				JSONObject tagobject4 = new JSONObject();
				tagobject4.put("Key", "ProcessorPayerId");
				tagobject4.put("Value", Utils.getString(payloadData, "72.86"));
				tagArray.put(tagobject4);
			}
			// A non-blank code from Utils.getResponseCode is written as it is. When that code is
			// blank, a non-blank field 17.7 makes ResponseCode "000"; otherwise the blank value is
			// kept. Because put replaces an existing key, this result overrides the ResponseCode
			// written earlier.
			if (StringUtils.isNotBlank(Utils.getResponseCode(Utils.getString(payloadData, "72.2")))) {
				transDetailData.put("ResponseCode", Utils.getResponseCode(Utils.getString(payloadData, "72.2")));
			} else {
				if (StringUtils.isBlank(Utils.getString(payloadData, "17.7"))) {
					transDetailData.put("ResponseCode", Utils.getResponseCode(Utils.getString(payloadData, "72.2")));
				} else {
					transDetailData.put("ResponseCode", "000");
				}
			}
			// The tags end up wrapped as AdditionalTags > Tags > Tag, where Tag is the array of
			// Key/Value objects built above.
			tagsJObj.put("Tag", tagArray);
			additionalTagsJObj.put("Tags", tagsJObj);
			transDetailData.put("AdditionalTags", additionalTagsJObj);
			// BillingAddressLine3, BillingProvince and BillingOtherNumber are always empty
			// strings. The zip code has dashes and spaces removed, so "12345-6789" becomes
			// "123456789".
			JSONObject billingAddressData = new JSONObject();
			billingAddressData.put("BillingFirstName", Utils.getString(payloadData, "6.1"));
			billingAddressData.put("BillingMiddleName", Utils.getString(payloadData, "6.2"));
			billingAddressData.put("BillingLastName", Utils.getString(payloadData, "6.3"));
			billingAddressData.put("BillingAddressLine1", Utils.getString(payloadData, "6.4"));
			billingAddressData.put("BillingAddressLine2", Utils.getString(payloadData, "6.5"));
			billingAddressData.put("BillingAddressLine3", "");
			billingAddressData.put("BillingCity", Utils.getString(payloadData, "6.6"));
			billingAddressData.put("BillingState", Utils.getString(payloadData, "6.7"));
			billingAddressData.put("BillingCountry", Utils.getString(payloadData, "6.8"));
			billingAddressData.put("BillingProvince", "");
			billingAddressData.put("BillingZip", Utils.getString(payloadData, "6.9").replace("-", "").replace(" ", ""));
			billingAddressData.put("BillingMobileNumber", Utils.getString(payloadData, "6.10"));
			billingAddressData.put("BillingOtherNumber", "");
			billingAddressData.put("BillingEmailId", Utils.getString(payloadData, "6.11"));
			transDetailData.put("BillingAddress", billingAddressData);
			JSONObject additionalReceiptInfoLine = new JSONObject();
			// Field 8.1 only decides whether the receipt block is built. The receipt line itself
			// draws on card type, card number, amount, approval code and response text.
			String lableWithData = Utils.getString(payloadData, "8.1");
			// The receipt line is only built when EMV data is present
			if (!lableWithData.isEmpty()) {
				String cardType = Utils.getString(payloadData, "72.1");
				String cardNumber = Utils.getString(payloadData, "72.18");
				if (!cardNumber.isEmpty()) {
					// This masking runs whatever masking format is configured, and the result is
					// then cut after its fifth character. For example, "4111111111111111" becomes
					// "XXXXXX1111111111" and then "X1111111111".
					cardNumber = StringUtils.replace(cardNumber, StringUtils.left(cardNumber, 6), "XXXXXX").substring(5);
				}
				String cardVal = "";
				String cardName = "";
				if (!cardType.isEmpty()) {
					// The last character of the card type picks "CREDIT " for 'C' and "DEBIT " for
					// anything else. The first character picks the brand label, and an unlisted
					// first character leaves the label empty. For example, "MCC" gives the 'M'
					// brand label followed by "CREDIT ".
					if (cardType.charAt(cardType.length() - 1) == 'C') {
						cardVal = "CREDIT ";
					} else {
						cardVal = "DEBIT ";
					}
					switch (cardType.charAt(0)) {
						case 'M':
							cardName = "MASTERCARD ";
							break;
						case 'N':
							cardName = "DISCOVER ";
							break;
						case 'V':
							// For card types starting with 'V', a "G" anywhere in the code selects
							// the first label instead of the second.
							cardName = cardType.contains("G") ? "VOYAGER " : "VISA ";
							break;
						case 'A':
							cardName = "AMEX ";
							break;
						case 'F':
							cardName = "FLEETONE ";
							break;
						case 'D':
							cardName = "DINNER ";
							break;
						case 'J':
							cardName = "JCB ";
							break;
						case 'W':
							cardName = "WEX ";
							break;
						default:
					}
				}
				additionalReceiptInfoLine.put("AMOUNT:", Utils.getString(payloadData, "72.4"));
				// Every label ends with a space, so CARD reads as brand, credit or debit, the cut
				// number and " EMV". With an empty card type and number, CARD is just " EMV".
				additionalReceiptInfoLine.put("CARD:", cardName + cardVal + cardNumber + " EMV");
				additionalReceiptInfoLine.put("ApprovalCode", Utils.getString(payloadData, "72.3"));
				// The response text is stored with a leading colon, for example ":APPROVAL".
				additionalReceiptInfoLine.put("RESPONSE TEXT", ":" + Utils.getString(payloadData, "72.6"));
				// The single line object sits in an array under "Line", giving
				// AdditionalReceiptInfo > Line > [ {...} ].
				JSONArray lineJso = new JSONArray();
				lineJso.put(additionalReceiptInfoLine);
				Utils.parseEmvAdditinalReciept(lableWithData);
				JSONObject additionalReceiptFinalObj = new JSONObject();
				additionalReceiptFinalObj.put("Line", lineJso);
				transDetailData.put("AdditionalReceiptInfo", additionalReceiptFinalObj);
			}

			// The DCC, fleet and check groups are attached on every path that reaches this point,
			// whatever the response code or ticket number.
			JSONObject dccinfo = new JSONObject();
			dccinfo.put("DCCCurrencyCode", Utils.getString(payloadData, "72.74"));
			dccinfo.put("DCCAlphaCurrencyCode", Utils.getString(payloadData, "72.82"));
			dccinfo.put("DCCCurrencyName", Utils.getString(payloadData, "301.28"));
			dccinfo.put("DCCExchangeRate", Utils.getString(payloadData, "72.56"));
			dccinfo.put("DCCFgnAmount", Utils.getString(payloadData, "72.57"));
			dccinfo.put("DCCOffered", Utils.getString(payloadData, "72.58"));
			dccinfo.put("DCCValidHours", Utils.getString(payloadData, "72.59"));
			dccinfo.put("DCCMarginRatePercent", Utils.getString(payloadData, "72.60"));
			dccinfo.put("DCCCommissionPercent", Utils.getString(payloadData, "72.62"));
			dccinfo.put("DCCExchRateSrcName", Utils.getString(payloadData, "72.61"));
			dccinfo.put("DCCExchRateSrcTime", Utils.getString(payloadData, "72.63"));
			dccinfo.put("DCCMinorUnits", Utils.getString(payloadData, "75.39"));
			dccinfo.put("DCCResponseCode", Utils.getString(payloadData, "72.65"));
			transDetailData.put("DCCDetails", dccinfo);

			JSONObject fleetDataInfo = new JSONObject();
			fleetDataInfo.put("Odometer", Utils.getString(payloadData, "14.1"));
			fleetDataInfo.put("VehicleNumber", Utils.getString(payloadData, "14.2"));
			fleetDataInfo.put("JobNumber", Utils.getString(payloadData, "14.3"));
			fleetDataInfo.put("DriverIDNumber", Utils.getString(payloadData, "14.4"));
			fleetDataInfo.put("EmployeeIDNumber", Utils.getString(payloadData, "14.5"));
			fleetDataInfo.put("JobID", Utils.getString(payloadData, "14.7"));
			fleetDataInfo.put("LicenseNumber", Utils.getString(payloadData, "14.6"));
			fleetDataInfo.put("DeptNumber", Utils.getString(payloadData, "14.8"));
			fleetDataInfo.put("CustomerData", Utils.getString(payloadData, "14.9"));
			fleetDataInfo.put("UserID", Utils.getString(payloadData, "14.10"));
			fleetDataInfo.put("VehicleIDNumber", Utils.getString(payloadData, "14.11"));
			fleetDataInfo.put("PurchaseRestrictionsCode", Utils.getString(payloadData, "14.12"));
			transDetailData.put("FleetPromptsData", fleetDataInfo);

			JSONObject checkInfo = new JSONObject();
			checkInfo.put("CheckTraceId", Utils.getString(payloadData, "72.47"));
			checkInfo.put("CheckNumber", Utils.getString(payloadData, "72.48"));
			checkInfo.put("BillingControlNumber", Utils.getString(payloadData, "72.46"));
			checkInfo.put("ReturnCheckFee", Utils.getString(payloadData, "72.44"));

			transDetailData.put("CheckInfo", checkInfo);

			transDetailData.put("CashbackAmount", Utils.getString(payloadData, "4.9"));
			transDetailData.put("ReceiptToken", Utils.getString(payloadData, "71.4"));
			transDetailData.put("EBTType", Utils.getString(payloadData, "4.13"));
			transDetailData.put("BatchNumber", Utils.getString(payloadData, "4.13"));
			transDetailData.put("ClerkID", Utils.getString(payloadData, "5.4"));
			transDetailData.put("SessionId", Utils.getString(payloadData, "71.11"));
			transDetailData.put("TransactionToken", Utils.getString(payloadData, "71.5"));
			transDetailData.put("ReceiptToken", Utils.getString(payloadData, "71.4"));
			transDetailData.put("PartialApprovedFlag", Utils.getString(payloadData, "72.10"));
			transDetailData.put("LanguageIndicator", Utils.getString(payloadData, "300.60"));
			transDetailData.put("EBTCashBalance", Utils.getString(payloadData, "72.40"));
			transDetailData.put("EBTFoodAvailableBalance", Utils.getString(payloadData, "72.100.2"));
			transDetailData.put("EBTCashAvailableBalance", Utils.getString(payloadData, "72.100.5"));
			transDetailData.put("FallbackIndicator", Utils.getString(payloadData, "350.2"));
			transDetailData.put("StateIdentifier", Utils.getString(payloadData, "350.3.1"));
			transDetailData.put("BenefitBeginningDate", Utils.getString(payloadData, "350.3.2"));
			transDetailData.put("BenefitExpiryDate", Utils.getString(payloadData, "350.3.3"));
			transDetailData.put("IssuerNumber", Utils.getString(payloadData, "350.3.4"));
			transDetailData.put("PINBlock", Utils.getString(payloadData, "350.3.6"));
			transDetailData.put("KSNBlock", Utils.getString(payloadData, "350.3.7"));
			transDetailData.put("CheckClearingStatus", Utils.getString(payloadData, "72.45"));
			// The raw 8.2 text is kept here on every path, while the parsed EMVDetailsData is
			// added only inside the response-code/ticket block.
			transDetailData.put("EMVDataInTLVFormat", Utils.getString(payloadData, "8.2"));
			transDetailData.put("Level3Capable", Utils.getString(payloadData, "301.17"));
			// The tree is assembled only after all detail fields are in place.
			transDetailsData.put("TransDetailData", transDetailData);
			transResponse.put("TransDetailsData", transDetailsData);
			topLevelJson.put("TransResponse", transResponse);

			// The XML decision is made once, on the finished tree.
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
				this.setResponse(Utils.json2Xml(topLevelJson));
			} else {
				this.setResponse(topLevelJson);
			}
		} catch (Exception e) {
			// Any exception above, including a number-format error from the response code or a
			// failure inside a Utils call, discards the partial tree and stores null.
			LOG.error(logKey + "Error while parsing Transaction Response: " + e.getMessage());
			this.setResponse(null);
		}
	}

	/**
	 * This method handles response build of TransactionStatus Function.
	 *
	 * @param payloadData the payload data
	 */
	@Override
	public void transactionStatusResponseBuilder(final JSONObject payloadData) {
		try {
			// The result is one flat object under "TransactionStatusResponse", with no nested
			// ECOMMInfo. A null payload stores null.
			if (payloadData != null) {
				JSONObject topLevelJson = new JSONObject();
				JSONObject transactionStatusResponse = new JSONObject();
				transactionStatusResponse.put("MerchantIdentifier", Utils.getString(payloadData, "1.1"));
				transactionStatusResponse.put("StoreId", Utils.getString(payloadData, "1.2"));
				transactionStatusResponse.put("TerminalId", Utils.getString(payloadData, "1.3"));
				transactionStatusResponse.put("DeviceId", Utils.getString(payloadData, "3.3"));
				transactionStatusResponse.put("ResponseCode", Utils.getResponseCode(Utils.getString(payloadData, "72.2")));
				transactionStatusResponse.put("ResponseText", Utils.getString(payloadData, "72.6"));
				transactionStatusResponse.put("TransactionDate", Utils.getString(payloadData, "4.18"));
				transactionStatusResponse.put("TransactionTime", Utils.getString(payloadData, "4.19"));
				transactionStatusResponse.put("SourceTransactionId", Utils.getString(payloadData, "12.1"));
				transactionStatusResponse.put("ApprovalCode", Utils.getString(payloadData, "72.3"));
				transactionStatusResponse.put("DorterioPayTicketNum", Utils.getString(payloadData, "4.29"));
				transactionStatusResponse.put("AuruspayTransactionId", Utils.getString(payloadData, "72.9"));
				transactionStatusResponse.put("OrderId", Utils.getString(payloadData, "5.1"));
				transactionStatusResponse.put("OneOrderToken", Utils.getString(payloadData, "71.5"));
				transactionStatusResponse.put("ProcessorResponseCode", Utils.getString(payloadData, "72.21"));
				transactionStatusResponse.put("ProcessorResponseText", Utils.getString(payloadData, "72.26"));
				transactionStatusResponse.put("TotalApprovedAmount", Utils.getString(payloadData, "72.4"));
				transactionStatusResponse.put("CardHolderName", Utils.getString(payloadData, "4.4.4"));
				// Here CardNumber is copied without the masking step that the auth and
				// card-details builders apply.
				transactionStatusResponse.put("CardNumber", Utils.getString(payloadData, "72.18"));
				String cvvInfo = Utils.getString(payloadData, "72.55");
				// An empty CVV code becomes "0". Any other code is looked up in CVV_RESULT exactly
				// as received, without the upper-casing used for CVV_RESULT1 in the auth builder,
				// and the value is written as text.
				transactionStatusResponse.put("CVVResult", cvvInfo.isEmpty() ? "0" : (EnterpriseConstants.CVV_RESULT.get(cvvInfo)).toString());
				// AuthAVSResult is "0" when field 72.7 is absent or empty. This block reads the
				// payload directly with has and getString rather than through Utils.getString.
				if (payloadData.has("72.7") && !payloadData.getString("72.7").isEmpty()) {
					String avsInfo = (payloadData.getString("72.7"));
					// Card types "AXC" and "AXD" use the AVS_RESULT table. "MCC" and "MCD" use
					// AVS_RESULT2, except that an "X" result maps straight to "1". Every other
					// type, and a missing type, uses AVS_RESULT2.
					if (payloadData.has("72.1") && !payloadData.getString("72.1").isEmpty() && (payloadData.getString("72.1").equalsIgnoreCase("AXC") || payloadData.getString("72.1").equalsIgnoreCase("AXD"))) {
						// Table values 0 to 3 are written as their own text, and any other value
						// collapses to "4". For example, a table value of 7 is reported as "4".
						switch (EnterpriseConstants.AVS_RESULT.get(avsInfo)) {
							case 0:
							case 1:
							case 2:
							case 3:
								transactionStatusResponse.put("AuthAVSResult", EnterpriseConstants.AVS_RESULT.get(avsInfo).toString());
								break;
							default:
								transactionStatusResponse.put("AuthAVSResult", "4");
						}
					} else if (payloadData.has("72.1") && !payloadData.getString("72.1").isEmpty() && (payloadData.getString("72.1").equalsIgnoreCase("MCC") || payloadData.getString("72.1").equalsIgnoreCase("MCD"))) {
						// The "X" test comes before the table lookup, so for these card types any
						// "X" entry in AVS_RESULT2 is never consulted.
						if (avsInfo.equalsIgnoreCase("X")) {
							transactionStatusResponse.put("AuthAVSResult", "1");
						} else {
							switch (EnterpriseConstants.AVS_RESULT2.get(avsInfo)) {
								case 0:
								case 1:
								case 2:
								case 3:
									transactionStatusResponse.put("AuthAVSResult", EnterpriseConstants.AVS_RESULT2.get(avsInfo).toString());
									break;
								default:
									transactionStatusResponse.put("AuthAVSResult", "4");
							}
						}
					} else {
						switch (EnterpriseConstants.AVS_RESULT2.get(avsInfo)) {
							case 0:
							case 1:
							case 2:
							case 3:
								transactionStatusResponse.put("AuthAVSResult", EnterpriseConstants.AVS_RESULT2.get(avsInfo).toString());
								break;
							default:
								transactionStatusResponse.put("AuthAVSResult", "4");
						}
					}

				} else {
					transactionStatusResponse.put("AuthAVSResult", "0");
				}
				transactionStatusResponse.put("CardType", Utils.getString(payloadData, "72.1"));
				transactionStatusResponse.put("CardExpiryDate", Utils.getString(payloadData, "75.13"));
				// Same store-card rule as the auth builder: 72.16 with a fallback to 71.9, plus
				// KI, and only when the flag is "1".
				if (EcommConfiguration.getStoreCardFlag().equalsIgnoreCase("1")) {
					if (Utils.getString(payloadData, "72.16").isEmpty()) {
						transactionStatusResponse.put("CardIdentifier", Utils.getString(payloadData, "71.9"));
					} else {
						transactionStatusResponse.put("CardIdentifier", Utils.getString(payloadData, "72.16"));
					}
					transactionStatusResponse.put("KI", Utils.getString(payloadData, "71.9"));
				}
				transactionStatusResponse.put("EMVData", Utils.getString(payloadData, "8.1"));
				transactionStatusResponse.put("SignatureReceiptFlag", Utils.getString(payloadData, "75.28"));
				String emvTLvDataFiedl = Utils.getString(payloadData, "8.2");
				Object emvDetailsObject = Utils.parseEmvAdditinalReciept(emvTLvDataFiedl);
				transactionStatusResponse.put("EMVDetailsData", emvDetailsObject == null ? "" : emvDetailsObject);
				// "80" still forces "F", but any other value copies field 4.3 as raw text, without
				// the Utils.getcardEntryMode conversion the auth builder applies.
				if (!emvTLvDataFiedl.isEmpty() && emvTLvDataFiedl.equalsIgnoreCase("80")) {
					transactionStatusResponse.put("CardEntryMode", "F");
				} else {
					transactionStatusResponse.put("CardEntryMode", Utils.getString(payloadData, "4.3"));
				}
				topLevelJson.put("TransactionStatusResponse", transactionStatusResponse);

				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					this.setResponse(Utils.json2Xml(topLevelJson));
				} else {
					this.setResponse(topLevelJson);
				}
			} else {
				this.setResponse(null);
			}
		} catch (Exception e) {
			LOG.error(logKey + "Error while parsing Transaction Status Response: " + e.getMessage());
			this.setResponse(null);
		}
	}

	/**
	 * This method handles response build of GetSessionId Function.
	 *
	 * @param payloadData the payload data
	 */
	@Override
	public void getSessionIdResponseBuilder(final JSONObject payloadData) {
		try {
			if (payloadData != null) {
				JSONObject topLevelJson = new JSONObject();
				JSONObject sessionResponse = new JSONObject();
				JSONObject alternatePaymentUrls = new JSONObject();
				sessionResponse.put("MerchantIdentifier", Utils.getString(payloadData, "1.1"));
				sessionResponse.put("StoreId", Utils.getString(payloadData, "1.2"));
				sessionResponse.put("TerminalId", Utils.getString(payloadData, "1.3"));
				sessionResponse.put("SessionId", Utils.getString(payloadData, "71.11"));
				sessionResponse.put("SessionValidity", Utils.getString(payloadData, "71.12"));
				// ResponseCode is added only when field 72.2 is non-empty. Unlike the other
				// builders, the key can be absent from this response.
				if (!Utils.getString(payloadData, "72.2").isEmpty()) {
					sessionResponse.put("ResponseCode", Utils.getResponseCode(Utils.getString(payloadData, "72.2")));
				}
				sessionResponse.put("ResponseText", Utils.getString(payloadData, "72.6"));
				String urlString = null;
				// A URL is released only when the host code is exactly "000", the response text is
				// "APPROVAL" in any case, and 71.13 is non-empty. Otherwise the selected URL key
				// receives an empty string.
				if (Utils.getString(payloadData, "72.2").equalsIgnoreCase("000") && Utils.getString(payloadData, "72.6").equalsIgnoreCase("APPROVAL") && !Utils.getString(payloadData, "71.13").isEmpty()) {
					urlString = Utils.getString(payloadData, "71.13");
				}
				// Field 12.71 picks the key: "1" gives IFrameUrl, "2" gives JsUrl, "3" gives
				// PaypageUrl, and "4" gives AlternatePaymentUrls holding a one-element URL array.
				// Any other value adds no URL key at all. For example, "4" on an approved response
				// yields AlternatePaymentUrls {"URL":[<field 71.13>]}.
				if (Utils.getString(payloadData, "12.71").equalsIgnoreCase("1")) {
					sessionResponse.put("IFrameUrl", (urlString == null) ? "" : urlString);
				} else if (Utils.getString(payloadData, "12.71").equalsIgnoreCase("2")) {
					sessionResponse.put("JsUrl", (urlString == null) ? "" : urlString);
				} else if (Utils.getString(payloadData, "12.71").equalsIgnoreCase("3")) {
					sessionResponse.put("PaypageUrl", (urlString == null) ? "" : urlString);
				} else if (Utils.getString(payloadData, "12.71").equalsIgnoreCase("4")) {
					alternatePaymentUrls.put("URL", new JSONArray().put((urlString == null) ? "" : urlString));
					sessionResponse.put("AlternatePaymentUrls", alternatePaymentUrls);
				}
				sessionResponse.put("RequestId", Utils.getString(payloadData, "11.1"));
				topLevelJson.put("SessionResponse", sessionResponse);

				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					this.setResponse(Utils.json2Xml(topLevelJson));
				} else {
					this.setResponse(topLevelJson);
				}
			} else {
				this.setResponse(null);
			}
		} catch (Exception e) {
			LOG.error(logKey + "Error while parsing Session Id Response: " + e.getMessage());
			this.setResponse(null);
		}
	}

	/**
	 * This method handles response build of BinLookup Function.
	 *
	 * @param payloadData the payload data
	 */
	@Override
	public void binLookupResponseBuilder(final JSONObject payloadData) {
		try {
			if (payloadData != null) {
				JSONObject topLevelJson = new JSONObject();
				JSONObject getCardBINResponse = new JSONObject();
				JSONObject ecommInfo = new JSONObject();
				ecommInfo.put("MerchantIdentifier", Utils.getString(payloadData, "1.1"));
				ecommInfo.put("StoreId", Utils.getString(payloadData, "1.2"));
				ecommInfo.put("TerminalId", Utils.getString(payloadData, "1.3"));
				// ResponseCode and ResponseText sit on GetCardBINResponse, while the identifiers
				// and the token go into ECOMMInfo.
				getCardBINResponse.put("ResponseCode", Utils.getResponseCode(Utils.getString(payloadData, "72.2")));
				getCardBINResponse.put("ResponseText", Utils.getString(payloadData, "72.6"));
				String oneTimeTokenField44 = Utils.getString(payloadData, "4.44");
				// OneTimeToken prefers field 4.44 and falls back to 71.5 when 4.44 is empty.
				if (!oneTimeTokenField44.isEmpty() && oneTimeTokenField44 != null) {
					ecommInfo.put("OneTimeToken", Utils.getString(payloadData, "4.44"));
				} else {
					ecommInfo.put("OneTimeToken", Utils.getString(payloadData, "71.5"));
				}
				getCardBINResponse.put("ECOMMInfo", ecommInfo);
				// The card number is copied without the masking step used elsewhere in this class.
				getCardBINResponse.put("CardNumber", Utils.getString(payloadData, "72.18"));
				getCardBINResponse.put("CardType", Utils.getString(payloadData, "72.1"));
				getCardBINResponse.put("RequestId", Utils.getString(payloadData, "11.1"));
				topLevelJson.put("GetCardBINResponse", getCardBINResponse);

				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					this.setResponse(Utils.json2Xml(topLevelJson));
				} else {
					this.setResponse(topLevelJson);
				}
			} else {
				this.setResponse(null);
			}
		} catch (Exception e) {
			LOG.error(logKey + "Error while parsing Bin Lookup Response: " + e.getMessage());
			this.setResponse(null);
		}
	}

	/**
	 * This method handles response build of UpdateInvoiceNumber Function.
	 *
	 * @param payloadData the payload data
	 */
	@Override
	public void updateInvoiceNumberResponseBuilder(final JSONObject payloadData) {
		try {
			// The result is stored under "CloseTransactionResponse", with the merchant, store and
			// terminal identifiers grouped in ECOMMInfo.
			if (payloadData != null) {
				JSONObject topLevelJson = new JSONObject();
				JSONObject closeTransactionResponse = new JSONObject();
				JSONObject ecommInfo = new JSONObject();
				ecommInfo.put("MerchantIdentifier", Utils.getString(payloadData, "1.1"));
				ecommInfo.put("StoreId", Utils.getString(payloadData, "1.2"));
				ecommInfo.put("TerminalId", Utils.getString(payloadData, "1.3"));
				closeTransactionResponse.put("ECOMMInfo", ecommInfo);
				closeTransactionResponse.put("DorterioPayTicketNum", Utils.getString(payloadData, "4.29"));
				closeTransactionResponse.put("TransactionIdentifier", Utils.getString(payloadData, "72.9"));
				closeTransactionResponse.put("ResponseCode", Utils.getResponseCode(Utils.getString(payloadData, "72.2")));
				closeTransactionResponse.put("ResponseText", Utils.getString(payloadData, "72.6"));
				topLevelJson.put("CloseTransactionResponse", closeTransactionResponse);

				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					this.setResponse(Utils.json2Xml(topLevelJson));
				} else {
					this.setResponse(topLevelJson);
				}
			} else {
				this.setResponse(null);
			}
		} catch (Exception e) {
			LOG.error(logKey + "Error while parsing Update Invoice Numbers Response: " + e.getMessage());
			this.setResponse(null);
		}
	}

	/**
	 * This method handles response build of GetToken Function.
	 *
	 * @param payloadData the payload data
	 */
	@Override
	public void getTokenResponseBuilder(final JSONObject payloadData) {
		try {
			if (payloadData != null) {
				JSONObject topLevelJson = new JSONObject();
				JSONObject getTokenResponse = new JSONObject();
				getTokenResponse.put("MerchantIdentifier", Utils.getString(payloadData, "1.1"));
				getTokenResponse.put("StoreId", Utils.getString(payloadData, "1.2"));
				getTokenResponse.put("TerminalId", Utils.getString(payloadData, "1.3"));
				// Same token preference as the BIN lookup, 4.44 before 71.5. Here the identifiers
				// stay flat on GetTokenResponse instead of going into ECOMMInfo.
				String oneTimeTokenField44 = Utils.getString(payloadData, "4.44");
				if (!oneTimeTokenField44.isEmpty() && oneTimeTokenField44 != null) {
					getTokenResponse.put("OneTimeToken", Utils.getString(payloadData, "4.44"));
				} else {
					getTokenResponse.put("OneTimeToken", Utils.getString(payloadData, "71.5"));
				}
				getTokenResponse.put("RequestId", Utils.getString(payloadData, "11.1"));
				getTokenResponse.put("ResponseCode", Utils.getResponseCode(Utils.getString(payloadData, "72.2")));
				getTokenResponse.put("ResponseText", Utils.getString(payloadData, "72.6"));
				topLevelJson.put("GetTokenResponse", getTokenResponse);

				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					this.setResponse(Utils.json2Xml(topLevelJson));
				} else {
					this.setResponse(topLevelJson);
				}
			} else {
				this.setResponse(null);
			}
		} catch (Exception e) {
			LOG.error(logKey + "Error while parsing Get Token Response: " + e.getMessage());
			this.setResponse(null);
		}
	}

	/**
	 * This method handles response build of UpdateCard Function.
	 *
	 * @param payloadData the payload data
	 */
	@Override
	public void updateCardResponseBuilder(JSONObject payloadData) {
		try {
			if (payloadData != null) {
				JSONObject topLevelJson = new JSONObject();
				JSONObject updateCardResponse = new JSONObject();
				updateCardResponse.put("MerchantIdentifier", Utils.getString(payloadData, "1.1"));
				updateCardResponse.put("StoreId", Utils.getString(payloadData, "1.2"));
				updateCardResponse.put("TerminalId", Utils.getString(payloadData, "1.3"));
				updateCardResponse.put("ResponseCode", Utils.getResponseCode(Utils.getString(payloadData, "72.2")));
				updateCardResponse.put("ResponseText", Utils.getString(payloadData, "72.6"));
				// CardLastFour is taken from field 72.14. No full card number appears in this
				// response.
				updateCardResponse.put("CardLastFour", Utils.getString(payloadData, "72.14"));
				updateCardResponse.put("AuruspayTransactionId", Utils.getString(payloadData, "72.9"));
				topLevelJson.put("UpdateCardResponse", updateCardResponse);

				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					this.setResponse(Utils.json2Xml(topLevelJson));
				} else {
					this.setResponse(topLevelJson);
				}
			} else {
				this.setResponse(null);
			}
		} catch (Exception e) {
			LOG.error(logKey + "Error while parsing Update Card Response: " + e.getMessage());
			this.setResponse(null);
		}
	}

	/**
	 * This method handles response build of Register Function.
	 *
	 * @param payloadData the payload data
	 */
	@Override
	public void registerAESDKResponseBuilder(JSONObject payloadData) {
		try {
			if (payloadData != null) {
				JSONObject topLevelJson = new JSONObject();
				JSONObject aesdkRegistrationResponse = new JSONObject();
				// CorpID comes from configuration, not from the host payload.
				aesdkRegistrationResponse.put("CorpID", EcommConfiguration.getCorporateId());
				// ResponseCode is the raw 72.2 value, not passed through Utils.getResponseCode as
				// in most builders.
				aesdkRegistrationResponse.put("ResponseCode", Utils.getString(payloadData, "72.2"));
				aesdkRegistrationResponse.put("ResponseText", Utils.getString(payloadData, "72.6"));
				aesdkRegistrationResponse.put("MerchantIdentifier", Utils.getString(payloadData, "1.1"));
				aesdkRegistrationResponse.put("StoreId", Utils.getString(payloadData, "1.2"));
				aesdkRegistrationResponse.put("TerminalId", Utils.getString(payloadData, "1.3"));
				topLevelJson.put("AESDKRegistrationResponse", aesdkRegistrationResponse);

				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					this.setResponse(Utils.json2Xml(topLevelJson));
				} else {
					this.setResponse(topLevelJson);
				}
			} else {
				this.setResponse(null);
			}
		} catch (Exception e) {
			LOG.error(logKey + "Error while parsing RegisterAESDK Response: " + e.getMessage());
			this.setResponse(null);
		}

	}

	/**
	 * This method handles response build of Get Card Details Function.
	 *
	 * @param payloadData the payload data
	 */
	@Override
	public void getCIValidationResponseBuilder(final JSONObject payloadData) {
		try {
			if (payloadData != null) {
				JSONObject topLevelJson = new JSONObject();
				JSONObject crdResponse = new JSONObject();
				JSONObject ecommInfo = new JSONObject();
				ecommInfo.put("MerchantIdentifier", Utils.getString(payloadData, "1.1"));
				ecommInfo.put("StoreId", Utils.getString(payloadData, "1.2"));
				ecommInfo.put("TerminalId", Utils.getString(payloadData, "1.3"));
				crdResponse.put("ResponseCode", Utils.getResponseCode(Utils.getString(payloadData, "72.2")));
				crdResponse.put("ResponseText", Utils.getString(payloadData, "72.6"));
				String cardNumber = Utils.getString(payloadData, "72.18");
				// Same masking rule as the auth builder: only when a format other than "default"
				// is configured, and the first six characters become "XXXXXX".
				if (StringUtils.isNotBlank(EcommConfiguration.getMaskCardFormate()) && !EcommConfiguration.getMaskCardFormate().equalsIgnoreCase("default")) {
					cardNumber = StringUtils.replace(cardNumber, StringUtils.left(cardNumber, 6), "XXXXXX");
				}
				crdResponse.put("CardNumber", cardNumber);
				crdResponse.put("CardType", Utils.getString(payloadData, "72.1"));
				crdResponse.put("CardExpiryDate", Utils.getString(payloadData, "75.13"));
				crdResponse.put("SubCardType", Utils.getString(payloadData, "72.87"));
				crdResponse.put("ECOMMInfo", ecommInfo);
				topLevelJson.put("CIValidationResponse", crdResponse);

				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					this.setResponse(Utils.json2Xml(topLevelJson));
				} else {
					this.setResponse(topLevelJson);
				}
			} else {
				this.setResponse(null);
			}
		} catch (Exception e) {
			LOG.error(logKey + "Error while parsing get card details Response: " + e.getMessage());
			this.setResponse(null);
		}
	}

	/**
	 * This method builds response for Refresh Custom Message Function.
	 *
	 * @param myObj the my obj
	 * @return the jSON object
	 */
	@Override
	public JSONObject refreshCustomMsgResponse(JSONObject myObj) {
		// The returned object depends only on whether myObj is null; its contents are never read.
		// Nothing is passed to setResponse, so getResponse is left as it was.
		JSONObject responseObj = new JSONObject();
		try {
			if (myObj != null) {
				responseObj.put("RefreshCustomMessage", "RefreshCustomMessage");
				responseObj.put("ResponseText", "SUCCESS");
			} else {
				LOG.error(logKey + "Unable to parse Refresh Custom Message Response");
				responseObj.put("RefreshCustomMessage", "RefreshCustomMessage");
				responseObj.put("ResponseText", "INVALID REQUEST FORMAT");
			}
		} catch (Exception e) {
			LOG.error(logKey + "Error while parsing refreshCustomMsgResponse Response: " + e.getMessage());
		}

		return responseObj;

	}

	/**
	 * This method handles response build of getTokenInfo Function.
	 *
	 * @param payloadData the payload data
	 */
	@Override
	public void getTokenInfoResponseBuilder(JSONObject payloadData) {
		try {
			if (payloadData != null) {
				JSONObject topLevelJson = new JSONObject();
				JSONObject getSessionTokenResponse = new JSONObject();
				JSONObject ecommInfo = new JSONObject();
				ecommInfo.put("MerchantIdentifier", Utils.getString(payloadData, "1.1"));
				ecommInfo.put("StoreId", Utils.getString(payloadData, "1.2"));
				ecommInfo.put("TerminalId", Utils.getString(payloadData, "1.3"));
				getSessionTokenResponse.put("ResponseCode", Utils.getResponseCode(Utils.getString(payloadData, "72.2")));
				getSessionTokenResponse.put("ResponseText", Utils.getString(payloadData, "72.6"));
				// Token preference is the reverse of the BIN lookup and GetToken builders: field
				// 71.5 first, then 4.44 when 71.5 is empty.
				String oneTimeTokenField44 = Utils.getString(payloadData, "71.5");
				if (!oneTimeTokenField44.isEmpty() && oneTimeTokenField44 != null) {
					ecommInfo.put("OneTimeToken", Utils.getString(payloadData, "71.5"));
				} else {
					ecommInfo.put("OneTimeToken", Utils.getString(payloadData, "4.44"));
				}
				getSessionTokenResponse.put("ECOMMInfo", ecommInfo);
				// CardToken comes from 71.7, while ProcessorToken further down comes from 4.93.
				getSessionTokenResponse.put("CardToken", Utils.getString(payloadData, "71.7"));
				String cardNumber = Utils.getString(payloadData, "72.18");
				// Same conditional masking as the auth and card-details builders.
				if (StringUtils.isNotBlank(EcommConfiguration.getMaskCardFormate()) && !EcommConfiguration.getMaskCardFormate().equalsIgnoreCase("default")) {
					cardNumber = StringUtils.replace(cardNumber, StringUtils.left(cardNumber, 6), "XXXXXX");
				}
				getSessionTokenResponse.put("CardNumber", cardNumber);
				getSessionTokenResponse.put("CardExpiryDate", Utils.getString(payloadData, "75.13"));
				getSessionTokenResponse.put("CardType", Utils.getString(payloadData, "72.1"));
				// This billing object has no Line3, Province or OtherNumber keys, unlike the one
				// in the auth builder. The zip code is normalized the same way.
				JSONObject billingAddressData = new JSONObject();
				billingAddressData.put("BillingFirstName", Utils.getString(payloadData, "6.1"));
				billingAddressData.put("BillingMiddleName", Utils.getString(payloadData, "6.2"));
				billingAddressData.put("BillingLastName", Utils.getString(payloadData, "6.3"));
				billingAddressData.put("BillingAddressLine1", Utils.getString(payloadData, "6.4"));
				billingAddressData.put("BillingAddressLine2", Utils.getString(payloadData, "6.5"));
				billingAddressData.put("BillingCity", Utils.getString(payloadData, "6.6"));
				billingAddressData.put("BillingState", Utils.getString(payloadData, "6.7"));
				billingAddressData.put("BillingCountry", Utils.getString(payloadData, "6.8"));
				billingAddressData.put("BillingZip", Utils.getString(payloadData, "6.9").replace("-", "").replace(" ", ""));
				billingAddressData.put("BillingMobileNumber", Utils.getString(payloadData, "6.10"));
				billingAddressData.put("BillingEmailId", Utils.getString(payloadData, "6.11"));
				getSessionTokenResponse.put("BillingAddress", billingAddressData);
				// Shipping fields come from 6.17 to 6.27, and the shipping zip code has dashes and
				// spaces removed like the billing zip code.
				JSONObject shippingAddressData = new JSONObject();
				shippingAddressData.put("ShippingFirstName", Utils.getString(payloadData, "6.17"));
				shippingAddressData.put("ShippingMiddleName", Utils.getString(payloadData, "6.18"));
				shippingAddressData.put("ShippingLastName", Utils.getString(payloadData, "6.19"));
				shippingAddressData.put("ShippingAddressLine1", Utils.getString(payloadData, "6.20"));
				shippingAddressData.put("ShippingAddressLine2", Utils.getString(payloadData, "6.21"));
				shippingAddressData.put("ShippingCity", Utils.getString(payloadData, "6.22"));
				shippingAddressData.put("ShippingState", Utils.getString(payloadData, "6.23"));
				shippingAddressData.put("ShippingCountry", Utils.getString(payloadData, "6.24"));
				shippingAddressData.put("ShippingZip", Utils.getString(payloadData, "6.25").replace("-", "").replace(" ", ""));
				shippingAddressData.put("ShippingMobileNumber", Utils.getString(payloadData, "6.26"));
				shippingAddressData.put("ShippingEmailId", Utils.getString(payloadData, "6.27"));
				getSessionTokenResponse.put("ShippingAddress", shippingAddressData);
				getSessionTokenResponse.put("WalletIdentifier", Utils.getString(payloadData, "12.89"));
				getSessionTokenResponse.put("CartId", Utils.getString(payloadData, "12.96"));
				getSessionTokenResponse.put("ProfileId", Utils.getString(payloadData, "12.97"));
				getSessionTokenResponse.put("MerchantSessionId", Utils.getString(payloadData, "12.98"));
				getSessionTokenResponse.put("ProcessorPayerId", Utils.getString(payloadData, "72.86"));
				getSessionTokenResponse.put("ProcessorToken", Utils.getString(payloadData, "4.93"));
				getSessionTokenResponse.put("RequestId", Utils.getString(payloadData, "11.1"));
				getSessionTokenResponse.put("Pay_Wallet", Utils.getString(payloadData, "12.95"));
				topLevelJson.put("GetSessionTokenResponse", getSessionTokenResponse);

				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					this.setResponse(Utils.json2Xml(topLevelJson));
				} else {
					this.setResponse(topLevelJson);
				}
			} else {
				this.setResponse(null);
			}
		} catch (Exception e) {
			LOG.error(logKey + "Error while parsing getTokenInfo Response: " + e.getMessage());
			this.setResponse(null);
		}
	}

	/**
	 * This method handles response build of getBillerToken Function.
	 *
	 * @param payloadData the payload data
	 */
	@Override
	public void getBillerTokenResponseBuilder(final JSONObject payloadData) {
		try {
			if (payloadData != null) {
				JSONObject topLevelJson = new JSONObject();
				JSONObject getBillerTokenResponse = new JSONObject();
				JSONObject ecommInfo = new JSONObject();
				ecommInfo.put("MerchantIdentifier", Utils.getString(payloadData, "1.1"));
				ecommInfo.put("StoreId", Utils.getString(payloadData, "1.2"));
				ecommInfo.put("TerminalId", Utils.getString(payloadData, "1.3"));
				getBillerTokenResponse.put("ECOMMInfo", ecommInfo);
				getBillerTokenResponse.put("RequestId", Utils.getString(payloadData, "11.1"));
				getBillerTokenResponse.put("ResponseCode", Utils.getResponseCode(Utils.getString(payloadData, "72.2")));
				getBillerTokenResponse.put("ResponseText", Utils.getString(payloadData, "72.6"));
				getBillerTokenResponse.put("WalletIdentifier", Utils.getString(payloadData, "12.89"));
				// Field 12.95 holds hex text. Utils.hex2byte turns it into bytes, the String
				// constructor decodes them with the platform default charset, and the result is
				// parsed as a JSON object. Text that does not parse as JSON throws, and the outer
				// catch then stores null for the whole response.
				String walletObject = Utils.getString(payloadData, "12.95");
				JSONObject walletObjectData = null;
				if (!walletObject.isEmpty()) {
					String walletObjectDataString = new String(Utils.hex2byte(walletObject));
					walletObjectData = new JSONObject(walletObjectDataString);
				}
				// An empty 12.95 gives an empty WalletObject, so the key is always present in a
				// completed response.
				if (walletObjectData != null) {
					getBillerTokenResponse.put("WalletObject", walletObjectData);
				} else {
					getBillerTokenResponse.put("WalletObject", new JSONObject());
				}
				topLevelJson.put("GetBillerTokenResponse", getBillerTokenResponse);

				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					this.setResponse(Utils.json2Xml(topLevelJson));
				} else {
					this.setResponse(topLevelJson);
				}
			} else {
				this.setResponse(null);
			}
		} catch (Exception e) {
			LOG.error(logKey + "Error While Parsing Get BillerToken Response: " + e.getMessage());
			this.setResponse(null);
		}

	}

	/**
	 * This method handles response build of Order Function.
	 *
	 * @param payloadData the payload data
	 */
	@Override
	public void orderResponseBuilder(final JSONObject payloadData) {
		JSONObject responseObj = new JSONObject();
		try {
			// The result is one flat object under "OrderResponse". StatusCode comes from field
			// 12.108 and InvoiceNumber from 72.84.
			if (payloadData != null) {
				responseObj.put("MerchantIdentifier", Utils.getString(payloadData, "1.1"));
				responseObj.put("StoreId", Utils.getString(payloadData, "1.2"));
				responseObj.put("TerminalId", Utils.getString(payloadData, "1.3"));
				responseObj.put("TransactionDate", Utils.getString(payloadData, "4.18"));
				responseObj.put("TransactionTime", Utils.getString(payloadData, "4.19"));
				responseObj.put("SessionID", Utils.getString(payloadData, "71.11"));
				responseObj.put("InvoiceNumber", Utils.getString(payloadData, "72.84"));
				responseObj.put("ResponseCode", Utils.getResponseCode(Utils.getString(payloadData, "72.2")));
				responseObj.put("ResponseText", Utils.getString(payloadData, "72.6"));
				responseObj.put("StatusCode", Utils.getString(payloadData, "12.108"));
				JSONObject topLevelJson = new JSONObject();
				topLevelJson.put("OrderResponse", responseObj);

				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					this.setResponse(Utils.json2Xml(topLevelJson));
				} else {
					this.setResponse(topLevelJson);
				}
			} else {
				this.setResponse(null);
			}
		} catch (Exception e) {
			// The message appends both the exception text and the exception's own string form.
			LOG.error(logKey + "Error While Parsing Order Response: " + e.getMessage() + e);
			this.setResponse(null);
		}
	}

	@Override
	public void uploadSDKLogsResponseBuilder(JSONObject payloadData) {
		JSONObject responseObj = new JSONObject();
		try {
			// The result is one flat object under "UploadSDKLogsResponse", carrying POSID, APPID,
			// the session and the response code and text.
			if (payloadData != null) {
				responseObj.put("POSID", Utils.getString(payloadData, "5.13"));
				responseObj.put("APPID", Utils.getString(payloadData, "5.14"));
				responseObj.put("SessionID", Utils.getString(payloadData, "71.11"));
				responseObj.put("ResponseCode", Utils.getResponseCode(Utils.getString(payloadData, "72.2")));
				responseObj.put("ResponseText", Utils.getString(payloadData, "72.6"));
				JSONObject topLevelJson = new JSONObject();
				topLevelJson.put("UploadSDKLogsResponse", responseObj);

				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					this.setResponse(Utils.json2Xml(topLevelJson));
				} else {
					this.setResponse(topLevelJson);
				}
			} else {
				this.setResponse(null);
			}

		} catch (Exception e) {
			LOG.error(logKey + "Error While Parsing Order Response: " + e.getMessage() + e);
			this.setResponse(null);
		}
	}

	@Override
	public void autoInstallationDetailsResponseBuilder() {
	}

	@Override
	public void confirmUpgradeEventStatusRequestBuilder() {
	}

	@Override
	public void generateCardTokenResponseBuilder(JSONObject payloadData) {
	}

	@Override
	public void liveTempletParameterRequestBuilder() {
	}

	@Override
	public void merchantValidationResponseBuilder(JSONObject payloadData) {
	}

	@Override
	public void registerFormFactorHandlerResponseBuilder(JSONObject payloadData) {
	}

}
