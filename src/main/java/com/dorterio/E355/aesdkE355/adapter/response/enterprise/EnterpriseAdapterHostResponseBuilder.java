/*
 * Turns a host reply, a JSONObject keyed by dotted field ids such as "72.2", into the nested JSON
 * or XML response the SDK hands back for authorization, signature, registration, key exchange and
 * log-upload flows. Each builder reads fields through Utils.getString, assembles fresh
 * JSONObjects, and stores one result through the inherited setResponse, which the caller then
 * reads through getResponse. Beyond the input object, values also come from the static
 * EcommConfiguration (API version, registration request, mask format, custom-message tables) and
 * from the shared TransactionDetails instance. Most builders catch any exception, log it with the
 * instance's log key, and store null instead of a partial result.
 */
package com.dorterio.E355.aesdkE355.adapter.response.enterprise;

import com.dorterio.E355.aesdkE355.adapter.bo.ResponseBO;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostResponse;
import com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every builder overwrites the single response held by ResponseBO, so getResponse only shows the
 * result of the most recent builder call on this instance.
 */
public class EnterpriseAdapterHostResponseBuilder extends ResponseBO implements IntrHostResponse {

  private static final Logger LOG = LogManager.getLogger(EnterpriseAdapterHostResponseBuilder.class.getSimpleName());
  /**
   * Prepended to each log line this builder writes, mostly with no separator, so messages from one
   * flow can be told apart.
   */
  private final String logKey;

  public EnterpriseAdapterHostResponseBuilder(final String logKey) {
    this.logKey = logKey;
  }

  @Override
  public Object getResponse() {
    // Returns whatever the last builder stored, which is null after a null input or a caught
    // failure.
    return super.getResponse();
  }

  @Override
  public void initAESDKResponseBuilder(final JSONObject objInitEntity) {
    // The host object becomes the response unchanged, with no field mapping.
    setResponse(objInitEntity);
  }

  @Override
  public void authTransactionResponseBuilder(JSONObject objInitEntity) {
    try {
      // A null host reply gives a null response rather than an exception.
      if (null != objInitEntity) {
        JSONObject obj = new JSONObject();
        JSONObject objTransResponse = new JSONObject();
        JSONObject objTransDetailsData = new JSONObject();
        JSONObject objtransDetail = new JSONObject();
        JSONObject objAdditionalTags = new JSONObject();
        JSONObject objTags = new JSONObject();
        JSONArray objArray = new JSONArray();
        JSONObject objRespCustMsg;
        JSONObject objECOMMInfo = new JSONObject();

        // ECOMMInfo starts with only these three ids; OneOrderToken and CVVResult are added later,
        // and only inside the detail block.
        objECOMMInfo.put("MerchantIdentifier", Utils.getString(objInitEntity, "1.1"));
        objECOMMInfo.put("StoreId", Utils.getString(objInitEntity, "1.2"));
        objECOMMInfo.put("TerminalId", Utils.getString(objInitEntity, "1.3"));

        // POSID, CCTID and APPID come from the configured registration request, not from the host
        // reply.
        JSONObject objregRequest = EcommConfiguration.getRegRequest();
        objTransResponse.put("POSID", Utils.getString(objregRequest, "POSID"));
        objTransResponse.put("CCTID", Utils.getString(objregRequest, "CCTID"));
        objTransResponse.put("APPID", Utils.getString(objregRequest, "APPID"));
        objTransResponse.put("BatchNumber", Utils.getString(objInitEntity, "4.13"));

        objtransDetail.put("ReferenceNumber", Utils.getString(objInitEntity, "12.1"));
        objtransDetail.put("DonationAmount", Utils.getString(objInitEntity, "4.8"));

        // Under version "1.41" the host's 3.3 value replaces the configured CCTID, because
        // JSONObject.put overwrites an existing key; other versions keep the configured CCTID and
        // send 3.3 as DeviceId.
        if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.41")) {
          objTransResponse.put("CCTID", Utils.getString(objInitEntity, "3.3"));
        } else {
          objtransDetail.put("DeviceId", Utils.getString(objInitEntity, "3.3"));
        }

        // Example: with 72.2 = "006" and 72.21 = "CALFORAUTH", the code is changed to "001" before
        // Utils.getResponseCode maps it; any other 72.21 leaves "006" as it is.
        String transResCode = Utils.getString(objInitEntity, "72.2");
        if (transResCode.equalsIgnoreCase("006")
          && Utils.getString(objInitEntity, "72.21").equalsIgnoreCase("CALFORAUTH"))
          transResCode = "001";

        objtransDetail.put("ResponseCode", Utils.getResponseCode(transResCode));
        objtransDetail.put("TransactionResponseText", Utils.getString(objInitEntity, "72.6"));
        objtransDetail.put("TransactionDate", Utils.getString(objInitEntity, "4.18"));
        objtransDetail.put("TransactionTime", Utils.getString(objInitEntity, "4.19"));
        objtransDetail.put("SourceTransactionId", Utils.getString(objInitEntity, "12.1"));

        // start : Build the TransactionTypeCode field from 4.1
        String transactionType = Utils.getString(objInitEntity, "4.1");
        System.out.println("transType " + transactionType);
        Utils.getString(objInitEntity, "4.24");
        // Each branch stores the 4.1 value unchanged: "4" gives "4", and "12" gives "12" through
        // the default.
        switch (transactionType) {
          case "3": {
            objtransDetail.put("TransactionTypeCode", "3");
            break;
          }
          case "4": {
            objtransDetail.put("TransactionTypeCode", "4");
            break;
          }
          case "5": {
            objtransDetail.put("TransactionTypeCode", "5");
            break;
          }
          default: {
            objtransDetail.put("TransactionTypeCode", transactionType);
            break;
          }
        }
        // end: Build a TransactionType

        objtransDetail.put("ProcessorToken", Utils.getString(objInitEntity, "71.7"));
        objtransDetail.put("PartialApprovedFlag", Utils.getString(objInitEntity, "72.10"));

        // The 4.29 value is used twice: as the ticket number at the top level and as one of the
        // two triggers for the detailed card and amount fields.
        String awpSrcTransId = Utils.getString(objInitEntity, "4.29");
        // This reads the raw 72.2 again, so the "006" to "001" substitution above does not affect
        // the gate below.
        String responseCode = Utils.getResponseCode(Utils.getString(objInitEntity, "72.2"));
        // The mapped code must be numeric: "000" parses to 0, while a non-numeric value throws
        // NumberFormatException, which the outer catch turns into a null response.
        int responseCodeintVal = Integer.parseInt(responseCode);

        // START: Get DCC DETAILS
        JSONObject objDCCDetails = new JSONObject();
        objDCCDetails.put("DCCCurrencyCode", Utils.getString(objInitEntity, "72.74"));
        objDCCDetails.put("DCCAlphaCurrencyCode", Utils.getString(objInitEntity, "72.82"));
        objDCCDetails.put("DCCCurrencyName", Utils.getString(objInitEntity, "301.28"));
        objDCCDetails.put("DCCExchangeRate", Utils.getString(objInitEntity, "72.56"));
        objDCCDetails.put("DCCFgnAmount", Utils.getString(objInitEntity, "72.57"));
        objDCCDetails.put("DCCOffered", Utils.getString(objInitEntity, "72.58"));
        objDCCDetails.put("DCCValidHours", Utils.getString(objInitEntity, "72.59"));
        objDCCDetails.put("DCCMarginRatePercent", Utils.getString(objInitEntity, "72.60"));
        objDCCDetails.put("DCCCommissionPercent", Utils.getString(objInitEntity, "72.62"));
        objDCCDetails.put("DCCExchRateSrcName", Utils.getString(objInitEntity, "72.61"));
        objDCCDetails.put("DCCExchRateSrcTime", Utils.getString(objInitEntity, "72.63"));
        objDCCDetails.put("DCCMinorUnits", Utils.getString(objInitEntity, "75.39"));
        objDCCDetails.put("DCCResponseCode", Utils.getString(objInitEntity, "72.65"));
        objtransDetail.put("DCCDetails", objDCCDetails);
        // END: GET DCC DETAILS

        // Start:To get the FraudScoreInfo
        JSONObject objFraudScoreData = new JSONObject();
        objFraudScoreData.put("RequestId", Utils.getString(objInitEntity, "75.30"));
        objFraudScoreData.put("Decision", Utils.getString(objInitEntity, "75.31"));
        objFraudScoreData.put("EcomToken", Utils.getString(objInitEntity, "71.10"));
        objFraudScoreData.put("Score", Utils.getString(objInitEntity, "75.32"));
        objFraudScoreData.put("ServiceIdentifier", Utils.getString(objInitEntity, "72.93.1"));
        objFraudScoreData.put("ReqTypeIndicator", Utils.getString(objInitEntity, "72.93.2"));
        objFraudScoreData.put("PostalCode", Utils.getString(objInitEntity, "72.93.3"));
        objFraudScoreData.put("StreetAddr", Utils.getString(objInitEntity, "72.93.4"));
        objFraudScoreData.put("FirstAndLastName", Utils.getString(objInitEntity, "72.93.5"));
        objFraudScoreData.put("PhoneNumber", Utils.getString(objInitEntity, "72.93.6"));
        objFraudScoreData.put("Email", Utils.getString(objInitEntity, "72.93.7"));
        objFraudScoreData.put("ProcessorDecision", Utils.getString(objInitEntity, "75.39"));
        objtransDetail.put("FraudScoreInfo", objFraudScoreData);

        // END: To get the FraudScoreInfo
        objTransResponse.put("DorterioPayTicketNum", awpSrcTransId);

        objtransDetail.put("TransactionIdentifier", Utils.getString(objInitEntity, "72.9"));

        // The detail block runs when the code is non-zero or a ticket number exists. Example: code
        // 0 with an empty 4.29 skips it, so OrderId, card, balance and entry-mode fields are left
        // out of the response.
        if (responseCodeintVal != 0 || !awpSrcTransId.isEmpty()) {
          objtransDetail.put("OrderId", Utils.getString(objInitEntity, "5.1"));
          objECOMMInfo.put("OneOrderToken", Utils.getString(objInitEntity, "71.5"));
          objtransDetail.put("ApprovalCode", Utils.getString(objInitEntity, "72.3"));
          objtransDetail.put("ProcessorResponseCode", Utils.getString(objInitEntity, "72.21"));
          objtransDetail.put("DorterioProcessorId", Utils.getString(objInitEntity, "12.64"));
          objtransDetail.put("ProcessorResponseText", Utils.getString(objInitEntity, "72.26"));
          objtransDetail.put("TotalApprovedAmount", Utils.getString(objInitEntity, "72.4"));
          objtransDetail.put("EBTCashBalance", Utils.getString(objInitEntity, "72.40"));
          objtransDetail.put("EBTCashAvailableBalance", Utils.getString(objInitEntity, "72.100.5"));
          objtransDetail.put("EBTFoodAvailableBalance", Utils.getString(objInitEntity, "72.100.2"));
          objtransDetail.put("CustomerName", Utils.getString(objInitEntity, "4.4.4"));
          String cardNumber = Utils.getString(objInitEntity, "72.18");
          // Masking runs only when a mask format is configured and is not "default". Example:
          // "4111111111111111" has left six "411111", which is replaced to give
          // "XXXXXX1111111111".
          if (StringUtils.isNotBlank(EcommConfiguration.getMaskCardFormate()) && !(EcommConfiguration.getMaskCardFormate().equalsIgnoreCase("default"))) {
            final String ccFirstSixDigits = StringUtils.left(cardNumber, 6);
            cardNumber = StringUtils.replace(cardNumber, ccFirstSixDigits, "XXXXXX");
          }
          // A blank host card number falls back to the card token held by the shared
          // TransactionDetails instance.
          if (StringUtils.isNotBlank(cardNumber)) {
            objtransDetail.put("CardNumber", cardNumber);
          } else {
            objtransDetail.put("CardNumber", TransactionDetails.getInstance().getCardToken());
          }
          objtransDetail.put("CardType", Utils.getString(objInitEntity, "72.1"));

          StringUtils.isNotBlank(Utils.getString(objInitEntity, "75.13"));
          // The expiry date falls back to TransactionDetails when 75.13 is empty.
          if (Utils.getString(objInitEntity, "75.13").isEmpty()) {
            objtransDetail.put("CardExpiryDate", TransactionDetails.getInstance().getExpiryDate());
          } else {
            objtransDetail.put("CardExpiryDate", Utils.getString(objInitEntity, "75.13"));
          }
          objtransDetail.put("TransactionSequenceNumber", Utils.getString(objInitEntity, "4.2"));
          objtransDetail.put("TransactionAmount", Utils.getString(objInitEntity, "72.4"));
          objtransDetail.put("ReceiptToken", Utils.getString(objInitEntity, "71.4"));
          objtransDetail.put("BalanceAmount", Utils.getString(objInitEntity, "72.5"));
          objtransDetail.put("RequestedTipAmount", Utils.getString(objInitEntity, "302.46"));
          objtransDetail.put("ProcessorMerchantId", Utils.getString(objInitEntity, "72.28"));
          objtransDetail.put("ProcessorTokenRespCode", Utils.getString(objInitEntity, "75.35"));
          objtransDetail.put("ProcessorTokenRespText", Utils.getString(objInitEntity, "75.36"));
          objtransDetail.put("InterOperableToken", Utils.getString(objInitEntity, "302.32"));
          objtransDetail.put("WalletIdentifier", Utils.getString(objInitEntity, "12.89"));
          objtransDetail.put("SplitType", Utils.getString(objInitEntity, "302.44"));
          objtransDetail.put("SplitPaymentNum", Utils.getString(objInitEntity, "302.45"));
          // ReferralNUM gets the local card value after any masking but without the token
          // fallback, so it stays blank where CardNumber holds the token.
          objtransDetail.put("ReferralNUM", cardNumber);
          // Utils.parseEmvData is given 8.1 when present; otherwise it gets the EMV data held by
          // TransactionDetails.
          objtransDetail.put("EMVData", Utils.parseEmvData(objInitEntity, Utils.getString(objInitEntity, "8.1").isEmpty() ? TransactionDetails.getInstance().getEmvData() : Utils.getString(objInitEntity, "8.1")));
          objtransDetail.put("SubCardType", Utils.getString(objInitEntity, "72.87"));
          objtransDetail.put("CardIdentifier", Utils.getString(objInitEntity, "72.16"));
          // CVV RESULT code
          String cvvResult = EnterpriseConstants.CVV_RESULT1.get(Utils.getString(objInitEntity, "72.55").toUpperCase());
          objECOMMInfo.put("CVVResult", StringUtils.isNotBlank(cvvResult) ? cvvResult : "");
          objtransDetail.put("SignatureReceiptFlag", TransactionDetails.getInstance().getSignatureReceiptFlag());
          // Language Indicator
          objtransDetail.put("LanguageIndicator", Utils.getString(objInitEntity, "3.4"));
          // Authorization AVS Result
          if (objInitEntity.has("72.7") && !objInitEntity.getString("72.7").isEmpty()) {
            String authAVSResult = objInitEntity.getString("72.7");
            objtransDetail.put("AuthAVSResult", authAVSResult);
          } else {
            objtransDetail.put("AuthAVSResult", "");
          }
          // Parsing EMV Details Data
          String cardEntryIndicator = Utils.getString(objInitEntity, "8.2");
          Object emvDetailsObject = Utils.parseEMVDetailsData(cardEntryIndicator);
          // When Utils.parseEMVDetailsData returns null, an empty string is stored so the key is
          // still present.
          objtransDetail.put("EMVDetailsData", emvDetailsObject == null ? "" : emvDetailsObject);
          // CardEntryMode
          if (!cardEntryIndicator.isEmpty() && cardEntryIndicator.equalsIgnoreCase("80"))
            objtransDetail.put("CardEntryMode", "F");
          else if (!Utils.getString(objInitEntity, "4.3").isEmpty()) {
            objtransDetail.put("CardEntryMode", Utils.getcardEntryMode(Utils.getString(objInitEntity, "4.3")));
          } else if (!TransactionDetails.getInstance().getCardEntryMode().isEmpty()) {
            objtransDetail.put("CardEntryMode", TransactionDetails.getInstance().getCardEntryMode());
          } else {
            objtransDetail.put("CardEntryMode", "K");
          }
        }
        // Attached after the gate, so when the detail block was skipped ECOMMInfo carries only the
        // merchant, store and terminal ids.
        objtransDetail.put("ECOMMInfo", objECOMMInfo);

        String paypageURL = Utils.getString(objInitEntity, "71.13");
        if (paypageURL.isEmpty()) {
          paypageURL = "";
        } else {
          paypageURL = Utils.getString(objInitEntity, "71.13");
        }
        objtransDetail.put("PaypageUrl", paypageURL);

        // Custom messages are looked up only under API version "1.2"; every other version goes
        // straight to the default object.
        if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.2")) {
          try {
            LOG.debug(this.logKey + "Processor Response Code #### " + Utils.getString(objInitEntity, "72.21") + " avsResult #### "
              + Utils.getString(objInitEntity, "72.7") + " cvvResult #### " + Utils.getString(objInitEntity, "72.55"));
            // Custom Messages Codes
            StringBuilder responseCodeString = new StringBuilder();
            // Two keys are built from the processor code, AVS result and CVV result. Example:
            // "05", "N" and "M" give "05-N-M" for the lookup and "05NM" for the blank check.
            responseCodeString.append(Utils.getString(objInitEntity, "72.21"))
              .append("-").append(Utils.getString(objInitEntity, "72.7"))
              .append("-").append(Utils.getString(objInitEntity, "72.55"));
            StringBuilder respCode = new StringBuilder();
            respCode.append(Utils.getString(objInitEntity, "72.21"))
              .append(Utils.getString(objInitEntity, "72.7"))
              .append(Utils.getString(objInitEntity, "72.55"));
            String statusCode = Utils.getString(objInitEntity, "72.2");
            LOG.info(this.logKey + "Combination of processorResponseCode + avsResult + cvvResult  ###### " + responseCodeString.toString());
            // The value in 72.1 selects which configured custom-message table is searched;
            // optJSONObject returns null when the key is absent.
            if (Utils.getString(objInitEntity, "72.1").equalsIgnoreCase("AXC")) {
              // For AXC, the lookup key becomes the status code only when all three parts are
              // empty and the status is "638" or "637"; otherwise the dashed combination is used.
              if (StringUtils.isBlank(respCode.toString()) && StringUtils.isNotBlank(statusCode) && (statusCode.equalsIgnoreCase("638") || statusCode.equalsIgnoreCase("637"))) {
                responseCodeString = new StringBuilder(statusCode);
              }
              objRespCustMsg = EcommConfiguration.getAmexCustomMsg().optJSONObject(responseCodeString.toString());
            } else if (Utils.getString(objInitEntity, "72.1").equalsIgnoreCase("PLC")) {
              // For PLC the key is never the dashed combination: it is the status code when that
              // is one of the four listed values, and the bare 72.21 otherwise.
              if (StringUtils.isNotBlank(statusCode) && (statusCode.equalsIgnoreCase("638") || statusCode.equalsIgnoreCase("637")
                || statusCode.equalsIgnoreCase("000") || statusCode.equalsIgnoreCase("00")))
                responseCodeString = new StringBuilder(statusCode);
              else
                responseCodeString = new StringBuilder(Utils.getString(objInitEntity, "72.21"));
              objRespCustMsg = EcommConfiguration.getPlccCustomMsg().optJSONObject(responseCodeString.toString());
            } else if (Utils.getString(objInitEntity, "72.1").equalsIgnoreCase("PPC")) {
              // PPC uses the dashed combination as it stands, with no status-code substitution.
              objRespCustMsg = EcommConfiguration.getPaypalCustomMsg().optJSONObject(responseCodeString.toString());
            } else {
              // Every other card type follows the same rule as AXC but searches the remaining
              // table.
              if (StringUtils.isBlank(respCode.toString()) && StringUtils.isNotBlank(statusCode) && (statusCode.equalsIgnoreCase("638")
                || statusCode.equalsIgnoreCase("637")))
                responseCodeString = new StringBuilder(statusCode);
              objRespCustMsg = EcommConfiguration.getTsysCustomMsg().optJSONObject(responseCodeString.toString());
            }
          } catch (Exception e) {
            // Any failure while reading the tables falls back to the default message object below,
            // so the transaction response is still built.
            objRespCustMsg = null;
            LOG.error(this.logKey + "Exception @ reading Custom messages object from file " + e.getMessage());
          }
        } else {
          objRespCustMsg = null;
        }

        if (objRespCustMsg == null) {
          // The default is parsed from EnterpriseConstants.DEFAULT_JSON_OBJ each time, so every
          // response gets its own copy to carry.
          objRespCustMsg = new JSONObject(EnterpriseConstants.DEFAULT_JSON_OBJ);
        }
        // For version 1.41 the custom messages element is left out of the additional tags node.
        if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.41")) {
          // Under "1.41" each tag's Key is the raw field id, paired with that field's value.
          JSONObject objEntry1 = new JSONObject();

          objEntry1.put("Key", "12.107");
          objEntry1.put("Value", Utils.getString(objInitEntity, "12.107"));
          objArray.put(objEntry1);

          JSONObject objEntry2 = new JSONObject();

          objEntry2.put("Key", "17.7");
          objEntry2.put("Value", Utils.getString(objInitEntity, "17.7"));
          objArray.put(objEntry2);

          JSONObject objEntry3 = new JSONObject();

          objEntry3.put("Key", "17.8");
          objEntry3.put("Value", Utils.getString(objInitEntity, "17.8"));
          objArray.put(objEntry3);
        } else {

          // Other versions send four named tags, the first carrying the custom-message object
          // chosen above.
          JSONObject objEntry = new JSONObject();

          objEntry.put("Key", "CustomMsgCodes");
          objEntry.put("Value", objRespCustMsg);
          objArray.put(objEntry);

          // Invoice Number
          JSONObject objEntry2 = new JSONObject();

          objEntry2.put("Key", "InvoiceNumber");
          objEntry2.put("Value", Utils.getString(objInitEntity, "72.84"));
          objArray.put(objEntry2);

          // Processor  Transaction ID
          JSONObject objEntry3 = new JSONObject();

          objEntry3.put("Key", "ProcessorTransactionID");
          objEntry3.put("Value", Utils.getString(objInitEntity, "72.85"));
          objArray.put(objEntry3);

          // Processor  Payer ID
          JSONObject objEntry4 = new JSONObject();

          objEntry4.put("Key", "ProcessorPayerId");
          objEntry4.put("Value", Utils.getString(objInitEntity, "72.86"));
          objArray.put(objEntry4);
        }
        // The resulting shape is AdditionalTags.Tags.Tag, which holds an array of Key/Value
        // objects.
        objTags.put("Tag", objArray);
        objAdditionalTags.put("Tags", objTags);
        objtransDetail.put("AdditionalTags", objAdditionalTags);

        // Billing Address
        JSONObject objBillingAddress = new JSONObject();
        objBillingAddress.put("BillingFirstName", Utils.getString(objInitEntity, "6.1"));
        objBillingAddress.put("BillingMiddleName", Utils.getString(objInitEntity, "6.2"));
        objBillingAddress.put("BillingLastName", Utils.getString(objInitEntity, "6.3"));
        objBillingAddress.put("BillingAddressLine1", Utils.getString(objInitEntity, "6.4"));
        objBillingAddress.put("BillingAddressLine2", Utils.getString(objInitEntity, "6.5"));
        // BillingAddressLine3, BillingProvince and BillingOtherNumber are always sent empty.
        objBillingAddress.put("BillingAddressLine3", "");
        objBillingAddress.put("BillingCity", Utils.getString(objInitEntity, "6.6"));
        objBillingAddress.put("BillingState", Utils.getString(objInitEntity, "6.7"));
        objBillingAddress.put("BillingCountry", Utils.getString(objInitEntity, "6.8"));
        objBillingAddress.put("BillingProvince", "");
        String billingZIPCode = Utils.getString(objInitEntity, "6.9");
        // Dashes and spaces are stripped, so "12345-6789" becomes "123456789" and "K1A 0B1"
        // becomes "K1A0B1".
        billingZIPCode = billingZIPCode.replace("-", "").replace(" ", "");
        objBillingAddress.put("BillingZip", billingZIPCode);

        objBillingAddress.put("BillingMobileNumber", Utils.getString(objInitEntity, "6.10"));
        objBillingAddress.put("BillingOtherNumber", "");
        objBillingAddress.put("BillingEmailId", Utils.getString(objInitEntity, "6.11"));
        objtransDetail.put("BillingAddress", objBillingAddress);

        JSONArray jArrLine = new JSONArray();
        // jArrLine is given to Utils.BuildAdditionalReceiptInfo with the host reply and
        // registration request; whatever the array holds afterwards goes out as Line.
        Utils.BuildAdditionalReceiptInfo(objInitEntity, objregRequest, jArrLine);
        JSONObject additionalReceiptFinalObj = new JSONObject();
        additionalReceiptFinalObj.put("Line", jArrLine);
        objtransDetail.put("AdditionalReceiptInfo", additionalReceiptFinalObj);

        // The final nesting is TransResponse.TransDetailsData.TransDetailData, with the top-level
        // ids beside TransDetailsData.
        objTransDetailsData.put("TransDetailData", objtransDetail);
        objTransResponse.put("TransDetailsData", objTransDetailsData);
        obj.put("TransResponse", objTransResponse);
        setResponse(obj);
      } else
        setResponse(null);
    } catch (Exception e) {
      // Any exception from any step discards the partly built objects and leaves a null response.
      LOG.error(this.logKey + "Error while parsing Transaction Response :" + e.getMessage());
      setResponse(null);
    }
  }

  @Override
  public void getTokenResponseBuilder(final JSONObject objInitEntity) {

  }

  @Override
  public JSONObject refreshCustomMsgResponse(final JSONObject objInitEntity) {
    return null;
  }

  @Override
  public void generateCardTokenResponseBuilder(final JSONObject objInitEntity) {

  }

  @Override
  public void getCIValidationResponseBuilder(final JSONObject objInitEntity) {

  }

  @Override
  public void updateInvoiceNumberResponseBuilder(final JSONObject objInitEntity) {

  }

  @Override
  public void getSessionIdResponseBuilder(final JSONObject objInitEntity) {

  }

  @Override
  public void getBillerTokenResponseBuilder(final JSONObject objInitEntity) {

  }

  @Override
  public void liveTempletParameterRequestBuilder() {

  }

  @Override
  public void confirmUpgradeEventStatusRequestBuilder() {

  }

  @Override
  public void autoInstallationDetailsResponseBuilder() {

  }

  @Override
  public void binLookupResponseBuilder(final JSONObject objInitEntity) {

  }

  @Override
  public void updateCardResponseBuilder(final JSONObject objInitEntity) {

  }

  @Override
  public void getTokenInfoResponseBuilder(final JSONObject objInitEntity) {

  }

  @Override
  public void transactionStatusResponseBuilder(final JSONObject objInitEntity) {

  }

  @Override
  public void merchantValidationResponseBuilder(final JSONObject objInitEntity) {

  }

  @Override
  public void keyExchangeResponseBuilder(final JSONObject objInitEntity) {

    // Unlike the other builders, this one sets a response even for a null input, always wrapping
    // it under KeyExchangeResponse.
    JSONObject object = new JSONObject();
    try {
      object.put("KeyExchangeResponse", objInitEntity);
    } catch (JSONException je) {
      LOG.error(this.logKey + " Exception : :" + je.getMessage());
    }
    setResponse(object);

  }

  @Override
  public void signatureResponseBuilder(final JSONObject objInitEntity) {
    try {
      if (null != objInitEntity) {
        JSONObject obj = new JSONObject();
        JSONObject objSignatureDetailData = new JSONObject();

        // The signature response reuses the host's terminal, processor, date, time and mapped
        // response code.
        objSignatureDetailData.put("TerminalId", Utils.getString(objInitEntity, "1.3"));
        objSignatureDetailData.put("ProcessorId", Utils.getString(objInitEntity, "12.64"));
        objSignatureDetailData.put("TransactionTime", Utils.getString(objInitEntity, "4.19"));
        objSignatureDetailData.put("TransactionDate", Utils.getString(objInitEntity, "4.18"));
        objSignatureDetailData.put("ResponseCode", Utils.getResponseCode(Utils.getString(objInitEntity, "72.2")));
        objSignatureDetailData.put("ResponseText", Utils.getString(objInitEntity, "72.6"));
        // SignatureType is always sent as the fixed value "01".
        objSignatureDetailData.put("SignatureType", "01");
        obj.put("SignatureResponse", objSignatureDetailData);
        setResponse(obj);
      } else
        setResponse(null);

    } catch (Exception je) {
      LOG.error(this.logKey + "Error While Parsing Get Signature Response :" + je.getMessage());
      setResponse(null);
    }
  }

  @Override
  public void rateExchangeResponseBuilder(final JSONObject objInitEntity) {
    try {
      // The rate-exchange reply is passed through unchanged, like the init response.
      setResponse(objInitEntity);
    } catch (Exception je) {
      LOG.error(this.logKey + "Error While Parsing Rate Exchange Response :" + je.getMessage());
      setResponse(null);
    }
  }

  @Override
  public void uploadSDKLogsResponseBuilder(final JSONObject objInitEntity) {
    JSONObject obj;
    JSONObject objUploadSDKLogsResponse = new JSONObject();
    try {
      if (null != objInitEntity) {
        // Field reads here go through com.dorterio.aesdk.commonutils.Utils, while the XML conversion
        // at line 509 uses this package's Utils.
        objUploadSDKLogsResponse.put("POSID", com.dorterio.aesdk.commonutils.Utils.getString(objInitEntity, "5.13"));
        objUploadSDKLogsResponse.put("APPID", com.dorterio.aesdk.commonutils.Utils.getString(objInitEntity, "5.14"));
        objUploadSDKLogsResponse.put("SessionID", com.dorterio.aesdk.commonutils.Utils.getString(objInitEntity, "71.11"));
        // The response code is mapped through getResponseCode, just as in the authorization
        // builder.
        objUploadSDKLogsResponse.put("ResponseCode", com.dorterio.aesdk.commonutils.Utils.getResponseCode(com.dorterio.aesdk.commonutils.Utils.getString(objInitEntity, "72.2")));
        objUploadSDKLogsResponse.put("ResponseText", com.dorterio.aesdk.commonutils.Utils.getString(objInitEntity, "72.6"));
        obj = new JSONObject();
        obj.put("UploadSDKLogsResponse", objUploadSDKLogsResponse);
        // The configured format decides the output: "XML" in any case stores Utils.json2Xml's
        // conversion, and any other value stores the JSONObject.
        if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
          setResponse(Utils.json2Xml(obj));
        } else {
          setResponse(obj);
        }
      } else
        setResponse(null);
    } catch (Exception je) {
      // The exception itself is appended after its message, so its type also shows in the log.
      LOG.error(this.logKey + "Error While Parsing Order Response: " + je.getMessage() + je);
      setResponse(null);
    }
  }

  @Override
  public void registerAESDKResponseBuilder(final JSONObject objInitEntity) {
    try {
      if (null != objInitEntity) {
        JSONObject obj = new JSONObject();
        JSONObject objRegistrationResponse = new JSONObject();
        // CorpID comes from configuration and not the host reply.
        objRegistrationResponse.put("CorpID", EcommConfiguration.getCorporateId());
        // Here ResponseCode is the raw 72.2 value, not mapped through Utils.getResponseCode as in
        // the transaction and signature builders.
        objRegistrationResponse.put("ResponseCode", Utils.getString(objInitEntity, "72.2"));
        objRegistrationResponse.put("ResponseText", Utils.getString(objInitEntity, "72.6"));
        objRegistrationResponse.put("MerchantIdentifier", Utils.getString(objInitEntity, "1.1"));
        objRegistrationResponse.put("StoreId", Utils.getString(objInitEntity, "1.2"));
        objRegistrationResponse.put("TerminalId", Utils.getString(objInitEntity, "1.3"));
        obj.put("AESDKRegistrationResponse", objRegistrationResponse);
        setResponse(obj);
      } else
        setResponse(null);

    } catch (Exception je) {
      LOG.error(this.logKey + "Error while parsing RegisterAESDK Response :" + je.getMessage());
      setResponse(null);
    }
  }

  @Override
  public void registerFormFactorHandlerResponseBuilder(JSONObject objInitEntity) {

  }
}
