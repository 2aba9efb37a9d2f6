/*
 * Builds the host request for cancelling the last transaction as a flat JSONObject keyed by dotted
 * numeric field IDs, then encrypts it. Values come from the two static registration records, from
 * the transaction-request, cancel-last and command-response entities in DataManager, and from
 * EcommConfiguration, BinParser and the PaxUtils counters, plus fixed constants. The plain fields
 * are saved in DataManager before encryption, and the encrypted object is returned. Building has
 * side effects: the transaction sequence number is incremented and a positive tip is written back
 * to the transaction request entity. Any exception inside the build yields an empty JSONObject.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.IntrHostRequestBuilder;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.commandPojo.CancelLastRequestEntity;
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
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.PedInitEntity;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class CancelLastRequestBuilder extends NonPaymentHostRequestBuilder implements IntrHostRequestBuilder {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[CancelLastRequestBuilder]");
    /**
     * Besides prefixing logs, this string is the key passed to PaxUtils for reading the batch
     * number and for reading and incrementing the sequence number.
     */
    private static final String logKey = "[CancelLastRequestBuilder]";

    /**
     * Both records are loaded once when the class initializes, so registration saved afterwards is
     * not seen here; being public and non-final, other code may replace them.
     */
    public static PedInitEntity cctRegData = (PedInitEntity) ADKDataBaseService.getAESDKPedRegistrationData("PedInitEntity");
    public static AESDKPedRegistrationDataEntity regData = (AESDKPedRegistrationDataEntity) ADKDataBaseService.getAESDKPedRegistrationData("AESDKPedRegistrationDataEntity");

    @Override
    public JSONObject buildHostRequest(IntrManager payService) {

        // Fetched outside the try; if it is null, its first use below throws inside the try and an
        // empty object is returned.
        TransactionRequestEntity transactionRequestEntity = DataManager.getTransactionRequestEntity();
        LOG.info("Host Request Builder For CancelLast :: ");

        JSONObject hostFields = new JSONObject();
        JSONObject objecthostData = new JSONObject();
        try {
            CancelLastRequestEntity cancelLastRequestEntity = DataManager.getCancelLastTransEntity();
            CommandResponseEntity commandResponseEntity = DataManager.getCommandResponseEntity();
            String modelName = "";

            // Merchant, store and terminal IDs plus serial number and MAC come from the
            // PedInitEntity record; 2.3 is the device's current local IP.
            hostFields.put("1.1", cctRegData.getCctmerchantId());
            hostFields.put("1.3", cctRegData.getCctterminalId());
            hostFields.put("1.2", cctRegData.getCctstoreId());
            hostFields.put("2.1", cctRegData.getCctSerialNumber());
            hostFields.put("2.2", cctRegData.getCctMacAddress());
            hostFields.put("2.3", AndroidUtils.getLocalIpAddress());
            modelName = EcommConfiguration.getModelName();
            LOG.info(logKey + " model name " + modelName);
            // Only the AX app type, matched ignoring case, gets "22" in 3.1; every other type gets
            // "16". The model name goes into 3.2 either way.
            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")) {
                hostFields.put("3.1", "22");
                hostFields.put("3.2", modelName);
            } else {
                hostFields.put("3.1", "16");
                hostFields.put("3.2", modelName);
            }

            hostFields.put("3.3", regData.getRegistrytype());
            hostFields.put("3.4", regData.getLanguageIndicator());
            hostFields.put("3.5", regData.getSoftWareVersion());
            hostFields.put("3.6", EcommConfiguration.getAesdkSpecVesrion());
            hostFields.put("3.7", "10");
            hostFields.put("3.8", regData.getTimezone());
            hostFields.put("3.21", EcommConfiguration.getApiVersion());
            hostFields.put("3.19", "21");

            // KSN and PIN fields are added only for a DEBIT_CARD payment type, compared ignoring
            // case.
            if (StringUtils.equalsIgnoreCase(BinParser.getsPaymentType(), "DEBIT_CARD")) {
                hostFields.put("4.17", ObjectConfigurator.getDatamanager().getKSN());
                hostFields.put("4.16", ObjectConfigurator.getDatamanager().getPIN());
            }
            String sPaymentType = BinParser.getsPaymentType();
            int iTransType = 0;
            int iPaymentTypecode = PAXUtilities.getHostPaymentType(sPaymentType);
            LOG.info("Host payment type is ::" + iPaymentTypecode);
            // The host transaction code is derived from the cancel-last entity's transaction type
            // and the payment type code, with a fixed 0 as the first argument; 4.15 is then
            // derived from that code.
            String sTranType = PAXUtilities.getHostTransactionCode(iTransType, cancelLastRequestEntity.getTransactionType(), iPaymentTypecode);
            hostFields.put("4.1", sTranType);
            hostFields.put("4.15", PAXUtilities.getCardHolderId(sTranType));
            hostFields.put("4.40", "00");
            hostFields.put("4.4", "%1D%1D%1D");
            hostFields.put("4.41", "00");
            hostFields.put("4.42", "P2PE ENC SUCCESS:  ON DEVICE");
            hostFields.put("5.8", "6.000");
            hostFields.put("91.1.9", " 6.000");

            // Example: total "25.00", tax "2.00" and donation "1.00" give a base of 22.0 for field
            // 4.5 before PaxUtils.getFAmount formats it. A null or non-numeric amount throws here,
            // and the method returns an empty object.
            double dTotal = Double.parseDouble(transactionRequestEntity.getTotalamount());
            String strTotalAmount = transactionRequestEntity.getTotalamount();
            String strTaxAmt = transactionRequestEntity.getTaxAmount();
            String strDonaAmt = transactionRequestEntity.getDonationAmount();
            double dblBaseAmount = dTotal - Double.parseDouble(strTaxAmt) - Double.parseDouble(strDonaAmt);

            double dblTipAmount = 0;
            // The tip comes from the device's input data, and a non-numeric value throws. Only a
            // positive tip is formatted and stored on the transaction request entity; it is not
            // placed in any host field here, and 4.6 stays "0.00".
            if (StringUtils.isNotBlank(commandResponseEntity.getInputdata())) {
                dblTipAmount = Double.parseDouble(commandResponseEntity.getInputdata());
            }
            if (dblTipAmount > 0.0) {
                transactionRequestEntity.setTipAmount(PaxUtils.getFAmount(Double.toString(dblTipAmount)));
            }


            hostFields.put("4.5", PaxUtils.getFAmount(String.valueOf(dblBaseAmount)));
            // 4.64 and 4.11 both carry the total string exactly as received, while 4.5 carries the
            // computed base.
            hostFields.put("4.64", strTotalAmount);
            hostFields.put("7.2", transactionRequestEntity.getProductTotalAmount());
            hostFields.put("4.6", "0.00");
            hostFields.put("4.7", strTaxAmt);
            hostFields.put("4.8", strDonaAmt);
            hostFields.put("4.9", transactionRequestEntity.getCashbackAmount());
            hostFields.put("4.10", transactionRequestEntity.getConvienceFees());
            hostFields.put("4.11", strTotalAmount);
            hostFields.put("4.18", PaxUtils.getCurrentDate());
            hostFields.put("4.19", PaxUtils.getCurrentTime());
            hostFields.put("4.21", regData.getCountry_code());
            hostFields.put("4.20", regData.getCurrencyCode());
            hostFields.put("4.22", "0");

            LOG.info("Value of Ticket Number : " + cancelLastRequestEntity.getDorterioPayTicketNum());
            // A blank ticket number is sent as an empty string, so 4.24 is always present.
            if (StringUtils.isNotBlank(cancelLastRequestEntity.getDorterioPayTicketNum())) {
                hostFields.put("4.24", cancelLastRequestEntity.getDorterioPayTicketNum());
            } else {
                hostFields.put("4.24", "");
            }

            String sStoredBatchNumber = PaxUtils.getTransactionBatchNumber(logKey);

            // When no batch number is stored, "000001" is sent.
            if (StringUtils.isNotBlank(sStoredBatchNumber)) {
                hostFields.put("4.13", sStoredBatchNumber);
            } else {
                hostFields.put("4.13", "000001");
            }

            // The current sequence number is read before the increment, so this request uses it
            // and the next request gets the following one; the increment happens even if a later
            // step throws.
            hostFields.put("4.2", PaxUtils.getTransactionSequenceNumber(logKey));
            PaxUtils.incrementTransactionSequenceNumber(logKey);

            hostFields.put("4.26", "1");
            hostFields.put("4.32", "1");
            hostFields.put("4.36", transactionRequestEntity.getSubTransType());
            hostFields.put("4.38", "");

            hostFields.put("4.46", transactionRequestEntity.getCardPresent());
            hostFields.put("4.47", transactionRequestEntity.getPurchasePresent());
            hostFields.put("4.48", transactionRequestEntity.getKeyedEntryReasonCode());
            hostFields.put("4.49", "00");
            hostFields.put("4.52", "0");
            hostFields.put("5.3", transactionRequestEntity.getReferenceNumber());
            hostFields.put("5.1", transactionRequestEntity.getInvoiceNumber());
            hostFields.put("5.4", cancelLastRequestEntity.getClerkID());
            hostFields.put("5.6", cancelLastRequestEntity.getPOSIP());
            hostFields.put("5.13", cancelLastRequestEntity.getPOSID());
            hostFields.put("5.14", cancelLastRequestEntity.getAPPID());
            hostFields.put("5.15", cancelLastRequestEntity.getCCTID());
            hostFields.put("7.1", transactionRequestEntity.getServicesTotalAmount());
            hostFields.put("7.3", transactionRequestEntity.getDiscount());
            hostFields.put("7.4", transactionRequestEntity.getProductCount());


            // setting original transaction identifier of original transaction
            if (StringUtils.isNotBlank(cancelLastRequestEntity.getTransIdentifier())) {
                LOG.info("Setting ORIGINAL_TRANSACTION_ID from Request");
                hostFields.put("4.68", cancelLastRequestEntity.getTransIdentifier());
            } else {
                LOG.info("Setting ORIGINAL_TRANSACTION_ID as Empty");
                hostFields.put("4.68", "");
            }

            hostFields.put("4.3", "3");
            if (transactionRequestEntity.getProcessingMode().equals("7")) {
                LOG.info("Setting Training Mode in Host Request");
                hostFields.put("4.63", "0");
            } else {
                hostFields.put("4.63", "0");
            }

            hostFields.put("4.23", "V");
            hostFields.put("4.39", "1");

            // Saved before encryption, so DataManager keeps the unencrypted fields whichever
            // encryption path follows.
            DataManager.setPlainHostRequest(hostFields);
            // The AES failure flag is checked first, so it wins over a zero default encryption
            // counter; each case passes a different pair of flags to encryptHostRequests.
            if (ObjectConfigurator.isAesFailed()) {
                objecthostData = PAXUtilities.encryptHostRequests(hostFields, true, false);
            } else if (ObjectConfigurator.getDefaultEncryptionCounter() == 0) {
                objecthostData = PAXUtilities.encryptHostRequests(hostFields, false, false);
            } else {
                objecthostData = PAXUtilities.encryptHostRequests(hostFields, true, true);
            }
        } catch (Exception e) {
            // objecthostData is still the empty object created above, so callers receive an empty
            // JSONObject on failure.
            LOG.error("Exception @ build void host request ", e);
        }
        return objecthostData;
    }
}
