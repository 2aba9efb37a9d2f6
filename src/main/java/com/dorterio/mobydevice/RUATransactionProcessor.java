/*
 * Drives one EMV card transaction on a reader by chaining commands through the device manager's
 * transaction manager. processTransaction stores the amount and options, then sends the start
 * command. Every response arrives at the inner handler, which picks the next command from the
 * command answered and its response type, until a stop response ends the run with done. Progress,
 * application selection, PIN block, suspension and card data are reported through the
 * TransactionCallback and the logs listener, both of which are dereferenced on responses. The
 * selected application and the onlineRequired flag are state shared between the handler and
 * command building.
 */
package com.dorterio.mobydevice;

import android.content.Context;

import com.dorterio.E355.aesdkE355.adapter.interfaces.DorterioEnterpriseInterface;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.roam.roamreaderunifiedapi.DeviceManager;
import com.roam.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.roam.roamreaderunifiedapi.constants.Command;
import com.roam.roamreaderunifiedapi.constants.DeviceType;
import com.roam.roamreaderunifiedapi.constants.ErrorCode;
import com.roam.roamreaderunifiedapi.constants.Parameter;
import com.roam.roamreaderunifiedapi.constants.ProgressMessage;
import com.roam.roamreaderunifiedapi.constants.ResponseCode;
import com.roam.roamreaderunifiedapi.constants.ResponseType;
import com.roam.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.roam.roamreaderunifiedapi.utils.EMVTagHelper;
import com.roam.roamreaderunifiedapi.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RUATransactionProcessor {

    /**
     * Held statically, so one value is shared by every instance; progress in this class goes
     * instead to the interface held by AndroidUtils.
     */
    public static DorterioEnterpriseInterface dorterioEnterpriseInterface;
    private static final Logger LOG = LogManager.getLogger("MobyConnection");


    public static DorterioEnterpriseInterface getDorterioEnterpriseInterface() {
        return dorterioEnterpriseInterface;
    }

    public static void setDorterioEnterpriseInterface(DorterioEnterpriseInterface enterpriseInterface) {
        dorterioEnterpriseInterface = enterpriseInterface;
    }

    private final DeviceManager mDeviceManager;
    private final Context mContext;
    /**
     * These options and the amount are captured by processTransaction and read again each time a
     * start or transaction data command map is built.
     */
    private boolean enableQuickChip;
    private boolean enablePinOnGlass;
    private boolean enableTLV;
    private long mTransactionAmount;
    /**
     * One handler instance receives the responses of every command in a run, so it is where the
     * command chain continues.
     */
    private TestEMVCommandResponseHandler mTestEMVCommandResponseHandler = new TestEMVCommandResponseHandler();
    private TransactionCallback mTransactionCallback;
    /**
     * Written by select just before the final application selection command, which reads it to
     * build its input map.
     */
    private ApplicationIdentifier mSelectedApplicationIdentifier;
    /**
     * Replaced by a new map on each responseMapToString call, so it holds only the card data of
     * the latest response.
     */
    HashMap<String, String> mHashMapCardData;
    private int cardInterface;
    /**
     * Starts true and is only ever cleared, when a contact card returns an AAC or TC cryptogram;
     * nothing here sets it back, so a reused instance keeps a cleared value.
     */
    private boolean onlineRequired = true;
    OnLogsFetchListener mOnLogsFetchListener;


    public void setmOnLogsFetchListener(OnLogsFetchListener onLogsFetchListener) {
        this.mOnLogsFetchListener = onLogsFetchListener;
    }

    /**
     * Delegates with cardInterface 0, whose meaning is left to the parameter helper.
     */
    public void processTransaction(long amount, boolean enableQuickChip, boolean enablePinOnGlass, boolean enableTLV, final TransactionCallback callback) {
        processTransaction(amount, enableQuickChip, enablePinOnGlass, enableTLV, 0,callback);
    }


    public void processTransaction(long amount, boolean enableQuickChip, boolean enablePinOnGlass, boolean enableTLV, int cardInterface, final TransactionCallback callback) {
        this.enableQuickChip = enableQuickChip;
        this.enablePinOnGlass = enablePinOnGlass;
        this.enableTLV = enableTLV;
        this.mTransactionCallback = callback;
        this.mTransactionAmount = amount;
        this.cardInterface = cardInterface;
        // Only the start command is sent here; every later step is sent from the handler as each
        // response arrives.
        executeCommand(Command.EMVStartTransaction, mTestEMVCommandResponseHandler);
    }

    interface TransactionCallback {
        void progress(ProgressMessage progressMessage);

        void done(boolean onlineRequired);

        void selectApplication(List<ApplicationIdentifier> applicationIdentifiers, ApplicationSelectionCallback callback);

        void pinBlockCaptured(String onLinePINBlock, String onlinePinSMID);

        void suspended();
    }

    interface ApplicationSelectionCallback {
        void select(ApplicationIdentifier applicationIdentifier);
    }

    public RUATransactionProcessor(Context context, DeviceManager deviceManager) {
        mDeviceManager = deviceManager;
        mContext = context;
    }


    /**
     * Builds one key:value line per non-null entry and hands the same entries as strings to the
     * logs listener. For example, a map with a Command entry and a null ErrorDetails entry gives a
     * single line.
     */
    private String responseMapToString(Map<Parameter, Object> params) {
        mHashMapCardData = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Parameter, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                sb.append(entry.getKey().toString()).append(":").append(entry.getValue().toString()).append("\n");
                mHashMapCardData.put(entry.getKey().toString(), entry.getValue().toString());

            }
        }
        mOnLogsFetchListener.onFetchCardData(mHashMapCardData);
        return sb.toString();
    }

    class TestEMVCommandResponseHandler implements DeviceResponseHandler, ApplicationSelectionCallback {

        /**
         * A response counts as successful when its code is Success, or when it is an Error with
         * one of the listed codes. Failed responses are only reported. Successful ones advance the
         * chain: start leads to stop, completion, transaction data or application selection; final
         * selection leads to transaction data; transaction data and resume lead to completion;
         * completion leads to stop; stop ends with done.
         */
        @Override
        public void onResponse(Map<Parameter, Object> responseData) {
            StringBuilder sb = new StringBuilder("ResponseCode : ");
            Command command = (Command) responseData.get(Parameter.Command);
            ResponseCode responseCode = (ResponseCode) responseData.get(Parameter.ResponseCode);
            ResponseType responseType = (ResponseType) responseData.get(Parameter.ResponseType);
            sb.append(responseCode.toString()).append("\n");

            boolean requestSuccessful = responseCode == ResponseCode.Success;
            boolean transactionSuspended = false;

            if (responseCode == ResponseCode.Error) {
                ErrorCode errorCode = (ErrorCode) responseData.get(Parameter.ErrorCode);
                if (errorCode != null) {
                    sb.append("ErrorCode : ").append(errorCode.toString()).append("\n");
                }

                if (responseData.get(Parameter.ErrorDetails) != null) {
                    sb.append("ErrorDetails : ").append(responseData.get(Parameter.ErrorDetails).toString()).append("\n");
                }
                // These errors don't abort the command flow
                if (errorCode == ErrorCode.RSAKeyNotFound ||
                        errorCode == ErrorCode.DuplicateAID ||
                        errorCode == ErrorCode.DuplicateRSAKey ||
                        errorCode == ErrorCode.CardExpired || errorCode == ErrorCode.NonCertifiedEMVKernelConfiguration) {
                    // These error codes let the switch below run as if the command had succeeded.
                    requestSuccessful = true;
                } else if (errorCode == ErrorCode.CardReaderNotConnected) {

                }
                LOG.info("errorCode RUATransactionProcessor: " + sb);
            }
            // A Suspended code is never Success, so requestSuccessful stays false, and the failure
            // branch below also sends the stop command after the suspended callback.
            if (responseCode == ResponseCode.Suspended) {
                sb.append("Transaction Suspended\n");
                sb.append(responseMapToString(responseData));
                LOG.info("RUATransactionProcessor Suspended {}", sb.toString());
                mTransactionCallback.suspended();
                transactionSuspended = true;
            }
            if (!requestSuccessful) {
                // Only the error code, or the text "null" when absent, goes to the listener here;
                // the built text is logged but not passed on.
                mOnLogsFetchListener.onLogsFetch(String.valueOf(responseData.get(Parameter.ErrorCode)));
                if (transactionSuspended) {
                    executeCommand(Command.EMVTransactionStop, this);
                }
            } else {
                String onlinePinBlock, onlinePinSmid;
                switch (command) {
                    case EMVStartTransaction:
                        sb.append(responseMapToString(responseData));
                        LOG.info("EMVStartTransaction RUATransactionProcessor {}", sb.toString());
                        Map<Parameter, Object> responseSummary = new HashMap<>();
                        responseSummary.put(Parameter.Command, command);
                        responseSummary.put(Parameter.ResponseCode, responseCode);
                        responseSummary.put(Parameter.ResponseType, responseType);
                        LogUtils.write("EMVStartTransaction", responseSummary);
                        // Swiped and VAS results need no further EMV steps, so the run jumps
                        // straight to stop; response types not listed here send no further
                        // command.
                        if (responseType == ResponseType.MAGNETIC_CARD_DATA || responseType == ResponseType.APPLE_VAS_RESPONSE) {
                            executeCommand(Command.EMVTransactionStop, this);
                        } else if (responseType == ResponseType.CONTACTLESS_ONLINE_DOL) {
                            // A contactless card that needs online processing skips transaction
                            // data and goes to completion.
                            executeCommand(Command.EMVCompleteTransaction, this);
                        }
                        else if (responseType == ResponseType.CONTACT_AMOUNT_DOL) {
                            // A contact card asking for amount data gets the transaction data
                            // command next.
                            executeCommand(Command.EMVTransactionData , this);
                        }

                        else if (responseType == ResponseType.LIST_OF_AIDS) {
                            // This handler is passed as the selection callback, so the caller's
                            // choice comes back through select.
                            mTransactionCallback.selectApplication(getApplicationIdentifierList(responseData), this);
                        }
                        break;
                    case EMVFinalApplicationSelection:
                        sb.append(responseMapToString(responseData));
                        LOG.info("EMVFinalApplicationSelection RUATransactionProcessor {}", sb.toString());
                        if (responseType == ResponseType.CONTACT_AMOUNT_DOL) {
                            executeCommand(Command.EMVTransactionData, this);
                        }
                        break;
                    case EMVTransactionData:
                    case EMVResumeTransaction:
                        sb.append(responseMapToString(responseData));
                        LOG.info("RUATransactionProcessor {}", sb.toString());
                        // The PIN block and its SMID are reported after every transaction data or
                        // resume response and may be null when the response carries none.
                        onlinePinBlock = (String) responseData.get(Parameter.OnlinePINBlock);
                        onlinePinSmid = (String) responseData.get(Parameter.OnlinePINSMID);
                        mTransactionCallback.pinBlockCaptured(onlinePinBlock, onlinePinSmid);

                        // The cryptogram decides onlineRequired only for contact responses;
                        // completion is sent in every case.
                        if (responseData.get(Parameter.ResponseType).equals(ResponseType.CONTACT_RESPONSE_DOL)) {
                            String cryptogramInformationData = (String) responseData.get(Parameter.CryptogramInformationData);
                            EMVTagHelper.CryptogramInformationData cryptogramInformationDataEnum = EMVTagHelper.getCryptogramInformationDataEnum(cryptogramInformationData);
                            LOG.info("zzzz {}", "cryptogramInformationData " + cryptogramInformationDataEnum);
                            // AAC, an offline decline, and TC, an offline approval, clear
                            // onlineRequired; ARQC leaves it true for online authorisation.
                            switch (cryptogramInformationDataEnum) {
                                case AAC:
                                    LOG.info("RUATransactionProcessor {}", "*** Transaction Offline Declined.");
                                    onlineRequired = false;
                                     break;
                                case ARQC:
                                    LOG.info("RUATransactionProcessor {}", "*** Online Authorization Required.");
                                     break;
                                case TC:
                                    LOG.info("RUATransactionProcessor {}", "*** Transaction Offline Approved.");
                                    onlineRequired = false;
                                     break;
                            }
                        }
                        executeCommand(Command.EMVCompleteTransaction, this);
                        break;
                    case EMVCompleteTransaction:
                        sb.append(responseMapToString(responseData));
                        LOG.info("EMVCompleteTransaction RUATransactionProcessor {}", sb.toString());
                        executeCommand(Command.EMVTransactionStop, this);
                        break;
                    case EMVTransactionStop:
                        sb.append(responseMapToString(responseData));
                        LOG.info("RUATransactionProcessor {}", sb.toString());
                        // done receives the flag as left by the cryptogram check, true when no
                        // contact cryptogram cleared it.
                        mTransactionCallback.done(onlineRequired);
                        break;
                    default:
                        LOG.info("default RUATransactionProcessor {}", sb.toString());
                        break;
                }
                // Every successful response, including those the switch ignores, sends its
                // collected text to the listener.
                mOnLogsFetchListener.onLogsFetch(sb.toString());
            }
        }


        /**
         * Returns the response's application list as is, or null if reading it throws.
         */
        private List<ApplicationIdentifier> getApplicationIdentifierList(Map<Parameter, Object> responseData) {
            try {
                return (List<ApplicationIdentifier>) responseData.get(Parameter.ListOfApplicationIdentifiers);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void onProgress(ProgressMessage progressMessage, String moreInformation) {
            LOG.info("onProgress RUATransactionProcessor" + "\n "+"Progress Message" +" " + ":" + progressMessage.toString() + " " + moreInformation + "\n");
            // Matches the progress name without regard to case. Only these two messages set the
            // fallback flag, and other messages leave it unchanged rather than clearing it.
            if (progressMessage.toString().equalsIgnoreCase("ICCErrorSwipeCard")||
                    progressMessage.toString().equalsIgnoreCase("WaitFallbackSwipe")) {
                LOG.info("onProgress: SET Fall Back True");
                AndroidUtils.setIsFallBack(true);

            } else {
                LOG.info("onProgress: SET Fall Back False");
            }
            // Progress goes both to the transaction callback and to the interface held by
            // AndroidUtils.
            mTransactionCallback.progress(progressMessage);
            AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult(progressMessage.toString());
        }

        @Override
        public void select(ApplicationIdentifier applicationIdentifier) {
            // The AID is stored before the command is sent, because executeCommand reads it to
            // build the selection map.
            mSelectedApplicationIdentifier = applicationIdentifier;
            executeCommand(Command.EMVFinalApplicationSelection, this);
        }
    }


    /**
     * Builds each command's input map with RUAParameterHelper and sends it with the given handler.
     * Start, transaction data and completion reread the transaction parameters asset on every
     * call, and commands not listed here are not sent.
     */
    private void executeCommand(Command command, DeviceResponseHandler deviceResponseHandler) {
        switch (command) {

            case EMVStartTransaction:
                mDeviceManager.getTransactionManager().sendCommand(RUAParameterHelper.getStartTransactionInputMap(mDeviceManager.getType(), loadTransactionJSONFromAsset(), enableQuickChip, enablePinOnGlass, mTransactionAmount, enableTLV, cardInterface), deviceResponseHandler);
                break;
            case EMVFinalApplicationSelection:
                mDeviceManager.getTransactionManager().sendCommand(RUAParameterHelper.getFinalApplicationSelectionInputMap(mSelectedApplicationIdentifier), deviceResponseHandler);
                break;
            case EMVTransactionData:
                mDeviceManager.getTransactionManager().sendCommand(RUAParameterHelper.getTransactionDataInputMap(mDeviceManager.getType(), loadTransactionJSONFromAsset(), enablePinOnGlass), deviceResponseHandler);
                break;
            case EMVResumeTransaction:
                mDeviceManager.getTransactionManager().sendCommand(RUAParameterHelper.getTransactionResumeInputMap(), deviceResponseHandler);
                break;
            case EMVCompleteTransaction:
                mDeviceManager.getTransactionManager().sendCommand(RUAParameterHelper.getCompleteTransactionInputMap(mDeviceManager.getType(), loadTransactionJSONFromAsset()), deviceResponseHandler);
                break;
            case EMVTransactionStop:
                mDeviceManager.getTransactionManager().sendCommand(RUAParameterHelper.getTransactionStopInputMap(), deviceResponseHandler);
                break;

        }
    }


    /**
     * Chooses one provisioning asset for the four listed device types and another for all others,
     * then reads it whole and decodes it as UTF-8; returns null on any IO error.
     */
    private String loadJSONFromAsset() {
        String json = null;
        InputStream is;
        try {
            if (Arrays.asList(DeviceType.MOBY9500, DeviceType.MOBY8500, DeviceType.MOBY6500, DeviceType.RP750x).contains(mDeviceManager.getType())) {
                is = mContext.getAssets().open("provisioning_8500.json");
            } else {
                is = mContext.getAssets().open("provisioning_5500.json");
            }
            // The buffer is sized from available() and filled with a single read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Reads the EMV transaction parameters asset the same way; on an IO error, the null result is
     * what executeCommand passes on to the helper.
     */
    private String loadTransactionJSONFromAsset() {
        String json = null;
        InputStream is;
        try {
            is = mContext.getAssets().open("mobyConfig/EMVTransactionParameters.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Sends the resume command with the shared handler; its response takes the same path as
     * transaction data, reporting the PIN block and then completing.
     */
    public void resumeTransaction() {
        executeCommand(Command.EMVResumeTransaction, mTestEMVCommandResponseHandler);
    }
}
