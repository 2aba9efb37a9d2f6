/*
 * Connects to a card reader over USB through the Roam reader unified API and turns its card-read
 * results into transaction data. createPEDSocket searches for USB readers, initializes the first
 * one found from a provisioning JSON asset, then blocks on the shared monitor obj until a device
 * response, disconnect or error notifies it. startTransaction also blocks on obj, until card data
 * arrives through onFetchCardData or a device response comes in. The inner response and status
 * handlers, onFetchCardData and the two blocking calls all coordinate through obj, so obj must be
 * assigned before any of them waits on it or notifies it. Static helpers decode hex strings and
 * TLV-encoded EMV data, which onFetchCardData writes into the TransactionDetails singleton, and
 * many IntrManager methods return fixed values or do nothing.
 */
package com.dorterio.mobydevice;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.ADKUtilities;
import com.dorterio.aesdk.commonutils.EnterpriseADKConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.CCTTimeOutHandler;
import com.dorterio.aesdk.managers.RequestInformation;
import com.dorterio.aesdk.managers.bo.DorterioDeviceInfo;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.roam.roamreaderunifiedapi.DeviceManager;
import com.roam.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.roam.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.roam.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.roam.roamreaderunifiedapi.callback.SearchListener;
import com.roam.roamreaderunifiedapi.constants.Command;
import com.roam.roamreaderunifiedapi.constants.CommunicationType;
import com.roam.roamreaderunifiedapi.constants.DeviceType;
import com.roam.roamreaderunifiedapi.constants.ErrorCode;
import com.roam.roamreaderunifiedapi.constants.Parameter;
import com.roam.roamreaderunifiedapi.constants.ProgressMessage;
import com.roam.roamreaderunifiedapi.constants.ResponseCode;
import com.roam.roamreaderunifiedapi.constants.ResponseType;
import com.roam.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.roam.roamreaderunifiedapi.data.Device;
import com.roam.roamreaderunifiedapi.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

public class MobyUSBManager implements IntrManager, OnLogsFetchListener {

    public static String TAG = "MobyUSBManager";
    private static final Logger LOG = LogManager.getLogger(MobyUSBManager.class.getSimpleName());
    private final Object connectionObject = new Object();
    public static volatile boolean isAutoInstFlow = true;

    private DeviceType selectedDeviceType;
    private Device selectedDevice;
    private DeviceStatusHandler deviceStatusHandler;
    private DeviceResponseHandler responseHandler;
    private FragmentManager fragmentManager;
    private boolean isInitialized;
    private DeviceManager currentDeviceManager;
    /**
     * Readers found by the last search in createPEDSocket, in discovery order; cleared at the
     * start of each search, and only element 0 is used.
     */
    ArrayList<Device> arrayListDevice = new ArrayList<>();
    private ConfigurationType selectedJSON;

    /**
     * Set by the response handler to the first AID of a list-of-AIDs reply to EMVStartTransaction.
     */
    private ApplicationIdentifier returnedAID;
    private RUATransactionProcessor.TransactionCallback mTransactionCallback;
    /**
     * Stored by selectApplication in startTransaction; nothing here invokes it.
     */
    private RUATransactionProcessor.ApplicationSelectionCallback mApplicationSelectionCallback;

    /**
     * obj is the monitor that createPEDSocket and startTransaction wait on and that the handlers
     * and onFetchCardData notify; each of those two methods assigns a fresh Object to it before
     * waiting.
     */
    Object obj, objInitialize;
    /**
     * Holds the provisioning JSON text produced by readDataAndCopyTo8500.
     */
    String UpdateCAPKeys;
    DorterioDeviceInfo dorterioDeviceInfo;
    /**
     * These three hold values from the last onFetchCardData call that reported a successful
     * EMVStartTransaction or EMVCompleteTransaction.
     */
    String encryptedTrackData = "";
    String cardToken = "";
    String EmvTlvData = "";
    /**
     * Prefix for log lines; createPEDSocket replaces it, so later log lines from every method use
     * the new prefix.
     */
    private String logKey = "{[DORTERIO] INIT AESDK} ";

    RUATransactionProcessor mRUATransactionProcessor;

    public MobyUSBManager() {
        LOG.error(logKey + "MobyUSBManager Constructor");
    }


    /**
     * Reads two hex digits per byte, high nibble first, so "9F02" gives {0x9F, 0x02}; both letter
     * cases work. A null string throws at length(), an odd length makes charAt(i + 1) throw
     * StringIndexOutOfBoundsException, and a non-hex character has digit value -1, which is folded
     * into the byte without an error.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Walks the buffer as tag, length, value triples and maps each tag to a copy of its value; a
     * repeated tag keeps its last value. Parsing stops at the first triple that would run past the
     * end and returns the entries read so far, so a truncated buffer gives a partial map and an
     * empty buffer gives an empty map.
     */
    public static HashMap<Integer, byte[]> parseEMVData(byte[] emvTLVData) {
        HashMap<Integer, byte[]> emvDataMap = new HashMap<>();
        int start = 0;

        while (start < emvTLVData.length) {
            try {
                // Extract tag
                int tag = 0;
                // A first tag byte whose low five bits are all set marks a two-byte tag, so 9F 02
                // becomes 0x9F02. Only two bytes are ever joined into a tag; any further tag byte
                // would be read as the length.
                if ((emvTLVData[start] & 0x1F) == 0x1F) {
                    if (start + 1 >= emvTLVData.length) {
                        break;
                    }
                    tag = ((emvTLVData[start] & 0xFF) << 8) | (emvTLVData[start + 1] & 0xFF);
                    // Skips the second tag byte; the increment below then moves past the first.
                    start++;
                } else {
                    tag = emvTLVData[start] & 0xFF;
                }
                start++;
                // A tag with no length byte after it ends parsing.
                if (start >= emvTLVData.length) {
                    break;
                }

                // Extract length
                int length = 0;
                // With the high bit set, the low seven bits count the length bytes that follow: 81
                // B0 means one length byte, so the length is 0xB0 = 176, and start moves past both
                // bytes.
                if ((emvTLVData[start] & 0x80) == 0x80) {
                    int numLengthBytes = emvTLVData[start] & 0x7F;
                    // Stops if the declared number of length bytes runs past the buffer.
                    if (numLengthBytes > emvTLVData.length - start - 1) {
                        break;
                    }
                    length = byteArrayToInt(Arrays.copyOfRange(emvTLVData, start + 1, start + 1 + numLengthBytes));
                    start += numLengthBytes + 1;
                } else {
                    // Short form: the byte itself is the length, from 0 to 127.
                    length = emvTLVData[start] & 0xFF;
                    start++;
                }
                // A negative length can come from byteArrayToInt when four length bytes set the
                // sign bit; both cases end parsing before copyOfRange is called.
                if (length < 0 || length > emvTLVData.length - start) {
                    break;
                }

                // Extract value
                byte[] value = Arrays.copyOfRange(emvTLVData, start, start + length);
                emvDataMap.put(tag, value);
                start += length;
            } catch (Exception e) {
                // Any other exception is printed and ends parsing, so the caller gets the partial
                // map.
                System.out.println("Exception");
                e.printStackTrace();
                break;
            }
        }

        return emvDataMap;
    }

    /**
     * Big-endian: {0x01, 0x02} gives 258. An empty array gives 0, and with more than four bytes
     * the earliest bytes are shifted out of the int.
     */
    public static int byteArrayToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < bytes.length; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * Two upper-case hex digits per byte, so {0x0A, 0xFF} gives "0AFF"; an empty array gives an
     * empty string.
     */
    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            hexString.append(String.format("%02X", bytes[i]));
        }
        return hexString.toString();
    }


    @Override
    public boolean createPEDSocket() {
        logKey = "Moby Connection : ";
        LOG.info(logKey + "createPEDSocket ");
        // The handlers must exist before initialize, since initialize is given deviceStatusHandler
        // and later configuration calls report to responseHandler.
        this.responseHandler = new TestResponseHandler();
        this.deviceStatusHandler = new TestStatusHandler();
        // This fixed type chooses the device manager; selectedDeviceType is overwritten later with
        // the type of the reader actually found.
        DeviceType deviceModels = DeviceType.MOBY5500;
        selectedDeviceType = deviceModels;
        currentDeviceManager = RoamReaderUnifiedAPI.getDeviceManager(deviceModels);
        LOG.info(logKey + "CreatePedSocket()" + currentDeviceManager);
        LOG.info(logKey + "Initiate USB Connection...");
        try {
            // Low and high RSSI bounds passed to searchDevices.
            Short lowRSSI = Short.parseShort("-100");
            Short highRSSI = Short.parseShort("-26");
            ArrayList<CommunicationType> communicationTypes = new ArrayList<>();
            communicationTypes.add(CommunicationType.Usb);
            // Clears the previous results and the initialized flag so that a repeated call does
            // not reuse an earlier reader.
            arrayListDevice.clear();
            isInitialized = false;
            // Released by the first discovered device or by discovery completion, whichever comes
            // first, so the wait below returns as soon as one reader is seen.
            final CountDownLatch searchDone = new CountDownLatch(1);
            currentDeviceManager.searchDevices(AndroidUtils.getActivityContext(), true, 60000L, lowRSSI, highRSSI, communicationTypes, new SearchListener() {

                @Override
                public void onDeviceDiscovered(Device bluetoothReaderDevice) {
                    LOG.info(logKey + "onDeviceDiscovered ");
                    // Devices found after the latch is released may still be appended, but this
                    // call uses only the first one.
                    arrayListDevice.add(bluetoothReaderDevice);
                    searchDone.countDown();
                }

                @Override
                public void onDiscoveryComplete() {
                    LOG.info(logKey + "onDiscoveryComplete");
                    if (currentDeviceManager != null) {
                        LOG.info(logKey + "cancelling Search process...");
                        currentDeviceManager.cancelSearch();
                    }
                    searchDone.countDown();
                }
            });
            // Waits at most 60 seconds. The boolean result of await is ignored; the device list
            // alone decides what happens next.
            searchDone.await(60000L, TimeUnit.MILLISECONDS);
            // obj must exist before initialize, because the status and response handlers that
            // initialize sets off synchronize on it.
            obj = new Object();
            if (arrayListDevice.size() == 0) {
                LOG.info(logKey + "No Device Found..  ");
                Toast.makeText(AndroidUtils.getActivityContext(), "No Device Found..", Toast.LENGTH_SHORT).show();
            } else {
                LOG.info(logKey + "Going for connection " + arrayListDevice.get(0));
                selectedDevice = arrayListDevice.get(0);
                // Taking the found reader's type here makes getJSONFileName choose the
                // provisioning file family for the real device.
                selectedDeviceType = arrayListDevice.get(0).getDeviceType();
                // TDES_DUKPT has no case of its own in getJSONFileName, so the default
                // provisioning file of the family is loaded.
                ConfigurationType configurationType = ConfigurationType.enumOf("TDES_DUKPT");
                // initialize runs while this thread holds obj's lock; obj.wait releases the lock
                // so that a handler thread can enter synchronized(obj) and notify.
                synchronized (obj) {
                boolean isActivated = currentDeviceManager.getConfigurationManager().activateDevice(selectedDevice);
                // The connection flag is true only for a USB reader. If initialize returns false,
                // the method skips the wait and returns at once.
                isInitialized = currentDeviceManager.initialize(AndroidUtils.getActivityContext(), selectedDevice != null && selectedDevice.getConnectionType() == CommunicationType.Usb , 30, loadJSONFromAsset(configurationType), deviceStatusHandler);
                LOG.error(logKey+ "isActivated " +  isActivated);
                LOG.error(logKey+ "isInitialized " +  isInitialized);
                    if (isInitialized) {
                        // Blocks with no timeout until onResponse, onDisconnected or onError
                        // notifies obj; on a normal connect this is the capabilities response
                        // requested from onConnected.
                        obj.wait();
                    }
                }
            }
        } catch (Exception exception) {
            // Any exception, including an interrupted wait, is only logged, and the method still
            // returns.
            LOG.error(logKey+ "Exception @ isPortOpened " + exception.getMessage());
            exception.printStackTrace();
        }
        // checkConnectivityStatus() always returns true, so the result does not show whether a
        // reader was found or initialized.
        return checkConnectivityStatus();
    }

    /**
     * Sets selectedJSON to TDES_DUKPT and initializes the current manager again with the default
     * provisioning file for the device type; the connection flag passed is true only for a
     * Bluetooth reader. It needs currentDeviceManager from createPEDSocket, otherwise the call
     * throws and the exception is only printed.
     */
    private void showConfigurationTypeSelectorDialog() {
        final String[] configurationTypeNames = new String[ConfigurationType.values().length];
        for (int i = 0; i < ConfigurationType.getValues().length; i++) {
            configurationTypeNames[i] = ConfigurationType.getValues()[i];
        }
        this.selectedJSON = ConfigurationType.enumOf("TDES_DUKPT");
        try {
            isInitialized = currentDeviceManager.initialize(AndroidUtils.getActivityContext(), selectedDevice != null && selectedDevice.getConnectionType() == CommunicationType.Bluetooth, 30, loadJSONFromAsset(), deviceStatusHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the reader configuration in order: magnetic-stripe, online and response data object
     * lists for contact and contactless, contactless options, the contact and contactless AID sets
     * for selectedDeviceType, then enabling contactless. Each setting is read again from the
     * default provisioning file by a fresh loadJSONFromAsset call. Every call reports to
     * responseHandler, which notifies obj on each response.
     */
    private void initMobyMethods() {
        Log.i(TAG, "initMobyMethods:: Inside");
        // set Mag Strip Data
        currentDeviceManager.getConfigurationManager().setMagStripeDOL(RUAParameterHelper.getMagStripeDOLList(loadJSONFromAsset()), responseHandler);
        // Online DOL
        currentDeviceManager.getConfigurationManager().setOnlineDOL(RUAParameterHelper.getOnlineDOLList(loadJSONFromAsset()), responseHandler);
        // Response DOL
        currentDeviceManager.getConfigurationManager().setResponseDOL(RUAParameterHelper.getResponseDOLList(loadJSONFromAsset()), responseHandler);
        // Contactless Online DOL
        currentDeviceManager.getConfigurationManager().setContactlessOnlineDOL(RUAParameterHelper.getContactlessOnlineDOLList(loadJSONFromAsset()), responseHandler);
        // Contactless Response DOL
        currentDeviceManager.getConfigurationManager().setContactlessResponseDOL(RUAParameterHelper.getContactlessResponseDOLList(loadJSONFromAsset()), responseHandler);
        currentDeviceManager.getConfigurationManager().configureContactlessTransactionOptions(true, true, true, true, true, false, true,
                true, false, true, false, 1000, responseHandler);

        // Submit Contact AID
        currentDeviceManager.getConfigurationManager().submitAIDList(RUAParameterHelper.getContactAIDSet(selectedDeviceType, loadJSONFromAsset()), responseHandler);

        // Submit Contactless AID
        currentDeviceManager.getConfigurationManager().submitContactlessAIDList(RUAParameterHelper.getContactlessAIDSet(selectedDeviceType, loadJSONFromAsset()), responseHandler);

        //Enable Contactless
        currentDeviceManager.getConfigurationManager().enableContactless(responseHandler);

        String keyIndex = String.valueOf(4);
        // The KSN request follows key selection and uses the same index, 4; the KSN comes back as
        // the RetrieveKSN response in onResponse.
        currentDeviceManager.getConfigurationManager().selectE2EKey(Integer.parseInt(keyIndex), responseHandler);
        currentDeviceManager.getConfigurationManager().retrieveKSN(4, responseHandler);
    }


    /**
     * Shows the reader list dialog under the tag availableReaders; fragmentManager has to be set
     * before this is called, because show needs a manager to attach to.
     */
    private void showAvailableReadersDialog(Boolean includeBondedDevices, Short lowRSSI, Short highRSSI, ArrayList<CommunicationType> communicationTypes) {
        AvailableReadersDialog availableReadersDialog = AvailableReadersDialog.newInstance(includeBondedDevices, lowRSSI, highRSSI, communicationTypes);
        availableReadersDialog.show(fragmentManager, "availableReaders");
    }


    /**
     * Handles replies to configuration and device commands: it builds a text summary, stores a few
     * results, then wakes whatever waits on obj, for errors and successes alike.
     */
    class TestResponseHandler implements DeviceResponseHandler {
        @Override
        public void onResponse(Map<Parameter, Object> responseData) {
            final StringBuilder result = new StringBuilder();
            result.append("RoamCommand : ");
            // A new info object is made for each response, and only a ReadCapabilities response
            // fills it and publishes it.
            dorterioDeviceInfo = new DorterioDeviceInfo();
            // Command and ResponseCode are expected in every response; if either is missing,
            // toString throws before obj is notified.
            Command cmd = (Command) responseData.get(Parameter.Command);
            result.append(cmd.toString());
            result.append("\n");

            result.append("RoamReaderResponseCode : ");
            ResponseCode responseCode = (ResponseCode) responseData.get(Parameter.ResponseCode);
            result.append(responseCode.toString());
            result.append("\n");

            if (responseCode == ResponseCode.Error) {
                ErrorCode errorCode = (ErrorCode) responseData.get(Parameter.ErrorCode);
                if (errorCode != null) {
                    result.append("ErrorCode : ");
                    result.append(errorCode);
                }

                if (responseData.get(Parameter.ErrorDetails) != null) {
                    responseData.get(Parameter.ErrorDetails).toString();
                }
            } else {
                switch (cmd) {
                    case WaitForMagneticCardSwipe:
                        LogUtils.write("WaitForMagneticCardSwipe", responseData);
                        break;

                    case ReadCapabilities:
                        result.append("TerminalCapabilities : ").append(responseData.get(Parameter.TerminalCapabilities))
                                .append("\nInterfaceDeviceSerialNumber:");
                        result.append(responseData.get(Parameter.InterfaceDeviceSerialNumber));
                        // The serial number is published through AndroidUtils; a missing serial
                        // makes toString throw here.
                        dorterioDeviceInfo.setDeviceSerialNumber(responseData.get(Parameter.InterfaceDeviceSerialNumber).toString());
                        AndroidUtils.setDorterioDeviceInfo(dorterioDeviceInfo);

                        break;

                    case ReadVersion:
                        if (responseData.containsKey(Parameter.ReaderVersionInfo)) {
                            result.append(responseData.get(Parameter.ReaderVersionInfo));
                        } else {
                            result.append("ReaderVersion : ").append(responseData.get(Parameter.ReaderVersion));
                        }

                        break;
                    case RetrieveKSN:
                        result.append("KSN : ").append(responseData.get(Parameter.KSN));
                        break;

                    case EMVStartTransaction:
                        if (responseData.containsKey(Parameter.ResponseType)) {
                            ResponseType responseType = (ResponseType) responseData.get(Parameter.ResponseType);
                            switch (responseType) {
                                case LIST_OF_AIDS:
                                    // Only a list-of-AIDs response records an AID, and only the
                                    // first AID in the list.
                                    returnedAID = getFirstApplicationIdentifier(responseData);
                                    break;
                                default:
                                    break;
                            }
                        }
                        LogUtils.write("EMVStartTransaction", responseData);
                        break;

                    case CardInsertionStatus:
                        result.append(responseData.get(Parameter.CardInsertionStatus));
                        break;

                    case CardPresenceInRFFieldStatus:
                        result.append("IsCardPresentInRFField: ").append(responseData.get(Parameter.IsCardPresentInRFField));
                        break;

                    case CustomMenuSelection:
                        result.append("Menu option selected : ").append(responseData.get(Parameter.CustomMenuSelectionResponse));
                        break;

                    case RetrieveLog:
                        result.append("Device Log : ").append(responseData.get(Parameter.DeviceLogs));
                        break;

                    case StopLogRecordViaUSB:
                        result.append("Stop Log Record Via USB : ").append(responseCode);
                        break;
                    case StopLogRecord:
                        result.append("Stop Log Record : ").append(responseCode);
                        break;

                    case ComputeMacMasterSession:
                        result.append("Compute mac result : ").append(responseData.get(Parameter.ComputedMac));
                        break;
                    case VerifyMacMasterSession:
                        result.append("Verify mac result : ").append(responseData.get(Parameter.VerifyMacResult));
                        break;
                }
            }
            // The null check covers responses that arrive before createPEDSocket assigns obj;
            // notifyAll wakes every waiter on the current monitor.
            if (obj != null) {
                synchronized (obj) {
                    LOG.info(logKey + "Releasing Object RI is ");
                    obj.notifyAll();
                }
            }
        }


        @Override
        public void onProgress(ProgressMessage progressMessage, String s) {

        }


        /**
         * Returns null when the list is missing, empty or of the wrong type, because any exception
         * is swallowed.
         */
        private ApplicationIdentifier getFirstApplicationIdentifier(Map<Parameter, Object> data) {
            ApplicationIdentifier firstAppID = null;
            try {
                firstAppID = ((List<ApplicationIdentifier>) data.get(Parameter.ListOfApplicationIdentifiers)).get(0);
            } catch (Exception e) {
            }

            return firstAppID;
        }


    }


    class TestStatusHandler implements DeviceStatusHandler {
        @Override
        public void onConnected() {
            LOG.info(logKey + "######## onConnected ########");

            LOG.info(logKey + "######## onConnected ########" +currentDeviceManager.getConfigurationManager().toString());

            // Over USB, log recording is stopped first, and capabilities are requested only from
            // that call's callback, whatever its response code, so the two commands do not
            // overlap. For a G4x type no capabilities request is sent, so the wait in
            // createPEDSocket has to be released by some other response or event.
            if (currentDeviceManager.getActiveCommunicationType() == CommunicationType.Usb) {
                currentDeviceManager.getConfigurationManager().stopLogRecordViaUSB(new DeviceResponseHandler() {
                    @Override
                    public void onResponse(Map<Parameter, Object> map) {
                        if (currentDeviceManager.getType() != DeviceType.G4x) {
                            currentDeviceManager.getConfigurationManager().getDeviceCapabilities(responseHandler);
                        }
                    }

                    @Override
                    public void onProgress(ProgressMessage progressMessage, String s) {

                    }
                });
            } else if (currentDeviceManager.getType() != DeviceType.G4x) {
                currentDeviceManager.getConfigurationManager().getDeviceCapabilities(responseHandler);
            }
        }

        @Override
        public void onDisconnected() {
            LOG.error(logKey + "######## Device Disconnected ########");
            // notify wakes a single waiter. There is no null check, so obj has to be assigned
            // already, as createPEDSocket does before initialize.
            synchronized (obj) {
                obj.notify();
            }
        }

        @Override
        public void onError(String s) {
            LOG.error(logKey + "######## onError ########");
            synchronized (obj) {
                obj.notify();
            }
        }


    }

    /**
     * Converts the CAPK XML to JSON and, for each public key of the first processor profile in the
     * provisioning JSON, looks for a CAPK entry with an equal RID and key index, then copies that
     * entry's key, exponent and checksum into the provisioning entry. The provisioning object is
     * changed in place, and its string form is saved in UpdateCAPKeys, including any updates made
     * before an exception.
     */
    private void readDataAndCopyTo8500(JSONObject jsonProvision8500, String actualCAPKDevice) {
        try {
            Log.e("kim", "readDataAndCopyTo8500: Default Provision :: " + jsonProvision8500.toString());
            JSONObject json = XML.toJSONObject(actualCAPKDevice);
            Log.e("kim", "readDataAndCopyTo8500: Actual :: " + json);

            JSONObject emvparam = json.getJSONObject("EMVPARAM");
            JSONArray capkArrayActual = emvparam.getJSONObject("CAPKLIST").getJSONArray("CAPK");

            JSONArray rsaKeyArray = jsonProvision8500.getJSONArray("processor_profile_config_list").getJSONObject(0).getJSONArray("public_keys");
            for (int i = 0; i < rsaKeyArray.length(); i++) {
                JSONObject rsa = rsaKeyArray.getJSONObject(i);
                for (int j = 0; j < capkArrayActual.length(); j++) {
                    JSONObject capkActual = capkArrayActual.getJSONObject(j);
                    // Matching uses equals on the raw JSON values, so both sides must have the
                    // same Java type as well as the same text.
                    if ((rsa.get("rid").equals(capkActual.get("RID")) && (rsa.get("ca_public_key_index").equals(capkActual.get("KeyID"))))) {
                        Log.e("kim", "readDataAndCopyTo8500: rid found :: ");

                        rsa.put("ca_public_key_index", capkActual.get("KeyID"));
                        rsa.put("public_key", capkActual.get("Module"));
                        rsa.put("exponent_of_public_key", capkActual.get("Exponent"));
                        rsa.put("checksum", capkActual.get("CheckSum"));
                        // Only the first matching CAPK entry is copied.
                        break;
                    }
                }

            }
        } catch (Exception exception)
        {
            Log.e("kim", "EXCEPTION:: "+ exception.getMessage() );
        }
        Log.e("kim", "readDataAndCopyTo8500: Updated Provision :: " + jsonProvision8500.toString());
        UpdateCAPKeys = jsonProvision8500.toString();
    }

    /**
     * Reads mobyConfig/capk.xml as UTF-8 text in a single read sized by available(); returns null
     * if the asset cannot be opened or read.
     */
    private String loadActualCapKeyFromAsset() {
        String json = null;
        try {
            InputStream is = AndroidUtils.getActivityContext().getAssets().open("mobyConfig/capk.xml");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Loads the provisioning file that getJSONFileName() picks for selectedDeviceType; returns
     * null on IOException.
     */
    private String loadJSONFromAsset() {
        LOG.info(logKey + "load JSON From Asset");
        String json = null;
        try {
            InputStream is = AndroidUtils.getActivityContext().getAssets().open(getJSONFileName());
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Works like the no-argument loader, except that the file also depends on configurationType.
     */
    private String loadJSONFromAsset(ConfigurationType configurationType) {
        String json = null;
        try {
            String file = getJSONFileName(configurationType);
            InputStream is = AndroidUtils.getActivityContext().getAssets().open(file);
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
     * Picks the 8500 file family for the four listed device types and the 5500 family for any
     * other type, including null. Within a family, RSA_OAEP, OnGuard and AES have their own files,
     * and every other configuration type, TDES_DUKPT among them, gets the plain file. Example: a
     * listed type with AES gives mobyConfig/provisioning_8500_AES.json. A null configurationType
     * throws NullPointerException in the switch.
     */
    public String getJSONFileName(ConfigurationType configurationType) {
        if (Arrays.asList(DeviceType.MOBY9500, DeviceType.MOBY8500, DeviceType.MOBY6500, DeviceType.RP750x).contains(selectedDeviceType)) {
            switch (configurationType) {
                case RSA_OAEP:
                    return "mobyConfig/provisioning_8500_RSAOAEP.json";
                case OnGuard:
                    return "mobyConfig/provisioning_8500_OnGuard.json";
                case AES:
                    return "mobyConfig/provisioning_8500_AES.json";
                default:
                    return "mobyConfig/provisioning_8500.json";
            }
        }
        switch (configurationType) {
            case RSA_OAEP:
                return "mobyConfig/provisioning_5500_RSAOAEP.json";
            case OnGuard:
                return "mobyConfig/provisioning_5500_OnGuard.json";
            case AES:
                return "mobyConfig/provisioning_5500_AES.json";
            default:
                return "mobyConfig/provisioning_5500.json";
        }
    }

    /**
     * Plain provisioning file for the device type only, using the same family rule as the
     * overload.
     */
    public String getJSONFileName() {
        if (Arrays.asList(DeviceType.MOBY9500, DeviceType.MOBY8500, DeviceType.MOBY6500, DeviceType.RP750x).contains(selectedDeviceType)) {
            Log.i(TAG, "getJSONFileName: Inside provisioning_8500");
            return "mobyConfig/provisioning_8500.json";
        } else {
            Log.i(TAG, "getJSONFileName: Inside provisioning_5500");
            return "mobyConfig/provisioning_5500.json";
        }
    }

    /**
     * Returns true without checking the device; createPEDSocket returns this value.
     */
    @Override
    public boolean checkConnectivityStatus() {
        return true;
    }

    @Override
    public boolean checkConnectivityStatus(String requestType) {
        return false;
    }

    @Override
    public boolean checkConnectivityStatus(boolean ret) {
        return true;
    }


    @Override
    public boolean checkTCPConnectivityStatus(String request, String cctRequest) {
        return false;
    }

    /**
     * No stream field exists in this class, so nothing is closed.
     */
    @Override
    public void closeStream() {

    }

    @Override
    public void heartBeatMonitor() {

    }

    @Override
    public void clearMap(String str) {

    }

    @Override
    public void handleMaxNakRetries() {

    }

    @Override
    public void handleMaxNakRetries(boolean isCardDetectReq) {

    }

    @Override
    public void releaseSocket(Timer timer) {

    }

    @Override
    public void run() {

    }

    @Override
    public void writeToPort(String requestToCct) {

    }

    @Override
    public void writeToPort(String requestToCct, int triggerType) {

    }

    @Override
    public void writeToPort(String requestToCct, int mTrigerType, int timeFrame) {

    }

    @Override
    public boolean writeToSerial(String requestToCCT, int deliveryTxnType) {
        return false;
    }


    @Override
    public String requestType(String request) {
        return null;
    }

    @Override
    public String responseType(String cctResponse) {
        return null;
    }

    /**
     * Derives the request name by cutting the API name at "Response": "SaleResponse" gives "Sale".
     * Returns an empty string when neither branch applies or PayloadResponse is not an object. A
     * name without "Response" makes indexOf return -1, so substring throws; that exception is
     * caught below and also yields an empty string.
     */
    public String responseType(JSONObject cctResponse) {
        try {
            String responseType = "";
            if (cctResponse.has("PayloadResponse")) {
                JSONObject payloadObject = cctResponse.optJSONObject("PayloadResponse");
                if (payloadObject != null) {
                    String apiName = Utils.getString(payloadObject, "ApiName");
                    responseType = apiName.substring(0, apiName.indexOf("Response"));
                }
            } else if (EnterpriseADKConstants.API_REQRES_MAP.containsKey(ADKUtilities.getRequestType(cctResponse))) {
                if (cctResponse.optJSONObject(ADKUtilities.getRequestType(cctResponse)) != null) {
                    String apiName = ADKUtilities.getRequestType(cctResponse);
                    responseType = apiName.substring(0, apiName.indexOf("Response"));
                }
            }
            return responseType;
        } catch (Exception e) {
            LOG.info(logKey+ " Exception @ responseType" , e);
            return "";
        }
    }

    @Override
    public void notifyRequest(RequestInformation requestInfo, String cctResponse) {

    }

    @Override
    public void notifyAllRequests() {

    }

    @Override
    public void setCctResponse(String cctResponse) {

    }

    @Override
    public void setCctRequest(String cctRequest) {

    }

    @Override
    public boolean loadConfiguration() {
        return true;
    }

    @Override
    public boolean isAutoInstFlow() {
        return false;
    }

    @Override
    public boolean getSignatureStatus() {
        return false;
    }

    @Override
    public void setmObject(Object mObject) {

    }

    @Override
    public Object getmObject() {
        return null;
    }

    @Override
    public boolean isTimedOut() {
        return false;
    }

    @Override
    public void writeToSocket(String requestToCct) {

    }

    @Override
    public String getNakResponse() {
        return null;
    }

    @Override
    public String getErrorResponse() {
        return null;
    }

    @Override
    public RequestInformation getRequestInformation(String cctTid) {
        return null;
    }

    @Override
    public boolean collectSignatureData(String cctTid) {
        return false;
    }

    @Override
    public boolean hasByPassScreenSent() {
        return false;
    }

    @Override
    public boolean hasByPassScreenSent(String cctTid) {
        return false;
    }

    @Override
    public boolean hasUpdateScreenSent() {
        return false;
    }

    @Override
    public boolean hasUpdateScreenSent(String cctTid) {
        return false;
    }

    @Override
    public boolean checkSignatureResponse(String cctTid) {
        return false;
    }

    @Override
    public void removeRequestInformation(String cctTid) {

    }

    @Override
    public String getCctResponse() {
        return null;
    }

    @Override
    public String getCctRequest() {
        return null;
    }

    @Override
    public void stopWaitingTimer() {

    }

    @Override
    public void stopWaitingTimer(CCTTimeOutHandler cTtimeOutHandlerObj) {

    }

    @Override

    public void startTransaction() {
        // Runs the private overload with amount 100 and card interface 0, which blocks the caller
        // until card data or a device response notifies obj.
        startTransaction(Long.parseLong("100"), 0);
    }


    // Starts a transaction on the reader and blocks until the card data is received
    private void startTransaction(long amount, int selectedCardInterface) {
        LOG.info("Inside startTransaction: Amount: " + amount + "cardInterface" + selectedCardInterface);
        // A new processor is made for each transaction; registering this object as its listener
        // lets the processor call onLogsFetch and onFetchCardData here.
        mRUATransactionProcessor = new RUATransactionProcessor(AndroidUtils.getActivityContext(), currentDeviceManager);
        mRUATransactionProcessor.setmOnLogsFetchListener(this);
        // A fresh monitor is assigned before locking; onFetchCardData and TestResponseHandler
        // notify whatever obj holds when they run.
        obj = new Object();
        synchronized (obj) {
        mRUATransactionProcessor.processTransaction(amount, true, true, false, selectedCardInterface, new RUATransactionProcessor.TransactionCallback() {
            @Override
            public void selectApplication(List<ApplicationIdentifier> list, RUATransactionProcessor.ApplicationSelectionCallback applicationSelectionCallback) {
                // Only stores the callback; no application is chosen here.
                mApplicationSelectionCallback = applicationSelectionCallback;
                Log.i(TAG, "selectApplication: " + mApplicationSelectionCallback);
            }

            @Override
            public void pinBlockCaptured(String pinBlock, String pinSmid) {

            }

            @Override
            public void progress(ProgressMessage progressMessage) {

            }

            @Override
            public void done(boolean b) {

            }

            @Override
            public void suspended() {

            }
        });

            try {
                // Waits with no timeout, releasing the lock meanwhile; an interrupt is rethrown as
                // an unchecked exception.
                obj.wait();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }


    }

    @Override
    public DorterioDeviceInfo getDeviceInfo() {
        // Returns a new empty info object, not the one filled from the ReadCapabilities response.
        return new DorterioDeviceInfo();
    }

    @Override
    public void onLogsFetch(String deviceLogs) {
        Log.i(TAG, "onLogsFetch: " + deviceLogs);
    }

    /**
     * Turns one card-read result into TransactionDetails fields, then notifies obj so
     * startTransaction can return. ResponseType picks the path: the four contact DOL names take
     * the chip path, the three contactless names take the contactless path and MAGNETIC_CARD_DATA
     * takes the swipe path; any other value sets no card fields.
     */
    @Override
    public void onFetchCardData(HashMap<String, String> data) {
        try {
            // An empty map skips all processing but still releases the waiter below.
            if (data.size() > 0) {
                String responseType1 = data.get("ResponseType");
                String sEntryDataSource = "6";
                if (!responseType1.equals("CONTACT_QUICK_CHIP_RESPONSE_DOL") && !responseType1.equals("CONTACT_AMOUNT_DOL") && !responseType1.equals("CONTACT_RESPONSE_DOL") && !responseType1.equals("CONTACT_ONLINE_DOL")) {
                    String sTrackData;
                    if (!responseType1.equals("CONTACTLESS_RESPONSE_DOL") && !responseType1.equals("CONTACTLESS_AMOUNT_DOL") && !responseType1.equals("CONTACTLESS_ONLINE_DOL")) {
                        // Entry source depends on which tracks are present: both gives 4, Track2
                        // only gives 2, Track1 only gives 1, and neither keeps 6.
                        if (responseType1.equals("MAGNETIC_CARD_DATA")) {
                            if (data.containsKey("Track2Data") && data.containsKey("Track1Data")) {
                                sEntryDataSource = "4";
                            } else if (data.containsKey("Track2Data") && !data.containsKey("Track1Data")) {
                                sEntryDataSource = "2";
                            } else if (!data.containsKey("Track2Data") && data.containsKey("Track1Data")) {
                                sEntryDataSource = "1";
                            }
                            TransactionDetails.getInstance().setEntryDataSource(Integer.parseInt(sEntryDataSource));
                            // Track data joins the encrypted data and the KSN with %7E, the
                            // percent-encoding of '~', then adds sixteen zeros: "ABC" and KSN "K1"
                            // give "ABC%7EK1%7E0000000000000000".
                            sTrackData = data.get("EncryptedTrack") + "%7E" + data.get("KSN") + "%7E0000000000000000";
                            TransactionDetails.getInstance().setTrackData(sTrackData);
                            TransactionDetails.getInstance().setCardType("");
                            String p2pe = "01";
                            TransactionDetails.getInstance().setP2PEFlag(p2pe);
                        }
                    } else {
                        sTrackData = data.get("RoamEncryptedEMVdata") + "%7E" + data.get("KSN") + "%7E0000000000000000";
// parse tlv data and set emv entry
                        byte[] byteData = hexStringToByteArray(data.get("EMVTLVData"));
                        HashMap<Integer, byte[]> emvDataMap = parseEMVData(byteData);
                        HashMap<String, String> tagValueMap = new HashMap<>();
                        for (int tagKey : emvDataMap.keySet()) {
                            // toHexString gives lower case without leading zeros, and the tag is
                            // upper-cased for setEmvTagInfo, so 0x9F02 becomes 9F02 and 0x5A
                            // becomes 5A.
                            tagValueMap.put(Integer.toHexString(tagKey),
                                    byteArrayToHexString(emvDataMap.get(tagKey)));
// SETEMVTag for Contactless Transaction
                            TransactionDetails.getInstance().setEmvTagInfo(Integer.toHexString(tagKey).toUpperCase(),
                                    byteArrayToHexString(emvDataMap.get(tagKey)));
                        }
                        // Contactless reads use entry source 17, while chip reads use 6.
                        int entryDataSource = 17;
                        TransactionDetails.getInstance().setEntryDataSource(entryDataSource);
                        // setEmvData is called only after every tag has been stored.
                        TransactionDetails.getInstance().setEmvData();
                        Log.e("tagValueMap", "TagValueMap Robin : " + TransactionDetails.getInstance().getEmvData());
                        TransactionDetails.getInstance().setTrackData(sTrackData);
                        TransactionDetails.getInstance().setP2PEFlag("01");
                    }
                } else {
                    String sTrackData = data.get("RoamEncryptedEMVdata") + "%7E" + data.get("KSN") + "%7E0000000000000000";
// parse tlv data and set emv entry
                    byte[] byteData = hexStringToByteArray(data.get("EMVTLVData"));
                    HashMap<Integer, byte[]> emvDataMap = parseEMVData(byteData);
                    HashMap<String, String> tagValueMap = new HashMap<>();
                    TransactionDetails.getInstance().setEntryDataSource(Integer.parseInt("6"));
                    for (int tagKey : emvDataMap.keySet()) {
                        tagValueMap.put(Integer.toHexString(tagKey), byteArrayToHexString(emvDataMap.get(tagKey)));
// SETEMVTag for Chip Transaction
                        TransactionDetails.getInstance().setEmvTagInfo(Integer.toHexString(tagKey).toUpperCase(), byteArrayToHexString(emvDataMap.get(tagKey)));
                    }
                    TransactionDetails.getInstance().setEmvData();
                    Log.e("tagValueMap", "TagValueMap Robin : " + TransactionDetails.getInstance().getEmvData());
                    TransactionDetails.getInstance().setTrackData(sTrackData);
                    TransactionDetails.getInstance().setP2PEFlag("01");
                }
                String responseCommand = data.get("Command");
                String responseCode = data.get("ResponseCode");

                // Card details and an approval response are stored only for a successful start or
                // complete; a null ResponseCode or Command throws here and is caught.
                if (responseCode.equals("Success") && (responseCommand.equals("EMVStartTransaction") || responseCommand.equals("EMVCompleteTransaction"))) {
                    LOG.info("*****AutoPushUtility Transaction Complete");
                    AndroidUtils.setReceivedCardData(data);
                    encryptedTrackData = data.get("RoamEncryptedEMVdata");
                    EmvTlvData = data.get("EMVTLVData");
                    Log.i(TAG, "onFetchCardData: " + EmvTlvData);
                    cardToken = data.get("RedactedCardNumber");
                    Log.i(TAG, "RoamEncryptedEMVdata: " + data.get("RoamEncryptedEMVdata"));
                    TransactionDetails.getInstance().setKsnData(data.get("KSN"));
                    TransactionDetails.getInstance().setCardToken(data.get("PAN"));
                    TransactionDetails.getInstance().setTrack2(data.get("Track2EquivalentData"));
                    TransactionDetails.getInstance().setResponseText(ResponseCodes.Approval.getResponseText());
                    TransactionDetails.getInstance().setResponseCode(ResponseCodes.Approval.getResponseCode());

                } else if (responseCode.equals("Success") && responseCommand.equals("EMVTransactionStop")) {
                    LOG.info("*****AutoPushUtility Transaction Stop");
                }

                Log.i(TAG, "TransactionDetails: " + TransactionDetails.getInstance());
            }
        } catch (NullPointerException e) {
            // Fields set before an exception stay in TransactionDetails, and the method still goes
            // on to notify.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after success or failure alike and releases the wait on obj in startTransaction.
        if (obj != null) {
            synchronized (obj) {
                LOG.info(logKey + "Releasing Object RI is ");
                obj.notifyAll();
            }
        }
    }

}
