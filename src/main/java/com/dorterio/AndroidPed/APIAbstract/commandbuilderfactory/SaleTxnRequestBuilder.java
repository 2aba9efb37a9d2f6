/*
 * Builds the JSON request that carries a sale to the payment host, then encrypts it.
 * buildHostRequest fills one flat JSONObject keyed by dotted field codes from shared state: the
 * two static registration records, the transaction request and command response held by
 * DataManager, the card data, the payment type from BinParser, and the PIN and KSN kept by the
 * ObjectConfigurator data manager. It derives the amount fields from the request's total, tax, tip
 * and cashback, hands the plain map to DataManager, and picks one of three encryption modes in
 * PAXUtilities. All of that state must be set before the call, because any exception is only
 * logged and an empty JSONObject is returned.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.IntrHostRequestBuilder;
import com.dorterio.AndroidPed.adapter.bo.RequestBO;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.commandPojo.BinParserDTO;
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
 * Host request builder for sale transactions; it keeps no per-instance state, so every call reads
 * the shared static and DataManager state afresh.
 */
public class SaleTxnRequestBuilder extends RequestBO implements IntrHostRequestBuilder {
    private static final LoggerService LOG = LoggerFactory
            .getLoggerManager("[SaleTxnRequestBuilder]");
    private static final String logKey = "[SaleTxnRequestBuilder]";
    /**
     * Both registration records are fetched from the database service once, when the class is
     * initialised, and are then shared by every call. They are public and non-final, so other code
     * can replace them.
     */
    public static AESDKPedRegistrationDataEntity regData = (AESDKPedRegistrationDataEntity) ADKDataBaseService
            .getAESDKPedRegistrationData("AESDKPedRegistrationDataEntity");
    public static PedInitEntity cctRegData = (PedInitEntity) ADKDataBaseService
            .getAESDKPedRegistrationData("PedInitEntity");

    @Override
    public JSONObject buildHostRequest(IntrManager iadapter) {
        LOG.info("Host Request Builder For Sale");

        JSONObject finalRequest = new JSONObject();
        JSONObject commandMap = new JSONObject();
        try {

            // The request and response entities come from static DataManager accessors, so they
            // reflect whatever transaction the earlier command steps stored there.
            final TransactionRequestEntity transactionRequestEntity = DataManager.getTransactionRequestEntity();
            final CommandResponseEntity commandResponseEntity = DataManager.getCommandResponseEntity();
            // Terminal identity fields come from the PedInitEntity record. Insertion order does
            // not matter, because a JSONObject keeps no key order.
            commandMap.put("1.1", cctRegData.getCctmerchantId());
            commandMap.put("1.3", cctRegData.getCctterminalId());
            commandMap.put("1.2", cctRegData.getCctstoreId());
            commandMap.put("2.1", cctRegData.getCctSerialNumber());
            commandMap.put("2.2", cctRegData.getCctMacAddress());
            commandMap.put("2.3", AndroidUtils.getLocalIpAddress());
            // Building PED Info Section
            String modelName = EcommConfiguration.getModelName();
            LOG.info(logKey + " model name " + modelName);
            commandMap.put("3.1", "22");
            commandMap.put("3.2", modelName);
            commandMap.put("3.3", regData.getRegistrytype());
            commandMap.put("3.4", regData.getLanguageIndicator());
            commandMap.put("3.5", regData.getSoftWareVersion());

            commandMap.put("3.6", EcommConfiguration.getAesdkSpecVesrion());
            commandMap.put("3.7", cctRegData.getCctOSVersion());
            commandMap.put("3.8", regData.getTimezone());
            commandMap.put("3.21", EcommConfiguration.getApiVersion());
            commandMap.put("3.19", "21");
            // Building pin and keyset section
            if (StringUtils.equalsIgnoreCase(BinParser.getsPaymentType(), "DEBIT_CARD")
                    || StringUtils.isNotBlank(ObjectConfigurator.getDatamanager().getKSN())
                    || StringUtils.isNotBlank(ObjectConfigurator.getDatamanager().getPIN())) {

                // When the payment is a debit card, or a KSN or PIN is present, both values are
                // added together. With org.json, putting a null value removes the key, so a
                // missing KSN or PIN leaves that field out.
                commandMap.put("4.17", ObjectConfigurator.getDatamanager().getKSN());
                commandMap.put("4.16", ObjectConfigurator.getDatamanager().getPIN());

            }
            // Building Trans Type Section
            if (StringUtils.equalsIgnoreCase(BinParser.getsPaymentType(), "DEBIT_CARD")
                    || StringUtils.isNotBlank(ObjectConfigurator.getDatamanager().getKSN())
                    || StringUtils.isNotBlank(ObjectConfigurator.getDatamanager().getPIN())) {

                commandMap.put("4.1", "1");

            } else if (StringUtils.equalsIgnoreCase(BinParser.getsPaymentType(), "CREDIT_CARD")) {

            }
            // building Transaction Code Section
            int btype = PAXUtilities.getHostPaymentType(BinParser.getsPaymentType());
            transactionRequestEntity.getTransactionType();

            // The host transaction code is looked up from the request's transaction type and the
            // host payment type computed just above.
            String HostTransactionType = PAXUtilities.getHostTransactionCode(0, transactionRequestEntity.getTransactionType(), btype);
            String cardType = DataManager.getCardData().getCardType();
            // contains matches "21" anywhere in the code, so "121" also takes this branch. The
            // card type must end in an upper-case "C". A null card type throws here, and the
            // method falls through to the catch with an empty result.
            if (HostTransactionType.contains("21") && cardType.endsWith("C")) {

                LOG.info("hostTransactionType Type and Inside if########" + HostTransactionType);

                commandMap.put("4.1", "1");
                commandMap.put("4.15",
                        PAXUtilities.getCardHolderId(
                                "1"));

            } else {

                LOG.info("hostTransactionType Type and Inside Else########" + HostTransactionType);

                commandMap.put("4.1", HostTransactionType);
                commandMap.put("4.15",
                        PAXUtilities.getCardHolderId(
                                HostTransactionType));

            }
            commandMap.put("4.112", "0");
            // The cardholder id is computed again from whichever value field 4.1 finally holds.
            // optString returns "" if 4.1 is absent.
            commandMap.put("4.15",
                    PAXUtilities.getCardHolderId(
                            commandMap.optString("4.1")));
            commandMap.put("4.4", "");

            if (btype != 1 && !StringUtils.equalsIgnoreCase(PaxUtils.getcvvflag(), "1")
                    && !DataManager.getCardData().getEncryptionType().equals("0")) {
                commandMap.put("4.40", "06");
            } else {
                commandMap.put("4.40", "00");
            }
            commandMap.put("4.40", "08");
            commandMap.put("4.41", "00");
            commandMap.put("4.42", "P2PE ENC SUCCESS: ON DEVICE");
            commandMap.put("5.8", "6.000");
            commandMap.put("91.1.9", "6.000");
            commandMap.put("72.1", BinParserDTO.getCardType());
            // The total may arrive as two values joined by "~", and only the second is used. For
            // example, "5.00~12.50" becomes "12.50".
            String orgAmount = transactionRequestEntity.getTotalamount();
            String tenderAmount = transactionRequestEntity.getTenderAmount();
            if (orgAmount.trim().contains("~")) {
                orgAmount = StringUtils.split(orgAmount, "~")[1];
            } else if (orgAmount.contains("~")) {
                orgAmount = tenderAmount;
            }
            // The total must parse as a number. A blank or malformed value throws, which ends the
            // build with an empty request.
            double totalAmount = Double.parseDouble(orgAmount);// total_amount
            double cashbackAmount = EnterpriseConstants.ZERO_DOUBLE; // cashback
            double taxAmount = StringUtils.isNotBlank(transactionRequestEntity.getTaxAmount()) ? Double.parseDouble(transactionRequestEntity.getTaxAmount()) : EnterpriseConstants.ZERO_DOUBLE;
            double surchargeAmount = EnterpriseConstants.ZERO_DOUBLE;//surcharge amount
            // Surcharge and cashback are fixed at zero here, so this is total minus tax. For
            // example, 12.50 - 1.25 gives 11.25.
            double nonExciseAmount = totalAmount - taxAmount - surchargeAmount - cashbackAmount; // calculated by subtracting taxAmount
            // The tip must be present and numeric, since it is parsed without a blank check,
            // unlike the tax.
            double tipAmount = Double.parseDouble(transactionRequestEntity.getTipAmount());//TIP
            // With a positive tip, orgAmount becomes the formatted sum, for example 12.50 + 2.0
            // passed as "14.5" to getFAmount. The tip is reformatted and written back to the
            // entity, so fields 4.64 and 4.6 below read the formatted value.
            if (tipAmount > 0) {
                String strAmount = PaxUtils.getFAmount(String.valueOf((totalAmount + tipAmount))); // formatted amount
                orgAmount = strAmount;
                transactionRequestEntity.setTipAmount(PaxUtils.getFAmount(String.valueOf(tipAmount)));
            }
            String basicAmount = transactionRequestEntity.getAmount();
            double basicAmountDouble = EnterpriseConstants.ZERO_DOUBLE;
            // A blank base amount leaves 0.0. Otherwise the tip is added, so "10" with tip "2"
            // gives 12.0.
            if (StringUtils.isNotBlank(basicAmount)) {
                basicAmountDouble = Double.parseDouble(basicAmount) + Double.parseDouble(transactionRequestEntity.getTipAmount());
            }
            commandMap.put("4.5", PaxUtils.getFAmount(String.valueOf((nonExciseAmount))));
            commandMap.put("4.64", PaxUtils.getFAmount(String.valueOf(basicAmountDouble)));
            commandMap.put("7.2", transactionRequestEntity.getProductTotalAmount());
            commandMap.put("4.6", transactionRequestEntity.getTipAmount());//TIP amount
            commandMap.put("4.7", transactionRequestEntity.getTaxAmount());
            commandMap.put("4.8", transactionRequestEntity.getDonationAmount());
            commandMap.put("4.9", transactionRequestEntity.getCashbackAmount());
            commandMap.put("4.10", transactionRequestEntity.getConvienceFees());
            commandMap.put("4.131", transactionRequestEntity.getCashbackFees());
            // With a cashback in the command response, field 4.11 is the formatted non-excise
            // amount plus the cashback. For example, 11.25 + 5 gives getFAmount("16.25").
            // Otherwise it is orgAmount, which already includes any positive tip.
            if (StringUtils.isNotBlank(commandResponseEntity.getCashback())) {
                commandMap.put("4.11", PaxUtils.getFAmount(String.valueOf(Double.parseDouble(PaxUtils.getFAmount(String.valueOf((nonExciseAmount)))) + Double.parseDouble(commandResponseEntity.getCashback())))); // total transaction amount
            } else {
                commandMap.put("4.11", PaxUtils.getFAmount(orgAmount));
            }
            commandMap.put("4.18", PaxUtils.getCurrentDate());
            commandMap.put("4.19", PaxUtils.getCurrentTime());
            commandMap.put("4.21", regData.getCountry_code());
            commandMap.put("4.20", regData.getCurrencyCode());
            commandMap.put("4.22", "0");
            commandMap.put("4.24", transactionRequestEntity.getOriginalDorterioPayTicketNo());
            commandMap.put("4.29", transactionRequestEntity.getDorterioPayTicketNo());

            // A blank batch number from PaxUtils falls back to "000001".
            String batchNumber = PaxUtils.getTransactionBatchNumber(logKey); //batchNumber
            if (StringUtils.isNotBlank(batchNumber)) {
                commandMap.put("4.13", batchNumber);
            } else {
                commandMap.put("4.13", "000001");
            }

            commandMap.put("4.2", "000001");
            // The transaction sequence number is advanced once for each request built, including
            // requests that later fail to encrypt.
            PaxUtils.incrementTransactionSequenceNumber(logKey);
            commandMap.put("4.25", "3740");
            commandMap.put("4.26",
                    "1");
            commandMap.put("4.30", "");
            commandMap.put("4.32", "1");
            commandMap.put("4.36", transactionRequestEntity.getSubTransType());
            commandMap.put("4.38", "21.034");
            commandMap.put("4.46", transactionRequestEntity.getCardPresent());
            commandMap.put("4.47", transactionRequestEntity.getCardPresent());
            commandMap.put("4.48", transactionRequestEntity.getKeyedEntryReasonCode());
            commandMap.put("4.49", "00");
            commandMap.put("4.52", "0");
            commandMap.put("4.55", "");
            commandMap.put("5.1", transactionRequestEntity.getInvoiceNumber());
            commandMap.put("5.3", transactionRequestEntity.getReferenceNumber());
            commandMap.put("5.2", transactionRequestEntity.getReceiptNumber());
            commandMap.put("5.4", transactionRequestEntity.getClerkID());
            commandMap.put("5.6", AndroidUtils.getLocalIpAddress());
            commandMap.put("5.13", transactionRequestEntity.getPOSID());
            commandMap.put("5.14", transactionRequestEntity.getAPPID());
            commandMap.put("5.15", transactionRequestEntity.getCCTID());
            commandMap.put("4.29", transactionRequestEntity.getDorterioPayTicketNo());
            // Billing address
            if (transactionRequestEntity.getBillingdata() != null) {
                commandMap.put("6.1", transactionRequestEntity.getBillingFirstName());
                commandMap.put("6.2", transactionRequestEntity.getBillingMiddleName());
                commandMap.put("6.3", transactionRequestEntity.getBillingLastName());
                commandMap.put("6.4", transactionRequestEntity.getBillingAddressLine1());
                commandMap.put("6.5", transactionRequestEntity.getBillingAddressLine2());
                commandMap.put("6.6", transactionRequestEntity.getBillingCity());
                commandMap.put("6.7", transactionRequestEntity.getBillingState());
                commandMap.put("6.9", transactionRequestEntity.getBillingZip());
                commandMap.put("6.8", transactionRequestEntity.getBillingCountry());
                commandMap.put("6.10", transactionRequestEntity.getBillingMobileNumber());
                commandMap.put("6.11", transactionRequestEntity.getBillingEmailId());
            }
            // Shipping address
            if (transactionRequestEntity.getShippingdata() != null) {
                commandMap.put("6.17", transactionRequestEntity.getShippingFirstName());
                commandMap.put("6.18", transactionRequestEntity.getShippingMiddleName());
                commandMap.put("6.19", transactionRequestEntity.getShippingLastName());
                commandMap.put("6.20", transactionRequestEntity.getShippingAddressLine1());
                commandMap.put("6.21", transactionRequestEntity.getShippingAddressLine2());
                commandMap.put("6.22", transactionRequestEntity.getShippingCity());
                commandMap.put("6.23", transactionRequestEntity.getShippingState());
                commandMap.put("6.25", transactionRequestEntity.getShippingZip());
                commandMap.put("6.24", transactionRequestEntity.getShippingCountry());
                commandMap.put("6.26", transactionRequestEntity.getShippingMobileNumber());
                commandMap.put("6.27", transactionRequestEntity.getShippingEmailId());
            }
            commandMap.put("6.30", transactionRequestEntity.getCustomerFirstName());
            commandMap.put("6.31", "");
            commandMap.put("6.32", transactionRequestEntity.getCustomerLastName());
            // Item and extra index bought
            commandMap.put("7.1", transactionRequestEntity.getServicesTotalAmount());
            commandMap.put("7.3", transactionRequestEntity.getDiscount());
            commandMap.put("7.4", transactionRequestEntity.getProductCount());
            // Product data is left out for the "AX" app type. Other differences for that type are
            // applied near the end.
            if (!EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")) {
                commandMap.put("7.5", transactionRequestEntity.getProductData());
            }
            commandMap.put("7.7", "0.00");
            commandMap.put("14.13", "");
            commandMap.put("4.44", transactionRequestEntity.getOnetimetoken());
            // A blank transaction identifier is sent as an empty string rather than left out.
            if (StringUtils.isNotBlank(transactionRequestEntity.getTransIdentifier())) {
                LOG.info("Setting ORIGINAL_TRANSACTION_ID from Request");
                commandMap.put("4.68", transactionRequestEntity.getTransIdentifier());
            } else {
                LOG.info("Setting ORIGINAL_TRANSACTION_ID as Empty");
                commandMap.put("4.68", "");
            }

            commandMap.put("14.15", "");
            // String.valueOf turns the entry mode into text, whether it is stored as a number or
            // an object.
            commandMap.put("4.3", String.valueOf(DataManager.getCardData().getEntrymode()));
            if (transactionRequestEntity.getProcessingMode().equals("7")) {

                LOG.info("Setting Training Mode in Host Request");
            }
            commandMap.put("4.63", "0");
            commandMap.put("4.70", "1225");
            String cardEncrpmethod = DataManager.getCardData().getCardDataSource();
            String transmissionData = "";
            String transmitedTags = "";

            if (StringUtils.equalsIgnoreCase(cardEncrpmethod, "3")) {
                HashMap<String, String> map = EnterpriseConstants.TAGMAPEMVCOMPLETIONFORHOST;
                Iterator<String> itr = map.keySet().iterator();
                transmissionData = "";
                while (itr.hasNext()) {
                    String keys = itr.next();
                    String emstag = map.get(keys);
                    transmissionData +=keys + "~" + emstag + EnterpriseConstants.RECORD_SEPARATOR;
                }
                transmitedTags = URLEncoder.encode(transmissionData, "UTF-8");

            } else if (StringUtils.equalsIgnoreCase(cardEncrpmethod, "4") ||
                    StringUtils.equalsIgnoreCase(cardEncrpmethod, "5")) {

                HashMap<String, String> map = EnterpriseConstants.INITEMVCTLSTAGMAPFORHOST;
                Iterator<String> itr = map.keySet().iterator();
                transmissionData = "";
                while (itr.hasNext()) {
                    String keys = itr.next();
                    String emstag = map.get(keys);
                    transmissionData +=keys + "~" + emstag + EnterpriseConstants.RECORD_SEPARATOR;
                }
                transmitedTags = URLEncoder.encode(transmissionData, "UTF-8");
            }

            if (StringUtils.equalsIgnoreCase(DataManager.getCardData().getFallBackFlag(), "1")) {
                if (transmitedTags.contains("9F39")) {
                    transmitedTags = transmitedTags.replaceFirst("9F39", "80");
                } else if (transmitedTags.contains("9f39")) {
                    transmitedTags = transmitedTags.replaceFirst("9f39", "80");
                }
            }
            commandMap.put("8.1", "");
            // These "AX" overrides run after every other field is set, so they replace the earlier
            // values of 3.21 and 4.30.
            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")) {
                commandMap.put("3.21", "2.15");
                commandMap.put("4.69", DataManager.getCardData().getMPAN());
                commandMap.put("7.8", "");
                commandMap.put("7.9", "");
                commandMap.put("4.30", "");
                commandMap.put("5.5", "TESTUSER-56");
            }
            // The unencrypted map is handed to DataManager before encryption, so it is available
            // even when the encrypted result differs.
            DataManager.setPlainHostRequest(commandMap);
            // The encryption mode depends on shared flags. A failed AES state is checked first,
            // then a zero default-encryption counter, and otherwise the third mode is used.
            if (ObjectConfigurator.isAesFailed()) {
                finalRequest = PAXUtilities.encryptHostRequests(commandMap,
                        true, false);
            } else if(ObjectConfigurator.getDefaultEncryptionCounter()==0) {
                finalRequest = PAXUtilities.encryptHostRequests(commandMap,
                        false, false);
            }else {
                finalRequest = PAXUtilities.encryptHostRequests(commandMap,
                        true, true);
            }
        } catch (Exception e) {
            // Only the message is logged. finalRequest is still the empty object created at the
            // top unless encryption returned normally.
            LOG.error("Exception @ " +
                    "build sale host request " + e.getMessage());
        }
        return finalRequest;
    }

}
