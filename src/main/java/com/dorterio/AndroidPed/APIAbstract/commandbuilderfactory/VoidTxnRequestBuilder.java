/*
 * Builds the host request for a void transaction. It gathers registration data, device details,
 * amounts and identifiers from the shared DataManager state into a JSON object of numbered fields.
 * That plain object is saved with DataManager.setPlainHostRequest, then returned in encrypted form
 * from PAXUtilities.encryptHostRequests. Each call advances the stored transaction sequence
 * number. Any exception is logged and the initial empty JSONObject is returned, because
 * hostRequest is only replaced at the final encryption step.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.IntrHostRequestBuilder;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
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

public class VoidTxnRequestBuilder extends PaymentHostRequestBuilder implements IntrHostRequestBuilder {
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[VoidTxnRequestBuilder]");
    /**
     * Both registration entities are loaded once, when the class initializes, and are shared by
     * every call.
     */
    public static PedInitEntity cctRegData = (PedInitEntity) ADKDataBaseService.getAESDKPedRegistrationData("PedInitEntity");
    public static AESDKPedRegistrationDataEntity regData = (AESDKPedRegistrationDataEntity) ADKDataBaseService.getAESDKPedRegistrationData("AESDKPedRegistrationDataEntity");
    private static final String logKey = "[VoidTxnRequestBuilder]";

    @Override
    public JSONObject buildHostRequest(IntrManager am) {
        LOG.info("Host Request Builder For Void :: ");
        JSONObject hostRequest = new JSONObject();
        JSONObject hostFields = new JSONObject();

        try {
            TransactionRequestEntity transactionRequestEntity = DataManager.getTransactionRequestEntity();
            CommandResponseEntity commandResponseEntity = DataManager.getCommandResponseEntity();

            // Host request fields are keyed by their field numbers
            hostFields.put("1.1", cctRegData.getCctmerchantId());

            hostFields.put("1.3", cctRegData.getCctterminalId());

            hostFields.put("1.2", cctRegData.getCctstoreId());

            // Device identity fields: serial number and MAC address come from registration data,
            // and the IP address is read from the device at call time.
            hostFields.put("2.1", cctRegData.getCctSerialNumber());
            hostFields.put("2.2", cctRegData.getCctMacAddress());
            hostFields.put("2.3", AndroidUtils.getLocalIpAddress());

            String modelName = EcommConfiguration.getModelName();
            LOG.info(logKey + " model name " + modelName);

            // An "AX" app type, compared without regard to case, sends "22" in 3.1; every other
            // type sends "16". The model name is sent either way.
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

            // KSN and PIN fields are only added when the payment type is DEBIT_CARD, compared
            // without regard to case.
            if (StringUtils.equalsIgnoreCase(BinParser.getsPaymentType(), "DEBIT_CARD")) {
                hostFields.put("4.17", ObjectConfigurator.getDatamanager().getKSN());
                hostFields.put("4.16", ObjectConfigurator.getDatamanager().getPIN());
            }

            int paymentType = PAXUtilities.getHostPaymentType(BinParser.getsPaymentType());
            LOG.info("Host payment type is ::" + paymentType);
            // The transaction code is chosen from the request's transaction type and the host
            // payment type derived from the BIN, and 4.15 is derived from that code.
            String transcode = PAXUtilities.getHostTransactionCode(0, transactionRequestEntity.getTransactionType(), paymentType);
            hostFields.put("4.1", transcode);
            hostFields.put("4.15", PAXUtilities.getCardHolderId(transcode));
            hostFields.put("4.40", "00");
            hostFields.put("4.4", "%1D%1D%1D");
            hostFields.put("4.41", "00");
            hostFields.put("4.42", "P2PE ENC SUCCESS:  ON DEVICE");
            hostFields.put("5.8", "6.000");
            hostFields.put("91.1.9", " 6.000");

            String amount = transactionRequestEntity.getTotalamount();
            // The approved amount excludes tax and donation. For example, a total of 25.00 with
            // tax 2.00 and donation 1.00 gives 22.0, which is formatted into 4.5, while 4.64 and
            // 4.11 carry the raw total. A null or non-numeric amount throws, and the call returns
            // the empty result.
            double approveamount = Double.parseDouble(amount) - Double.parseDouble(transactionRequestEntity.getTaxAmount()) - Double.parseDouble(transactionRequestEntity.getDonationAmount());

            double tipamount = 0.0;

            // The tip comes from the input data the PED returned. Only a positive tip is stored,
            // formatted, on the transaction entity, and it is not placed in any host field here.
            if (StringUtils.isNotBlank(commandResponseEntity.getInputdata())) {
                tipamount = Double.parseDouble(commandResponseEntity.getInputdata());
            }
            if (tipamount > 0) {
                transactionRequestEntity.setTipAmount(PaxUtils.getFAmount(Double.toString(tipamount)));
            }

            hostFields.put("4.5", PaxUtils.getFAmount(String.valueOf(approveamount)));
            hostFields.put("4.64", amount);
            hostFields.put("7.2", transactionRequestEntity.getProductTotalAmount());
            hostFields.put("4.6", "0.00");
            hostFields.put("4.7", transactionRequestEntity.getTaxAmount());
            hostFields.put("4.8", transactionRequestEntity.getDonationAmount());
            hostFields.put("4.9", transactionRequestEntity.getCashbackAmount());
            hostFields.put("4.10", transactionRequestEntity.getConvienceFees());
            hostFields.put("4.11", amount);
            hostFields.put("4.18", PaxUtils.getCurrentDate());
            hostFields.put("4.19", PaxUtils.getCurrentTime());
            hostFields.put("4.21", regData.getCountry_code());
            hostFields.put("4.20", regData.getCurrencyCode());
            hostFields.put("4.22", "0");

            LOG.info("Value of Ticket Number : " + transactionRequestEntity.getOriginalDorterioPayTicketNo());

            // A blank ticket number is sent as an empty string rather than null, because
            // JSONObject.put with a null value removes the key instead of writing it.
            if (StringUtils.isNotBlank(transactionRequestEntity.getOriginalDorterioPayTicketNo()))
                hostFields.put("4.24"
                        , transactionRequestEntity.getOriginalDorterioPayTicketNo());
            else
                hostFields.put("4.24"
                        , "");


            String tid = PaxUtils.getTransactionBatchNumber(logKey);

            // Fall back to the first batch number when none is stored
            if (StringUtils.isNotBlank(tid)) {
                hostFields.put("4.13", tid);
            } else {
                hostFields.put("4.13", "000001");
            }
            // The current sequence number is sent and only then incremented, so this request
            // carries the value before the increment. The increment happens even if a later step
            // throws and the call returns the empty result.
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
            hostFields.put("5.4", transactionRequestEntity.getClerkID());
            hostFields.put("5.6", transactionRequestEntity.getPOSIP());
            hostFields.put("5.13", transactionRequestEntity.getPOSID());
            hostFields.put("5.14", transactionRequestEntity.getAPPID());
            hostFields.put("5.15", transactionRequestEntity.getCCTID());
            hostFields.put("7.1", transactionRequestEntity.getServicesTotalAmount());
            hostFields.put("7.3", transactionRequestEntity.getDiscount());
            hostFields.put("7.4", transactionRequestEntity.getProductCount());

            // The original transaction id is taken from the request's TransIdentifier, or sent as
            // an empty string to keep the field present.
            if (StringUtils.isNotBlank(transactionRequestEntity.getTransIdentifier())) {
                LOG.info("Setting ORIGINAL_TRANSACTION_ID from Request");
                hostFields.put("4.68",
                        transactionRequestEntity.getTransIdentifier());
            } else {
                LOG.info("Setting ORIGINAL_TRANSACTION_ID as Empty");
                hostFields.put("4.68", "");
            }

            hostFields.put("4.3", "3");

            if (transactionRequestEntity.getProcessingMode().equals("7")) {
                LOG.info("Setting Training Mode in Host Request");
            }

            hostFields.put("4.63", "0");
            hostFields.put("4.23", "V");
            hostFields.put("4.39", "1");

            // The unencrypted fields are stored before encryption so that a plain copy stays
            // available through DataManager.
            DataManager.setPlainHostRequest(hostFields);

            // After an AES failure, encryption uses flags (true, false). Otherwise a default
            // encryption counter of 0 selects (false, false), and any other counter value selects
            // (true, true).
            if (ObjectConfigurator.isAesFailed()) {
                hostRequest = PAXUtilities.encryptHostRequests(hostFields, true, false);
            } else {
                hostRequest = ObjectConfigurator.getDefaultEncryptionCounter() == 0
                        ? PAXUtilities.encryptHostRequests(hostFields, false, false)
                        : PAXUtilities.encryptHostRequests(hostFields, true, true);
            }
        } catch (Exception e) {
            // The exception is logged only, so the caller receives the empty object created at the
            // start.
            LOG.error("Exception @ build void host request ",e);
        }
        return hostRequest;
    }
}
