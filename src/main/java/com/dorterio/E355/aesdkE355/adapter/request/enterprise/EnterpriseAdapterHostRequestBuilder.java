/*
 * Builds the field-numbered JSON request bodies that the adapter sends to the host, for device
 * registration, authorization-style transactions and several support calls. Each builder method
 * fills keys such as "1.1" or "4.11" from the caller's payload, the static EcommConfiguration
 * (auto-install details, saved registration request, API version, PED app type), device facts from
 * AndroidUtils and the TransactionDetails singleton. It then hands the object to the inherited
 * setRequest. getRequest reads the stored object back and passes it through cleanJson, which
 * strips empty strings, objects and arrays, so builders may write blank values freely. A builder
 * must therefore run before getRequest for the same operation. Most builders store null when they
 * throw; the authorization and one-time-token builders also save the payload in
 * TransactionDetails, and some builders overwrite the store-card flag in configuration.
 */
package com.dorterio.E355.aesdkE355.adapter.request.enterprise;

import com.dorterio.E355.aesdkE355.adapter.bo.RequestBO;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostRequest;
import com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.bo.E355DetailsBo;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.constants.Card;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Implements the host-request interface on top of RequestBO. Every builder creates a fresh
 * JSONObject and passes it to the inherited setRequest rather than adding to an earlier one, and
 * getRequest returns that object after empty-value stripping.
 */
public class EnterpriseAdapterHostRequestBuilder extends RequestBO implements IntrHostRequest {

    /**
     * Shared by all instances; the logger is named by the simple class name, so log entries do not
     * carry the package.
     */
    private static final Logger LOG = LogManager.getLogger(EnterpriseAdapterHostRequestBuilder.class.getSimpleName());
    /**
     * Prefix prepended to error and some info messages so that log lines from one caller can be
     * grouped; most messages concatenate it directly, with no separator added.
     */
    private final String logKey;

    /**
     * Only stores the log prefix; no payload exists until one of the builder methods runs.
     */
    public EnterpriseAdapterHostRequestBuilder(String logKey) {
        this.logKey = logKey;
    }

    /**
     * Returns the payload stored by the last builder, run through cleanJson so that blank fields
     * such as the empty 4.49 and 3.19 values are removed. If the parent returns null, cleanJson's
     * toString call throws, is caught, and null comes back. cleanJson parses a new JSONObject on
     * every call, so edits to the returned object do not change the stored one.
     */
    @Override
    public JSONObject getRequest() {

        JSONObject response = super.getRequest();
        return cleanJson(response);
    }

    /**
     * Builds the registration key-exchange body. Merchant, store and terminal come from the saved
     * auto-install details, and serial and MAC come from the stored registration request, so both
     * must already be set in EcommConfiguration. The caller's payload supplies only firmware,
     * software and spec versions, and date and time. Any exception, including a
     * NullPointerException from a missing configuration object, is logged and the stored request
     * becomes null.
     */
    @Override
    public void keyExchangeRequestBuilder(JSONObject requestPayload) {
        try {
            JSONObject payloadToSend = new JSONObject();

            payloadToSend.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
            payloadToSend.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
            payloadToSend.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            // The 10.x group is made of fixed literals that never vary with input.
            payloadToSend.put("10.1", "1");
            payloadToSend.put("10.2", "0");
            payloadToSend.put("10.3", "0");

            // The registration request saved in configuration is the source of device identity
            // here, not the caller's payload.
            JSONObject getRegRequest = EcommConfiguration.getRegRequest();

            payloadToSend.put("2.1", Utils.getString(getRegRequest, "SerialNumber"));
            payloadToSend.put("2.2", Utils.getString(getRegRequest, "MacAddress"));
            payloadToSend.put("3.21", EcommConfiguration.getApiVersion());
            payloadToSend.put("3.37", "AESDK Registration");
            payloadToSend.put("2.3", AndroidUtils.getLocalIpAddress());
            // Both 3.1 and 3.19 are the fixed value 16 in this call, while the authorization
            // builders write 22 for 3.1 and leave 3.19 empty.
            payloadToSend.put("3.1", "16");
            payloadToSend.put("3.19", "16");
            payloadToSend.put("3.20", Utils.getString(requestPayload, "FirmwareVersion"));
            // 3.24 and 3.25 carry the primary and secondary URLs held in the saved auto-install
            // details.
            payloadToSend.put("3.24", EcommConfiguration.getAutoInstBO().getDorterioPayPrimaryUrl());
            payloadToSend.put("3.25", EcommConfiguration.getAutoInstBO().getDorterioPaySecondaryUrl());
            // A SoftwareVersion from the caller wins, with the SDK version from AndroidUtils as
            // the default. ADSDKSpecVer passes "5.1" as its default, the same default every
            // builder here uses except rate exchange, which passes "6.8".
            payloadToSend.put("3.5", Utils.getDefaultString(requestPayload, "SoftwareVersion", AndroidUtils.getADSDKVersion()));
            payloadToSend.put("3.6", Utils.getDefaultString(requestPayload, "ADSDKSpecVer", "5.1"));
            payloadToSend.put("3.7", AndroidUtils.getAndroidOSVersion());
            // 4.1 is a fixed code for this call, whereas the authorization builders derive 4.1
            // from TransactionType.
            payloadToSend.put("4.1", "63");
            payloadToSend.put("4.18", Utils.getString(requestPayload, "TransactionDate"));
            payloadToSend.put("4.19", Utils.getString(requestPayload, "TransactionTime"));
            payloadToSend.put("4.26", "4");
            payloadToSend.put("4.38", "1.0");
            // Nothing is sent here; the object is only stored for a later getRequest.
            setRequest(payloadToSend);
        } catch (Exception e) {
            // Only the exception message is logged, with no stack trace. The stored request is
            // cleared so that a half-built key-exchange body is not kept.
            LOG.error(logKey + "Error while preparing Payload for Key Exchange API: " + e.getMessage());
            setRequest(null);
        }
    }

    /**
     * Builds the authorization body from the caller's transaction payload. Only two PED app types
     * get device, amount and card fields, each in its own branch with its own
     * TransactionType-to-4.1 mapping; for any other type the body holds at most the 1.x
     * identifiers. In both branches TransactionType 141 returns early with only identity, device,
     * type and date/time fields. Whatever is built is also saved in TransactionDetails, and a full
     * non-141 build overwrites the store-card flag in EcommConfiguration as a side effect.
     */
    @Override
    public void authTransactionRequestBuilder(JSONObject requestPayload) {
        try {
            LOG.info("Inside e355 authTransactionRequestBuilder");
            JSONObject payloadToSend = new JSONObject();

            // Merchant, store and terminal come from ECOMMInfo only when all three are non-blank.
            // One blank value makes the whole triple fall back, so values are never mixed between
            // the two sources. optJSONObject gives null when ECOMMInfo is missing or is not an
            // object.
            JSONObject ecommInfo = requestPayload.optJSONObject("ECOMMInfo");
            if (ecommInfo != null
                    && StringUtils.isNotBlank(ecommInfo.optString("MerchantIdentifier"))
                    && StringUtils.isNotBlank(ecommInfo.optString("StoreId"))
                    && StringUtils.isNotBlank(ecommInfo.optString("TerminalId"))) {
                payloadToSend.put("1.1", Utils.getString(ecommInfo, "MerchantIdentifier"));
                payloadToSend.put("1.2", Utils.getString(ecommInfo, "StoreId"));
                payloadToSend.put("1.3", Utils.getString(ecommInfo, "TerminalId"));
            } else {
                // Without completed registration and without a full ECOMMInfo triple, no 1.x keys
                // are written at all.
                if (EcommConfiguration.isRegistrationCompleted()) {
                    payloadToSend.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
                    payloadToSend.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
                    payloadToSend.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
                }
            }

            // The comparison ignores case, so "HA", "ha" and "Ha" all take this branch.
            boolean isH20devicePed = EcommConfiguration.getPedAppType().equalsIgnoreCase("HA");
            if (isH20devicePed) {
                // Serial and MAC come from the registration request saved in configuration, not
                // from the caller, while 2.3 is the device's local IP at the moment of building.
                JSONObject getRegRequest = EcommConfiguration.getRegRequest();

                payloadToSend.put("2.1", Utils.getString(getRegRequest, "SerialNumber"));
                payloadToSend.put("2.2", Utils.getString(getRegRequest, "MacAddress"));
                payloadToSend.put("2.3", AndroidUtils.getLocalIpAddress());

                // These input fields are copied as given; 12.59 and 12.60 are written again later
                // in this branch with the same keys and values.
                payloadToSend.put("12.59", Utils.getString(requestPayload, "InputIdentifier"));
                payloadToSend.put("12.60", Utils.getString(requestPayload, "OutputDataMatrix"));
                payloadToSend.put("12.115", Utils.getString(requestPayload, "InputIdData"));

                // 3.1 is fixed at 22 for authorization, and 3.2 passes "ADSDK" as its default
                // form-factor model.
                payloadToSend.put("3.1", "22");
                payloadToSend.put("3.2", Utils.getDefaultString(requestPayload, "FormFactorModel", "ADSDK"));
                payloadToSend.put("3.21", EcommConfiguration.getApiVersion());

                // TransactionType is normalised through Utils.stringToIntToString once, and every
                // later rule in this branch compares against this normalised string.
                String transactionType = Utils.stringToIntToString(Utils.getString(requestPayload, "TransactionType"));
                // CardToken passes the literal "%1D%1D" as its default. The 4.40 decision below
                // tests for that marker, so an absent token and one containing "%1D%1D" give the
                // same 4.40.
                String CardToken = Utils.getDefaultString(requestPayload, "CardToken", "%1D%1D");

                // Exact matches only: 3 and 6 both become 5, 4 becomes 3, 5 becomes 4, and
                // anything else, such as 141 or 201, is sent unchanged. For example a normalised
                // "4" writes 4.1 = "3".
                if ("3".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "5");
                else if ("4".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "3");
                else if ("5".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "4");
                else if ("6".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "5");
                else
                    payloadToSend.put("4.1", transactionType);

                payloadToSend.put("4.18", Utils.getString(requestPayload, "TransactionDate"));
                payloadToSend.put("4.19", Utils.getString(requestPayload, "TransactionTime"));

                // Type 141 stops here. The body then holds only the identity, device and 12.x
                // input fields, 3.1, 3.2, 3.21, 4.1 and date/time. It is saved to
                // TransactionDetails and stored before returning, so all amount and card fields
                // and the store-card flag update are skipped.
                if (transactionType.equalsIgnoreCase("141")) {
                    TransactionDetails.getInstance().setTransactionPayload(payloadToSend);
                    setRequest(payloadToSend);
                    return;
                }

                // Only non-141 transactions reach this point; the version and OS fields match the
                // ones written by key exchange.
                payloadToSend.put("3.20", Utils.getString(requestPayload, "FirmwareVersion"));
                payloadToSend.put("3.3", Utils.getString(requestPayload, "RegisterType"));
                // LanguageIndicator passes "00" as its default.
                payloadToSend.put("3.4", Utils.getDefaultString(requestPayload, "LanguageIndicator", "00"));
                payloadToSend.put("3.5", Utils.getDefaultString(requestPayload, "SoftwareVersion", AndroidUtils.getADSDKVersion()));
                payloadToSend.put("3.6", Utils.getDefaultString(requestPayload, "ADSDKSpecVer", "5.1"));
                payloadToSend.put("3.7", AndroidUtils.getAndroidOSVersion());
                payloadToSend.put("5.14", "04"); //Terminal type
                payloadToSend.put("5.15", "01"); //Terminal Identifier
                payloadToSend.put("5.4", "111"); //Capabilities

                // 4.49, and 3.19 below, hold empty strings. cleanJson removes every line that
                // holds an empty string, so these keys are absent from what getRequest returns.
                payloadToSend.put("4.49", "");
                payloadToSend.put("4.63", "0");
                // Currency and country codes come from the saved auto-install details. If
                // getAutoInstBO returns null, the NullPointerException reaches the outer catch and
                // the request is set to null.
                payloadToSend.put("4.20", EcommConfiguration.getAutoInstBO().getCurrency_code());
                payloadToSend.put("4.21", EcommConfiguration.getAutoInstBO().getCountry_code());
                // CommunicationType passes "4", the same value key exchange writes as a fixed
                // 4.26.
                payloadToSend.put("4.26", Utils.getDefaultString(requestPayload, "CommunicationType", "4"));

                // Substring tests in order: a type containing "201" gives 5, else one containing
                // "221" gives 7, else the caller's CardholderIdCode with "1" as default. A type
                // such as "2201" contains both and takes the first arm, giving 5.
                if(transactionType.contains("201")){
                    payloadToSend.put("4.15", "5");
                }else if(transactionType.contains("221")){
                    payloadToSend.put("4.15", "7");
                }else {
                    payloadToSend.put("4.15", Utils.getDefaultString(requestPayload, "CardholderIdCode", "1"));
                }

                // IndustryCode passes "1" as its default; EnableKeyedEntry passes an empty
                // default, which cleanJson strips if nothing else is supplied.
                payloadToSend.put("4.32", Utils.getDefaultString(requestPayload, "IndustryCode", "1"));
                payloadToSend.put("17.6", Utils.getDefaultString(requestPayload, "EnableKeyedEntry", ""));
                payloadToSend.put("12.2", Utils.getString(requestPayload, "SourcePostBackUrl"));
                payloadToSend.put("3.19", "");

                // The type is tested by substring, not equality: "123" contains "2" and "141"
                // contains "41", so both enter the token test. Inside, a CardToken holding
                // "%1D%1D" (including the default) sets 4.40 to 00, and any other token sets it to
                // 01. A type matching none of the substrings, such as "1" or "3", always gets 01.
                if (transactionType.contains("2")||transactionType.contains("6")||transactionType.contains("5")
                        ||transactionType.contains("41")||transactionType.contains("44")||transactionType.contains("48"))
                {if(CardToken.contains("%1D%1D")){
                    payloadToSend.put("4.40", "00");
                }else {
                    payloadToSend.put("4.40", "01");
                }

                }else {
                    payloadToSend.put("4.40", "01");
                }

                // The P2PE fail code and the two presence flags are copied as given; if they come
                // back empty, cleanJson drops them.
                payloadToSend.put("4.41", Utils.getString(requestPayload, "P2PEFailCode"));
                payloadToSend.put("4.46", Utils.getString(requestPayload, "CardPresentFlag"));
                payloadToSend.put("4.47", Utils.getString(requestPayload, "PurchaserPresentFlag"));
                payloadToSend.put("5.13", "0099");

                payloadToSend.put("4.52", Utils.getString(requestPayload, "PaymentMode"));
                // 5.2 is written here and again further down with the same value.
                payloadToSend.put("5.2", Utils.getString(requestPayload, "ReceiptNumber"));
                payloadToSend.put("6.30", Utils.getString(requestPayload, "CustomerFirstName"));
                payloadToSend.put("6.32", Utils.getString(requestPayload, "CustomerLastName"));
                payloadToSend.put("8.1", Utils.getString(requestPayload, "EMVData"));
                payloadToSend.put("4.16", Utils.getString(requestPayload, "PINBlock"));
                payloadToSend.put("4.17", Utils.getString(requestPayload, "KSNBlock"));
                // The expiry date is read from the TransactionDetails singleton, so it reflects
                // whatever an earlier step of the transaction stored. org.json drops a key whose
                // value is null, so a missing expiry leaves 4.70 out.
                payloadToSend.put("4.70", TransactionDetails.getInstance().getExpiryDate());

                // EBTType is kept in a local because it also decides, below, which amount feeds
                // the base and the total.
                String EbtType = Utils.getString(requestPayload, "EBTType");
                payloadToSend.put("14.13", EbtType);
                payloadToSend.put("14.15", Utils.getString(requestPayload, "EBTCashBenefitIndictor"));

                //Level3Data
                JSONObject objTransactionAmmountDetails;
                // has() guards the lookup, but getJSONObject still throws if TransAmountDetails
                // holds a non-object, which ends the build through the outer catch. When the key
                // is absent, null is handed to the Utils getters below.
                if (requestPayload.has("TransAmountDetails"))
                    objTransactionAmmountDetails = requestPayload.getJSONObject("TransAmountDetails");
                else
                    objTransactionAmmountDetails = null;

                // The Level 3 totals are each passed through Utils.getFAmount and written straight
                // to 7.x; they take no part in the 4.5 base calculation below.
                String Amount7_2AnyInput = Utils.getFAmount(Utils.getString(objTransactionAmmountDetails, "ProductTotalAmount"));//ProductTotalAmount
                payloadToSend.put("7.1", Utils.getFAmount(Utils.getString(objTransactionAmmountDetails, "ServicesTotalAmount")));
                payloadToSend.put("7.2", Amount7_2AnyInput);//ProductTotalAmount
                payloadToSend.put("7.3", Utils.getFAmount(Utils.getString(objTransactionAmmountDetails, "Discount")));
                payloadToSend.put("7.6", Utils.getFAmount(Utils.getString(objTransactionAmmountDetails, "FreightTotalAmount")));
                payloadToSend.put("7.7", Utils.getFAmount(Utils.getString(objTransactionAmmountDetails, "DutyTotalAmount")));

                //4.7-TaxAmt 4.6-TipAmt 4.8-DonationAmt 4.9-Cashback 4.10-ConvenienceFees 4.5-BaseAmt 4.11-TotalAmt
                String Amount4_7Taxamt = Utils.getFAmount(Utils.getDefaultString(objTransactionAmmountDetails, "TaxAmount", "0.00"));
                // Tax, tip, donation, convenience fee and cashback each pass "0.00" as their
                // default, so a missing entry can count as zero in the subtraction below instead
                // of failing to parse.
                String Amount4_6Tipamt = Utils.getFAmount(Utils.getDefaultString(objTransactionAmmountDetails, "TipAmount", "0.00"));
                String Amount4_8donationamt = Utils.getFAmount(Utils.getDefaultString(objTransactionAmmountDetails, "DonationAmount", "0.00"));
                String Amount4_10conveniencefees = Utils.getFAmount(Utils.getDefaultString(objTransactionAmmountDetails, "ConvenienceFees", "0.00"));
                String Amount4_9cashbackamt = Utils.getFAmount(Utils.getDefaultString(objTransactionAmmountDetails, "CashbackAmount", "0.00"));
                String Amount4_11AnyInput, Amount4_5baseamt, Amount4_64;
                // EBTAmount is kept only when EBTType equals "2" ignoring case. For any other
                // EBTType, including an empty one, the next step replaces it with
                // TransactionTotal, so for ordinary card sales the transaction total drives both
                // amounts.
                String ebtAmount = Utils.getDefaultString(objTransactionAmmountDetails, "EBTAmount", "0.00");
                payloadToSend.put("4.10", Amount4_10conveniencefees);

                if (!EbtType.equalsIgnoreCase("2"))
                    ebtAmount = Utils.getString(objTransactionAmmountDetails, "TransactionTotal");

                // A non-empty TenderAmount becomes the total 4.11, while the EBT or transaction
                // amount stays the first-pass base kept in 4.64.
                String tenderAmount = Utils.getString(objTransactionAmmountDetails, "TenderAmount");

                // A tilde packs two amounts: the part before it becomes the 4.64 value and the
                // part after it becomes the total 4.11. Example: "5.00~12.00" gives 4.64 from
                // "5.00" and 4.11 from "12.00". Without a tilde, a non-empty TenderAmount supplies
                // 4.11; with neither, both values come from the same amount.
                if (ebtAmount.contains("~")) {
                    Amount4_5baseamt = Utils.getFAmount(StringUtils.substringBefore(ebtAmount, "~"));
                    Amount4_11AnyInput = Utils.getFAmount(StringUtils.substringAfter(ebtAmount, "~"));
                } else if (StringUtils.isNotEmpty(tenderAmount)) {
                    Amount4_5baseamt = Utils.getFAmount(ebtAmount);
                    Amount4_11AnyInput = Utils.getFAmount(tenderAmount);
                } else {
                    Amount4_5baseamt = Utils.getFAmount(ebtAmount);
                    Amount4_11AnyInput = Utils.getFAmount(ebtAmount);
                }
                // 4.64 carries this first-pass base unchanged, while the 4.5 written below is
                // recomputed from the total, so the two can differ.
                Amount4_64 = Amount4_5baseamt;

                // The base 4.5 is the total minus tax, donation, convenience fee, cashback and
                // tip. Example: total 10.00 with tax 1.00 and tip 2.00 gives 7.0. Any value that
                // Double.parseDouble cannot read throws NumberFormatException, which ends in the
                // outer catch with a null request. The arithmetic is done in double, so results
                // are not rounded to cents before formatting.
                double amount4_5base = Double.parseDouble(Amount4_11AnyInput) - (Double.parseDouble(Amount4_7Taxamt) + Double.parseDouble(Amount4_8donationamt) + Double.parseDouble(Amount4_10conveniencefees) + Double.parseDouble(Amount4_9cashbackamt) + Double.parseDouble(Amount4_6Tipamt));
                // If the deductions exceed the total, the base falls back to the whole total and
                // tax is rewritten to equal the total as well. Example: total 10.00, tax 8.00 and
                // tip 5.00 give -3.0, so 4.5 and 4.7 both become the 10.00 total while tip stays
                // 5.00.
                if (amount4_5base < 0) {
                    amount4_5base = Double.parseDouble(Amount4_11AnyInput);
                    Amount4_7Taxamt = Amount4_11AnyInput;
                }

                // String.valueOf of a double yields forms such as "7.0", which are passed back
                // through Utils.getFAmount before being written.
                payloadToSend.put("4.5", Utils.getFAmount(String.valueOf(amount4_5base)));
                payloadToSend.put("4.11", Amount4_11AnyInput);
                payloadToSend.put("4.64", Amount4_64);

                payloadToSend.put("4.6", Amount4_6Tipamt);
                payloadToSend.put("4.7", Amount4_7Taxamt);
                payloadToSend.put("4.8", Amount4_8donationamt);
                payloadToSend.put("4.9", Amount4_9cashbackamt);

                //Follow-on-Transaction
                if (!Utils.getString(requestPayload, "ApprovalCode").isEmpty()) {
                    // These three keys are added only when an ApprovalCode is present. 4.36 is
                    // written again unconditionally further down, and for wallet cards the later
                    // OrigTransactionIdentifier write replaces this 4.59.
                    payloadToSend.put("72.3", Utils.getString(requestPayload, "ApprovalCode"));
                    payloadToSend.put("4.36", Utils.getString(requestPayload, "SubTransType"));
                    payloadToSend.put("4.59", Utils.getString(requestPayload, "DeclinedTransactionIdentifier"));
                }

                // Only an exact normalised type of 123 adds 4.91.
                if (transactionType.equalsIgnoreCase("123")) {
                    payloadToSend.put("4.91", Utils.getString(requestPayload, "OrigDorterioPayTicketNum"));
                }
                // The card kind comes from TransactionDetails, set elsewhere in the transaction;
                // for wallet cards the caller's card number is added as 4.114.
                if (TransactionDetails.getInstance().getCard() == Card.WalletCard) {
                    payloadToSend.put("4.114", Utils.getString(requestPayload, "CardNumber"));
                }

                // OrigTransactionIdentifier goes to 4.59 for wallet cards and to 4.68 for every
                // other card; only the key changes, not the value.
                payloadToSend.put(TransactionDetails.getInstance().getCard() == Card.WalletCard ? "4.59" : "4.68", Utils.getString(requestPayload, "OrigTransactionIdentifier"));
                payloadToSend.put("12.89", Utils.getString(requestPayload, "WalletIdentifier"));
                // Written whether or not an ApprovalCode was present, so 4.36 always carries
                // SubTransType.
                payloadToSend.put("4.36", Utils.getString(requestPayload, "SubTransType"));
                payloadToSend.put("5.3", Utils.getString(requestPayload, "ReferenceNumber"));
                payloadToSend.put("4.24", Utils.getString(requestPayload, "OrigDorterioPayTicketNum"));

                // Substring test again: any type containing "48" sends the Orig-prefixed ticket
                // number as 4.29, while others send the plain ticket number. 4.24 always carries
                // the Orig-prefixed value.
                if (transactionType.contains("48"))
                    payloadToSend.put("4.29", Utils.getString(requestPayload, "OrigDorterioPayTicketNum"));
                else
                    payloadToSend.put("4.29", Utils.getString(requestPayload, "DorterioPayTicketNum"));
                // Sequence and batch numbers pass "000000" as their defaults; when the
                // registration flag is "Y", both are written again just below.
                payloadToSend.put("4.2", Utils.getDefaultString(requestPayload, "TransactionSequenceNumber", "000000"));
                payloadToSend.put("4.13", Utils.getDefaultString(requestPayload, "BatchNumber", "000000"));
                // After registration, 4.2 comes from the sequence number kept in shared
                // preferences and ignores the caller's TransactionSequenceNumber. The caller's
                // BatchNumber still wins for 4.13, with the configured batch number as the
                // default.
                if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y")) {
                    payloadToSend.put("4.2", SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getTransactionSequenceNumber());
                    payloadToSend.put("4.13", Utils.getDefaultString(requestPayload, "BatchNumber", EcommConfiguration.getAutoInstBO().getBatchNumber()));
                }
                // Within this branch the app type is HA, so TimeZone gets "1" and EntryDataSource
                // gets "6" as defaults.
                if (EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
                    payloadToSend.put("3.8", Utils.getDefaultString(requestPayload, "TimeZone", "1"));
                    payloadToSend.put("4.3", Utils.getDefaultString(requestPayload, "EntryDataSource", "6"));
                } else {
                    payloadToSend.put("3.8", Utils.getDefaultString(requestPayload, "TimeZone", "1"));
                    payloadToSend.put("4.3", Utils.getDefaultString(requestPayload, "EntryDataSource", "15"));
                }
                // 4.4 sends the same token value tested for 4.40, including the "%1D%1D" default.
                payloadToSend.put("4.4", Utils.getDefaultString(requestPayload, "CardToken", "%1D%1D"));

                // 4.18 repeats the date already written before the 141 check; the value is the
                // same.
                payloadToSend.put("4.18", Utils.getString(requestPayload, "TransactionDate"));
                payloadToSend.put("12.3", Utils.getString(requestPayload, "ProcessLineItemsFlag"));
                payloadToSend.put("5.1", Utils.getString(requestPayload, "InvoiceNumber"));
                payloadToSend.put("7.11", Utils.getString(requestPayload, "OrderDate"));
                payloadToSend.put("5.2", Utils.getString(requestPayload, "ReceiptNumber"));
                payloadToSend.put("12.54", Utils.getString(requestPayload, "CustomerId"));
                // This changes shared configuration: the store-card flag is overwritten on every
                // non-141 build in this branch, with "1" as the default when the caller sends
                // none.
                EcommConfiguration.setStoreCardFlag(Utils.getDefaultString(requestPayload, "StoreCardFlag", "1"));
                payloadToSend.put("4.100", Utils.getString(requestPayload, "PostAuthSequenceNo"));
                payloadToSend.put("4.101", Utils.getString(requestPayload, "PostAuthCount"));
                payloadToSend.put("12.59", Utils.getString(requestPayload, "InputIdentifier"));
                payloadToSend.put("12.60", Utils.getString(requestPayload, "OutputDataMatrix"));

                // ECOMMInfo is read a second time for the order token and card identifier. Unlike
                // the 1.x triple, these are copied whenever ECOMMInfo exists, even if they are
                // blank.
                JSONObject ecommInfo1 = requestPayload.optJSONObject("ECOMMInfo");
                if (ecommInfo1 != null) {
                    payloadToSend.put("4.103", Utils.getString(ecommInfo1, "OneOrderToken"));
                    payloadToSend.put("72.16", Utils.getString(ecommInfo1, "CardIdentifier"));
                }
                // Level3ProductsData is optional: a missing key or a non-object value is swallowed
                // here, and then 7.5 and 7.4 are left out rather than failing the build.
                JSONObject objLevel3productdata = null;
                try {
                    objLevel3productdata = requestPayload.getJSONObject("Level3ProductsData");
                } catch (Exception ignored) {
                }
                // The product data is flattened into 7.5 by Utils.parseL3ProductData, and 7.4
                // passes "1" as its default ticket count.
                if (objLevel3productdata != null) {
                    payloadToSend.put("7.5", Utils.parseL3ProductData(objLevel3productdata));
                    payloadToSend.put("7.4", Utils.getDefaultString(requestPayload, "FormFactorTicketCount", "1"));
                }
                //Card Details
                payloadToSend.put("72.1", Utils.getString(requestPayload, "CardType"));

            } else if (EcommConfiguration.getPedAppType().equalsIgnoreCase("MOBY5500")) {

                // The second app-type branch follows the first one's layout with extra fields: the
                // one-time token 4.44, a wider 4.1 mapping, 12.72, partial-auth 4.79, manual-entry
                // handling for SubTransType 70, and 300.61.
                JSONObject getRegRequest = EcommConfiguration.getRegRequest();

                payloadToSend.put("2.1", Utils.getString(getRegRequest, "SerialNumber"));
                payloadToSend.put("2.2", Utils.getString(getRegRequest, "MacAddress"));
                payloadToSend.put("2.3", AndroidUtils.getLocalIpAddress());

                payloadToSend.put("12.59", Utils.getString(requestPayload, "InputIdentifier"));
                payloadToSend.put("12.60", Utils.getString(requestPayload, "OutputDataMatrix"));
                payloadToSend.put("12.115", Utils.getString(requestPayload, "InputIdData"));
                payloadToSend.put("3.1", "22");
                payloadToSend.put("3.2", Utils.getDefaultString(requestPayload, "FormFactorModel", "ADSDK"));
                payloadToSend.put("3.21", EcommConfiguration.getApiVersion());

                // Only whether the one-time token is non-blank is logged, not its value.
                String ott = "Green ott present:" + StringUtils.isNotBlank(TransactionDetails.getInstance().getOneTimeToken());
                LOG.info(ott);

                // The one-time token is whatever an earlier step stored in TransactionDetails; a
                // null token leaves 4.44 out.
                payloadToSend.put("4.44", TransactionDetails.getInstance().getOneTimeToken());
                String transactionType = Utils.stringToIntToString(Utils.getString(requestPayload, "TransactionType"));
                // SubTransType is kept in a local because the value 70 later overrides 4.40, 4.41
                // and 4.3.
                String subTransType = Utils.getString(requestPayload, "SubTransType");
                String CardToken = Utils.getDefaultString(requestPayload, "CardToken", "%1D%1D");

                // Exact matches against the normalised type. Beyond the first branch's four
                // mappings it adds 48 to 7, 11 to 41, 18 to 42, 12 to 44, 16 to 50, 02 to 43, 14
                // to 46 and 15 to 47. Example: type "11" writes 4.1 = "41". Unlisted types pass
                // through unchanged.
                if ("3".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "5");
                else if ("4".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "3");
                else if ("5".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "4");
                else if ("6".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "5");
                else if ("48".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "7");
                else if ("11".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "41");
                else if ("18".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "42");
                else if ("12".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "44");
                else if ("16".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "50");
                else if ("02".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "43");
                else if ("14".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "46");
                else if ("15".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "47");
                else
                    payloadToSend.put("4.1", transactionType);

                payloadToSend.put("4.18", Utils.getString(requestPayload, "TransactionDate"));
                payloadToSend.put("4.19", Utils.getString(requestPayload, "TransactionTime"));

                // Type 141 ends early as in the first branch; here the early body also already
                // holds the one-time token 4.44.
                if (transactionType.equalsIgnoreCase("141")) {
                    TransactionDetails.getInstance().setTransactionPayload(payloadToSend);
                    setRequest(payloadToSend);
                    return;
                }

                payloadToSend.put("3.20", Utils.getString(requestPayload, "FirmwareVersion"));
                payloadToSend.put("3.3", Utils.getString(requestPayload, "RegisterType"));
                payloadToSend.put("3.4", Utils.getDefaultString(requestPayload, "LanguageIndicator", "00"));
                payloadToSend.put("3.5", Utils.getDefaultString(requestPayload, "SoftwareVersion", AndroidUtils.getADSDKVersion()));
                payloadToSend.put("3.6", Utils.getDefaultString(requestPayload, "ADSDKSpecVer", "5.1"));
                payloadToSend.put("3.7", AndroidUtils.getAndroidOSVersion());
                payloadToSend.put("5.14", "04"); //Terminal type
                payloadToSend.put("5.15", "01"); //Terminal Identifier
                payloadToSend.put("5.4", "111"); //Capabilities

                payloadToSend.put("4.49", "");
                // 12.72 is fixed at "1" and is written only in this branch.
                payloadToSend.put("12.72", "1");
                payloadToSend.put("4.63", "0");
                // Any type containing "48" adds 4.79 = "3"; because this is a substring test, a
                // type such as "148" adds it too.
                if (transactionType.contains("48"))
                    payloadToSend.put("4.79", "3"); //PartialAuth Field

                payloadToSend.put("4.20", EcommConfiguration.getAutoInstBO().getCurrency_code());
                payloadToSend.put("4.21", EcommConfiguration.getAutoInstBO().getCountry_code());
                // CommunicationType passes "4" as its default, as in the first branch.
                payloadToSend.put("4.26", Utils.getDefaultString(requestPayload, "CommunicationType", "4"));

                // Order matters: 201 and 221 are checked first, then any of 11, 12, 14, 15, 16 or
                // 18 as a substring gives 4. Example: "112" contains "11" and gets 4, while "2011"
                // stops at the 201 arm and gets 5.
                if(transactionType.contains("201")){
                    payloadToSend.put("4.15", "5");
                }else if(transactionType.contains("221")){
                    payloadToSend.put("4.15", "7");
                }else if(transactionType.contains("11")||transactionType.contains("12")||transactionType.contains("14")||transactionType.contains("15")|| transactionType.contains("16")||transactionType.contains("18")) {
                    payloadToSend.put("4.15", "4");
                }else {
                    payloadToSend.put("4.15", Utils.getDefaultString(requestPayload, "CardholderIdCode", "1"));
                }

                payloadToSend.put("4.32", Utils.getDefaultString(requestPayload, "IndustryCode", "1"));
                payloadToSend.put("17.6", Utils.getDefaultString(requestPayload, "EnableKeyedEntry", ""));
                // The postback URL is copied as given; 3.19 is written empty and removed later by
                // cleanJson.
                payloadToSend.put("12.2", Utils.getString(requestPayload, "SourcePostBackUrl"));
                payloadToSend.put("3.19", "");
                // Logs the normalised type on every non-141 build in this branch.
                LOG.info("txnType :: "+transactionType);
                // Same token rule as the first branch with a different substring list: 11, 18, 43
                // and 14 are added and 41 is dropped. Type "41" therefore gets 01 here whatever
                // the token.
                if (transactionType.contains("2")||transactionType.contains("6")||transactionType.contains("5")
                        ||transactionType.contains("11")||transactionType.contains("18")
                        ||transactionType.contains("43")||transactionType.contains("44")||transactionType.contains("48")||transactionType.contains("14"))
                {
                    if(CardToken.contains("%1D%1D")){
                        payloadToSend.put("4.40", "00");
                    }else{
                        payloadToSend.put("4.40", "01");
                    }

                 }
                  else {
                    payloadToSend.put("4.40", "01");
                  }

                    // SubTransType 70, compared ignoring case, overrides the result above: 4.40
                    // becomes 00 whatever the token, and 4.41 is fixed at 20.
                    if(subTransType.equalsIgnoreCase("70")){
                        payloadToSend.put("4.40", "00"); //Manual entry
                        payloadToSend.put("4.41", "20");
                    }

                // The caller's P2PEFailCode is skipped for 70 so that it does not replace the
                // fixed 20 written above.
                if (!subTransType.equalsIgnoreCase("70"))
                    payloadToSend.put("4.41", Utils.getString(requestPayload, "P2PEFailCode"));
                payloadToSend.put("4.46", Utils.getString(requestPayload, "CardPresentFlag"));
                payloadToSend.put("4.47", Utils.getString(requestPayload, "PurchaserPresentFlag"));
                // 5.13 is a fixed literal in both branches.
                payloadToSend.put("5.13", "0099");

                payloadToSend.put("4.52", Utils.getString(requestPayload, "PaymentMode"));
                payloadToSend.put("5.2", Utils.getString(requestPayload, "ReceiptNumber"));
                payloadToSend.put("6.30", Utils.getString(requestPayload, "CustomerFirstName"));
                payloadToSend.put("6.32", Utils.getString(requestPayload, "CustomerLastName"));
                payloadToSend.put("8.1", Utils.getString(requestPayload, "EMVData"));
                payloadToSend.put("4.16", Utils.getString(requestPayload, "PINBlock"));
                payloadToSend.put("4.17", Utils.getString(requestPayload, "KSNBlock"));
                // The expiry date again comes from TransactionDetails, and a null value leaves
                // 4.70 out.
                payloadToSend.put("4.70", TransactionDetails.getInstance().getExpiryDate());

                String EbtType = Utils.getString(requestPayload, "EBTType");
                payloadToSend.put("14.13", EbtType);
                payloadToSend.put("14.15", Utils.getString(requestPayload, "EBTCashBenefitIndictor"));

                //Level3Data
                JSONObject objTransactionAmmountDetails;
                // Amount handling from here down to 4.9 matches the first branch line for line,
                // including the tilde split, the TenderAmount rule and the negative-base fallback.
                if (requestPayload.has("TransAmountDetails"))
                    objTransactionAmmountDetails = requestPayload.getJSONObject("TransAmountDetails");
                else
                    objTransactionAmmountDetails = null;

                String Amount7_2AnyInput = Utils.getFAmount(Utils.getString(objTransactionAmmountDetails, "ProductTotalAmount"));//ProductTotalAmount
                payloadToSend.put("7.1", Utils.getFAmount(Utils.getString(objTransactionAmmountDetails, "ServicesTotalAmount")));
                payloadToSend.put("7.2", Amount7_2AnyInput);//ProductTotalAmount
                payloadToSend.put("7.3", Utils.getFAmount(Utils.getString(objTransactionAmmountDetails, "Discount")));
                payloadToSend.put("7.6", Utils.getFAmount(Utils.getString(objTransactionAmmountDetails, "FreightTotalAmount")));
                payloadToSend.put("7.7", Utils.getFAmount(Utils.getString(objTransactionAmmountDetails, "DutyTotalAmount")));

                //4.7-TaxAmt 4.6-TipAmt 4.8-DonationAmt 4.9-Cashback 4.10-ConvenienceFees 4.5-BaseAmt 4.11-TotalAmt
                String Amount4_7Taxamt = Utils.getFAmount(Utils.getDefaultString(objTransactionAmmountDetails, "TaxAmount", "0.00"));
                String Amount4_6Tipamt = Utils.getFAmount(Utils.getDefaultString(objTransactionAmmountDetails, "TipAmount", "0.00"));
                String Amount4_8donationamt = Utils.getFAmount(Utils.getDefaultString(objTransactionAmmountDetails, "DonationAmount", "0.00"));
                String Amount4_10conveniencefees = Utils.getFAmount(Utils.getDefaultString(objTransactionAmmountDetails, "ConvenienceFees", "0.00"));
                String Amount4_9cashbackamt = Utils.getFAmount(Utils.getDefaultString(objTransactionAmmountDetails, "CashbackAmount", "0.00"));
                String Amount4_11AnyInput, Amount4_5baseamt, Amount4_64;
                String ebtAmount = Utils.getDefaultString(objTransactionAmmountDetails, "EBTAmount", "0.00");
                payloadToSend.put("4.10", Amount4_10conveniencefees);

                if (!EbtType.equalsIgnoreCase("2"))
                    ebtAmount = Utils.getString(objTransactionAmmountDetails, "TransactionTotal");

                String tenderAmount = Utils.getString(objTransactionAmmountDetails, "TenderAmount");

                if (ebtAmount.contains("~")) {
                    Amount4_5baseamt = Utils.getFAmount(StringUtils.substringBefore(ebtAmount, "~"));
                    Amount4_11AnyInput = Utils.getFAmount(StringUtils.substringAfter(ebtAmount, "~"));
                } else if (StringUtils.isNotEmpty(tenderAmount)) {
                    Amount4_5baseamt = Utils.getFAmount(ebtAmount);
                    Amount4_11AnyInput = Utils.getFAmount(tenderAmount);
                } else {
                    Amount4_5baseamt = Utils.getFAmount(ebtAmount);
                    Amount4_11AnyInput = Utils.getFAmount(ebtAmount);
                }
                Amount4_64 = Amount4_5baseamt;

                double amount4_5base = Double.parseDouble(Amount4_11AnyInput) - (Double.parseDouble(Amount4_7Taxamt) + Double.parseDouble(Amount4_8donationamt) + Double.parseDouble(Amount4_10conveniencefees) + Double.parseDouble(Amount4_9cashbackamt) + Double.parseDouble(Amount4_6Tipamt));
                if (amount4_5base < 0) {
                    amount4_5base = Double.parseDouble(Amount4_11AnyInput);
                    Amount4_7Taxamt = Amount4_11AnyInput;
                }

                // Same outputs as the first branch: the recomputed base in 4.5, the total in 4.11
                // and the first-pass base in 4.64.
                payloadToSend.put("4.5", Utils.getFAmount(String.valueOf(amount4_5base)));
                payloadToSend.put("4.11", Amount4_11AnyInput);
                payloadToSend.put("4.64", Amount4_64);
                payloadToSend.put("4.6", Amount4_6Tipamt);
                payloadToSend.put("4.7", Amount4_7Taxamt);
                payloadToSend.put("4.8", Amount4_8donationamt);
                payloadToSend.put("4.9", Amount4_9cashbackamt);

                //Follow-on-Transaction
                if (!Utils.getString(requestPayload, "ApprovalCode").isEmpty()) {
                    payloadToSend.put("72.3", Utils.getString(requestPayload, "ApprovalCode"));
                    payloadToSend.put("4.36", Utils.getString(requestPayload, "SubTransType"));
                    payloadToSend.put("4.59", Utils.getString(requestPayload, "DeclinedTransactionIdentifier"));
                }

                if (transactionType.equalsIgnoreCase("123")) {
                    payloadToSend.put("4.91", Utils.getString(requestPayload, "OrigDorterioPayTicketNum"));
                }
                if (TransactionDetails.getInstance().getCard() == Card.WalletCard) {
                    payloadToSend.put("4.114", Utils.getString(requestPayload, "CardNumber"));
                }

                // As in the first branch, wallet cards send OrigTransactionIdentifier as 4.59,
                // replacing any DeclinedTransactionIdentifier written just above.
                payloadToSend.put(TransactionDetails.getInstance().getCard() == Card.WalletCard ? "4.59" : "4.68", Utils.getString(requestPayload, "OrigTransactionIdentifier"));
                payloadToSend.put("12.89", Utils.getString(requestPayload, "WalletIdentifier"));
                payloadToSend.put("4.36", Utils.getString(requestPayload, "SubTransType"));
                payloadToSend.put("5.3", Utils.getString(requestPayload, "ReferenceNumber"));
                payloadToSend.put("4.24", Utils.getString(requestPayload, "OrigDorterioPayTicketNum"));

                if (transactionType.contains("48"))
                    payloadToSend.put("4.29", Utils.getString(requestPayload, "OrigDorterioPayTicketNum"));
                else
                    payloadToSend.put("4.29", Utils.getString(requestPayload, "DorterioPayTicketNum"));
                // Sequence and batch defaults and the registration-flag override follow the first
                // branch's rules.
                payloadToSend.put("4.2", Utils.getDefaultString(requestPayload, "TransactionSequenceNumber", "000000"));
                payloadToSend.put("4.13", Utils.getDefaultString(requestPayload, "BatchNumber", "000000"));

                if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y")) {
                    payloadToSend.put("4.2", SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getTransactionSequenceNumber());
                    payloadToSend.put("4.13", Utils.getDefaultString(requestPayload, "BatchNumber", EcommConfiguration.getAutoInstBO().getBatchNumber()));
                }

                // Within this branch the app type is not HA, so the choice falls to the later
                // arms. For SubTransType 70, 4.3 is fixed at "15" and 3.8 is not written at all;
                // otherwise TimeZone and EntryDataSource pass "1" and "15" as defaults.
                if (EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
                    payloadToSend.put("3.8", Utils.getDefaultString(requestPayload, "TimeZone", "1"));
                    payloadToSend.put("4.3", Utils.getDefaultString(requestPayload, "EntryDataSource", "6"));
                }else if(subTransType.equalsIgnoreCase("70")) {
                    payloadToSend.put("4.3", "15");
                }else {
                    payloadToSend.put("3.8", Utils.getDefaultString(requestPayload, "TimeZone", "1"));
                    payloadToSend.put("4.3", Utils.getDefaultString(requestPayload, "EntryDataSource", "15"));
                }
                payloadToSend.put("4.4", Utils.getDefaultString(requestPayload, "CardToken", "%1D%1D"));

                // 4.18 repeats the date written before the 141 check.
                payloadToSend.put("4.18", Utils.getString(requestPayload, "TransactionDate"));
                payloadToSend.put("12.3", Utils.getString(requestPayload, "ProcessLineItemsFlag"));
                payloadToSend.put("5.1", Utils.getString(requestPayload, "InvoiceNumber"));
                payloadToSend.put("7.11", Utils.getString(requestPayload, "OrderDate"));
                payloadToSend.put("5.2", Utils.getString(requestPayload, "ReceiptNumber"));
                payloadToSend.put("12.54", Utils.getString(requestPayload, "CustomerId"));
                // As in the first branch, every non-141 build overwrites the shared store-card
                // flag, with "1" as the default.
                EcommConfiguration.setStoreCardFlag(Utils.getDefaultString(requestPayload, "StoreCardFlag", "1"));
                payloadToSend.put("4.100", Utils.getString(requestPayload, "PostAuthSequenceNo"));
                payloadToSend.put("4.101", Utils.getString(requestPayload, "PostAuthCount"));
                payloadToSend.put("12.59", Utils.getString(requestPayload, "InputIdentifier"));
                payloadToSend.put("12.60", Utils.getString(requestPayload, "OutputDataMatrix"));
                // 300.61 and the log line below exist only in this branch; the processing mode is
                // copied as given.
                payloadToSend.put("300.61", Utils.getString(requestPayload, "ProcessingMode"));

                LOG.info("Green ProcessingMode: " + Utils.getString(requestPayload, "ProcessingMode"));

                // Order token and card identifier are copied whenever ECOMMInfo exists, as in the
                // first branch.
                JSONObject ecommInfo1 = requestPayload.optJSONObject("ECOMMInfo");
                if (ecommInfo1 != null) {
                    payloadToSend.put("4.103", Utils.getString(ecommInfo1, "OneOrderToken"));
                    payloadToSend.put("72.16", Utils.getString(ecommInfo1, "CardIdentifier"));
                }
                // Optional as in the first branch; a missing or non-object value leaves out 7.5
                // and 7.4.
                JSONObject objLevel3productdata = null;
                try {
                    objLevel3productdata = requestPayload.getJSONObject("Level3ProductsData");
                } catch (Exception ignored) {
                }
                if (objLevel3productdata != null) {
                    payloadToSend.put("7.5", Utils.parseL3ProductData(objLevel3productdata));
                    payloadToSend.put("7.4", Utils.getDefaultString(requestPayload, "FormFactorTicketCount", "1"));
                }
                //Card Details
                payloadToSend.put("72.1", Utils.getString(requestPayload, "CardType"));

                //MOBY
                payloadToSend.put("12.59", Utils.getString(requestPayload, "InputIdentifier"));
                payloadToSend.put("12.60", Utils.getString(requestPayload, "OutputDataMatrix"));
                payloadToSend.put("12.115", Utils.getString(requestPayload, "InputIdData"));
            }

            // Reached by both full branches and by any other app type, whose body then holds at
            // most the 1.x triple. The payload is saved to TransactionDetails as well as stored
            // for getRequest.
            TransactionDetails.getInstance().setTransactionPayload(payloadToSend);
            setRequest(payloadToSend);
        } catch (Exception e) {
            // Both the stack trace and the message are printed. The stored request is set to null
            // so that a half-filled authorization body is not kept.
            e.printStackTrace();
            LOG.error(logKey + "Error while preparing Payload for Auth Transaction API: " + e.getMessage());
            setRequest(null);
        }
    }

    /**
     * Removes keys whose values are empty strings, empty objects or empty arrays by rewriting the
     * JSON text line by line and then parsing it again. It works on the compact toString form,
     * with no spaces after separators, since its replacements match the character pairs directly.
     * It returns null and logs if anything fails, including null input.
     */
    private JSONObject cleanJson(JSONObject response) {
        JSONObject cleanJson = null;
        try {
            // toString on a null response throws a NullPointerException here, which the catch
            // turns into a null result.
            String jsonArrayString = response.toString();
            //create valid json with new lines
            jsonArrayString = jsonArrayString.replace("{\"", "{\n\"");
            // Newlines are inserted only at string boundaries: after an opening brace before a
            // key, between a string value and the next key, and before a closing brace that
            // follows a string. Members whose values are not strings stay on a shared line with
            // their neighbour.
            jsonArrayString = jsonArrayString.replace("\",\"", "\",\n\"");
            jsonArrayString = jsonArrayString.replace("\"}", "\"\n}");

            // Holds the text from the previous pass so the loop can tell when a pass removed
            // nothing.
            String lastJsonString;

            // Repeats until a pass changes nothing, because removing the last member of a nested
            // object can leave an empty object that the next pass then removes.
            do {
                //remove object, array and keys with no data
                lastJsonString = jsonArrayString;
                // Deletes every whole line, including its newline, that contains an empty object,
                // an empty string (two adjacent quotes) or an empty array. Example:
                // {"a":"1","b":""} becomes the lines {, "a":"1",, "b":"" and }, and the third line
                // is removed.
                jsonArrayString = jsonArrayString.replaceAll("[^\\n]*(\\{(\\n)*\\}|\\\"(\\n)*\\\"|\\[(\\n)*\\])[^\\n]*\\n", "");
            } while (!lastJsonString.equals(jsonArrayString));

            //clean comma for last
            if (jsonArrayString.charAt(jsonArrayString.length() - 3) == ',') {
                // Reached when the removed line was the last member: the previous line still ends
                // with a comma, and the text ends with comma, newline, brace. Continuing the
                // example, {\n"a":"1",\n} becomes {\n"a":"1"\n}. Only that final position is
                // checked. An object rendered as {} is too short for this index and throws, which
                // the catch turns into null.
                StringBuilder arrClean = new StringBuilder(jsonArrayString);
                arrClean.deleteCharAt(jsonArrayString.length() - 3);
                jsonArrayString = arrClean.toString();
            }

            // Parsing builds a new object; org.json accepts the inserted newlines as whitespace.
            cleanJson = new JSONObject(jsonArrayString);

        } catch (Exception e) {
            // On any failure the message is logged with the log prefix and null is returned.
            LOG.error(logKey + " Exception :: " + e.getMessage());
        }
        return cleanJson;
    }

    /**
     * Returns null unconditionally; this adapter builds no custom map.
     */
    @Override
    public JSONObject refreshCustomMap(JSONObject requestPayload) {
        return null;
    }

    /**
     * Builds the auto-installation details request. CorpID is always copied; the device fields
     * depend on the configured app type, and for a type other than the two named ones the body
     * holds only 91.2.1. On an exception the message is logged but setRequest is not called,
     * unlike most builders here.
     */
    @Override
    public void autoInstallationDetailsRequestbuilder(JSONObject requestPayload) {
        JSONObject payloadToSend = new JSONObject();
        try {
            payloadToSend.put("91.2.1", Utils.getString(requestPayload, "CorpID"));

            // pedAppType here is the type saved from the auto-install response in
            // TransactionDetails, which differs from EcommConfiguration.getPedAppType used for the
            // branch choice.
            String pedAppType = TransactionDetails.getSaveAutoInstallResPedType();
            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
                JSONObject getRegRequest = EcommConfiguration.getRegRequest();
                payloadToSend.put("91.2.2", Utils.getString(getRegRequest, "POSID"));
                // For HA, 91.2.3 and 91.2.4 are 5 and 12 when the saved response type contains the
                // checked substring, and 3 and 6 otherwise. The API version comes from the
                // registration request rather than from EcommConfiguration.getApiVersion.
                payloadToSend.put("91.2.3", pedAppType.contains("E355") ? "5" : "3");
                payloadToSend.put("91.2.4", pedAppType.contains("E355") ? "12" : "6");
                payloadToSend.put("2.1", Utils.getString(getRegRequest, "SerialNumber"));
                payloadToSend.put("3.21", Utils.getString(getRegRequest, "ApiVersion"));
            } else if (EcommConfiguration.getPedAppType().equalsIgnoreCase("MOBY5500")) {
                // Both start empty, so when no MAC or host name is available the keys get empty
                // strings, which cleanJson later drops.
                String macAddress = "";
                String getHostName = "";
                // The fully qualified Utils here belongs to another package, not the imported one.
                // The result for argument 1 is used as the MAC, with dashes removed, and the
                // result for argument 2 is used as the host name below.
                if (StringUtils.isNotBlank(com.dorterio.aesdk.commonutils.Utils.getMacAddressHostName(1)))
                    macAddress = com.dorterio.aesdk.commonutils.Utils.getMacAddressHostName(1).replace("-", "");

                LOG.info(logKey + "Get Mac Address ::::: " + macAddress);
                LOG.info(logKey + "Get Device Serial No ::::: " + StringUtils.left(macAddress, 9));
                // A caller-supplied POSID wins; otherwise the upper-cased host name, or an empty
                // string when none is available, is sent as 91.2.2.
                if (StringUtils.isNotBlank(Utils.getString(requestPayload, "POSID"))) {
                    payloadToSend.put("91.2.2", Utils.getString(requestPayload, "POSID"));
                    LOG.info(logKey + "Received HostName ::::: " + Utils.getString(requestPayload, "POSID"));
                } else {
                    if (StringUtils.isNotBlank(com.dorterio.aesdk.commonutils.Utils.getMacAddressHostName(2)))
                        getHostName = com.dorterio.aesdk.commonutils.Utils.getMacAddressHostName(2).toUpperCase();
                    payloadToSend.put("91.2.2", getHostName);
                    LOG.info(logKey + "GetHostName ::::: " + getHostName);
                }
                // This branch always writes 5 and 12, without the substring test used for HA.
                payloadToSend.put("91.2.3", "5");
                payloadToSend.put("91.2.4", "12");
                // The serial 2.1 is the first nine characters of the dash-free MAC;
                // StringUtils.left returns the whole string when it is shorter and an empty string
                // when it is empty.
                payloadToSend.put("2.1", StringUtils.left(macAddress, 9));
                payloadToSend.put("2.2", macAddress);
            }
            // Stored even when neither app-type branch ran.
            setRequest(payloadToSend);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ autoInstallation Details Request builder" + e.getMessage());
        }
    }

    /**
     * Builds the form-factor registration request from the caller's 1.x values and the saved
     * registration request. 3.3 is derived from the POSID minus the store id prefix, and the
     * device fields depend on the saved auto-install response type. As with auto-installation, an
     * exception is logged without calling setRequest.
     */
    @Override
    public void registerFormFactorHandlerRequestBuilder(JSONObject requestPayload) {
        JSONObject requestPayloadToSend = new JSONObject();
        try {
            JSONObject getRegRequest = EcommConfiguration.getRegRequest();
            // 1.1 to 1.4 are copied from keys of the same names in the caller's payload; the
            // length of the store id in 1.2 also sets how many leading POSID characters are cut
            // below.
            requestPayloadToSend.put("1.1", Utils.getString(requestPayload, "1.1"));
            requestPayloadToSend.put("1.2", Utils.getString(requestPayload, "1.2"));
            requestPayloadToSend.put("1.4", Utils.getString(requestPayload, "1.4"));
            requestPayloadToSend.put("1.3", Utils.getString(requestPayload, "1.3"));
            // 91.2.3 is fixed at 2 here, whereas auto-installation writes 3, 5 or 6? no; it writes
            // 3 or 5 depending on type.
            requestPayloadToSend.put("91.2.3", "2");
            requestPayloadToSend.put("3.2", "ADSDK");
            requestPayloadToSend.put("3.5", AndroidUtils.getADSDKVersion());
            // The substring after as many characters as the store id has is treated as the
            // register suffix. If the store id is longer than the POSID, substring throws and the
            // catch ends the build.
            String terminalID = Utils.getString(getRegRequest, "POSID");
            if (terminalID != null) {
                terminalID = terminalID.substring(Utils.getString(requestPayload, "1.2").length());
                // Only two- and three-character suffixes set 3.3; any other length leaves 3.3 out.
                // Leading zeros are dropped: store id "1234" with POSID "123405" gives suffix "05"
                // and 3.3 = REG5, while "1234012" gives "012" and REG12.
                switch (terminalID.length()) {
                    case 2:
                        if (terminalID.charAt(0) == '0') {
                            requestPayloadToSend.put("3.3", "REG" + terminalID.charAt(1));
                        } else
                            requestPayloadToSend.put("3.3", "REG" + terminalID);
                        break;
                    // For three characters: "001" gives REG1, "012" gives REG12 and "123" gives
                    // REG123.
                    case 3:
                        if (terminalID.charAt(0) == '0' && terminalID.charAt(1) == '0')
                            requestPayloadToSend.put("3.3", "REG" + terminalID.charAt(2));
                        else if (terminalID.charAt(0) == '0')
                            requestPayloadToSend.put("3.3", "REG" + terminalID.substring(1));
                        else
                            requestPayloadToSend.put("3.3", "REG" + terminalID);
                        break;
                }
            } else {
                // With no POSID at all, REG1 is used.
                requestPayloadToSend.put("3.3", "REG1");
            }

            requestPayloadToSend.put("3.7", AndroidUtils.getAndroidOSVersion());

            // This choice uses the app type saved from the auto-install response, tested by
            // substring, not the configured PED app type.
            String pedAppType = TransactionDetails.getSaveAutoInstallResPedType();
            if (pedAppType.contains("E355") || pedAppType.contains("MOBY")) {
                requestPayloadToSend.put("91.2.6", Utils.getString(getRegRequest, "POSID"));
                requestPayloadToSend.put("2.1", Utils.getString(getRegRequest, "SerialNumber"));
                requestPayloadToSend.put("2.2", Utils.getString(getRegRequest, "MacAddress"));
                requestPayloadToSend.put("3.1", "16");
                // 91.1.11 is the serial reported by AndroidUtils device info, not the registration
                // request's serial used in 2.1.
                requestPayloadToSend.put("91.1.11", AndroidUtils.getDorterioDeviceInfo().getDeviceSerialNumber());
                requestPayloadToSend.put("92.20.6", Utils.getString(getRegRequest, "SelectedDeviceType"));
            } else {
                // Other response types take device identity from the MAC lookup: 2.1 is the first
                // nine characters of the dash-free MAC and 2.2 the full value. The POSID goes to
                // 91.2.5 instead of 91.2.6.
                String macAddress = "";
                if (StringUtils.isNotBlank(com.dorterio.aesdk.commonutils.Utils.getMacAddressHostName(1)))
                    macAddress = com.dorterio.aesdk.commonutils.Utils.getMacAddressHostName(1).replace("-", "");

                Utils.getString(getRegRequest, "POSID");
                requestPayloadToSend.put("91.2.5", Utils.getString(getRegRequest, "POSID"));
                requestPayloadToSend.put("2.1", StringUtils.left(macAddress, 9));
                requestPayloadToSend.put("2.2", macAddress);
                requestPayloadToSend.put("3.1", "16");
                // These 91.1.x keys are empty and are removed by cleanJson when getRequest is
                // called.
                requestPayloadToSend.put("91.1.1", "");
                requestPayloadToSend.put("91.1.2", "");
                requestPayloadToSend.put("91.1.3", "");
            }
            setRequest(requestPayloadToSend);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ registerFormFactorHandlerRequestBuilder: " + e.getMessage());
        }
    }

    /**
     * Builds the live template parameters request entirely from saved configuration, with no
     * caller payload. Identity comes from the auto-install details, and device and version data
     * come from the registration request and AndroidUtils; HA devices add serial, MAC, POSID and
     * 3.1. Exceptions clear the stored request.
     */
    @Override
    public void liveTempletParameterRequestBuilder() {

        JSONObject payload = new JSONObject();
        try {
            JSONObject getRegRequest = EcommConfiguration.getRegRequest();

            payload.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
            payload.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
            payload.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            // 3.3 and the empty 91.1.x keys below are stripped by cleanJson, so they never appear
            // in what getRequest returns.
            payload.put("3.3", "");
            payload.put("1.4", EcommConfiguration.getAutoInstBO().getZipCode());
            payload.put("91.1.4", "0");
            payload.put("91.1.1", "");
            payload.put("92.20.6", Utils.getString(getRegRequest, "SelectedDeviceType"));
            payload.put("91.1.2", "");
            payload.put("91.1.3", "");
            // 91.1.11 reads a separate serial key from the registration request here, whereas
            // form-factor registration takes it from AndroidUtils device info.
            payload.put("91.1.11", Utils.getString(getRegRequest, "E335SerialNumber"));
            payload.put("91.1.9", AndroidUtils.getADSDKVersion());
            payload.put("3.2", "ADSDK");
            payload.put("91.2.6", Utils.getString(getRegRequest, "POSID"));
            payload.put("91.2.3", "2");
            payload.put("3.21", Utils.getString(getRegRequest, "ApiVersion"));

            // On a host whose os.name contains Windows the OS version is sent whole; anywhere else
            // it is cut to at most 20 characters. Example: a 25-character version string keeps its
            // first 20, and one of exactly 20 is unchanged. A null os.name would throw here and
            // clear the request.
            String _operating_system = System.getProperty("os.name");
            if (_operating_system.contains("Windows") || _operating_system.contains("windows"))
                payload.put("3.7", AndroidUtils.getAndroidOSVersion());
            else
                payload.put("3.7", AndroidUtils.getAndroidOSVersion().length() < 20 ? AndroidUtils.getAndroidOSVersion() : AndroidUtils.getAndroidOSVersion().substring(0, 20));

            // Only HA adds these device keys; other app types send no 2.x serial or MAC in this
            // request.
            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
                payload.put("91.2.5", Utils.getString(getRegRequest, "POSID"));
                payload.put("2.1", Utils.getString(getRegRequest, "SerialNumber"));
                payload.put("2.2", Utils.getString(getRegRequest, "MacAddress"));
                payload.put("3.1", "16");
            }

            setRequest(payload);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @LiveTemplateParameters RequestBuilder: " + e.getMessage());
            setRequest(null);
        }
    }

    /**
     * Builds the upgrade-event confirmation with fixed status values in 91.1.5, 91.1.6 and 91.1.7.
     * Device identity is first derived from the MAC lookup and then replaced by the registration
     * request's serial and MAC for either named app type. Exceptions clear the stored request.
     */
    @Override
    public void confirmUpgradeEventStatusRequestBuilder() {
        JSONObject payload = new JSONObject();
        try {
            JSONObject getRegRequest = EcommConfiguration.getRegRequest();

            payload.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            payload.put("3.1", "16");
            payload.put("3.2", "ADSDK");
            payload.put("3.21", Utils.getString(getRegRequest, "ApiVersion"));
            // MAC-derived values are written first as the fallback for other app types; for HA and
            // the second named type, 2.1 and 2.2 are overwritten just below.
            String macAddress = "";
            if (StringUtils.isNotBlank(com.dorterio.aesdk.commonutils.Utils.getMacAddressHostName(1)))
                macAddress = com.dorterio.aesdk.commonutils.Utils.getMacAddressHostName(1).replace("-", "");

            LOG.info(logKey + "Get Mac Address :::::" + macAddress);
            LOG.info(logKey + "Get Device Serial No :::::" + StringUtils.left(macAddress, 9));

            payload.put("2.1", StringUtils.left(macAddress, 9));
            payload.put("2.2", macAddress);

            // Both named branches write the same three keys; 91.2.5 carries the POSID only for
            // these types.
            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
                payload.put("2.1", Utils.getString(getRegRequest, "SerialNumber"));
                payload.put("2.2", Utils.getString(getRegRequest, "MacAddress"));
                payload.put("91.2.5", Utils.getString(getRegRequest, "POSID"));
            } else if (EcommConfiguration.getPedAppType().equalsIgnoreCase("MOBY5500")) {
                payload.put("2.1", Utils.getString(getRegRequest, "SerialNumber"));
                payload.put("2.2", Utils.getString(getRegRequest, "MacAddress"));
                payload.put("91.2.5", Utils.getString(getRegRequest, "POSID"));
            }

            // Same 20-character truncation rule as the template parameters request.
            String _operating_system = System.getProperty("os.name");
            if (_operating_system.contains("Windows") || _operating_system.contains("windows"))
                payload.put("3.7", AndroidUtils.getAndroidOSVersion());
            else
                payload.put("3.7", AndroidUtils.getAndroidOSVersion().length() < 20 ? AndroidUtils.getAndroidOSVersion() : AndroidUtils.getAndroidOSVersion().substring(0, 20));

            payload.put("91.1.1", "");
            payload.put("91.1.2", "");
            payload.put("91.1.3", "");
            // Fixed status literals that do not depend on input or configuration.
            payload.put("91.1.5", "06");
            payload.put("91.1.6", "010");
            payload.put("91.1.7", "APPROVAL");
            payload.put("91.1.13", "");

            setRequest(payload);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @confirmUpgradeEventStatusRequestBuilder: " + e.getMessage());
            setRequest(null);
        }
    }

    /**
     * Builds one signature retrieval request with 4.1 = 100. 9.2 and 9.3 carry the caller's total
     * and current chunk numbers, so each call describes one chunk, and the caller's
     * TransactionIdentifier identifies the transaction in 4.24. Exceptions clear the stored
     * request.
     */
    @Override
    public void signatureRequestBuilder(JSONObject requestPayload) {
        try {
            JSONObject payloadToSend = new JSONObject();

            payloadToSend.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
            payloadToSend.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
            payloadToSend.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            // The serial comes from E355DetailsBo's formatted serial with dashes removed, not from
            // the registration request, while 2.2 is the MAC lookup result with its dashes kept.
            payloadToSend.put("2.1", E355DetailsBo.getInstance().getFormatted_Serial().replace("-", ""));
            payloadToSend.put("2.2", com.dorterio.aesdk.commonutils.Utils.getMacAddressHostName(1));
            payloadToSend.put("2.3", AndroidUtils.getLocalIpAddress());
            payloadToSend.put("3.21", Utils.getString(EcommConfiguration.getRegRequest(), "ApiVersion"));
            payloadToSend.put("3.5", Utils.getDefaultString(requestPayload, "SoftwareVersion", AndroidUtils.getADSDKVersion()));
            payloadToSend.put("3.6", Utils.getDefaultString(requestPayload, "ADSDKSpecVer", "5.1"));
            payloadToSend.put("4.1", "100");
            payloadToSend.put("4.18", Utils.getString(requestPayload, "TransactionDate"));
            payloadToSend.put("4.19", Utils.getString(requestPayload, "TransactionTime"));
            payloadToSend.put("4.24", Utils.getString(requestPayload, "TransactionIdentifier"));
            // 4.49 is "1" here, whereas the authorization builders write it empty.
            payloadToSend.put("4.49", "1");
            payloadToSend.put("9.2", Utils.getString(requestPayload, "TotalChunk"));
            payloadToSend.put("9.3", Utils.getString(requestPayload, "CurrentChunk"));
            setRequest(payloadToSend);
        } catch (Exception e) {
            LOG.error(logKey + "Error while preparing Payload for Get Signature API: " + e.getMessage());
            setRequest(null);
        }
    }

    /**
     * Builds the rate exchange request with 4.1 = 129. The amount fields are copied from caller
     * keys literally named "4.5", "4.7", "4.9", "4.10" and "4.11", so the caller passes them
     * already in host field numbering. Exceptions clear the stored request.
     */
    @Override
    public void rateExchangeRequestBuilder(JSONObject requestPayload) {
        JSONObject payloadToSend = new JSONObject();
        try {
            payloadToSend.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
            payloadToSend.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
            payloadToSend.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            JSONObject getRegRequest = EcommConfiguration.getRegRequest();
            payloadToSend.put("2.1", Utils.getString(getRegRequest, "SerialNumber"));
            payloadToSend.put("2.2", Utils.getString(getRegRequest, "MacAddress"));
            payloadToSend.put("2.3", AndroidUtils.getLocalIpAddress());
            payloadToSend.put("3.21", Utils.getString(getRegRequest, "ApiVersion"));
            payloadToSend.put("3.5", Utils.getDefaultString(requestPayload, "SoftwareVersion", AndroidUtils.getADSDKVersion()));
            // The spec version default is "6.8" here, unlike the "5.1" default used elsewhere.
            payloadToSend.put("3.6", Utils.getDefaultString(requestPayload, "ADSDKSpecVer", "6.8"));
            payloadToSend.put("4.1", "129");
            payloadToSend.put("4.18", Utils.getString(requestPayload, "TransactionDate"));
            payloadToSend.put("4.19", Utils.getString(requestPayload, "TransactionTime"));
            payloadToSend.put("4.20", EcommConfiguration.getAutoInstBO().getCurrency_code());
            payloadToSend.put("4.21", EcommConfiguration.getAutoInstBO().getCountry_code());
            payloadToSend.put("4.10", Utils.getString(requestPayload, "4.10"));
            payloadToSend.put("4.11", Utils.getString(requestPayload, "4.11"));
            payloadToSend.put("4.5", Utils.getString(requestPayload, "4.5"));
            // 4.69 is the card token saved in TransactionDetails, not the caller's CardToken; a
            // null value leaves the key out.
            payloadToSend.put("4.69", TransactionDetails.getInstance().getCardToken());
            payloadToSend.put("4.7", Utils.getString(requestPayload, "4.7"));
            payloadToSend.put("4.9", Utils.getString(requestPayload, "4.9"));

            setRequest(payloadToSend);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ rateExchangeRequestBuilder " + e.getMessage());
            setRequest(null);
        }
    }

    /**
     * Builds the session request with 4.1 = 125. Unlike the authorization builders it reads
     * merchant, store and terminal from the top level of the payload, not from ECOMMInfo, with the
     * same all-or-nothing fallback to configured values after registration. A null requestPayload
     * makes optString throw, and the request is cleared.
     */
    @Override
    public void getSessionRequestBuilder(JSONObject requestPayload) {
        try {
            JSONObject payloadToSend = new JSONObject();
            if(StringUtils.isNotBlank(requestPayload.optString("MerchantIdentifier"))
                    && StringUtils.isNotBlank(requestPayload.optString("StoreId"))
                    && StringUtils.isNotBlank(requestPayload.optString("TerminalId"))){
                payloadToSend.put("1.1", Utils.getString(requestPayload, "MerchantIdentifier"));
                payloadToSend.put("1.2", Utils.getString(requestPayload, "StoreId"));
                payloadToSend.put("1.3", Utils.getString(requestPayload, "TerminalId"));
            }else{
                if(EcommConfiguration.isRegistrationCompleted()) {
                    payloadToSend.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
                    payloadToSend.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
                    payloadToSend.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
                }
            }
            // LanguageIndicator passes "00" as its default, as in authorization.
            payloadToSend.put("3.4", Utils.getDefaultString(requestPayload, "LanguageIndicator", "00"));

            payloadToSend.put("4.1", "125");
            // Card type, number, expiry and sub-type are copied straight from the caller; the
            // expiry here is not the TransactionDetails value used by authorization.
            payloadToSend.put("72.1", Utils.getString(requestPayload, "CardType"));
            payloadToSend.put("72.18", Utils.getString(requestPayload, "CardNumber"));
            payloadToSend.put("4.70", Utils.getString(requestPayload,"CardExpiryDate"));
            payloadToSend.put("72.87", Utils.getString(requestPayload,"SubCardType"));

            // KI and CardIdentifier are exclusive: a non-empty KI goes to 71.9 and CardIdentifier
            // is not sent, while an empty KI sends CardIdentifier as 72.16.
            if(StringUtils.isEmpty(Utils.getString(requestPayload,"KI"))) {
                payloadToSend.put("72.16", Utils.getString(requestPayload, "CardIdentifier"));
            }else {
                payloadToSend.put("71.9", Utils.getString(requestPayload, "KI"));
            }
            // 12.94 is added only when URLType equals "4" ignoring case; URLType itself always
            // goes to 12.71.
            if(StringUtils.equalsIgnoreCase(Utils.getString(requestPayload, "URLType"), "4")) {
                payloadToSend.put("12.94", Utils.getString(requestPayload, "AlternatePaymentMatrix"));
            }
            JSONObject getRegRequest = EcommConfiguration.getRegRequest();
            payloadToSend.put("12.71", Utils.getString(requestPayload, "URLType"));
            payloadToSend.put("12.74", Utils.getString(requestPayload, "DomainId"));
            payloadToSend.put("12.85", Utils.getString(requestPayload, "TemplateId"));
            // TokenType passes "102" as its default.
            payloadToSend.put("12.86", Utils.getDefaultString(requestPayload, "TokenType", "102"));

            payloadToSend.put("3.21", Utils.getString(getRegRequest, "ApiVersion"));

            // 1.4 is the corporate id from configuration; the date, time and card-type support
            // fields below are copied as given.
            payloadToSend.put("1.4", EcommConfiguration.getCorporateId());
            payloadToSend.put("4.18", Utils.getString(requestPayload, "TransactionDate"));
            payloadToSend.put("4.19", Utils.getString(requestPayload, "TransactionTime"));
            payloadToSend.put("12.100", Utils.getString(requestPayload, "CardTypeSupport"));
            payloadToSend.put("12.101", Utils.getString(requestPayload, "CardTypeDisclaimer"));
            payloadToSend.put("4.93", Utils.getString(requestPayload, "ProcessorToken"));


            setRequest(payloadToSend);
        } catch (Exception e) {
            LOG.error(logKey + "Error while preparing Payload for Get Session Id API: " + e.getMessage());
            setRequest(null);
        }
    }

    /**
     * Builds the one-time-token request from a reduced form of the HA authorization layout:
     * identity, device, type mapping and amounts, without follow-on, ticket, Level 3 or customer
     * fields. Only the HA app type gets fields beyond 1.x. Like authorization it saves the payload
     * in TransactionDetails; unlike it, the store-card flag is left untouched.
     */
    @Override
    public void generateOTTokenRequestBuilder(JSONObject requestPayload) {
        try {
            LOG.info("Inside e355 generateOttTokenRequestBuilder");
            JSONObject payloadToSend = new JSONObject();

            // Same all-or-nothing ECOMMInfo rule as authorization for the 1.x triple.
            JSONObject ecommInfo = requestPayload.optJSONObject("ECOMMInfo");
            if (ecommInfo != null
                    && StringUtils.isNotBlank(ecommInfo.optString("MerchantIdentifier"))
                    && StringUtils.isNotBlank(ecommInfo.optString("StoreId"))
                    && StringUtils.isNotBlank(ecommInfo.optString("TerminalId"))) {
                payloadToSend.put("1.1", Utils.getString(ecommInfo, "MerchantIdentifier"));
                payloadToSend.put("1.2", Utils.getString(ecommInfo, "StoreId"));
                payloadToSend.put("1.3", Utils.getString(ecommInfo, "TerminalId"));
            } else {
                if(EcommConfiguration.isRegistrationCompleted()) {
                    payloadToSend.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
                    payloadToSend.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
                    payloadToSend.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
                }
            }

            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
                JSONObject getRegRequest = EcommConfiguration.getRegRequest();

                payloadToSend.put("2.1", Utils.getString(getRegRequest, "SerialNumber"));
                payloadToSend.put("2.2", Utils.getString(getRegRequest, "MacAddress"));
                payloadToSend.put("2.3", AndroidUtils.getLocalIpAddress());

                // Device and version fields match the HA authorization branch, with RegisterType
                // and language written before the type mapping here.
                payloadToSend.put("3.1", "22");
                payloadToSend.put("3.2", Utils.getDefaultString(requestPayload, "FormFactorModel", "ADSDK"));
                payloadToSend.put("3.3", Utils.getString(requestPayload, "RegisterType"));
                payloadToSend.put("3.4", Utils.getDefaultString(requestPayload, "LanguageIndicator", "00"));
                payloadToSend.put("3.5", Utils.getDefaultString(requestPayload, "SoftwareVersion", AndroidUtils.getADSDKVersion()));
                payloadToSend.put("3.6", Utils.getDefaultString(requestPayload, "ADSDKSpecVer", "5.1"));
                payloadToSend.put("3.7", AndroidUtils.getAndroidOSVersion());
                payloadToSend.put("3.21", EcommConfiguration.getApiVersion());

                // The mapping matches the first authorization branch plus 48 to 7, and the 141
                // early return behaves the same way.
                String transactionType = Utils.stringToIntToString(Utils.getString(requestPayload, "TransactionType"));
                String CardToken = Utils.getDefaultString(requestPayload, "CardToken", "%1D%1D");

                if ("3".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "5");
                else if ("4".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "3");
                else if ("5".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "4");
                else if ("6".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "5");
                else if ("48".equalsIgnoreCase(transactionType))
                    payloadToSend.put("4.1", "7");
                else
                    payloadToSend.put("4.1", transactionType);

                payloadToSend.put("4.18", Utils.getString(requestPayload, "TransactionDate"));
                payloadToSend.put("4.19", Utils.getString(requestPayload, "TransactionTime"));

                if (transactionType.equalsIgnoreCase("141")) {
                    TransactionDetails.getInstance().setTransactionPayload(payloadToSend);
                    setRequest(payloadToSend);
                    return;
                }

                // 4.79 is added for any type containing "48", as in the second authorization
                // branch.
                payloadToSend.put("4.63", "0");
                if (transactionType.contains("48"))
                    payloadToSend.put("4.79", "3"); //PartialAuth Field

                payloadToSend.put("4.20", EcommConfiguration.getAutoInstBO().getCurrency_code());
                // 4.21 is a fixed literal here, not the configured country code that authorization
                // sends.
                payloadToSend.put("4.21", "840");
                payloadToSend.put("4.26", Utils.getDefaultString(requestPayload, "CommunicationType", "4"));

                // Only "11" joins 201 and 221 as a special case here; types 12 to 18 fall through
                // to CardholderIdCode.
                if(transactionType.contains("201")){
                    payloadToSend.put("4.15", "5");
                }else if(transactionType.contains("221")){
                    payloadToSend.put("4.15", "7");
                }else if(transactionType.contains("11")) {
                    payloadToSend.put("4.15", "4");
                }else {
                    payloadToSend.put("4.15", Utils.getDefaultString(requestPayload, "CardholderIdCode", "1"));
                }

                payloadToSend.put("4.32", Utils.getDefaultString(requestPayload, "IndustryCode", "1"));
                payloadToSend.put("3.19", "");

                // Same substring list and token rule as the first authorization branch.
                if (transactionType.contains("2")||transactionType.contains("6")||transactionType.contains("5")
                        ||transactionType.contains("41")||transactionType.contains("44")||transactionType.contains("48"))
                {
                    if(CardToken.contains("%1D%1D")){
                        payloadToSend.put("4.40", "00");
                    }else {
                        payloadToSend.put("4.40", "01");
                    }

                }else {
                    payloadToSend.put("4.40", "01");
                }

                // 4.41 always carries the caller's P2PEFailCode; there is no SubTransType 70
                // override in this builder.
                payloadToSend.put("4.41", Utils.getString(requestPayload, "P2PEFailCode"));
                payloadToSend.put("5.13", "0099");

                payloadToSend.put("4.52", Utils.getString(requestPayload, "PaymentMode"));
                payloadToSend.put("8.1", Utils.getString(requestPayload, "EMVData"));
                payloadToSend.put("4.16", Utils.getString(requestPayload, "PINBlock"));
                payloadToSend.put("4.17", Utils.getString(requestPayload, "KSNBlock"));
                payloadToSend.put("4.70", TransactionDetails.getInstance().getExpiryDate());
                payloadToSend.put("4.4", Utils.getDefaultString(requestPayload, "CardToken", "%1D%1D"));

                // EBTType is read only to choose the amount source; unlike authorization, 14.13
                // and 14.15 are not sent.
                String EbtType = Utils.getString(requestPayload, "EBTType");

                //Level3Data
                JSONObject objTransactionAmmountDetails;
                // Amount derivation matches authorization, including the tilde split, the
                // TenderAmount rule and the negative-base fallback, except that no 4.64 value is
                // kept.
                if(requestPayload.has("TransAmountDetails"))
                    objTransactionAmmountDetails = requestPayload.getJSONObject("TransAmountDetails");
                else
                    objTransactionAmmountDetails = null;

                //4.7-TaxAmt 4.6-TipAmt 4.8-DonationAmt 4.9-Cashback 4.10-ConvenienceFees 4.5-BaseAmt 4.11-TotalAmt
                String Amount4_7Taxamt = Utils.getFAmount(Utils.getDefaultString(objTransactionAmmountDetails, "TaxAmount", "0.00"));
                String Amount4_6Tipamt = Utils.getFAmount(Utils.getDefaultString(objTransactionAmmountDetails, "TipAmount", "0.00"));
                String Amount4_8donationamt = Utils.getFAmount(Utils.getDefaultString(objTransactionAmmountDetails, "DonationAmount", "0.00"));
                String Amount4_10conveniencefees = Utils.getFAmount(Utils.getDefaultString(objTransactionAmmountDetails, "ConvenienceFees", "0.00"));
                String Amount4_9cashbackamt = Utils.getFAmount(Utils.getDefaultString(objTransactionAmmountDetails, "CashbackAmount", "0.00"));
                String Amount4_11AnyInput, Amount4_5baseamt;
                String ebtAmount = Utils.getDefaultString(objTransactionAmmountDetails, "EBTAmount", "0.00");
                payloadToSend.put("4.10", Amount4_10conveniencefees);

                if (!EbtType.equalsIgnoreCase("2"))
                    ebtAmount = Utils.getString(objTransactionAmmountDetails, "TransactionTotal");

                String tenderAmount = Utils.getString(objTransactionAmmountDetails, "TenderAmount");

                if (ebtAmount.contains("~")) {
                    Amount4_5baseamt = Utils.getFAmount(StringUtils.substringBefore(ebtAmount, "~"));
                    Amount4_11AnyInput = Utils.getFAmount(StringUtils.substringAfter(ebtAmount, "~"));
                } else if (StringUtils.isNotEmpty(tenderAmount)) {
                    Amount4_5baseamt = Utils.getFAmount(ebtAmount);
                    Amount4_11AnyInput = Utils.getFAmount(tenderAmount);
                } else {
                    Amount4_5baseamt = Utils.getFAmount(ebtAmount);
                    Amount4_11AnyInput = Utils.getFAmount(ebtAmount);
                }

                double amount4_5base = Double.parseDouble(Amount4_11AnyInput) - (Double.parseDouble(Amount4_7Taxamt) + Double.parseDouble(Amount4_8donationamt) + Double.parseDouble(Amount4_10conveniencefees) + Double.parseDouble(Amount4_9cashbackamt) + Double.parseDouble(Amount4_6Tipamt));
                if (amount4_5base < 0) {
                    amount4_5base = Double.parseDouble(Amount4_11AnyInput);
                    Amount4_7Taxamt = Amount4_11AnyInput;
                }

                // The recomputed base goes to 4.5 and the tax written to 4.7 is the total whenever
                // the fallback applied.
                payloadToSend.put("4.5", Utils.getFAmount(String.valueOf(amount4_5base)));
                payloadToSend.put("4.11", Amount4_11AnyInput);
                payloadToSend.put("4.6", Amount4_6Tipamt);
                payloadToSend.put("4.7", Amount4_7Taxamt);
                payloadToSend.put("4.8", Amount4_8donationamt);
                payloadToSend.put("4.9", Amount4_9cashbackamt);

                // Wallet-card handling matches authorization: the card number as 4.114 and
                // OrigTransactionIdentifier under 4.59 instead of 4.68.
                if (TransactionDetails.getInstance().getCard() == Card.WalletCard) {
                    payloadToSend.put("4.114", Utils.getString(requestPayload, "CardNumber"));
                }

                payloadToSend.put(TransactionDetails.getInstance().getCard() == Card.WalletCard ? "4.59" : "4.68",
                        Utils.getString(requestPayload, "OrigTransactionIdentifier"));

                payloadToSend.put("4.36", Utils.getString(requestPayload, "SubTransType"));
                // Sequence and batch numbers follow the authorization rules, including the
                // shared-preferences sequence number after registration.
                payloadToSend.put("4.2", Utils.getDefaultString(requestPayload, "TransactionSequenceNumber", "000000"));
                payloadToSend.put("4.13", Utils.getDefaultString(requestPayload, "BatchNumber", "000000"));
                if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y")) {
                    payloadToSend.put("4.2", SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getTransactionSequenceNumber());
                    payloadToSend.put("4.13", Utils.getDefaultString(requestPayload, "BatchNumber", EcommConfiguration.getAutoInstBO().getBatchNumber()));
                }

                // Within this block the app type is HA, so EntryDataSource gets "6" as its
                // default.
                if (EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
                    payloadToSend.put("3.8", Utils.getDefaultString(requestPayload, "TimeZone", "1"));
                    payloadToSend.put("4.3", Utils.getDefaultString(requestPayload, "EntryDataSource", "6"));
                } else {
                    payloadToSend.put("3.8", Utils.getDefaultString(requestPayload, "TimeZone", "1"));
                    payloadToSend.put("4.3", Utils.getDefaultString(requestPayload, "EntryDataSource", "15"));
                }

                payloadToSend.put("4.18", Utils.getString(requestPayload, "TransactionDate"));
            }
            // For non-HA app types this saves and stores a body with at most the 1.x triple.
            TransactionDetails.getInstance().setTransactionPayload(payloadToSend);
            setRequest(payloadToSend);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error(logKey + "Error while preparing Payload for Auth Transaction API: " + e.getMessage());
            setRequest(null);
        }
    }

    /**
     * Builds the BIN lookup request with 4.1 = 107 for the second named app type only; other types
     * get at most the 1.x triple. Date and time come from Utils.getCurrentDateTime, and EMV data,
     * entry source and track data come from TransactionDetails, so they reflect what an earlier
     * card read stored. It sets the store-card flag and clears the request on failure.
     */
    @Override
    public void binLookupRequestBuilder(JSONObject requestPayload) {
        LOG.info("----------");
        try {
            JSONObject payloadToSend = new JSONObject();

            JSONObject ecommInfo = requestPayload.optJSONObject("ECOMMInfo");
            if (ecommInfo != null
                    && StringUtils.isNotBlank(ecommInfo.optString("MerchantIdentifier"))
                    && StringUtils.isNotBlank(ecommInfo.optString("StoreId"))
                    && StringUtils.isNotBlank(ecommInfo.optString("TerminalId"))) {
                payloadToSend.put("1.1", Utils.getString(ecommInfo, "MerchantIdentifier"));
                payloadToSend.put("1.2", Utils.getString(ecommInfo, "StoreId"));
                payloadToSend.put("1.3", Utils.getString(ecommInfo, "TerminalId"));
            } else {
                if(EcommConfiguration.isRegistrationCompleted()) {
                    payloadToSend.put("1.1", EcommConfiguration.getAutoInstBO().getMerchantId());
                    payloadToSend.put("1.2", EcommConfiguration.getAutoInstBO().getStoreId());
                    payloadToSend.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
                }
            }

            // Only the second named app type gets device, version and card fields in this request.
            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("MOBY5500")) {
                JSONObject getRegRequest = EcommConfiguration.getRegRequest();

                payloadToSend.put("2.1", Utils.getString(getRegRequest, "SerialNumber"));
                payloadToSend.put("2.2",  Utils.getString(getRegRequest, "MacAddress"));
                payloadToSend.put("2.3", AndroidUtils.getLocalIpAddress());

                //MOBY
                payloadToSend.put("3.1", "22");
                payloadToSend.put("3.2", Utils.getDefaultString(requestPayload, "FormFactorModel", "ADSDK"));
                // 3.21 is the fixed literal "2.15" here instead of the configured API version.
                payloadToSend.put("3.21", "2.15");

                Utils.getDefaultString(requestPayload, "CardToken", "%1D%1D");
                // 4.1 and 6.49 are fixed literals for this call.
                payloadToSend.put("4.1", "107");
                payloadToSend.put("6.49", "22");
                // getString throws if current_date or current_time is missing from the Utils
                // result, which ends in the catch with a null request.
                JSONObject objcurrentDateTime = Utils.getCurrentDateTime();
                payloadToSend.put("4.18", objcurrentDateTime.getString("current_date"));
                payloadToSend.put("4.19", objcurrentDateTime.getString("current_time"));
                payloadToSend.put("91.1.9", AndroidUtils.getADSDKVersion());
                payloadToSend.put("3.4", Utils.getDefaultString(requestPayload, "LanguageIndicator", "00"));
                payloadToSend.put("3.5", Utils.getDefaultString(requestPayload, "SoftwareVersion", AndroidUtils.getADSDKVersion()));
                payloadToSend.put("3.6", Utils.getDefaultString(requestPayload, "ADSDKSpecVer", "5.1"));
                payloadToSend.put("3.7", AndroidUtils.getAndroidOSVersion());
                payloadToSend.put("4.63", "0");

                payloadToSend.put("4.20", EcommConfiguration.getAutoInstBO().getCurrency_code());
                payloadToSend.put("4.21", EcommConfiguration.getAutoInstBO().getCountry_code());
                payloadToSend.put("4.26", Utils.getDefaultString(requestPayload, "CommunicationType", "4"));
                payloadToSend.put("4.15", Utils.getDefaultString(requestPayload, "CardholderIdCode", "1"));
                payloadToSend.put("4.32", Utils.getDefaultString(requestPayload, "IndustryCode", "1"));
                // 4.40 and 4.41 are fixed here; no token or SubTransType rule applies to this
                // call.
                payloadToSend.put("4.40", "01");
                payloadToSend.put("4.41", "00");
                payloadToSend.put("4.52", Utils.getString(requestPayload, "PaymentMode"));
                // EMV data comes from TransactionDetails rather than from the caller's EMVData key
                // used by authorization.
                payloadToSend.put("8.1", TransactionDetails.getInstance().getEmvData());
                payloadToSend.put("4.16", Utils.getString(requestPayload, "PINBlock"));
                payloadToSend.put("4.17", Utils.getString(requestPayload, "KSNBlock"));
                payloadToSend.put("4.36", Utils.getString(requestPayload, "SubTransType"));
                // Sequence and batch numbers follow the authorization rules, including the
                // registration-flag override.
                payloadToSend.put("4.2", Utils.getDefaultString(requestPayload, "TransactionSequenceNumber", "000000"));
                payloadToSend.put("4.13", Utils.getDefaultString(requestPayload, "BatchNumber", "000000"));
                if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y")) {
                    payloadToSend.put("4.2", SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getTransactionSequenceNumber());
                    payloadToSend.put("4.13", Utils.getDefaultString(requestPayload, "BatchNumber", EcommConfiguration.getAutoInstBO().getBatchNumber()));
                }

                payloadToSend.put("3.8", Utils.getDefaultString(requestPayload, "TimeZone", "1"));
                // String.valueOf turns the stored entry data source into text, and 4.4 sends the
                // stored track data rather than the caller's CardToken.
                payloadToSend.put("4.3", String.valueOf(TransactionDetails.getInstance().getEntryDataSource()));
                payloadToSend.put("4.4", TransactionDetails.getInstance().getTrackData());
                // The store-card flag in configuration is overwritten here too, with "1" as the
                // default.
                EcommConfiguration.setStoreCardFlag(Utils.getDefaultString(requestPayload, "StoreCardFlag", "1"));

                // Order token and card identifier are copied whenever ECOMMInfo exists, even if
                // blank.
                JSONObject ecommInfo1 = requestPayload.optJSONObject("ECOMMInfo");
                if (ecommInfo1 != null) {
                    payloadToSend.put("4.103", Utils.getString(ecommInfo1, "OneOrderToken"));
                    payloadToSend.put("72.16", Utils.getString(ecommInfo1, "CardIdentifier"));
                }
            }
            LOG.info("Error : Payload :: prepared");
            // Stored even when the app-type branch was skipped.
            setRequest(payloadToSend);
        } catch (Exception e) {
            LOG.error(logKey + "Error while preparing Payload for Get Token API: " + e.getMessage());
            setRequest(null);
        }

    }

    /**
     * No body is built for this operation; the method returns without calling setRequest, so it
     * does not touch the stored request.
     */
    @Override
    public void transactionStatusRequestBuilder(JSONObject requestPayload) {
    }

    @Override
    public void updateInvoiceNumberRequestBuilder(JSONObject requestPayload) {
    }

    @Override
    public void getTokenInfoRequestBuilder(JSONObject requestPayload) {
    }

    /**
     * Like the other empty overrides, builds nothing and makes no setRequest call.
     */
    @Override
    public void getTokenRequestBuilder(JSONObject requestPayload) {
    }

    @Override
    public void generateCardTokenRequestBuilder(JSONObject requestPayload) {

    }

    @Override
    public void getBillerTokenRequestBuilder(JSONObject requestPayload) {
    }

    @Override
    public void updateCardRequestBuilder(JSONObject requestPayload) {
    }

    /**
     * Performs no work, so getRequest after it reflects only what an earlier builder stored.
     */
    @Override
    public void merchantValidationRequestBuilder(JSONObject requestPayload) {
    }
}
