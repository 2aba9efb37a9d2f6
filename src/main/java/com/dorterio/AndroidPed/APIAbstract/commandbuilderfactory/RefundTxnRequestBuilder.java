/*
 * Builds the host request for a refund as a JSON object whose keys are dotted field codes, then
 * returns an encrypted copy of it. Data comes from several places: registration entities read once
 * into static fields, the current transaction request, command response and card data held by
 * DataManager, the shared data manager's KSN and PIN, and BinParser's payment type. Amounts are
 * worked out from the request's total, tax and tip strings. EMV tag data is gathered for chip and
 * contactless sources. The plain request is saved back to DataManager before it is encrypted, and
 * any exception yields an empty JSON object.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.IntrHostRequestBuilder;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.commandPojo.BinParserDTO;
import com.dorterio.AndroidPed.commandPojo.CardData;
import com.dorterio.AndroidPed.commandPojo.CommandResponseEntity;
import com.dorterio.AndroidPed.commandPojo.TransactionRequestEntity;
import com.dorterio.AndroidPed.commonutils.BinParser;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.PedInitEntity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Builder for refund host requests; it has no instance state, so all input comes from static
 * registration fields and DataManager's current transaction objects.
 */
public class RefundTxnRequestBuilder extends PaymentHostRequestBuilder implements IntrHostRequestBuilder {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[RefundTxnRequestBuilder]");

    private static final String logKey = "[" + RefundTxnRequestBuilder.class.getSimpleName() + "]";

    /**
     * Read from the database once, when the class is initialised, and shared by every build; a
     * null result would make the first field lookups throw inside the try block.
     */
    public static PedInitEntity cctRegData = (PedInitEntity) ADKDataBaseService.getAESDKPedRegistrationData(PedInitEntity.class.getSimpleName());

    /**
     * Loaded the same way as cctRegData; supplies registry type, language, software version, time
     * zone, country and currency codes.
     */
    public static AESDKPedRegistrationDataEntity regData = (AESDKPedRegistrationDataEntity) ADKDataBaseService.getAESDKPedRegistrationData(AESDKPedRegistrationDataEntity.class.getSimpleName());


    /**
     * Builds the whole request in one pass, so DataManager must already hold the transaction
     * request, command response and card data for the current transaction. Any failure is caught
     * and logged, and the method then returns the empty JSONObject created at the start, because
     * encHostReq is only assigned in the final encryption step.
     */
    @Override
    public JSONObject buildHostRequest(IntrManager adapter) {
        double amount1 = EnterpriseConstants.ZERO_DOUBLE;
        JSONObject encHostReq = new JSONObject();
        JSONObject plainHostRequest = new JSONObject();
        try {
            TransactionRequestEntity requestEntity = DataManager.getTransactionRequestEntity();
            CommandResponseEntity responseEntity = DataManager.getCommandResponseEntity();

            // Terminal identity fields come from the registration entity loaded at class
            // initialisation, not from the current request.
            plainHostRequest.put("1.1", cctRegData.getCctmerchantId());
            plainHostRequest.put("1.3", cctRegData.getCctterminalId());
            plainHostRequest.put("1.2", cctRegData.getCctstoreId());

            plainHostRequest.put("2.1", cctRegData.getCctSerialNumber());
            plainHostRequest.put("2.2", cctRegData.getCctMacAddress());
            plainHostRequest.put("2.3", AndroidUtils.getLocalIpAddress());


            String model = EcommConfiguration.getModelName();
            LOG.info(logKey + " model name " + model);
            // A null app type throws here and aborts the build; the two branches differ only in
            // the value sent in field 3.1.
            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")) {
                plainHostRequest.put("3.1", "22");
                plainHostRequest.put("3.2", model);
            } else {
                plainHostRequest.put("3.1", "16");
                plainHostRequest.put("3.2", model);
            }
            plainHostRequest.put("3.3", regData.getRegistrytype());
            plainHostRequest.put("3.4", regData.getLanguageIndicator());
            plainHostRequest.put("3.5", regData.getSoftWareVersion());
            plainHostRequest.put("3.6", EcommConfiguration.getAesdkSpecVesrion());
            plainHostRequest.put("3.7", "10");
            plainHostRequest.put("3.8", regData.getTimezone());
            plainHostRequest.put("3.21", EcommConfiguration.getApiVersion());
            plainHostRequest.put("3.19", "21");

            // KSN and PIN block are sent for debit cards or whenever either value is present
            if (StringUtils.equalsIgnoreCase(BinParser.getsPaymentType(), "DEBIT_CARD")
                    || StringUtils.isNotBlank(ObjectConfigurator.getDatamanager().getKSN())
                    || StringUtils.isNotBlank(ObjectConfigurator.getDatamanager().getPIN())) {
                // When the payment type is not debit and both KSN and PIN are blank, fields 4.16
                // and 4.17 are left out entirely rather than sent empty.
                plainHostRequest.put("4.17", ObjectConfigurator.getDatamanager().getKSN());
                plainHostRequest.put("4.16", ObjectConfigurator.getDatamanager().getPIN());
            }
            if (StringUtils.equalsIgnoreCase(BinParser.getsPaymentType(), "DEBIT_CARD")
                    || StringUtils.isNotBlank(ObjectConfigurator.getDatamanager().getKSN())
                    || StringUtils.isNotBlank(ObjectConfigurator.getDatamanager().getPIN())) {
                plainHostRequest.put("4.1", "2");
            } else if (StringUtils.equalsIgnoreCase(BinParser.getsPaymentType(), "CREDIT_CARD")) {
            }


            /**
             * Transaction code 21 with a card type ending in "C" is sent as 1 instead of 21
             **/
            int tenderType = PAXUtilities.getHostPaymentType(BinParser.getsPaymentType());
            requestEntity.getTransactionType();
            String transactionType = PAXUtilities.getHostTransactionCode(0, requestEntity.getTransactionType(), tenderType);
            CardData cardData = DataManager.getCardData();
            String cardType = cardData.getCardType();

            // contains is a substring test, so any code holding "21" matches. For example,
            // transaction code "21" with card type "VC" sends 4.1 as "1" and the cardholder id for
            // "1". A null card type throws and ends the build.
            if (transactionType.contains("21") && cardType.endsWith("C")) {
                plainHostRequest.put("4.1", "1");
                plainHostRequest.put("4.15", PAXUtilities.getCardHolderId("1"));
            } else {
                plainHostRequest.put("4.1", transactionType);
                plainHostRequest.put("4.15", PAXUtilities.getCardHolderId(transactionType));
            }

            plainHostRequest.put("4.112", "0");
            plainHostRequest.put("4.4", "");
            if (tenderType == 1
                    || StringUtils.equalsIgnoreCase(PaxUtils.getcvvflag(), "1")
                    || DataManager.getCardData().getEncryptionType().equals("0")) {
                plainHostRequest.put("4.40", "00");
            } else {
                plainHostRequest.put("4.40", "06");
            }
            plainHostRequest.put("4.40", "08");
            plainHostRequest.put("4.41", "00");
            plainHostRequest.put("4.42", "P2PE ENC SUCCESS: ON DEVICE");


            plainHostRequest.put("5.8", "6.000");
            plainHostRequest.put("91.1.9", "6.000");
            plainHostRequest.put("72.1", BinParserDTO.getCardType());
            double netAmount = EnterpriseConstants.ZERO_DOUBLE;

            String totalAmount = requestEntity.getTotalamount();
            String amount = requestEntity.getTenderAmount();

            // A "first~second" total keeps only the part after the tilde, so "10.00~12.50" becomes
            // "12.50". StringUtils.split drops empty tokens, so "~12.50" yields one element and
            // the tender amount is used instead. A null total throws.
            if (totalAmount.trim().contains("~") && StringUtils.split(totalAmount, "~").length > 1) {
                String[] arr = StringUtils.split(totalAmount, "~");
                totalAmount = arr[1];
            } else if (totalAmount.contains("~")) {
                totalAmount = amount;
            }
            // A total that is not numeric after the tilde handling throws NumberFormatException,
            // and the method returns an empty object.
            double totalamt = Double.parseDouble(totalAmount);


            double taxAmt = EnterpriseConstants.ZERO_DOUBLE;
            // A blank or null tax amount counts as zero; a non-blank value that is not numeric
            // throws.
            taxAmt = StringUtils.isNotBlank(requestEntity.getTaxAmount()) ? Double.parseDouble(requestEntity.getTaxAmount()) : EnterpriseConstants.ZERO_DOUBLE;
            double donationAmount = EnterpriseConstants.ZERO_DOUBLE;
            // donationAmount is fixed at zero here, so the net amount is total minus tax; for
            // example, total 12.50 and tax 1.00 give 11.50. The request's own donation amount only
            // goes to field 4.8.
            netAmount = totalamt - taxAmt - donationAmount;
            /*
             * adding tip amount to the total amount if tip amount is applicable
             */
            double tipAmount = Double.parseDouble(requestEntity.getTipAmount());

            if (tipAmount > 0.0) {

                // The tip is added to the total but not to the net amount. For example, total
                // 12.50 with tip 2.00 gives 14.50 for totalAmount, while netAmount stays 11.50
                // when tax is 1.00.
                double transactionamount = totalamt + tipAmount;
                totalAmount = PaxUtils.getFAmount(String.valueOf(transactionamount));
                // Writes the formatted tip back into the shared request entity, so later reads of
                // getTipAmount, here and elsewhere, see the formatted value.
                requestEntity.setTipAmount(PaxUtils.getFAmount(String.valueOf(tipAmount)));
            }

            String baseAmtStr = requestEntity.getAmount();
            amount1 = EnterpriseConstants.ZERO_DOUBLE;
            // Base amount plus tip, for example 10.00 + 2.00 = 12.0. When the base amount is blank
            // the result is zero and the tip is not added.
            amount1 = StringUtils.isNotBlank(baseAmtStr) ? Double.parseDouble(baseAmtStr) + Double.parseDouble(requestEntity.getTipAmount()) : EnterpriseConstants.ZERO_DOUBLE;

            plainHostRequest.put("4.5", PaxUtils.getFAmount(String.valueOf(netAmount)));
            plainHostRequest.put("4.64", PaxUtils.getFAmount(String.valueOf(amount1)));
            plainHostRequest.put("7.2", requestEntity.getProductTotalAmount());
            plainHostRequest.put("4.6", requestEntity.getTipAmount());
            plainHostRequest.put("4.7", requestEntity.getTaxAmount());
            plainHostRequest.put("4.8", requestEntity.getDonationAmount());
            plainHostRequest.put("4.9", requestEntity.getCashbackAmount());
            plainHostRequest.put("4.10", requestEntity.getConvienceFees());
            plainHostRequest.put("4.131", requestEntity.getCashbackFees());

            // With a cashback value in the command response, 4.11 is the formatted net amount
            // parsed back and plus cashback, for example 11.50 + 5 = 16.50. Otherwise 4.11 is the
            // total, which includes the tip when one was added.
            if (StringUtils.isNotBlank(responseEntity.getCashback())) {
                String netAmt = PaxUtils.getFAmount(String.valueOf(netAmount));
                plainHostRequest.put("4.11", PaxUtils.getFAmount(String.valueOf(Double.parseDouble(netAmt) + Double.parseDouble(responseEntity.getCashback()))));
            } else {
                plainHostRequest.put("4.11", PaxUtils.getFAmount(totalAmount));
            }

            plainHostRequest.put("4.18", PaxUtils.getCurrentDate());
            plainHostRequest.put("4.19", PaxUtils.getCurrentTime());
            plainHostRequest.put("4.21", regData.getCountry_code());
            plainHostRequest.put("4.20", regData.getCurrencyCode());
            plainHostRequest.put("4.22", "0");
            plainHostRequest.put("4.24", requestEntity.getOriginalDorterioPayTicketNo());
            plainHostRequest.put("4.29", requestEntity.getDorterioPayTicketNo());

            String acoountingBatchNumber = PaxUtils.getTransactionBatchNumber(logKey);
            // A blank batch number from the utility falls back to "000001".
            if (StringUtils.isNotBlank(acoountingBatchNumber)) {
                plainHostRequest.put("4.13", acoountingBatchNumber);
            } else {
                plainHostRequest.put("4.13", "000001");
            }
            plainHostRequest.put("4.2", "000001");
            // The sequence number is incremented on every build as a side effect, even if a later
            // step throws and the request is never returned.
            PaxUtils.incrementTransactionSequenceNumber(logKey);
            plainHostRequest.put("4.25", "3740");
            plainHostRequest.put("4.26", "1");
            plainHostRequest.put("4.30", "");
            plainHostRequest.put("4.32", "1");
            plainHostRequest.put("4.36", requestEntity.getSubTransType());
            plainHostRequest.put("4.38", "21.034");
            plainHostRequest.put("4.46", requestEntity.getCardPresent());
            plainHostRequest.put("4.47", requestEntity.getCardPresent());
            plainHostRequest.put("4.48", requestEntity.getKeyedEntryReasonCode());
            plainHostRequest.put("4.49", "");
            plainHostRequest.put("4.52", "");
            plainHostRequest.put("4.55", "");

            plainHostRequest.put("5.3", requestEntity.getReferenceNumber());
            plainHostRequest.put("5.2", requestEntity.getReceiptNumber());
            plainHostRequest.put("5.1", requestEntity.getInvoiceNumber());
            plainHostRequest.put("5.4", requestEntity.getClerkID());
            plainHostRequest.put("5.6", AndroidUtils.getLocalIpAddress());
            plainHostRequest.put("5.13", requestEntity.getPOSID());
            plainHostRequest.put("5.14", requestEntity.getAPPID());
            plainHostRequest.put("5.15", requestEntity.getCCTID());
            plainHostRequest.put("4.29", requestEntity.getDorterioPayTicketNo());
            /***
             * billing data
             */
            if (requestEntity.getBillingdata() != null) {
                plainHostRequest.put("6.1", requestEntity.getBillingFirstName());
                plainHostRequest.put("6.2", requestEntity.getBillingMiddleName());
                plainHostRequest.put("6.3", requestEntity.getBillingLastName());
                plainHostRequest.put("6.4", requestEntity.getBillingAddressLine1());
                plainHostRequest.put("6.5", requestEntity.getBillingAddressLine2());
                plainHostRequest.put("6.6", requestEntity.getBillingCity());
                plainHostRequest.put("6.7", requestEntity.getBillingState());
                plainHostRequest.put("6.9", requestEntity.getBillingZip());
                plainHostRequest.put("6.8", requestEntity.getBillingCountry());
                plainHostRequest.put("6.10", requestEntity.getBillingMobileNumber());
                plainHostRequest.put("6.11", requestEntity.getBillingEmailId());
            }
            /***
             * shipping data
             */
            if (requestEntity.getShippingdata() != null) {
                plainHostRequest.put("6.17", requestEntity.getShippingFirstName());
                plainHostRequest.put("6.18", requestEntity.getShippingMiddleName());
                plainHostRequest.put("6.19", requestEntity.getShippingLastName());
                plainHostRequest.put("6.20", requestEntity.getShippingAddressLine1());
                plainHostRequest.put("6.21", requestEntity.getShippingAddressLine2());
                plainHostRequest.put("6.22", requestEntity.getShippingCity());
                plainHostRequest.put("6.23", requestEntity.getShippingState());
                plainHostRequest.put("6.25", requestEntity.getShippingZip());
                plainHostRequest.put("6.24", requestEntity.getShippingCountry());
                plainHostRequest.put("6.26", requestEntity.getShippingMobileNumber());
                plainHostRequest.put("6.27", requestEntity.getShippingEmailId());
            }
            plainHostRequest.put("6.30", requestEntity.getCustomerFirstName());
            plainHostRequest.put("6.31", "");
            plainHostRequest.put("6.32", requestEntity.getCustomerLastName());

            plainHostRequest.put("7.1", requestEntity.getServicesTotalAmount());
            plainHostRequest.put("7.3", requestEntity.getDiscount());
            plainHostRequest.put("7.4", requestEntity.getProductCount());

            // Product data is sent only for app types other than "AX".
            if (!EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")) {
                plainHostRequest.put("7.5", requestEntity.getProductData());
            }
            plainHostRequest.put("7.7", "0.00");

            plainHostRequest.put("14.13", "");
            String txnOneTimeToken = requestEntity.getOnetimetoken();
            plainHostRequest.put("4.44", txnOneTimeToken);

            // Field 4.68 is always present: it holds the request's transaction identifier when one
            // is given, and an empty string otherwise.
            if(StringUtils.isNotBlank(requestEntity.getTransIdentifier())){
                LOG.info("Setting ORIGINAL_TRANSACTION_ID from Request");
                plainHostRequest.put("4.68", requestEntity.getTransIdentifier());
            }else{
                LOG.info("Setting ORIGINAL_TRANSACTION_ID as Empty");
                plainHostRequest.put("4.68", "");
            }

            plainHostRequest.put("14.15","");


            plainHostRequest.put("4.3",String.valueOf(DataManager.getCardData().getEntrymode()));
            // The processing mode must be non-null, because equals is called on it directly.
            String processingMode = requestEntity.getProcessingMode();

            if (processingMode.equals("7")) {
                LOG.info("Setting Training Mode in Host Request");
            }
            plainHostRequest.put("4.63", "0");
            plainHostRequest.put("4.70", "1225");

            String cardExpiryDate = cardData.getExpiry();
            LOG.info("Card Expiry Date :: " + cardExpiryDate);

            String strcarddata = "";

            // EMV tag data is built as "tag~value" records: contact for source 3, contactless for 4 and 5
            if (StringUtils.equalsIgnoreCase(DataManager.getCardData().getCardDataSource(), "3")) {
                HashMap<String, String> tagMap = EnterpriseConstants.TAGMAPEMVCOMPLETIONFORHOST;

                // Records come out in the HashMap's iteration order, which is unspecified. Each
                // record is "tag~value" followed by the record separator; for example, a map of
                // {A=x} gives "A~x" plus the separator.
                Iterator it = tagMap.keySet().iterator();
                String StrEMVTagsData = "";
                String tag = "";
                while (it.hasNext()) {
                    tag = (String) it.next();
                    StrEMVTagsData = StrEMVTagsData + tag + "~" + tagMap.get(tag) + EnterpriseConstants.RECORD_SEPARATOR;
                }
                // The joined records are URL-encoded as UTF-8. Letters and digits pass through
                // unchanged, so tag names can still be found by the fallback check below.
                strcarddata = URLEncoder.encode(StrEMVTagsData, "UTF-8");
            } else if (StringUtils.equalsIgnoreCase(DataManager.getCardData().getCardDataSource(), "4") ||
                    StringUtils.equalsIgnoreCase(DataManager.getCardData().getCardDataSource(), "5")) {
                HashMap<String, String> tagMap = EnterpriseConstants.INITEMVCTLSTAGMAPFORHOST;
                Iterator it = tagMap.keySet().iterator();
                String StrEMVTagsData = "";
                String tag = "";
                while (it.hasNext()) {
                    tag = (String) it.next();
                    StrEMVTagsData = StrEMVTagsData + tag + "~" + tagMap.get(tag) + EnterpriseConstants.RECORD_SEPARATOR;
                }
                strcarddata = URLEncoder.encode(StrEMVTagsData, "UTF-8");
            }
            // On fallback, only the first occurrence of tag 9F39 is replaced with "80". The
            // upper-case form is checked first, and the lower-case form only when the upper-case
            // one is absent.
            if (StringUtils.equalsIgnoreCase(DataManager.getCardData().getFallBackFlag(), "1")) {
                if (strcarddata.contains("9F39")) {
                    strcarddata = strcarddata.replaceFirst("9F39", "80");
                }else if (strcarddata.contains("9f39")) {
                    strcarddata = strcarddata.replaceFirst("9f39", "80");
                }
            }
            plainHostRequest.put("8.1", "");
            // For "AX" app types, 3.21 is overwritten with a fixed value in place of the API
            // version set earlier, 4.30 is reset to empty, and the card's MPAN is added in 4.69.
            if(EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")) {
                plainHostRequest.put("3.21","2.15");
                plainHostRequest.put("4.69",DataManager.getCardData().getMPAN());
                plainHostRequest.put("7.8","");
                plainHostRequest.put("7.9","");
                plainHostRequest.put("4.30","");
                plainHostRequest.put("5.5","TUSER-56");
            }
            // The plain request is saved before encryption, so DataManager holds it even if
            // encryption throws.
            DataManager.setPlainHostRequest(plainHostRequest);

            // The encryption mode is chosen from two pieces of global state. After an AES failure
            // the flags are (true, false); with a zero default encryption counter they are (false,
            // false); in every other case they are (true, true).
            if (ObjectConfigurator.isAesFailed()) {
                encHostReq = PAXUtilities.encryptHostRequests(plainHostRequest, true, false);
            } else if (ObjectConfigurator.getDefaultEncryptionCounter() == 0) {
                encHostReq = PAXUtilities.encryptHostRequests(plainHostRequest, false, false);
            } else {
                encHostReq = PAXUtilities.encryptHostRequests(plainHostRequest, true, true);
            }

        } catch (Exception e) {
            // Logging is the only handling for an exception, so callers must treat an empty
            // returned object as a failed build.
            LOG.error("Exception @ build sale host request ", e);
        }
        return encHostReq;
    }
}
