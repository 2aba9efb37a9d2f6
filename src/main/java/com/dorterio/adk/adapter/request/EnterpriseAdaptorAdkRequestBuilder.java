/*
 * Turns POS request JSON into framed text requests for a PED, with one builder method per request
 * type; the non-empty builders store the framed string through setRequest and log it. Most
 * builders let getENCType pick one of three wire shapes. The first is the POS object wrapped under
 * its request name with a ThreadID. The second is that wrapped object Base64-encoded inside a
 * PayloadRequest envelope flagged "07". The third is an envelope whose Payload comes from
 * payloadEncrypter, flagged "02" or "05". authTransactionRequestBuilder also renames every POS
 * field to a numeric dotted key and flattens ticket and level-3 product lists into delimited
 * strings before encrypting. In encrypted envelopes one dateTime string is both sent as DateTime
 * and appended to the cipher key.
 */
package com.dorterio.adk.adapter.request;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.adk.security.builder.SecurityBuilder;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.aes.DorterioAesFactory;
import com.dorterio.aesdk.commonutils.ADKUtilities;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.HelperUtility;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.net.URLEncoder;
import java.util.Base64;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * setRequest and getRequest, which every non-empty builder calls, are not declared in this class
 * and come from a supertype. Each builder call replaces the single stored request, so a caller
 * must read the request before the next builder runs. Apart from that stored request, the class
 * holds only the log prefix.
 */
public class EnterpriseAdaptorAdkRequestBuilder extends SecurityBuilder implements IntrCCTRequest {

    /**
     * Static, so it is shared by all instances; the SDK version in the tag is read once, when the
     * class is initialised.
     */
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[DORTERIO." +
            HelperUtility.getAesdkVersion() + "]  EnterpriseAdaptorAdkRequestBuilder");
    /**
     * Prefix for the "CCT REQUEST" and "Request sent to PED" log lines; most error lines in the
     * catch blocks do not use it.
     */
    private final String logKey;

    /**
     * There is no null check: a null logKey is concatenated as the text "null" at the start of
     * every prefixed log line.
     */
    public EnterpriseAdaptorAdkRequestBuilder(final String logKey) {
        this.logKey = logKey;
    }

    /**
     * Does not call setRequest, so whatever request the previous builder call stored stays in
     * place.
     */
    @Override
    public void cardTokenRequestBuilder(JSONObject posRequest) {
        // Intentionally left blank
    }

    /**
     * Builds the transaction request in three stages. First it copies flat POS fields into
     * transRequest under numeric dotted keys. Then it adds one nested block for each optional POS
     * section that is present. Finally it wraps {TransRequest, AdditionalInfo} and encrypts it
     * through payloadEncrypter. Any exception inside the try is logged and the method still frames
     * payloadRequest. Because payloadRequest receives its keys only at the very end, a failure at
     * any earlier step stores "<<STX>>{}<<ETX>>".
     */
    @Override
    public void authTransactionRequestBuilder(JSONObject posRequest) {
        // Captured once so that the same ThreadID is written both inside the encrypted request and
        // in the outer AdditionalInfo.
        int ThreadId = AndroidUtils.getThreadId();
        JSONObject request = new JSONObject();
        JSONObject payloadRequest = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            JSONObject transRequest = new JSONObject();
            // The output keys are fixed literals that do not depend on the POS names, so changing
            // a POS name only changes which input value is read, never what the PED receives.
            transRequest.put("4.43", Utils.getString(posRequest, "KI"));
            transRequest.put("4.45", Utils.getString(posRequest, "KIType"));
            transRequest.put("3.9", Utils.getString(posRequest, "CardToken"));
            transRequest.put("71.7", Utils.getString(posRequest,
                    "ProcessorToken"));
            // CardExpiryDate is sent twice with the same value, under 75.14 and again under 4.70.
            transRequest.put("75.14", Utils.getString(posRequest,
                    "CardExpiryDate"));
            transRequest.put("4.70", Utils.getString(posRequest, "CardExpiryDate"));
            // getDefaultString puts its third argument in place of a missing POS value.
            // CustomerIdentifier, CardPresent and PurchaserPresent fall back to "Y", while
            // GiftPurchaseAuthIndicator and EcommerceIndicator fall back to "N".
            transRequest.put("6.46", Utils.getDefaultString(posRequest,
                    "CustomerIdentifier", "Y"));
            transRequest.put("4.46", Utils.getDefaultString(posRequest,
                    "CardPresent", "Y"));
            transRequest.put("4.47", Utils.getDefaultString(posRequest,
                    "PurchaserPresent", "Y"));
            transRequest.put("4.3", Utils.getString(posRequest, "EntrySource"));
            transRequest.put("4.57", Utils.getString(posRequest,
                    "KeyedEntryAVSFlag"));
            transRequest.put("4.48", Utils.getString(posRequest,
                    "KeyedEntryReasonCode"));
            transRequest.put("4.53", Utils.getDefaultString(posRequest,
                    "GiftPurchaseAuthIndicator", "N"));
            transRequest.put("300.80", Utils.getDefaultString(posRequest,
                    "EcommerceIndicator", "N"));
            transRequest.put("300.79", Utils.getString(posRequest,
                    "EnableNFCReader"));
            transRequest.put("300.58", Utils.getString(posRequest,
                    "CashBackFlag"));
            transRequest.put("300.59", Utils.getString(posRequest, "CVBFlag"));
            transRequest.put("300.61", Utils.getString(posRequest,
                    "ProcessingMode"));
            transRequest.put("300.62", Utils.getString(posRequest,
                    "ProcessCardFlag"));

            transRequest.put("72.1", Utils.getString(posRequest, "CardType"));
            transRequest.put("4.4.1", Utils.getString(posRequest, "CardNumber"));
            transRequest.put("4.1", Utils.getString(posRequest,
                    "TransactionType"));
            transRequest.put("5.1", Utils.getString(posRequest,
                    "InvoiceNumber"));
            transRequest.put("5.2", Utils.getString(posRequest,
                    "ReceiptNumber"));
            transRequest.put("5.3", Utils.getString(posRequest,
                    "ReferenceNumber"));
            transRequest.put("301.9", Utils.getString(posRequest, "PONumber"));
            transRequest.put("300.56", Utils.getString(posRequest, "PODate"));
            transRequest.put("300.84", Utils.getString(posRequest,
                    "TaxExemptFlag"));
            transRequest.put("5.6", Utils.getString(posRequest, "POSIP"));
            transRequest.put("5.5", Utils.getString(posRequest,
                    "POSClientName"));
            transRequest.put("5.7", Utils.getString(posRequest, "POSVersion"));
            transRequest.put("301.61", Utils.getString(posRequest,
                    "CustomerCode"));
            transRequest.put("6.30", Utils.getString(posRequest,
                    "CustomerFirstName"));
            transRequest.put("6.32", Utils.getString(posRequest,
                    "CustomerLastName"));
            transRequest.put("12.89", Utils.getString(posRequest,
                    "WalletIdentifier"));
            transRequest.put("302.62", Utils.getString(posRequest,
                    "AlternatePaymentData"));

            transRequest.put("301.62", Utils.getString(posRequest,
                    "DLIntellicheckFlag"));
            transRequest.put("3.4", Utils.getString(posRequest,
                    "LanguageIndicator"));
            transRequest.put("4.73", Utils.getString(posRequest, "ProgramId"));
            transRequest.put("301.63", Utils.getString(posRequest,
                    "StoreCardFlag"));
            transRequest.put("301.64", Utils.getString(posRequest,
                    "PostAuthSequenceNo"));
            transRequest.put("301.65", Utils.getString(posRequest,
                    "PostAuthCount"));
            transRequest.put("4.51", Utils.getString(posRequest, "PreSaleDate"));
            transRequest.put("300.89", Utils.getString(posRequest,
                    "PreApprovalRefNumber"));
            transRequest.put("300.90", Utils.getString(posRequest,
                    "GiftCardType"));
            transRequest.put("300.96", Utils.getString(posRequest,
                    "GiftCardTypePassCode"));
            transRequest.put("4.29", Utils.getString(posRequest,
                    "DorterioPayTicketNum"));
            transRequest.put("4.24", Utils.getString(posRequest,
                    "OrigDorterioPayTicketNum"));
            transRequest.put("4.68",
                    Utils.getString(posRequest, "OrigTransactionIdentifier"));

            transRequest.put("72.3", Utils.getString(posRequest,
                    "ApprovalCode"));
            transRequest.put("4.91", Utils.getString(posRequest,
                    "IVRAuthNumber"));
            transRequest.put("302.29", Utils.getString(posRequest, "CRMToken"));
            transRequest.put("12.227", Utils.getString(posRequest, "TokenID"));
            // The SDK version comes from AndroidUtils, not from the POS request, so the POS has no
            // way to set this key.
            transRequest.put("5.8", AndroidUtils.getADSDKVersion());
            transRequest.put("4.36", Utils.getString(posRequest,
                    "SubTransType"));
            transRequest.put("300.66", Utils.getString(posRequest, "ShowResponse"));
            transRequest.put("301.87", Utils.getString(posRequest, "ReferralNUM"));
            // EqualPayPlanNum is read here from the top-level POS object. TransAmountDetails, when
            // present, sends its own EqualPayPlanNum under 4.50 inside 302.1, so the number can
            // appear at two levels with different values.
            transRequest.put("4.50", Utils.getString(posRequest,
                    "EqualPayPlanNum"));
            transRequest.put("4.20", Utils.getString(posRequest,
                    "CurrencyCode"));
            transRequest.put("301.89", Utils.getString(posRequest,
                    "DCCCurrencyCode"));
            transRequest.put("301.90", Utils.getString(posRequest,
                    "DCCExchangeRate"));
            transRequest.put("301.91", Utils.getString(posRequest,
                    "DCCFgnAmount"));
            transRequest.put("301.25", Utils.getString(posRequest, "DCCOffered"));
            // When the POS omits the date or time, the device clock fills them. Java evaluates the
            // fallback argument before the call, so getCurrentDate and getCurrentTime run even
            // when the POS value is used.
            transRequest.put("4.18", Utils.getDefaultString(posRequest,
                    "TransactionDate",Utils.getCurrentDate()));
            transRequest.put("4.19", Utils.getDefaultString(posRequest,
                    "TransactionTime",Utils.getCurrentTime()));
            transRequest.put("92.5.1", Utils.getString(posRequest, "TipEligible"));
            transRequest.put("300.35", Utils.getString(posRequest, "AmountNoBar"));
            transRequest.put("4.13", Utils.getString(posRequest, "BatchNumber"));
            transRequest.put("300.39", Utils.getString(posRequest,
                    "AllowknukleBuster"));
            transRequest.put("301.94", Utils.getString(posRequest,
                    "TenderTypeRestrictions"));
            transRequest.put("300.36", Utils.getString(posRequest,
                    "SignatureFlag"));
            transRequest.put("300.38", Utils.getString(posRequest,
                    "IsTokenizedTransaction"));
            transRequest.put("300.91", Utils.getString(posRequest,
                    "FleetPromptCode"));

            transRequest.put("300.73", Utils.getString(posRequest,
                    "AllowZipPrompt"));
            transRequest.put("300.93", Utils.getString(posRequest,
                    "PartialAllowed"));
            transRequest.put("4.54", Utils.getString(posRequest,
                    "PLCCPaymentMethod"));
            // From here the keys are plain names rather than numeric tags. CCTID is also the value
            // getENCType uses later to choose the encryption flag, so it decides the framing of
            // this very request.
            transRequest.put("PrintOnlyMode", Utils.getString(posRequest,
                    "PrintOnlyMode"));
            transRequest.put("SettlementInfo", Utils.getString(posRequest,
                    "SettlementInfo"));
            transRequest.put("ADSDKSpecVer", Utils.getString(posRequest,
                    "ADSDKSpecVer"));
            transRequest.put("ENCCode", Utils.getString(posRequest, "ENCCode"));
            transRequest.put("POSID", Utils.getString(posRequest, "POSID"));
            transRequest.put("APPID", Utils.getString(posRequest, "APPID"));
            transRequest.put("CCTID", Utils.getString(posRequest, "CCTID"));
            transRequest.put("ClerkID", Utils.getString(posRequest, "ClerkID"));
            transRequest.put("302.65", Utils.getString(posRequest, "POSType"));
            // Each optional section below runs only when the POS value under its name is a JSON
            // object. optJSONObject returns null both for a missing key and for a non-object
            // value, so a string or an array there is skipped without any error.
            if (posRequest.optJSONObject("CardDataInfo") != null) {

                JSONObject cardDataInfoObj = posRequest.optJSONObject("CardDataInfo");

                JSONObject cardData = new JSONObject();
                cardData.put("301.47", Utils.getString(cardDataInfoObj,
                        "CardDataSource"));
                cardData.put("301.48", Utils.getString(cardDataInfoObj,
                        "EncryptionMode"));
                cardData.put("301.49", Utils.getString(cardDataInfoObj,
                        "TrackData"));
                cardData.put("8.1", Utils.getString(cardDataInfoObj,
                        "EMVDetailsData"));
                cardData.put("301.50", Utils.getString(cardDataInfoObj,
                        "CVVData"));
                cardData.put("4.16", Utils.getString(cardDataInfoObj, "PINBlock"));
                cardData.put("4.17", Utils.getString(cardDataInfoObj, "KSNBlock"));
                // Card data is grouped under 302.2 rather than mixed into the flat keys; all seven
                // fields are copied as given, with no amount formatting.
                transRequest.put("302.2", cardData);
            }
            if (posRequest.optJSONObject("TravelInfo") != null) {
                JSONObject travelInfoObj = posRequest.optJSONObject("TravelInfo");
                JSONObject travelInfo = new JSONObject();
                travelInfo.put("12.242", Utils.getString(travelInfoObj,
                        "PNRNumber"));
                // The travel block carries one field, but it is still wrapped in its own object
                // under 301.55.
                transRequest.put("301.55", travelInfo);
            }
            if (posRequest.optJSONObject("TransAmountDetails") != null) {
                JSONObject transAmountDetailsObj = posRequest.optJSONObject("TransAmountDetails");
                JSONObject transAmountDetails = new JSONObject();
                // Each amount passes the raw POS string through Utils.getFAmount, so the PED
                // receives whatever that helper produces.
                transAmountDetails.put("7.1", Utils.getFAmount(Utils.getString(transAmountDetailsObj,
                        "ServicesTotalAmount")));
                transAmountDetails.put("7.2", Utils.getFAmount(Utils.getString(transAmountDetailsObj,
                        "ProductTotalAmount")));
                transAmountDetails.put("4.7", Utils.getFAmount(Utils.getString(transAmountDetailsObj,
                        "TaxAmount")));
                transAmountDetails.put("7.3", Utils.getFAmount(Utils.getString(transAmountDetailsObj,
                        "Discount")));
                transAmountDetails.put("300.54", Utils.getFAmount(Utils.getString(transAmountDetailsObj,
                        "EBTAmount")));
                transAmountDetails.put("300.55", Utils.getFAmount(Utils.getString(transAmountDetailsObj,
                        "FSAAmount")));
                transAmountDetails.put("7.7", Utils.getFAmount(Utils.getString(transAmountDetailsObj,
                        "DutyTotalAmount")));
                transAmountDetails.put("7.6", Utils.getFAmount(Utils.getString(transAmountDetailsObj,
                        "FreightTotalAmount")));
                transAmountDetails.put("300.83", Utils.getFAmount(Utils.getString(transAmountDetailsObj,
                        "AlternateTaxAmount")));
                transAmountDetails.put("4.6", Utils.getFAmount(Utils.getString(transAmountDetailsObj,
                        "TipAmount")));
                transAmountDetails.put("4.8", Utils.getFAmount(Utils.getString(transAmountDetailsObj,
                        "DonationAmount")));
                // TransactionTotal is kept raw because it may hold a combined "total~tender" value
                // that has to be split before it is formatted.
                String TransactionTotal = Utils.getString(transAmountDetailsObj, "TransactionTotal");
                String TenderAmount = Utils.getFAmount(Utils.getString(transAmountDetailsObj, "TenderAmount"));
                // "total~tender" carries both amounts in one field
                if (TransactionTotal.contains("~")) {
                    // StringUtils.split drops empty tokens, so both halves must be non-empty.
                    // "25.00~20.00" gives the total "25.00" and the tender getFAmount("20.00"),
                    // which replaces the separate TenderAmount field. "~20.00" gives a one-element
                    // array instead: Amount[1] throws, and the outer catch leaves the frame empty.
                    final String[] Amount = StringUtils.split(TransactionTotal, "~");
                    TransactionTotal = Amount[0];
                    TenderAmount = Utils.getFAmount(Amount[1]);
                }
                // The total is formatted only now, after any split, so a combined value never
                // reaches getFAmount as a whole.
                transAmountDetails.put("4.11",
                        Utils.getFAmount(TransactionTotal));
                transAmountDetails.put("4.5", TenderAmount);
                transAmountDetails.put("4.50", Utils.getString(transAmountDetailsObj,
                        "EqualPayPlanNum"));

                transRequest.put("302.1", transAmountDetails);
            }

            // UPCItems.UPCItem may be an array or a single object. A single object is wrapped in a
            // one-element array so that one loop handles both. Every element must itself be an
            // object, because getJSONObject throws otherwise and that abandons the whole request.
            if (posRequest.optJSONObject("UPCDetails") != null ) {
                JSONObject upcDetailsObj = posRequest.optJSONObject("UPCDetails");
                // Both UPCItems and its UPCItem member must exist; if either is missing the whole
                // UPC block is skipped and UPCCount is not sent either.
                if(upcDetailsObj.has("UPCItems") && upcDetailsObj.getJSONObject("UPCItems").has("UPCItem")){
                JSONArray upcItemAry =null;
                Object jobj = upcDetailsObj.getJSONObject("UPCItems").get("UPCItem");
                // get throws on a missing key instead of returning null, and instanceof Object is
                // true for any non-null value, so one of these two branches always sets
                // upcItemAry.
                if(jobj instanceof JSONArray)
                    upcItemAry  = (JSONArray)jobj;
                else if(jobj instanceof Object){
                    upcItemAry = new JSONArray();
                    upcItemAry.put(jobj);
                }
                JSONArray upcItemAry1 = new JSONArray();
                for(int indx = 0; indx<upcItemAry.length();indx++){
                    JSONObject upcDetailsObj1 = upcItemAry.getJSONObject(indx);
                    JSONObject upcItems1 = new JSONObject();
                    upcItems1.put("4.71.2.1.1", Utils.getString(upcDetailsObj1, "UPCIndicator"));
                    upcItems1.put("4.71.2.1.2", Utils.getString(upcDetailsObj1,"UPCPLUData"));
                    upcItems1.put("4.71.2.1.3", Utils.getString(upcDetailsObj1,"UPCItemPrice"));
                    upcItems1.put("4.71.2.1.4", Utils.getString(upcDetailsObj1,"UPCQuantity"));
                    upcItems1.put("4.71.2.1.5", Utils.getString(upcDetailsObj1,"UnitOfMeasure"));
                    upcItemAry1.put(upcItems1);
                }
                JSONObject upc = new JSONObject();
                upc.put("4.71.2.1",upcItemAry1);
                JSONObject upcData1 = new JSONObject();
                upcData1.put("4.71.1",Utils.getString(upcDetailsObj,"UPCCount"));
                upcData1.put("4.71.2",upc);
                transRequest.put("301.93",upcData1);
            }}
            // Only one gift card is read. GiftCard must be an object, since getJSONObject throws
            // for an array, and that exception abandons the entire request.
            if(null != posRequest.optJSONObject("GiftCardList")) {
                if (posRequest.getJSONObject("GiftCardList").has("GiftCard")) {
                JSONObject giftCardListObj = posRequest.getJSONObject("GiftCardList").getJSONObject("GiftCard");
                JSONObject giftCardList = new JSONObject();
                giftCardList.put("4.4.1", Utils.getString(giftCardListObj, "GiftCardNumber"));
                giftCardList.put("300.71", Utils.getString(giftCardListObj, "Track2Data"));
                // Amount is the only gift card field that goes through getFAmount; track data and
                // dates are passed through as given.
                giftCardList.put("301.53", Utils.getFAmount(Utils.getString(giftCardListObj, "Amount")));
                giftCardList.put("4.74", Utils.getString(giftCardListObj, "CardActivationDate"));
                giftCardList.put("4.4.2", Utils.getString(giftCardListObj, "CardExpirationDate"));
                // The card object sits under 301.52 inside 300.27, one level deeper than the other
                // optional sections.
                JSONObject gcdata = new JSONObject();
                gcdata.put("301.52", giftCardList);
                transRequest.put("300.27", gcdata);
            }
                }

            if (posRequest.optJSONObject("ECOMMInfo") != null) {
                JSONObject ecommDetailsObj = posRequest.optJSONObject("ECOMMInfo");
                JSONObject ecommDetails = new JSONObject();

                ecommDetails.put("301.54.1", Utils.getString(ecommDetailsObj,
                        "MerchantIdentifier"));
                ecommDetails.put("1.2", Utils.getString(ecommDetailsObj,
                        "StoreId"));
                ecommDetails.put("1.3", Utils.getString(ecommDetailsObj,
                        "TerminalId"));
                ecommDetails.put("4.60", Utils.getString(ecommDetailsObj,
                        "CVV"));
                ecommDetails.put("301.54.2", Utils.getString(ecommDetailsObj,
                        "OneOrderToken"));
                // A OneTimeToken whose text is "null", in any letter case, is sent as an empty
                // string; every other value passes through unchanged.
                if (Utils.getString(ecommDetailsObj, "OneTimeToken").equalsIgnoreCase("null")) {
                    ecommDetails.put("301.54.3", "");
                } else {
                    ecommDetails.put("301.54.3", Utils.getString(ecommDetailsObj,
                            "OneTimeToken"));
                }
                ecommDetails.put("72.16", Utils.getString(ecommDetailsObj,
                        "CardIdentifier"));
                ecommDetails.put("4.4.2", Utils.getString(ecommDetailsObj,
                        "CardExpiryDate"));

                ecommDetails.put("301.54.4", Utils.getString(ecommDetailsObj,
                        "DomainId"));
                ecommDetails.put("301.54.5", Utils.getString(ecommDetailsObj,
                        "TemplateId"));
                ecommDetails.put("301.54.6", Utils.getString(ecommDetailsObj,
                        "URLType"));
                transRequest.put("301.54", ecommDetails);
            }
            // Billing fields are copied one-for-one. A POS field that is absent still produces its
            // key, holding whatever Utils.getString returns for a missing name.
            if (posRequest.optJSONObject("BillingAddress") != null) {
                JSONObject billingAddressObj = posRequest.optJSONObject("BillingAddress");
                JSONObject billingAddress = new JSONObject();
                billingAddress.put("6.1", Utils.getString(billingAddressObj,
                        "BillingFirstName"));
                billingAddress.put("6.2", Utils.getString(billingAddressObj,
                        "BillingMiddleName"));
                billingAddress.put("6.3", Utils.getString(billingAddressObj,
                        "BillingLastName"));
                billingAddress.put("6.4", Utils.getString(billingAddressObj,
                        "BillingAddressLine1"));
                billingAddress.put("6.5", Utils.getString(billingAddressObj,
                        "BillingAddressLine2"));
                billingAddress.put("300.28", Utils.getString(billingAddressObj,
                        "BillingAddressLine3"));
                billingAddress.put("6.9", Utils.getString(billingAddressObj,
                        "BillingZip"));
                billingAddress.put("6.6", Utils.getString(billingAddressObj,
                        "BillingCity"));
                billingAddress.put("6.7", Utils.getString(billingAddressObj,
                        "BillingState"));
                billingAddress.put("300.29", Utils.getString(billingAddressObj,
                        "BillingProvince"));
                billingAddress.put("6.8", Utils.getString(billingAddressObj,
                        "BillingCountry"));
                billingAddress.put("6.10", Utils.getString(billingAddressObj,
                        "BillingMobileNumber"));
                billingAddress.put("300.30", Utils.getString(billingAddressObj,
                        "BillingOtherNumber"));
                billingAddress.put("6.11", Utils.getString(billingAddressObj,
                        "BillingEmailId"));
                transRequest.put("301.66", billingAddress);
            }
            // Shipping addresses use the same single-or-array handling as UPC items. The result is
            // a bare array under 301.98 with no count beside it. Each of ShippingInfo,
            // ShippingAddresses and ShippingAddress must be present, or the block is skipped.
            if(null!=posRequest.optJSONObject("ShippingInfo")) {
            if (posRequest.getJSONObject("ShippingInfo").has("ShippingAddresses")) {
                if(posRequest.getJSONObject("ShippingInfo").getJSONObject("ShippingAddresses").has("ShippingAddress")) {
                    Object bjobj = posRequest.getJSONObject("ShippingInfo").getJSONObject("ShippingAddresses").get("ShippingAddress");
                    JSONArray shippingArray1 = null;
                    if (bjobj instanceof JSONArray)
                        shippingArray1 = (JSONArray) bjobj;
                    else if (bjobj instanceof Object) {
                        shippingArray1 = new JSONArray();
                        shippingArray1.put(bjobj);
                    }
                    JSONArray shipArray = new JSONArray();
                    for (int i = 0; i < shippingArray1.length(); i++) {
                        JSONObject shippingAddress1 = shippingArray1.getJSONObject(i);
                        JSONObject shippingData = new JSONObject();
                        shippingData.put("6.17", Utils.getString(shippingAddress1, "ShippingFirstName"));
                        shippingData.put("6.18", Utils.getString(shippingAddress1, "ShippingMiddleName"));
                        shippingData.put("6.19", Utils.getString(shippingAddress1, "ShippingLastName"));
                        shippingData.put("6.20", Utils.getString(shippingAddress1, "ShippingAddressLine1"));
                        shippingData.put("6.21", Utils.getString(shippingAddress1, "ShippingAddressLine2"));
                        shippingData.put("300.31", Utils.getString(shippingAddress1, "ShippingAddressLine3"));
                        shippingData.put("6.25", Utils.getString(shippingAddress1, "ShippingZip"));
                        shippingData.put("6.22", Utils.getString(shippingAddress1, "ShippingCity"));
                        shippingData.put("6.23", Utils.getString(shippingAddress1, "ShippingState"));
                        shippingData.put("300.32", Utils.getString(shippingAddress1, "ShippingProvince"));
                        shippingData.put("6.24", Utils.getString(shippingAddress1, "ShippingCountry"));
                        shippingData.put("6.26", Utils.getString(shippingAddress1, "ShippingMobileNumber"));
                        shippingData.put("301.5", Utils.getString(shippingAddress1, "ShippingOtherNumber"));
                        shippingData.put("6.27", Utils.getString(shippingAddress1, "ShippingEmailId"));
                        shipArray.put(shippingData);
                    }
                    transRequest.put("301.98", shipArray);
                }
            }}
            // Check and ID details are copied flat into 301.97 with no formatting, including the
            // date of birth and the MICR line.
            if (posRequest.optJSONObject("CheckInfo") != null) {
                JSONObject checkInfoOBj = posRequest.optJSONObject("CheckInfo");
                JSONObject checkInfo = new JSONObject();
                checkInfo.put("13.1", Utils.getString(checkInfoOBj,
                        "DriverLicenseEntryMode"));
                checkInfo.put("301.68", Utils.getString(checkInfoOBj,
                        "DriverLicenseData"));
                checkInfo.put("301.69", Utils.getString(checkInfoOBj,
                        "DriverLicenseState"));
                checkInfo.put("13.2", Utils.getString(checkInfoOBj,
                        "CheckEntryMode"));
                checkInfo.put("13.6", Utils.getString(checkInfoOBj,
                        "FullMICR"));
                checkInfo.put("13.3", Utils.getString(checkInfoOBj,
                        "RoutingNumber"));
                checkInfo.put("13.4", Utils.getString(checkInfoOBj,
                        "AccountNumber"));
                checkInfo.put("13.5", Utils.getString(checkInfoOBj,
                        "CheckNumber"));
                checkInfo.put("13.7", Utils.getString(checkInfoOBj,
                        "CheckType"));
                checkInfo.put("6.53", Utils.getString(checkInfoOBj,
                        "ConsumerDOB"));
                checkInfo.put("301.76", Utils.getString(checkInfoOBj,
                        "OtherIDEntryMode"));
                checkInfo.put("301.77", Utils.getString(checkInfoOBj,
                        "OtherIDType"));
                checkInfo.put("301.78", Utils.getString(checkInfoOBj,
                        "OtherIDData"));
                checkInfo.put("301.79", Utils.getString(checkInfoOBj,
                        "OtherIDState"));
                checkInfo.put("13.11", Utils.getString(checkInfoOBj,
                        "StateName"));
                transRequest.put("301.97", checkInfo);
            }
            // Five fraud-scoring fields are nested under 301.81 as 301.81.1 to 301.81.5, in this
            // fixed order of keys.
            if (posRequest.optJSONObject("FraudScoreInfo") != null) {
                JSONObject fraudScoreInfoOBj = posRequest.optJSONObject("FraudScoreInfo");
                JSONObject fraudScoreInfo = new JSONObject();
                fraudScoreInfo.put("301.81.1", Utils.getString(fraudScoreInfoOBj,
                        "ShippingMethod"));
                fraudScoreInfo.put("301.81.2", Utils.getString(fraudScoreInfoOBj,
                        "ShippingCompany"));
                fraudScoreInfo.put("301.81.3", Utils.getString(fraudScoreInfoOBj,
                        "EGCMessage"));
                fraudScoreInfo.put("301.81.4", Utils.getString(fraudScoreInfoOBj,
                        "EGCEmail"));
                fraudScoreInfo.put("301.81.5", Utils.getString(fraudScoreInfoOBj,
                        "DeviceFingerPrintId"));
                transRequest.put("301.81", fraudScoreInfo);
            }
            // Ticket products are flattened into one delimited string instead of JSON. It starts
            // with TicketCount<FS>. Each ticket then adds TicketNumber<FS>ProductCount, then <RS>
            // before each product's ~-joined fields, and <GS> at its end. The markers are the
            // literal texts "<FS>", "<RS>" and "<GS>", not control bytes.
            if(null!=posRequest.optJSONObject("TicketProductData")) {
            if (posRequest.getJSONObject("TicketProductData").has("Tickets")) {
                if(posRequest.getJSONObject("TicketProductData").getJSONObject("Tickets").has("Ticket")) {
                    // TicketProductData was already checked non-null above, so the guard on the
                    // next statement always passes and obj is always set.
                    JSONObject TicketProductData = posRequest.optJSONObject("TicketProductData");
                    Object obj = null;
                    JSONArray ticketList = null;

                    if (TicketProductData != null)
                        obj = TicketProductData.getJSONObject("Tickets").get("Ticket");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(Utils.getString(TicketProductData, "TicketCount") + "<FS>");

                    if (obj instanceof JSONArray)
                        ticketList = (JSONArray) obj;
                    else if (obj instanceof Object) {
                        ticketList = new JSONArray();
                        ticketList.put(obj);
                    }
                    if (null != ticketList) {
                        // For one ticket "T1" holding two products, the buffer reads
                        // "1<FS>T1<FS>2<RS>…<RS>…<GS>". The counts are taken from the POS as given
                        // and are not compared with the actual array lengths.
                        for (int i = 0; i < ticketList.length(); i++) {
                            JSONObject ticketObj = ticketList.getJSONObject(i);
                            stringBuffer.append(Utils.getString(ticketObj, "TicketNumber") + "<FS>");
                            stringBuffer.append(Utils.getString(ticketObj, "ProductCount"));
                            // Each ticket must contain Products.Product. getJSONObject throws when
                            // Products is missing, and that abandons the whole request, not just
                            // this ticket.
                            obj = ticketObj.getJSONObject("Products").get("Product");
                            JSONArray productList = null;
                            if (obj instanceof JSONArray)
                                productList = (JSONArray) obj;
                            else if (obj instanceof Object) {
                                productList = new JSONArray();
                                productList.put(obj);
                            }

                            for (int j = 0; j < productList.length(); j++) {
                                JSONObject productObj = productList.getJSONObject(j);
                                // The fields carry no names, only their place between tildes. The
                                // ten appends must keep this order, and a tilde inside a POS value
                                // would add an extra field. The last field has no trailing tilde;
                                // the next <RS> or <GS> closes it.
                                stringBuffer.append("<RS>" + Utils.getString(productObj, "ProductID") + "~");
                                stringBuffer.append(Utils.getString(productObj, "ProductName") + "~");
                                stringBuffer.append(Utils.getString(productObj, "ProductShortDiscription") + "~");
                                stringBuffer.append(Utils.getString(productObj, "ProductStatementDiscriptor") + "~");
                                stringBuffer.append(Utils.getString(productObj, "DepartmentID") + "~");
                                stringBuffer.append(Utils.getString(productObj, "DepartmentName") + "~");
                                stringBuffer.append(Utils.getString(productObj, "Quantity") + "~");
                                // Price and Tax are the only product fields formatted by
                                // getFAmount; the rest are copied as given.
                                stringBuffer.append(Utils.getFAmount(Utils.getString(productObj, "Price")) + "~");
                                stringBuffer.append(Utils.getFAmount(Utils.getString(productObj, "Tax")) + "~");
                                stringBuffer.append(Utils.getString(productObj, "ProductTypeFlag"));
                            }
                            stringBuffer.append("<GS>");
                        }
                    }

                    // URLEncoder turns "<FS>" into "%3CFS%3E", spaces into "+" and "~" into "%7E".
                    // The encoded string is wrapped as {"7.5.0": …} under 7.5.
                    transRequest.put("7.5", new JSONObject().put("7.5.0", URLEncoder.encode(stringBuffer.toString(), "UTF-8")));
                }
            }}
            // Fleet products use the same single-or-array handling. Each product becomes an object
            // keyed 7.9.1.1.1 to 7.9.1.1.9, and only the unit price and total amount go through
            // getFAmount.
            if(null!=posRequest.optJSONObject("FleetData")) {
            if (posRequest.getJSONObject("FleetData").has("FleetProducts")) {
                if(posRequest.getJSONObject("FleetData").getJSONObject("FleetProducts").has("FleetProduct")) {
                    Object obj = posRequest.getJSONObject("FleetData").getJSONObject("FleetProducts").get("FleetProduct");
                    JSONArray fleetList = null;
                    if (obj instanceof JSONArray)
                        fleetList = (JSONArray) obj;
                    else if (obj instanceof Object) {
                        fleetList = new JSONArray();
                        fleetList.put(obj);
                    }
                    JSONArray fleetListNew = new JSONArray();
                    for (int i = 0; i < fleetList.length(); i++) {
                        JSONObject fleetObj = fleetList.getJSONObject(i);
                        JSONObject fleetObjNew = new JSONObject();
                        fleetObjNew.put("7.9.1.1.1", Utils.getString(fleetObj, "FleetProductSeqNo"));
                        fleetObjNew.put("7.9.1.1.2", Utils.getString(fleetObj, "FleetProductDataType"));
                        fleetObjNew.put("7.9.1.1.3", Utils.getString(fleetObj, "FleetServiceLevel"));
                        fleetObjNew.put("7.9.1.1.4", Utils.getString(fleetObj, "FleetNACSCode"));
                        fleetObjNew.put("7.9.1.1.5", Utils.getString(fleetObj, "FleetProductName"));
                        fleetObjNew.put("7.9.1.1.6", Utils.getString(fleetObj, "FleetUnitOfMeasure"));
                        fleetObjNew.put("7.9.1.1.7", Utils.getString(fleetObj, "FleetProductQuantity"));
                        fleetObjNew.put("7.9.1.1.8", Utils.getFAmount(Utils.getString(fleetObj, "FleetProductUnitPrice")));
                        fleetObjNew.put("7.9.1.1.9", Utils.getFAmount(Utils.getString(fleetObj, "FleetProductTotalAmount")));
                        fleetListNew.put(fleetObjNew);
                    }
                    // The list ends up at 7.9 → 301.54 → 301.54.1, with FleetProductCount beside
                    // it under 7.8. That count is read from FleetData, one level above the
                    // products.
                    JSONObject fleetobj2 = new JSONObject().put("301.54.1", fleetListNew);
                    JSONObject fleetobj = new JSONObject().put("301.54", fleetobj2);
                    fleetobj.put("7.8", Utils.getString(posRequest.getJSONObject("FleetData"), "FleetProductCount"));
                    transRequest.put("7.9", fleetobj);
                }
            }}
            // Level-3 products also become one delimited string, but this one uses real control
            // characters. It starts with the literal "1234567", U+001F, the POS product count and
            // another U+001F. Then come 52 tilde-terminated fields per product, and a single
            // U+001D after the last one.
            if(null!=posRequest.optJSONObject("Level3ProductsData")) {
            // Only Level3Products is checked here. Unlike the other list sections, its
            // Level3Product child is read without a check, so when it is missing getJSONObject
            // throws and the request is abandoned.
            if (posRequest.getJSONObject("Level3ProductsData").has("Level3Products")) {
                JSONObject Level3ProductsData = posRequest.optJSONObject("Level3ProductsData");
                Object obj = null;
                JSONArray level3List = null;
                StringBuffer buffer = new StringBuffer();
                // The "1234567" prefix is a fixed literal written on every request; the count
                // after it comes unchecked from the POS.
                buffer.append("1234567" + "\u001f" + Utils.getString(Level3ProductsData, "Level3ProductCount") + "\u001f");

                // The input can take two shapes. One is an array whose elements each wrap their
                // product under Level3Product. The other is a single object that holds
                // Level3Product directly. This differs from the UPC and fleet sections, where the
                // array holds the products themselves.
                if (Level3ProductsData.get("Level3Products") instanceof JSONArray) {
                    level3List = Level3ProductsData.getJSONArray("Level3Products");
                    for (int i = 0; i < level3List.length(); i++) {
                        JSONObject levelObj = level3List.getJSONObject(i);
                        JSONObject levelObj2 = levelObj.getJSONObject("Level3Product");
                        // Each product writes 31 POS values and 21 single-space placeholders,
                        // every one followed by a tilde, in fixed positions, for 52 fields.
                        // Inserting or removing any append shifts every later field, so this
                        // branch and the single-object branch below must always change together.
                        buffer.append(Utils.getString(levelObj2, "L3ProductCode") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ProductName") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ProductQuantity") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ProductUnitPrice") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ProductDiscountFlag") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ProductDiscount") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3UnitOfMeasure") + "~");
                        // Placeholders are a single space, not empty text, so after encoding each
                        // one reads "+%7E".
                        buffer.append(" " + "~");
                        buffer.append(" " + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ProductTax") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ProductCommodityCode") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3DepartmentID") + "~");
                        buffer.append(" " + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ProductDescription") + "~");
                        buffer.append(" " + "~");
                        buffer.append(" " + "~");
                        buffer.append(" " + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ProductSeqNo") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ProductTotalAmount") + "~");
                        buffer.append(" " + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ProductTaxRate") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3OrderRefNumber") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3FreightAmount") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3MonogramAmount") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3TarriffAmount") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3OtherAmount") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3GiftWrapAmount") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ClassID") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ProductUPC") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ProductSKU") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3PromoCode") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ShippingComment") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ProductCategory") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3Note") + "~");
                        buffer.append(" " + "~");
                        buffer.append(" " + "~");
                        buffer.append(" " + "~");
                        buffer.append(" " + "~");
                        buffer.append(" " + "~");
                        buffer.append(" " + "~");
                        buffer.append(" " + "~");
                        buffer.append(" " + "~");
                        buffer.append(" " + "~");
                        buffer.append(" " + "~");
                        buffer.append(" " + "~");
                        buffer.append(" " + "~");
                        buffer.append(" " + "~");
                        buffer.append(" " + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ProductTaxFlag") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ProductWeightedFlag") + "~");
                        buffer.append(Utils.getString(levelObj2, "L3ProductSNAPFlag") + "~");
                        // Every field, the last one included, ends with a tilde, and nothing
                        // separates one product from the next. The next product's code follows the
                        // previous product's final tilde directly.
                        buffer.append(Utils.getString(levelObj2, "L3ProductBottleDepositAmount") + "~");
                    }
                } else {
                    // Single-product case: obj is reused as the product object and cast at each
                    // append. The 52 appends below mirror the array branch one for one.
                    obj = Level3ProductsData.getJSONObject("Level3Products").getJSONObject("Level3Product");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductCode") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductName") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductQuantity") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductUnitPrice") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductDiscountFlag") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductDiscount") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3UnitOfMeasure") + "~");
                    buffer.append(" " + "~");
                    buffer.append(" " + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductTax") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductCommodityCode") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3DepartmentID") + "~");
                    buffer.append(" " + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductDescription") + "~");
                    buffer.append(" " + "~");
                    buffer.append(" " + "~");
                    buffer.append(" " + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductSeqNo") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductTotalAmount") + "~");
                    buffer.append(" " + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductTaxRate") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3OrderRefNumber") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3FreightAmount") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3MonogramAmount") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3TarriffAmount") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3OtherAmount") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3GiftWrapAmount") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ClassID") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductUPC") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductSKU") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3PromoCode") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ShippingComment") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductCategory") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3Note") + "~");
                    buffer.append(" " + "~");
                    buffer.append(" " + "~");
                    buffer.append(" " + "~");
                    buffer.append(" " + "~");
                    buffer.append(" " + "~");
                    buffer.append(" " + "~");
                    buffer.append(" " + "~");
                    buffer.append(" " + "~");
                    buffer.append(" " + "~");
                    buffer.append(" " + "~");
                    buffer.append(" " + "~");
                    buffer.append(" " + "~");
                    buffer.append(" " + "~");
                    buffer.append(" " + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductTaxFlag") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductWeightedFlag") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductSNAPFlag") + "~");
                    buffer.append(Utils.getString((JSONObject) obj, "L3ProductBottleDepositAmount") + "~");
                }
                // A single U+001D closes the whole level-3 block; it is not written after each
                // product.
                buffer.append("\u001D");
                // URLEncoder leaves '.', '_', '*' and '-' unencoded, so these replaces
                // percent-encode them too, and then the whole string is upper-cased. For example
                // "Qty 1.5_x" becomes "Qty+1.5_x", then "Qty+1%2E5%5Fx", then "QTY+1%2E5%5FX". The
                // replaces cannot hit each other's output, because "%2E", "%5F", "%2A" and "%2D"
                // contain none of the four characters.
                String data = URLEncoder.encode(buffer.toString(), "UTF-8").replace(".", "%2E").replace("_", "%5F").replace("*", "%2A").replace("-", "%2D");
                // This uses the same 7.5 key as the ticket block, and JSONObject.put replaces it.
                // When both sections are present, only the level-3 string is sent, because this
                // block runs later.
                transRequest.put("7.5", new JSONObject().put("7.5.0", data.toUpperCase()));
            }}
            // TransRequest is attached only after every section has run, so a failure in any
            // section leaves it out and the frame stays "{}".
            request.put("TransRequest", transRequest);
            JSONObject additionalInfo = new JSONObject();
            additionalInfo.put("ThreadID", ThreadId);
            request.put("AdditionalInfo", additionalInfo);
            // Date and time are joined with no separator. This one string is both sent as DateTime
            // and appended to the cipher key, so it must not be recomputed between the two uses.
            String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
            // CCTID is read from the POS request, not from transRequest; both hold the same value,
            // copied earlier.
            int enctype = getENCType(posRequest);
            // The plaintext is {TransRequest, AdditionalInfo}. payloadEncrypter Base64-encodes it
            // first only when enctype is 1, and it encrypts in both cases.
            payload.put("Payload", payloadEncrypter(request.toString(), dateTime, enctype));
            payload.put("DateTime", dateTime);
            // FormFactorID is empty here. Among the builders, only statusRequestBuilder can fill
            // it with a value.
            payload.put("FormFactorID", "");
            // The flag shows which payloadEncrypter path ran: "02" for enctype 0, where the JSON
            // text itself is encrypted, and "05" for enctype 1, where its Base64 form is
            // encrypted.
            payload.put("EncFlag", enctype == 0 ? "02" : "05");
            payload.put("ApiName", "TransRequest");
            JSONObject addInfo = new JSONObject();
            addInfo.put("ThreadID", ThreadId);
            payloadRequest.put("PayloadRequest", payload);
            payloadRequest.put("AdditionalInfo", addInfo);
            // Most builders log JSONObject.length(), which is the key count; this one logs the
            // full serialized envelope instead.
            LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest);
        } catch (Exception e) {
            LOG.error("Exception @ authTransactionRequestBuilder " + e);
            e.printStackTrace();
        }
        // This runs after the catch as well, so a framed request is stored even when building
        // failed. The markers are the literal texts "<<STX>>" and "<<ETX>>".
        setRequest("<<STX>>" + payloadRequest + "<<ETX>>");
        LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
    }

    /**
     * The first of the pass-through builders. For enctype 0 it sends the POS object untouched
     * under its request name. For enctype 1 it Base64-encodes {"RestartCCTRequest": posRequest}
     * into a PayloadRequest envelope flagged "07", with no key involved. In neither case are the
     * POS fields renamed or validated.
     */
    @Override
    public void restartCCTRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            int enctype = getENCType(posRequest);
            // getENCType only returns 0 or 1, so this branch handles enctype 0.
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("RestartCCTRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                setRequest("<<STX>>"+ payloadRequest +"<<ETX>>");
                // JSONObject.length() counts keys, so this logs 2 rather than the size of the
                // request.
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
                // The early return skips the trailing "Request sent to PED" log. The other
                // pass-through builders reach that log from both branches.
                return;
            }
            // The inner catch covers only the building of the envelope. setRequest still runs
            // after it, so a failure part-way stores whatever keys request had gained by then,
            // possibly "{}".
            try {
                JSONObject json = new JSONObject();
                json.put("RestartCCTRequest", posRequest);
                String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                JSONObject payload = new JSONObject();
                // This is Base64 only, without adkKey or dateTime, but DateTime is still sent in
                // the envelope.
                payload.put("Payload", payloadBase64(json.toString()));
                payload.put("DateTime", dateTime);
                payload.put("FormFactorID", "");
                payload.put("EncFlag", "07");
                payload.put("ApiName", "RestartCCTRequest");
                JSONObject additionalInfo2 = new JSONObject();
                additionalInfo2.put("ThreadID", ThreadId);
                request.put("PayloadRequest", payload);
                request.put("AdditionalInfo", additionalInfo2);
                LOG.info(this.logKey + "CCT REQUEST : " +request.length());
            } catch (Exception e) {
                LOG.error("Exception @ restartCCTRequestBuilder " + e);
            }
            setRequest("<<STX>>"+ request +"<<ETX>>");
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ restartCCTRequestBuilder " + e);
        }
    }

    @Override
    public void pedDiagnosticRequestBuilder(final JSONObject posRequest) {
        // Intentionally left blank
    }

    /**
     * This builder always goes through payloadEncrypter, so both enctypes are encrypted. The
     * plaintext is {"GetCardBINRequest": posRequest} with no AdditionalInfo inside, unlike
     * getUserInputRequestBuilder. getENCType runs before the try, so an exception from it reaches
     * the caller instead of being logged.
     */
    @Override
    public void getCardBINRequestBuilder(JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        JSONObject request = new JSONObject();
        // Despite its name, this object is the inner envelope holding Payload and ApiName; request
        // is the outer wrapper.
        JSONObject payloadRequest = new JSONObject();
        final int enctype = getENCType(posRequest);
        try {
            JSONObject inner = new JSONObject();
            inner.put("GetCardBINRequest", posRequest);
            String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
            payloadRequest.put("Payload", payloadEncrypter(inner.toString(), dateTime, enctype));
            payloadRequest.put("DateTime", dateTime);
            payloadRequest.put("FormFactorID", "");
            payloadRequest.put("EncFlag", enctype == 0 ? "02" : "05");
            payloadRequest.put("ApiName", "GetCardBINRequest");
            JSONObject addInfo = new JSONObject();
            addInfo.put("ThreadID", ThreadId);
            request.put("PayloadRequest", payloadRequest);
            request.put("AdditionalInfo", addInfo);
            LOG.info(this.logKey + "CCT REQUEST : " + request.length());
        } catch (Exception e) {
            LOG.error("Exception @ getcardBinRequestBuilder " + e);
        }
        setRequest("<<STX>>"+ request +"<<ETX>>");
        LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
    }

    @Override
    public void updateScreenRequestBuilder(final JSONObject request) {
        // Intentionally left blank
    }

    /**
     * Rebuilds the ticket display request field by field and maps tickets and products into nested
     * JSON, not into a delimited string. It adds button and header texts only when they are
     * present. It sends the result plain for enctype 0 and Base64-wrapped for enctype 1.
     * TicketProductData.Tickets.Ticket is required: if any level is missing, getJSONObject throws,
     * the outer catch logs it, and setRequest is never called.
     */
    @Override
    public void cctTicketDisplayRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        try {
            JSONObject transRequest = new JSONObject();
            transRequest.put("POSID", Utils.getString(posRequest, "POSID"));
            transRequest.put("APPID", Utils.getString(posRequest, "APPID"));
            transRequest.put("CCTID", Utils.getString(posRequest, "CCTID"));
            transRequest.put("ClerkID", Utils.getString(posRequest, "ClerkID"));
            transRequest.put("ADSDKSpecVer", Utils.getString(posRequest,
                    "ADSDKSpecVer"));
            transRequest.put("12.63", Utils.getString(posRequest, "SessionId"));
            transRequest.put("300.10", Utils.getString(posRequest, "DisplayFlag"));
            transRequest.put("300.11", Utils.getString(posRequest,
                    "AllowCardReader"));
            transRequest.put("303.34", Utils.getString(posRequest,
                    "EnableSplitScreen"));
            transRequest.put("303.30", Utils.getString(posRequest,
                    "SplitMessage"));
            transRequest.put("303.63", Utils.getString(posRequest,
                    "SplitMessage1"));
            transRequest.put("303.31", Utils.getString(posRequest,
                    "TextBoxEntryType"));
            transRequest.put("303.32", Utils.getString(posRequest, "Format"));
            // Discount, tax, total and subtotal go through getFAmount. ServicesTotalAmount and all
            // product prices are copied as given.
            transRequest.put("7.3", Utils.getFAmount(Utils.getString(
                    posRequest, "TransTotalDiscountAmt")));
            transRequest.put("301.33", Utils.getString(posRequest,
                    "TransTotalQuantity"));
            transRequest.put("4.7", Utils.getFAmount(Utils.getString(posRequest,
                    "TaxAmount")));
            transRequest.put("7.1", Utils.getString(posRequest,
                    "ServicesTotalAmount"));
            transRequest.put("4.5", Utils.getFAmount(Utils.getString(posRequest,
                    "TransTotalAmount")));
            transRequest.put("302.64", Utils.getFAmount(Utils.getString(posRequest,
                    "TransSubTotalAmount")));
            transRequest.put("4.72", Utils.getString(posRequest, "PONumber"));
            transRequest.put("3.4", Utils.getString(posRequest,
                    "LanguageIndicator"));
            // Single-or-array handling, as in the transaction builder, first for the tickets and
            // then for each ticket's products.
            Object obj = posRequest.getJSONObject("TicketProductData").getJSONObject("Tickets").get("Ticket");
            JSONArray ticketList = null;
            if (obj instanceof JSONArray) {
                ticketList = (JSONArray) obj;
            } else if (obj instanceof Object) {
                ticketList = new JSONArray();
                ticketList.put(obj);
            }
            JSONObject ticketnew = new JSONObject();
            for (int i = 0; i < ticketList.length(); i++) {
                JSONObject ticket = ticketList.getJSONObject(i);
                obj = ticket.getJSONObject("Products").get("Product");
                JSONArray productList = null;
                if (obj instanceof JSONArray) {
                    productList = (JSONArray) obj;
                } else if (obj instanceof Object) {
                    productList = new JSONArray();
                    productList.put(obj);
                }
                JSONArray productListnew = new JSONArray();
                for (int j = 0; j < productList.length(); j++) {
                    JSONObject product = productList.getJSONObject(j);
                    JSONObject productObj = new JSONObject();
                    productObj.put("7.5.4", Utils.getString(product, "ProductName"));
                    productObj.put("7.5.17", Utils.getString(product, "Quantity"));
                    productObj.put("7.5.18", Utils.getString(product, "Price"));
                    productObj.put("7.5.5", Utils.getString(product,
                            "ProductTypeIndicator"));
                    productObj.put("7.5.6", Utils.getString(product, "ProductDataType"));
                    productObj.put("7.5.7", Utils.getString(product, "ServiceLevel"));
                    productObj.put("7.5.8", Utils.getString(product, "ProductCode"));
                    productObj.put("7.5.11", Utils.getString(product, "UnitOfMeasure"));
                    productObj.put("7.5.12", Utils.getString(product, "ProductUnitPrice"));
                    productObj.put("7.5.13", Utils.getString(product, "DiscountPercentage"));
                    productObj.put("7.5.14", Utils.getString(product, "ProductDiscount"));
                    productObj.put("7.5.20", Utils.getString(product, "ProductTaxRate"));
                    productObj.put("7.5.22", Utils.getString(product, "ProductShipDate"));
                    productObj.put("7.5.23", Utils.getString(product, "ProductCommodityCode"));
                    productObj.put("7.5.24", Utils.getString(product,
                            "ProductCreditDebitIndicator"));
                    productObj.put("7.5.25", Utils.getString(product,
                            "ProductDiscountFlag"));
                    productObj.put("7.5.26", Utils.getString(product,
                            "ProductNetGrossIndicator"));
                    productObj.put("7.5.27", Utils.getString(product,
                            "SubscriptionEvery"));
                    productObj.put("7.5.28", Utils.getString(product,
                            "SubscriptionEveryPeriod"));
                    productObj.put("7.5.29", Utils.getString(product,
                            "ProductQuantityDecimal"));
                    productObj.put("7.5.30", Utils.getString(product,
                            "LineProductTotal"));
                    productObj.put("7.5.3", Utils.getString(product, "ProductID"));
                    productObj.put("7.5.9", Utils.getString(product,
                            "ProductShortDescription"));
                    productObj.put("7.5.10", Utils.getString(product,
                            "ProductStatementDescriptor"));
                    productObj.put("7.5.15", Utils.getString(product,
                            "DepartmentID"));
                    productObj.put("7.5.16", Utils.getString(product,
                            "DepartmentName"));
                    productObj.put("7.5.19", Utils.getString(product, "Tax"));
                    productObj.put("7.5.21", Utils.getString(product,
                            "ProductTypeFlag"));
                    productListnew.put(productObj);
                }
                JSONObject ticketObj = new JSONObject();
                ticketObj.put("300.12.4", Utils.getString(ticket, "TicketNumber"));
                ticketObj.put("7.5.1", Utils.getString(ticket, "ProductCount"));
                JSONObject productsObj = new JSONObject();
                productsObj.put("7.5.2", productListnew);
                ticketObj.put("7.5", productsObj);
                // accumulate stores the first ticket as a plain object and turns the key into an
                // array from the second ticket on. One ticket therefore gives "300.12.3": {…} and
                // two give "300.12.3": [{…},{…}]. An empty Ticket array leaves the key absent, so
                // 300.12.2 is {}.
                ticketnew.accumulate("300.12.3", ticketObj);
            }
            JSONObject ticketNew1 = new JSONObject();
            // TicketCount is taken from the POS and is not compared with the number of tickets
            // mapped above.
            ticketNew1.put("300.12.1", Utils.getString(posRequest.getJSONObject("TicketProductData"), "TicketCount"));
            ticketNew1.put("300.12.2", ticketnew);
            transRequest.put("300.12", ticketNew1);
            String button1 = Utils.getString(posRequest, "ButtonText1");
            String button2 = Utils.getString(posRequest, "ButtonText2");
            String header = Utils.getString(posRequest, "HeaderText");
            String header1 = Utils.getString(posRequest, "HeaderText1");
            // StringUtils.isNotBlank rejects null, empty and whitespace-only text, so each of
            // these four keys appears only when the POS supplied visible text.
            if (StringUtils.isNotBlank(button1)) {
                transRequest.put("302.48", button1);
            }
            if (StringUtils.isNotBlank(button2)) {
                transRequest.put("302.49", button2);
            }
            if (StringUtils.isNotBlank(header)) {
                transRequest.put("302.47", header);
            }
            if (StringUtils.isNotBlank(header1)) {
                transRequest.put("303.62", header1);
            }
            JSONObject additionalInfo = new JSONObject();
            additionalInfo.put("ThreadID", ThreadId);
            request.put("CCTTicketDisplayRequest", transRequest);
            request.put("AdditionalInfo", additionalInfo);
            // The encryption type is read only after the request is built; it decides the framing,
            // never the content.
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                // For enctype 0 the PED receives this rebuilt object in plain JSON, not the POS
                // request.
                setRequest("<<STX>>"+ request +"<<ETX>>");
                LOG.info(this.logKey + "CCT REQUEST : " +request.length());
            } else {
                JSONObject payloadRequest = new JSONObject();
                try {
                    JSONObject payload = new JSONObject();
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    // Here the Base64 covers the whole request, AdditionalInfo included, and the
                    // envelope has no FormFactorID key, unlike the other enctype 1 envelopes.
                    payload.put("Payload", payloadBase64(request.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "CCTTicketDisplayRequest");
                    // The ThreadID is put again, with the same value, into the additionalInfo
                    // object that request already holds. That same object is now referenced both
                    // inside the encoded request and in the outer envelope.
                    additionalInfo.put("ThreadID", ThreadId);
                    payloadRequest.put("PayloadRequest", payload);
                    payloadRequest.put("AdditionalInfo", additionalInfo);
                    LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
                } catch (Exception e) {
                    LOG.error("Exception @ cctTicketDisplayRequestBuilder " + e);
                }
                // This runs after the inner catch, so a failure while encoding still stores a
                // partial or empty envelope.
                setRequest("<<STX>>"+ payloadRequest +"<<ETX>>");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            LOG.error(this.logKey + "Exception @ cctTicketDisplayRequestBuilder :: " + e2.getMessage());
        }
        // This also runs after the outer catch; on a missing ticket structure it reports the
        // request stored before this call.
        LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
    }

    /**
     * Pass-through builder for ByPassScreenRequest. It sends a plain wrapper for enctype 0 and a
     * Base64 envelope flagged "07" for enctype 1. Both branches fall through to the shared
     * trailing log.
     */
    @Override
    public void byPassScreenRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("ByPassScreenRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                setRequest("<<STX>>"+ payloadRequest +"<<ETX>>");
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("ByPassScreenRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("FormFactorID", "");
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "ByPassScreenRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ byPassScreenRequestBuilder " + e);
                }
                // This sits after the inner catch, so a failure while building the envelope still
                // stores whatever request holds, possibly "{}".
                setRequest("<<STX>>"+ request +"<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ byPassScreenRequestBuilder " + e);
        }
    }

    /**
     * Pass-through builder for CalibrateCCTRequest: a plain wrapper for enctype 0, and for enctype
     * 1 a Base64 envelope flagged "07" whose ApiName matches the wrapper key.
     */
    @Override
    public void calibrateCCTRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("CalibrateCCTRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                setRequest("<<STX>>"+ payloadRequest +"<<ETX>>");
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("CalibrateCCTRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("FormFactorID", "");
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "CalibrateCCTRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ calibrateCCTRequestBuilder " + e);
                }
                setRequest("<<STX>>"+ request+"<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ calibrateCCTRequestBuilder " + e);
        }
    }

    /**
     * Pass-through builder for CancelLastTransRequest. In the plain branch the key-count log comes
     * before setRequest, which does not change what is stored.
     */
    @Override
    public void cancelLastTransactionRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("CancelLastTransRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
                setRequest("<<STX>>" + payloadRequest + "<<ETX>>");
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("CancelLastTransRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("FormFactorID", "");
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "CancelLastTransRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ cancelLastTransactionRequestBuilder " + e);
                }
                setRequest("<<STX>>"+ request +"<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ cancelLastTransactionRequestBuilder " + e);
        }
    }

    /**
     * Pass-through builder for CloseTransactionRequest. The plain branch writes straight into
     * request instead of a separate payloadRequest object, so this one object serves both
     * branches.
     */
    @Override
    public void closeTransactionRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                request.put("CloseTransactionRequest", posRequest);
                request.put("AdditionalInfo", additionalInfo);
                LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                setRequest("<<STX>>"+ request + "<<ETX>>");
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("CloseTransactionRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("FormFactorID", "");
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "CloseTransactionRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ closeTransactionRequestBuilder " + e);
                }
                setRequest("<<STX>>"+ request+"<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ closeTransactionRequestBuilder " + e);
        }
    }

    /**
     * Pass-through builder for ShowScreenRequest; it follows the same two shapes and the same
     * empty-frame behaviour on a caught failure.
     */
    @Override
    public void showScreenRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("ShowScreenRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
                setRequest("<<STX>>"+ payloadRequest+"<<ETX>>");
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("ShowScreenRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("FormFactorID", "");
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "ShowScreenRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ showScreenRequestBuilder " + e);
                }
                setRequest("<<STX>>"+ request+"<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ showScreenRequestBuilder " + e);
        }
    }

    /**
     * Pass-through builder for EmailOptionRequest: the POS object is sent as given, either plain
     * or Base64-encoded under EncFlag "07".
     */
    @Override
    public void emailOptionRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("EmailOptionRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                setRequest("<<STX>>"+ payloadRequest +"<<ETX>>");
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("EmailOptionRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("FormFactorID", "");
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "EmailOptionRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ emailOptionRequestBuilder " + e);
                }
                setRequest("<<STX>>"+ request +"<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ emailOptionRequestBuilder " + e);
        }
    }

    /**
     * Pass-through builder whose wire key and ApiName are "SignatureRequest", without the Get
     * prefix that the method name carries.
     */
    @Override
    public void getSignatureRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("SignatureRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                setRequest("<<STX>>"+ payloadRequest +"<<ETX>>");
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("SignatureRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("FormFactorID", "");
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "SignatureRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ getSignatureRequestBuilder " + e);
                }
                setRequest("<<STX>>"+ request +"<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ getSignatureRequestBuilder " + e);
        }
    }

    /**
     * Pass-through builder for GetSignatureStatusRequest, with the same plain and Base64 shapes as
     * the other pass-through builders.
     */
    @Override
    public void getSignatureStatusRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("GetSignatureStatusRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                setRequest("<<STX>>"+ payloadRequest +"<<ETX>>");
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("GetSignatureStatusRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("FormFactorID", "");
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "GetSignatureStatusRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ getSignatureStatusRequestBuilder " + e);
                }
                setRequest("<<STX>>"+ request +"<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ getSignatureStatusRequestBuilder " + e);
        }
    }

    /**
     * Encrypting builder: payloadEncrypter always runs, flagged "02" or "05". Unlike
     * getCardBINRequestBuilder, AdditionalInfo appears both inside the encrypted plaintext and
     * beside the envelope.
     */
    @Override
    public void getUserInputRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            try {
                JSONObject inner = new JSONObject();
                JSONObject addInfo = new JSONObject();
                addInfo.put("ThreadID", ThreadId);
                inner.put("GetUserInputRequest", posRequest);
                inner.put("AdditionalInfo", addInfo);
                String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                // The same addInfo object is serialized into the plaintext here and placed in the
                // outer request below, so both carry the same ThreadID.
                payloadRequest.put("Payload", payloadEncrypter(inner.toString(), dateTime, enctype));
                payloadRequest.put("DateTime", dateTime);
                payloadRequest.put("FormFactorID", "");
                payloadRequest.put("EncFlag", enctype == 0 ? "02" : "05");
                payloadRequest.put("ApiName", "GetUserInputRequest");
                request.put("PayloadRequest", payloadRequest);
                request.put("AdditionalInfo", addInfo);
                LOG.info(this.logKey + "CCT REQUEST : " +request.length());
            } catch (Exception e) {
                LOG.error("Exception @ getUserInputRequestBuilder " + e);
            }
            // This sits after the inner catch, so an encryption or build failure still stores
            // whatever request holds by then, possibly "{}".
            setRequest("<<STX>>"+ request+"<<ETX>>");
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e2) {
            LOG.error("Exception @ getUserInputRequestBuilder " + e2);
        }
    }

    /**
     * Pass-through builder for OtherAmountRequest, sent plain for enctype 0 or as a Base64
     * envelope flagged "07" for enctype 1.
     */
    @Override
    public void otherAmountRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("OtherAmountRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                setRequest("<<STX>>"+ payloadRequest +"<<ETX>>");
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("OtherAmountRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("FormFactorID", "");
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "OtherAmountRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ otherAmountRequestBuilder " + e);
                }
                setRequest("<<STX>>"+ request +"<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ otherAmountRequestBuilder " + e);
        }
    }

    /**
     * Pass-through builder for ShowListRequest. As in cancelLastTransactionRequestBuilder, the
     * plain branch logs the key count before it stores the request.
     */
    @Override
    public void showListRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("ShowListRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
                setRequest("<<STX>>" + payloadRequest + "<<ETX>>");
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("ShowListRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("FormFactorID", "");
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "ShowListRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ showListRequestBuilder " + e);
                }
                setRequest("<<STX>>"+ request +"<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ showListRequestBuilder " + e);
        }
    }

    /**
     * Pass-through builder for GetStatusRequest. Its enctype 1 envelope is the only one in which
     * FormFactorID can hold a value.
     */
    @Override
    public void statusRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("GetStatusRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                setRequest("<<STX>>"+ payloadRequest +"<<ETX>>");
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("GetStatusRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    // Without database support, FormFactorID carries the terminal id from the
                    // auto-install configuration. If getAutoInstBO() returns null here, the call
                    // throws, the inner catch logs it, and request is stored as "{}".
                    if (!EcommConfiguration.isDatabaseSupport()) {
                        payload.put("FormFactorID", EcommConfiguration.getAutoInstBO().getTerminalId());
                    } else {
                        payload.put("FormFactorID", "");
                    }
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "GetStatusRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ statusRequestBuilder " + e);
                }
                setRequest("<<STX>>"+ request +"<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ statusRequestBuilder " + e);
        }
    }

    /**
     * Pass-through builder for UploadStoredBatchRequest, sent plain or as a Base64 envelope
     * flagged "07" depending on getENCType.
     */
    @Override
    public void uploadStoredBatchRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("UploadStoredBatchRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                setRequest("<<STX>>"+ payloadRequest +"<<ETX>>");
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("UploadStoredBatchRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("FormFactorID", "");
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "UploadStoredBatchRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ uploadStoredBatchRequestBuilder " + e);
                }
                setRequest("<<STX>>"+ request +"<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ uploadStoredBatchRequestBuilder " + e);
        }
    }

    /**
     * Encrypting builder like getUserInputRequestBuilder, under PLCCApplicationRequest.
     * AdditionalInfo is both inside the encrypted plaintext and outside the envelope.
     */
    @Override
    public void applicationRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            try {
                JSONObject inner = new JSONObject();
                JSONObject addInfo = new JSONObject();
                addInfo.put("ThreadID", ThreadId);
                inner.put("PLCCApplicationRequest", posRequest);
                inner.put("AdditionalInfo", addInfo);
                String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                payloadRequest.put("Payload", payloadEncrypter(inner.toString(), dateTime, enctype));
                payloadRequest.put("DateTime", dateTime);
                payloadRequest.put("FormFactorID", "");
                payloadRequest.put("EncFlag", enctype == 0 ? "02" : "05");
                payloadRequest.put("ApiName", "PLCCApplicationRequest");
                request.put("PayloadRequest", payloadRequest);
                request.put("AdditionalInfo", addInfo);
                LOG.info(this.logKey + "CCT REQUEST : " +request.length());
            } catch (Exception e) {
                LOG.error("Exception @ applicationRequestBuilder " + e);
            }
            setRequest("<<STX>>"+ request +"<<ETX>>");
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e2) {
            LOG.error("Exception @ applicationRequestBuilder " + e2);
        }
    }

    /**
     * getENCType is never called here, so the POS request is always sent as plain JSON under
     * FloorLimitOverrideRequest, whatever the encryption map says.
     */
    @Override
    public void floorLimitOverrideRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        try {
            JSONObject additionalInfo = new JSONObject();
            additionalInfo.put("ThreadID", ThreadId);
            request.put("FloorLimitOverrideRequest", posRequest);
            request.put("AdditionalInfo", additionalInfo);
            LOG.info(this.logKey + "CCT REQUEST : " +request.length());
        } catch (Exception e) {
            LOG.error("Exception @ floorLimitOverrideRequestBuilder " + e);
        }
        setRequest("<<STX>>"+ request +"<<ETX>>");
        LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
    }

    /**
     * Plain wrapper under WICCardRequest with no encryption choice; a failure while wrapping still
     * stores whatever keys were added, possibly "{}".
     */
    @Override
    public void wicCardRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        try {
            JSONObject additionalInfo = new JSONObject();
            additionalInfo.put("ThreadID", ThreadId);
            request.put("WICCardRequest", posRequest);
            request.put("AdditionalInfo", additionalInfo);
            LOG.info(this.logKey + "CCT REQUEST : " +request.length());
        } catch (Exception e) {
            LOG.error("Exception @ wicCardRequestBuilder " + e);
        }
        setRequest("<<STX>>"+ request+"<<ETX>>");
        LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
    }

    /**
     * Encrypting builder for GetAccountLookupRequest. Like the transaction builder, it logs the
     * whole serialized envelope rather than a key count.
     */
    @Override
    public void accountLookupRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            try {
                JSONObject inner = new JSONObject();
                JSONObject addInfo = new JSONObject();
                addInfo.put("ThreadID", ThreadId);
                inner.put("GetAccountLookupRequest", posRequest);
                inner.put("AdditionalInfo", addInfo);
                String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                payloadRequest.put("Payload", payloadEncrypter(inner.toString(), dateTime, enctype));
                payloadRequest.put("DateTime", dateTime);
                payloadRequest.put("FormFactorID", "");
                payloadRequest.put("EncFlag", enctype == 0 ? "02" : "05");
                payloadRequest.put("ApiName", "GetAccountLookupRequest");
                request.put("PayloadRequest", payloadRequest);
                request.put("AdditionalInfo", addInfo);
                LOG.info(this.logKey + "CCT REQUEST : " +request);
            } catch (Exception e) {
                LOG.error("Exception @ accountLookupRequestBuilder " + e);
            }
            setRequest("<<STX>>"+ request+"<<ETX>>");
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e2) {
            LOG.error("Exception @ accountLookupRequestBuilder " + e2);
        }
    }

    /**
     * Pass-through builder for GetStoredBatchRequest, sent plain for enctype 0 or as a Base64
     * envelope flagged "07" for enctype 1.
     */
    @Override
    public void storedBatchRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("GetStoredBatchRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                setRequest("<<STX>>"+ payloadRequest +"<<ETX>>");
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("GetStoredBatchRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("FormFactorID", "");
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "GetStoredBatchRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ storedBatchRequestBuilder " + e);
                }
                setRequest("<<STX>>"+ request +"<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ storedBatchRequestBuilder " + e);
        }
    }

    /**
     * Plain wrapper with no encryption choice. Its wire name, SetCashBackLimitRequest, differs
     * from the method name.
     */
    @Override
    public void setTenderBasedCashbackRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        try {
            JSONObject additionalInfo = new JSONObject();
            additionalInfo.put("ThreadID", ThreadId);
            request.put("SetCashBackLimitRequest", posRequest);
            request.put("AdditionalInfo", additionalInfo);
            LOG.info(this.logKey + "CCT REQUEST : " +request.length());
        } catch (Exception e) {
            LOG.error("Exception @ setTenderBasedCashbackRequestBuilder " + e);
        }
        setRequest("<<STX>>"+ request+"<<ETX>>");
        LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
    }

    /**
     * Encrypting builder whose setRequest sits inside the try. Unlike the other builders, an
     * exception here leaves the previously stored request in place instead of storing an empty
     * frame. getENCType runs before the try, as it does in getCardBINRequestBuilder.
     */
    @Override
    public void getSCPDetailsRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final int enctype = getENCType(posRequest);
        try {
            final String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
            final JSONObject inner = new JSONObject();
            inner.put("GetSCPDetailsRequest", posRequest);
            final JSONObject request = new JSONObject();
            final JSONObject payloadRequest = new JSONObject();
            payloadRequest.put("Payload", payloadEncrypter(inner.toString(), dateTime, enctype));
            payloadRequest.put("DateTime", dateTime);
            payloadRequest.put("FormFactorID", "");
            payloadRequest.put("EncFlag", enctype == 0 ? "02" : "05");
            payloadRequest.put("ApiName", "GetSCPDetailsRequest");
            request.put("PayloadRequest", payloadRequest);
            final JSONObject additionalInfo = new JSONObject();
            additionalInfo.put("ThreadID", ThreadId);
            request.put("AdditionalInfo", additionalInfo);
            setRequest("<<STX>>"+ request+"<<ETX>>");
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ getSCPDetailsRequestBuilder " + e);
        }
    }

    /**
     * Pass-through builder for SetLimitRequest, sent plain or as a Base64 envelope flagged "07"
     * depending on getENCType.
     */
    @Override
    public void setLimitRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("SetLimitRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                setRequest("<<STX>>"+ payloadRequest + "<<ETX>>");
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("SetLimitRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("FormFactorID", "");
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "SetLimitRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ setLimitRequestBuilder " + e);
                }
                setRequest("<<STX>>"+ request + "<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ setLimitRequestBuilder " + e);
        }
    }

    /**
     * Despite the setter-like name, this builds a request: a pass-through under
     * SetConfigParametersRequest, sent plain or Base64 depending on getENCType.
     */
    @Override
    public void setConfigParameters(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("SetConfigParametersRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                setRequest("<<STX>>"+ payloadRequest +"<<ETX>>");
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("SetConfigParametersRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("FormFactorID", "");
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "SetConfigParametersRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ setConfigParameters " + e);
                }
                setRequest("<<STX>>"+ request +"<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ setConfigParameters " + e);
        }
    }

    /**
     * Pass-through builder under GetConfigParametersRequest; the POS object is forwarded without
     * any field mapping.
     */
    @Override
    public void getConfigParameters(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("GetConfigParametersRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                setRequest("<<STX>>"+ payloadRequest +"<<ETX>>");
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("GetConfigParametersRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("FormFactorID", "");
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "GetConfigParametersRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ getConfigParameters " + e);
                }
                setRequest("<<STX>>"+ request+"<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ getConfigParameters " + e);
        }
    }

    /**
     * Pass-through builder for LaneRequest, sent plain for enctype 0 or as a Base64 envelope
     * flagged "07" for enctype 1.
     */
    @Override
    public void laneRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("LaneRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                setRequest("<<STX>>"+ payloadRequest +"<<ETX>>");
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("LaneRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("FormFactorID", "");
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "LaneRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ laneRequestBuilder " + e);
                }
                setRequest("<<STX>>"+ request +"<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ laneRequestBuilder " + e);
        }
    }

    /**
     * Plain wrapper under FileDownloaderRequest; no encryption type is consulted, so both
     * configurations produce the same frame.
     */
    @Override
    public void fileDownloadBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        try {
            JSONObject additionalInfo = new JSONObject();
            additionalInfo.put("ThreadID", ThreadId);
            request.put("FileDownloaderRequest", posRequest);
            request.put("AdditionalInfo", additionalInfo);
            LOG.info(this.logKey + "CCT REQUEST : " +request.length());
        } catch (Exception e) {
            LOG.error("Exception @ fileDownloadBuilder " + e);
        }
        setRequest("<<STX>>"+ request +"<<ETX>>");
        LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
    }

    /**
     * Plain wrapper under CCTConfigurationRequest; as with the other plain wrappers, setRequest
     * runs even if wrapping fails.
     */
    @Override
    public void cctConfigurationRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        try {
            JSONObject additionalInfo = new JSONObject();
            additionalInfo.put("ThreadID", ThreadId);
            request.put("CCTConfigurationRequest", posRequest);
            request.put("AdditionalInfo", additionalInfo);
            LOG.info(this.logKey + "CCT REQUEST : " +request.length());
        } catch (Exception e) {
            LOG.error("Exception @ cctConfigurationRequestBuilder " + e);
        }
        setRequest("<<STX>>"+ request +"<<ETX>>");
        LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
    }

    @Override
    public String payloadDecrypter(final String response, final String dateTime) {
        return null;
    }

    /**
     * For enctype 1 the text is first Base64-encoded from its bytes in the platform default
     * charset. Then, for both enctypes, it is encrypted with the key string adkKey() followed by
     * dateTime. If anything throws, the catch logs it and returns the string as it stood at that
     * moment: the raw JSON, or its Base64 form when only the encrypt call failed.
     */
    @Override
    public String payloadEncrypter(String request, final String dateTime, final int enctype) {
        try {
            if (enctype == 1) {
                request = Base64.getEncoder().encodeToString(request.getBytes());
            }
            // The key string is adkKey() followed by the caller's dateTime, so two calls with
            // different dateTime values pass different key strings even for the same request.
            request = DorterioAesFactory.getInstance().encrypt(request, ADKUtilities.adkKey() + dateTime);
        } catch (Exception e) {
            LOG.error("Exception in Encrypt request." + e);
        }
        return request;
    }

    /**
     * Base64 encoding only, with no key; it is used for the "07" envelopes. The encoder accepts
     * any byte array, so the catch is reached only when getBytes fails. A null payload, for
     * example, is logged and returned as null.
     */
    public String payloadBase64(String payload) {
        try {
            payload = Base64.getEncoder().encodeToString(payload.getBytes());
        } catch (Exception e) {
            LOG.error("Exception in Encrypt request." + e);
        }
        return payload;
    }

    // 0 when the encryption map marks this CCT with "0", otherwise 1
    private int getENCType(final JSONObject posRequest) {
        // All conditions must hold for 0: a loaded auto-install object, a non-null and non-empty
        // map, and a non-blank entry for the request's CCTID that equals "0" ignoring case. With
        // the map {"C1":"0"}, CCTID "C1" gives 0 and "C2" gives 1, since its lookup is null and
        // isNotBlank(null) is false. With no configuration loaded, every request gets 1.
        if (EcommConfiguration.getAutoInstBO() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap().size() >= 1 && StringUtils.isNotBlank(EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(posRequest, "CCTID"))) && EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(posRequest, "CCTID")).equalsIgnoreCase("0")) {
            return 0;
        }
        return 1;
    }

    @Override
    public void listInputRequestBuilder(final JSONObject posRequest) {
    }

    @Override
    public void recordIvrRequestBuilder(final JSONObject posRequest) {
    }

    @Override
    public void phoneNumberConfirmationRequestBuilder(final JSONObject posRequest) {
        // Intentionally left blank
    }

    @Override
    public void transactionStatusRequestBuilder(JSONObject posRequest) {
        // Intentionally left blank
    }

    @Override
    public void pedVersionListRequestBuilder(JSONObject posRequest) {
        // Intentionally left blank
    }

    @Override
    public void pedCurrVersionRequestBuilder(JSONObject posRequest) {
        // Intentionally left blank
    }

    @Override
    public void upgradePedRequestBuilder(JSONObject posRequest) {
        // Intentionally left blank
    }

    @Override
    public void customerIdRequestBuilder(JSONObject posRequest) {
        // Intentionally left blank
    }

    @Override
    public void displayMsgRequestBuilder(JSONObject posRequest) {
        // Intentionally left blank
    }

    @Override
    public void getSessionIdRequestBuilder(JSONObject posRequest) {
        // Intentionally left blank
    }

    @Override
    public void keyExchangeRequestBuilder(JSONObject posRequest) {
        // Intentionally left blank
    }

    /**
     * Pass-through builder for InitiateCctLogUploadRequest, sent plain for enctype 0 or as a
     * Base64 envelope flagged "07" for enctype 1. Both branches reach the trailing log.
     */
    @Override
    public void initiateCctLogUploadRequestBuilder(final JSONObject posRequest) {
        final int ThreadId = AndroidUtils.getThreadId();
        final JSONObject request = new JSONObject();
        final JSONObject payloadRequest = new JSONObject();
        try {
            final int enctype = getENCType(posRequest);
            if (enctype != 1) {
                JSONObject additionalInfo = new JSONObject();
                additionalInfo.put("ThreadID", ThreadId);
                payloadRequest.put("InitiateCctLogUploadRequest", posRequest);
                payloadRequest.put("AdditionalInfo", additionalInfo);
                setRequest("<<STX>>"+ payloadRequest +"<<ETX>>");
                LOG.info(this.logKey + "CCT REQUEST : " +payloadRequest.length());
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("InitiateCctLogUploadRequest", posRequest);
                    String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
                    JSONObject payload = new JSONObject();
                    payload.put("Payload", payloadBase64(json.toString()));
                    payload.put("DateTime", dateTime);
                    payload.put("FormFactorID", "");
                    payload.put("EncFlag", "07");
                    payload.put("ApiName", "InitiateCctLogUploadRequest");
                    JSONObject additionalInfo2 = new JSONObject();
                    additionalInfo2.put("ThreadID", ThreadId);
                    request.put("PayloadRequest", payload);
                    request.put("AdditionalInfo", additionalInfo2);
                    LOG.info(this.logKey + "CCT REQUEST : " +request.length());
                } catch (Exception e) {
                    LOG.error("Exception @ initiateCctLogUploadRequestBuilder " + e);
                }
                setRequest("<<STX>>"+ request +"<<ETX>>");
            }
            LOG.info(this.logKey + "Request sent to PED :: " + getRequest().length());
        } catch (Exception e) {
            LOG.error("Exception @ initiateCctLogUploadRequestBuilder " + e);
        }
    }
}
