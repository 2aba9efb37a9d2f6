package com.dorterio.mobydevice;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.CardEntryStatus;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.E355.e335Communication.utills.ZipManager;
import com.dorterio.aesdk.managers.bo.DorterioDeviceInfo;
import com.roam.roamreaderunifiedapi.DeviceManager;
import com.roam.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.roam.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.roam.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.roam.roamreaderunifiedapi.callback.SearchListener;
import com.roam.roamreaderunifiedapi.constants.Command;
import com.roam.roamreaderunifiedapi.constants.CommunicationType;
import com.roam.roamreaderunifiedapi.constants.DeviceType;
import com.roam.roamreaderunifiedapi.constants.ErrorCode;
import com.roam.roamreaderunifiedapi.constants.FirmwareComponentType;
import com.roam.roamreaderunifiedapi.constants.Parameter;
import com.roam.roamreaderunifiedapi.constants.ProgressMessage;
import com.roam.roamreaderunifiedapi.constants.ResponseCode;
import com.roam.roamreaderunifiedapi.constants.ResponseType;
import com.roam.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.roam.roamreaderunifiedapi.data.Device;
import com.roam.roamreaderunifiedapi.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnLogsFetchListener so that startTransaction can register this object with its
 * RUATransactionProcessor, which lets log strings and card data reach onLogsFetch and
 * onFetchCardData.
 */
public class MobyConnection implements OnLogsFetchListener {
    private static final Logger LOG = LogManager.getLogger("MobyConnection");
    public static String TAG = MobyConnection.class.getSimpleName();
    /**
     * Shared instance handed out by getInstance; it stays null until the first call.
     */
    private static MobyConnection mobyConnection = null;
    /**
     * Readers found by the most recent searchDevices call. Only index 0 is ever used for
     * connecting, and checkConnectivityStatus reads the size of this list.
     */
    ArrayList<Device> arrayListDevice = new ArrayList<>();
    public static volatile boolean isAutoInstFlow = true;
    /**
     * Monitor on which createConnection and startTransaction block. It is replaced by a fresh
     * Object at the start of each of those calls, so a notify reaches only the waiter of the
     * current call.
     */
    Object responseLock;
    /**
     * Set to 1 once onFetchCardData has processed a non-empty card-data map.
     */
    int count = 0;
    /**
     * Rebuilt for every TestResponseHandler response and published through AndroidUtils only on a
     * ReadCapabilities reply.
     */
    DorterioDeviceInfo dorterioDeviceInfo;
    private RUATransactionProcessor.TransactionCallback mTransactionCallback;
    private ApplicationIdentifier returnedAID;
    private DeviceType selectedDeviceType;
    private boolean isInitialized;
    /**
     * Result of activateDevice from the last connection attempt; a ReadCapabilities reply runs
     * initMobyMethods only while this is true.
     */
    private boolean isActivated;
    private ConfigurationType selectedJSON;
    /**
     * Obtained once in the constructor and never reassigned, so it stays the MOBY5500 manager even
     * after a search changes selectedDeviceType.
     */
    private final DeviceManager currentDeviceManager;
    private Device selectedDevice;
    private RUATransactionProcessor.ApplicationSelectionCallback mApplicationSelectionCallback;
    private String logKey = "{[DORTERIO] INIT AESDK} ";
    private final DeviceResponseHandler responseHandler;
    private final DeviceStatusHandler deviceStatusHandler;
    RUATransactionProcessor mRUATransactionProcessor;
    /**
     * These three fields are overwritten only when a Success reply for EMVStartTransaction or
     * EMVCompleteTransaction arrives in onFetchCardData.
     */
    String encryptedTrackData = "";
    String cardToken = "";
    String EmvTlvData = "";
    private ProgressDialog progressDialog;
    private long startDownloadTime;
    Object initializeLock;
    private DeviceResponseHandler updateFirmwareResponseHandler;
    /**
     * Set by selectUnsFile on a worker thread and read later by the response handlers. It must be
     * set before EnableFirmwareUpdateMode succeeds, because that reply passes it to
     * updateFirmware.
     */
    String unsFilePath;
    /**
     * Version parsed from the .uns file name. A null value here makes the GetFirmwareVersion reply
     * skip the update entirely.
     */
    String extractedVersion;
    /**
     * Reconnection timer created by onDisconnected after a firmware flash; onConnected cancels it
     * once the reader is back.
     */
    Timer scheduleConnection;

    /**
     * Starts with MOBY5500 as the device type so that getJSONFileName picks the 5500 files before
     * any search. The three handlers are created once and reused for every command.
     */
    public MobyConnection() {
        selectedDeviceType = DeviceType.MOBY5500;
        responseHandler = new TestResponseHandler();
        deviceStatusHandler = new TestStatusHandler();
        // The manager is chosen for the initial MOBY5500 type only; a later search does not
        // replace it.
        currentDeviceManager = RoamReaderUnifiedAPI.getDeviceManager(selectedDeviceType);
        updateFirmwareResponseHandler = new UpdateFirmwareResponseHandler();
    }


    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards.
     */
    public static MobyConnection getInstance() {
        if (mobyConnection == null) {
            mobyConnection = new MobyConnection();
        }
        return mobyConnection;
    }

    /**
     * Walks a BER-TLV byte array into a tag-to-value map. Tags are read as one or two bytes, and
     * lengths may use the short or the long form. Malformed input does not throw: parsing stops
     * and returns the tags decoded so far, so an empty or truncated array gives an empty or
     * partial map.
     */
    public static HashMap<Integer, byte[]> parseEMVData(byte[] data) {
        HashMap<Integer, byte[]> dataMap = new HashMap<>();
        int i = 0;
        while (i < data.length) {
            try {
                int tag = data[i] & 0xFF;
                // A first byte whose low five bits are all set marks a two-byte tag. For example
                // 0x9F followed by 0x02 becomes tag 0x9F02, while 0x5A stays a one-byte tag.
                if ((tag & 0x1F) == 0x1F) { // If the tag is two bytes long
                    if (i + 1 < data.length) {
                        tag = (tag << 8) | (data[++i] & 0xFF); // Combine the two bytes
                    } else {
                        System.err.println("Invalid tag length at position: " + i);
                        break;
                    }
                }
                // The index now points at the length byte. A tag at the very end of the data stops
                // parsing in the check below.
                i++; // Move to the next byte (length or first byte of length)

                if (i >= data.length) {
                    System.err.println("Unexpected end of data after tag at position: " + i);
                    break;
                }

                int lengthOfLength = data[i] & 0xFF;
                int length;
                // Long form: the low seven bits give how many length bytes follow. For example
                // 0x81 0xC8 means one length byte, so the length is 200.
                if ((lengthOfLength & 0x80) == 0x80) { // Long-format length
                    lengthOfLength = lengthOfLength & 0x7F; // Mask out the MSB
                    if (i + lengthOfLength < data.length) {
                        // The ++i runs before the end index is computed, so the copy takes exactly
                        // the lengthOfLength bytes after the 0x81-style prefix. Adding
                        // lengthOfLength afterwards leaves i at the first value byte.
                        byte[] lengthBytes = Arrays.copyOfRange(data, ++i, i + lengthOfLength);
                        length = byteArrayToInt(lengthBytes);
                        i += lengthOfLength; // Move to the next byte (value start)
                    } else {
                        System.err.println("Invalid length field at position: " + i);
                        break;
                    }
                } else { // Short-format length
                    // Short form: the byte itself is the length (0 to 127). For example 5A 08
                    // gives an eight-byte value.
                    length = lengthOfLength;
                    i++; // Move to the next byte (value start)
                }

                // A value that would run past the end stops parsing rather than reading a partial
                // value.
                if (i + length > data.length) {
                    System.err.println("Invalid value length at position: " + i);
                    break;
                }

                byte[] value = Arrays.copyOfRange(data, i, i + length);
                // If a tag occurs twice, the later value replaces the earlier one in the map.
                dataMap.put(tag, value); // Add tag and value to the map

                i += length; // Move to the next tag-length-value triplet
            } catch (Exception e) {
                System.err.println("Exception at position: " + i);
                e.printStackTrace();
                break;
            }
        }
        return dataMap;
    }

    /**
     * Reads the bytes as a big-endian unsigned number; for example {0x01, 0x2C} gives 300. With
     * more than four bytes the high bytes are shifted out, and an empty array gives 0.
     */
    private static int byteArrayToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < bytes.length; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * Produces two upper-case hex digits per byte, for example {0x0A, 0xFF} gives "0AFF"; an empty
     * array gives "".
     */
    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            hexString.append(String.format("%02X", b));
        }
        return hexString.toString();
    }

    /**
     * Reverses byteArrayToHexString in either letter case, for example "9f02" gives {0x9F, 0x02}.
     * The input length must be even, because every step reads the character at i + 1.
     */
    public static byte[] hexStringToByteArray(String hexString) {
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Compares only the first dot-separated field as an integer. "15.01.0001" over "14.09.0003" is
     * true, but "14.10.0000" over "14.09.0003" is false because both majors are 14. A field that
     * is not a number throws NumberFormatException.
     */
    public static boolean isVersionHigher(String updateVersion, String currentVersion) {
        String[] version1 = updateVersion.split("\\.");
        String[] version2 = currentVersion.split("\\.");
        // An empty current version counts as major 01, so any update whose major is 2 or more is
        // reported as higher.
        if (currentVersion == null || currentVersion.isEmpty()) {
            version2 = new String[]{"01", "01", "0001"};
        }
        if (version1.length > 0 && Integer.parseInt(version1[0]) > Integer.parseInt(version2[0])) {
            return true;
        }
        return false;
    }

    /**
     * Returns the text with a newline appended after every line, so the result ends in "\n" even
     * when the file does not. On an IOException it returns whatever was read before the failure,
     * possibly "", and never null. Bytes are decoded with the platform default charset.
     */
    private static String readFile(String filePath) {
        File file = new File(filePath);
        StringBuilder fileContents = new StringBuilder();
        try {
            FileInputStream fis = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = br.readLine()) != null) {
                fileContents.append(line).append("\n");
            }
            br.close();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("TAG", "readFile: " + fileContents.toString());
        return fileContents.toString();
    }


    /**
     * Returns at once; the unzip, the version parsing and the version request run on a new thread,
     * and their outcome arrives later through responseHandler.
     */
    public void checkForUpdateFirmware(final String fileName) {
        LOG.info("Firmware :: Inside checkForUpdateFirmware");
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                LOG.info("Firmware :: Selecting uns file ");
                selectUnsFile(fileName);
            }
        });
        t.start();
    }

    /**
     * Resolves fileName under the configuration directory's "sourcedir/", unzips it and stores the
     * .uns path and its version in fields for the response handlers. It then asks the reader for
     * its overall firmware version, whose reply drives the update decision.
     */
    private void selectUnsFile(String fileName) {
        try {
            String defaultPath = EcommConfiguration.getConfigFilePath() + "sourcedir/";
            String unzipPathforlog = defaultPath + "" + fileName;
            File unSfilename = new File(unzipPathforlog);

            // When updateFromZip returns null, new File(null) throws a NullPointerException, which
            // the catch below only logs, so no version request is sent.
            unsFilePath = updateFromZip(String.valueOf(unSfilename));
            LOG.info("unsFile :: "+ unsFilePath);
            File selectedUnSFile = new File(unsFilePath);
            LOG.info("Firmware :: File is validated!");
            extractedVersion = extractVersion(selectedUnSFile);
            System.out.println("Extracted version: " + extractedVersion);
            // The reply arrives in TestResponseHandler under GetFirmwareVersion, where
            // extractedVersion must already be set; that is why it is assigned just before this
            // call.
            currentDeviceManager.getConfigurationManager().getFirmwareVersion(FirmwareComponentType.Overall, responseHandler);
        } catch (Exception exception) {
            LOG.info("Green Error at select Uns::"+exception);
        }
    }

    /**
     * Unzips into an "unzipData" folder next to the zip and scans a subfolder named after the zip
     * without its extension. It returns the first .uns path found, "" if that folder holds no .uns
     * file, and null if the zip is missing, the folder cannot be made or any step throws.
     */
    public String updateFromZip(String zipPath) {
        String path = "";
        try {
            LOG.info(logKey + "update From Zip");
            File file = new File(zipPath);
            if (file.exists()) {
                LOG.info(logKey + "zip path exists");
                LOG.info(logKey + "Open downloaded zip file");
                // For example /cfg/sourcedir/fw.zip unzips into /cfg/sourcedir/unzipData.
                String targetLocation = file.getParent()+ "/unzipData";
                LOG.info(logKey + "_targetLocation " + targetLocation);
                File targetDir = new File(targetLocation);

                // Create target directory
                boolean mkdirs = true;
                // mkdirs stays true when the folder already exists, so an existing target is
                // reused and files from an earlier unzip may remain in it.
                if (!targetDir.exists()) {
                    mkdirs = targetDir.mkdirs();
                }
                if (mkdirs) {
                    LOG.info(logKey + "unzip File");
                    ZipManager zm = new ZipManager();
                    zm.unzip(zipPath, targetLocation);

                    // For fw.zip the scanned folder is unzipData/fw. A name without a dot makes
                    // lastIndexOf return -1, so substring throws and the method returns null.
                    String srclocation = targetLocation + File.separator + file.getName().substring(0, file.getName().lastIndexOf("."));
                    LOG.info(logKey + "Files Path: " + srclocation);
                    File fdir = new File(srclocation);
                    // listFiles returns null when that folder does not exist; the length read then
                    // throws and the catch turns it into a null result.
                    File[] fileArray = fdir.listFiles();
                    LOG.info(logKey + "Size: " + fileArray.length);

                    for (int i = 0; i < fileArray.length; i++) {
                        LOG.info(logKey + "Files FileName:" + fileArray[i].getName());
                        // Matching is on the name suffix only and is case-sensitive; when several
                        // files match, the first in listing order wins.
                        if (fileArray[i].getName().endsWith(".uns")) {
                            LOG.info(logKey + "FOUND uns: " + fileArray[i].getAbsolutePath());
                            path = fileArray[i].getAbsolutePath();
                            break;
                        }

                    }
                } else {
                    path = null;
                    LOG.error(logKey + "Error while processing source file.");
                }

            } else {
                path = null;
                LOG.error(logKey + "zip path not exists");
            }
        } catch (Exception ae) {
            path = null;

            LOG.error(logKey + "Error while processing source file.");
        }
        return path;
    }

    /**
     * Returns the first underscore-wrapped dotted triple in the file name, for example
     * "reader_15.01.0002_build.uns" gives "15.01.0002". It returns null when no such triple is
     * present.
     */
    private String extractVersion(File unSfile) {
        String filename = unSfile.getName();
        LOG.info("Green FileName:"+filename);
        Pattern pattern = Pattern.compile("_(\\d+\\.\\d+\\.\\d+)_");
        Matcher matcher = pattern.matcher(filename);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * Maps log strings from the transaction processor onto flags that startTransaction reads once
     * it wakes. Each call with a non-null string ends by waking whoever is waiting on
     * responseLock.
     */
    @Override
    public void onLogsFetch(String string) {
        Log.i(TAG, "onLogsFetch: " + string);
        // Both reader-failure strings set the card-read error flag. startTransaction then answers
        // PED_ConnectionFailed whichever of the two occurred, and these branches notify a second
        // time in the shared block below.
        if (string.equalsIgnoreCase("CardNotPresentOrNotFullyInserted")) {
            AndroidUtils.setCardReadError(true);
            buildResponse(ResponseCodes.CCT_CardRemovedEMVCard);

            if (responseLock != null) {
                synchronized (responseLock) {
                    LOG.info(logKey + "Releasing Object Moby is ");
                    responseLock.notifyAll();
                }
            }
        } else if (string.equalsIgnoreCase("CardReaderNotConnected")) {
            AndroidUtils.setCardReadError(true);
            buildResponse(ResponseCodes.PED_ConnectionFailed);

            if (responseLock != null) {
                synchronized (responseLock) {
                    LOG.info(logKey + "Releasing Object Moby is ");
                    responseLock.notifyAll();
                }
            }
        } else if (string.contains("ListOfApplicationIdentifiers")) {
            AndroidUtils.setMultipleAidListFoundMoby("true");
        } else if (string.contains("NoMutuallySupportedAIDs")) {
            AndroidUtils.setMultipleAidListFoundMoby("true");
        } else if (string.contains("NonEMVCardOrCardError")) {
            AndroidUtils.setMultipleAidListFoundMoby("true");
        }
        if (responseLock != null) {
            synchronized (responseLock) {
                LOG.info(logKey + "Releasing Object RI is ");
                responseLock.notifyAll();
            }
        }
    }

    /**
     * Turns one card-data map into TransactionDetails entries. ResponseType picks the entry path,
     * and Command with ResponseCode decides whether the card fields are also stored. A null or
     * empty map does nothing, and any exception is logged and swallowed, so TransactionDetails may
     * be left partly filled.
     */
    @Override
    public void onFetchCardData(HashMap<String, String> cardData) {
        try {

            if (cardData != null && cardData.size() > 0) {
                int entrySource;
                String responseType = cardData.get("ResponseType");
                LOG.info("Green going for card reading");
                // The four contact DOL response types set entry source 6. This is the only path
                // that sets the inserted-card flag to 1, which makes startTransaction wait for the
                // card to be removed.
                if (responseType != null && (responseType.equals("CONTACT_QUICK_CHIP_RESPONSE_DOL") || responseType.equals("CONTACT_AMOUNT_DOL") ||
                        responseType.equals("CONTACT_RESPONSE_DOL") || responseType.equals("CONTACT_ONLINE_DOL"))){
                    entrySource = 6;
                    LOG.info("Insert Detected! Entry Source:: "+entrySource);
                    // The track data joins the encrypted EMV data, the KSN and a fixed field, with
                    // "%7E" between the parts; a missing map entry appears as the text "null".
                    String EmvTRackData = cardData.get("RoamEncryptedEMVdata") + "%7E" + cardData.get("KSN") + "%7E0000000000000000";
                    // Hex text goes to bytes, then to TLV pairs. A missing EMVTLVData entry throws
                    // here, and the catch below ends the method.
                    HashMap<Integer, byte[]> emvDetails = MobyConnection.parseEMVData(MobyConnection.hexStringToByteArray(cardData.get("EMVTLVData")));
                    HashMap<String, String> map = new HashMap<>();
                    TransactionDetails.getInstance().setEntryDataSource(Integer.parseInt(String.valueOf(entrySource)));
                    for (int tag : emvDetails.keySet()) {
                        map.put(Integer.toHexString(tag), MobyConnection.byteArrayToHexString(emvDetails.get(tag)));
                        // Tag keys are upper-case hex without padding; for example tag 0x9F02 is
                        // stored under "9F02" and tag 0x5A under "5A".
                        TransactionDetails.getInstance().setEmvTagInfo(Integer.toHexString(tag).toUpperCase(), MobyConnection.byteArrayToHexString(emvDetails.get(tag)));
                    }
                    TransactionDetails.getInstance().setEmvData();
                    TransactionDetails.getInstance().getEmvData();
                    TransactionDetails.getInstance().setTrackData(EmvTRackData);
                    TransactionDetails.getInstance().setP2PEFlag("01");
                    TransactionDetails.getInstance().setCardEntryStatus(CardEntryStatus.EMV);
                    AndroidUtils.setMobyInsertedCard(1);

                }else if (responseType != null && (responseType.equals("CONTACTLESS_RESPONSE_DOL") || responseType.equals("CONTACTLESS_AMOUNT_DOL") ||
                    responseType.equals("CONTACTLESS_ONLINE_DOL"))) {
                    // Contactless response types set entry source 17 and the CTLSEMV status, and
                    // they clear the inserted-card flag so that startTransaction does not wait for
                    // removal.
                    entrySource = 17;
                    LOG.info("Tap Detected! Entry Source:: "+entrySource);
                    String EmvTRackData = cardData.get("RoamEncryptedEMVdata") + "%7E" + cardData.get("KSN") + "%7E0000000000000000";
                    HashMap<Integer, byte[]> emvDetails = MobyConnection.parseEMVData(MobyConnection.hexStringToByteArray(cardData.get("EMVTLVData")));
                    HashMap<String, String> map = new HashMap<>();
                    for (int tag : emvDetails.keySet()) {
                        map.put(Integer.toHexString(tag), MobyConnection.byteArrayToHexString(emvDetails.get(tag)));
                        TransactionDetails.getInstance().setEmvTagInfo(Integer.toHexString(tag).toUpperCase(), MobyConnection.byteArrayToHexString(emvDetails.get(tag)));
                    }
                    TransactionDetails.getInstance().setEntryDataSource(Integer.parseInt(String.valueOf(entrySource)));
                    TransactionDetails.getInstance().setEmvData();
                    TransactionDetails.getInstance().getEmvData();
                    TransactionDetails.getInstance().setTrackData(EmvTRackData);
                    TransactionDetails.getInstance().setP2PEFlag("01");
                    TransactionDetails.getInstance().setCardEntryStatus(CardEntryStatus.CTLSEMV);
                    AndroidUtils.setMobyInsertedCard(0);
                }else if(responseType != null && responseType.equals("MAGNETIC_CARD_DATA")) {
                    TransactionDetails.getInstance().setCardEntryStatus(CardEntryStatus.SWIPE);
                    if (cardData.containsKey("Track2Data") && cardData.containsKey("Track1Data")) {
                        entrySource = 4;
                        LOG.info("Swipe Detected! Entry Source:: "+entrySource);
                    } else if (cardData.containsKey("Track2Data")) {
                        entrySource = 2;
                        LOG.info("Swipe Detected! Entry Source:: "+entrySource);
                    } else if (cardData.containsKey("Track1Data")) {
                        entrySource = 1;
                        LOG.info("Swipe Detected! Entry Source:: "+entrySource);
                    } else {
                        entrySource = 6;
                    }
                    TransactionDetails.getInstance().setEntryDataSource(Integer.parseInt(String.valueOf(entrySource)));
                    TransactionDetails.getInstance().setTrack2(cardData.get("Track2Data"));
                    // Built the same way as the EMV track data, but from EncryptedTrack instead of
                    // the encrypted EMV data.
                    String trackData = cardData.get("EncryptedTrack") + "%7E" + cardData.get("KSN") + "%7E0000000000000000";
                    TransactionDetails.getInstance().setTrackData(trackData);
                    TransactionDetails.getInstance().setP2PEFlag("01");
                    AndroidUtils.setMobyInsertedCard(0);
                }

                String commandName = cardData.get("Command");
                String responseCode = cardData.get("ResponseCode");

                // Check if the transaction was successful and if the command indicates completion
                if ("Success".equals(responseCode) &&
                        ("EMVStartTransaction".equals(commandName) ||
                                "EMVCompleteTransaction".equals(commandName))) {
                    // Only a Success reply to EMVStartTransaction or EMVCompleteTransaction stores
                    // the card fields and runs the debit check below.
                    LOG.info("*****AutoPushUtility Transaction Complete");

                    AndroidUtils.setReceivedCardData(cardData);
                    encryptedTrackData = cardData.get("RoamEncryptedEMVdata");
                    EmvTlvData = cardData.get("EMVTLVData");
                    LOG.info(TAG + " onFetchCardData: EMV TLV data received");
                    cardToken = cardData.get("RedactedCardNumber");
                    LOG.info(TAG + " RoamEncryptedEMVdata received");
                    TransactionDetails.getInstance().setKsnData(cardData.get("KSN"));
                    TransactionDetails.getInstance().setCardToken(cardData.get("PAN"));
                    String expDate = cardData.get("CardExpDate");
                    LOG.info(TAG + " XYZCardExpDate received");
                    // Missing dates, or dates shorter than four characters, are not stored. The
                    // reorder turns "2512" into "1225".
                    if (expDate != null && expDate.length() >= 4) {
                        // Reorder the expiry date: move the first two characters to the end
                        expDate = expDate.substring(2) + expDate.substring(0, 2);
                        TransactionDetails.getInstance().setExpiryDate(expDate);

                        String cardType = cardData.get("ApplicationLabel");
                        String cardholdername = cardData.get("CardHolderName");
                        LOG.info("Green cardLabel"+cardType);
                        LOG.info("Green cardHoldrname received");
                        // The check is case-sensitive on the application label but upper-cases the
                        // cardholder name. On a match the AID flag makes startTransaction return
                        // CCT_CardTypeNotSupported, and TransactionDetails.clearInstance discards
                        // the collected data.
                        if ((cardType != null && cardType.contains("DEBIT")) || (cardholdername != null && cardholdername.toUpperCase().contains("DEBIT"))) {
                            LOG.info("Transaction halted: Debit card detected of ("+cardType+")");
                            AndroidUtils.setMultipleAidListFoundMoby("true");
                            TransactionDetails.clearInstance();
                        }else {
                            LOG.info("Proceeding with transaction for CardType: "+ cardType);
                        }
                    }

                } else if ("Success".equals(responseCode) && "EMVTransactionStop".equals(commandName)) {
                    // Handle abort scenario
                    LOG.info("*****AutoPushUtility Transaction Stop");

                }
                // Approval is written for every non-empty map, including swipe-only and stop
                // replies and the debit case above.
                TransactionDetails.getInstance().setResponseText(ResponseCodes.Approval.getResponseText());
                TransactionDetails.getInstance().setResponseCode(ResponseCodes.Approval.getResponseCode());
                LOG.info(TAG + " TransactionDetails: " + TransactionDetails.getInstance().toString());
                count = 1;
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            LOG.error("NullPointerException in onFetchCardData", ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            LOG.error("Exception in onFetchCardData", ex);
        }

    }

    /**
     * Searches USB only for 60000 ms with an RSSI window of -100 to -26, and connects to the first
     * device in the list. It then blocks until a callback notifies responseLock. It returns null
     * when no device is in the list, and otherwise builds its response from
     * BuildErrorResponse.responseCode.
     */
    public JSONObject createConnection() {
        logKey = "Moby Connection : ";
        LOG.info(logKey + "CreatePedSocket()" + currentDeviceManager);
        LOG.info(logKey + "Initiate Connection with MobyDevice...");
        try {
            Short sRSSILimitMin = Short.parseShort("-100");
            Short sRSSILimitMax = Short.parseShort("-26");
            ArrayList<CommunicationType> aArrayListConnType = new ArrayList<>();
            aArrayListConnType.add(CommunicationType.Usb);
            // Results of an earlier search are dropped so that index 0 comes from this search.
            arrayListDevice.clear();
            isInitialized = false;

            currentDeviceManager.searchDevices(AndroidUtils.getActivityContext(), true, 60000L, sRSSILimitMin, sRSSILimitMax, aArrayListConnType, new SearchListener() {
                @Override
                public void onDeviceDiscovered(Device device) {
                    LOG.info(logKey + "onDeviceDiscovered ");
                    arrayListDevice.add(device);
                }

                @Override
                public void onDiscoveryComplete() {
                    LOG.info(logKey + "onDiscoveryComplete");
                    if (null != currentDeviceManager) {
                        LOG.info(logKey + "cancelling Search process...");
                        currentDeviceManager.cancelSearch();
                    }
                }
            });

            // The lock is created after searchDevices returns, so only callbacks arriving from
            // here on can wake this call.
            responseLock = new Object();

            // The list is read as soon as searchDevices returns; only devices added by then count.
            if (arrayListDevice.size() == 0) {
                LOG.info(logKey + "No Device Found.. ");
                return null;

            } else {
                LOG.info(logKey + "Going for connection " + arrayListDevice.get(0));
                selectedDevice = arrayListDevice.get(0);
                selectedDeviceType = arrayListDevice.get(0).getDeviceType();
                // This local shadows the selectedJSON field, which stays unset; the TDES_DUKPT
                // choice reaches only loadJSONFromAsset.
                ConfigurationType selectedJSON = ConfigurationType.enumOf("TDES_DUKPT");
                // Activation and initialization run while the monitor is held, so a callback on
                // another thread cannot notify before wait starts. In the shown flow, onConnected
                // leads to a ReadCapabilities reply, and the notify at the end of
                // TestResponseHandler releases this wait.
                synchronized (responseLock) {
                isActivated = currentDeviceManager.getConfigurationManager().activateDevice(selectedDevice);
                isInitialized = currentDeviceManager.initialize(AndroidUtils.getActivityContext(),
                        null != selectedDevice && selectedDevice.getConnectionType() == CommunicationType.Usb,
                        30, // timeout
                        loadJSONFromAsset(selectedJSON),
                        deviceStatusHandler);

                LOG.error(logKey + "isActivated " + isActivated);
                LOG.error(logKey + "isInitialized " + isInitialized);
                    if (isInitialized) {
                        // The wait has no timeout, and it runs only when initialize returned true.
                        // An InterruptedException lands in the catch and still reaches the return
                        // below.
                        responseLock.wait();
                    }
                }
            }
        } catch (Exception ex) {
            LOG.error(logKey + "Exception @ isPortOpened " + ex.getMessage());
            ex.printStackTrace();
        }
        return buildResponse(BuildErrorResponse.responseCode);
    }

    /**
     * Reflects only the last search result; it does not query the reader.
     */
    public boolean checkConnectivityStatus() {
        if (arrayListDevice.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads the whole provisioning asset that getJSONFileName selects and decodes it as UTF-8. It
     * returns null if opening or reading fails, and that null is then passed to initialize.
     */
    private String loadJSONFromAsset(ConfigurationType type) {
        String json = null;
        try {
            String jsonOutputFileName = getJSONFileName(type);
            InputStream is = AndroidUtils.getActivityContext().getAssets().open(jsonOutputFileName);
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
     * The 9500, 8500, 6500 and RP750x types use the 8500 files; every other type, including the
     * default MOBY5500, uses the 5500 files. Any type other than RSA_OAEP, OnGuard and AES gets
     * the plain file, for example MOBY6500 with AES gives provisioning_8500_AES.json.
     */
    public String getJSONFileName(ConfigurationType type) {
        List<DeviceType> typeList = Arrays.asList(DeviceType.MOBY9500, DeviceType.MOBY8500, DeviceType.MOBY6500, DeviceType.RP750x);
        if (typeList.contains(this.selectedDeviceType)) {
            switch (type) {
                case RSA_OAEP:
                    return "mobyConfig/provisioning_8500_RSAOAEP.json";
                case OnGuard:
                    return "mobyConfig/provisioning_8500_OnGuard.json";
                case AES:
                    return "mobyConfig/provisioning_8500_AES.json";
                default:
                    return "mobyConfig/provisioning_8500.json";
            }
        } else {
            switch (type) {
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
    }

    /**
     * Runs one transaction and maps the outcome from the AndroidUtils flags to a JSON response:
     * Approval, CCT_CardTypeNotSupported for a rejected AID or debit card, PED_ConnectionFailed
     * after a card-read error, or BuildErrorResponse.responseCode on interruption or exception.
     * cardInterface is only logged.
     */
    public JSONObject startTransaction(long transactionAmount, int cardInterface) {
        JSONObject errorResponse = null;
        try {
            LOG.info("Inside startTransaction: Amount: " + transactionAmount + "cardInterface" + cardInterface);

            // A new processor is made for every transaction; registering this object routes its
            // log strings and card data to onLogsFetch and onFetchCardData.
            mRUATransactionProcessor = new RUATransactionProcessor(AndroidUtils.getActivityContext(), currentDeviceManager);
            mRUATransactionProcessor.setmOnLogsFetchListener(MobyConnection.this);
            // A fresh lock on each call, taken before processTransaction, so a notify from
            // onLogsFetch or TestResponseHandler cannot fire before the wait below begins.
            responseLock = new Object();
            synchronized (responseLock) {
            mRUATransactionProcessor.processTransaction(transactionAmount, true, true, false, 0, new RUATransactionProcessor.TransactionCallback() {
                @Override
                public void selectApplication(List<ApplicationIdentifier> applicationIdentifierList, RUATransactionProcessor.ApplicationSelectionCallback applicationSelectionCallback) {
                    // Only the selection callback is kept; the other callbacks are empty, so
                    // progress, PIN and done events do not affect the result.
                    mApplicationSelectionCallback = applicationSelectionCallback;
                    Log.i(TAG, "selectApplication: " + mApplicationSelectionCallback);
                }

                @Override
                public void progress(ProgressMessage progressMessage) {
                }

                @Override
                public void pinBlockCaptured(String s, String s1) {
                }

                @Override
                public void suspended() {
                }

                @Override
                public void done(boolean b) {
                }
            });

                try {
                    // Any responseLock notify wakes this wait, whether it comes from a log string
                    // or from a reply to some other command.
                    responseLock.wait();
                } catch (InterruptedException e) {
                    return buildResponse(BuildErrorResponse.responseCode);
                }
            }

            if (AndroidUtils.isCardReadError() == false) {
                String val = String.valueOf(AndroidUtils.getMobyInsertedCard());
                LOG.info("mobyInsert :" + val);
                // For an inserted card (flag 1) the method holds the caller until the card is
                // removed. Removal is reported through the WaitForCardRemoval reply in
                // TestResponseHandler, which notifies TransactionObject on both its success and
                // error paths.
                if (val.equalsIgnoreCase("1")) {//Insert
                    AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Card Read Successfully. Please Remove Card!");
                    LOG.info("Object wait started!");
                    // The "getcardbin" marker tells TestResponseHandler which shared object to
                    // notify when the removal reply comes in.
                    AndroidUtils.setIsCardRemove("getcardbin");
                    Object TransactionObject = new Object();

                    // The object is published and waitForCardRemoval is issued while holding its
                    // monitor, so the removal reply cannot notify before the wait. An interrupt
                    // becomes a RuntimeException, which the outer catch turns into the generic
                    // error response.
                    synchronized (TransactionObject) {
                        AndroidUtils.setTransactioObject(TransactionObject);
                        createBeepSound();
                        try {
                            TransactionObject.wait();
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    LOG.info("Object Released!");
                    // Resetting the flag keeps the next transaction from waiting for removal
                    // unless a new contact read sets it again.
                    AndroidUtils.setMobyInsertedCard(0);
                }
                String MultipleAidListFound = AndroidUtils.getMultipleAidListFoundMoby();
                // The flag is cleared once it has been acted on, so one rejected card does not
                // reject the next transaction.
                if (MultipleAidListFound.contains("true")) {
                    LOG.info("***Multiple AIDs Found***");
                    LOG.info("***Aborting Transaction with card not supported***");
                    errorResponse = buildResponse(ResponseCodes.CCT_CardTypeNotSupported);
                    AndroidUtils.setMultipleAidListFoundMoby("false");
                    return errorResponse;
                }

                return buildResponse(ResponseCodes.Approval);

            } else {
                // The read-error flag is cleared here so the following transaction starts without
                // it.
                AndroidUtils.setCardReadError(false);
                errorResponse = buildResponse(ResponseCodes.PED_ConnectionFailed);

                return errorResponse;
            }
        } catch (Exception ex) {
            errorResponse = buildResponse(BuildErrorResponse.responseCode);
            return errorResponse;
        }

    }

    /**
     * Produces {"ResponseCode", "ResponseText"} from the enum; it returns null only when JSON
     * construction fails.
     */
    private JSONObject buildResponse(ResponseCodes codes) {
        try {
            JSONObject jsonRespObj = new JSONObject();
            jsonRespObj.put("ResponseCode", codes.getResponseCode());
            jsonRespObj.put("ResponseText", codes.getResponseText());
            return jsonRespObj;
        } catch (JSONException e) {
            LOG.error(logKey + " Exception :: " + e.getMessage());
        }
        return null;
    }

    /**
     * Issues waitForCardRemoval with 65 and responseHandler. The beep itself is requested by
     * TestResponseHandler when that command's success reply arrives.
     */
    public void createBeepSound() {
        LOG.error(" inside beepsound method");
        currentDeviceManager.getTransactionManager().waitForCardRemoval(65, responseHandler);
    }

    /**
     * Cancels whatever command the reader is running. The cancelled command's handler decides
     * whether any waiter is released.
     */
    public void closeMobyRunningTask() {
        currentDeviceManager.getTransactionManager().cancelLastCommand();
    }

    /**
     * Returns the text content of a fixed-name file in the app's external files directory, not its
     * path. It returns null only when that directory is unavailable, since readFile never returns
     * null.
     */
    public String getfilePath() {
        String fileName = "IMS_MOBY5500IMS_14.09.0003_2024-02-15_10-49_Dev.uns";
        File externalFilesDir = AndroidUtils.getActivityContext().getExternalFilesDir(null);
        if (externalFilesDir != null) {
            File appSpecificFile = new File(externalFilesDir, fileName);
            Log.d("TAG", "getfilePath: " + appSpecificFile.getAbsolutePath());
            String fileContents = readFile(appSpecificFile.getAbsolutePath());
            if (fileContents != null) {
                Log.d("TAG", "getfilePath: " + fileContents);
                return fileContents;
            }
        }
        return null;
    }

    /**
     * Same read pattern as loadJSONFromAsset, for the fixed EMVTransactionParameters.json asset;
     * it returns null when reading fails.
     */
    private String loadTransactionParamsJSONFromAsset() {
        String json = null;
        try {
            InputStream is = AndroidUtils.getActivityContext().getAssets().open("EMVTransactionParameters.json");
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
     * Always returns true, so the failure branch in the ReadCapabilities handling is never taken.
     */
    public boolean initMobyMethods() {
        boolean initFlag = true;
        LOG.info("initMobyMethods:: Inside");
        ConfigurationType selectedJSON = ConfigurationType.enumOf("TDES_DUKPT");
        return initFlag;
    }

    /**
     * Shows a non-cancelable, indeterminate progress dialog, or updates the message of the one
     * already showing. An empty message shows the default text only when a new dialog is created.
     */
    private void onLoadingStart(String message) {
        String dialogMessage = TextUtils.isEmpty(message) ? "Processingâ€¦" : message;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog.show(AndroidUtils.getActivityContext(), null, dialogMessage, true, false);
        }
    }

    /**
     * Dismisses the last dialog created by onLoadingStart; the reference is kept, not cleared.
     */
    private void onLoadingFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Repeats the search, activation and initialization of createConnection without taking the
     * lock and without building a response. This lets the timer thread reconnect after a firmware
     * flash without blocking; onConnected then finishes the firmware flow.
     */
    private void createConnectionOnUpdateFirmware(String FromUpdate) {
        try {
            ArrayList<CommunicationType> aArrayListConnType = new ArrayList<>();
            aArrayListConnType.add(CommunicationType.Usb);
            arrayListDevice.clear();
            isInitialized = false;

            currentDeviceManager.searchDevices(AndroidUtils.getActivityContext(), true, 60000L, Short.parseShort("-100"), Short.parseShort("-26"), aArrayListConnType, new SearchListener() {
                @Override
                public void onDeviceDiscovered(Device device) {
                    LOG.info(logKey + "onDeviceDiscovered " + device);
                    arrayListDevice.add(device);
                }

                @Override
                public void onDiscoveryComplete() {
                    LOG.info(logKey + "onDiscoveryComplete");
                    if (null != currentDeviceManager) {
                        LOG.info(logKey + "cancelling Search process.. currentDeviceManager is:" + currentDeviceManager);
                        currentDeviceManager.cancelSearch();
                    }
                }
            });

            if (arrayListDevice.size() == 0) {
                LOG.info(logKey + "No Device Found.. ");

            } else {
                LOG.info(logKey + "Going for connection " + arrayListDevice.get(0));
                selectedDevice = arrayListDevice.get(0);
                selectedDeviceType = arrayListDevice.get(0).getDeviceType();
                ConfigurationType selectedJSON = ConfigurationType.enumOf("TDES_DUKPT");
                isActivated = currentDeviceManager.getConfigurationManager().activateDevice(selectedDevice);
                isInitialized = currentDeviceManager.initialize(AndroidUtils.getActivityContext(),
                        null != selectedDevice && selectedDevice.getConnectionType() == CommunicationType.Usb,
                        30, // timeout
                        loadJSONFromAsset(selectedJSON),
                        deviceStatusHandler);

                LOG.error("Green getUpdateComplete :isActivated " + isActivated);
                LOG.error("Green getUpdateComplete :isInitialized " + isInitialized);


            }
        } catch (Exception ex) {
            LOG.error(logKey + "Exception @ isPortOpened " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Shared handler for ordinary reader commands. It releases the removal and firmware waiters
     * for their commands and wakes the responseLock waiter after every response it finishes
     * handling.
     */
    class TestResponseHandler implements DeviceResponseHandler {

        @Override
        public void onResponse(Map<Parameter, Object> map) {
            LOG.error(" Inside TestResponseHandler onResponse");
            StringBuilder data = new StringBuilder();
            // A new device-info object is created for each response, so only a ReadCapabilities
            // reply publishes one that carries a serial number.
            dorterioDeviceInfo = new DorterioDeviceInfo();
            data.append("RoamCommand : ");
            // Both casts expect these keys in every response; a missing Command or ResponseCode
            // throws at the toString calls below.
            Command command = (Command) map.get(Parameter.Command);
            data.append(command.toString()).append("\n");
            data.append("RoamReaderResponseCode : ");
            ResponseCode responseCode = (ResponseCode) map.get(Parameter.ResponseCode);
            data.append(responseCode.toString()).append("\n");
            LOG.error(" Inside TestResponseHandler onResponse cmd  details : " + command);
            LOG.error(" Inside TestResponseHandler onResponse responseCode : " + responseCode);

            if (responseCode == ResponseCode.Error) {

                ErrorCode errorCode = (ErrorCode) map.get(Parameter.ErrorCode);
                if (null != errorCode) {
                    data.append("ErrorCode : ").append(errorCode);
                    LOG.info("Is Card /" + AndroidUtils.isCardRemove);
                }

                Object object = map.get(Parameter.ErrorDetails);
                if (null != object) {
                    data.append("ErrorDetails : ").append(map.get(Parameter.ErrorDetails).toString());
                }
                if (Command.UpdateFirmware == command) {
                }
                // A failed WaitForCardRemoval must still release whichever thread is waiting on
                // card removal, otherwise startTransaction or the close-transaction waiter would
                // block with no other notify.
                if (Command.WaitForCardRemoval == command) {
                    String removeVal = AndroidUtils.getIsCardRemove();
                    if ("close_trans".equalsIgnoreCase(removeVal)) {
                        Object tranactioncloseObject = AndroidUtils.getCloseTransactioObject();
                        synchronized (tranactioncloseObject) {
                            tranactioncloseObject.notifyAll();
                        }
                    } else if ("getcardbin".equalsIgnoreCase(removeVal)) {
                        Object TransactionObject = AndroidUtils.getTransactioObject();
                        synchronized (TransactionObject) {
                            TransactionObject.notifyAll();
                        }
                    }
                }
            } else {

                // Commands not listed here only fall through to the final responseLock notify.
                switch (command) {
                    case GetFirmwareVersion:

                        LOG.info("Green GetFirmwareVersion: " + map.get(Parameter.FirmwareVersion));
                        String version = map.get(Parameter.FirmwareVersion).toString();
                        LOG.info("\n Green GetFirmwareVersion: Version::" + version +
                                " \nextracted Version:" + extractedVersion);
                        // Without an extracted version nothing is updated. Otherwise an empty
                        // reported version always triggers an update, and else isVersionHigher
                        // decides. In both cases the version is written first, and the
                        // EnableFirmwareUpdateMode reply then starts updateFirmware in
                        // UpdateFirmwareResponseHandler.
                        if (extractedVersion != null && version.equalsIgnoreCase("")){
                            currentDeviceManager.getConfigurationManager().setFirmwareVersion(FirmwareComponentType.Overall, extractedVersion, responseHandler);

                            currentDeviceManager.enableFirmwareUpdateMode(updateFirmwareResponseHandler);
                        }
                        else if (extractedVersion != null && isVersionHigher(extractedVersion, version)) {
                            LOG.info("Green : Update Required!");
                            LOG.info("Green getUpdateComplete : enable firmware update");

                            currentDeviceManager.getConfigurationManager().setFirmwareVersion(FirmwareComponentType.Overall, extractedVersion, responseHandler);

                            currentDeviceManager.enableFirmwareUpdateMode(updateFirmwareResponseHandler);
                        } else {
                            LOG.info("version are same!");
                            // The firmware-update waiter is released here because no flash will
                            // follow, so nothing else would notify it.
                            synchronized (AndroidUtils.getmObjectFirmwareUpdate()) {
                                LOG.info("Green getUpdateComplete : inside notifyAll");
                                AndroidUtils.getmObjectFirmwareUpdate().notifyAll();
                            }
                        }
                        break;
                    case ReadVersion:
                        if (map.containsKey(Parameter.ReaderVersionInfo)) {
                            data.append(map.get(Parameter.ReaderVersionInfo));
                        } else {
                            data.append("ReaderVersion : ").append(map.get(Parameter.ReaderVersion));
                        }
                        break;
                    case CustomMenuSelection:
                        data.append("Menu option selected : ").append(map.get(Parameter.CustomMenuSelectionResponse));
                        break;
                    case CardInsertionStatus:
                        data.append(map.get(Parameter.CardInsertionStatus));
                        break;
                    case CardPresenceInRFFieldStatus:
                        data.append("IsCardPresentInRFField: ").append(map.get(Parameter.IsCardPresentInRFField));
                        break;
                    case WaitForMagneticCardSwipe:
                        LogUtils.write("WaitForMagneticCardSwipe", map);
                        break;
                    case EMVStartTransaction:
                        if (map.containsKey(Parameter.ResponseType)) {
                            ResponseType responseType = (ResponseType) map.get(Parameter.ResponseType);
                            switch (responseType) {
                                case LIST_OF_AIDS:
                                    // The first AID of the list is kept; it is null when the list
                                    // is missing, empty or of another type.
                                    returnedAID = getFirstApplicationIdentifier(map);
                                    break;
                            }
                        }
                        LogUtils.write("EMVStartTransaction", map);
                        break;
                    case WaitForCardRemoval:
                        LOG.info("inside waitfor card Removal waitng");
                        // The marker set by the waiting caller picks the object to notify:
                        // "close_trans" for the close-transaction object, "getcardbin" for
                        // startTransaction.
                        String removeVal = AndroidUtils.getIsCardRemove();
                        LOG.info("inside waitfor card Removal waitng" + removeVal);
                        if (removeVal.equalsIgnoreCase("close_trans")) {
                            Object tranactioncloseObject = AndroidUtils.getCloseTransactioObject();
                            synchronized (tranactioncloseObject) {
                                AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Please Wait...");
                                tranactioncloseObject.notifyAll();
                            }
                        } else if (removeVal.equalsIgnoreCase("getcardbin")) {
                            Object TransactionObject = AndroidUtils.getTransactioObject();
                            synchronized (TransactionObject) {
                                AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Please Wait...");
                                TransactionObject.notifyAll();
                            }
                        }
                        // The beep is requested only after the waiter has been released, and its
                        // own reply comes back to this handler and only triggers the responseLock
                        // notify.
                        currentDeviceManager.getConfigurationManager().generateBeep(responseHandler);
                        break;
                    case StopLogRecordViaUSB:
                        data.append("Stop Log Record Via USB : ").append(responseCode);
                        break;
                    case RetrieveKSN:
                        data.append("KSN : ").append(map.get(Parameter.KSN));
                        break;
                    case RetrieveLog:
                        data.append("Device Log : ").append(map.get(Parameter.DeviceLogs));
                        break;
                    case StopLogRecord:
                        data.append("Stop Log Record : ").append(responseCode);
                        break;
                    case ReadCapabilities:
                        data.append("TerminalCapabilities : ").append(map.get(Parameter.TerminalCapabilities)).append("\n");
                        data.append("InterfaceDeviceSerialNumber:");
                        data.append(map.get(Parameter.InterfaceDeviceSerialNumber));
                        // The serial number must be in the response, or toString throws. A new
                        // DorterioDeviceInfo is built for each response.
                        dorterioDeviceInfo.setDeviceSerialNumber(map.get(Parameter.InterfaceDeviceSerialNumber).toString());
                        AndroidUtils.setDorterioDeviceInfo(dorterioDeviceInfo);
                        if (isActivated) {
                            boolean initFlag = initMobyMethods();
                            if (initFlag == false) {
                                LOG.error("################# Init Moby Methods FAILED#################");
                            } else {
                                LOG.error("################# Init Moby Methods SUCCESS#################");
                            }
                        }
                        break;
                    case ComputeMacMasterSession:
                        data.append("Compute mac result : ").append(map.get(Parameter.ComputedMac));
                        break;
                    case VerifyMacMasterSession:
                        data.append("Verify mac result : ").append(map.get(Parameter.VerifyMacResult));
                        break;

                }
            }
            // This notify is what releases createConnection after the ReadCapabilities reply, and
            // it also wakes startTransaction on any reply that arrives during a transaction.
            if (responseLock != null) {
                synchronized (responseLock) {
                    LOG.info(logKey + "Releasing Object RI is ");
                    responseLock.notifyAll();
                }
            }
        }


        /**
         * Returns null instead of throwing when the list is missing, empty or not a list.
         */
        private ApplicationIdentifier getFirstApplicationIdentifier(Map<Parameter, Object> map) {
            try {
                List<ApplicationIdentifier> applicationIdentifierList = (List<ApplicationIdentifier>) map.get(Parameter.ListOfApplicationIdentifiers);
                return applicationIdentifierList.get(0);
            } catch (Exception ex) {
                return null;
            }
        }

        /**
         * Progress is only logged here; firmware progress reaches the dialog only through
         * UpdateFirmwareResponseHandler.
         */
        @Override
        public void onProgress(ProgressMessage progressMessage, String message) {
            LOG.error(" Inside TestResponseHandler onProgress : " + progressMessage + " | " + message);
            if (ProgressMessage.UpdatingFirmware == progressMessage) {
            }
        }
    }

    /**
     * Reacts to connection changes, using the AndroidUtils update state: 1 means a flash just
     * finished and 9 means a reconnection after a flash is under way.
     */
    class TestStatusHandler implements DeviceStatusHandler {

        @Override
        public void onConnected() {
            LOG.info(logKey + "######## onConnected ########" + currentDeviceManager.getConfigurationManager().toString());

            // Over USB the reader's USB log recording is stopped first, and the rest of the
            // connect handling runs in that command's reply; G4x readers skip all of it.
            if (currentDeviceManager.getActiveCommunicationType() == CommunicationType.Usb) {
                currentDeviceManager.getConfigurationManager().stopLogRecordViaUSB(new DeviceResponseHandler() {
                    @Override
                    public void onResponse(Map<Parameter, Object> map) {
                        if (currentDeviceManager.getType() != DeviceType.G4x) {
                            // State 9 is set by DeviceConnectionTask just before it reconnects. It
                            // is reset to 0, the timer is stopped so no more reconnections run,
                            // and the firmware-update waiter is released.
                            if (AndroidUtils.getUpdateComplete() == 9) {
                                AndroidUtils.setUpdateComplete(0);
                                if(scheduleConnection != null){
                                    LOG.info("Green getUpdateComplete : canceling schedule task");
                                    scheduleConnection.cancel();
                                    scheduleConnection.purge();
                                }
                                synchronized (AndroidUtils.getmObjectFirmwareUpdate()) {
                                    LOG.info("Green getUpdateComplete : inside notifyAll");
                                    AndroidUtils.getmObjectFirmwareUpdate().notifyAll();

                                }
                            } else {
                                LOG.info("Green getUpdateComplete : getting serial number before going to update firmware ");
                                // A normal connect reads capabilities; the ReadCapabilities reply
                                // stores the serial number and wakes createConnection.
                                currentDeviceManager.getConfigurationManager().getDeviceCapabilities(responseHandler);
                            }
                        }
                    }

                    @Override
                    public void onProgress(ProgressMessage progressMessage, String msg) {
                    }
                });
            } else if (currentDeviceManager.getType() != DeviceType.G4x) {
                // Non-USB connections go straight to the capabilities request, without stopping
                // log recording.
                currentDeviceManager.getConfigurationManager().getDeviceCapabilities(responseHandler);
            }
        }

        @Override
        public void onDisconnected() {
            LOG.error(logKey + "######## Device Disconnected ########");
            // State 1 is set when UpdateFirmware succeeds, so a disconnect at that point is taken
            // as the reader restarting after the flash.
            if (AndroidUtils.getUpdateComplete() == 1) {
                LOG.error(logKey + "######## Device Disconnected on update firmware ########");
                AndroidUtils.setUpdateComplete(0);
                scheduleConnection = new Timer();
                DeviceConnectionTask taskTwo = new DeviceConnectionTask();
                // The first reconnection runs after 60000 ms and then every 180000 ms until
                // onConnected cancels the timer.
                scheduleConnection.schedule(taskTwo, 60000, 180000);
            } else {
                LOG.info("Green: Inside else condition of onDisconnect");
                // Any other disconnect wakes a single thread blocked in createConnection or
                // startTransaction.
                synchronized (responseLock) {
                    responseLock.notify();
                }
            }
        }

        /**
         * Errors wake every waiter on responseLock so the blocked call can return.
         */
        @Override
        public void onError(String msg) {
            LOG.error(logKey + "######## onError ########");
            synchronized (responseLock) {
                responseLock.notifyAll();
            }
        }
    }

    /**
     * Handles only the firmware-flash commands. It is passed to enableFirmwareUpdateMode and then
     * to updateFirmware, so both replies and the flashing progress arrive here.
     */
    class UpdateFirmwareResponseHandler implements DeviceResponseHandler {

        @Override
        public void onResponse(Map<Parameter, Object> map) {
            Command command = (Command) map.get(Parameter.Command);
            ResponseCode responseCode = (ResponseCode) map.get(Parameter.ResponseCode);

            if (responseCode == ResponseCode.Error) {
                ErrorCode errorCode = (ErrorCode) map.get(Parameter.ErrorCode);
                // An UpdateFirmware error dismisses the dialog and shows the toast, but it does
                // not set the update state, so no reconnection is scheduled. Errors of other
                // commands are ignored.
                if (Command.UpdateFirmware == command) {
                    onLoadingFinish();
                    Toast.makeText(AndroidUtils.getActivityContext(), "Update Complete!", Toast.LENGTH_SHORT).show();
                }
            } else {
                switch (command) {
                    case EnableFirmwareUpdateMode:
                        LOG.info("Green Inside FirmwareUpdateMode");
                        // Flashes the file found by selectUnsFile, passing 2 and this handler so
                        // that the UpdateFirmware reply and progress also come back here.
                        currentDeviceManager.updateFirmware(unsFilePath, 2, this);
                        LOG.info("Green Updating using::"+unsFilePath);
                        break;
                    case UpdateFirmware:
                        LOG.info("Green getUpdateComplete : firmware update complete");
                        LOG.info("UpdateFirmware complete");
                        LOG.info("Green extracted Version"+extractedVersion);
                        // Setting state 1 makes the next onDisconnected schedule
                        // DeviceConnectionTask.
                        AndroidUtils.setUpdateComplete(1);
                        onLoadingFinish();
                        break;
                }
            }
        }

        /**
         * Each UpdatingFirmware progress message shows or refreshes the dialog with the reader's
         * message appended.
         */
        @Override
        public void onProgress(ProgressMessage progressMessage, String message) {
            if (ProgressMessage.UpdatingFirmware == progressMessage) {
                onLoadingStart("Flashing Firmware  - " + message);
            }
        }
    }

    /**
     * Timer job that reconnects after a firmware flash; it runs repeatedly until onConnected
     * cancels scheduleConnection.
     */
    public class DeviceConnectionTask extends TimerTask {
        private static final String TAG = "DeviceConnectionTask";

        @Override
        public void run() {
            LOG.info("Green getUpdateComplete : firmware update complete going for reconnection");
            Log.d(TAG, "Green Checking device connection start");
            // State 9 must be set before reconnecting so that onConnected recognizes this
            // connection as the end of an update.
            AndroidUtils.setUpdateComplete(9);
            createConnectionOnUpdateFirmware("UpdateFirmware");
            Log.d(TAG, "Green Checking device connection end");
        }
    }

}
