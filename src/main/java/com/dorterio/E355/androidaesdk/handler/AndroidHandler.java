package com.dorterio.E355.androidaesdk.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.icu.text.DecimalFormat;
import android.nfc.NfcAdapter;
import android.os.IBinder;
import android.widget.Toast;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.E355.androidaesdk.bo.TransResponseBo;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.binInfo.BinManager;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.constants.Card;
import com.dorterio.E355.e335Communication.service.E355BluetoothService;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.PEDType;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.enterprise.database.DAO.RegistrationDAOImpl;
import com.dorterio.aesdk.enterprise.database.DAO.RegistrationDao;
import com.dorterio.aesdk.enterprise.database.DB.ADKDatabase;
import com.google.common.base.Strings;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes POS requests to the right PED flow. For E355 it also manages the Bluetooth service
 * binding and the connection status that most request types check first.
 */
public class AndroidHandler {

    private final static String logKey = "";
    private static final RegistrationDao daoImpl=new RegistrationDAOImpl(AndroidUtils.getActivityContext());
    private static final Logger LOG = LogManager.getLogger("AndroidHandler");
    public static boolean isUpdateAvailable = false;
    public static String filePath = "";
    public static String eventType = "";
    public static JSONObject requestJSN = null;
    private static ADKDatabase adkDatabase = null;
    private boolean mBounded;
    private final Context context;
    private final PEDType pedType;
    private MyReceiver myReceiver;
    int ApprovedCount = 0;
    int DeclinedCount = 0;
    int PendingCount = 0;

    private RegistrationDAOImpl daoimpl = new RegistrationDAOImpl(AndroidUtils.getActivityContext());
    /**
     * Starts as BT_Null. MyReceiver moves it to another state, and bindService waits on that
     * change.
     */
    private ResponseCodes status = ResponseCodes.BT_Null;
    private NfcAdapter mNfcAdapter = null;
    /**
     * Publishes the bound service into the static E355BluetoothService.btDataService, which the
     * E355 checks below use. A disconnect sets it back to null.
     */
    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Toast.makeText(context, "Service is disconnected", Toast.LENGTH_SHORT).show();
            E355BluetoothService.btDataService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Toast.makeText(context, "Service is connected", Toast.LENGTH_SHORT).show();
            E355BluetoothService.LocalBinder mLocalBinder = (E355BluetoothService.LocalBinder) service;
            E355BluetoothService.btDataService = mLocalBinder.getServerInstance();
        }
    };

    public AndroidHandler(Context context, PEDType pedType) {
        this.pedType = pedType;
        this.context = context;
        // The context is also stored statically so AndroidUtils and other helpers can reach it.
        AndroidUtils.setActivityContext(context);
    }

    /**
     * Builds one URL-encoded track string. If only one track is non-blank, only that track is
     * returned; if both are, track1 and track2 are joined with "%7E". Both arguments must be
     * non-null, since trim() is called on each.
     */
    private static String parseGiftCardTrackDataWithTrack1(String track1, String track2) {
        if (track1.trim().length() == 0 || track2.trim().length() == 0) {
            if (track1.trim().length() != 0) {
                String track1_ = track1.replace("?", "");
                track1_ = track1_.replace("?", "");
                // Every "%" is removed, not just the leading sentinel. Then "^" becomes %5E, "/"
                // becomes %2F and a space becomes "+". For example, "%B12^AB/C?" becomes
                // "B12%5EAB%2FC".
                track1_ = track1_.replace("%", "");
                track1_ = track1_.replace("^", "%5E");
                track1_ = track1_.replace("/", "%2F");
                track1_ = track1_.replace(" ", "+");
                return track1_;
            } else {
                // Track2 loses ";" and "?", and "=" becomes %3D. For example, ";12=34?" becomes
                // "12%3D34". When both tracks are blank, this branch returns track2 unchanged
                // apart from those removals.
                String track2_ = track2.replace(";", "");
                track2_ = track2_.replace("?", "");
                track2_ = track2_.replace("=", "%3D");
                return track2_;
            }
        } else {
            String track1_ = track1.replace("?", "");
            track1_ = track1_.replace("?", "");
            track1_ = track1_.replace("%", "");
            track1_ = track1_.replace("^", "%5E");
            track1_ = track1_.replace("/", "%2F");
            track1_ = track1_.replace(" ", "+");
            // The "%7E" separator goes between the tracks, so the order is track1, separator,
            // track2.
            track1_ += "%7E";
            String track2_ = track2.replace(";", "");
            track2_ = track2_.replace("?", "");
            track2_ = track2_.replace("=", "%3D");
            track1_ += track2_;
            return track1_;
        }

    }

    /**
     * Converts a decimal amount to minor units, left-padded with zeros to 12 digits. For example,
     * "12.34" becomes 1234, which becomes "000000001234". A null, empty or unparseable amount
     * gives "000000000000".
     */
    public static String convertDecimalStringToNonDecimal(String amt) {
        String newStr = "";
        if (amt != null && !amt.equals("")) {

            try {
                DecimalFormat df = new DecimalFormat("##0");
                // Math.round absorbs binary floating-point error. For example, 0.29 * 100 is
                // 28.999999999999996 and rounds to 29.
                newStr = df.format(Math.round(Double.parseDouble(amt) * 100.000));
                System.out.println("amt is :: " + newStr);
            } catch (Exception e) {
                LOG.info("Exception found");
                System.out.println(e.getMessage());
            }
        }
        // padStart only pads. A result longer than 12 characters is returned as is.
        String ret = Strings.padStart(newStr, 12, '0');
        return ret;
    }

    /**
     * Returns at once if already connected. Otherwise it blocks the calling thread until
     * MyReceiver changes status.
     */
    private ResponseCodes bindService() {
        if (status == ResponseCodes.BT_DeviceConnected) {
            return status;
        }
        // The receiver is registered before binding so the connection broadcast cannot arrive
        // unheard.
        registerReceiver();
        // Reset so the loop below waits for a fresh broadcast rather than an earlier result.
        status = ResponseCodes.BT_Null;
        LOG.info("AndroidHandler :: Starting Bluetooth Service");
        Intent mIntent = E355BluetoothService.getIntent(context);
        mBounded = context.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);
        LOG.info("AndroidHandler :: Starting Bluetooth Service " + mBounded);
        LOG.info(" Waiting....");
        // Busy-waits until the broadcast receiver updates the status
        while (status == ResponseCodes.BT_Null) {

        }
        LOG.info(" Complete....");
        return status;
    }

    public void unbindService() {
        LOG.info("unbindService  mBounded :: " + mBounded);
        // The guard avoids a second unbindService call, which Android rejects with
        // IllegalArgumentException.
        if (mBounded) {
            context.unbindService(mConnection);
            mBounded = false;
        }
    }

    private void unregisterReceiver() {
        if (myReceiver != null) {
            try {
                // Failures, such as the receiver not being registered, are only logged.
                context.unregisterReceiver(myReceiver);
            } catch (Exception e) {
                LOG.error(" Exception :: " + e.getMessage());
            }
        }
    }

    private void registerReceiver() {
        // The receiver is registered at most once per instance. It listens for both the
        // service-down and the device-connected actions.
        if (myReceiver == null) {
            LOG.info("AndroidHandler registerReceiver :: ACTION_SERVICE_DOWN ");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_SERVICE_DOWN");
            intentFilter.addAction("ACTION_DEVICE_CONNECTED");
            myReceiver = new MyReceiver();
            context.registerReceiver(myReceiver, intentFilter);
        }
    }

    public Object configureDevice() {
        // Always answers with a PED_ConnectionFailed registration response.
        return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "AESDKRegistrationResponse");
    }

    public Object requestToAndroidSDK(final Object request) {
        Object fResponse = processSdkRequest(AndroidUtils.buildJsonRequest(request.toString()));
        // The reply is JSON or is converted to XML, following AndroidUtils.isJsonRequest.
        return AndroidUtils.isJsonRequest ? fResponse : AndroidUtils.json2Xml(fResponse);
    }

    private Object processSdkRequest(JSONObject posRequest) {
        // Stored statically before the null check, so a null request also clears requestJSN.
        this.requestJSN = posRequest;
        if (posRequest == null) {
            return buildInvalidResponse(ResponseCodes.InvalidPOSRequest.getResponseCode()
                    , ResponseCodes.InvalidPOSRequest.getResponseText(), "AESDKResponse");
        }
        String requestType = getRequestType(posRequest);

        // Requests typed "AESDKResponse" skip validation. Any non-empty validation message becomes
        // a ValidationFailed response under the same request type.
        if (requestType != "AESDKResponse") {
            String validationStatus = ValidationEngine.getValidationStatusE355(posRequest, requestType);
            if (!validationStatus.isEmpty()) {
                return buildInvalidResponse(ResponseCodes.ValidationFailed.getResponseCode(), validationStatus, requestType);
            }
        }
        switch (requestType) {
            case "AESDKRegistrationRequest":
                if (pedType == PEDType.NFC) {
                    return initAESDKforNFC(posRequest);
                } else if (pedType == PEDType.MOBY) {
                    return initAesdkForMoby(posRequest);
                } else {
                    return initAESDKforE355(posRequest);
                }

            case "TransRequest":

                // The same two E355 checks guard most cases below, always in this order. The
                // connection check comes first, and the second check dereferences btDataService.
                if (pedType == PEDType.E355 && status != ResponseCodes.BT_DeviceConnected) {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
                }
                // When a card token is already set, the chip-card-in-progress check is skipped.
                if (!StringUtils.isNotEmpty(TransactionDetails.getInstance().getCardToken()) && (pedType == PEDType.E355 && E355BluetoothService.btDataService.isI02Executing())) {
                    return buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "TransResponse");
                } else {
                    // The processed response is masked before it is mapped to TransResponseBo and
                    // returned.
                    JSONObject genericResponse = (JSONObject) EcommConfiguration.logMasking((JSONObject) processAuthTransaction(posRequest));
                    TransResponseBo transResponse = AndroidUtils.genericJsonToBo(genericResponse, "TransResponse", TransResponseBo.class);
                    AndroidUtils.setTransResponseBo(transResponse);
                    // Only approvals that are not transaction type "06" are kept in shared
                    // preferences. Any other outcome removes the stored data.
                    if (transResponse.getResponseCode().equalsIgnoreCase(ResponseCodes.Approval.getResponseCode()) && !transResponse.getTransactionType().equalsIgnoreCase("06")) {
                        SharedPreferenceManager.getInstance(context).saveTransDataToSharedPreferences(transResponse);
                    } else {
                        SharedPreferenceManager.getInstance(context).removeTransDataFromSharedPreferences();
                    }
                    String rspCode = AndroidUtils.getTagTextFromJson(genericResponse.toString(), "ResponseCode");
                    // For E355, the device is queued an approved or declined screen to match the
                    // response code.
                    if (pedType == PEDType.E355) {
                        if (rspCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
                            E355BluetoothService.btDataService.addApprovedScrnToQueue();
                        } else {
                            E355BluetoothService.btDataService.addDeclinedScrnToQueue();
                        }
                    }
                    // Cleared after each TransRequest so the next request starts with empty
                    // transaction details.
                    TransactionDetails.clearInstance();
                    return genericResponse;
                }

            case "CancelLastTransRequest":

                if (pedType == PEDType.E355 && status != ResponseCodes.BT_DeviceConnected) {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "CancelLastTransResponse");
                }
                if (pedType == PEDType.E355 && E355BluetoothService.btDataService.isI02Executing()) {
                    return buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "CancelLastTransResponse");
                } else {
                    Object canLastTrans = cancelLastTransaction(posRequest);
                    String rspCode = AndroidUtils.getTagTextFromJson(canLastTrans.toString(), "ResponseCode");
                    if (pedType == PEDType.E355) {
                        if (rspCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
                            E355BluetoothService.btDataService.addApprovedScrnToQueue();
                        } else {
                            E355BluetoothService.btDataService.addDeclinedScrnToQueue();
                        }
                    }
                    return canLastTrans;
                }

            case "SignatureRequest":

                if (pedType == PEDType.E355 && status != ResponseCodes.BT_DeviceConnected) {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "SignatureResponse");
                }
                if (pedType == PEDType.E355 && E355BluetoothService.btDataService.isI02Executing()) {
                    return buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "SignatureResponse");
                }

                // SignUploadFlag must be "Y". If the SignatureRequest object or the flag is
                // missing, the JSONException is only logged and the request still goes on to
                // signatureRequest.
                try {
                    JSONObject request = posRequest.getJSONObject("SignatureRequest");
                    String lookUpFlag = Utils.getString(request, "SignUploadFlag");
                    if (!lookUpFlag.equalsIgnoreCase("Y")) {
                        LOG.error("Invalid Request data");
                        return buildInvalidResponse(ResponseCodes.InvalidRequestData.getResponseCode(), ResponseCodes.InvalidRequestData.getResponseText(), "SignatureResponse");
                    }

                } catch (JSONException e) {
                    LOG.error("Exception : " + e.getMessage());
                }
                return signatureRequest(posRequest);

            case "GetCardBINRequest":
                try {
                    // Any exception in this case, including a missing LookUpFlag or CardNumber,
                    // gives an InvalidPOSRequest response.
                    JSONObject request = posRequest.getJSONObject("GetCardBINRequest");
                    // Required field: throws when missing
                    request.getString("LookUpFlag");
                    String cardNumber = request.getString("CardNumber");
                    String isGift = BinManager.getInstance().isGiftCard(cardNumber);
                    String tAmt = "0.00";
                    boolean isRiskyTransaction = false;
                    // TenderAmount defaults to "0.00" when absent.
                    if (request.has("TenderAmount")) {
                        tAmt = Utils.getFAmount(Utils.getString(request, "TenderAmount"));
                    }

                    String allowKeyedEntry = request.optString("AllowKeyedEntry", "N");//Check Tender allow
                    String entrySource = request.optString("EntrySource", "N");//Check Merchant Level allowance


                    String errorMessage = request.optString("ProcessorResponseCode", "");
                    // ProcessorResponseCode "20065" marks the transaction as risky for
                    // processGetcardBin.
                    if (!errorMessage.isEmpty() && errorMessage.equalsIgnoreCase("20065")) {
                        isRiskyTransaction = true;
                    }

                    // AllowKeyedEntry accepts only "Y" or "N", in any case. Other values name the
                    // field in an InvalidDataInputFor response.
                    if ((allowKeyedEntry.equalsIgnoreCase("N") || allowKeyedEntry.equalsIgnoreCase("Y"))) {
                        // On MOBY, a keyed entry (AllowKeyedEntry "Y" or EntrySource "K") is
                        // accepted only for a gift card. All other cards get
                        // ManualEntryNotAllowed.
                        if (pedType.equals(PEDType.MOBY) && (allowKeyedEntry.equalsIgnoreCase("Y") || entrySource.equalsIgnoreCase("K"))) {
                            if (!isGift.isEmpty()) {
                                LOG.info("inside isgift condtion");
                                // The gift-card details are filled in directly and answered as
                                // approved, without reading a card. The card number is suffixed
                                // with "%1D%1D" and the card type with "C".
                                TransactionDetails.getInstance().setTrackData(cardNumber + "%1D%1D");
                                TransactionDetails.getInstance().setCardEntryMode("K");
                                TransactionDetails.getInstance().setCardType(isGift + "C");
                                TransactionDetails.getInstance().setCard(Card.GiftCard);
                                TransactionDetails.getInstance().setCardToken(cardNumber);
                                TransactionDetails.getInstance().setResponseCode(ResponseCodes.APPROVAL.getResponseCode());
                                TransactionDetails.getInstance().setResponseText(ResponseCodes.APPROVAL.getResponseText());
                                return buildGetCardBINResponse();
                            }
                            return buildInvalidResponse(ResponseCodes.CCT_ManualEntryNotAllowed.getResponseCode(), ResponseCodes.CCT_ManualEntryNotAllowed.getResponseText(), "GetCardBINResponse");
                        } else {
                            return processGetcardBin(allowKeyedEntry, "", tAmt, isRiskyTransaction);
                        }

                    } else {
                        return buildInvalidResponse(ResponseCodes.InvalidDataInputFor.getResponseCode(), ResponseCodes.InvalidDataInputFor.getResponseText() + "AllowKeyedEntry", "GetCardBINResponse");
                    }


                } catch (Exception e) {
                    return buildInvalidResponse(ResponseCodes.InvalidPOSRequest.getResponseCode(), ResponseCodes.InvalidPOSRequest.getResponseText(), "GetCardBINResponse");
                }

            case "FloorLimitOverrideRequest":

                if (pedType == PEDType.E355 && status != ResponseCodes.BT_DeviceConnected) {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "FloorLimitOverrideResponse");
                }
                if (pedType == PEDType.E355 && E355BluetoothService.btDataService.isI02Executing()) {
                    return buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "FloorLimitOverrideResponse");
                }
                return floorLimitOverrideRequest(posRequest);
            case "GetStoredBatchRequest":

                // For MOBY, the stored batch is handled here, before the E355 connection and
                // chip-card checks.
                if (pedType == PEDType.MOBY) {
                    return (JSONObject) processGetStoredBatchRequestForMoby(posRequest);
                } else if (pedType == PEDType.E355 && status != ResponseCodes.BT_DeviceConnected) {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "GetStoredBatchResponse");
                } else if (pedType == PEDType.E355 && E355BluetoothService.btDataService.isI02Executing()) {
                    return buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "GetStoredBatchResponse");
                }
                return getStoreBatchRequest(posRequest);

            case "GetOLTransDetailsRequest":

                if (pedType == PEDType.E355 && status != ResponseCodes.BT_DeviceConnected) {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "GetOLTransDetailsResponse");
                }
                if (pedType == PEDType.E355 && E355BluetoothService.btDataService.isI02Executing()) {
                    return buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "GetOLTransDetailsResponse");
                }
                return getOLTransDetailsRequest(posRequest);
            // Log uploads skip the E355 connection and chip-card checks.
            case "UploadSDKLogsRequest":
                return uploadSDKLogs(posRequest);

            case "InitiateCctLogUploadRequest":
                return UploadCCTLogsRequest(posRequest);

            case "GetUserInputRequest":

                if (pedType == PEDType.E355 && status != ResponseCodes.BT_DeviceConnected) {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "GetUserInputResponse");
                }
                if (pedType == PEDType.E355 && E355BluetoothService.btDataService.isI02Executing()) {
                    return buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "GetUserInputResponse");
                }
                return GetUserInputRequest(posRequest);


            case "GetStatusRequest":

                if (pedType == PEDType.E355 && status != ResponseCodes.BT_DeviceConnected) {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "GetStatusResponse");
                }
                if (pedType == PEDType.E355 && E355BluetoothService.btDataService.isI02Executing()) {
                    return buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "GetStatusResponse");
                }
                return GetStatusRequest(posRequest);

            case "UploadStoredBatchRequest":

                // For MOBY, the upload is handled here, before the E355 checks, as with
                // GetStoredBatchRequest.
                if (pedType == PEDType.MOBY) {
                    return (JSONObject) processUploadStoreBatchRequestForMoby(posRequest);
                } else if (pedType == PEDType.E355 && status != ResponseCodes.BT_DeviceConnected) {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "UploadStoredBatchResponse");
                } else if (pedType == PEDType.E355 && E355BluetoothService.btDataService.isI02Executing()) {
                    return buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "UploadStoredBatchResponse");
                }
                return uploadStoreBatchRequest(posRequest);

            case "CloseTransactionRequest":

                if (pedType == PEDType.E355 && status != ResponseCodes.BT_DeviceConnected) {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "CloseTransactionResponse");
                }
                if (pedType == PEDType.E355 && E355BluetoothService.btDataService.isI02Executing()) {
                    return buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "CloseTransactionResponse");
                }
                return closeTransaction(posRequest);


            case "ShowScreenRequest":

                if (pedType == PEDType.E355 && status != ResponseCodes.BT_DeviceConnected) {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "ShowScreenResponse");
                }
                if (pedType == PEDType.E355 && E355BluetoothService.btDataService.isI02Executing()) {
                    return buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "ShowScreenResponse");
                }
                return showScreenRequest(posRequest);


            default:
                String response = "";
                // The response name comes from the first key, with "Request" changed to
                // "Response". For example, "FooRequest" becomes "FooResponse". A request with no
                // keys is answered as "AESDKResponse".
                Iterator<String> keys = posRequest.keys();
                if (keys.hasNext()) {
                    String req = keys.next();
                    response = req.replace("Request", "Response");
                }
                return buildInvalidResponse(ResponseCodes.InvalidRequestData.getResponseCode(), ResponseCodes.InvalidRequestData.getResponseText(), response.isEmpty() ? "AESDKResponse" : response);
        }

    }
}
