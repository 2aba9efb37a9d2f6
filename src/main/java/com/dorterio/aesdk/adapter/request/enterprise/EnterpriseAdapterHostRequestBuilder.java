/*
 * Converts request JSON objects that use named fields into host payloads keyed by dotted numeric
 * tags such as 1.1, 4.1 or 12.86, with one builder method per host API call. A caller invokes a
 * builder, which assembles a fresh JSONObject and hands it to setRequest, inherited from
 * RequestBO; getRequest then returns that stored payload, stripped of empty values when the
 * clean-JSON setting is on. Most builders choose defaults and branches from static settings in
 * EcommConfiguration: API version, PED app type, registration state and auto-installation data.
 * Some builders also consume and advance the transaction sequence counter kept behind Utils, or
 * set the store-card flag, so calling them has effects beyond the stored payload. refreshCustomMap
 * is the exception: it reloads message files and returns its reply directly instead of storing a
 * request.
 */
package com.dorterio.aesdk.adapter.request.enterprise;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.adapter.bo.RequestBO;
import com.dorterio.aesdk.adapter.interfaces.IntrHostRequest;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.HelperUtility;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKRegistrationDataEntity;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The EnterpriseAdapterHostRequestBuilder extends {@link RequestBO} which contains Host REST API payload according to
 * Request data. It converts the request into host supported JSON object.
 */

public class EnterpriseAdapterHostRequestBuilder extends RequestBO implements IntrHostRequest {

    /**
     * Shared by all instances; every message this class logs is prefixed with the instance's
     * logKey so that lines from one request can be told apart.
     */
    private static final LoggerService LOG = LoggerFactory.getLoggerManager(EnterpriseAdapterHostRequestBuilder.class.getSimpleName());
    /**
     * Set once per builder and prepended to log lines; a builder instance is expected to serve one
     * request flow, since the payload it builds is held in the inherited RequestBO state.
     */
    private final String logKey;

    public EnterpriseAdapterHostRequestBuilder(final String logKey) {
        this.logKey = logKey;
    }

    /**
     * Returns the payload stored by the last builder call. When EcommConfiguration reports clean
     * JSON, the caller receives a new object rebuilt by cleanJson with empty members removed, and
     * the stored payload is left as it was; otherwise the stored object itself is returned.
     */
    @Override
    public JSONObject getRequest() {
        if(EcommConfiguration.isClean_json()) {
            return cleanJson(super.getRequest());
        } else {
            LOG.error(logKey + "  In outside getRequest() method  :: ");
            return super.getRequest();
        }
    }

    /**
     * Builds the key-exchange payload from CorporateId, TransactionDate and TransactionTime in the
     * request, plus the configured API version and a set of fixed codes; on any exception the
     * stored request becomes null, so callers must check getRequest for null before sending.
     */
    @Override
    public void keyExchangeRequestBuilder(final JSONObject keyExchangeRequest) {
        try {
            // The reason read here only goes to the log; tag 3.37 below is filled with a fixed
            // text whatever the request says, unlike serialKeyExchangeRequestBuilder, which uses
            // this value when it is not empty.
            String keyExchangeReason = Utils.getString(keyExchangeRequest, "KeyExchangeReason");
            LOG.error(logKey + "-> Key Exchange Request :: " + keyExchangeRequest);
            LOG.error(logKey + "-> Key Exchange Reason :: " + keyExchangeReason);
            JSONObject keyExchangeJson = new JSONObject();
            // Tag 1.4 comes from the request's CorporateId; no merchant, store or terminal tags
            // are written for this call.
            keyExchangeJson.put("1.4", Utils.getString(keyExchangeRequest, "CorporateId"));
            keyExchangeJson.put("3.21", EcommConfiguration.getApiVersion());
            keyExchangeJson.put("4.1", "64");
            keyExchangeJson.put("4.2", "000000");
            keyExchangeJson.put("4.18", Utils.getString(keyExchangeRequest, "TransactionDate"));
            keyExchangeJson.put("4.19", Utils.getString(keyExchangeRequest, "TransactionTime"));
            keyExchangeJson.put("4.26", "1");
            keyExchangeJson.put("4.38", "1.0");
            keyExchangeJson.put("3.37", "MANUAL REBOOT");
            keyExchangeJson.put("10.1", "1");
            keyExchangeJson.put("10.2", "0");
            keyExchangeJson.put("10.3", "0");
            // Replaces any payload left by an earlier builder call on this instance.
            setRequest(keyExchangeJson);
        } catch (Exception e) {
            LOG.error(logKey + "Error while preparing payload for key exchange API ::" + e.getMessage());
            // A null request marks a failed build; getRequest then returns null on both the clean
            // and the plain path.
            setRequest(null);
        }
    }

    /**
     * Builds the authorization payload along one of three paths: the HA path when the PED app type
     * is HA, a short path for TransactionType 79, and a general path for everything else. All
     * three share the merchant, store and terminal tags chosen first. Any exception, such as a
     * TransactionTotal that does not parse as a number, ends the build and stores a null request.
     */
    @Override
    public void authTransactionRequestBuilder(final JSONObject authRequest) {
        try {
            LOG.info("Inside authTransactionRequestBuilder");
            JSONObject authTransactionJson = new JSONObject();
            JSONObject ecommInfo = authRequest.optJSONObject("ECOMMInfo");
            // Tags 1.1 to 1.3 come from ECOMMInfo only when all three of MerchantIdentifier,
            // StoreId and TerminalId are non-blank; one blank value makes the builder fall back to
            // the auto-installation data, and only when registration is complete. Otherwise the
            // three tags are left out.
            if (ecommInfo != null && StringUtils.isNotBlank(ecommInfo.optString("MerchantIdentifier"))
            && StringUtils.isNotBlank(ecommInfo.optString("StoreId"))
            && StringUtils.isNotBlank(ecommInfo.optString("TerminalId"))) {
                authTransactionJson.put("1.1", Utils.getString(ecommInfo, "MerchantIdentifier"));
                authTransactionJson.put("1.2", Utils.getString(ecommInfo, "StoreId"));
                authTransactionJson.put("1.3", Utils.getString(ecommInfo, "TerminalId"));
            } else if (EcommConfiguration.isRegistrationCompleted()) {
                authTransactionJson.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
                authTransactionJson.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
                authTransactionJson.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            }

            // HA path: most values are read from the request's top level, with defaults passed to
            // Utils.getDefaultString where a field may be missing.
            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")){
                authTransactionJson.put("2.1", Utils.getDefaultString(authRequest, "SerialNumber", "C0N43N4U45RLN8R1"));
                authTransactionJson.put("2.2", Utils.getDefaultString(authRequest, "MacAddress", "60:33:4b:10:42:98"));
                authTransactionJson.put("2.3", Utils.getDefaultString(authRequest, "SourceIpAddress", "00.00.00.00"));

                authTransactionJson.put("3.1", Utils.getDefaultString(authRequest, "FormFactorCode", "8"));
                authTransactionJson.put("3.2", Utils.getDefaultString(authRequest, "FormFactorModel", "AESDK"));
                authTransactionJson.put("3.20", Utils.getString(authRequest, "FirmwareVersion"));
                authTransactionJson.put("3.3", Utils.getString(authRequest, "RegisterType"));
                authTransactionJson.put("3.4", Utils.getDefaultString(authRequest, "LanguageIndicator", "00"));
                authTransactionJson.put("3.5", Utils.getDefaultString(authRequest, "SoftwareVersion", "1.0"));
                authTransactionJson.put("3.6", Utils.getDefaultString(authRequest, "SpecVersion", "5.1"));
                authTransactionJson.put("3.7", Utils.getString(authRequest, "OsVersion"));
                // A request ApiVersion takes precedence; the configured API version is the
                // default.
                authTransactionJson.put("3.21", Utils.getDefaultString(authRequest, "ApiVersion", EcommConfiguration.getApiVersion()));


                // Currency and country are never read from the request on this path; they always
                // come from the stored auto-installation data.
                authTransactionJson.put("4.20", EcommConfiguration.getAutoInstBO().getCurrency_code());
                authTransactionJson.put("4.21", EcommConfiguration.getAutoInstBO().getCountry_code());
                authTransactionJson.put("4.26", Utils.getDefaultString(authRequest, "CommunicationType", "1"));
                authTransactionJson.put("4.15", Utils.getDefaultString(authRequest, "CardholderIdCode", "1"));
                authTransactionJson.put("4.32", Utils.getDefaultString(authRequest, "IndustryCode", "1"));
                authTransactionJson.put("17.6", Utils.getDefaultString(authRequest, "EnableKeyedEntry", ""));

                authTransactionJson.put("12.2", Utils.getString(authRequest, "SourcePostBackUrl"));
                authTransactionJson.put("3.19", Utils.getString(authRequest, "DeviceCardSwiperType"));
                authTransactionJson.put("4.40", Utils.getString(authRequest, "P2PEFlag"));
                authTransactionJson.put("4.41", Utils.getString(authRequest, "P2PEFailCode"));
                authTransactionJson.put("4.46", Utils.getString(authRequest, "CardPresentFlag"));
                authTransactionJson.put("4.47", Utils.getString(authRequest, "PurchaserPresentFlag"));
                authTransactionJson.put("4.52", Utils.getString(authRequest, "PaymentMode"));
                authTransactionJson.put("5.2", Utils.getString(authRequest, "ReceiptNumber"));
                authTransactionJson.put("6.30", Utils.getString(authRequest, "CustomerFirstName"));
                authTransactionJson.put("6.32", Utils.getString(authRequest, "CustomerLastName"));
                authTransactionJson.put("8.1", Utils.getString(authRequest, "EMVData"));
                authTransactionJson.put("4.16", Utils.getString(authRequest, "PINBlock"));
                authTransactionJson.put("4.17", Utils.getString(authRequest, "KSNBlock"));
                authTransactionJson.put("4.70", Utils.getString(authRequest, "CardExpiryDate"));

                // This first 4.1 is the TransactionType normalized through
                // Utils.stringToIntToString; for types 3 to 6 it is overwritten further down by
                // the remapping that follows the amount tags.
                authTransactionJson.put("4.1", Utils.stringToIntToString(Utils.getString(authRequest, "TransactionType")));
                authTransactionJson.put("4.2", Utils.getDefaultString(authRequest, "TransactionSequenceNumber", "000000"));
                authTransactionJson.put("4.13", Utils.getDefaultString(authRequest, "BatchNumber", "000000"));

                // With registration flag Y, the request's sequence number is ignored: the shared
                // counter supplies tag 4.2 and is advanced at once, so two builds in a row get
                // different values. The batch default switches to the auto-installation batch
                // number.
                if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y")) {
                    authTransactionJson.put("4.2", Utils.getTransactionSequenceNumber());
                    Utils.incrementTransactionSequenceNumber();
                    authTransactionJson.put("4.13", Utils.getDefaultString(authRequest, "BatchNumber", EcommConfiguration.getAutoInstBO().getBatchNumber()));
                }

                // For API version 1.5 the TimeZone and EntryDataSource defaults are 2 and 15;
                // otherwise, on this HA path, they are 1 and 6.
                if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.5")) {
                    authTransactionJson.put("3.8", Utils.getDefaultString(authRequest, "TimeZone", "2"));
                    authTransactionJson.put("4.3", Utils.getDefaultString(authRequest, "EntryDataSource", "15"));
                } else if (EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
                    authTransactionJson.put("3.8", Utils.getDefaultString(authRequest, "TimeZone", "1"));
                    authTransactionJson.put("4.3", Utils.getDefaultString(authRequest, "EntryDataSource", "6"));
                } else {
                    authTransactionJson.put("3.8", Utils.getDefaultString(authRequest, "TimeZone", "1"));
                    authTransactionJson.put("4.3", Utils.getDefaultString(authRequest, "EntryDataSource", "15"));
                }

                // A request without CardToken gets the fixed placeholder %1D%1D in tag 4.4, the
                // same placeholder the other builders use for missing card data.
                authTransactionJson.put("4.4", Utils.getDefaultString(authRequest, "CardToken", "%1D%1D"));
                authTransactionJson.put("4.18", Utils.getString(authRequest, "TransactionDate"));
                authTransactionJson.put("4.19", Utils.getString(authRequest, "TransactionTime"));

                authTransactionJson.put("12.3", Utils.getString(authRequest, "ProcessLineItemsFlag"));
                authTransactionJson.put("5.1", Utils.getString(authRequest, "InvoiceNumber"));
                authTransactionJson.put("7.11", Utils.getString(authRequest, "OrderDate"));
                authTransactionJson.put("5.2", Utils.getString(authRequest, "ReceiptNumber"));
                authTransactionJson.put("12.54", Utils.getString(authRequest, "CustomerId"));
                // Side effect on global configuration: the store-card flag is set from the
                // request, with 1 as the default, and stays in effect for later code that reads
                // it.
                EcommConfiguration.setStoreCardFlag(Utils.getDefaultString(authRequest, "StoreCardFlag", "1"));
                authTransactionJson.put("4.100", Utils.getString(authRequest, "PostAuthSequenceNo"));
                authTransactionJson.put("4.101", Utils.getString(authRequest, "PostAuthCount"));
                authTransactionJson.put("12.59", Utils.getString(authRequest, "InputIdentifier"));
                authTransactionJson.put("12.60", Utils.getString(authRequest, "OutputDataMatrix"));
                // OneOrderToken and CardIdentifier are copied only when the request has an
                // ECOMMInfo object.
                JSONObject ecommInfo1 = authRequest.optJSONObject("ECOMMInfo");
                if (ecommInfo1 != null) {
                    authTransactionJson.put("4.103", Utils.getString(ecommInfo1, "OneOrderToken"));
                    authTransactionJson.put("72.16", Utils.getString(ecommInfo1, "CardIdentifier"));
                }
                // Stays null when the request has no TransAmountDetails; the amount reads below
                // then go through Utils with a null object.
                JSONObject transAmountDetailsR = null;
                if(authRequest.has("TransAmountDetails")){
                    transAmountDetailsR = authRequest.getJSONObject("TransAmountDetails");
                }
                authTransactionJson.put("7.2", Utils.getFAmount(Utils.getString(transAmountDetailsR, "ProductTotalAmount")));
                authTransactionJson.put("7.6", Utils.getFAmount(Utils.getString(transAmountDetailsR, "FreightTotalAmount")));
                authTransactionJson.put("7.7", Utils.getFAmount(Utils.getString(transAmountDetailsR, "DutyTotalAmount")));
                authTransactionJson.put("7.1", Utils.getFAmount(Utils.getString(transAmountDetailsR, "ServicesTotalAmount")));
                authTransactionJson.put("7.3", Utils.getFAmount(Utils.getString(transAmountDetailsR, "Discount")));
                // Tax, tip, donation, convenience fee and cashback each default to 0.00, so
                // missing ones do not change the net amount computed below.
                String taxAmount = Utils.getFAmount(Utils.getDefaultString(transAmountDetailsR, "TaxAmount", "0.00"));
                String tipAmount = Utils.getFAmount(Utils.getDefaultString(transAmountDetailsR, "TipAmount", "0.00"));
                String donationAmount = Utils.getFAmount(Utils.getDefaultString(transAmountDetailsR, "DonationAmount", "0.00"));
                String convenienceFee = Utils.getFAmount(Utils.getDefaultString(transAmountDetailsR, "ConvenienceFees", "0.00"));
                String cashbackAmount = Utils.getFAmount(Utils.getDefaultString(transAmountDetailsR, "CashbackAmount", "0.00"));
                authTransactionJson.put("4.10", convenienceFee);
                String getTransactionTotal = Utils.getString(transAmountDetailsR, "TransactionTotal");
                // when TransactionTotal holds two amounts separated by "~", the second one is used
                if (getTransactionTotal.contains("~")) {
                    getTransactionTotal = Utils.getFAmount(StringUtils.substringAfter(getTransactionTotal, "~"));
                }
                // Tag 4.5 is the total minus tip, tax, donation, convenience fee and cashback,
                // formatted with two decimals and Locale.US so the separator is a dot on any
                // device locale. Example: total 100.00, tip 5.00, tax 8.00, fee 2.00, others 0.00
                // gives 85.00; with a total of 50.00~100.00 the part after the tilde, 100.00, is
                // used instead.
                authTransactionJson.put("4.5", String.format(Locale.US, "%.2f", Double.parseDouble(getTransactionTotal) - (Double.parseDouble(tipAmount) + Double.parseDouble(taxAmount) + Double.parseDouble(donationAmount) + Double.parseDouble(convenienceFee)+Double.parseDouble(cashbackAmount))));
                // Tags 4.11 and 4.64 both carry the full total, which after the tilde handling
                // above holds the second amount when two were given.
                authTransactionJson.put("4.11", Utils.getFAmount(getTransactionTotal));
                authTransactionJson.put("4.64", Utils.getFAmount(getTransactionTotal));
                authTransactionJson.put("4.6", tipAmount);
                authTransactionJson.put("4.7", taxAmount);
                String transactionType = Utils.stringToIntToString(Utils.getString(authRequest, "TransactionType"));
                // Remaps the normalized request type into tag 4.1: 3 and 6 both become 5, 4
                // becomes 3 and 5 becomes 4; any other type keeps the value written earlier.
                if ("3".equalsIgnoreCase(transactionType)) {
                    authTransactionJson.put("4.1", "5");
                } else if ("4".equalsIgnoreCase(transactionType)) {
                    authTransactionJson.put("4.1", "3");
                } else if ("5".equalsIgnoreCase(transactionType)) {
                    authTransactionJson.put("4.1", "4");
                } else if ("6".equalsIgnoreCase(transactionType)) {
                    authTransactionJson.put("4.1", "5");
                }
                authTransactionJson.put("5.3", Utils.getString(authRequest, "ReferenceNumber"));
                authTransactionJson.put("4.24", Utils.getString(authRequest, "OrigDorterioPayTicketNum"));
                authTransactionJson.put("4.29", Utils.getString(authRequest, "DorterioPayTicketNum"));
                authTransactionJson.put("4.68", Utils.getString(authRequest, "OrigTransactionIdentifier"));

                // getJSONObject throws when Level3ProductsData is missing or not an object; the
                // exception is swallowed so the level-3 tags are simply left out.
                JSONObject level3ProductsData =null;
                try{
                    level3ProductsData = authRequest.getJSONObject("Level3ProductsData");
                } catch(Exception ignore) {}
                if (level3ProductsData != null) {
                    authTransactionJson.put("7.5", Utils.parseL3ProductData(level3ProductsData));
                    // The ticket count defaults to 1 when FormFactorTicketCount is absent.
                    authTransactionJson.put("7.4", Utils.getDefaultString(authRequest, "FormFactorTicketCount", "1"));
                }
            } else {
                // Type 79 path: compares the raw TransactionType string, so only the exact text 79
                // (in any case) takes it, not a zero-padded form.
                if (StringUtils.equalsIgnoreCase(Utils.getString(authRequest, "TransactionType"),  "79")) {
                    // A OneTimeToken in ECOMMInfo adds 12.72 = 1 together with the token in 4.44.
                    if (StringUtils.isNotEmpty(Utils.getString(ecommInfo,"OneTimeToken"))) {
                        authTransactionJson.put("12.72", "1");
                        authTransactionJson.put("4.44", Utils.getString(ecommInfo, "OneTimeToken"));
                    }
                    authTransactionJson.put("3.21", Utils.getDefaultString(authRequest, "ApiVersion", EcommConfiguration.getApiVersion()));
                    authTransactionJson.put("2.1", Utils.getDefaultString(authRequest, "SerialNumber", "C0N43N4U45RLN8R1"));
                    authTransactionJson.put("2.3", Utils.getDefaultString(authRequest, "SourceIpAddress", "00.00.00.00"));
                    authTransactionJson.put("3.1", "8");
                    authTransactionJson.put("3.4", Utils.getDefaultString(authRequest, "LanguageIndicator", "00"));
                    authTransactionJson.put("3.5", Utils.getDefaultString(authRequest, "SoftwareVersion", "1.0"));
                    authTransactionJson.put("3.6", Utils.getDefaultString(authRequest, "SpecVersion", "5.1"));
                    // Tag 4.1 is fixed to 131 here instead of coming from the request.
                    authTransactionJson.put("4.1", "131");
                    authTransactionJson.put("4.3", Utils.getDefaultString(authRequest, "EntryDataSource", "15"));
                    authTransactionJson.put("4.2", Utils.getDefaultString(authRequest, "TransactionSequenceNumber", "000000"));
                    authTransactionJson.put("4.98", Utils.getString(authRequest,"ThirdPartyURL"));
                    // A PLC card type changes the CardholderIdCode default from 1 to 5; an
                    // explicit CardholderIdCode in the request wins either way.
                    String cardType = Utils.getString(authRequest, "CardType").toUpperCase();
                    if (StringUtils.isNotBlank(cardType) && cardType.equalsIgnoreCase("PLC")) {
                        authTransactionJson.put("4.15", Utils.getDefaultString(authRequest, "CardholderIdCode", "5"));
                    } else {
                        authTransactionJson.put("4.15", Utils.getDefaultString(authRequest, "CardholderIdCode", "1"));
                    }
                } else {
                    String getTransactionType;
                    // General path: the type is normalized first, and 81 is rewritten to 108, so
                    // every later check against 108 also covers requests sent as 81.
                    getTransactionType = Utils.stringToIntToString(Utils.getString(authRequest, "TransactionType"));
                    if(StringUtils.equalsIgnoreCase(getTransactionType,  "81"))
                        getTransactionType = "108";
                    authTransactionJson.put("4.1", Utils.stringToIntToString(getTransactionType));
                    authTransactionJson.put("4.2", Utils.getDefaultString(authRequest, "TransactionSequenceNumber", "000000"));
                    // When registration is complete and the request carries no sequence number,
                    // the shared counter replaces the 000000 default and is advanced; a request
                    // that supplies its own number leaves the counter untouched.
                    if(EcommConfiguration.isRegistrationCompleted() && StringUtils.isEmpty(Utils.getString(authRequest,"TransactionSequenceNumber"))){
                        authTransactionJson.put("4.2", Utils.getTransactionSequenceNumber());
                        Utils.incrementTransactionSequenceNumber();
                    }
                    // The same SDK version string goes into both 4.38 and 5.8.
                    authTransactionJson.put("4.38", HelperUtility.getAesdkVersion());
                    authTransactionJson.put("5.8", HelperUtility.getAesdkVersion());

                    authTransactionJson.put("6.30", Utils.getString(authRequest, "CustomerFirstName"));
                    authTransactionJson.put("6.32", Utils.getString(authRequest, "CustomerLastName"));
                    authTransactionJson.put("6.42", Utils.getString(authRequest, "CustomerEmail"));
                    authTransactionJson.put("4.18", Utils.getString(authRequest, "TransactionDate"));
                    authTransactionJson.put("4.19", Utils.getString(authRequest, "TransactionTime"));
                    authTransactionJson.put("3.21", Utils.getDefaultString(authRequest, "ApiVersion", EcommConfiguration.getApiVersion()));

                    authTransactionJson.put("17.6", Utils.getDefaultString(authRequest, "EnableKeyedEntry", ""));
                    authTransactionJson.put("12.2", Utils.getString(authRequest,"ThirdPartyURL"));
                    authTransactionJson.put("12.3", Utils.getString(authRequest, "ProcessLineItemsFlag"));

                    authTransactionJson.put("5.1", Utils.getString(authRequest, "InvoiceNumber"));
                    authTransactionJson.put("7.11", Utils.getString(authRequest, "OrderDate"));
                    authTransactionJson.put("5.2", Utils.getString(authRequest, "ReceiptNumber"));
                    authTransactionJson.put("12.54", Utils.getString(authRequest, "CustomerId"));
                    authTransactionJson.put("4.100", Utils.getString(authRequest, "PostAuthSequenceNo"));
                    authTransactionJson.put("4.101", Utils.getString(authRequest, "PostAuthCount"));
                    authTransactionJson.put("12.59", Utils.getString(authRequest, "InputIdentifier"));
                    // As on the HA path, OneOrderToken and CardIdentifier are copied only when
                    // ECOMMInfo exists; tag 4.103 may be written again by the token block further
                    // down.
                    JSONObject ecommInfo1 = authRequest.optJSONObject("ECOMMInfo");
                    if (ecommInfo1 != null) {
                        authTransactionJson.put("4.103", Utils.getString(ecommInfo1, "OneOrderToken"));
                        authTransactionJson.put("72.16", Utils.getString(ecommInfo1, "CardIdentifier"));
                    }
                    // Sets the global store-card flag as a side effect, with a default of 1, same
                    // as the HA path.
                    EcommConfiguration.setStoreCardFlag(Utils.getDefaultString(authRequest, "StoreCardFlag", "1"));
                    authTransactionJson.put("12.104", Utils.getString(authRequest, "EntrySource"));

                    // Each optional group (fraud, billing, shipping, rental, fingerprint,
                    // settlement) adds its tags only when the request holds that key as a JSON
                    // object; otherwise those tags are absent.
                    JSONObject fraudObj = authRequest.optJSONObject("FraudScoreInfo");
                    if (fraudObj != null) {
                        authTransactionJson.put("6.28", Utils.getString(fraudObj, "ShippingMethod"));
                        authTransactionJson.put("6.29", Utils.getString(fraudObj, "ShippingCompany"));
                        authTransactionJson.put("12.66", Utils.getString(fraudObj, "EGCMessage"));
                        authTransactionJson.put("12.67", Utils.getString(fraudObj, "EGCEmail"));
                        authTransactionJson.put("12.70", Utils.getString(fraudObj, "DeviceFingerPrintId"));

                    }
                    JSONObject billingAddress = authRequest.optJSONObject("BillingAddress");
                    if (billingAddress != null) {
                        authTransactionJson.put("6.1", Utils.getString(billingAddress, "BillingFirstName"));
                        authTransactionJson.put("6.2", Utils.getString(billingAddress, "BillingMiddleName"));
                        authTransactionJson.put("6.3", Utils.getString(billingAddress, "BillingLastName"));
                        authTransactionJson.put("6.4", Utils.getString(billingAddress, "BillingAddressLine1"));
                        authTransactionJson.put("6.5", Utils.getString(billingAddress, "BillingAddressLine2"));
                        authTransactionJson.put("6.6", Utils.getString(billingAddress, "BillingCity"));
                        authTransactionJson.put("6.7", Utils.getString(billingAddress, "BillingState"));
                        authTransactionJson.put("6.8", Utils.getString(billingAddress, "BillingCountry"));
                        // Dashes and spaces are stripped from the ZIP, so 12345-6789 becomes
                        // 123456789 and A1B 2C3 becomes A1B2C3.
                        authTransactionJson.put("6.9", Utils.getString(billingAddress, "BillingZip").replace("-", "").replace(" ", ""));
                        authTransactionJson.put("6.10", Utils.getString(billingAddress, "BillingMobileNumber"));
                        authTransactionJson.put("6.11", Utils.getString(billingAddress, "BillingEmailId"));
                        // BillingMobileNumber is written to two tags, 6.10 and 6.40.
                        authTransactionJson.put("6.40", Utils.getString(billingAddress, "BillingMobileNumber"));
                    }
                    JSONObject shippingAddress = authRequest.optJSONObject("ShippingAddress");
                    if (shippingAddress != null) {
                        authTransactionJson.put("6.17", Utils.getString(shippingAddress, "ShippingFirstName"));
                        authTransactionJson.put("6.18", Utils.getString(shippingAddress, "ShippingMiddleName"));
                        authTransactionJson.put("6.19", Utils.getString(shippingAddress, "ShippingLastName"));
                        authTransactionJson.put("6.20", Utils.getString(shippingAddress, "ShippingAddressLine1"));
                        authTransactionJson.put("6.21", Utils.getString(shippingAddress, "ShippingAddressLine2"));
                        authTransactionJson.put("6.22", Utils.getString(shippingAddress, "ShippingCity"));
                        authTransactionJson.put("6.23", Utils.getString(shippingAddress, "ShippingState"));
                        authTransactionJson.put("6.24", Utils.getString(shippingAddress, "ShippingCountry"));
                        // Shipping ZIP gets the same dash and space stripping as the billing ZIP.
                        authTransactionJson.put("6.25", Utils.getString(shippingAddress, "ShippingZip").replace("-", "").replace(" ", ""));
                        authTransactionJson.put("6.26", Utils.getString(shippingAddress, "ShippingMobileNumber"));
                        authTransactionJson.put("6.27", Utils.getString(shippingAddress, "ShippingEmailId"));

                    }
                    authTransactionJson.put("4.139", Utils.getString(authRequest, "CustomerType"));
                    authTransactionJson.put("12.113", Utils.getString(authRequest, "CVVFlag"));
                    authTransactionJson.put("4.57", Utils.getString(authRequest, "KeyedEntryAVSFlag"));
                    JSONObject rentalObject = authRequest.optJSONObject("RentalInfo");
                    if (rentalObject != null) {
                        authTransactionJson.put("19.16", Utils.getString(rentalObject, "RenterName"));
                        authTransactionJson.put("19.17", Utils.getString(rentalObject, "RentalAgreementNo"));
                        authTransactionJson.put("19.4", Utils.getString(rentalObject, "RentalDate"));
                        authTransactionJson.put("19.5", Utils.getString(rentalObject, "RentalTime"));
                        authTransactionJson.put("19.6", Utils.getString(rentalObject, "RentalDuration"));
                        authTransactionJson.put("19.1", Utils.getString(rentalObject, "RentalCity"));
                        authTransactionJson.put("19.2", Utils.getString(rentalObject, "RentalState"));
                        authTransactionJson.put("19.3", Utils.getString(rentalObject, "RentalCountry"));
                        authTransactionJson.put("19.7", Utils.getString(rentalObject, "RentalExtraCharge"));
                        authTransactionJson.put("19.8", Utils.getString(rentalObject, "RentalClassID"));
                        authTransactionJson.put("19.9", Utils.getString(rentalObject, "RentalTaxIndicator"));
                        authTransactionJson.put("19.13", Utils.getString(rentalObject, "ReturnDate"));
                        authTransactionJson.put("19.14", Utils.getString(rentalObject, "ReturnTime"));
                        authTransactionJson.put("19.10", Utils.getString(rentalObject, "ReturnCity"));
                        authTransactionJson.put("19.11", Utils.getString(rentalObject, "ReturnState"));
                        authTransactionJson.put("19.12", Utils.getString(rentalObject, "ReturnCountry"));
                        authTransactionJson.put("19.15", Utils.getString(rentalObject, "AmountExtraCharge"));
                        authTransactionJson.put("19.18", Utils.getString(rentalObject, "DelayChargeIndicator"));
                    }
                    JSONObject eCommFPInfo = authRequest.optJSONObject("ECOMMFingerPrintInfo");
                    if (eCommFPInfo != null) {
                        authTransactionJson.put("2.4.1", Utils.getString(eCommFPInfo, "IPAddress"));
                        authTransactionJson.put("2.4.2", Utils.getString(eCommFPInfo, "DeviceOS"));
                        authTransactionJson.put("2.4.3", Utils.getString(eCommFPInfo, "DeviceType"));
                        authTransactionJson.put("2.4.4", Utils.getString(eCommFPInfo, "BrowserDetails"));
                        authTransactionJson.put("2.4.5", Utils.getString(eCommFPInfo, "DeviceScreenResolution"));
                        authTransactionJson.put("2.4.6", Utils.getString(eCommFPInfo, "ReferralURL"));
                        authTransactionJson.put("2.4.7", Utils.getString(eCommFPInfo, "BrowserLanguage"));
                        authTransactionJson.put("2.4.8", Utils.getString(eCommFPInfo, "WebsiteSessionID"));
                        authTransactionJson.put("2.4.9", Utils.getString(eCommFPInfo, "City"));
                        authTransactionJson.put("2.4.10", Utils.getString(eCommFPInfo, "StateName"));
                        authTransactionJson.put("2.4.11", Utils.getString(eCommFPInfo, "CountryCode"));
                    }

                    // Order matters: a OneTimeToken sets 12.72 to 1, and a OneOrderToken checked
                    // next overwrites it with 2, so when both are present 12.72 ends as 2 and both
                    // 4.44 and 4.103 are filled.
                    if (StringUtils.isNotEmpty(Utils.getString(ecommInfo,"OneTimeToken"))) {
                        authTransactionJson.put("12.72", "1");
                        authTransactionJson.put("4.44", Utils.getString(ecommInfo, "OneTimeToken"));
                    }
                    if (StringUtils.isNotEmpty(Utils.getString(ecommInfo, "OneOrderToken"))) {
                        authTransactionJson.put("12.72", "2");
                        authTransactionJson.put("4.103", Utils.getString(ecommInfo, "OneOrderToken"));
                    }
                    // For type 40 the tags 4.36 = 20 and 4.59 are added, and when SubTransType is
                    // present it replaces the working type, so the card-type lookup, remapping and
                    // 108 checks below act on the sub type instead of 40.
                    if (StringUtils.equalsIgnoreCase(getTransactionType,  "40")) {
                        authTransactionJson.put("4.36", "20");
                        authTransactionJson.put("4.59", Utils.getString(authRequest, "OrigTransactionIdentifier"));
                        if (StringUtils.isNotEmpty(Utils.getString(authRequest, "SubTransType"))) {
                            getTransactionType = Utils.stringToIntToString(Utils.getString(authRequest, "SubTransType"));
                        }
                    }

                    // CardType drives a lookup in a serialized table; transactionTypeFile records
                    // whether that lookup produced a value.
                    String cardType = Utils.getString(authRequest, "CardType");

                    // stays blank when the transaction type must still be mapped below
                    String transactionTypeFile = cardType;
                    // With a card type present the marker is first cleared, and it is refilled
                    // with the card type only after a successful lookup; a miss or an error leaves
                    // it blank so the fixed remapping below still runs.
                    if (StringUtils.isNotBlank(cardType)) {
                        transactionTypeFile = "";
                        try {
                            // A PLC card type adds fixed values for 5.13, 5.7 and 4.62 and a
                            // CardholderIdCode default of 5 before the table lookup.
                            if (StringUtils.equalsIgnoreCase(cardType, "PLC")) {
                                authTransactionJson.put("4.15", Utils.getDefaultString(authRequest, "CardholderIdCode", "5"));
                                authTransactionJson.put("5.13", "01");
                                authTransactionJson.put("5.7", "175");
                                authTransactionJson.put("4.62", "001");
                            }
                            // Re-parsing strips leading zeros, so 05 becomes 5 for the key; a
                            // non-numeric type throws here, skips the lookup and is caught by the
                            // outer handler, leaving the marker blank.
                            getTransactionType = Integer.parseInt(getTransactionType) + "";

                            // Key format is the upper-cased card type, an underscore and the type,
                            // for example plc with type 3 gives PLC_3.
                            String transactionTypeKey = cardType.toUpperCase() + "_" + getTransactionType;

                            // The file transactionType.ser under the configuration path holds a
                            // serialized HashMap whose TransactionType entry is itself a map from
                            // such keys to host codes; it is read again on every authorization
                            // built on this path.
                            try (ObjectInputStream transObjectInputStream = new ObjectInputStream(
                                    new FileInputStream(EcommConfiguration.getConfigFilePath() + "transactionType.ser"))) {
                                HashMap transactionTypeHashMap = (HashMap) transObjectInputStream.readObject();
                                transactionTypeHashMap = (HashMap) transactionTypeHashMap.get("TransactionType");

                                String typeOfCard = (String) transactionTypeHashMap.get(transactionTypeKey);
                                LOG.info(logKey + "############## Checking Transaction type from transactionType.ser file  ########### " + typeOfCard);
                                // A found code goes to 12.86 for type 108 and to 4.1 for every
                                // other type.
                                if (typeOfCard != null) {
                                    if (StringUtils.equalsIgnoreCase(getTransactionType, "108")) {
                                        authTransactionJson.put("12.86", typeOfCard);
                                    } else {
                                        authTransactionJson.put("4.1", typeOfCard);
                                    }
                                } else {
                                    // Clearing the card type on a miss or a read failure makes the
                                    // marker blank, which sends the build to the fixed remapping.
                                    cardType = "";
                                }
                            } catch (Exception e) {
                                LOG.error(logKey + "Error in getting transaction type from transactionType.ser file :: " + e.getMessage());
                                cardType = "";
                            }
                            // Only reached after the inner lookup, so the marker holds the
                            // original card type on a hit and an empty string on a miss.
                            transactionTypeFile = cardType;
                        } catch (Exception e) {
                            // Reached when Integer.parseInt fails; the marker keeps the empty
                            // value set above.
                            LOG.error(logKey + "Error in deserilizing transactionType.ser file ::" + e.getMessage());
                        }
                    }

                    // Fixed remapping used when the table gave nothing: 3 and 6 become 5, 4
                    // becomes 3, 5 becomes 4, and 78 becomes 116. Other types keep the normalized
                    // value written to 4.1 earlier.
                    if (StringUtils.isBlank(transactionTypeFile)) {
                        if ("3".equalsIgnoreCase(getTransactionType)) {
                            authTransactionJson.put("4.1", "5");
                        } else if ("4".equalsIgnoreCase(getTransactionType)) {
                            authTransactionJson.put("4.1", "3");
                        } else if ("5".equalsIgnoreCase(getTransactionType)) {
                            authTransactionJson.put("4.1", "4");
                        } else if ("6".equalsIgnoreCase(getTransactionType)) {
                            authTransactionJson.put("4.1", "5");
                        } else if ("78".equalsIgnoreCase(getTransactionType)) {
                            authTransactionJson.put("4.1", "116");
                        }
                    }
                    // InCircleAmount is formatted and added only when it is non-empty; the other
                    // settlement fields are copied as given.
                    JSONObject settlementInfo = authRequest.optJSONObject("SettlementInfo");
                    if (settlementInfo != null) {
                        if (StringUtils.isNotEmpty(Utils.getString(settlementInfo, "InCircleAmount"))) {
                            authTransactionJson.put("18.29", Utils.getFAmount(Utils.getString(settlementInfo, "InCircleAmount")));
                        }
                        authTransactionJson.put("18.12", Utils.getString(settlementInfo, "CreditPlan"));
                        authTransactionJson.put("18.13", Utils.getString(settlementInfo, "PromotionCode"));
                        authTransactionJson.put("18.18", Utils.getString(settlementInfo, "MerchantTransactionCode"));
                        authTransactionJson.put("18.25", Utils.getString(settlementInfo, "TransactionDescription"));
                        authTransactionJson.put("18.23", Utils.getString(settlementInfo, "SalesCheckNumber"));
                    }
                    authTransactionJson.put("72.3", Utils.getString(authRequest, "ApprovalCode"));
                    authTransactionJson.put("18.16", Utils.getString(authRequest, "ClerkID"));
                    authTransactionJson.put("18.24", Utils.getString(authRequest, "PONumber"));
                    authTransactionJson.put("18.14", Utils.getString(authRequest, "PODate"));
                    // For API version 1.28, tag 4.98 is set to a fixed web address regardless of
                    // the request.
                    if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.28")) {
                        authTransactionJson.put("4.98", "www.google.com");
                    }
                    authTransactionJson.put("5.6", Utils.getString(authRequest, "POSIP"));
                    authTransactionJson.put("4.70", Utils.getString(authRequest, "CardExpiryDate"));
                    // Type 108, which includes requests sent as 81, adds card and URL tags and
                    // sets 3.3 to REG1.
                    if (StringUtils.equalsIgnoreCase(getTransactionType, "108")) {
                        if (StringUtils.isBlank(transactionTypeFile)) {
                            // Without a table hit, 12.86 is the normalized SubTransType mapped
                            // through TRANS_TYPE_MAPPING, or the normalized SubTransType itself
                            // when the mapping has no non-blank entry for it.
                            String transactionType1 = EnterpriseConstants.TRANS_TYPE_MAPPING.get(Utils.stringToIntToString(Utils.getString(authRequest, "SubTransType")));
                            authTransactionJson.put("12.86", StringUtils.isNotBlank(transactionType1) ? transactionType1 : Utils.stringToIntToString(Utils.getString(authRequest, "SubTransType")));
                        }
                        authTransactionJson.put("12.1",  Utils.getString(authRequest, "ReferenceNumber"));
                        authTransactionJson.put("3.3", "REG1");
                        authTransactionJson.put("72.1", Utils.getString(authRequest, "CardType"));
                        authTransactionJson.put("72.18", Utils.getString(authRequest, "CardNumber"));
                        authTransactionJson.put("72.87", Utils.getString(authRequest, "SubCardType"));

                        // For API version 1.2 the URL type, domain and template come from the
                        // request's top level; other versions read them from ECOMMInfo and also
                        // add the reference number in 5.3.
                        if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.2")) {
                            authTransactionJson.put("12.71", Utils.getString(authRequest, "URLType"));
                            authTransactionJson.put("12.74", Utils.getString(authRequest, "DomainId"));
                            authTransactionJson.put("12.85", Utils.getString(authRequest, "TemplateId"));
                        }else{
                            authTransactionJson.put("5.3", Utils.getString(authRequest, "ReferenceNumber"));
                            authTransactionJson.put("12.71", Utils.getString(ecommInfo, "URLType"));
                            authTransactionJson.put("12.74", Utils.getString(ecommInfo, "DomainId"));
                            authTransactionJson.put("12.85", Utils.getString(ecommInfo, "TemplateId"));
                        }

                        // A KI value goes to 71.9 and suppresses the card identifier; without KI,
                        // the top-level CardIdentifier goes to 72.16.
                        if (StringUtils.isEmpty(Utils.getString(authRequest, "KI"))) {
                            authTransactionJson.put("72.16", Utils.getString(authRequest, "CardIdentifier"));
                        } else {
                            authTransactionJson.put("71.9", Utils.getString(authRequest, "KI"));
                        }
                    } else {
                        // For non-108 types the reference number goes to 12.1 under API version
                        // 1.41 and to 5.3 otherwise.
                        if("1.41".equalsIgnoreCase(EcommConfiguration.getApiVersion())){
                            authTransactionJson.put("12.1", Utils.getString(authRequest, "ReferenceNumber"));
                        }else {
                            authTransactionJson.put("5.3", Utils.getString(authRequest, "ReferenceNumber"));
                        }
                    }
                    // Without TransAmountDetails the total is 0.00, which matters for the
                    // zero-amount rule at the end of this path.
                    JSONObject transAmountDetails = authRequest.optJSONObject("TransAmountDetails");
                    String getTransactionTotal;
                    if (transAmountDetails != null) {
                        getTransactionTotal = Utils.getString(transAmountDetails, "TransactionTotal");
                        // when TransactionTotal holds two amounts separated by "~", the second one is used
                        getTransactionTotal = StringUtils.contains(getTransactionTotal, "~") ? Utils.getFAmount(StringUtils.substringAfter(getTransactionTotal, "~")) : Utils.getFAmount(getTransactionTotal);
                    } else
                        getTransactionTotal = "0.00";
                    // Type 78 carries SourceTransactionId in 12.1 and, below, skips the whole
                    // device and amount block.
                    if (StringUtils.equalsIgnoreCase(getTransactionType, "78")) {
                        authTransactionJson.put("12.1", Utils.getString(authRequest, "SourceTransactionId"));
                    }

                    // Snapshot of 4.1 after the table lookup and fixed remapping. The entry-source
                    // and cardholder checks below use it, and the final decision may write it back
                    // to 4.1, replacing anything added to 4.1 in between.
                    String transType = Utils.getString(authTransactionJson, "4.1");
                    // Device, batch, cardholder, entry-source and amount tags are written for
                    // every type except 78.
                    if (!StringUtils.equalsIgnoreCase(getTransactionType, "78")) {
                        authTransactionJson.put("2.1", Utils.getDefaultString(authRequest, "SerialNumber", "C0N43N4U45RLN8R1"));
                        authTransactionJson.put("2.3", Utils.getDefaultString(authRequest, "SourceIpAddress", "00.00.00.00"));
                        authTransactionJson.put("2.2", Utils.getDefaultString(authRequest, "MacAddress", "60:33:4b:10:42:98"));
                        authTransactionJson.put("3.4", Utils.getDefaultString(authRequest, "LanguageIndicator", "00"));
                        authTransactionJson.put("3.5", Utils.getDefaultString(authRequest, "SoftwareVersion", "1.0"));
                        authTransactionJson.put("3.6", Utils.getDefaultString(authRequest, "ADSDKSpecVer", EcommConfiguration.getAesdkSpecVesrion()));
                        authTransactionJson.put("4.21", EcommConfiguration.getAutoInstBO().getCountry_code());
                        authTransactionJson.put("4.26", "1");
                        authTransactionJson.put("3.1", "8");

                        // API version 1.5 gets a TimeZone default of 2 and a batch default of
                        // 000000; other versions default the batch to the auto-installation batch
                        // number and write no 3.8 here.
                        if(EcommConfiguration.getApiVersion().equalsIgnoreCase("1.5")) {
                            authTransactionJson.put("3.8", Utils.getDefaultString(authRequest, "TimeZone", "2"));
                            authTransactionJson.put("4.13", Utils.getDefaultString(authRequest, "BatchNumber", "000000"));
                        } else{
                            authTransactionJson.put("4.13", Utils.getDefaultString(authRequest, "BatchNumber", EcommConfiguration.getAutoInstBO().getBatchNumber()));
                        }

                        // CardholderIdCode default: 4 when the working type is in the gift set,
                        // else 5 when the mapped 4.1 value is in the PLCC set, else 1. The two
                        // sets are checked against different values.
                        if(EnterpriseConstants.IMMUTABLE_TAGS_GIFT_TRANS_TYPE.contains(getTransactionType)) {
                            authTransactionJson.put("4.15", Utils.getDefaultString(authRequest, "CardholderIdCode", "4"));
                        } else if (EnterpriseConstants.IMMUTABLE_TAGS_PLCC_TRANS_TYPE.contains(transType)) {
                            authTransactionJson.put("4.15", Utils.getDefaultString(authRequest, "CardholderIdCode", "5"));
                        } else {
                            authTransactionJson.put("4.15", Utils.getDefaultString(authRequest, "CardholderIdCode", "1"));
                        }
                        // EntryDataSource default is 16 when a ProcessorToken is present and 15
                        // otherwise, whenever a one-time or one-order token exists or the mapped
                        // type is outside the entry-data-source set. Only a mapped type inside
                        // that set with neither token gets 3.
                        if (StringUtils.isNotBlank(Utils.getString(ecommInfo, "OneTimeToken")) || !(EnterpriseConstants.IMMUTABLE_TAGS_TRANS_TYPE_FOR_ENTRY_DATA_SOURCE.contains(transType))
                                || StringUtils.isNotBlank(Utils.getString(ecommInfo, "OneOrderToken"))) {
                            if (StringUtils.isNotEmpty(Utils.getString(authRequest, "ProcessorToken"))) {
                            authTransactionJson.put("4.3", Utils.getDefaultString(authRequest, "EntryDataSource", "16"));
                            } else {
                                authTransactionJson.put("4.3", Utils.getDefaultString(authRequest, "EntryDataSource", "15"));
                            }
                        } else {
                            authTransactionJson.put("4.3", Utils.getDefaultString(authRequest, "EntryDataSource", "3"));
                        }
                        // The ProcessorToken goes into 4.4, with the %1D%1D placeholder when it is
                        // absent.
                        authTransactionJson.put("4.4", Utils.getDefaultString(authRequest, "ProcessorToken", "%1D%1D"));
                        // Unlike the HA path, these amounts pass no 0.00 default to Utils, so what
                        // a missing field yields depends on Utils.getFAmount and Utils.getString,
                        // and a non-numeric result makes parseDouble throw and the build fail.
                        String taxAmount = Utils.getFAmount(Utils.getString(transAmountDetails, "TaxAmount"));
                        String tipAmount = Utils.getFAmount(Utils.getString(transAmountDetails, "TipAmount"));
                        String donationAmount = Utils.getFAmount(Utils.getString(transAmountDetails, "DonationAmount"));
                        String convenienceFee = Utils.getFAmount(Utils.getString(transAmountDetails, "ConvenienceFees"));
                        String cashbackAmount = Utils.getFAmount(Utils.getString(transAmountDetails, "CashbackAmount"));
                        // Same net-amount rule as the HA path: total minus tip, tax, donation, fee
                        // and cashback, for example 60.00 - (0.00 + 4.80 + 0.00 + 0.00 + 10.00) =
                        // 45.20.
                        authTransactionJson.put("4.5", String.format(Locale.US, "%.2f", Double.parseDouble(getTransactionTotal) - (Double.parseDouble(tipAmount) + Double.parseDouble(taxAmount) + Double.parseDouble(donationAmount) + Double.parseDouble(convenienceFee) + Double.parseDouble(cashbackAmount))));
                        authTransactionJson.put("4.11", getTransactionTotal);
                        authTransactionJson.put("4.6", tipAmount);
                        authTransactionJson.put("4.7", taxAmount);
                        authTransactionJson.put("4.8", donationAmount);
                        authTransactionJson.put("4.9", cashbackAmount);
                        authTransactionJson.put("4.10", convenienceFee);
                        authTransactionJson.put("7.2", Utils.getFAmount(Utils.getString(transAmountDetails, "ProductTotalAmount")));
                        authTransactionJson.put("7.6", Utils.getFAmount(Utils.getString(transAmountDetails, "FreightTotalAmount")));
                        authTransactionJson.put("7.7", Utils.getFAmount(Utils.getString(transAmountDetails, "DutyTotalAmount")));
                        authTransactionJson.put("7.1", Utils.getFAmount(Utils.getString(transAmountDetails, "ServicesTotalAmount")));
                        authTransactionJson.put("7.3", Utils.getFAmount(Utils.getString(transAmountDetails, "Discount")));
                    }

                    // With both a OneTimeToken and a WalletIdentifier, 4.36 takes SubTransType,
                    // defaulting to 33.
                    authTransactionJson.put("12.89", Utils.getString(authRequest, "WalletIdentifier"));
                    if (StringUtils.isNotEmpty(Utils.getString(ecommInfo, "OneTimeToken")) && StringUtils.isNotEmpty(Utils.getString(authRequest, "WalletIdentifier"))) {
                        authTransactionJson.put("4.36", Utils.getDefaultString(authRequest, "SubTransType", "33"));
                    }

                    // SubTransType 32 forces 4.36 to 32 and an EntryDataSource default of 15, and
                    // copies extra tags from AdditionalTags.Tags.Tag.
                    if (Utils.getString(authRequest, "SubTransType").equalsIgnoreCase("32")) {
                        authTransactionJson.put("4.36",Utils.getString(authRequest, "SubTransType"));
                        authTransactionJson.put("4.3", Utils.getDefaultString(authRequest, "EntryDataSource","15"));
                        JSONObject additionalTags=authRequest.optJSONObject("AdditionalTags");
                        LOG.info(logKey + "############### Order Import Aditional Fields ######################## " + additionalTags);
                        if(additionalTags!=null){
                            JSONObject tags= additionalTags.optJSONObject("Tags");
                            if(tags!=null){
                                Object tagTag =tags.opt("Tag");
                                if (tagTag != null) {
                                    JSONArray requiredObjectArray = new JSONArray();
                                    // Tag may be a single object or an array; a single object is
                                    // wrapped into a one-element array so the loop handles both,
                                    // and any other kind gives an empty array.
                                    if (tagTag instanceof JSONArray)
                                        requiredObjectArray = (JSONArray) tagTag;
                                    else if (tagTag instanceof JSONObject)
                                        requiredObjectArray.put(tagTag);
                                    for (int i = 0; i < requiredObjectArray.length(); i++) {
                                        JSONObject requieredJsonObject = requiredObjectArray.getJSONObject(i);
                                        // Each Key is translated through CUSTOMIZE_PARAMETERS;
                                        // keys with no entry there are dropped instead of being
                                        // sent.
                                        String customKey = EnterpriseConstants.CUSTOMIZE_PARAMETERS.get(Utils.getString(requieredJsonObject, "Key"));
                                        if (customKey != null) {
                                            authTransactionJson.put(customKey, Utils.getString(requieredJsonObject, "Value"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // API version 1.41 adds the post-back URL from ECOMMInfo, a P2PE flag default
                    // of 00, CCTID in 3.3 and POSID in 5.13, and for type 108 sets 3.1 to 1.
                    if(EcommConfiguration.getApiVersion().equalsIgnoreCase("1.41")) {
                        authTransactionJson.put("12.2", Utils.getString(ecommInfo, "SourcePostBackUrl"));
                        authTransactionJson.put("4.40", Utils.getDefaultString(authRequest, "P2PEFlag", "00"));
                        if(StringUtils.equalsIgnoreCase(getTransactionType, "108")){
                            authTransactionJson.put("3.1", "1");
                        }
                        authTransactionJson.put("3.3", Utils.getString(authRequest, "CCTID"));
                        authTransactionJson.put("5.13", Utils.getString(authRequest, "POSID"));
                        // Here, for type 108, each Key is used directly as the host tag name
                        // without translation, so a request can overwrite any tag written earlier
                        // except those set again below, such as 4.1.
                        if(authRequest.has("AdditionalTags") && StringUtils.equalsIgnoreCase(getTransactionType, "108")){
                            JSONObject additionalTags= authRequest.optJSONObject("AdditionalTags");
                            if(additionalTags!=null) {
                                JSONObject tags = additionalTags.optJSONObject("Tags");
                                if (tags != null) {
                                    Object tagTag = tags.opt("Tag");
                                    if (tagTag != null) {
                                        JSONArray requiredObjectArray = new JSONArray();
                                        if (tagTag instanceof JSONArray)
                                            requiredObjectArray = (JSONArray) tagTag;
                                        else if (tagTag instanceof JSONObject)
                                            requiredObjectArray.put(tagTag);
                                        for (int i = 0; i < requiredObjectArray.length(); i++) {
                                            JSONObject requieredJsonObject = requiredObjectArray.getJSONObject(i);
                                            authTransactionJson.put(Utils.getStringValue(requieredJsonObject, "Key"), Utils.getStringValue(requieredJsonObject, "Value"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Final choice of 4.1, with && binding tighter than ||. Type 1 with DeviceId
                    // D1 and no OneOrderToken gives 4.36 = 1 and 4.1 = 108; type 2 with a blank
                    // DeviceId keeps the mapped snapshot; type 3 with a zero total and
                    // SubTransType not 32 gets 8, when the mapped snapshot is also 3.
                    double transactionTotal = Double.parseDouble(getTransactionTotal);
                    String deviceId = Utils.getString(authRequest, "DeviceId");
                    // Zero-amount case: the mapped type is 3, the total is exactly 0.0 and
                    // SubTransType is not 32.
                    if (!Utils.getString(authRequest, "SubTransType").equalsIgnoreCase("32")
                            && "3".equalsIgnoreCase(transType) && transactionTotal == 0.0) {
                        authTransactionJson.put("4.1", "8");
                    } else if ((!"1".equalsIgnoreCase(getTransactionType) && !"3".equalsIgnoreCase(getTransactionType) || deviceId.trim().isEmpty()
                            || !Utils.getString(ecommInfo, "OneOrderToken").isEmpty())
                            && (!"2".equalsIgnoreCase(getTransactionType) || deviceId.trim().isEmpty())) {
                        // Used for most types: anything other than 1, 2 or 3; types 1 and 3 with a
                        // blank DeviceId or a OneOrderToken; and type 2 with a blank DeviceId. The
                        // snapshot taken before the tag loops is restored to 4.1.
                        authTransactionJson.put("4.1", transType);
                    } else {
                        // Types 1 and 3 with a DeviceId and no OneOrderToken, or type 2 with a
                        // DeviceId, are sent as type 108 with the request type moved to 4.36.
                        authTransactionJson.put("4.36", getTransactionType);
                        authTransactionJson.put("4.1", "108");
                    }
                    // For API version 1.5, 4.24 comes from OriginalTicketNumber; other versions
                    // read a different request field.
                    if(EcommConfiguration.getApiVersion().equalsIgnoreCase("1.5")){
                        authTransactionJson.put("4.24", Utils.getString(authRequest, "OriginalTicketNumber"));
                    }else{
                        authTransactionJson.put("4.24", Utils.getString(authRequest, "OrigDorterioPayTicketNum"));
                    }

                    authTransactionJson.put("4.68", Utils.getString(authRequest, "OrigTransactionIdentifier"));
                    // Ticket product data fills 7.5 and takes 7.4 from
                    // Tickets.Ticket.ProductCount, starting from an empty object when Tickets is
                    // absent.
                    JSONObject ticketProductData = authRequest.optJSONObject("TicketProductData");
                    if (ticketProductData != null) {
                        authTransactionJson.put("7.5", Utils.ticketProductData(ticketProductData));
                        JSONObject tickets = ticketProductData.optJSONObject("Tickets");
                        JSONObject ticket=new JSONObject();
                        if (tickets != null) {
                            ticket = tickets.optJSONObject("Ticket");
                        }
                        authTransactionJson.put("7.4", Utils.getString(ticket, "ProductCount"));
                    }
                    // Runs after the ticket block, so when both are present the level-3 product
                    // data and Level3ProductCount overwrite 7.5 and 7.4.
                    JSONObject level3ProductsData = authRequest.optJSONObject("Level3ProductsData");
                    if (level3ProductsData != null) {
                        authTransactionJson.put("7.5", Utils.parseL3ProductData(level3ProductsData));
                        authTransactionJson.put("7.4", Utils.getString(level3ProductsData, "Level3ProductCount"));
                    }
                }
            }
            // Stores the finished payload for getRequest; the counter advance and store-card flag
            // change above are not rolled back if a later step had failed instead.
            setRequest(authTransactionJson);
        } catch (Exception e) {
            LOG.error(logKey + "Error while preparing payload for auth transaction API ::" + e.getMessage());
            // Any failure on any of the three paths, including a bad amount or a cast error,
            // leaves a null request.
            setRequest(null);
        }
    }

    /**
     * Builds the transaction-status payload with 4.1 fixed at 116 and dates taken from the
     * request; a failure stores a null request.
     */
    @Override
    public void transactionStatusRequestBuilder(final JSONObject transactionStatus) {
        try {
            JSONObject transactionStatusJson = new JSONObject();
            // Credentials are read from the request's top level; the fallback to auto-installation
            // data needs both registration flag Y and completed registration, otherwise tags 1.1
            // to 1.3 are left out.
            if (StringUtils.isNotBlank(transactionStatus.optString("MerchantIdentifier")) && StringUtils.isNotBlank(transactionStatus.optString("StoreId")) && StringUtils.isNotBlank(transactionStatus.optString("TerminalId"))) {
                transactionStatusJson.put("1.1", Utils.getString(transactionStatus, "MerchantIdentifier"));
                transactionStatusJson.put("1.2", Utils.getString(transactionStatus, "StoreId"));
                transactionStatusJson.put("1.3", Utils.getString(transactionStatus, "TerminalId"));
            } else if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y") && EcommConfiguration.isRegistrationCompleted()) {
                transactionStatusJson.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
                transactionStatusJson.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
                transactionStatusJson.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            }
            transactionStatusJson.put("4.18", Utils.getString(transactionStatus, "TransactionDate"));
            transactionStatusJson.put("4.19", Utils.getString(transactionStatus, "TransactionTime"));
            // Every API version except 1.13 adds the API version, DeviceId, source transaction id,
            // OrderId and 4.99 = 3.
            if(!EcommConfiguration.getApiVersion().equalsIgnoreCase("1.13")) {
                transactionStatusJson.put("3.21", Utils.getDefaultString(transactionStatus, "ApiVersion", EcommConfiguration.getApiVersion()));
                transactionStatusJson.put("3.3", Utils.getString(transactionStatus, "DeviceId"));
                transactionStatusJson.put("12.1", Utils.getString(transactionStatus, "SourceTransactionId"));
                transactionStatusJson.put("5.1", Utils.getString(transactionStatus, "OrderId"));
                transactionStatusJson.put("4.99", "3");
            }

            // Only API version 1.13 looks the transaction up by the host transaction id in 72.9.
            if(EcommConfiguration.getApiVersion().equalsIgnoreCase("1.13"))
                transactionStatusJson.put("72.9", Utils.getString(transactionStatus, "AuruspayTransactionId"));
            transactionStatusJson.put("4.1", "116");
            setRequest(transactionStatusJson);
        } catch (Exception e) {
            LOG.error(logKey + "Error while preparing Payload for Transaction Status API: " + e.getMessage());
            setRequest(null);
        }
    }

    /**
     * Builds the session-request payload with 4.1 fixed at 125, card and URL details from the
     * request's top level, and the configured API version and corporate id; a failure stores null.
     */
    @Override
    public void getSessionRequestBuilder(final JSONObject sessionjson) {
        try {
            JSONObject sessionRequest = new JSONObject();
            if (StringUtils.isNotBlank(sessionjson.optString("MerchantIdentifier")) && StringUtils.isNotBlank(sessionjson.optString("StoreId")) && StringUtils.isNotBlank(sessionjson.optString("TerminalId"))) {
                sessionRequest.put("1.1", Utils.getString(sessionjson, "MerchantIdentifier"));
                sessionRequest.put("1.2", Utils.getString(sessionjson, "StoreId"));
                sessionRequest.put("1.3", Utils.getString(sessionjson, "TerminalId"));
            } else if (EcommConfiguration.isRegistrationCompleted()) {
                sessionRequest.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
                sessionRequest.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
                sessionRequest.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            }
            sessionRequest.put("3.4", Utils.getDefaultString(sessionjson, "LanguageIndicator", "00"));
            sessionRequest.put("4.1", "125");
            sessionRequest.put("72.1", Utils.getString(sessionjson, "CardType"));
            sessionRequest.put("72.18", Utils.getString(sessionjson, "CardNumber"));
            sessionRequest.put("4.70", Utils.getString(sessionjson, "CardExpiryDate"));
            sessionRequest.put("72.87", Utils.getString(sessionjson, "SubCardType"));

            // KI takes precedence: with KI present, 71.9 is sent and the card identifier is not.
            if (StringUtils.isEmpty(Utils.getString(sessionjson, "KI"))) {
                sessionRequest.put("72.16", Utils.getString(sessionjson, "CardIdentifier"));
            } else {
                sessionRequest.put("71.9", Utils.getString(sessionjson, "KI"));
            }
            // The alternate payment matrix is sent only when URLType is exactly 4.
            if (StringUtils.equalsIgnoreCase(Utils.getString(sessionjson,"URLType"),"4")) {
                sessionRequest.put("12.94", Utils.getString(sessionjson, "AlternatePaymentMatrix"));
            }

            sessionRequest.put("12.71", Utils.getString(sessionjson, "URLType"));
            sessionRequest.put("12.74", Utils.getString(sessionjson, "DomainId"));
            sessionRequest.put("12.85", Utils.getString(sessionjson, "TemplateId"));
            // TokenType defaults to 102 when the request gives none.
            sessionRequest.put("12.86", Utils.getDefaultString(sessionjson, "TokenType", "102"));
            sessionRequest.put("3.21", EcommConfiguration.getApiVersion());
            sessionRequest.put("1.4", EcommConfiguration.getCorporateId());
            sessionRequest.put("4.18", Utils.getString(sessionjson, "TransactionDate"));
            sessionRequest.put("4.19", Utils.getString(sessionjson, "TransactionTime"));
            sessionRequest.put("12.100", Utils.getString(sessionjson, "CardTypeSupport"));
            sessionRequest.put("12.101", Utils.getString(sessionjson, "CardTypeDisclaimer"));
            sessionRequest.put("4.93", Utils.getString(sessionjson, "ProcessorToken"));
            // Fingerprint tags 2.4.1 to 2.4.11 are sent only when ECOMMFingerPrintInfo is an
            // object.
            JSONObject eCommFPInfo = sessionjson.optJSONObject("ECOMMFingerPrintInfo");
            if (eCommFPInfo != null) {
                sessionRequest.put("2.4.1", Utils.getString(eCommFPInfo, "IPAddress"));
                sessionRequest.put("2.4.2", Utils.getString(eCommFPInfo, "DeviceOS"));
                sessionRequest.put("2.4.3", Utils.getString(eCommFPInfo, "DeviceType"));
                sessionRequest.put("2.4.4", Utils.getString(eCommFPInfo, "BrowserDetails"));
                sessionRequest.put("2.4.5", Utils.getString(eCommFPInfo, "DeviceScreenResolution"));
                sessionRequest.put("2.4.6", Utils.getString(eCommFPInfo, "ReferralURL"));
                sessionRequest.put("2.4.7", Utils.getString(eCommFPInfo, "BrowserLanguage"));
                sessionRequest.put("2.4.8", Utils.getString(eCommFPInfo, "WebsiteSessionID"));
                sessionRequest.put("2.4.9", Utils.getString(eCommFPInfo, "City"));
                sessionRequest.put("2.4.10", Utils.getString(eCommFPInfo, "StateName"));
                sessionRequest.put("2.4.11", Utils.getString(eCommFPInfo, "CountryCode"));
            }
            setRequest(sessionRequest);
        } catch (Exception e) {
            LOG.error(logKey + "Error while preparing Payload for Get Session Id API: " + e.getMessage());
            setRequest(null);
        }
    }


    /**
     * Builds the card-token payload almost entirely from fixed values, with 4.1 at 119 and zero
     * amounts; only SessionId, CardHolderName, dates and Card come from the request.
     */
    @Override
    public void generateCardTokenRequestBuilder(final JSONObject generateCardTokenRequest) {
        try {
            JSONObject generateCardTokenRequestJson = new JSONObject();
            // Credentials come from the EcommConfiguration getters directly, not from the request
            // or the auto-installation data used by most other builders.
            generateCardTokenRequestJson.put("1.1", EcommConfiguration.getMerchantId());
            generateCardTokenRequestJson.put("1.2", EcommConfiguration.getStoreId());
            generateCardTokenRequestJson.put("1.3", EcommConfiguration.getTerminalId());
            generateCardTokenRequestJson.put("12.63", Utils.getString(generateCardTokenRequest, "SessionId"));
            generateCardTokenRequestJson.put("4.92", Utils.getString(generateCardTokenRequest, "CardHolderName"));
            generateCardTokenRequestJson.put("4.11", "0.00");
            generateCardTokenRequestJson.put("4.15", "1");
            generateCardTokenRequestJson.put("4.13", "000000");
            generateCardTokenRequestJson.put("4.32", "6");
            generateCardTokenRequestJson.put("4.40", "00");
            generateCardTokenRequestJson.put("3.1", "8");
            generateCardTokenRequestJson.put("4.1", "119");
            generateCardTokenRequestJson.put("4.20", EcommConfiguration.getAutoInstBO().getCurrency_code());
            generateCardTokenRequestJson.put("3.8", "1");
            generateCardTokenRequestJson.put("3.23", "00.00.00.00");
            generateCardTokenRequestJson.put("4.21", EcommConfiguration.getAutoInstBO().getCountry_code());
            generateCardTokenRequestJson.put("4.5", "0.00");
            generateCardTokenRequestJson.put("4.22", "0");
            generateCardTokenRequestJson.put("4.2", "000000");
            generateCardTokenRequestJson.put("4.3", "3");
            generateCardTokenRequestJson.put("2.1", "C0N43N4U45RLN8R1");
            generateCardTokenRequestJson.put("3.4", "00");
            generateCardTokenRequestJson.put("3.6", "1.0");
            generateCardTokenRequestJson.put("4.26", "1");
            generateCardTokenRequestJson.put("2.3", "00.00.00.00");
            generateCardTokenRequestJson.put("3.5", "1.0");
            generateCardTokenRequestJson.put("4.18", Utils.getString(generateCardTokenRequest, "TransactionDate"));
            generateCardTokenRequestJson.put("4.19", Utils.getString(generateCardTokenRequest, "TransactionTime"));
            // The Card field is sent as 4.4 without the %1D%1D placeholder used elsewhere.
            generateCardTokenRequestJson.put("4.4", Utils.getString(generateCardTokenRequest, "Card"));
            setRequest(generateCardTokenRequestJson);

        } catch (Exception e) {
            LOG.error(logKey + "Error while preparing Payload for Generate Card Token API: " + e.getMessage());
            setRequest(null);
        }
    }

    /**
     * Builds the invoice-number update with 4.1 fixed at 120 and 4.36 at 21, credentials chosen
     * the same way as for authorization; a failure stores null.
     */
    @Override
    public void updateInvoiceNumberRequestBuilder(final JSONObject updateinvoiceNumberRequest) {
        try {
            JSONObject updateinvoiceNumberRequestJson = new JSONObject();
            JSONObject ecommInfo = updateinvoiceNumberRequest.optJSONObject("ECOMMInfo");
            if (ecommInfo != null && StringUtils.isNotBlank(ecommInfo.optString("MerchantIdentifier")) && StringUtils.isNotBlank(ecommInfo.optString("StoreId")) && StringUtils.isNotBlank(ecommInfo.optString("TerminalId"))) {
                updateinvoiceNumberRequestJson.put("1.1", Utils.getString(ecommInfo, "MerchantIdentifier"));
                updateinvoiceNumberRequestJson.put("1.2", Utils.getString(ecommInfo, "StoreId"));
                updateinvoiceNumberRequestJson.put("1.3", Utils.getString(ecommInfo, "TerminalId"));
            } else if (EcommConfiguration.isRegistrationCompleted()) {
                updateinvoiceNumberRequestJson.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
                updateinvoiceNumberRequestJson.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
                updateinvoiceNumberRequestJson.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            }
            // A missing InvoiceNumber is sent as ten zeros.
            updateinvoiceNumberRequestJson.put("5.1", Utils.getDefaultString(updateinvoiceNumberRequest, "InvoiceNumber", "0000000000"));
            updateinvoiceNumberRequestJson.put("4.24", Utils.getString(updateinvoiceNumberRequest, "OrigDorterioPayTicketNum"));
            updateinvoiceNumberRequestJson.put("4.18", Utils.getString(updateinvoiceNumberRequest, "TransactionDate"));
            updateinvoiceNumberRequestJson.put("4.19", Utils.getString(updateinvoiceNumberRequest, "TransactionTime"));
            updateinvoiceNumberRequestJson.put("3.4", Utils.getDefaultString(updateinvoiceNumberRequest, "LanguageIndicator", "00"));
            updateinvoiceNumberRequestJson.put("4.1", "120");
            updateinvoiceNumberRequestJson.put("2.1", "C0N43N4U45RLN8R1");
            updateinvoiceNumberRequestJson.put("2.3", "00.00.00.00");
            updateinvoiceNumberRequestJson.put("3.1", "7");
            updateinvoiceNumberRequestJson.put("3.5", "1.0");
            updateinvoiceNumberRequestJson.put("3.6", "1.0");
            updateinvoiceNumberRequestJson.put("3.8", "1");
            updateinvoiceNumberRequestJson.put("4.26", "1");
            // Tag 2.2 is Utils.getMacAddressHostName(1) with hyphens removed, the value other
            // builders log as the MAC address.
            updateinvoiceNumberRequestJson.put("2.2", Utils.getMacAddressHostName(1).replace("-", ""));
            updateinvoiceNumberRequestJson.put("3.2", "AESDK");
            updateinvoiceNumberRequestJson.put("3.7", "1.0");
            updateinvoiceNumberRequestJson.put("3.19", "11");
            updateinvoiceNumberRequestJson.put("3.3", "0");
            updateinvoiceNumberRequestJson.put("3.23", "00.00.00.00");
            updateinvoiceNumberRequestJson.put("4.2", "000000");
            updateinvoiceNumberRequestJson.put("4.68", Utils.getString(updateinvoiceNumberRequest, "OrigTransactionIdentifier"));
            updateinvoiceNumberRequestJson.put("4.36", "21");
            updateinvoiceNumberRequestJson.put("3.21", EcommConfiguration.getApiVersion());
            setRequest(updateinvoiceNumberRequestJson);
        } catch (Exception e) {
            LOG.error(logKey + "Error while preparing Payload for Update Invoice Number API: " + e.getMessage());
            setRequest(null);
        }

    }

    /**
     * Builds the BIN-lookup payload with 4.1 fixed at 102; the card reference, 12.59 and the token
     * tags 12.60, 12.86 and 12.88 depend on which identifiers and transaction type the request
     * holds. A failure stores null.
     */
    @Override
    public void binLookupRequestBuilder(final JSONObject binLookupRequest) {
        try {
            JSONObject binLookupRequestJson = new JSONObject();
            JSONObject ecommInfo = binLookupRequest.optJSONObject("ECOMMInfo");
            if (ecommInfo != null && StringUtils.isNotBlank(ecommInfo.optString("MerchantIdentifier")) && StringUtils.isNotBlank(ecommInfo.optString("StoreId")) && StringUtils.isNotBlank(ecommInfo.optString("TerminalId"))) {
                binLookupRequestJson.put("1.1", Utils.getString(ecommInfo, "MerchantIdentifier"));
                binLookupRequestJson.put("1.2", Utils.getString(ecommInfo, "StoreId"));
                binLookupRequestJson.put("1.3", Utils.getString(ecommInfo, "TerminalId"));
            } else if (EcommConfiguration.isRegistrationCompleted()) {
                binLookupRequestJson.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
                binLookupRequestJson.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
                binLookupRequestJson.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            }
            binLookupRequestJson.put("3.4", Utils.getDefaultString(binLookupRequest, "LanguageIndicator", "00"));
            binLookupRequestJson.put("4.1", "102");
            binLookupRequestJson.put("3.21", EcommConfiguration.getApiVersion());
            binLookupRequestJson.put("4.4", Utils.getDefaultString(binLookupRequest, "CardDetails", "%1D%1D"));
            binLookupRequestJson.put("4.2", "000000");
            binLookupRequestJson.put("4.15", "1");
            binLookupRequestJson.put("4.20", EcommConfiguration.getAutoInstBO().getCurrency_code());
            // CVV and CardIdentifier are read from ECOMMInfo, while KI and ProcessorToken are read
            // from the top level.
            binLookupRequestJson.put("4.4.3", Utils.getString(ecommInfo, "CVV"));
            binLookupRequestJson.put("2.3", Utils.getDefaultString(binLookupRequest, "SourceIpAddress", "00.00.00.00"));
            binLookupRequestJson.put("3.1", "8");
            binLookupRequestJson.put("3.5", Utils.getDefaultString(binLookupRequest, "SoftwareVersion", "1.0"));
            binLookupRequestJson.put("3.6", "1.0");
            binLookupRequestJson.put("3.7", "1.0");
            binLookupRequestJson.put("3.8", "1");
            binLookupRequestJson.put("2.1", "C0N43N4U45RLN8R1");
            binLookupRequestJson.put("4.70", Utils.getString(binLookupRequest, "CardExpiryDate"));

            // Without KI the ECOMMInfo card identifier goes into 72.16; 71.9 is written from KI in
            // every case.
            if (StringUtils.isEmpty(Utils.getString(binLookupRequest, "KI"))) {
                binLookupRequestJson.put("72.16", Utils.getString(ecommInfo, "CardIdentifier"));
            }
            binLookupRequestJson.put("4.93", Utils.getString(binLookupRequest, "ProcessorToken"));
            binLookupRequestJson.put("71.9", Utils.getString(binLookupRequest, "KI"));
            // Input identifier priority: CardIdentifier without KI uses index 1, else a
            // ProcessorToken uses 3, else KI uses 2; with none of them 12.59 and 4.3 are not sent.
            if (StringUtils.isNotEmpty(Utils.getString(ecommInfo, "CardIdentifier")) && StringUtils.isEmpty(Utils.getString(binLookupRequest, "KI"))) {
                binLookupRequestJson.put("12.59", Utils.getEcomTokenMatrixInputIden(1));
                binLookupRequestJson.put("4.3", Utils.getDefaultString(binLookupRequest, "EntryDataSource", "3"));
            } else if (StringUtils.isNotEmpty(Utils.getString(binLookupRequest, "ProcessorToken"))) {
                binLookupRequestJson.put("12.59", Utils.getEcomTokenMatrixInputIden(3));
                binLookupRequestJson.put("4.3", Utils.getDefaultString(binLookupRequest, "EntryDataSource", "3"));
            } else if (StringUtils.isNotEmpty(Utils.getString(binLookupRequest, "KI"))) {
                binLookupRequestJson.put("12.59", Utils.getEcomTokenMatrixInputIden(2));
                binLookupRequestJson.put("4.3", Utils.getDefaultString(binLookupRequest, "EntryDataSource", "3"));
            }
            // The token tags are added only when TransactionType is non-blank; type 40 with a
            // SubTransType uses the normalized sub type instead.
            if(StringUtils.isNotBlank(binLookupRequest.optString("TransactionType"))) {
                String transactionType = Utils.stringToIntToString(Utils.getString(binLookupRequest, "TransactionType"));
                if (transactionType.equalsIgnoreCase("40") && StringUtils.isNotEmpty(Utils.getString(binLookupRequest, "SubTransType"))) {
                    transactionType = Utils.stringToIntToString(Utils.getString(binLookupRequest, "SubTransType"));
                }

                // Type 5 sends 12.88 = 3 and 12.86 = 4 with the original transaction references.
                if (transactionType.equalsIgnoreCase("5")) {
                    binLookupRequestJson.put("12.88", "3");
                    binLookupRequestJson.put("12.60", Utils.getEcomTokenMatrixOutIden(transactionType));
                    binLookupRequestJson.put("12.86", "4");
                    binLookupRequestJson.put("4.68", Utils.getString(binLookupRequest, "OrigTransactionIdentifier"));
                    binLookupRequestJson.put("4.24", Utils.getString(binLookupRequest, "OrigDorterioPayTicketNum"));
                } else if (transactionType.equalsIgnoreCase("2") && StringUtils.isBlank(Utils.getString(binLookupRequest, "OrigTransactionIdentifier")) && StringUtils.isBlank(Utils.getString(binLookupRequest, "OrigDorterioPayTicketNum"))) {
                    // Type 2 with neither original reference is treated as new: 12.88 = 1, output
                    // identifier for 4, 12.86 = 2.
                    binLookupRequestJson.put("12.88", "1");
                    binLookupRequestJson.put("12.60", Utils.getEcomTokenMatrixOutIden("4"));
                    binLookupRequestJson.put("12.86", "2");
                } else if (transactionType.equalsIgnoreCase("2")) {
                    // Type 2 with at least one original reference sends 12.88 = 3 and copies both
                    // references.
                    binLookupRequestJson.put("12.88", "3");
                    binLookupRequestJson.put("12.60", Utils.getEcomTokenMatrixOutIden(transactionType));
                    binLookupRequestJson.put("12.86", "2");
                    binLookupRequestJson.put("4.68", Utils.getString(binLookupRequest, "OrigTransactionIdentifier"));
                    binLookupRequestJson.put("4.24", Utils.getString(binLookupRequest, "OrigDorterioPayTicketNum"));
                } else if (transactionType.equalsIgnoreCase("4")) {
                    binLookupRequestJson.put("12.60", Utils.getEcomTokenMatrixOutIden(transactionType));
                    binLookupRequestJson.put("12.88", "1");
                    binLookupRequestJson.put("12.86", "3");
                } else if (transactionType.equalsIgnoreCase("1")) {
                    binLookupRequestJson.put("12.60", Utils.getEcomTokenMatrixOutIden(transactionType));
                    binLookupRequestJson.put("12.88", "1");
                    binLookupRequestJson.put("12.86", "1");
                } else {
                    // Any type other than 1, 2, 4 or 5 gets the output identifier for 3 and 12.88
                    // = 4, and no 12.86.
                    binLookupRequestJson.put("12.60", Utils.getEcomTokenMatrixOutIden("3"));
                    binLookupRequestJson.put("12.88", "4");
                }
            }
            setRequest(binLookupRequestJson);
        } catch (Exception e) {
            LOG.error(logKey + "Error while preparing Payload for Get Token API: " + e.getMessage());
            setRequest(null);
        }

    }

    /**
     * Builds the get-token payload with 4.1 fixed at 102, credentials from the EcommConfiguration
     * getters and card data from ECOMMInfo.
     */
    @Override
    public void getTokenRequestBuilder(JSONObject getTokenRequest) {
        try {
            JSONObject getTokenRequestJson = new JSONObject();
            // getJSONObject throws when ECOMMInfo is missing, so that request ends with a null
            // stored payload instead of a partial one.
            JSONObject ecommInfo = getTokenRequest.getJSONObject("ECOMMInfo");
            getTokenRequestJson.put("1.1", EcommConfiguration.getMerchantId());
            getTokenRequestJson.put("1.2", EcommConfiguration.getStoreId());
            getTokenRequestJson.put("1.3", EcommConfiguration.getTerminalId());
            getTokenRequestJson.put("72.16", Utils.getString(ecommInfo, "CardIdentifier"));
            getTokenRequestJson.put("4.4", Utils.getDefaultString(getTokenRequest, "CardDetails", "%1D%1D"));
            getTokenRequestJson.put("2.3", Utils.getDefaultString(getTokenRequest, "SourceIpAddress", "00.00.00.00"));
            getTokenRequestJson.put("3.1", "13");
            getTokenRequestJson.put("3.4", Utils.getDefaultString(getTokenRequest, "LanguageIndicator", "00"));
            getTokenRequestJson.put("3.5", Utils.getDefaultString(getTokenRequest, "SoftwareVersion", "1.0"));
            getTokenRequestJson.put("3.6", "1.0");
            getTokenRequestJson.put("3.7", "1.0");
            getTokenRequestJson.put("3.8", "1");
            getTokenRequestJson.put("3.21", EcommConfiguration.getApiVersion());
            getTokenRequestJson.put("4.1", "102");
            getTokenRequestJson.put("4.2", "000000");
            getTokenRequestJson.put("4.3", "3");
            getTokenRequestJson.put("4.15", "1");
            getTokenRequestJson.put("4.20", EcommConfiguration.getAutoInstBO().getCurrency_code());
            getTokenRequestJson.put("4.5", "0.00");
            getTokenRequestJson.put("4.70", Utils.getString(ecommInfo, "CardExpiryDate"));
            getTokenRequestJson.put("2.1", "C0N43N4U45RLN8R1");
            getTokenRequestJson.put("4.4.3", Utils.getString(ecommInfo, "CVV"));
            setRequest(getTokenRequestJson);
        } catch (Exception e) {
            LOG.error(logKey + "Error while preparing Payload for Get Token API: " + e.getMessage());
            setRequest(null);
        }
    }

    @Override
    public void updateCardRequestBuilder(JSONObject updateCardRequest) {
        try {
            JSONObject updateCardRequestJson = new JSONObject();
            if (StringUtils.isNotBlank(updateCardRequest.optString("MerchantIdentifier")) && StringUtils.isNotBlank(updateCardRequest.optString("StoreId")) && StringUtils.isNotBlank(updateCardRequest.optString("TerminalId"))) {
                updateCardRequestJson.put("1.1", Utils.getString(updateCardRequest, "MerchantIdentifier"));
                updateCardRequestJson.put("1.2", Utils.getString(updateCardRequest, "StoreId"));
                updateCardRequestJson.put("1.3", Utils.getString(updateCardRequest, "TerminalId"));
            } else if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y") && EcommConfiguration.isRegistrationCompleted()) {
                updateCardRequestJson.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
                updateCardRequestJson.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
                updateCardRequestJson.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            }

            updateCardRequestJson.put("2.1", Utils.getDefaultString(updateCardRequest, "SerialNumber", "C0N43N4U45RLN8R1"));
            updateCardRequestJson.put("2.3", Utils.getDefaultString(updateCardRequest, "SourceIpAddress", "00.00.00.00"));

            updateCardRequestJson.put("3.1", "8");
            updateCardRequestJson.put("3.4", Utils.getDefaultString(updateCardRequest, "LanguageIndicator", "00"));

            updateCardRequestJson.put("3.5", Utils.getDefaultString(updateCardRequest, "SoftwareVersion", "1.0"));

            updateCardRequestJson.put("3.6", Utils.getDefaultString(updateCardRequest, "SpecVersion", "1.0"));
            updateCardRequestJson.put("3.8", Utils.getDefaultString(updateCardRequest, "TimeZone", "1"));

            //Transaction Fields.
            updateCardRequestJson.put("4.1", "126");

            updateCardRequestJson.put("4.3", Utils.getDefaultString(updateCardRequest, "EntryDataSource", "3"));
            updateCardRequestJson.put("4.15", Utils.getDefaultString(updateCardRequest, "CardholderIdCode", "1"));

            updateCardRequestJson.put("4.70", Utils.getString(updateCardRequest, "CardExpiryDate"));
            updateCardRequestJson.put("72.16", Utils.getString(updateCardRequest, "CardIdentifier"));
            updateCardRequestJson.put("3.21", Utils.getDefaultString(updateCardRequest, "ApiVersion", EcommConfiguration.getApiVersion()));
            setRequest(updateCardRequestJson);
        } catch (Exception e) {
            LOG.error(logKey + "Error while preparing Payload for Update Card API: " + e.getMessage());
            setRequest(null);
        }
    }

    /**
     * Returns a copy of the payload with members whose values are empty strings, objects or arrays
     * removed, repeating until a parent emptied by an earlier pass is removed too; null in gives
     * null out, and a JSONException gives null.
     */
    private JSONObject cleanJson(final JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        try {
            // Puts each string member on its own line so the removal below can work line by line;
            // {"a":"x","b":""} becomes {, "a":"x",, "b":"" and } on separate lines.
            String json = jsonObj.toString().replace("{\"", "{\n\"").replace("\",\"", "\",\n\"").replace("\"}", "\"\n}");
            String oldJson = "";

            // drop lines holding empty objects, strings or arrays until nothing changes
            while(!oldJson.equals(json)) {
                oldJson = json;
                // Removes every whole line containing {}, "" or [], with optional newlines between
                // the brackets or quotes; the loop stops once a pass changes nothing.
                json = json.replaceAll("[^\\n]*(\\{(\\n)*\\}|\\\"(\\n)*\\\"|\\[(\\n)*\\])[^\\n]*\\n", "");
            }

            // Last comma doesn't respect regex
            if(json.charAt(json.length() - 3) == ',') {
                // From the example above, removing the "b" line leaves "a":"x", followed by a
                // newline and the closing brace, so the comma three characters from the end is
                // deleted to make the text valid JSON again.
                json = new StringBuilder(json).deleteCharAt(json.length() - 3).toString();
            }

            // Parsing the edited text builds a new object, so the stored request is never modified
            // by cleaning.
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the auto-installation details payload from CorpID plus device identity: for app type
     * HA from the stored registration request, otherwise from the local MAC and host name. A
     * failure is only logged and does not replace the previously stored request with null.
     */
    @Override
    public void autoInstallationDetailsRequestbuilder(JSONObject autoInstallationRequest) {
        JSONObject autoInstallationJsonRequest = new JSONObject();

        try {
            autoInstallationJsonRequest.put("91.2.1", Utils.getString(autoInstallationRequest, "CorpID"));

            // HA sends fixed values 3 and 12 in 91.2.3 and 91.2.4, with POSID and SerialNumber
            // from the stored registration request.
            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
                JSONObject regRequest = EcommConfiguration.getRegRequest();
                autoInstallationJsonRequest.put("91.2.2", Utils.getString(regRequest, "POSID"));
                autoInstallationJsonRequest.put("91.2.3", "3");
                autoInstallationJsonRequest.put("91.2.4", "12");
                autoInstallationJsonRequest.put("2.1", Utils.getString(regRequest, "SerialNumber"));
            } else {
                String macId = "";
                String localDeviceMacId = "";
                // The MAC string has its hyphens removed; it stays empty when Utils returns a
                // blank value.
                if (StringUtils.isNotBlank(Utils.getMacAddressHostName(1))) {
                    localDeviceMacId = Utils.getMacAddressHostName(1).replace("-", "");
                }
                LOG.info(logKey + "Get Mac Address ::::: " + localDeviceMacId);
                LOG.info(logKey + "Get Device Serial No ::::: " + StringUtils.left(localDeviceMacId, 9));

                // A POSID in the request is used as 91.2.2; otherwise the upper-cased
                // Utils.getMacAddressHostName(2) is used, or an empty string.
                if(StringUtils.isNotBlank(Utils.getString(autoInstallationRequest, "POSID"))) {
                    autoInstallationJsonRequest.put("91.2.2", Utils.getString(autoInstallationRequest, "POSID"));
                    LOG.info(logKey + "Received HostName ::::: " + Utils.getString(autoInstallationRequest, "POSID"));
                } else {
                    if (StringUtils.isNotBlank(Utils.getMacAddressHostName(2)))
                        macId = Utils.getMacAddressHostName(2).toUpperCase();

                    autoInstallationJsonRequest.put("91.2.2", macId);
                    LOG.info(logKey + "GetHostName ::::: " + macId);
                }

                autoInstallationJsonRequest.put("91.2.3", "5");
                autoInstallationJsonRequest.put("91.2.4", "6");
                // The serial tag is the first nine characters of the MAC string, for example
                // 001A2B3C4D5E gives 001A2B3C4; StringUtils.left returns shorter strings whole.
                autoInstallationJsonRequest.put("2.1", StringUtils.left(localDeviceMacId, 9));
                autoInstallationJsonRequest.put("2.2", localDeviceMacId);
            }
            setRequest(autoInstallationJsonRequest);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ autoInstallation details request builder ::" + e.getMessage());
        }
    }

    /**
     * Builds the register payload from a previous auto-installation response, copying its tags 1.1
     * to 1.4 and deriving the register name for 3.3 from the POSID. A failure is only logged, so
     * the previously stored request stays.
     */
    @Override
    public void registerFormFactorHandlerRequestBuilder(JSONObject autoInstallationResponse) {
        JSONObject registerRequestJson = new JSONObject();
        try {
            JSONObject regRequest = EcommConfiguration.getRegRequest();
            registerRequestJson.put("1.1", Utils.getString(autoInstallationResponse, "1.1"));
            registerRequestJson.put("1.2", Utils.getString(autoInstallationResponse, "1.2"));
            registerRequestJson.put("1.4", Utils.getString(autoInstallationResponse, "1.4"));
            registerRequestJson.put("1.3", Utils.getString(autoInstallationResponse, "1.3"));
            registerRequestJson.put("91.2.3", "2");
            registerRequestJson.put("3.2", "AESDK");
            registerRequestJson.put("3.5", AndroidUtils.getADSDKVersion());

            String terminalId = Utils.getString(regRequest, "POSID");
            // The register number is the POSID part after the store id's length; a POSID not
            // longer than the store id gives REG1.
            if (StringUtils.length(terminalId) > Utils.getString(autoInstallationResponse, "1.2").length()) {
                // the part of the POS id after the store id gives the register number
                String terminalId1 = terminalId.substring(Utils.getString(autoInstallationResponse, "1.2").length());
                int tmLen = terminalId1.length();
                // Two-digit suffix: a leading zero is dropped, so store id 1234 with POSID 123405
                // gives REG5, and 123415 gives REG15.
                if (tmLen == 2) {
                    if (terminalId1.charAt(0) == '0') {
                        registerRequestJson.put("3.3", "REG" + terminalId1.charAt(1));
                    } else {
                        registerRequestJson.put("3.3", "REG" + terminalId1);
                    }
                } else if (tmLen == 3) {
                    // Three-digit suffix: 001 gives REG1, 012 gives REG12 and 123 gives REG123;
                    // suffixes of any other length write no 3.3 at all.
                    if (terminalId1.charAt(0) == '0' && terminalId1.charAt(1) == '0') {
                        registerRequestJson.put("3.3", "REG" + terminalId1.charAt(2));
                    } else if (terminalId1.charAt(0) == '0') {
                        registerRequestJson.put("3.3", "REG" + terminalId1.substring(1));
                    } else {
                        registerRequestJson.put("3.3", "REG" + terminalId1);
                    }
                }
            } else {
                registerRequestJson.put("3.3", "REG1");
            }

            // Same MAC handling as the other builders: hyphens removed, serial is the first nine
            // characters; these two values go to standard output rather than the logger.
            String macId = StringUtils.isNotBlank(Utils.getMacAddressHostName(1)) ? Utils.getMacAddressHostName(1).replace("-", "") : "";
            System.out.println("Get Mac Address ::: " + macId);
            System.out.println("Get Device Serial No.... " + StringUtils.left(macId, 9));

            registerRequestJson.put("91.2.5", Utils.getString(regRequest, "POSID"));
            registerRequestJson.put("2.1", StringUtils.left(macId, 9));
            registerRequestJson.put("2.2", macId);
            // The three 91.1 tags are sent as empty strings.
            registerRequestJson.put("3.1", "6");
            registerRequestJson.put("91.1.1", "");
            registerRequestJson.put("91.1.2", "");
            registerRequestJson.put("91.1.3", "");
            setRequest(registerRequestJson);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ registerFormFactorHandler request builder ::" + e.getMessage());
        }
    }

    /**
     * Builds the live-template-parameter request from the auto-installation credentials, SDK
     * version, OS version and device identity; a failure stores null.
     */
    @Override
    public void liveTempletParameterRequestBuilder() {
        JSONObject gettempletParamRequest = new JSONObject();
        try {
            JSONObject regRequest = EcommConfiguration.getRegRequest();
            gettempletParamRequest.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
            gettempletParamRequest.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
            gettempletParamRequest.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            gettempletParamRequest.put("3.3", "");
            gettempletParamRequest.put("91.1.4", "0");
            gettempletParamRequest.put("91.1.1", "");
            gettempletParamRequest.put("91.1.2", "");
            gettempletParamRequest.put("91.1.3", "");
            gettempletParamRequest.put("91.1.9", AndroidUtils.getADSDKVersion());
            gettempletParamRequest.put("3.2", "AESDK");
            gettempletParamRequest.put("91.2.3", "2");
            gettempletParamRequest.put("3.1", "16");
            // On Windows the full OS version is sent; elsewhere it is cut to its first 20
            // characters when it has 20 or more.
            String os = System.getProperty("os.name");
            if (os.contains("Windows") || os.contains("windows")) {
                gettempletParamRequest.put("3.7", Utils.getOSVersion());
            } else {
                if (Utils.getOSVersion().length() < 20) {
                    gettempletParamRequest.put("3.7", Utils.getOSVersion());
                } else
                    gettempletParamRequest.put("3.7", Utils.getOSVersion().substring(0, 20));
            }
            // HA takes POSID, SerialNumber and MacAddress from the stored registration request.
            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
                gettempletParamRequest.put("91.2.5", Utils.getString(regRequest, "POSID"));
                gettempletParamRequest.put("2.1", Utils.getString(regRequest, "SerialNumber"));
                gettempletParamRequest.put("2.2", Utils.getString(regRequest, "MacAddress"));
            } else {
                // Non-HA takes the MAC address stored in the auto-installation data instead of
                // reading it from the device again; the host name is only logged.
                String macId = EcommConfiguration.getAutoInstBO().getMacAddress();
                LOG.info(logKey + "Get Mac Address ::: " + macId);
                LOG.info(logKey + "Get Device Serial No.... " + StringUtils.left(macId, 9));
                LOG.info(logKey + "Registry Name ::::" + EcommConfiguration.getAutoInstBO().getHostName().toUpperCase());

                gettempletParamRequest.put("91.2.5", Utils.getString(regRequest, "POSID"));
                gettempletParamRequest.put("2.1", StringUtils.left(macId, 9));
                gettempletParamRequest.put("2.2", macId);
            }
            setRequest(gettempletParamRequest);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @LiveTemplateParameters request builder ::" + e.getMessage());
            setRequest(null);
        }
    }

    /**
     * Builds the confirm-upgrade-event payload with terminal id, device identity, OS version and
     * fixed approval values in the 91.1 tags; a failure stores null.
     */
    @Override
    public void confirmUpgradeEventStatusRequestBuilder() {
        JSONObject confirmUpgradeEventStatus = new JSONObject();
        try {
            JSONObject regRequest = EcommConfiguration.getRegRequest();
            // With database support the terminal id comes from the stored registration entity,
            // otherwise from the auto-installation data.
            if (EcommConfiguration.isDatabaseSupport()) {
                AESDKRegistrationDataEntity aesdkRegistrationData = (AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity");
                confirmUpgradeEventStatus.put("1.3", aesdkRegistrationData.getTerminalId());
                confirmUpgradeEventStatus.put("1.3", aesdkRegistrationData.getTerminalId());
            } else {
                confirmUpgradeEventStatus.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            }
            confirmUpgradeEventStatus.put("3.1", "13");
            confirmUpgradeEventStatus.put("3.2", "ADSDK");
            String macAddress = "";
            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
                confirmUpgradeEventStatus.put("2.1",Utils.getString(regRequest, "SerialNumber"));
                confirmUpgradeEventStatus.put("2.2", Utils.getString(regRequest, "MacAddress"));
                confirmUpgradeEventStatus.put("91.2.5", Utils.getString(regRequest, "POSID"));
            } else {
                if (StringUtils.isNotBlank(Utils.getMacAddressHostName(1))) {
                    macAddress = Utils.getMacAddressHostName(1).replace("-", "");
                }
                LOG.info(logKey + "Get Mac Address :::::" + macAddress);
                LOG.info(logKey + "Get Device Serial No :::::" + StringUtils.left(macAddress, 9));

                confirmUpgradeEventStatus.put("2.1", StringUtils.left(macAddress, 9));
                confirmUpgradeEventStatus.put("2.2", macAddress);
                // For flow type B on non-HA devices, 3.2 is replaced by the OS name up to its
                // first space, so Windows 10 becomes Windows.
                if(EcommConfiguration.getFlowType().equalsIgnoreCase("B")){
                    confirmUpgradeEventStatus.put("3.2", Utils.getOSName().replaceAll(" .*",""));
                }
                // The POS id comes from Utils.getPosId here, not from the stored registration
                // request as in the HA branch.
                confirmUpgradeEventStatus.put("91.2.5", Utils.getPosId());
            }

            // Same 20-character limit on the OS version as the live-template builder.
            String os = System.getProperty("os.name");
            if (os.contains("Windows") || os.contains("windows")) {
                confirmUpgradeEventStatus.put("3.7", Utils.getOSVersion());
            } else {
                if (Utils.getOSVersion().length() < 20) {
                    confirmUpgradeEventStatus.put("3.7", Utils.getOSVersion());
                } else
                    confirmUpgradeEventStatus.put("3.7", Utils.getOSVersion().substring(0, 20));
            }
            confirmUpgradeEventStatus.put("91.1.1", "");
            confirmUpgradeEventStatus.put("91.1.2", "");
            confirmUpgradeEventStatus.put("91.1.3", "");
            confirmUpgradeEventStatus.put("91.1.5", "06");
            confirmUpgradeEventStatus.put("91.1.6", "000");
            confirmUpgradeEventStatus.put("91.1.7", "APPROVAL");
            confirmUpgradeEventStatus.put("91.1.13", "");
            setRequest(confirmUpgradeEventStatus);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @confirmUpgradeEventStatus request builder ::" + e.getMessage());
            setRequest(null);
        }
    }

    /**
     * Unlike the builders, returns its result directly and stores nothing. CustomMessageType 1 or
     * 2 reloads the customized-message files; the reply always has RefreshCustomMessage and,
     * unless a put itself fails, ResponseText SUCCESS or INVALID REQUEST FORMAT.
     */
    @Override
    public JSONObject refreshCustomMap(final JSONObject refreshCustomMap) {
        JSONObject refreshCustomMapJson = new JSONObject();
        try {
            String customMessageType = Utils.getString(refreshCustomMap, "CustomMessageType");
            // Any other type, including an empty one, is answered with INVALID REQUEST FORMAT
            // without reloading.
            if (customMessageType.equalsIgnoreCase("2") || customMessageType.equalsIgnoreCase("1")) {
                try {
                    // The four files under the configuration path are loaded in order; if a later
                    // one fails the earlier ones stay reloaded while the reply still reports
                    // INVALID REQUEST FORMAT.
                    EcommConfiguration.initializeCustomizeMsg(EcommConfiguration.getConfigFilePath() + "TSys.json", "TSys.json");
                    EcommConfiguration.initializeCustomizeMsg(EcommConfiguration.getConfigFilePath() + "CapOne.json", "CapOne.json");
                    EcommConfiguration.initializeCustomizeMsg(EcommConfiguration.getConfigFilePath() + "Amex.json", "Amex.json");
                    EcommConfiguration.initializeCustomizeMsg(EcommConfiguration.getConfigFilePath() + "PayPal.json", "PayPal.json");
                    refreshCustomMapJson.put("RefreshCustomMessage", "RefreshCustomMessage");
                    refreshCustomMapJson.put("ResponseText", "SUCCESS");
                } catch (Exception e) {
                    LOG.error(logKey + "Unable to process refresh custom message request");
                    refreshCustomMapJson.put("RefreshCustomMessage", "RefreshCustomMessage");
                    refreshCustomMapJson.put("ResponseText", "INVALID REQUEST FORMAT");
                }
            } else {
                LOG.error(logKey + "Unable to process refresh custom message request due to different message type");
                refreshCustomMapJson.put("RefreshCustomMessage", "RefreshCustomMessage");
                refreshCustomMapJson.put("ResponseText", "INVALID REQUEST FORMAT");
            }
        } catch (Exception e) {
            LOG.error(logKey + "Exception @refreshingCustomMessagefile ::" + e.getMessage());
        }
        return refreshCustomMapJson;
    }

    /**
     * Builds the get-token-info payload with 4.1 fixed at 132 and the wallet data hex-encoded into
     * 12.90; building consumes one value of the shared sequence counter. A failure stores null.
     */
    @Override
    public void getTokenInfoRequestBuilder(JSONObject getTokenInfoJson) {
        try {
            String walletTokenInfoFormatted = "";
            JSONObject getTokenInfoRequest = new JSONObject();
            JSONObject ecommInfo = getTokenInfoJson.optJSONObject("ECOMMInfo");
            // Credential fallback to auto-installation data needs registration flag Y and
            // completed registration.
            if (ecommInfo != null && StringUtils.isNotBlank(ecommInfo.optString("MerchantIdentifier")) && StringUtils.isNotBlank(ecommInfo.optString("StoreId")) && StringUtils.isNotBlank(ecommInfo.optString("TerminalId"))) {
                getTokenInfoRequest.put("1.1", Utils.getString(ecommInfo, "MerchantIdentifier"));
                getTokenInfoRequest.put("1.2", Utils.getString(ecommInfo, "StoreId"));
                getTokenInfoRequest.put("1.3", Utils.getString(ecommInfo, "TerminalId"));
            } else if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y") && EcommConfiguration.isRegistrationCompleted()) {
                getTokenInfoRequest.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
                getTokenInfoRequest.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
                getTokenInfoRequest.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            }
            getTokenInfoRequest.put("2.1", Utils.getDefaultString(getTokenInfoJson, "SerialNumber", "C0N43N4U45RLN8R1"));
            getTokenInfoRequest.put("2.3", Utils.getDefaultString(getTokenInfoJson, "SourceIpAddress", "00.00.00.00"));
            getTokenInfoRequest.put("2.2", Utils.getMacAddressHostName(1).replace("-", ""));
            getTokenInfoRequest.put("3.4", Utils.getDefaultString(getTokenInfoJson, "LanguageIndicator", "00"));
            getTokenInfoRequest.put("3.5", Utils.getDefaultString(getTokenInfoJson, "SoftwareVersion", "1.0"));
            getTokenInfoRequest.put("3.1", "8");
            getTokenInfoRequest.put("3.6", "1.0");
            getTokenInfoRequest.put("3.8", "1");
            getTokenInfoRequest.put("3.21", EcommConfiguration.getApiVersion());
            getTokenInfoRequest.put("12.89", Utils.getString(getTokenInfoJson, "WalletIdentifier"));
            getTokenInfoRequest.put("12.102", Utils.getString(getTokenInfoJson, "SubWalletIdentifier"));
            getTokenInfoRequest.put("12.63", Utils.getString(getTokenInfoJson, "SessionId"));

            JSONObject walletObject = new JSONObject();
            // WalletIdentifier 7 sends the request's PaymentToken object; any other wallet sends a
            // new object with walletAuthToken and cartId.
            if (Utils.getString(getTokenInfoJson, "WalletIdentifier").equalsIgnoreCase("7")) {
                walletObject = getTokenInfoJson.optJSONObject("PaymentToken");
            } else {
                walletObject.put("walletAuthToken", Utils.getString(getTokenInfoJson, "WalletToken"));
                walletObject.put("cartId", Utils.getString(getTokenInfoJson, "CartId"));
            }

            //convertion string to byte[] and byte[] to Hexa.
            walletTokenInfoFormatted = walletObject != null ? Utils.byte2hex(walletObject.toString().getBytes()) : walletTokenInfoFormatted;
            // The wallet object's JSON text is encoded through getBytes, which uses the platform
            // default charset, and Utils.byte2hex; the text {} would become the hex for bytes 7B
            // and 7D. A missing PaymentToken leaves 12.90 as an empty string.
            getTokenInfoRequest.put("12.90", walletTokenInfoFormatted);
            getTokenInfoRequest.put("4.1", "132");
            getTokenInfoRequest.put("4.18", Utils.getString(getTokenInfoJson, "TransactionDate"));
            getTokenInfoRequest.put("4.19", Utils.getString(getTokenInfoJson, "TransactionTime"));
            // The counter value is taken and advanced unconditionally, even if a later put fails
            // and the request ends up null.
            getTokenInfoRequest.put("4.2", Utils.getTransactionSequenceNumber());
            // increment the TS Number.
            Utils.incrementTransactionSequenceNumber();

            getTokenInfoRequest.put("12.88", "1");
            getTokenInfoRequest.put("12.97", Utils.getString(getTokenInfoJson, "ProfileId"));
            getTokenInfoRequest.put("12.98", Utils.getString(getTokenInfoJson, "MerchantSessionId"));

            setRequest(getTokenInfoRequest);
        } catch (Exception e) {
            LOG.error(logKey + "Error while preparing payload for get token API ::" + e.getMessage());
            setRequest(null);
        }
    }

    /**
     * Builds the biller-token payload with 4.36 fixed at 33 and the WalletObject hex-encoded into
     * 12.90; a failure stores null.
     */
    @Override
    public void getBillerTokenRequestBuilder(final JSONObject getBillerTokenJson) {

        try {
            JSONObject getBillerTokenRequest = new JSONObject();
            JSONObject ecommInfo = getBillerTokenJson.optJSONObject("ECOMMInfo");
            if (ecommInfo != null && StringUtils.isNotBlank(ecommInfo.optString("MerchantIdentifier")) && StringUtils.isNotBlank(ecommInfo.optString("StoreId")) && StringUtils.isNotBlank(ecommInfo.optString("TerminalId"))) {
                getBillerTokenRequest.put("1.1", Utils.getString(ecommInfo, "MerchantIdentifier"));
                getBillerTokenRequest.put("1.2", Utils.getString(ecommInfo, "StoreId"));
                getBillerTokenRequest.put("1.3", Utils.getString(ecommInfo, "TerminalId"));
            } else if (EcommConfiguration.isRegistrationCompleted()) {
                getBillerTokenRequest.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
                getBillerTokenRequest.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
                getBillerTokenRequest.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            }

            getBillerTokenRequest.put("2.2", Utils.getMacAddressHostName(1).replace("-", ""));
            getBillerTokenRequest.put("2.1", Utils.getDefaultString(getBillerTokenJson, "SerialNumber", "C0N43N4U45RLN8R1"));
            getBillerTokenRequest.put("2.3", Utils.getDefaultString(getBillerTokenJson, "SourceIpAddress", "00.00.00.00"));
            getBillerTokenRequest.put("4.15", Utils.getDefaultString(getBillerTokenJson, "CardholderIdCode", "1"));
            getBillerTokenRequest.put("4.36", "33");
            getBillerTokenRequest.put("3.21", EcommConfiguration.getApiVersion());

            // Tag 4.1 is written only for TransactionType 80, as 130; any other type sends no 4.1.
            if ("80".equalsIgnoreCase(Utils.getString(getBillerTokenJson, "TransactionType"))) {
                getBillerTokenRequest.put("4.1", "130");
            }

            getBillerTokenRequest.put("4.18", Utils.getString(getBillerTokenJson, "TransactionDate"));
            getBillerTokenRequest.put("4.19", Utils.getString(getBillerTokenJson, "TransactionTime"));
            getBillerTokenRequest.put("12.89", Utils.getString(getBillerTokenJson, "WalletIdentifier"));
            getBillerTokenRequest.put("12.102", Utils.getString(getBillerTokenJson, "SubWalletIdentifier"));

            // 12.90 is added only when WalletObject is a JSON object.
            JSONObject walletObject = getBillerTokenJson.optJSONObject("WalletObject");
            if (walletObject != null) {
                // a single "transactions" object is wrapped into an array
                if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.28") ) {
                    // For API version 1.28 a single transactions object is replaced by a
                    // one-element array inside the caller's own WalletObject, so the change is
                    // visible to the caller after this call.
                    if(walletObject.has("transactions") && !(walletObject.get("transactions") instanceof JSONArray)){
                        JSONObject transactionJson = (JSONObject) walletObject.get("transactions");
                        walletObject.remove("transactions");
                        walletObject.put("transactions", new JSONArray().put(transactionJson));
                    }
                }
                // Same encoding as the token-info builder: JSON text, default-charset bytes, then
                // hex.
                getBillerTokenRequest.put("12.90", (Utils.byte2hex(walletObject.toString().getBytes())));
            }

            setRequest(getBillerTokenRequest);
        } catch (Exception e) {
            LOG.error(logKey + "Error while preparing payload for get biller token API ::" + e.getMessage());
            setRequest(null);
        }
    }

    /**
     * Builds the merchant-validation payload with 4.1 fixed at 133 from the request's ids and
     * POSID; a failure stores null.
     */
    @Override
    public void merchantValidationRequestBuilder(JSONObject formFactor) {
        JSONObject formFactorObj = new JSONObject();
        // Date and time are taken from the device clock through Utils, not from the request.
        JSONObject currentDate = Utils.getCurrentDateTime();
        try {
            formFactorObj.put("1.1", Utils.getString(formFactor, "MerchantIdentifier"));
            formFactorObj.put("1.2", Utils.getString(formFactor, "StoreId"));
            formFactorObj.put("1.3", Utils.getString(formFactor, "TerminalId"));
            formFactorObj.put("4.18", Utils.getString(currentDate, "current_date"));
            formFactorObj.put("4.19", Utils.getString(currentDate, "current_time"));
            formFactorObj.put("3.21", EcommConfiguration.getApiVersion());
            formFactorObj.put("4.1", "133");
            formFactorObj.put("5.13", Utils.getString(formFactor, "POSID"));
            formFactorObj.put("2.3", "00.00.00.00");
            setRequest(formFactorObj);
        } catch (Exception e) {
            LOG.error(logKey + "Error while preparing payload for validating merchant details: " + e.getMessage());
            setRequest(null);
        }
    }

    /**
     * Builds the serial key-exchange payload with 4.1 fixed at 63, credentials from the database
     * or auto-installation data, and device identity from the local MAC and IP address; a failure
     * stores null.
     */
    @Override
    public void serialKeyExchangeRequestBuilder(JSONObject keyExchangeRequest) {
        try {
            LOG.info("Inside serialKeyExchangeRequestBuilder");
            String keyExchangeReason = Utils.getString(keyExchangeRequest, "KeyExchangeReason");
            JSONObject serialKeyExchangeRequest = new JSONObject();
            String macId = "";
            if (StringUtils.isNotBlank(Utils.getMacAddressHostName(1))) {
                macId = Utils.getMacAddressHostName(1).replace("-", "");
            }
            // With database support the credentials come from the stored registration entity,
            // otherwise from the auto-installation data.
            if (EcommConfiguration.isDatabaseSupport()) {
                AESDKRegistrationDataEntity aesdkRegistrationData = (AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity");
                serialKeyExchangeRequest.put("1.1", aesdkRegistrationData.getMerchantId());
                serialKeyExchangeRequest.put("1.2", aesdkRegistrationData.getStoreId());
                serialKeyExchangeRequest.put("1.3", aesdkRegistrationData.getTerminalId());
            } else {
                serialKeyExchangeRequest.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
                serialKeyExchangeRequest.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
                serialKeyExchangeRequest.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            }
            // Same MAC handling as elsewhere: hyphens removed, first nine characters as the
            // serial.
            serialKeyExchangeRequest.put("2.1", StringUtils.left(macId, 9));
            serialKeyExchangeRequest.put("2.2", macId);
            serialKeyExchangeRequest.put("2.3", Utils.getIPAddress());
            serialKeyExchangeRequest.put("3.1", "1");
            serialKeyExchangeRequest.put("3.5", AndroidUtils.getADSDKVersion());
            serialKeyExchangeRequest.put("3.6", "6.12");
            // An empty KeyExchangeReason is replaced by MANUAL REBOOT; any other reason is sent as
            // given.
            serialKeyExchangeRequest.put("3.37", keyExchangeReason.isEmpty() ? "MANUAL REBOOT" : keyExchangeReason);
            serialKeyExchangeRequest.put("3.38", "");
            serialKeyExchangeRequest.put("3.39", "");
            serialKeyExchangeRequest.put("3.40", "");
            serialKeyExchangeRequest.put("3.41", "");
            serialKeyExchangeRequest.put("3.42", "");
            serialKeyExchangeRequest.put("4.1", "63");
            serialKeyExchangeRequest.put("4.18", Utils.getString(keyExchangeRequest, "TransactionDate"));
            serialKeyExchangeRequest.put("4.19", Utils.getString(keyExchangeRequest, "TransactionTime"));
            serialKeyExchangeRequest.put("4.26", "1");
            serialKeyExchangeRequest.put("10.1", "1");
            serialKeyExchangeRequest.put("10.2", "0");
            serialKeyExchangeRequest.put("10.3", "0");
            setRequest(serialKeyExchangeRequest);
        } catch (Exception e) {
            LOG.error(logKey + "Error while preparing Payload for Key Exchange API: serialKeyExchangeRequestBuilder " + e.getMessage());
            setRequest(null);
        }
    }

    /**
     * Builds the order payload: credentials, invoice, session and total, with the order type
     * mapped through ORDER_TRANS_TYPE_MAPPING into 4.1; most types advance the sequence counter
     * and type 4 adds card and amount tags. A failure stores null.
     */
    @Override
    public void orderRequestBuilder(final JSONObject orderRequest) {

        JSONObject order = new JSONObject();
        try {
            // Credentials are read from the request's top level, with the usual fallback to
            // auto-installation data once registration is complete.
            if (orderRequest != null && StringUtils.isNotBlank(orderRequest.optString("MerchantIdentifier")) && StringUtils.isNotBlank(orderRequest.optString("StoreId"))
                    && StringUtils.isNotBlank(orderRequest.optString("TerminalId"))) {

                order.put("1.1", Utils.getString(orderRequest, "MerchantIdentifier"));
                order.put("1.2", Utils.getString(orderRequest, "StoreId"));
                order.put("1.3", Utils.getString(orderRequest, "TerminalId"));
            } else if (EcommConfiguration.isRegistrationCompleted()) {
                order.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
                order.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
                order.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            }

            order.put("5.1", Utils.getString(orderRequest, "InvoiceNumber"));
            order.put("12.63", Utils.getString(orderRequest, "SessionID"));
            JSONObject transAmountDetails = orderRequest.optJSONObject("TransAmountDetails");
            order.put("4.11", Utils.getFAmount(Utils.getString(transAmountDetails, "TransTotalAmount")));
            // The normalized OrderTransType is looked up in ORDER_TRANS_TYPE_MAPPING; when the
            // mapping has no entry the put receives null, which org.json treats as removing 4.1,
            // so no type is sent.
            String transactionType = Utils.stringToIntToString(Utils.getString(orderRequest, "OrderTransType"));
            if (StringUtils.isNotBlank(transactionType))
                order.put("4.1", EnterpriseConstants.ORDER_TRANS_TYPE_MAPPING.get(transactionType));

            order.put("4.18", Utils.getString(orderRequest, "TransactionDate"));
            order.put("4.19", Utils.getString(orderRequest, "TransactionTime"));
            order.put("3.4", Utils.getString(orderRequest, "LanguageIndicator"));
            order.put("3.8", Utils.getString(orderRequest, "TimeZone"));
            order.put("3.21", Utils.getDefaultString(orderRequest, "ApiVersion", EcommConfiguration.getApiVersion()));
            order.put("4.20", Utils.getString(orderRequest, "CurrencyCode"));
            order.put("4.26", "1");
            order.put("2.1", Utils.getDefaultString(orderRequest, "SerialNumber", "C0N43N4U45RLN8R1"));
            order.put("2.3", StringUtils.isNotBlank(EcommConfiguration.getAutoInstBO().getIpAddress()) ? EcommConfiguration.getAutoInstBO().getIpAddress() : "00.00.00.00");
            // Every non-blank order type except 6 gets a batch number and consumes one value of
            // the shared sequence counter.
            if (StringUtils.isNotBlank(transactionType) && !transactionType.equalsIgnoreCase("6")) {
                order.put("4.13", Utils.getDefaultString(orderRequest, "BatchNumber", "000000"));
                order.put("4.2", Utils.getTransactionSequenceNumber());
                // increment the TS Number.
                Utils.incrementTransactionSequenceNumber();
            }
            // SNAPAmount is sent only when TransAmountDetails exists.
            if (transAmountDetails != null) {
                order.put("4.138", Utils.getFAmount(Utils.getString(transAmountDetails, "SNAPAmount")));
            }
            // Order type 4 adds card data, entry source, country and software fields, with 4.5
            // equal to the whole total and tip, tax, donation and cashback fixed at 0.00, for
            // example a total of 42.50 gives 4.5 = 42.50.
            if (StringUtils.isNotBlank(transactionType) && transactionType.equalsIgnoreCase("4")) {
                order.put("4.3", Utils.getDefaultString(orderRequest, "EntryDataSource", "3"));
                order.put("4.21", Utils.getDefaultString(orderRequest, "CountryCode", EcommConfiguration.getAutoInstBO().getCountry_code()));
                order.put("4.4", Utils.getDefaultString(orderRequest, "CardDetails", "%1D%1D"));
                order.put("3.5", Utils.getDefaultString(orderRequest, "SoftwareVersion", "1.0"));
                order.put("3.6", Utils.getDefaultString(orderRequest, "ADSDKSpecVer", EcommConfiguration.getAesdkSpecVesrion()));
                order.put("3.1", "8");
                order.put("4.5", Utils.getFAmount(Utils.getString(transAmountDetails, "TransTotalAmount")));
                order.put("4.6", "0.00");
                order.put("4.7", "0.00");
                order.put("4.8", "0.00");
                order.put("4.9", "0.00");
                order.put("4.15", Utils.getDefaultString(orderRequest, "CardholderIdCode", "1"));
            }
            order.put("4.38", HelperUtility.getAesdkVersion());
            order.put("5.8", HelperUtility.getAesdkVersion());
            // RetryFlag is passed through as given.
            order.put("12.73", Utils.getString(orderRequest, "RetryFlag"));
            setRequest(order);
        } catch (Exception e) {
            LOG.error(logKey + "Error while parsing order request: " + e.getMessage() + e);
            setRequest(null);
        }

    }
}
