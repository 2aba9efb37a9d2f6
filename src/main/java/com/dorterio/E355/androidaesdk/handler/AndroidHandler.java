/*
 * Serves POS payment requests for the PEDType values E355 (a Bluetooth reader behind the bound
 * E355BluetoothService), MOBY (a reader reached through MobyConnection) and NFC.
 * requestToAndroidSDK turns the request into JSON, and processSdkRequest validates it and
 * dispatches on its top-level key. The transaction handlers fill the shared TransactionDetails
 * singleton, usually by reading a card in processGetcardBin or by matching a card token from an
 * earlier GetCardBIN, then rewrite TransactionType and send the request through authTransaction.
 * The Bluetooth link state lives in the volatile status field: bindService waits on it, MyReceiver
 * sets it from broadcasts, and most E355 paths refuse to run unless it is BT_DeviceConnected.
 * Store-and-forward batches are counted and uploaded from local databases, and errors come back
 * through buildInvalidResponse in the envelope named after the request.
 */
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
import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.AesdkHandler;
import com.dorterio.E355.aesdkE355.aes.DorterioAesFactory;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransactionsEntityMoby;
import com.dorterio.aesdk.managers.bo.DorterioDeviceInfo;
import com.dorterio.aesdk.managers.snf.SnFHostConnectionManager;
import com.dorterio.mobydevice.MobyConnection;
import java.util.List;
import org.json.JSONArray;
import com.dorterio.E355.aesdkE355.managers.HostConnectionManager;
import com.dorterio.E355.aesdkE355.managers.SnfManager;
import com.dorterio.aesdk.enterprise.DataBaseService.DatabaseHandler;
import com.dorterio.E355.androidaesdk.database.ReversalAndSnF;
import com.dorterio.E355.e335Communication.bo.E355DetailsBo;
import com.dorterio.E355.e335Communication.utills.HexUtils;
import com.dorterio.E355.androidaesdk.bo.CancelLastTransBo;
import com.dorterio.E355.androidaesdk.bo.TransRequestBo;
import com.dorterio.E355.androidaesdk.services.AuthTransAndroid;
import static com.dorterio.E355.androidaesdk.constants.ResponseCodes.Approval;
import static com.dorterio.E355.androidaesdk.constants.ResponseCodes.BT_DeviceConnected;
import static com.dorterio.E355.androidaesdk.constants.ResponseCodes.BT_Null;
import static com.dorterio.E355.androidaesdk.constants.ResponseCodes.CardTokenExpired;
import static com.dorterio.E355.androidaesdk.constants.ResponseCodes.InvalidRequestData;
import static com.dorterio.E355.androidaesdk.constants.ResponseCodes.PED_ConnectionFailed;
import static com.dorterio.E355.androidaesdk.constants.ResponseCodes.UserGiftCard;
import static com.dorterio.PEDType.NFC;
import android.content.pm.PackageManager;
import android.nfc.NfcManager;
import android.provider.Settings;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostRequest;
import com.dorterio.E355.aesdkE355.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.E355.e335Communication.constants.CardEntryStatus;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import java.util.Arrays;
import android.content.BroadcastReceiver;
import com.dorterio.E355.androidaesdk.constants.RequestType;

/**
 * One instance serves one device type for its whole life: pedType and context are fixed at
 * construction. The link status, the bound flag and the receiver change as the Bluetooth
 * connection comes and goes. Several fields are static and so are shared by every instance, among
 * them requestJSN and the update flags.
 */
public class AndroidHandler {

    private final static String logKey = "";
    /**
     * Static DAO used for the MOBY offline counts. It is built from
     * AndroidUtils.getActivityContext() when the class is initialised, which is separate from the
     * per-instance daoimpl below.
     */
    private static final RegistrationDao daoImpl=new RegistrationDAOImpl(AndroidUtils.getActivityContext());
    private static final Logger LOG = LogManager.getLogger("AndroidHandler");
    /**
     * Update flags read by initAESDKforE355 after a registration that completed. When
     * isUpdateAvailable is true, it installs the package at filePath and reports the outcome under
     * eventType. It then resets all three, whether or not the install started.
     */
    public static boolean isUpdateAvailable = false;
    public static String filePath = "";
    public static String eventType = "";
    /**
     * The request most recently handed to processSdkRequest. processGetcardBin checks it to see
     * whether the current card read belongs to a GetCardBINRequest whose LookUpFlag asks for a
     * host lookup. Because the field is static, every handler instance shares it.
     */
    public static JSONObject requestJSN = null;
    /**
     * Cached database handle. It is fetched again with ADKDatabase.getInstance before each MOBY
     * upload query, so it never has to be set up beforehand.
     */
    private static ADKDatabase adkDatabase = null;
    /**
     * Result of Context.bindService. unbindService unbinds only while this is true and then clears
     * it, so repeated unbind calls do nothing.
     */
    private boolean mBounded;
    private final Context context;
    private final PEDType pedType;
    private MyReceiver myReceiver;
    /**
     * Per-call counters for the MOBY batch upload. processUploadStoreBatchRequestForMoby resets
     * the first two and uploadOfflineTransactionsForMoby increments them for each record.
     * PendingCount is overwritten with the number of records still stored once the uploads end.
     */
    int ApprovedCount = 0;
    int DeclinedCount = 0;
    int PendingCount = 0;

    /**
     * Instance DAO used by the MOBY upload path to search, update and delete offline records.
     */
    private RegistrationDAOImpl daoimpl = new RegistrationDAOImpl(AndroidUtils.getActivityContext());
    /**
     * Starts as BT_Null. MyReceiver moves it to another state, and bindService waits on that
     * change (volatile, so the waiting thread sees the receiver's write).
     */
    private volatile ResponseCodes status = ResponseCodes.BT_Null;
    /**
     * Holds the NFC adapter only while initAESDKforNFC checks it. It is set back to null once the
     * adapter has been found enabled.
     */
    private NfcAdapter mNfcAdapter = null;
    /**
     * Publishes the bound service into the static E355BluetoothService.btDataService, which every
     * E355 branch of this class calls directly. On disconnect the reference is cleared, so later
     * calls see null until the service binds again.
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
            // The cast expects the binder returned by E355BluetoothService to be its LocalBinder,
            // which hands back the service object itself.
            E355BluetoothService.LocalBinder mLocalBinder = (E355BluetoothService.LocalBinder) service;
            E355BluetoothService.btDataService = mLocalBinder.getServerInstance();
        }
    };

    /**
     * Stores the device type and context. The activity context is also handed to AndroidUtils here
     * because many methods below reach shared preferences, databases and system services through
     * AndroidUtils.getActivityContext().
     */
    public AndroidHandler(Context context, PEDType pedType) {
        this.pedType = pedType;
        this.context = context;
        AndroidUtils.setActivityContext(context);
    }

    /**
     * Builds gift-card track data for the host from raw track 1 and track 2. Sentinels are
     * stripped and the remaining separators are percent-encoded; when both tracks are present they
     * are joined by '%7E'. Example: track1 '%B123^DOE/J^2512?' becomes 'B123%5EDOE%2FJ%5E2512',
     * track2 ';123=2512?' becomes '123%3D2512', and the result is
     * 'B123%5EDOE%2FJ%5E2512%7E123%3D2512'. Both arguments must be non-null, because trim() is
     * called on each.
     */
    private static String parseGiftCardTrackDataWithTrack1(String track1, String track2) {
        // With only one usable track, a non-blank track 1 wins. Otherwise track 2 is processed as
        // given, so two blank tracks produce track 2 with its sentinels removed.
        if (track1.trim().length() == 0 || track2.trim().length() == 0) {
            if (track1.trim().length() != 0) {
                String track1_ = track1.replace("?", "");
                track1_ = track1_.replace("?", "");
                // '%' is removed before '^' and '/' are encoded. Removing it afterwards would
                // strip the '%' from the new escapes as well.
                track1_ = track1_.replace("%", "");
                track1_ = track1_.replace("^", "%5E");
                track1_ = track1_.replace("/", "%2F");
                track1_ = track1_.replace(" ", "+");
                return track1_;
            } else {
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
            // '%7E' separates the encoded track 1 from the encoded track 2.
            track1_ += "%7E";
            String track2_ = track2.replace(";", "");
            track2_ = track2_.replace("?", "");
            track2_ = track2_.replace("=", "%3D");
            track1_ += track2_;
            return track1_;
        }

    }

    /**
     * Turns a decimal amount string into twelve digits of minor units. Example: '12.34' times 100
     * gives 1234.0, Math.round makes 1234, the '##0' pattern prints '1234', and padding yields
     * '000000001234'. Rounding absorbs binary error, so '0.29' gives 29 rather than 28. Null,
     * empty or unparsable input returns twelve zeros, and longer results are not truncated.
     * processGetcardBin feeds the result to Long.parseLong for the MOBY reader.
     */
    public static String convertDecimalStringToNonDecimal(String amt) {
        String newStr = "";
        if (amt != null && !amt.equals("")) {

            try {
                DecimalFormat df = new DecimalFormat("##0");
                newStr = df.format(Math.round(Double.parseDouble(amt) * 100.000));
                System.out.println("amt is :: " + newStr);
            } catch (Exception e) {
                LOG.info("Exception found");
                System.out.println(e.getMessage());
            }
        }
        return Strings.padStart(newStr, 12, '0');
    }

    /**
     * Binds the E355 Bluetooth service and blocks until MyReceiver reports the outcome. It returns
     * at once if the link is already up. Otherwise it registers the receiver, resets status,
     * binds, and spins until status holds whatever ResponseCodes the broadcast carried. The
     * receiver is registered without a handler, so its broadcasts are delivered on the main
     * thread; this method must therefore run off the main thread, or the loop could never end.
     */
    private ResponseCodes bindService() {
        if (status == ResponseCodes.BT_DeviceConnected) {
            return status;
        }
        registerReceiver();
        // Reset before binding, so that a stale result from an earlier attempt, such as
        // PED_ConnectionFailed, cannot end the wait below straight away.
        status = ResponseCodes.BT_Null;
        LOG.info("AndroidHandler :: Starting Bluetooth Service");
        Intent mIntent = E355BluetoothService.getIntent(context);
        // BIND_AUTO_CREATE starts the service if it is not already running. mBounded records
        // whether the bind was accepted, so that unbindService knows whether there is anything to
        // undo.
        mBounded = context.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);
        LOG.info("AndroidHandler :: Starting Bluetooth Service " + mBounded);
        LOG.info(" Waiting....");
        // Busy-waits until the broadcast receiver updates the status
        while (status == ResponseCodes.BT_Null) {

        }
        LOG.info(" Complete....");
        return status;
    }

    /**
     * Undoes a successful bind exactly once. MyReceiver calls it when the service reports
     * ACTION_SERVICE_DOWN, and initAESDKforE355 calls it when registration does not complete.
     */
    public void unbindService() {
        LOG.info("unbindService  mBounded :: " + mBounded);
        if (mBounded) {
            context.unbindService(mConnection);
            mBounded = false;
        }
    }

    /**
     * Unregisters the broadcast receiver if one was created. An error from the platform, such as
     * the receiver not being registered, is logged rather than thrown.
     */
    private void unregisterReceiver() {
        if (myReceiver != null) {
            try {
                context.unregisterReceiver(myReceiver);
            } catch (Exception e) {
                LOG.error(" Exception :: " + e.getMessage());
            }
        }
    }

    /**
     * Registers MyReceiver for the two custom actions it handles, once per handler. Later calls
     * reuse the existing receiver, so bindService can run repeatedly without duplicate
     * registrations.
     */
    private void registerReceiver() {
        if (myReceiver == null) {
            LOG.info("AndroidHandler registerReceiver :: ACTION_SERVICE_DOWN ");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_SERVICE_DOWN");
            intentFilter.addAction("ACTION_DEVICE_CONNECTED");
            myReceiver = new MyReceiver();
            context.registerReceiver(myReceiver, intentFilter);
        }
    }

    /**
     * Always answers with a PED_ConnectionFailed registration response; no device is contacted.
     */
    public Object configureDevice() {
        return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "AESDKRegistrationResponse");
    }

    /**
     * Public entry point. It converts the request's toString form into a JSON object and processes
     * it. The response is returned as JSON when AndroidUtils.isJsonRequest is set, and converted
     * with json2Xml otherwise.
     */
    public Object requestToAndroidSDK(final Object request) {
        Object fResponse = processSdkRequest(AndroidUtils.buildJsonRequest(request.toString()));
        return AndroidUtils.isJsonRequest ? fResponse : AndroidUtils.json2Xml(fResponse);
    }

    /**
     * Validates one POS request and dispatches it by its top-level key. On E355, most branches
     * first require status BT_DeviceConnected, answering PED_ConnectionFailed otherwise, and
     * answer ChipCardNotRemoved while isI02Executing() reports true; NFC and MOBY skip both checks
     * here. Every error is built by buildInvalidResponse under the response name that matches the
     * request.
     */
    private Object processSdkRequest(JSONObject posRequest) {
        // Saved before the null check so that processGetcardBin can later tell which request
        // started the card read.
        this.requestJSN = posRequest;
        if (posRequest == null) {
            return buildInvalidResponse(ResponseCodes.InvalidPOSRequest.getResponseCode()
                    , ResponseCodes.InvalidPOSRequest.getResponseText(), "AESDKResponse");
        }
        // Only the first key of the request object is examined. An unknown key yields
        // 'AESDKResponse', which skips validation and reaches the default branch.
        String requestType = getRequestType(posRequest);

        // Every recognised request type is validated. A non-empty message from ValidationEngine is
        // returned as ValidationFailed, with the message as the response text and the response
        // name taken from RequestType.
        if (requestType != "AESDKResponse") {
            String validationStatus = ValidationEngine.getValidationStatusE355(posRequest, requestType);
            if (!validationStatus.isEmpty()) {
                return buildInvalidResponse(ResponseCodes.ValidationFailed.getResponseCode(), validationStatus, RequestType.getResponseRequestType(requestType));
            }
        }
        switch (requestType) {
            case "AESDKRegistrationRequest":
                // Registration is chosen by device type. Any PEDType other than NFC and MOBY takes
                // the E355 path, which binds the Bluetooth service and waits for it.
                if (pedType == PEDType.NFC) {
                    return initAESDKforNFC(posRequest);
                } else if (pedType == PEDType.MOBY) {
                    return initAesdkForMoby(posRequest);
                } else {
                    return initAESDKforE355(posRequest);
                }

            case "TransRequest":

                // A transaction on E355 needs a live Bluetooth link; NFC and MOBY go straight on.
                if (pedType == PEDType.E355 && status != ResponseCodes.BT_DeviceConnected) {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
                }
                // The busy check applies only when no card token is held from an earlier
                // GetCardBIN. A transaction that reuses an already read card is therefore not
                // refused while isI02Executing() reports true.
                if (!StringUtils.isNotEmpty(TransactionDetails.getInstance().getCardToken()) && (pedType == PEDType.E355 && E355BluetoothService.btDataService.isI02Executing())) {
                    return buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "TransResponse");
                } else {
                    // The auth response goes through EcommConfiguration.logMasking, and that
                    // result is what gets parsed, stored and returned.
                    JSONObject genericResponse = (JSONObject) EcommConfiguration.logMasking((JSONObject) processAuthTransaction(posRequest));
                    TransResponseBo transResponse = AndroidUtils.genericJsonToBo(genericResponse, "TransResponse", TransResponseBo.class);
                    AndroidUtils.setTransResponseBo(transResponse);
                    // An approved response whose TransactionType is not '06' is saved to shared
                    // preferences for a later CancelLastTransRequest. Any other outcome removes
                    // the saved data, so only the last approved non-'06' transaction can ever be
                    // cancelled.
                    if (transResponse.getResponseCode().equalsIgnoreCase(ResponseCodes.Approval.getResponseCode()) && !transResponse.getTransactionType().equalsIgnoreCase("06")) {
                        SharedPreferenceManager.getInstance(context).saveTransDataToSharedPreferences(transResponse);
                    } else {
                        SharedPreferenceManager.getInstance(context).removeTransDataFromSharedPreferences();
                    }
                    String rspCode = AndroidUtils.getTagTextFromJson(genericResponse.toString(), "ResponseCode");
                    // On E355, the reader's screen queue gets the approved screen or the declined
                    // screen, depending on the ResponseCode of the response.
                    if (pedType == PEDType.E355) {
                        if (rspCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
                            E355BluetoothService.btDataService.addApprovedScrnToQueue();
                        } else {
                            E355BluetoothService.btDataService.addDeclinedScrnToQueue();
                        }
                    }
                    // Clears the card state, so the next transaction must read a card again or
                    // present a fresh token.
                    TransactionDetails.clearInstance();
                    return genericResponse;
                }

            case "CancelLastTransRequest":

                if (pedType == PEDType.E355 && status != ResponseCodes.BT_DeviceConnected) {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "CancelLastTransResponse");
                }
                // Unlike TransRequest, this busy check applies whether or not a card token is
                // held.
                if (pedType == PEDType.E355 && E355BluetoothService.btDataService.isI02Executing()) {
                    return buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "CancelLastTransResponse");
                } else {
                    // cancelLastTransaction returns an envelope built by buildInvalidResponse. Its
                    // ResponseCode is read back only to choose the E355 result screen.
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

                try {
                    // SignUploadFlag must be 'Y', in any case; other values are refused before
                    // signatureRequest runs. A missing SignatureRequest object only logs the
                    // JSONException and still reaches signatureRequest, which repeats the lookup,
                    // fails again and returns null.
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
                    JSONObject request = posRequest.getJSONObject("GetCardBINRequest");
                    // Required field: throws when missing
                    request.getString("LookUpFlag");
                    // CardNumber is required as well; without it, getString throws and the catch
                    // below answers InvalidPOSRequest.
                    String cardNumber = request.getString("CardNumber");
                    // The gift BIN result is non-empty only for gift numbers. It decides whether a
                    // keyed MOBY entry can be accepted below.
                    String isGift = BinManager.getInstance().isGiftCard(cardNumber);
                    // The amount defaults to '0.00' and is passed through Utils.getFAmount when
                    // TenderAmount is present. The MOBY reader later receives it as twelve digits
                    // of minor units.
                    String tAmt = "0.00";
                    boolean isRiskyTransaction = false;
                    if (request.has("TenderAmount")) {
                        tAmt = Utils.getFAmount(Utils.getString(request, "TenderAmount"));
                    }

                    String allowKeyedEntry = request.optString("AllowKeyedEntry", "N");//Check Tender allow
                    String entrySource = request.optString("EntrySource", "N");//Check Merchant Level allowance


                    // ProcessorResponseCode '20065' turns on the flag passed to processGetcardBin
                    // as processorFallback. Any other value, or none, leaves it false.
                    String errorMessage = request.optString("ProcessorResponseCode", "");
                    if (!errorMessage.isEmpty() && errorMessage.equalsIgnoreCase("20065")) {
                        isRiskyTransaction = true;
                    }

                    // AllowKeyedEntry must be 'Y' or 'N', in any case. Anything else is reported
                    // as InvalidDataInputFor with 'AllowKeyedEntry' appended to the text.
                    if ((allowKeyedEntry.equalsIgnoreCase("N") || allowKeyedEntry.equalsIgnoreCase("Y"))) {
                        // On MOBY, keyed entry (AllowKeyedEntry 'Y' or EntrySource 'K') is served
                        // without the reader. Only a number whose BIN is a gift card is accepted,
                        // and it is stored straight into TransactionDetails.
                        if (pedType.equals(PEDType.MOBY) && (allowKeyedEntry.equalsIgnoreCase("Y") || entrySource.equalsIgnoreCase("K"))) {
                            if (!isGift.isEmpty()) {
                                LOG.info("inside isgift condtion");
                                // The number followed by '%1D%1D' becomes the track data, and the
                                // BIN result plus 'C' becomes the card type. An approval is
                                // recorded so that buildGetCardBINResponse reports success and a
                                // later TransRequest can match the token.
                                TransactionDetails.getInstance().setTrackData(cardNumber + "%1D%1D");
                                TransactionDetails.getInstance().setCardEntryMode("K");
                                TransactionDetails.getInstance().setCardType(isGift + "C");
                                TransactionDetails.getInstance().setCard(Card.GiftCard);
                                TransactionDetails.getInstance().setCardToken(cardNumber);
                                TransactionDetails.getInstance().setResponseCode(ResponseCodes.APPROVAL.getResponseCode());
                                TransactionDetails.getInstance().setResponseText(ResponseCodes.APPROVAL.getResponseText());
                                return buildGetCardBINResponse();
                            }
                            // A keyed number without a gift BIN is refused on MOBY.
                            return buildInvalidResponse(ResponseCodes.CCT_ManualEntryNotAllowed.getResponseCode(), ResponseCodes.CCT_ManualEntryNotAllowed.getResponseText(), "GetCardBINResponse");
                        } else {
                            // Other devices, and MOBY without keyed entry, read the card. CardType
                            // is passed empty, so the BIN table decides the type during the read.
                            return processGetcardBin(allowKeyedEntry, "", tAmt, isRiskyTransaction);
                        }

                    } else {
                        return buildInvalidResponse(ResponseCodes.InvalidDataInputFor.getResponseCode(), ResponseCodes.InvalidDataInputFor.getResponseText() + "AllowKeyedEntry", "GetCardBINResponse");
                    }


                } catch (Exception e) {
                    // Any exception in this branch, including the missing fields above, becomes
                    // InvalidPOSRequest.
                    return buildInvalidResponse(ResponseCodes.InvalidPOSRequest.getResponseCode(), ResponseCodes.InvalidPOSRequest.getResponseText(), "GetCardBINResponse");
                }

            case "FloorLimitOverrideRequest":

                if (pedType == PEDType.E355 && status != ResponseCodes.BT_DeviceConnected) {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "FloorLimitOverrideResponse");
                }
                if (pedType == PEDType.E355 && E355BluetoothService.btDataService.isI02Executing()) {
                    return buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "FloorLimitOverrideResponse");
                }
                // floorLimitOverrideRequest returns an empty JSON object, so a request that passes
                // the checks gets {} back.
                return floorLimitOverrideRequest(posRequest);
            case "GetStoredBatchRequest":

                // MOBY reads its offline data from the ADK database and is answered without any
                // connection check. Other devices use the DatabaseHandler store after the usual
                // E355 checks.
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
                // getOLTransDetailsRequest also returns an empty JSON object.
                return getOLTransDetailsRequest(posRequest);
            // Log uploads run without any device connection check.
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

                // Same split as GetStoredBatchRequest: MOBY uploads from the ADK database, and
                // other devices upload from DatabaseHandler.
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
                // closeTransaction clears stored transaction data and, on MOBY, blocks until the
                // card is removed.
                return closeTransaction(posRequest);


            case "ShowScreenRequest":

                if (pedType == PEDType.E355 && status != ResponseCodes.BT_DeviceConnected) {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "ShowScreenResponse");
                }
                if (pedType == PEDType.E355 && E355BluetoothService.btDataService.isI02Executing()) {
                    return buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "ShowScreenResponse");
                }
                return showScreenRequest(posRequest);


            // Unrecognised requests echo their first key with 'Request' replaced by 'Response';
            // for example, 'FooRequest' becomes 'FooResponse'. An object with no keys falls back
            // to 'AESDKResponse'.
            default:
                String response = "";
                Iterator<String> keys = posRequest.keys();
                if (keys.hasNext()) {
                    String req = keys.next();
                    response = req.replace("Request", "Response");
                }
                return buildInvalidResponse(ResponseCodes.InvalidRequestData.getResponseCode(), ResponseCodes.InvalidRequestData.getResponseText(), response.isEmpty() ? "AESDKResponse" : response);
        }

    }

    /**
     * Builds an approved GetCardBIN response for MOBY from the current TransactionDetails.
     * ResponseCode '000' is fixed here rather than taken from the read. Only the last four digits
     * of cardNo reach the log, and the object returned is the logMasking result.
     */
    private JSONObject buildGetCardBINResponseForMoby(String cardNo) throws JSONException {
        LOG.info("cardNum :: ****" + StringUtils.right(cardNo, 4));
        JSONObject merchantInfo = new JSONObject();
        merchantInfo.put("POSID", Utils.getString(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(), "POSID"));
        merchantInfo.put("APPID", "");
        merchantInfo.put("CCTID", "");
        merchantInfo.put("KI", "");
        merchantInfo.put("KIType", "");
        merchantInfo.put("CardType", TransactionDetails.getInstance().getCardType());
        merchantInfo.put("CardToken", TransactionDetails.getInstance().getMaskCardToken());
        merchantInfo.put("CardEntryMode", TransactionDetails.getInstance().getCardEntryMode());
        merchantInfo.put("CardDataSource", "");
        merchantInfo.put("CardTokenDetailData", "");
        merchantInfo.put("FirstName", TransactionDetails.getInstance().getFirstName());
        merchantInfo.put("LastName", TransactionDetails.getInstance().getLastName());
        merchantInfo.put("CardExpiryDate", TransactionDetails.getInstance().getExpiryDate());
        merchantInfo.put("CustomerInfoValidationResult", "");
        merchantInfo.put("CustomerIdentifier", "");
        merchantInfo.put("Level3Capable", "");
        merchantInfo.put("ProcessorToken", "");
        merchantInfo.put("DCCOffered", TransactionDetails.getInstance().getDccOffered());

        // ECOMMInfo is added only when isRegistrationCompleted() and isDeserializeFlag() are both
        // true. getAutoInstBO() then supplies the merchant, store and terminal ids.
        if (com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isRegistrationCompleted()
                && com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isDeserializeFlag()) {
            JSONObject ecommInfo = new JSONObject();
            ecommInfo.put("MerchantIdentifier", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getMerchantId());
            ecommInfo.put("StoreId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getStoreId());
            ecommInfo.put("TerminalId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getTerminalId());
            ecommInfo.put("CardIdentifier", "");
            ecommInfo.put("OneOrderToken", "");
            merchantInfo.put("ECOMMInfo", ecommInfo);
        }
        merchantInfo.put("ResponseCode", "000");
        merchantInfo.put("ResponseText", "APPROVAL");

        JSONObject reqObject = new JSONObject();
        reqObject.put("GetCardBINResponse", merchantInfo);
        JSONObject maskedResponse = (JSONObject) EcommConfiguration.logMasking(reqObject);
        LOG.debug("GetCard BIN Response" + maskedResponse);
        return maskedResponse;
    }

    /**
     * Uploads stored MOBY offline transactions and reports the counts. Nothing is uploaded until
     * getFirstTransactionCompleted() reads 'true'. Records go in three passes: 'OT' as sale, then
     * 'OR' as refund, then 'OV' as void. A sale upload can rewrite the stored request of a linked
     * refund or void, and because those lists are queried after the sale pass, the rewritten
     * requests are the ones sent.
     */
    private Object processUploadStoreBatchRequestForMoby(final JSONObject posRequest) {
        LOG.info("### processUploadStoreBatchRequest started ###");
        // The counters are instance fields, so they are reset here and then filled by
        // uploadOfflineTransactionsForMoby during this call.
        ApprovedCount = 0;
        DeclinedCount = 0;
        if (SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getFirstTransactionCompleted().equalsIgnoreCase("true")) {
            // This search only decides whether any offline record exists at all; the uploads
            // themselves use the typed queries below.
            List<?> offlineTransactionsEntities = daoimpl.searchOfflineTransactionsMoby("OfflineTransactionsEntityMoby");
            LOG.info("AdkStoreAndForwardDataFactory total offline transcation :: " + offlineTransactionsEntities.size());
            if (!offlineTransactionsEntities.isEmpty()) {
                adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
                List<OfflineTransactionsEntityMoby> offlinetransactions = adkDatabase.getADKDao().uploadOfflineTransactionForMoby("OT");
                LOG.info("OfflineSale Upload started.");
                for (OfflineTransactionsEntityMoby li : offlinetransactions) {
                    uploadOfflineTransactionsForMoby(li, "sale");
                }

                List<OfflineTransactionsEntityMoby> offlinetransactions1 = adkDatabase.getADKDao().uploadOfflineTransactionForMoby("OR");
                LOG.info(" OfflineRefund Upload started.");
                for (OfflineTransactionsEntityMoby li : offlinetransactions1) {
                    uploadOfflineTransactionsForMoby(li, "refund");
                }
                List<OfflineTransactionsEntityMoby> offlinetransactions2 = adkDatabase.getADKDao().uploadOfflineTransactionForMoby("OV");

                LOG.info(" OfflineVoid Upload started.");

                for (OfflineTransactionsEntityMoby li : offlinetransactions2) {
                    uploadOfflineTransactionsForMoby(li, "void");

                }
            }
        } else {
            LOG.info("First transaction is not completed yet");
        }
        try {
            // Counted after the uploads, so records deleted during this call no longer count as
            // pending.
            PendingCount = daoImpl.getOfflineTransactionsCountForMoby();
            JSONObject responseObject = new JSONObject();
            JSONObject response = new JSONObject();
            // POSID, CCTID and APPID must be present in the request. get() throws when one is
            // missing, and the catch answers Decline.
            response.put("POSID", posRequest.getJSONObject("UploadStoredBatchRequest").get("POSID"));
            response.put("CCTID", posRequest.getJSONObject("UploadStoredBatchRequest").get("CCTID"));
            response.put("APPID", posRequest.getJSONObject("UploadStoredBatchRequest").get("APPID"));
            response.put("ResponseText", "APPROVAL");
            response.put("ResponseCode", "00000");
            response.put("PendingReason", "NA");
            response.put("CreditSettlementStatus", "");
            response.put("DebitSettlementStatus", "");
            response.put("ApprovedCount", ApprovedCount);
            response.put("DeclinedCount", DeclinedCount);
            response.put("PendingCount", PendingCount);

            responseObject.put("UploadStoredBatchResponse", response);
            return responseObject;
        } catch (Exception e) {
            LOG.error("Exception @ run AndroidHandlerMoby" + e);
            return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
                    ResponseCodes.Decline.getResponseText(), "UploadStoredBatchResponse");
        }
    }

    /**
     * Uploads one MOBY offline record and updates the counters. The stored host request is sent
     * through SnFHostConnectionManager. The reply payload is decrypted with a key derived from
     * configuration and the reply's txnDateTime, giving text of the form 'code|json'. Depending on
     * the upload type and the '72.6' text, the record is marked UPLOADED; a non-approval counts as
     * declined. Uploaded records are counted as approved and deleted. Any exception returns false.
     */
    private boolean uploadOfflineTransactionsForMoby(OfflineTransactionsEntityMoby offlinetransactions, String uploadtype) {
        JSONObject response = new JSONObject();
        try {
            // Records already marked UPLOADED skip the host call but still reach the
            // count-and-delete step below.
            if (!offlinetransactions.getOffline_status().equalsIgnoreCase("UPLOADED")) {
                SnFHostConnectionManager snFHostConnectionManager = new SnFHostConnectionManager();
                JSONObject hostRequest = new JSONObject(offlinetransactions.getHostrequest());
                LOG.info("offlinetransactions:: Data" + offlinetransactions);

                // The reply must contain 'response' and 'txnDateTime'; getString throws otherwise,
                // and the catch returns false.
                response = snFHostConnectionManager.handleRequestResponse(hostRequest, 1003, "");
                LOG.info("UPLOADING STATUS FOR NORMAL OFFLINE TRANSACTIONS IS :: " + response + "Counter Is ::::::::::" + 0);
                String payload = response.getString("response");
                LOG.info("RESP PAYLOAD  IS :: " + payload);

                // key = first 9 chars of AES key + first 9 chars of MAC address + transaction date/time
                String sbiK1 = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAesKey();
                String sbiK3 = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getMacAddress();
                String txndatetime = response.getString("txnDateTime");
                String skey = "";
                skey = sbiK1.substring(0, 9) + sbiK3.substring(0, 9) + txndatetime;
                // strip the "STX" prefix and "ETX" suffix
                payload = payload.substring(3);

                // Example: 'STXabcETX' becomes 'abcETX' and then 'abc'.
                payload = payload.substring(0, payload.length() - 3);
                String decrypted = DorterioAesFactory.getInstance().decrypt(payload, skey);
                // The code and the JSON are split at the first '|'. Text without '|' makes indexOf
                // return -1, substring then throws, and the catch returns false.
                String responseCode = decrypted.substring(0, decrypted.indexOf("|"));
                String responseJson = decrypted.substring(decrypted.indexOf("|") + 1);
                JSONObject responseObject = new JSONObject(responseJson);

                // An approved sale takes the host's ticket number ('4.29') and transaction id
                // ('72.9') in place of the offline ones before it is saved. The old ticket number
                // is kept to find refunds or voids recorded against it.
                if (uploadtype.equals("sale") && responseObject.getString("72.6").equals("APPROVAL")) {
                    String currentDorterioPayTicketNum = offlinetransactions.getDorterioPayTicketNumber();
                    String currentTransId = offlinetransactions.getTransactionid();

                    LOG.info("Green offline corvel tic num :: " + currentDorterioPayTicketNum);
                    LOG.info("Green offline trans id :: " + currentTransId);

                    offlinetransactions.setDorterioPayTicketNumber(responseObject.getString("4.29"));
                    offlinetransactions.setTransactionid(responseObject.getString("72.9"));

                    LOG.info("Green online corvel tic num :: " + offlinetransactions.getDorterioPayTicketNumber());
                    LOG.info("Green online trans id :: " + offlinetransactions.getTransactionid());

                    offlinetransactions.setOffline_status("UPLOADED");
                    daoimpl.update(offlinetransactions);

                    adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
                    // Refunds or voids recorded offline against this sale still carry the offline
                    // ticket number. Only the first match is rewritten.
                    List<OfflineTransactionsEntityMoby> refundVoidTransactions = adkDatabase.getADKDao().searchOfflineRefundVoidTransForMoby(currentDorterioPayTicketNum);

                    JSONObject refundVoidRequest;
                    if (refundVoidTransactions.size() > 0) {
                        // re-encrypt the pending refund/void with the ticket and transaction id returned by the host
                        refundVoidRequest = new JSONObject(refundVoidTransactions.get(0).getHostrequest());
                        // The pending request's payload is decrypted with a key built from its own
                        // txnDateTime. The host ids are written into '4.68' and '4.29', and the
                        // payload is re-encrypted under that same key and wrapped again in
                        // 'STX'/'ETX'.
                        payload = refundVoidRequest.getString("payload");
                        payload = payload.substring(3);
                        payload = payload.substring(0, payload.length() - 3);
                        sbiK1 = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAesKey();
                        sbiK3 = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getMacAddress();
                        txndatetime = refundVoidRequest.getString("txnDateTime");
                        skey = sbiK1.substring(0, 9) + sbiK3.substring(0, 9) + txndatetime;
                        String refundVoidDecrypted = DorterioAesFactory.getInstance().decrypt(payload, skey);
                        responseCode = refundVoidDecrypted.substring(0, refundVoidDecrypted.indexOf("|"));
                        JSONObject refundVoidPayload = new JSONObject(refundVoidDecrypted.substring(refundVoidDecrypted.indexOf("|") + 1));
                        refundVoidPayload.put("4.68", responseObject.getString("72.9"));
                        refundVoidPayload.put("4.29", responseObject.getString("4.29"));
                        String hostRequest1 = "STX" + DorterioAesFactory.getInstance().encrypt(refundVoidPayload.toString(), skey) + "ETX";
                        refundVoidRequest.put("payload", hostRequest1);

                        // The rewritten request is saved through updateField, keyed by the old
                        // ticket number and carrying the host transaction id, before the refund
                        // and void passes query their records.
                        adkDatabase.getADKDao().updateField(currentDorterioPayTicketNum, responseObject.getString("72.9"), refundVoidRequest.toString());

                    }

                } else if (uploadtype.equals("sale") && responseObject.getString("72.6").equals("ALREADY ACTIVE")) {
                    // 'ALREADY ACTIVE' on a sale is also treated as uploaded, so it is counted as
                    // approved rather than declined.
                    offlinetransactions.setOffline_status("UPLOADED");
                    daoimpl.update(offlinetransactions);
                } else if (uploadtype.equals("refund") && responseObject.getString("72.6").equals("APPROVAL")) {
                    offlinetransactions.setOffline_status("UPLOADED");
                    daoimpl.update(offlinetransactions);
                } else if (uploadtype.equals("void") && responseObject.getString("72.6").equals("APPROVAL")) {
                    offlinetransactions.setOffline_status("UPLOADED");
                    daoimpl.update(offlinetransactions);
                } else if (!responseObject.getString("72.6").equals("APPROVAL")) {
                    // Any other '72.6' text that is not APPROVAL counts as declined, and the
                    // record stays stored for the next upload.
                    DeclinedCount++;
                }
            }
            // Deletion uses the ticket number now on the record; for an approved sale this is the
            // host ticket set above.
            if (offlinetransactions.getOffline_status().equalsIgnoreCase("UPLOADED")) {
                ApprovedCount++;
                daoimpl.deleteByProperty("OfflineTransactionsEntityMoby", "dorterioPayTicketNumber", offlinetransactions.getDorterioPayTicketNumber());
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            LOG.error("Exception @ uploading offline transaction");
            return false;
        }

    }

    /**
     * Reports MOBY store-and-forward counts per hostrequesttype as fourteen
     * BatchType/BatchTypeValue rows. Limits come from the auto-install configuration, and the
     * settlement rows are fixed at '0'. A missing POSID, CCTID or APPID throws JSONException,
     * which is answered with Decline.
     */
    private Object processGetStoredBatchRequestForMoby(final JSONObject posRequest) {
        JSONObject responseObject = new JSONObject();
        JSONObject response = new JSONObject();
        JSONObject lineItem = new JSONObject();
        JSONArray arrjson = new JSONArray();
        try {
            int offlineSaleCount = daoImpl.getOfflineTransactionsCountByHostRequestType("hostrequesttype", EnterpriseConstants.OFFLINE_TRANS, "OfflineTransactionsEntityMoby");
            int offlineVoidCount = daoImpl.getOfflineTransactionsCountByHostRequestType("hostrequesttype", EnterpriseConstants.OFFLINE_VOID, "OfflineTransactionsEntityMoby");
            int offlineRefundCount = daoImpl.getOfflineTransactionsCountByHostRequestType("hostrequesttype", EnterpriseConstants.OFFLINE_REFUND, "OfflineTransactionsEntityMoby");
            int reversalCount = daoImpl.getOfflineTransactionsCountByHostRequestType("hostrequesttype", EnterpriseConstants.REVERSAL_TRANS, "OfflineTransactionsEntityMoby");
            int Signature = daoImpl.getOfflineTransactionsCountByHostRequestType("hostrequesttype", EnterpriseConstants.OFFLINE_SIGNATURE, "OfflineTransactionsEntityMoby");
            int processorivr = daoImpl.getOfflineTransactionsCountByHostRequestType("hostrequesttype", EnterpriseConstants.OFFLINE_PROCESSOR_IVR, "OfflineTransactionsEntityMoby");
            int aurusivr = daoImpl.getOfflineTransactionsCountByHostRequestType("hostrequesttype", EnterpriseConstants.OFFLINE_DORTERIO_IVR, "OfflineTransactionsEntityMoby");
            // The pending total adds all seven counts. For example, 2 sales, 1 void, 0 refunds, 1
            // reversal, 1 signature and no IVR records give 5.
            Integer offlineTotalCount = offlineSaleCount + offlineVoidCount + offlineRefundCount + reversalCount + Signature + processorivr+aurusivr;
            String offlineTotalCountLimit = "" + com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getSnF_Transaction_Limit();
            String offlineAmountLimit = "" + com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getSnF_Threshold();
            // Rows go to fixed indexes 0 to 13, in the same order that getStoreBatchRequest uses
            // for other devices.
            arrjson.put(0, new JSONObject().put("BatchType", "Offline Sale Transaction Count").put("BatchTypeValue", offlineSaleCount));
            arrjson.put(1, new JSONObject().put("BatchType", "Offline Void TransactionCount").put("BatchTypeValue", offlineVoidCount));
            arrjson.put(2, new JSONObject().put("BatchType", "Offline Refund Transaction Count").put("BatchTypeValue", offlineRefundCount));
            arrjson.put(3, new JSONObject().put("BatchType", "Offline Pending Transaction Count").put("BatchTypeValue", offlineTotalCount));
            arrjson.put(4, new JSONObject().put("BatchType", "Offline Pending Reason").put("BatchTypeValue", "NA"));
            arrjson.put(5, new JSONObject().put("BatchType", "Reversal Transaction Count").put("BatchTypeValue", reversalCount));
            arrjson.put(6, new JSONObject().put("BatchType", "Offline Signature Count").put("BatchTypeValue", Signature));
            arrjson.put(7, new JSONObject().put("BatchType", "Offline Transaction Count Limit").put("BatchTypeValue", offlineTotalCountLimit));
            arrjson.put(8, new JSONObject().put("BatchType", "Offline Transaction Amount Limit").put("BatchTypeValue", offlineAmountLimit));
            arrjson.put(9, new JSONObject().put("BatchType", "Offline Processor IVR Count").put("BatchTypeValue", processorivr));
            arrjson.put(10, new JSONObject().put("BatchType", "Offline Corvel IVR Count").put("BatchTypeValue", aurusivr));
            arrjson.put(11, new JSONObject().put("BatchType", "PLCC Offline Transaction Amount Limit").put("BatchTypeValue", "N/A"));
            arrjson.put(12, new JSONObject().put("BatchType", "Credit Settlement Count").put("BatchTypeValue", "0"));
            arrjson.put(13, new JSONObject().put("BatchType", "Debit Settlement Count").put("BatchTypeValue", "0"));

            lineItem.put("LineItem", arrjson);

            response.put("ResponseCode", "00000");
            response.put("CCTID", posRequest.getJSONObject("GetStoredBatchRequest").get("CCTID"));
            response.put("POSID", posRequest.getJSONObject("GetStoredBatchRequest").get("POSID"));
            response.put("ResponseText", "APPROVAL");
            response.put("APPID", posRequest.getJSONObject("GetStoredBatchRequest").get("APPID"));
            response.put("BatchDetails", lineItem);

            responseObject.put("GetStoredBatchResponse", response);
            return responseObject;
        } catch (JSONException e) {
            return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
                    ResponseCodes.Decline.getResponseText(), "GetStoredBatchResponse");
        }
    }

    /**
     * Registers the SDK for a MOBY reader. Without a connection it returns
     * buildResponse(PED_ConnectionFailed), a flat object without the AESDKRegistrationResponse
     * wrapper. POSID is required. The device serial and SelectedDeviceType 606 are added before
     * AesdkHandler.initAESDK runs, and a missing device info object is answered with
     * PED_ConnectionFailed. A JSONException returns null.
     */
    private Object initAesdkForMoby(final JSONObject posRequest) {
        LOG.info(" InitAesdkforMoby");
        MobyConnection mobyConnection = MobyConnection.getInstance();
        mobyConnection.createConnection();
        LOG.info("Moby checkConnectivityStatus :: " + mobyConnection.checkConnectivityStatus());
        if (mobyConnection.checkConnectivityStatus()) {

            JSONObject initreq;
            try {
                LOG.info(" Registration Request :: " + posRequest);
                JSONObject initrequest = posRequest.getJSONObject("AESDKRegistrationRequest");
                if (initrequest.optString("POSID", "").isEmpty()) {
                    return buildInvalidResponse(ResponseCodes.MandatoryDataNotEnteredFor.getResponseCode(),
                            ResponseCodes.MandatoryDataNotEnteredFor.getResponseText() + "POSID",
                            "AESDKRegistrationResponse");
                }
                DorterioDeviceInfo dorterioDeviceInfo = AndroidUtils.getDorterioDeviceInfo();
                if (dorterioDeviceInfo != null) {
                    String deviceSerialNumber = String.valueOf(dorterioDeviceInfo.getDeviceSerialNumber());
                    LOG.info("Green Moby Device Serial No:: " + deviceSerialNumber);
                    initrequest.put("SelectedDeviceType", 606);
                    initrequest.put("E335SerialNumber", deviceSerialNumber);
                    // posRequest is changed in place, so the caller's object carries the added
                    // fields too.
                    posRequest.put("AESDKRegistrationRequest", initrequest);
                    initreq = (JSONObject) new AesdkHandler().initAESDK(posRequest);
                    JSONObject json1 = initreq.getJSONObject("AESDKRegistrationResponse");
                    json1.optString("RegistrationCompleted","NO").equalsIgnoreCase("NO");
                    LOG.info("init resp :: " + initreq);
                    // RegistrationCompleted is removed so the POS never sees it; initAESDKforE355
                    // reads the same key before removing it.
                    if(json1.has("RegistrationCompleted")){
                        json1.remove("RegistrationCompleted");
                    }
                    return initreq;
                } else {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
                            ResponseCodes.PED_ConnectionFailed.getResponseText(), "AESDKRegistrationRequest");
                }

            } catch (JSONException e) {
                LOG.error(" Exception :: " + e.getMessage());
                return null;
            }
        } else {
            LOG.info("Device not found!");
            return buildResponse(ResponseCodes.PED_ConnectionFailed);
        }
    }

    /**
     * Returns the amount to hand to the card reader for the object under key. With
     * TransAmountDetails present, it starts from EBTAmount, which is replaced by TransactionTotal
     * unless EBTType is '2'. A value such as '10.00~25.00' yields getFAmount('25.00'). Without
     * '~', a non-empty TenderAmount is used instead of the total; otherwise the total is returned
     * as read. Without TransAmountDetails the result is '0.00'. The object under key must exist,
     * because has() is called on it directly.
     */
    private String getTransactionAmount(JSONObject jsonObject, String key) {
        String amount = "0.00";
        try {
            JSONObject tempobject = jsonObject.optJSONObject(key);

            if (tempobject.has("TransAmountDetails")) {

                JSONObject transAmountDetailsObject = tempobject.getJSONObject("TransAmountDetails");
                amount = Utils.getDefaultString(transAmountDetailsObject, "EBTAmount", "0.00");

                if (!Utils.getString(tempobject, "EBTType").equalsIgnoreCase("2")) {
                    amount = Utils.getString(transAmountDetailsObject, "TransactionTotal");
                }

                String tAmount = Utils.getString(transAmountDetailsObject, "TenderAmount");


                String hAmt = "0.00";

                // "first~second" holds two amounts; the second one is the transaction amount
                if (amount.contains("~")) {
                    hAmt = Utils.getFAmount(StringUtils.substringBefore(amount, "~"));
                    amount = Utils.getFAmount(StringUtils.substringAfter(amount, "~"));
                } else {
                    if (StringUtils.isNotEmpty(tAmount)) {
                        hAmt = Utils.getFAmount(amount);
                        amount = Utils.getFAmount(tAmount);
                    }

                }
            }
        } catch (JSONException jex) {
            // A JSON error returns the amount reached so far, which is at least '0.00'.
            return amount;
        }
        System.out.println("TA "+amount);
        return amount;
    }

	/**
	 * Checks the two mandatory signature fields before delegating: SignatureData first, then
	 * TransactionIdentifier. A value that is blank after trimming counts as missing, and the field
	 * name is appended to the MandatoryDataNotEnteredFor text. Any exception, including a missing
	 * SignatureRequest object, is logged and returns null.
	 */
	private Object signatureRequest(JSONObject requestBody) {
		try {
			JSONObject request = requestBody
					.getJSONObject("SignatureRequest");

			if (request.optString("SignatureData", "").trim().isEmpty()) {
				return buildInvalidResponse(
						ResponseCodes.MandatoryDataNotEnteredFor
								.getResponseCode(),
						ResponseCodes.MandatoryDataNotEnteredFor
								.getResponseText() + "SignatureData",
						"SignatureResponse");
			} else if (request.optString("TransactionIdentifier",
					"").trim().isEmpty()) {
				return buildInvalidResponse(
						ResponseCodes.MandatoryDataNotEnteredFor
								.getResponseCode(),
						ResponseCodes.MandatoryDataNotEnteredFor
								.getResponseText()
								+ "TransactionIdentifier",
						"SignatureResponse");
			} else {
				return new AesdkHandler().signatureRequest(requestBody);
			}
		} catch (Exception e) {
			LOG.error(" Exception :: " + e.getMessage());
		}

		return null;

	}

	/**
	 * Delegates the SDK log upload to AesdkHandler. Exceptions are logged and answered with null
	 * rather than an error envelope.
	 */
	private Object uploadSDKLogs(JSONObject requestBody) {
		try {
			return new AesdkHandler().UploadSDKLogsRequest(requestBody);
		} catch (Exception e) {
			LOG.error(" Exception :: " + e.getMessage());
		}

		return null;

	}

	/**
	 * Same delegation as uploadSDKLogs, for the CCT log upload request; failures also return null.
	 */
	private Object UploadCCTLogsRequest(JSONObject Body) {
		try {
			return new AesdkHandler().UploadCCTLogsRequest(Body);
		} catch (Exception e) {
			LOG.error(" Exception :: " + e.getMessage());
		}

		return null;

	}

	/**
	 * Reports store-and-forward counts for non-MOBY devices, using DatabaseHandler row counts
	 * keyed by the SnfManager type constants. It builds the same fourteen rows as
	 * processGetStoredBatchRequestForMoby. POSID, CCTID and APPID are copied from the request; a
	 * missing one throws JSONException, which is answered with Decline.
	 */
	private Object getStoreBatchRequest(JSONObject requestBody) {
		JSONObject response = new JSONObject();

		JSONObject getStoreBatchRequest = new JSONObject();
		JSONObject BatchDetails = new JSONObject();
		JSONArray jArrayLine = new JSONArray();

		try {

			String key = SnfManager.TYPE_OFFLINE_TRANS;
			int TypeOfflineTrans = DatabaseHandler
					.getInstance(AndroidUtils.getActivityContext())
					.getRowCountWhereKey(key);
			String key1 = SnfManager.TYPE_OFFLINE_VOID;
			int TypeOfflineVoid = DatabaseHandler
					.getInstance(AndroidUtils.getActivityContext())
					.getRowCountWhereKey(key1);
			String key2 = SnfManager.TYPE_OFFLINE_REFUND;
			int TypeOfflineRefund = DatabaseHandler
					.getInstance(AndroidUtils.getActivityContext())
					.getRowCountWhereKey(key2);

			String key4 = SnfManager.TYPE_REVERSAL_TRANS;
			int TypeReversal = DatabaseHandler
					.getInstance(AndroidUtils.getActivityContext())
					.getRowCountWhereKey(key4);

			String key5 = SnfManager.TYPE_OFFLINE_SIGNATURE;
			int TypeSignature = DatabaseHandler
					.getInstance(AndroidUtils.getActivityContext())
					.getRowCountWhereKey(key5);

			String key6 = SnfManager.TYPE_OFFLINE_PROCESSOR_IVR;
			int TypeProcessorIVR = DatabaseHandler
					.getInstance(AndroidUtils.getActivityContext())
					.getRowCountWhereKey(key6);

			String key7 = SnfManager.TYPE_OFFLINE_DORTERIO_IVR;
			int TypeVendorIVR = DatabaseHandler
					.getInstance(AndroidUtils.getActivityContext())
					.getRowCountWhereKey(key7);

			// The limits are turned into text with "" +, so those rows hold strings while the
			// count rows hold integers.
			String CountLimit = "" + com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getSnF_Transaction_Limit();
			String AmountLimit = "" + com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getSnF_Threshold();

			jArrayLine.put(
					0,
					new JSONObject().put("BatchType",
							"Offline Sale Transaction Count").put(
							"BatchTypeValue", TypeOfflineTrans));

			jArrayLine.put(
					1,
					new JSONObject().put("BatchType",
							"Offline Void TransactionCount").put(
							"BatchTypeValue", TypeOfflineVoid));

			jArrayLine.put(
					2,
					new JSONObject().put("BatchType",
							"Offline Refund Transaction Count").put(
							"BatchTypeValue", TypeOfflineRefund));

			// Pending is the sum of all seven counts; for example, 3 sales, 1 void and 2 reversals
			// give 6.
			jArrayLine
					.put(3,
							new JSONObject()
									.put("BatchType",
											"Offline Pending Transaction Count")
									.put("BatchTypeValue",
											TypeOfflineTrans + TypeOfflineVoid
													+ TypeOfflineRefund
													+ TypeReversal
													+ TypeSignature
													+ TypeProcessorIVR
													+ TypeVendorIVR));

			jArrayLine.put(
					4,
					new JSONObject().put("BatchType",
							"Offline Pending Reason").put("BatchTypeValue",
							"NA"));

			jArrayLine.put(
					5,
					new JSONObject().put("BatchType",
							"Reversal Transaction Count").put(
							"BatchTypeValue", TypeReversal));

			jArrayLine.put(
					6,
					new JSONObject().put("BatchType",
							"Offline Signature Count").put(
							"BatchTypeValue", TypeSignature));

			jArrayLine.put(
					7,
					new JSONObject().put("BatchType",
							"Offline Transaction Count Limit").put(
							"BatchTypeValue", CountLimit));

			jArrayLine.put(
					8,
					new JSONObject().put("BatchType",
							"Offline Transaction Amount Limit").put(
							"BatchTypeValue", AmountLimit));
			jArrayLine.put(
					9,
					new JSONObject().put("BatchType",
							"Offline Processor IVR Count").put("BatchTypeValue", TypeProcessorIVR));
			jArrayLine.put(
					10,
					new JSONObject().put("BatchType",
							"Offline Kestrel IVR Count").put("BatchTypeValue", TypeVendorIVR));
			jArrayLine.put(
					11,
					new JSONObject().put("BatchType",
							"PLCC Offline Transaction Amount Limit").put("BatchTypeValue", "N/A"));
			jArrayLine.put(
					12,
					new JSONObject().put("BatchType",
							"Credit Settlement Count").put("BatchTypeValue", "0"));
			jArrayLine.put(
					13,
					new JSONObject().put("BatchType",
							"Debit Settlement Count").put("BatchTypeValue", "0"));

			BatchDetails.put("LineItem", jArrayLine);

			getStoreBatchRequest.put("ResponseCode", "00000");
			getStoreBatchRequest.put(
					"CCTID",
					requestBody.getJSONObject(
							"GetStoredBatchRequest").get(
							"CCTID"));
			getStoreBatchRequest.put(
					"POSID",
					requestBody.getJSONObject(
							"GetStoredBatchRequest").get(
							"POSID"));
			getStoreBatchRequest.put("ResponseText", "APPROVAL");
			getStoreBatchRequest.put(
					"APPID",
					requestBody.getJSONObject(
							"GetStoredBatchRequest").get(
							"APPID"));
			getStoreBatchRequest.put("BatchDetails", BatchDetails);

			response.put("GetStoredBatchResponse",
					getStoreBatchRequest);

		} catch (JSONException e) {
			return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
					ResponseCodes.Decline.getResponseText(), "GetStoredBatchResponse");
		}
		return response;

	}

	/**
	 * Returns an empty JSON object whatever the request holds.
	 */
	private Object getOLTransDetailsRequest(JSONObject request) {
		return new JSONObject();
	}

	/**
	 * Returns an empty JSON object whatever the request holds.
	 */
	private Object floorLimitOverrideRequest(JSONObject request) {
		return new JSONObject();
	}

	/**
	 * Shows a selection screen on the E355 and returns the button chosen. MessageLine1,
	 * MessageLine2 and ButtonText1 to 3 are passed to showSelectionScreen. A selection from 1 to 4
	 * is approved and echoed as ButtonSelection, with POSID taken from the stored registration
	 * request; any other value is declined.
	 */
	private Object GetUserInputRequest(JSONObject request) {

		JSONObject GetUserInputRequest = null;
		try {

			GetUserInputRequest = request
					.getJSONObject("GetUserInputRequest");

			String POSID = GetUserInputRequest.optString("POSID",
					"");
			String APPID = GetUserInputRequest.optString("APPID",
					"");
			String CCTID = GetUserInputRequest.optString("CCTID","");
			String ADSDKSpecVer = GetUserInputRequest.optString(
					"ADSDKSpecVer", "");
			String Type = GetUserInputRequest.optString("Type",
					"");
			String HeaderText = GetUserInputRequest.optString(
					"HeaderText", "");
			String MessageLine1 = GetUserInputRequest.optString(
					"MessageLine1", "");
			String MessageLine2 = GetUserInputRequest.optString(
					"MessageLine2", "");
			String ButtonText1 = GetUserInputRequest.optString(
					"ButtonText1", "");
			String ButtonText2 = GetUserInputRequest.optString(
					"ButtonText2", "");
			String ButtonText3 = GetUserInputRequest.optString(
					"ButtonText3", "");
			String MinInputLimit = GetUserInputRequest.optString(
					"MinInputLimit", "");
			String MaxInputLimit = GetUserInputRequest.optString(
					"MaxInputLimit", "");
			String Format = GetUserInputRequest.optString(
					"Format", "");
			String ScreenTimeOut = GetUserInputRequest.optString(
					"ScreenTimeOut", "");
			String AllowCancel = GetUserInputRequest.optString(
					"AllowCancel", "");

			// The service reference is null whenever no E355 service is bound, for example after a
			// disconnect cleared it.
			if (E355BluetoothService.btDataService == null) {
				return buildInvalidResponse(
						ResponseCodes.PED_ConnectionFailed.getResponseCode(),
						ResponseCodes.PED_ConnectionFailed.getResponseText(), "GetUserInputResponse");
			}
			// The last argument is passed empty; the number returned is the selection made on the
			// device.
			int selection = E355BluetoothService.btDataService
					.showSelectionScreen(MessageLine1, MessageLine2,
							ButtonText1, ButtonText2, ButtonText3, "");

			// Only selections 1 to 4 are accepted; every other returned value falls through to
			// Decline.
			if (selection == 1 || selection == 2 || selection == 3
					|| selection == 4) {

				JSONObject GetUserInputResponse = new JSONObject();
				GetUserInputResponse
						.put("POSID",
								Utils.getString(
										com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(),
										"POSID"));
				GetUserInputResponse.put("APPID", "");
				GetUserInputResponse.put("CCTID", "");
				GetUserInputResponse.put("InputData", "");
				GetUserInputResponse
						.put("ButtonSelection", selection);
				GetUserInputResponse.put("ResponseCode",
						ResponseCodes.Approval.getResponseCode());
				GetUserInputResponse.put("ResponseText",
						ResponseCodes.Approval.getResponseText());

				return new JSONObject().put(
						"GetUserInputResponse",
						GetUserInputResponse);

			} else {
				return buildInvalidResponse(
						ResponseCodes.Decline.getResponseCode(),
						ResponseCodes.Decline.getResponseText(), "GetUserInputResponse");
			}

		} catch (JSONException e) {
			LOG.error(" Exception :: " + e.getMessage());
		}
		return GetUserInputRequest;
	}

	/**
	 * Dispatches on StatusType: '1' asks for the host connection status and '3' asks whether the
	 * E355 is alive. Any other value, or a missing GetStatusRequest object, is declined.
	 */
	private Object GetStatusRequest(JSONObject request) {
		String POSID;
		String APPID;
		String CCTID;
		String ADSDKSPECVER;
		String ClerkID;
		String StatusType;

		try {

			POSID = request.getJSONObject("GetStatusRequest")
					.optString("POSID", "");
			APPID = request.getJSONObject("GetStatusRequest")
					.optString("APPID", "");
			CCTID = request.getJSONObject("GetStatusRequest")
					.optString("CCTID", "");
			ADSDKSPECVER = request.getJSONObject(
					"GetStatusRequest").optString(
					"ADSDKSpecVer", "");
			ClerkID = request.getJSONObject("GetStatusRequest")
					.optString("ClerkID", "");
			StatusType = request.getJSONObject(
					"GetStatusRequest").optString(
					"StatusType", "");

			if (StatusType.equalsIgnoreCase("1")) {
				return gethostStatus(request);

			} else if (StatusType.equalsIgnoreCase("3")) {
				return getpedStatus(request);


			} else {
				return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
						ResponseCodes.Decline.getResponseText(), "GetStatusResponse");
			}

		} catch (JSONException e) {
			return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
					ResponseCodes.Decline.getResponseText(), "GetStatusResponse");
		}

	}

	/**
	 * Maps HostConnectionManager.getHostStatus() to the response text: 1 is the primary host, 2
	 * the secondary host, and anything else a failure. ResponseCode stays '00000' in every case,
	 * so the result is carried only in ResponseText.
	 */
	private Object gethostStatus(JSONObject request) {
		HostConnectionManager hostConManager = new HostConnectionManager();
		int hoststatus = hostConManager.getHostStatus();
		String connectedHost = null;
		if (hoststatus == 1) {
			connectedHost =  "Primary Connected Successfully";
		} else if (hoststatus == 2) {
			connectedHost =  "Secondary Connected Successfully";
		} else {
			connectedHost =  "Failed to connect to server";
		}

		try {
			return buildgetStatusResponse(request, connectedHost);
		} catch (JSONException e) {
			return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
					ResponseCodes.Decline.getResponseText(), "GetStatusResponse");
		}
	}

	/**
	 * Runs the E355 PED connection test and reports 'Alive' or 'Not Alive' in ResponseText, again
	 * with ResponseCode '00000'. The local status hides the connection field and holds only this
	 * test's result.
	 */
	private Object getpedStatus(JSONObject request) {
		boolean status = E355BluetoothService.btDataService.getPEDConnectionTest();
		String pedstatus = "Alive";

		if (status == true) {
			pedstatus = "Alive";

		} else {
			pedstatus = "Not Alive";

		}

		try {
			return buildgetStatusResponse(request, pedstatus);

		} catch (JSONException e) {
			return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
					ResponseCodes.Decline.getResponseText(), "GetStatusResponse");
		}

	}

	/**
	 * Wraps a status text in a GetStatusResponse whose diagnostics and parameter lists each hold
	 * one empty LineItem. POSID, CCTID, APPID and StatusType are copied with get(), so a missing
	 * one throws JSONException, which both callers answer with Decline.
	 */
	private JSONObject buildgetStatusResponse(JSONObject request, String text)
			throws JSONException {
		JSONObject getStatusResponse = new JSONObject();
		JSONObject GetStatusResponse = new JSONObject();
		JSONObject jObject1 = new JSONObject();

		jObject1.put("DiagnosticName", "");
		jObject1.put("ResponseCode", "");
		jObject1.put("ResponseText", "");

		JSONObject diagnostic = new JSONObject().put("LineItem", jObject1);
		GetStatusResponse.put("DiagnosticsStatus", diagnostic);
		GetStatusResponse.put("ResponseText", text);
		GetStatusResponse.put("POSID",
				request.getJSONObject("GetStatusRequest").get(
						"POSID"));
		GetStatusResponse.put("CCTID", request
				.getJSONObject("GetStatusRequest").get(
						"CCTID"));
		GetStatusResponse.put("APPID", request
				.getJSONObject("GetStatusRequest").get(
						"APPID"));
		GetStatusResponse.put("StatusType", request
				.getJSONObject("GetStatusRequest").get(
						"StatusType"));
		GetStatusResponse.put("ResponseCode", "00000");

		JSONObject jObject2 = new JSONObject();

		jObject2.put("ParameterName", "");
		jObject2.put("ParameterValue", "");

		JSONObject SystemParamters = new JSONObject().put("LineItem", jObject2);
		GetStatusResponse.put("SystemParamters", SystemParamters);
		GetStatusResponse.put("CCTScreenName", "");
		GetStatusResponse.put("AESDKVersion", "");
		// CCTVersion is read from the E355DetailsBo singleton.
		GetStatusResponse.put("CCTVersion", E355DetailsBo.getInstance()
				.getCXPI_Package_Version());

		getStatusResponse.put("GetStatusResponse",
				GetStatusResponse);

		return getStatusResponse;
	}

	/**
	 * Uploads non-MOBY store-and-forward records one at a time. It stops when the store is empty
	 * or when a reply does not allow the record to be deleted. Example: three records, where the
	 * first two are approved and deleted and the third is declined and not deletable, give
	 * ApprovedCount 2 and DeclinedCount 1 and then stop. Any exception ends the upload with
	 * Decline, dropping the counts gathered so far.
	 */
	private Object uploadStoreBatchRequest(JSONObject request) {

		LOG.info("### AndroidSnfUpload started ###");
		JSONObject hostReq = null;
		Boolean endRecord = false;
		int int_Approved = 0;
		int int_Declined = 0;
		Logger snfLogs1 = null;
		ReversalAndSnF record;
		while (!endRecord) {
			try {
				// getSingleReversalAndSnF returns one stored record, or null when none is left,
				// which ends the loop.
				record = DatabaseHandler.getInstance(
						AndroidUtils.getActivityContext()).getSingleReversalAndSnF();

				if (record != null) {

					hostReq = null;
					if (record.getStatus().equalsIgnoreCase("Not Done")) {
						hostReq = new JSONObject(record.getHostRequest());
						HostConnectionManager hostConnectionManager = new HostConnectionManager();
						snfLogs1 = LOG;

						snfLogs1.debug("AndroidSnfUpload Request : "+
								hostReq);

						// The record's ticket number and 'OL' plus its sequence number are written
						// into '4.30' and '4.83' just before sending; for example, sequence 17
						// gives 'OL17'.
						hostReq.put("4.30",
								record.getDorterioPayTicketNumber());
						hostReq.put(
								"4.83",
								"OL"
										+ record.getTransSequenceNumber());

						JSONObject hostRes = hostConnectionManager
								.handleRequestResponse(hostReq, 1003,
										"AndroidSnfUpload ");

						// Only the '72.6' texts APPROVAL and DECLINE are counted; any other reply
						// adds to neither counter.
						if (Utils.getString(hostRes, "72.6").equalsIgnoreCase("APPROVAL")) {
							int_Approved += 1;
						} else if (Utils.getString(hostRes, "72.6").equalsIgnoreCase("DECLINE")) {
							int_Declined += 1;
						}

						snfLogs1.debug("AndroidSnfUpload Response : "+
								hostRes);

						// Whether the record is deleted depends on validateSnfResponseForDeleting,
						// not on the APPROVAL/DECLINE counting above.
						if(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.validateSnfResponseForDeleting(hostRes)) {

							DatabaseHandler.getInstance(
									AndroidUtils.getActivityContext()).deleteSnfRecord(
									record.getDorterioPayTransID());
							snfLogs1
									.info("AndroidSnfUpload Transaction removed from DB");

						} else {
							snfLogs1
									.info("AndroidSnfUpload Transaction not removed from DB");
							// the record stays in the DB, so stop instead of resending it
							endRecord = true;
						}

					}

				} else {
					endRecord = true;
				}

			} catch (Exception e) {
				LOG.error("Exception @ run AndroidSnfUpload" + e);
				return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
						ResponseCodes.Decline.getResponseText(), "UploadStoredBatchResponse");
			}

		}

		try {

			// PendingCount is read after the loop, so it counts what is still stored.
			int totalCount = DatabaseHandler.getInstance(
					AndroidUtils.getActivityContext()).getTotalCount();

			JSONObject getUploadStoredBatchResponse = new JSONObject();
			JSONObject uploadStoredBatchResponse = new JSONObject();

			uploadStoredBatchResponse.put("POSID", request
					.getJSONObject("UploadStoredBatchRequest")
					.get("POSID"));
			uploadStoredBatchResponse.put("CCTID", request
					.getJSONObject("UploadStoredBatchRequest")
					.get("CCTID"));
			uploadStoredBatchResponse.put("APPID", request
					.getJSONObject("UploadStoredBatchRequest")
					.get("APPID"));
			uploadStoredBatchResponse.put("ResponseText",
					"APPROVAL");
			uploadStoredBatchResponse.put("ResponseCode",
					"00000");
			uploadStoredBatchResponse.put("PendingReason", "NA");
			uploadStoredBatchResponse.put("CreditSettlementStatus",
					"");
			uploadStoredBatchResponse.put("DebitSettlementStatus",
					"");
			uploadStoredBatchResponse.put("ApprovedCount",
					int_Approved);
			uploadStoredBatchResponse.put("DeclinedCount",
					int_Declined);
			uploadStoredBatchResponse.put("PendingCount",
					totalCount);

			getUploadStoredBatchResponse.put(
					"UploadStoredBatchResponse",
					uploadStoredBatchResponse);

			return getUploadStoredBatchResponse;

		} catch (Exception e) {
			LOG.error("Exception @ run AndroidSnfUpload" + e);
			return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
					ResponseCodes.Decline.getResponseText(), "UploadStoredBatchResponse");
		}
	}

	/**
	 * Shows a header and two message lines on the E355 for a set time. TimeOut is required, since
	 * get() throws without it, while Header and both message lines default to empty. The screen is
	 * shown only while status is BT_DeviceConnected. A refused screen, a lost link and a JSON
	 * error all answer PED_ConnectionFailed.
	 */
	private Object showScreenRequest(JSONObject request) {
		String messageLine1 = null;
		String messageLine2 = null;
		String headerLine = null;
		String timeOut = null;

		try {
			headerLine = request.getJSONObject(
					"ShowScreenRequest").optString(
					"Header", "");
			messageLine1 = request.getJSONObject(
					"ShowScreenRequest").optString(
					"MessageLine1", "");
			messageLine2 = request.getJSONObject(
					"ShowScreenRequest").optString(
					"MessageLine2", "");

			timeOut = request.getJSONObject("ShowScreenRequest")
					.get("TimeOut").toString();
			// TimeOut is passed through HexUtils.leftPadding with length 5 and '0' before it is
			// sent.
			timeOut = HexUtils.getInstance().leftPadding(timeOut, 5, "0");

			// The link is checked again here because this method reads status directly,
			// independently of the dispatcher's check.
			if (status == ResponseCodes.BT_DeviceConnected) {

				if (E355BluetoothService.btDataService.ShowScreenRequestS17(
						headerLine, messageLine1, messageLine2, timeOut)) {

					JSONObject SHOWSCREENINGRESPONSE = new JSONObject();
					SHOWSCREENINGRESPONSE
							.put("POSID",
									Utils.getString(
											com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(),
											"POSID"));
					SHOWSCREENINGRESPONSE.put("APPID", "");
					SHOWSCREENINGRESPONSE.put("CCTID", "");
					SHOWSCREENINGRESPONSE.put("ResponseCode",
							ResponseCodes.Approval.getResponseCode());
					SHOWSCREENINGRESPONSE.put("ResponseText",
							ResponseCodes.Approval.getResponseText());

					return new JSONObject()
							.put("ShowScreenResponse",
									SHOWSCREENINGRESPONSE);

				}

				else {
					return buildInvalidResponse(
							ResponseCodes.PED_ConnectionFailed.getResponseCode(),
							ResponseCodes.PED_ConnectionFailed.getResponseText(),
							"ShowScreenResponse");
				}

			} else {
				return buildInvalidResponse(
						ResponseCodes.PED_ConnectionFailed.getResponseCode(),
						ResponseCodes.PED_ConnectionFailed.getResponseText(),
						"ShowScreenResponse");
			}
		}

		catch (JSONException e) {

			return buildInvalidResponse(
					ResponseCodes.PED_ConnectionFailed.getResponseCode(),
					ResponseCodes.PED_ConnectionFailed.getResponseText(),
					"ShowScreenResponse");
		}

	}


    /**
     * Voids the last approved transaction saved by the TransRequest branch. The request must carry
     * TransactionType '76' and a ticket number equal to the stored one. The void is sent as
     * TransactionType '06' through authTransaction, with the stored ticket, identifier, processor
     * token and amount. Any JSON error is answered with Decline.
     */
    private Object cancelLastTransaction(JSONObject posRequest) {
        try {
            TransRequestBo transRequestBo = AndroidUtils.genericJsonToBo(posRequest, "CancelLastTransRequest", TransRequestBo.class);
            // Any TransactionType other than '76' is answered with InvalidTransType.
            if (!transRequestBo.getTransactionType().equalsIgnoreCase("76")) {
                return buildInvalidResponse(ResponseCodes.InvalidTransType.getResponseCode(), ResponseCodes.InvalidTransType.getResponseText(), "CancelLastTransResponse");
            }

            // Old card state is cleared so that the void carries nothing from a previous read.
            TransactionDetails.clearInstance();

            CancelLastTransBo cancelLastTransBo = SharedPreferenceManager.getInstance(context).getTransDataFromSharedPreferences();
            // An empty stored ticket means no approved transaction is on file, so the request is
            // declined.
            if (cancelLastTransBo.getDorterioPayTicketNum().isEmpty()) {
                return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(), ResponseCodes.Decline.getResponseText(), "CancelLastTransResponse");
            }

            LOG.info("!transRequestBo.getDorterioPayTicketNum()" + transRequestBo.getDorterioPayTicketNum());

            LOG.info("cancelLastTransBo.getDorterioPayTicketNum()" + cancelLastTransBo.getDorterioPayTicketNum());

            // The ticket in the request must match the stored one, ignoring case; otherwise the
            // request is declined.
            if (!transRequestBo.getDorterioPayTicketNum().equalsIgnoreCase(cancelLastTransBo.getDorterioPayTicketNum())) {
                LOG.info("last DorterioPayTicketNum record not found");
                return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(), ResponseCodes.Decline.getResponseText(), "CancelLastTransResponse");
            }

            /*Take data from shared preference*/
            String totalApprovedAmount;
            String ProcessorToken;
            String AuruspayTransactionId;
            // With a TransactionIdentifier, the void uses the approved amount and processor token
            // saved with that transaction, and the identifier must match the stored one. Without
            // it, the saved total amount is used with blank identifiers.
            if (!transRequestBo.getTransactionIdentifier().isEmpty()) {
                if (transRequestBo.getTransactionIdentifier().equalsIgnoreCase(cancelLastTransBo.getAuruspayTransactionId())) {
                    totalApprovedAmount = cancelLastTransBo.getTotalApprovedAmount();
                    ProcessorToken = cancelLastTransBo.getProcessorToeken();
                    AuruspayTransactionId = cancelLastTransBo.getAuruspayTransactionId();
                } else {
                    return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(), ResponseCodes.Decline.getResponseText(), "CancelLastTransResponse");
                }
            } else {
                totalApprovedAmount = cancelLastTransBo.getTotalTransactionAmount();
                ProcessorToken = "";
                AuruspayTransactionId = "";
            }

            /* prepare TransRequest for using existing void method */
            JSONObject transJSONObject = new JSONObject();

            transJSONObject.put("OrigDorterioPayTicketNum", cancelLastTransBo.getDorterioPayTicketNum());
            transJSONObject.put("OrigTransactionIdentifier", AuruspayTransactionId);
            transJSONObject.put("ProcessorToken", ProcessorToken);
            transJSONObject.put("TransactionType", "06");

            /*Amount details*/
            JSONObject transAmountDetailsJSONObject = new JSONObject();
            transAmountDetailsJSONObject.put("TransactionTotal", totalApprovedAmount);
            transJSONObject.put("TransAmountDetails", transAmountDetailsJSONObject);

            // P2PE flag '00' is set on the freshly cleared TransactionDetails before the void is
            // sent.
            TransactionDetails.getInstance().setP2PEFlag("00");

            // Sent straight through authTransaction, so the MOBY card-removal wait in
            // performVoidTrans does not apply here.
            JSONObject transResponse = (JSONObject) authTransaction(new JSONObject().put("TransRequest", transJSONObject));
            // The stored transaction is removed before the outcome is checked, whatever that
            // outcome is.
            SharedPreferenceManager.getInstance(context).removeTransDataFromSharedPreferences();
            TransResponseBo transResponseBo = AndroidUtils.genericJsonToBo(transResponse, "TransResponse", TransResponseBo.class);
            // Approval is accepted from either TransactionResponseText or ResponseText. The reply
            // is rebuilt as a CancelLastTransResponse that carries only the code and the text.
            if (transResponseBo.getTransactionResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText()) || transResponseBo.getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText())) {
                return buildInvalidResponse(ResponseCodes.Approval.getResponseCode(), ResponseCodes.Approval.getResponseText(), "CancelLastTransResponse");
            }
            return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(), ResponseCodes.Decline.getResponseText(), "CancelLastTransResponse");

        } catch (JSONException e) {

            LOG.error(" Exception :: " + e.getMessage());
            return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(), ResponseCodes.Decline.getResponseText(), "CancelLastTransResponse");
        }
    }

    /**
     * Maps the TransRequest's TransactionType to a handler. '03', '06' and '20' all go to
     * performVoidTrans, which sends '06'. Unknown types answer InvalidTransType.
     */
    private Object processAuthTransaction(JSONObject posRequest) {

        TransRequestBo transRequestBo = AndroidUtils.genericJsonToBo(posRequest, "TransRequest", TransRequestBo.class);
        // The POS type is kept in TransactionDetails because the handlers below overwrite
        // TransactionType in the request.
        TransactionDetails.getInstance().setPOSTransType(transRequestBo.getTransactionType());
        switch (transRequestBo.getTransactionType()) {
            case "01":
                return performSaleTrans(posRequest, transRequestBo);
            case "02":
                return performRefundTrans(posRequest, transRequestBo);
            case "03":
                return performVoidTrans(posRequest, transRequestBo);
            case "04":
                return performPreAuthTrans(posRequest, transRequestBo);
            case "05":
                return performPostAuthTrans(posRequest, transRequestBo);
            case "06":
                return performVoidTrans(posRequest, transRequestBo);
            case "08":
                return performZeroAuthTrans(posRequest, transRequestBo);
            case "11":
                return performGiftActivateTrans(posRequest, transRequestBo);
            case "12":
                return performBalanceInquiryTrans(posRequest, transRequestBo);
            case "14":
                return performGiftDeactivateWithRefund(posRequest, transRequestBo);
            case "15":
                return performGiftDeactivateWithoutRefund(posRequest, transRequestBo);
            case "16":
                return performGiftReloadTrans(posRequest, transRequestBo);
            case "17":
                return performGiftIssueTrans(posRequest, transRequestBo);
            case "18":
                return performGiftRedeemTrans(posRequest, transRequestBo);
            case "19":
                return performGiftReturnTrans(posRequest, transRequestBo);
            case "20":
                return performVoidTrans(posRequest, transRequestBo);
            case "21":
                return performGiftCashoutrans(posRequest, transRequestBo);
            case "23":
                return performGiftMerchandiseReturnTrans(posRequest, transRequestBo);
            case "39":
                return performDorterioIVR(posRequest, transRequestBo);
            case "40":
                return performProcessorIVR(posRequest, transRequestBo);
            case "48":
                return performTipAdjustTrans(posRequest, transRequestBo);
            case "107":
                return performGenerateOTT(posRequest, transRequestBo);
            case "141":
                return performTokenRequest(posRequest, transRequestBo);
            case "201":
                return performPlccSaleTrans(posRequest, transRequestBo);
            case "205":
                return performPlccVoidTrans(posRequest, transRequestBo);
            default:
                return buildInvalidResponse(ResponseCodes.InvalidTransType.getResponseCode(), ResponseCodes.InvalidTransType.getResponseText(), "TransResponse");
        }
    }

    /**
     * Gift deactivation without refund. The card comes from a keyed number, which must have a gift
     * BIN, from a fresh read, or from a token that matches the last approved read. GiftCard then
     * sends '15', EBTCard sends '229', and anything else is answered InvalidCardType. Any
     * exception is logged and returns null.
     */
    private Object performGiftDeactivateWithoutRefund(JSONObject posRequest, TransRequestBo transRequestBo) {
        String bManualEntryAllowed = "N";

        // Only a device that is neither NFC nor MOBY and has no Bluetooth link is refused here.
        if (pedType != PEDType.NFC && status != ResponseCodes.BT_DeviceConnected && pedType != PEDType.MOBY) {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
        }

        try {
            String cardType;

            String strProcessorResponseCode = posRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
            // ProcessorResponseCode '20065' turns on the fallback flag passed to
            // processGetcardBin.
            boolean bProcessorFallback = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");

            String strCardPresent = posRequest.getJSONObject("TransRequest").optString("CardPresent", "");
            String strEntrySource = posRequest.getJSONObject("TransRequest").optString("EntrySource", "");

            // Keyed entry counts as allowed only when CardPresent is 'N' and EntrySource is 'K'.
            if (strCardPresent.equalsIgnoreCase("N") && strEntrySource.equalsIgnoreCase("K")) {
                bManualEntryAllowed = "Y";
            }

            String strIsGiftCardResult = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());

            //if card-keyed by customer and entry source is also keyed
            if (!transRequestBo.getCardNumber().trim().isEmpty() && bManualEntryAllowed.equalsIgnoreCase("Y")) {

                // A keyed number must have a gift BIN; the BIN result plus 'C' becomes the card
                // type.
                if (strIsGiftCardResult.isEmpty()) {
                    return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
                }

                TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCardType(strIsGiftCardResult + "C");
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");

            }

            // EntrySource 'K' on its own, even with the card present, also takes the keyed gift
            // path; when the block above already ran, the same fields are set again. Only without
            // a keyed number does the method read the card (no token) or check the token.
            if (!transRequestBo.getCardNumber().trim().isEmpty() && strEntrySource.equalsIgnoreCase("K")) {

                if (strIsGiftCardResult.isEmpty()) {
                    return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
                }

                TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCardType(strIsGiftCardResult + "C");
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");

            } else if (transRequestBo.getCardToken().trim().isEmpty()) {
                // No token: the card is read now with the request's CardType and amount. A read
                // that is not approved is passed back as a TransResponse with the read's code and
                // text.
                cardType = posRequest.getJSONObject("TransRequest").optString("CardType", "");
                String strAmountToProcess = getTransactionAmount(posRequest, "TransRequest");

                JSONObject getCardBINResponse = processGetcardBin(bManualEntryAllowed, cardType, strAmountToProcess, bProcessorFallback);
                JSONObject getcardBinResponseJsonObject = getCardBINResponse.getJSONObject("GetCardBINResponse");

                //parsing card bin response
                String strGetCardBinResponseText = getcardBinResponseJsonObject.getString("ResponseText");
                String strGetCardBinResponseCode = getcardBinResponseJsonObject.getString("ResponseCode");

                if (!strGetCardBinResponseCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
                    return buildInvalidResponse(strGetCardBinResponseCode, strGetCardBinResponseText, "TransResponse");
                }
            } else if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()) || (!TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText()) && TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()))) {
                // The token must equal the masked token of the last read, and that read must have
                // been approved; the condition reduces to 'token differs or last text is not
                // approval'. Example: a matching token whose last text was DECLINE gives
                // CardTokenExpired.
                return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(), ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");

            }

            JSONObject transJsonObject;
            transJsonObject = posRequest.getJSONObject("TransRequest");

            // A BIN result without 'GCC', including an empty one for a read card, forces GiftCard.
            // Only a 'GCC' result keeps the card kind found by the read.
            if (!strIsGiftCardResult.contains("GCC")) {
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");

            }
            // The card kind decides the type sent: GiftCard gives '15' and EBTCard gives '229'.
            if (TransactionDetails.getInstance().getCard() == Card.GiftCard) {
                transJsonObject.put("TransactionType", "15");
            } else if (TransactionDetails.getInstance().getCard() == Card.EBTCard) {
                transJsonObject.put("TransactionType", "229");
            } else {
                return buildInvalidResponse(ResponseCodes.InvalidCardType.getResponseCode(), ResponseCodes.InvalidCardType.getResponseText(), "TransResponse");

            }

            posRequest.put("TransRequest", transJsonObject);
            return authTransaction(posRequest);
        } catch (Exception e) {
            LOG.error("Exception in performBalanceInquiryTrans");
            LOG.error(" Exception :: " + e.getMessage());

        }

        return null;
    }

    /**
     * Gift deactivation with refund. Card handling is the same as in
     * performGiftDeactivateWithoutRefund, but '14' is sent for GiftCard and '229' for EBTCard;
     * other card kinds get InvalidCardType.
     */
    private Object performGiftDeactivateWithRefund(JSONObject posRequest, TransRequestBo transRequestBo) {
        String bManualEntryAllowed = "N";
        if (pedType != PEDType.NFC && status != ResponseCodes.BT_DeviceConnected && pedType != PEDType.MOBY) {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
        }

        try {

            String cardType;
            String strProcessorResponseCode = posRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
            boolean bProcessorFallback = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");

            String strCardPresent = posRequest.getJSONObject("TransRequest").optString("CardPresent", "");
            String strEntrySource = posRequest.getJSONObject("TransRequest").optString("EntrySource", "");
            if (strCardPresent.equalsIgnoreCase("N") && strEntrySource.equalsIgnoreCase("K")) {
                bManualEntryAllowed = "Y";
            }

            String strIsGiftCardResult = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());

            //if card-keyed by customer and entry source is also keyed
            if (!transRequestBo.getCardNumber().trim().isEmpty() && bManualEntryAllowed.equalsIgnoreCase("Y")) {

                if (strIsGiftCardResult.isEmpty()) {
                    return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
                }

                TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCardType(strIsGiftCardResult + "C");
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");

            }

            // As in the variant without refund, EntrySource 'K' with a number applies the keyed
            // gift fields again and skips the read.
            if (!transRequestBo.getCardNumber().trim().isEmpty() && strEntrySource.equalsIgnoreCase("K")) {

                if (strIsGiftCardResult.isEmpty()) {
                    return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
                }

                TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCardType(strIsGiftCardResult + "C");
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");

            } else if (transRequestBo.getCardToken().trim().isEmpty()) {

                cardType = posRequest.getJSONObject("TransRequest").optString("CardType", "");
                String strAmountToProcess = getTransactionAmount(posRequest, "TransRequest");

                JSONObject getCardBINResponse = processGetcardBin(bManualEntryAllowed, cardType, strAmountToProcess, bProcessorFallback);
                JSONObject getcardBinResponseJsonObject = getCardBINResponse.getJSONObject("GetCardBINResponse");

                //parsing card bin response
                String strGetCardBinResponseText = getcardBinResponseJsonObject.getString("ResponseText");
                String strGetCardBinResponseCode = getcardBinResponseJsonObject.getString("ResponseCode");

                if (!strGetCardBinResponseCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
                    return buildInvalidResponse(strGetCardBinResponseCode, strGetCardBinResponseText, "TransResponse");
                }
            } else if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()) || (!TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText()) && TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()))) {
                // A token mismatch, or a last read that was not approved, is answered
                // CardTokenExpired.
                return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(), ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
            }

            JSONObject transJsonObject;
            transJsonObject = posRequest.getJSONObject("TransRequest");

            if (!strIsGiftCardResult.contains("GCC")) {
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");
            }
            // A BIN result without 'GCC' has already forced GiftCard above, so '14' is what those
            // requests send.
            if (TransactionDetails.getInstance().getCard() == Card.GiftCard) {
                transJsonObject.put("TransactionType", "14");
            } else if (TransactionDetails.getInstance().getCard() == Card.EBTCard) {
                transJsonObject.put("TransactionType", "229");
            } else {
                return buildInvalidResponse(ResponseCodes.InvalidCardType.getResponseCode(), ResponseCodes.InvalidCardType.getResponseText(), "TransResponse");

            }
            posRequest.put("TransRequest", transJsonObject);
            return authTransaction(posRequest);
        } catch (Exception e) {
            LOG.error("Exception in performBalanceInquiryTrans");
            LOG.error(" Exception :: " + e.getMessage());

        }
        return null;
    }


    /**
     * Handles TransactionType '107'. The card source is chosen in order: wallet data, a keyed
     * card-not-present gift number, a card-present keyed number checked against gift, PLCC and EBT
     * BINs, a fresh read when no token is given, or a matching approved token. A non-empty
     * CardType then requires an EBT card. The type sent is '42' for gift, '221' for EBT and '21'
     * for a debit payment card; PLCC, wallet and credit payment cards keep '107'.
     */
    private Object performGenerateOTT(JSONObject jsonObject, TransRequestBo result) {
        String allowKeyedEntry = "N";
        String cardType = "";
        String processorResponseCode = "";
        boolean processorFallback = false;
        if ((pedType != PEDType.NFC) && (status != ResponseCodes.BT_DeviceConnected) && (pedType != PEDType.MOBY)) {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
                    ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
        try {
            cardType = jsonObject.getJSONObject("TransRequest").optString("CardType", "");
            JSONObject fetchTransactionObject = jsonObject.getJSONObject("TransRequest");
            processorResponseCode = fetchTransactionObject.optString("ProcessorResponseCode", "");
            processorFallback = !processorResponseCode.isEmpty() && processorResponseCode.equalsIgnoreCase("20065");
            boolean cardNotPresent = fetchTransactionObject.optString("CardPresent", "").equalsIgnoreCase("N");
            String entrySource = fetchTransactionObject.optString("EntrySource", "");
            boolean manuallyEnteredCard = entrySource.equalsIgnoreCase("K");

            if (cardNotPresent && manuallyEnteredCard) {
                allowKeyedEntry = "Y";
            }
            // A wallet entry needs WalletIdentifier and CardNumber with EntrySource 'B'. It
            // carries no track beyond '%1D%1D', and uses entry data source 18 and payment mode
            // '1'.
            if (!Utils.getString(fetchTransactionObject, "WalletIdentifier").isEmpty() && !Utils.getString(fetchTransactionObject, "CardNumber").isEmpty() && (entrySource.equalsIgnoreCase("B"))) {
                TransactionDetails.getInstance().setTrackData("%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCard(Card.WalletCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("1");
                TransactionDetails.getInstance().setEntryDataSource(18);
                TransactionDetails.getInstance().setPaymentMode("1");

            } else if (!result.getCardNumber().trim().isEmpty() && allowKeyedEntry.equalsIgnoreCase("Y")) {
                // A keyed card-not-present number must be a gift card; other BINs are refused with
                // UserGiftCard.
                String giftCardBinInformation = BinManager.getInstance().isGiftCard(result.getCardNumber());
                if (giftCardBinInformation.isEmpty()) {
                    return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(),
                            ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
                }
                TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCardType(giftCardBinInformation + "C");
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");

            } else if (!result.getCardNumber().trim().isEmpty() && manuallyEnteredCard) {
                // With the card present and EntrySource 'K', a gift BIN wins over PLCC and PLCC
                // wins over EBT; a number matching none of them is InvalidCardType.
                String giftCardBinInformation = BinManager.getInstance().isGiftCard(result.getCardNumber());
                String PLCCCardBinInformation = BinManager.getInstance().isPLCCCard(result.getCardNumber());
                String EBTCardBinInformation = BinManager.getInstance().isEBTCard(result.getCardNumber());

                if (!giftCardBinInformation.isEmpty()) {
                    TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                    TransactionDetails.getInstance().setCardEntryMode("K");
                    TransactionDetails.getInstance().setCardType(giftCardBinInformation + "C");
                    TransactionDetails.getInstance().setCard(Card.GiftCard);
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    TransactionDetails.getInstance().setCardholderIdCode("4");

                } else if (!PLCCCardBinInformation.isEmpty()) {
                    TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                    TransactionDetails.getInstance().setCardEntryMode("K");
                    TransactionDetails.getInstance().setCardType(PLCCCardBinInformation + "C");
                    TransactionDetails.getInstance().setCard(Card.PlcCard);
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    // PLCC cards use cardholder id code '5', while keyed gift and EBT entries use
                    // '4'.
                    TransactionDetails.getInstance().setCardholderIdCode("5");

                } else if (!EBTCardBinInformation.isEmpty()) {
                    TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                    TransactionDetails.getInstance().setCardEntryMode("K");
                    TransactionDetails.getInstance().setCardType(EBTCardBinInformation + "C");
                    TransactionDetails.getInstance().setCard(Card.EBTCard);
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    TransactionDetails.getInstance().setCardholderIdCode("4");
                } else {
                    return buildInvalidResponse(ResponseCodes.InvalidCardType.getResponseCode(),
                            ResponseCodes.InvalidCardType.getResponseText(), "TransResponse");
                }
            } else if (result.getCardToken().trim().isEmpty()) {
                // No token: the card is read with the request's CardType, the amount from
                // getTransactionAmount and the fallback flag.
                JSONObject jsonObjectOutput = processGetcardBin(allowKeyedEntry, cardType,
                        getTransactionAmount(jsonObject, "TransRequest"), processorFallback);

                JSONObject getCardBINResponse = jsonObjectOutput.getJSONObject("GetCardBINResponse");
                String responseText = getCardBINResponse.getString("ResponseText");
                String responseCode = getCardBINResponse.getString("ResponseCode");
                if (!responseCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
                    return buildInvalidResponse(responseCode, responseText, "TransResponse");
                }
            } else {
                // The token must match the last read's masked token, and that read must be
                // approved; otherwise CardTokenExpired.
                if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(result.getCardToken())
                        || !TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText())
                        && TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(result.getCardToken())) {
                    return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(),
                            ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
                }
            }
            TransactionDetails transDet = TransactionDetails.getInstance();
            // A non-empty CardType is accepted only when the card is EBTCard; any other card kind
            // gets UseEBTCard.
            if (!cardType.isEmpty()) {
                if (Card.EBTCard != transDet.getCard()) {
                    return buildInvalidResponse(ResponseCodes.UseEBTCard.getResponseCode(),
                            ResponseCodes.UseEBTCard.getResponseText(), "TransResponse");
                }
            }
            if (Card.GiftCard == transDet.getCard()) {
                fetchTransactionObject.put("TransactionType", "42");
            } else if (Card.EBTCard == transDet.getCard()) {
                fetchTransactionObject.put("TransactionType", "221");
            } else if (Card.PaymentCard == transDet.getCard()) {
                // getCardTypeFlag() is 'D' when processGetcardBin classified the read card as
                // debit.
                if (transDet.getCardTypeFlag().equalsIgnoreCase("D")) {
                    fetchTransactionObject.put("TransactionType", "21");
                } else {
                    fetchTransactionObject.put("TransactionType", "107");
                }
            }
            jsonObject.put("TransRequest", fetchTransactionObject);
            return authTransaction(jsonObject);
        } catch (Exception exception) {
            LOG.error("Exception in performSaleTrans");
            LOG.error(" Exception :: " + exception.getMessage());
        }
        return null;
    }

    /**
     * Voids a PLCC transaction as type '205'. It clears the card state and needs an original
     * ticket number or an original transaction identifier; without either it answers
     * InvalidRequestData. On MOBY the card must be removed first: the user is prompted, a lock
     * object is handed to AndroidUtils, and the thread waits until another thread notifies it. An
     * interrupt becomes a RuntimeException, which the catch turns into a logged null result.
     */
    private Object performPlccVoidTrans(JSONObject jsonObject, TransRequestBo result) {
        if ((pedType != PEDType.NFC) && (status != ResponseCodes.BT_DeviceConnected)
                && (pedType != PEDType.MOBY)) {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
                    ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
        try {
            TransactionDetails.clearInstance();
            // Either original id is enough; whitespace-only values count as missing.
            if (!result.getOrigDorterioPayTicketNum().trim().isEmpty() || !result.getOrigTransactionIdentifier().trim().isEmpty()) {
                if (pedType.equals(PEDType.MOBY)) {
                    AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Please Remove Card!");
                    AndroidUtils.setIsCardRemove("close_trans");
                    LOG.info("Green" + AndroidUtils.getIsCardRemove());
                    Object objectNFCToUninitilize = new Object();
                    // Wait until the card has been removed and the lock object is notified
                    synchronized (objectNFCToUninitilize) {
                        // The object is published while its monitor is held. A notifier must take
                        // the same monitor, so it can only notify after wait() has released it,
                        // and the wakeup cannot be lost.
                        AndroidUtils.setCloseTransactioObject(objectNFCToUninitilize);
                        MobyConnection.getInstance().createBeepSound();
                        try {
                            objectNFCToUninitilize.wait();

                        } catch (InterruptedException ie) {
                            throw new RuntimeException(ie);
                        }
                    }
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    JSONObject fetchTransactionObject = jsonObject.getJSONObject("TransRequest");
                    fetchTransactionObject.put("TransactionType", "205");
                    jsonObject.put("TransRequest", fetchTransactionObject);

                    return authTransaction(jsonObject);
                } else {
                    // Other devices send the void at once, with P2PE '00', and do not wait.
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    JSONObject fetchTransactionObject = jsonObject.getJSONObject("TransRequest");
                    fetchTransactionObject.put("TransactionType", "205");
                    jsonObject.put("TransRequest", fetchTransactionObject);
                    return authTransaction(jsonObject);
                }
            }

            return buildInvalidResponse(ResponseCodes.InvalidRequestData.getResponseCode(),
                    ResponseCodes.InvalidRequestData.getResponseText(), "TransResponse");
        } catch (Exception exception) {
            LOG.error("Exception in performPLCCVoidTrans");
            LOG.error(" Exception :: " + exception.getMessage());
        }
        return null;
    }

    /**
     * PLCC sale. It uses the same card-source order as performGenerateOTT. Gift cards send '42',
     * EBT '221' and debit payment cards '21'; credit payment and wallet cards send '201', and a
     * keyed PLCC card keeps the request's '201'. A non-empty CardType still requires EBT.
     */
    private Object performPlccSaleTrans(JSONObject jsonObject, TransRequestBo result) {
        String allowKeyedEntry = "N";
        String cardType = "";
        String processorResponseCode = "";
        boolean processorFallback = false;
        if ((pedType != PEDType.NFC) && (status != ResponseCodes.BT_DeviceConnected) && (pedType != PEDType.MOBY)) {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
                    ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
        try {
            cardType = jsonObject.getJSONObject("TransRequest").optString("CardType", "");
            JSONObject fetchTransactionObject = jsonObject.getJSONObject("TransRequest");
            processorResponseCode = fetchTransactionObject.optString("ProcessorResponseCode", "");
            processorFallback = !processorResponseCode.isEmpty() && processorResponseCode.equalsIgnoreCase("20065");
            boolean cardNotPresent = fetchTransactionObject.optString("CardPresent", "").equalsIgnoreCase("N");
            String entrySource = fetchTransactionObject.optString("EntrySource", "");
            boolean manuallyEnteredCard = entrySource.equalsIgnoreCase("K");

            if (cardNotPresent && manuallyEnteredCard) {
                allowKeyedEntry = "Y";
            }
            String cardNumber = result.getCardNumber();
            // Only the last four digits reach the log; numbers of four digits or fewer are logged
            // as '****'.
            String maskedCardNumber = (cardNumber == null || cardNumber.length() <= 4)
                    ? "****" : "****" + cardNumber.substring(cardNumber.length() - 4);
            LOG.info("EntrySounrce :" + entrySource + ", AllowedKeyedEntry: " + allowKeyedEntry + ", cardnumber: " + maskedCardNumber);
            if (!Utils.getString(fetchTransactionObject, "WalletIdentifier").isEmpty() && !Utils.getString(fetchTransactionObject, "CardNumber").isEmpty() && (entrySource.equalsIgnoreCase("B"))) {
                TransactionDetails.getInstance().setTrackData("%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCard(Card.WalletCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("1");
                TransactionDetails.getInstance().setEntryDataSource(18);
                TransactionDetails.getInstance().setPaymentMode("1");


            } else if (!result.getCardNumber().trim().isEmpty()
                    && allowKeyedEntry.equalsIgnoreCase("Y")) {

                String giftCardBinInformation = BinManager.getInstance().isGiftCard(result.getCardNumber());
                if (giftCardBinInformation.isEmpty()) {
                    return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(),
                            ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
                }
                TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCardType(giftCardBinInformation + "C");
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");

            } else if (!result.getCardNumber().trim().isEmpty() && manuallyEnteredCard) {

                // Card-present keyed numbers are classified by gift, PLCC and EBT BINs in that
                // order; other numbers get InvalidCardType.
                String giftCardBinInformation = BinManager.getInstance().isGiftCard(result.getCardNumber());
                String PLCCCardBinInformation = BinManager.getInstance().isPLCCCard(result.getCardNumber());
                String EBTCardBinInformation = BinManager.getInstance().isEBTCard(result.getCardNumber());

                if (!giftCardBinInformation.isEmpty()) {
                    TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                    TransactionDetails.getInstance().setCardEntryMode("K");
                    TransactionDetails.getInstance().setCardType(giftCardBinInformation + "C");
                    TransactionDetails.getInstance().setCard(Card.GiftCard);
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    TransactionDetails.getInstance().setCardholderIdCode("4");

                } else if (!PLCCCardBinInformation.isEmpty()) {
                    TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                    TransactionDetails.getInstance().setCardEntryMode("K");
                    TransactionDetails.getInstance().setCardType(PLCCCardBinInformation + "C");
                    TransactionDetails.getInstance().setCard(Card.PlcCard);
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    TransactionDetails.getInstance().setCardholderIdCode("5");

                } else if (!EBTCardBinInformation.isEmpty()) {
                    TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                    TransactionDetails.getInstance().setCardEntryMode("K");
                    TransactionDetails.getInstance().setCardType(EBTCardBinInformation + "C");
                    TransactionDetails.getInstance().setCard(Card.EBTCard);
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    TransactionDetails.getInstance().setCardholderIdCode("4");
                } else {
                    return buildInvalidResponse(ResponseCodes.InvalidCardType.getResponseCode(),
                            ResponseCodes.InvalidCardType.getResponseText(), "TransResponse");
                }
            } else if (result.getCardToken().trim().isEmpty()) {
                JSONObject jsonObjectOutput = processGetcardBin(allowKeyedEntry, cardType,
                        getTransactionAmount(jsonObject, "TransRequest"), processorFallback);

                JSONObject getCardBINResponse = jsonObjectOutput.getJSONObject("GetCardBINResponse");
                String responseText = getCardBINResponse.getString("ResponseText");
                String responseCode = getCardBINResponse.getString("ResponseCode");
                if (!responseCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
                    return buildInvalidResponse(responseCode, responseText, "TransResponse");
                }


            } else {

                if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(result.getCardToken())
                        || !TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText())
                        && TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(result.getCardToken())) {
                    return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(),
                            ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
                }
            }
            TransactionDetails transDet = TransactionDetails.getInstance();
            if (!cardType.isEmpty()) {
                if (Card.EBTCard != transDet.getCard()) {
                    return buildInvalidResponse(ResponseCodes.UseEBTCard.getResponseCode(),
                            ResponseCodes.UseEBTCard.getResponseText(), "TransResponse");
                }
            }
            if (Card.GiftCard == transDet.getCard()) {
                fetchTransactionObject.put("TransactionType", "42");
            } else if (Card.EBTCard == transDet.getCard()) {
                fetchTransactionObject.put("TransactionType", "221");
            } else if (Card.PaymentCard == transDet.getCard()) {
                if (transDet.getCardTypeFlag().equalsIgnoreCase("D")) {
                    fetchTransactionObject.put("TransactionType", "21");
                } else {
                    // Credit payment cards are sent as the PLCC sale type '201'.
                    fetchTransactionObject.put("TransactionType", "201");
                }
            } else if (Card.WalletCard == transDet.getCard()) {
                fetchTransactionObject.put("TransactionType", "201");
            }
            jsonObject.put("TransRequest", fetchTransactionObject);
            return authTransaction(jsonObject);
        } catch (Exception exception) {
            LOG.error("Exception in performSaleTrans");
            LOG.error(" Exception :: " + exception.getMessage());
        }
        return null;
    }

    /**
     * Zero-amount authorisation for TransactionType '08'. The card comes from wallet data, a keyed
     * card-not-present gift number, a read, or a matching token. There is no card-present keyed
     * branch, so such requests read the card instead. A non-empty CardType needs an EBT card. The
     * type sent is '42' for gift, '221' for EBT and '21' for debit; credit payment and wallet
     * cards send '08'.
     */
    private Object performZeroAuthTrans(JSONObject jsonObject, TransRequestBo result) {
        String allowKeyedEntry = "N";
        String cardType = "";
        String processorResponseCode = "";
        boolean processorFallback = false;
        if ((pedType != PEDType.NFC) && (status != ResponseCodes.BT_DeviceConnected) && (pedType != PEDType.MOBY)) {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
                    ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
        try {
            cardType = jsonObject.getJSONObject("TransRequest").optString("CardType", "");
            JSONObject fetchTransactionObject = jsonObject.getJSONObject("TransRequest");
            processorResponseCode = fetchTransactionObject.optString("ProcessorResponseCode", "");
            processorFallback = !processorResponseCode.isEmpty() && processorResponseCode.equalsIgnoreCase("20065");
            boolean cardNotPresent = fetchTransactionObject.optString("CardPresent", "").equalsIgnoreCase("N");
            String entrySource = fetchTransactionObject.optString("EntrySource", "");
            boolean manuallyEnteredCard = entrySource.equalsIgnoreCase("K");

            if (cardNotPresent && manuallyEnteredCard) {
                allowKeyedEntry = "Y";
            }
            if (!Utils.getString(fetchTransactionObject, "WalletIdentifier").isEmpty() && !Utils.getString(fetchTransactionObject, "CardNumber").isEmpty() && (entrySource.equalsIgnoreCase("B"))) {
                TransactionDetails.getInstance().setTrackData("%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCard(Card.WalletCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("1");
                TransactionDetails.getInstance().setEntryDataSource(18);
                TransactionDetails.getInstance().setPaymentMode("1");

            } else if (!result.getCardNumber().trim().isEmpty() && allowKeyedEntry.equalsIgnoreCase("Y")) {
                String giftCardBinInformation = BinManager.getInstance().isGiftCard(result.getCardNumber());
                if (giftCardBinInformation.isEmpty()) {
                    return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(),
                            ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
                }
                TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCardType(giftCardBinInformation + "C");
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");

            } else if (result.getCardToken().trim().isEmpty()) {
                // The read uses the same amount logic as the other handlers, even though the
                // authorisation itself is for zero.
                JSONObject jsonObjectOutput = processGetcardBin(allowKeyedEntry, cardType,
                        getTransactionAmount(jsonObject, "TransRequest"), processorFallback);

                JSONObject getCardBINResponse = jsonObjectOutput.getJSONObject("GetCardBINResponse");
                String responseText = getCardBINResponse.getString("ResponseText");
                String responseCode = getCardBINResponse.getString("ResponseCode");
                if (!responseCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
                    return buildInvalidResponse(responseCode, responseText, "TransResponse");
                }
            } else {

                if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(result.getCardToken())
                        || !TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText())
                        && TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(result.getCardToken())) {
                    return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(),
                            ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
                }
            }
            TransactionDetails transDet = TransactionDetails.getInstance();
            if (!cardType.isEmpty()) {
                if (Card.EBTCard != transDet.getCard()) {
                    return buildInvalidResponse(ResponseCodes.UseEBTCard.getResponseCode(),
                            ResponseCodes.UseEBTCard.getResponseText(), "TransResponse");
                }
            }
            if (Card.GiftCard == transDet.getCard()) {
                fetchTransactionObject.put("TransactionType", "42");
            } else if (Card.EBTCard == transDet.getCard()) {
                fetchTransactionObject.put("TransactionType", "221");
            } else if (Card.PaymentCard == transDet.getCard()) {
                if (transDet.getCardTypeFlag().equalsIgnoreCase("D")) {
                    fetchTransactionObject.put("TransactionType", "21");
                } else {
                    // Credit payment cards keep the zero-auth type '08'.
                    fetchTransactionObject.put("TransactionType", "08");
                }
            } else if (Card.WalletCard == transDet.getCard()) {
                fetchTransactionObject.put("TransactionType", "08");
            }
            jsonObject.put("TransRequest", fetchTransactionObject);
            return authTransaction(jsonObject);
        } catch (Exception exception) {
            LOG.error("Exception in performSaleTrans");
            LOG.error(" Exception :: " + exception.getMessage());
        }
        return null;
    }

	/**
	 * Sends the finished request through AuthTransAndroid and returns the response it produced.
	 */
	private Object authTransaction(final JSONObject inputJson) {
		// On E355 the 'transaction in progress' screen is queued before the request is sent.
		if (PEDType.E355 == pedType)
			E355BluetoothService.btDataService.addTransInProgressScrnToQueue();

		final AuthTransAndroid authTransAndroid = new AuthTransAndroid();
		authTransAndroid.service(inputJson);
		return authTransAndroid.getResponse();
	}

	/**
	 * Post-authorisation. With an original ticket, a keyed card-not-present number must be a gift
	 * card, and the type becomes '53' for GiftCard or '222' for EBTCard, otherwise staying '05'.
	 * getCard() reflects whatever an earlier read left in TransactionDetails, since nothing is
	 * cleared here.
	 */
	private Object performPostAuthTrans(final JSONObject inputJson, final TransRequestBo transRequestBo) {
		JSONObject strError = null;
		String keyedEntry = "N";
		if (PEDType.NFC != pedType && status != ResponseCodes.BT_DeviceConnected && PEDType.MOBY != pedType) {
			return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
					ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
		}

		try {
			// An original ticket takes the card path; its absence is handled by the two branches
			// below.
			if (!transRequestBo.getOrigDorterioPayTicketNum().isEmpty()) {
				final String cardPresent = inputJson.getJSONObject("TransRequest").optString("CardPresent", "");
				final String entrySource = inputJson.getJSONObject("TransRequest").optString("EntrySource", "");
				if (cardPresent.equalsIgnoreCase("N") && entrySource.equalsIgnoreCase("K")) {
					keyedEntry = "Y";
				} else {
					keyedEntry = "N";

				}

				if (!transRequestBo.getCardNumber().trim().isEmpty() && keyedEntry.equalsIgnoreCase("Y")) {
					final String isGiftCard = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());
					if (isGiftCard.isEmpty()) {
						strError = buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(),
								ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
						return strError;
					} else {

						TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
						TransactionDetails.getInstance().setCardEntryMode("K");
						TransactionDetails.getInstance().setCardType(isGiftCard + "C");
						TransactionDetails.getInstance().setCard(Card.GiftCard);
						TransactionDetails.getInstance().setP2PEFlag("00");
						TransactionDetails.getInstance().setCardholderIdCode("4");

					}

				}

				final JSONObject transReq = inputJson.getJSONObject("TransRequest");
				final TransactionDetails transactionDetails = TransactionDetails.getInstance();

				// Cards other than gift and EBT keep the request's '05'.
				if (Card.GiftCard == transactionDetails.getCard()) {
					transReq.put("TransactionType", "53");
				} else if (Card.EBTCard == transactionDetails.getCard()) {
					transReq.put("TransactionType", "222");
				}

				inputJson.put("TransRequest", transReq);
				return authTransaction(inputJson);
			} else if (transRequestBo.getOrigDorterioPayTicketNum().trim().isEmpty()
					&& transRequestBo.getOrigTransactionIdentifier().isEmpty()) {
				// Neither an original ticket nor an original transaction identifier:
				// InvalidRequestData.
				return buildInvalidResponse(ResponseCodes.InvalidRequestData.getResponseCode(),
						ResponseCodes.InvalidRequestData.getResponseText(), "TransResponse");
			} else {
				// Only an original transaction identifier: P2PE '08' is set and '05' is sent
				// without any card step.
				TransactionDetails.getInstance().setP2PEFlag("08");
				final JSONObject transReq = inputJson.getJSONObject("TransRequest");
				transReq.put("TransactionType", "05");
				inputJson.put("TransRequest", transReq);
				return authTransaction(inputJson);
			}
		} catch (Exception e) {
			LOG.error("Exception in performPostAuthTrans");
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;

	}

	/**
	 * Pre-authorisation. The card comes from wallet data, a keyed card-not-present gift number, a
	 * read, or a matching approved token; a non-empty CardType requires EBT. Gift sends '42', EBT
	 * '221' and wallet '01'; payment and PLCC cards keep the request's '04'.
	 */
	private Object performPreAuthTrans(final JSONObject inputJson, final TransRequestBo transRequestBo) {
		JSONObject strError = null;
		String keyedEntry = "N";
		if (PEDType.NFC != pedType && status != ResponseCodes.BT_DeviceConnected && PEDType.MOBY != pedType) {
			return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
					ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
		}

		try {
			final String sCardType = inputJson.getJSONObject("TransRequest").optString("CardType", "");
			final JSONObject transReq = inputJson.getJSONObject("TransRequest");
			final String sProcessorResponseCode = transReq.optString("ProcessorResponseCode", "");
			boolean isdeclined = false;

			if (!sProcessorResponseCode.isEmpty() && sProcessorResponseCode.equalsIgnoreCase("20065")) {
				isdeclined = true;
			}
			final String cardPresent = transReq.optString("CardPresent", "");
			final String entrySource = transReq.optString("EntrySource", "");
			if (cardPresent.equalsIgnoreCase("N") && entrySource.equalsIgnoreCase("K")) {
				keyedEntry = "Y";
			} else {
				keyedEntry = "N";
			}

			// A wallet entry needs WalletIdentifier and CardNumber with EntrySource 'B', and sets
			// its fixed track and entry values.
			if (!Utils.getString(transReq, "WalletIdentifier").isEmpty()
					&& !Utils.getString(transReq, "CardNumber").isEmpty() && entrySource.equalsIgnoreCase("B")) {
				TransactionDetails.getInstance().setTrackData("%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCard(Card.WalletCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("1");
				TransactionDetails.getInstance().setEntryDataSource(18);
				TransactionDetails.getInstance().setPaymentMode("1");
			} else if (!transRequestBo.getCardNumber().trim().isEmpty() && keyedEntry.equalsIgnoreCase("Y")) {
				final String isGiftCard = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());
				if (isGiftCard.isEmpty()) {
					strError = buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(),
							ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
					return strError;
				} else {

					TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
					TransactionDetails.getInstance().setCardEntryMode("K");
					TransactionDetails.getInstance().setCardType(isGiftCard + "C");
					TransactionDetails.getInstance().setCard(Card.GiftCard);
					TransactionDetails.getInstance().setP2PEFlag("00");
					TransactionDetails.getInstance().setCardholderIdCode("4");

				}

			} else {
				// A card-present keyed number falls here too, so it is read from the device rather
				// than taken from the request.
				if (transRequestBo.getCardToken().trim().isEmpty()) {
					final JSONObject getCardBinResponse = processGetcardBin(keyedEntry, sCardType,
							getTransactionAmount(inputJson, "TransRequest"), isdeclined).getJSONObject("GetCardBINResponse");
					final String responseText = getCardBinResponse.getString("ResponseText");
					final String responseCode = getCardBinResponse.getString("ResponseCode");
					if (!responseCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode()))
						return buildInvalidResponse(responseCode, responseText, "TransResponse");
				} else if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()) ||
							!TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText()) &&
							TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken())) {
					return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(),
							ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");

				}

			}
			TransactionDetails temp = TransactionDetails.getInstance();
			// A non-empty CardType is honoured only for EBT cards.
			if (!sCardType.isEmpty() && Card.EBTCard != temp.getCard()) {
				return buildInvalidResponse(ResponseCodes.UseEBTCard.getResponseCode(),
						ResponseCodes.UseEBTCard.getResponseText(), "TransResponse");

			}

			// Payment cards get no mapping here and go out with the request's original type.
			if (Card.GiftCard == temp.getCard()) {
				transReq.put("TransactionType", "42");
			} else if (Card.EBTCard == temp.getCard()) {
				transReq.put("TransactionType", "221");
			} else if (Card.WalletCard == temp.getCard()) {
				transReq.put("TransactionType", "01");
			}

			inputJson.put("TransRequest", transReq);
			return authTransaction(inputJson);
		} catch (Exception e) {
			LOG.error("Exception in performSaleTrans");
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;

	}

	/**
	 * Token request, sent as '141'. Unlike most handlers, only NFC skips the connection check, so
	 * MOBY also needs status BT_DeviceConnected. InputIdentifier, InputIdData and OutputDataMatrix
	 * must all be non-empty; each missing one is logged before InvalidRequestData is returned.
	 */
	private Object performTokenRequest(final JSONObject inputJson, final TransRequestBo transRequestBo) {
		if (PEDType.NFC != pedType && status != ResponseCodes.BT_DeviceConnected) {
			return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
					ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
		}

		try {
			// The card state is cleared because no card is involved in this request.
			TransactionDetails.clearInstance();
			final JSONObject transReq = inputJson.getJSONObject("TransRequest");
			final String inputIdentifier = transReq.optString("InputIdentifier", "");
			final String inputIdData = transReq.optString("InputIdData", "");
			final String outputDataMatrix = transReq.optString("OutputDataMatrix", "");

			// All three inputs are required; for example, an empty OutputDataMatrix alone is
			// enough to refuse the request.
			if (!(inputIdentifier.isEmpty() || inputIdData.isEmpty() || outputDataMatrix.length() == 0)) {
				TransactionDetails.getInstance().setP2PEFlag("00");
				transReq.put("TransactionType", "141");
				inputJson.put("TransRequest", transReq);
				return authTransaction(inputJson);
			} else {
				if (inputIdentifier.isEmpty()) {
					LOG.error("Error : inputIdentifier isEmpty");
				}
				if (inputIdData.isEmpty()) {
					LOG.error("Error: inputIdData isEmpty");
				}
				if (outputDataMatrix.isEmpty()) {
					LOG.error("Error: outputDataMatrix isEmpty");
				}

				return buildInvalidResponse(ResponseCodes.InvalidRequestData.getResponseCode(),
						ResponseCodes.InvalidRequestData.getResponseText(), "TransResponse");
			}

		} catch (Exception e) {
			LOG.error("Exception in performVoidTrans");
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;

	}

	/**
	 * Processor IVR replay of the last declined request, which is read with getTransReqIVR. It
	 * needs that stored request and an ApprovalCode. The stored request is replayed only after the
	 * decline reason has been checked below; other declines answer CardDataEmpty. Any exception is
	 * logged and returns null.
	 */
	private Object performProcessorIVR(final JSONObject inputJson, final TransRequestBo transRequestBo) {

		try {
			final SharedPreferenceManager objManager = SharedPreferenceManager
					.getInstance(AndroidUtils.getActivityContext());

			final String lastDeclineTransReq = objManager.getTransReqIVR();

			// With no stored declined request there is nothing to replay, so the request is
			// answered IVRNotAllowed.
			if (lastDeclineTransReq.isEmpty()) {
				return buildInvalidResponse(ResponseCodes.IVRNotAllowed.getResponseCode(),
						ResponseCodes.IVRNotAllowed.getResponseText(), "TransResponse");
			} else {
				final JSONObject transReq = inputJson.getJSONObject("TransRequest");
				final String sAppCode = Utils.getString(transReq, "ApprovalCode");
				final String sOrigTranIdentifier = Utils.getString(transReq, "OrigTransactionIdentifier");

				if (sAppCode.isEmpty()) {
					return buildInvalidResponse(ResponseCodes.MandatoryDataNotEnteredFor.getResponseCode(),
							ResponseCodes.MandatoryDataNotEnteredFor.getResponseText() + "ApprovalCode",
							"TransResponse");

				} else {

					System.out.println("lastDeclineTransReq ** " + lastDeclineTransReq);
					final JSONObject posRequest = new JSONObject(lastDeclineTransReq);

					// The stored JSON must hold ProcessorResponseCode, ResponseCode and
					// ResponseText; getString throws if one is missing, and the outer catch
					// returns null.
					final String processorResponseCode = posRequest.getString("ProcessorResponseCode");
					final String responseCode = posRequest.getString("ResponseCode");
					// fails the request when the stored response has no ResponseText
					posRequest.getString("ResponseText");
					String tranResponseText = posRequest.optString("TransactionResponseText", "");
					// The response fields are stripped so the stored object can be sent again as a
					// request.
					posRequest.remove("ProcessorResponseCode");
					posRequest.remove("ResponseCode");
					posRequest.remove("ResponseText");
					posRequest.remove("TransactionResponseText");

					// Replay is allowed only for a ResponseCode equal to the 'HOST COMM FAILURE'
					// mapping, a TransactionResponseText containing 'OL-', or a
					// ProcessorResponseCode of 'CALFORAUTH'. For example, a text of 'OL-x'
					// qualifies whatever the two codes are.
					if (responseCode.equalsIgnoreCase(EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("HOST COMM FAILURE"))
							|| tranResponseText.contains("OL-")
							|| processorResponseCode.equalsIgnoreCase("CALFORAUTH")) {
						// The stored TransRequest keeps its original TransactionType; only
						// ApprovalCode, SubTransType '20' and DeclinedTransactionIdentifier are
						// added.
						final JSONObject Trxreq = posRequest.getJSONObject("TransRequest");
						Trxreq.put("ApprovalCode", sAppCode);
						Trxreq.put("SubTransType", "20");
						Trxreq.put("DeclinedTransactionIdentifier", sOrigTranIdentifier);
						posRequest.put("TransRequest", Trxreq);
						return authTransaction(posRequest);
					} else {
						return buildInvalidResponse(ResponseCodes.CardDataEmpty.getResponseCode(),
								ResponseCodes.CardDataEmpty.getResponseText(), "TransResponse");
					}

				}
			}
		} catch (Exception e) {
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;

	}

	/**
	 * IVR authorisation sent as type '123'. After the number checks, ApprovalCode is required. If
	 * a declined request is stored, it is replayed without its response fields. Otherwise the card
	 * state is reset to manual defaults and the incoming request is used. Either way only
	 * TransactionType and ApprovalCode are changed before sending. Exceptions are logged and
	 * return null.
	 */
	private Object performDorterioIVR(final JSONObject inputJson, final TransRequestBo transRequestBo) {

		try {
			JSONObject transReq;
			String sIVRAuthNumber = "";
			JSONObject posRequest;
			// The IVR number comes from OrigDorterioPayTicketNum when that is present, and from
			// IVRAuthNumber otherwise. Either way it must be exactly 8 characters.
			if (transRequestBo.getOrigDorterioPayTicketNum().isEmpty())
				sIVRAuthNumber = Utils.getString(inputJson.getJSONObject("TransRequest"), "IVRAuthNumber");

			else
				sIVRAuthNumber = transRequestBo.getOrigDorterioPayTicketNum();

			if (sIVRAuthNumber.isEmpty()) {
				return buildInvalidResponse(ResponseCodes.MandatoryDataNotEnteredFor.getResponseCode(),
						ResponseCodes.MandatoryDataNotEnteredFor.getResponseText()
								+ (transRequestBo.getOrigDorterioPayTicketNum().isEmpty() ? "OrigDorterioPayTicketNum"
										: "IVRAuthNumber"),
						"TransResponse");
			}

			else if (sIVRAuthNumber.length() != 8) {
				// Example: an 8-character number passes, while '1234567' or '123456789' gives
				// InvalidParameterLengthFor.
				return buildInvalidResponse(ResponseCodes.InvalidParameterLengthFor.getResponseCode(),
						ResponseCodes.InvalidParameterLengthFor.getResponseText()
								+ (transRequestBo.getOrigDorterioPayTicketNum().isEmpty() ? "OrigDorterioPayTicketNum"
										: "IVRAuthNumber"),
						"TransResponse");
			} else {
				transReq = inputJson.getJSONObject("TransRequest");
				final String sAppCode = Utils.getString(transReq, "ApprovalCode");

				if (sAppCode.trim().isEmpty()) {
					return buildInvalidResponse(ResponseCodes.MandatoryDataNotEnteredFor.getResponseCode(),
							ResponseCodes.MandatoryDataNotEnteredFor.getResponseText() + "ApprovalCode",
							"TransResponse");

				} else {

					final String lastDeclineTransReq = SharedPreferenceManager
							.getInstance(AndroidUtils.getActivityContext()).getTransReqIVR();

					// A stored declined request takes priority over the incoming one; only its
					// three response fields are removed.
					if (!lastDeclineTransReq.isEmpty()) {
						posRequest = new JSONObject(lastDeclineTransReq);

						posRequest.remove("ProcessorResponseCode");
						posRequest.remove("ResponseCode");
						posRequest.remove("ResponseText");
					} else {
						// Without a stored request the card state is rebuilt from scratch:
						// cardholder id '1', entry data source 13, track '%1D%1D' and P2PE '00'.
						TransactionDetails.clearInstance();
						TransactionDetails.getInstance().setCardholderIdCode("1");
						TransactionDetails.getInstance().setEntryDataSource(13);
						TransactionDetails.getInstance().setTrackData("%1D%1D");
						TransactionDetails.getInstance().setP2PEFlag("00");

						posRequest = inputJson;

					}

					transReq = posRequest.getJSONObject("TransRequest");
					// The type is always '123', whichever request is sent.
					transReq.put("TransactionType", "123");
					transReq.put("ApprovalCode", sAppCode);
					posRequest.put("TransRequest", transReq);
					return authTransaction(posRequest);
				}
			}
		} catch (Exception e) {
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;

	}

	/**
	 * Gift cash-out, sent as '54' only when the resulting card is GiftCard; otherwise
	 * UserGiftCard. Keyed numbers must have a gift BIN. Without a keyed number the card is read
	 * with no CardType, or the token is checked.
	 */
	private Object performGiftCashoutrans(final JSONObject inputJson, final TransRequestBo transRequestBo) {
		JSONObject strError = null;
		String keyedEntry = "N";
		String sProcessorResponseCode;
		boolean isdeclined = false;

		if (PEDType.NFC != pedType && status != ResponseCodes.BT_DeviceConnected && PEDType.MOBY != pedType) {
			return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
					ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
		}

		try {

			sProcessorResponseCode = inputJson.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
			if (!sProcessorResponseCode.isEmpty() && sProcessorResponseCode.equalsIgnoreCase("20065")) {
				isdeclined = true;
			}
			final String cardPresent = inputJson.getJSONObject("TransRequest").optString("CardPresent", "");
			final String entrySource = inputJson.getJSONObject("TransRequest").optString("EntrySource", "");
			if (cardPresent.equalsIgnoreCase("N") && entrySource.equalsIgnoreCase("K")) {
				keyedEntry = "Y";
			} else {
				keyedEntry = "N";

			}

			if (!transRequestBo.getCardNumber().trim().isEmpty() && keyedEntry.equalsIgnoreCase("Y")) {
				final String isGiftCard = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());
				if (isGiftCard.isEmpty()) {
					strError = buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(),
							ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
					return strError;
				} else {

					TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
					TransactionDetails.getInstance().setCardEntryMode("K");
					TransactionDetails.getInstance().setCardType(isGiftCard + "C");
					TransactionDetails.getInstance().setCard(Card.GiftCard);
					TransactionDetails.getInstance().setP2PEFlag("00");
					TransactionDetails.getInstance().setCardholderIdCode("4");

				}

			}

			// EntrySource 'K' with a number repeats the gift check even when the card is present,
			// so any keyed number is held to gift BINs.
			if (!transRequestBo.getCardNumber().trim().isEmpty() && entrySource.equalsIgnoreCase("K")) {

				final String isGiftCard = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());
				if (isGiftCard.isEmpty()) {
					strError = buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(),
							ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
					return strError;
				} else {

					TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
					TransactionDetails.getInstance().setCardEntryMode("K");
					TransactionDetails.getInstance().setCardType(isGiftCard + "C");
					TransactionDetails.getInstance().setCard(Card.GiftCard);
					TransactionDetails.getInstance().setP2PEFlag("00");
					TransactionDetails.getInstance().setCardholderIdCode("4");

				}

			} else {
				if (transRequestBo.getCardToken().trim().isEmpty()) {
					final JSONObject getCardBinResponse = processGetcardBin(keyedEntry, "",
							getTransactionAmount(inputJson, "TransRequest"), isdeclined).getJSONObject("GetCardBINResponse");
					final String responseText = getCardBinResponse.getString("ResponseText");
					final String responseCode = getCardBinResponse.getString("ResponseCode");
					if (!responseCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode()))
						return buildInvalidResponse(responseCode, responseText, "TransResponse");
				} else if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()) ||
							!TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText()) &&
							TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken())) {
					strError = buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(),
							ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
					return strError;

				}

			}

			final JSONObject transReq = inputJson.getJSONObject("TransRequest");
			// A read card that is not a gift card is refused here, after the read has already
			// happened.
			if (TransactionDetails.getInstance().getCard() == Card.GiftCard) {
				transReq.put("TransactionType", "54");
				inputJson.put("TransRequest", transReq);
				return authTransaction(inputJson);

			} else {
				strError = buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(),
						ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				return strError;

			}

		} catch (Exception e) {
			LOG.error("Exception in performBalanceInquiryTrans");
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;
	}

	/**
	 * Gift issue, sent as '52' for a GiftCard and refused with UserGiftCard otherwise. Card
	 * handling follows the other gift handlers. Here the token check is written in its positive
	 * form: only a matching token whose last read was approved is accepted.
	 */
	private Object performGiftIssueTrans(JSONObject jsonRequest, TransRequestBo transactionRequestObj) {
		JSONObject jsonResponse;
		String strCardPresent, strEntrySource;
		String strKeyedEntryAllowed = "N";
		if (pedType != PEDType.NFC && status != ResponseCodes.BT_DeviceConnected && pedType != PEDType.MOBY)
			return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");

		try {
			String strProcessorResponseCode = jsonRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
			boolean isFallBack = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");

			strCardPresent = jsonRequest.getJSONObject("TransRequest").optString("CardPresent", "");
			strEntrySource = jsonRequest.getJSONObject("TransRequest").optString("EntrySource", "");

			if (strCardPresent.equalsIgnoreCase("N") && strEntrySource.equalsIgnoreCase("K")) {
				strKeyedEntryAllowed = "Y";
			}
			if (!transactionRequestObj.getCardNumber().trim().isEmpty() && strKeyedEntryAllowed.equalsIgnoreCase("Y")) {
				String giftCardType = BinManager.getInstance().isGiftCard(transactionRequestObj.getCardNumber());
				if (giftCardType.isEmpty())
					return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				TransactionDetails.getInstance().setTrackData(transactionRequestObj.getCardNumber() + "%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCardType(giftCardType + "C");
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			}
			// Any keyed number, card present or not, must be a gift card; only without one is the
			// card read or the token checked.
			if (!transactionRequestObj.getCardNumber().trim().isEmpty() && strEntrySource.equalsIgnoreCase("K")) {
				String giftCardType = BinManager.getInstance().isGiftCard(transactionRequestObj.getCardNumber());
				if (giftCardType.isEmpty())
					return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				TransactionDetails.getInstance().setTrackData(transactionRequestObj.getCardNumber() + "%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCardType(giftCardType + "C");
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			} else {
				if (transactionRequestObj.getCardToken().trim().isEmpty()) {

					JSONObject jsonGetcardResponse = processGetcardBin(strKeyedEntryAllowed, "", getTransactionAmount(jsonRequest, "TransRequest"), isFallBack).getJSONObject("GetCardBINResponse");
					String strResponseText = jsonGetcardResponse.getString("ResponseText");
					String strResCode = jsonGetcardResponse.getString("ResponseCode");
					if (!strResCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
						return buildInvalidResponse(strResCode, strResponseText, "TransResponse");
					}
				} else {
					// the token must match the last approved card read
					if (!(TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transactionRequestObj.getCardToken())
							&& (TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText())))) {
						return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(), ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
					}

				}

			}

			jsonResponse = jsonRequest.getJSONObject("TransRequest");
			// No GiftCard forcing happens here, so only a real gift read or a keyed gift number
			// reaches '52'.
			if (TransactionDetails.getInstance().getCard() == Card.GiftCard) {
				jsonResponse.put("TransactionType", "52");
				jsonRequest.put("TransRequest", jsonResponse);
				return authTransaction(jsonRequest);
			}

			return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");

		} catch (Exception e) {
			LOG.error("Exception in performBalanceInquiryTrans");
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;
	}

	/**
	 * Gift reload, sent as '16'. The BIN result is computed once, before the card step. Unless it
	 * contains 'GCC', the card is forced to GiftCard afterwards, so only a 'GCC' BIN together with
	 * a non-gift read can fall through to UserGiftCard.
	 */
	private Object performGiftReloadTrans(JSONObject jsonRequest, TransRequestBo transactionRequestObj) {
		JSONObject jsonResponse;
		String strCardPresent, strEntrySource, strResponseText, strResCode;
		String strKeyedEntryAllowed = "N";
		if (pedType != PEDType.NFC && status != ResponseCodes.BT_DeviceConnected && pedType != PEDType.MOBY)
			return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");

		try {
			String strProcessorResponseCode = jsonRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
			boolean isFallBack = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");

			strCardPresent = jsonRequest.getJSONObject("TransRequest").optString("CardPresent", "");
			strEntrySource = jsonRequest.getJSONObject("TransRequest").optString("EntrySource", "");

			if (strCardPresent.equalsIgnoreCase("N") && strEntrySource.equalsIgnoreCase("K")) {
				strKeyedEntryAllowed = "Y";
			}

			// The lookup runs on the request's CardNumber, which may be empty when the card is to
			// be read.
			String giftCardType = BinManager.getInstance().isGiftCard(transactionRequestObj.getCardNumber());
			if (!transactionRequestObj.getCardNumber().trim().isEmpty() && strKeyedEntryAllowed.equalsIgnoreCase("Y")) {
				if (giftCardType.isEmpty())
					return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				TransactionDetails.getInstance().setTrackData(transactionRequestObj.getCardNumber() + "%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCardType(giftCardType + "C");
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			}
			if (!transactionRequestObj.getCardNumber().trim().isEmpty() && strEntrySource.equalsIgnoreCase("K")) {
				if (giftCardType.isEmpty())
					return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				TransactionDetails.getInstance().setTrackData(transactionRequestObj.getCardNumber() + "%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCardType(giftCardType + "C");
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			} else {
				if (transactionRequestObj.getCardToken().trim().isEmpty()) {

					JSONObject jsonGetcardResponse = processGetcardBin(strKeyedEntryAllowed, "", getTransactionAmount(jsonRequest, "TransRequest"), isFallBack).getJSONObject("GetCardBINResponse");
					strResponseText = jsonGetcardResponse.getString("ResponseText");
					strResCode = jsonGetcardResponse.getString("ResponseCode");
					if (!strResCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
						return buildInvalidResponse(strResCode, strResponseText, "TransResponse");
					}
				} else {
					// the token must match the last approved card read
					if (!(TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transactionRequestObj.getCardToken())
							&& (TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText())))) {
						return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(), ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
					}

				}

			}
			jsonResponse = jsonRequest.getJSONObject("TransRequest");
			// A BIN result without 'GCC', an empty one included, forces GiftCard whatever the read
			// produced.
			if (!giftCardType.contains("GCC")) {
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			}
			if (TransactionDetails.getInstance().getCard() == Card.GiftCard) {
				jsonResponse.put("TransactionType", "16");
				jsonRequest.put("TransRequest", jsonResponse);
				return authTransaction(jsonRequest);
			}

			return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");

		} catch (Exception e) {
			LOG.error("Exception in performGiftReloadTrans");
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;
	}

	/**
	 * Balance inquiry: gift cards send '12', EBT cards '229', and anything else gets
	 * InvalidCardType. The forced-GiftCard rule for BIN results without 'GCC' applies here as
	 * well.
	 */
	private Object performBalanceInquiryTrans(JSONObject jsonRequest, TransRequestBo transactionRequestObj) {
		JSONObject jsonResponse;
		String strCardPresent, strEntrySource, strResponseText, strResCode;
		String strKeyedEntryAllowed = "N";
		if (pedType != PEDType.NFC && status != ResponseCodes.BT_DeviceConnected && pedType != PEDType.MOBY)
			return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");

		try {
			String strProcessorResponseCode = jsonRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
			boolean isFallBack = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");

			strCardPresent = jsonRequest.getJSONObject("TransRequest").optString("CardPresent", "");
			strEntrySource = jsonRequest.getJSONObject("TransRequest").optString("EntrySource", "");

			if (strCardPresent.equalsIgnoreCase("N") && strEntrySource.equalsIgnoreCase("K")) {
				strKeyedEntryAllowed = "Y";
			}

			String giftCardType = BinManager.getInstance().isGiftCard(transactionRequestObj.getCardNumber());

			if (!transactionRequestObj.getCardNumber().trim().isEmpty() && strKeyedEntryAllowed.equalsIgnoreCase("Y")) {
				if (giftCardType.isEmpty())
					return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				TransactionDetails.getInstance().setTrackData(transactionRequestObj.getCardNumber() + "%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCardType(giftCardType + "C");
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			}
			if (!transactionRequestObj.getCardNumber().trim().isEmpty() && strEntrySource.equalsIgnoreCase("K")) {
				if (giftCardType.isEmpty())
					return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				TransactionDetails.getInstance().setTrackData(transactionRequestObj.getCardNumber() + "%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCardType(giftCardType + "C");
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			} else {
				if (transactionRequestObj.getCardToken().trim().isEmpty()) {

					// Unlike the other gift handlers, the read passes the request's CardType to
					// processGetcardBin.
					JSONObject jsonGetcardResponse = processGetcardBin(strKeyedEntryAllowed,
							jsonRequest.getJSONObject("TransRequest").optString("CardType", ""),
							getTransactionAmount(jsonRequest, "TransRequest"), isFallBack).getJSONObject("GetCardBINResponse");
					strResponseText = jsonGetcardResponse.getString("ResponseText");
					strResCode = jsonGetcardResponse.getString("ResponseCode");
					if (!strResCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
						return buildInvalidResponse(strResCode, strResponseText, "TransResponse");
					}
				} else {
					// the token must match the last approved card read
					if (!(TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transactionRequestObj.getCardToken())
							&& (TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText())))) {
						return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(), ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
					}

				}

			}
			jsonResponse = jsonRequest.getJSONObject("TransRequest");
			if (!giftCardType.contains("GCC")) {
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			}
			// EBT cards can reach this branch only through a 'GCC' BIN result together with an EBT
			// read.
			if (TransactionDetails.getInstance().getCard() == Card.GiftCard) {
				jsonResponse.put("TransactionType", "12");
			} else if (TransactionDetails.getInstance().getCard() == Card.EBTCard) {
				jsonResponse.put("TransactionType", "229");
			} else
				return buildInvalidResponse(ResponseCodes.InvalidCardType.getResponseCode(), ResponseCodes.InvalidCardType.getResponseText(), "TransResponse");
			jsonRequest.put("TransRequest", jsonResponse);
			return authTransaction(jsonRequest);

		} catch (Exception e) {
			LOG.error("Exception in performBalanceInquiryTrans");
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;
	}

	/**
	 * Gift activation, sent as '11' whatever card kind the read produced; card handling matches
	 * the other gift handlers.
	 */
	private Object performGiftActivateTrans(JSONObject jsonRequest, TransRequestBo transactionRequestObj) {
		JSONObject jsonResponse;
		String strCardPresent, strEntrySource;
		String strKeyedEntryAllowed = "N";
		if (pedType != PEDType.NFC && status != ResponseCodes.BT_DeviceConnected && pedType != PEDType.MOBY) {
			return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
		}
		try {
			String strProcessorResponseCode = jsonRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
			boolean isFallBack = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");

			strCardPresent = jsonRequest.getJSONObject("TransRequest").optString("CardPresent", "");
			strEntrySource = jsonRequest.getJSONObject("TransRequest").optString("EntrySource", "");

			if (strCardPresent.equalsIgnoreCase("N") && strEntrySource.equalsIgnoreCase("K")) {
				strKeyedEntryAllowed = "Y";
			}
			if (!transactionRequestObj.getCardNumber().trim().isEmpty() && strKeyedEntryAllowed.equalsIgnoreCase("Y")) {
				String giftCardType = BinManager.getInstance().isGiftCard(transactionRequestObj.getCardNumber());
				if (giftCardType.isEmpty())
					return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				TransactionDetails.getInstance().setTrackData(transactionRequestObj.getCardNumber() + "%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCardType(giftCardType + "C");
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			}
			if (!transactionRequestObj.getCardNumber().trim().isEmpty() && strEntrySource.equalsIgnoreCase("K")) {
				String giftCardType = BinManager.getInstance().isGiftCard(transactionRequestObj.getCardNumber());
				if (giftCardType.isEmpty())
					return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
				TransactionDetails.getInstance().setTrackData(transactionRequestObj.getCardNumber() + "%1D%1D");
				TransactionDetails.getInstance().setCardEntryMode("K");
				TransactionDetails.getInstance().setCardType(giftCardType + "C");
				TransactionDetails.getInstance().setCard(Card.GiftCard);
				TransactionDetails.getInstance().setP2PEFlag("00");
				TransactionDetails.getInstance().setCardholderIdCode("4");
			} else {
				if (transactionRequestObj.getCardToken().trim().isEmpty()) {

					JSONObject jsonGetcardResponse = processGetcardBin(strKeyedEntryAllowed, "", getTransactionAmount(jsonRequest, "TransRequest"), isFallBack).getJSONObject("GetCardBINResponse");
					String strResponseText = jsonGetcardResponse.getString("ResponseText");
					String strResCode = jsonGetcardResponse.getString("ResponseCode");
					if (!strResCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
						return buildInvalidResponse(strResCode, strResponseText, "TransResponse");
					}
				} else {
					// the token must match the last approved card read
					if (!(TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transactionRequestObj.getCardToken())
							&& (TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText())))) {
						return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(), ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
					}

				}

			}

			jsonResponse = jsonRequest.getJSONObject("TransRequest");
			// The type is set without checking the card kind, unlike the other gift handlers.
			jsonResponse.put("TransactionType", "11");
			jsonRequest.put("TransRequest", jsonResponse);
			return authTransaction(jsonRequest);

		} catch (Exception e) {
			LOG.error("Exception in performGiftActivateTrans");
			LOG.error(" Exception :: " + e.getMessage());
		}
		return null;
	}



    /**
     * Merchandise return on a gift card. With no original transaction identifier, the card comes
     * from a keyed card-not-present gift number, a read or a token, and is sent as '53' if it is a
     * GiftCard. With an identifier and a ticket number, it is sent as '02' with P2PE '00'; an
     * identifier without a ticket gets InvalidRequestData.
     */
    private Object performGiftMerchandiseReturnTrans(final JSONObject posRequest, TransRequestBo transRequestBo) {
        boolean isAllowKeyedEntry;
        String allowKeyedEntry = "N";
        // Only NFC or a connected Bluetooth link may run this; MOBY is not among the accepted
        // cases.
        if (pedType == NFC || status == BT_DeviceConnected) {
            try {
                // The condition reduces to 'OrigTransactionIdentifier is empty'. For example,
                // ticket 'T1' with no identifier takes the card path, and so does no ticket with
                // no identifier.
                if (transRequestBo.getOrigDorterioPayTicketNum().isEmpty() && transRequestBo.getOrigTransactionIdentifier().isEmpty() || !transRequestBo.getOrigDorterioPayTicketNum().isEmpty() && transRequestBo.getOrigTransactionIdentifier().isEmpty()) {
                    String strProcessorResponseCode = posRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
                    boolean processorFallback = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");
                    String isCardPresent = posRequest.getJSONObject("TransRequest").optString("CardPresent", "");
                    String entrySource = posRequest.getJSONObject("TransRequest").optString("EntrySource", "");
                    isAllowKeyedEntry = isCardPresent.equalsIgnoreCase("N") && entrySource.equalsIgnoreCase("K");
                    if (isAllowKeyedEntry) {
                        allowKeyedEntry = "Y";
                    }
                    if (!transRequestBo.getCardNumber().trim().isEmpty() && allowKeyedEntry.equalsIgnoreCase("Y")) {
                        String GiftCardType = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());
                        if (GiftCardType.isEmpty()) {
                            return buildInvalidResponse(UserGiftCard.getResponseCode(), UserGiftCard.getResponseText(), "TransResponse");
                        } else {
                            TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                            TransactionDetails.getInstance().setCardEntryMode("K");
                            TransactionDetails.getInstance().setCardType(GiftCardType + "C");
                            TransactionDetails.getInstance().setCard(Card.GiftCard);
                            TransactionDetails.getInstance().setP2PEFlag("00");
                            TransactionDetails.getInstance().setCardholderIdCode("4");
                        }
                    } else {
                        if (transRequestBo.getCardToken().trim().isEmpty()) {

                            String strForCard = "";
                            String strAmountCol = getTransactionAmount(posRequest, "TransRequest");

                            JSONObject jsonGetCardBINResponse = processGetcardBin(allowKeyedEntry, strForCard, strAmountCol, processorFallback);
                            JSONObject jsonGetCardBINResponse1 = jsonGetCardBINResponse.getJSONObject("GetCardBINResponse");
                            String strResponseTxt = jsonGetCardBINResponse1.getString("ResponseText");
                            String strResponseCode = jsonGetCardBINResponse1.getString("ResponseCode");

                            if (!strResponseCode.equalsIgnoreCase(Approval.getResponseCode())) {
                                return buildInvalidResponse(strResponseCode, strResponseTxt, "TransResponse");
                            }
                        } else // The card token must match the last approved one
                        if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()) || !TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(Approval.getResponseText()) && TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken())) {
                            return buildInvalidResponse(CardTokenExpired.getResponseCode(), CardTokenExpired.getResponseText(), "TransResponse");
                        }
                    }

                    JSONObject tranRequestObj = posRequest.getJSONObject("TransRequest");
                    // A read that yields anything but a gift card is refused with UserGiftCard.
                    if (TransactionDetails.getInstance().getCard() == Card.GiftCard) {
                        tranRequestObj.put("TransactionType", "53");

                        posRequest.put("TransRequest", tranRequestObj);
                    } else {
                        return buildInvalidResponse(UserGiftCard.getResponseCode(), UserGiftCard.getResponseText(), "TransResponse");
                    }
                    return authTransaction(posRequest);
                } else if (!transRequestBo.getOrigDorterioPayTicketNum().trim().isEmpty()) {
                    // An original ticket together with an identifier is sent as '02' without any
                    // card step.
                    TransactionDetails.getInstance().setP2PEFlag("00");

                    JSONObject tranRequestObj = posRequest.getJSONObject("TransRequest");
                    tranRequestObj.put("TransactionType", "02");
                    posRequest.put("TransRequest", tranRequestObj);
                    return authTransaction(posRequest);
                } else {
                    return buildInvalidResponse(InvalidRequestData.getResponseCode(), InvalidRequestData.getResponseText(), "TransResponse");
                }
            } catch (Exception e) {
                LOG.error("Exception in performGiftMerchandiseReturnTrans");
                LOG.error(" Exception :: " + e.getMessage());
                return null;
            }
        } else {
            return buildInvalidResponse(PED_ConnectionFailed.getResponseCode(), PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
    }

    /**
     * Gift return. It clears the card state, requires an original ticket, and sends '43' with P2PE
     * '00' and cardholder id '4'; no card is read.
     */
    private Object performGiftReturnTrans(final JSONObject posRequest, TransRequestBo transRequestBo) {
        // NFC, MOBY or a connected Bluetooth link may run it; other cases get
        // PED_ConnectionFailed.
        if (pedType == NFC || status == BT_DeviceConnected || pedType == PEDType.MOBY) {
            try {
                TransactionDetails.clearInstance();

                if (transRequestBo.getOrigDorterioPayTicketNum().trim().isEmpty()) {
                    return buildInvalidResponse(InvalidRequestData.getResponseCode(), InvalidRequestData.getResponseText(), "TransResponse");
                } else {
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    TransactionDetails.getInstance().setCardholderIdCode("4");
                    JSONObject tranRequestObj = posRequest.getJSONObject("TransRequest");
                    tranRequestObj.put("TransactionType", "43");
                    posRequest.put("TransRequest", tranRequestObj);
                    return authTransaction(posRequest);
                }
            } catch (Exception e) {
                LOG.error("Exception in performGiftReturnTrans");
                LOG.error(" Exception :: " + e.getMessage());
                return null;
            }
        } else {
            return buildInvalidResponse(PED_ConnectionFailed.getResponseCode(), PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
    }

    /**
     * Gift redeem, always sent as '18'. Any keyed number, card present or not, must have a gift
     * BIN. Without a number the card is read or the token checked, and the card kind a read
     * produces is not checked.
     */
    private Object performGiftRedeemTrans(final JSONObject posRequest, TransRequestBo transRequestBo) {
        boolean isAllowKeyedEntry;
        String allowKeyedEntry = "N";
        if (pedType == NFC || status == BT_DeviceConnected || pedType == PEDType.MOBY) {
            try {
                String strProcessorResponseCode = posRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
                boolean isProcessorFallback = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");
                String isCardPresent = posRequest.getJSONObject("TransRequest").optString("CardPresent", "");
                String entrySource = posRequest.getJSONObject("TransRequest").optString("EntrySource", "");
                isAllowKeyedEntry = isCardPresent.equalsIgnoreCase("N") && entrySource.equalsIgnoreCase("K");
                if (isAllowKeyedEntry) {
                    allowKeyedEntry = "Y";
                }
                // The BIN lookup runs once on the request's number, before either keyed branch
                // uses it.
                String strGiftCardType = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());
                if (!transRequestBo.getCardNumber().trim().isEmpty() && allowKeyedEntry.equalsIgnoreCase("Y")) {
                    if (strGiftCardType.isEmpty()) {
                        return buildInvalidResponse(UserGiftCard.getResponseCode(), UserGiftCard.getResponseText(), "TransResponse");
                    } else {
                        TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                        TransactionDetails.getInstance().setCardEntryMode("K");
                        TransactionDetails.getInstance().setCardType(strGiftCardType + "C");
                        TransactionDetails.getInstance().setCard(Card.GiftCard);
                        TransactionDetails.getInstance().setP2PEFlag("00");
                        TransactionDetails.getInstance().setCardholderIdCode("4");
                    }
                }
                if (!transRequestBo.getCardNumber().trim().isEmpty() && entrySource.equalsIgnoreCase("K")) {
                    if (strGiftCardType.isEmpty()) {
                        return buildInvalidResponse(UserGiftCard.getResponseCode(), UserGiftCard.getResponseText(), "TransResponse");
                    } else {
                        TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                        TransactionDetails.getInstance().setCardEntryMode("K");
                        TransactionDetails.getInstance().setCardType(strGiftCardType + "C");
                        TransactionDetails.getInstance().setCard(Card.GiftCard);
                        TransactionDetails.getInstance().setP2PEFlag("00");
                        TransactionDetails.getInstance().setCardholderIdCode("4");
                    }
                } else if (transRequestBo.getCardToken().trim().isEmpty()) {

                    String strForCard = "";
                    String strAmountCol = getTransactionAmount(posRequest, "TransRequest");
                    JSONObject jsonGetCardBINResponse = processGetcardBin(allowKeyedEntry, strForCard, strAmountCol, isProcessorFallback);
                    JSONObject jsonGetCardBINResponse1 = jsonGetCardBINResponse.getJSONObject("GetCardBINResponse");
                    String strResponseTxt = jsonGetCardBINResponse1.getString("ResponseText");
                    String strResponseCode = jsonGetCardBINResponse1.getString("ResponseCode");
                    if (!strResponseCode.equalsIgnoreCase(Approval.getResponseCode())) {
                        return buildInvalidResponse(strResponseCode, strResponseTxt, "TransResponse");
                    }
                } else // The card token must match the last approved one
                    if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()) || !TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(Approval.getResponseText()) && TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken())) {
                        return buildInvalidResponse(CardTokenExpired.getResponseCode(), CardTokenExpired.getResponseText(), "TransResponse");
                    }

                JSONObject tranRequestObj = posRequest.getJSONObject("TransRequest");
                // '18' is set whatever card kind is in TransactionDetails.
                tranRequestObj.put("TransactionType", "18");

                posRequest.put("TransRequest", tranRequestObj);
                return authTransaction(posRequest);
            } catch (Exception e) {
                LOG.error("Exception in performGiftRedeemTrans");
                LOG.error(" Exception :: " + e.getMessage());
                return null;
            }
        } else {
            return buildInvalidResponse(PED_ConnectionFailed.getResponseCode(), PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
    }

    /**
     * Voids are sent as '06' after the card state is cleared; they need an original ticket or an
     * original transaction identifier. MOBY first waits for card removal on a lock object, as
     * performPlccVoidTrans does. An interrupt or JSON error is logged and returns null.
     */
    private Object performVoidTrans(final JSONObject posRequest, TransRequestBo transRequestBo) {
        if (pedType == NFC || status == BT_DeviceConnected || pedType == PEDType.MOBY) {
            try {
                // Clearing first means the void never carries card data from an earlier read.
                TransactionDetails.clearInstance();
                if (!transRequestBo.getOrigDorterioPayTicketNum().trim().isEmpty() || !transRequestBo.getOrigTransactionIdentifier().trim().isEmpty()) {
                    if (pedType.equals(PEDType.MOBY)) {
                        AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Please Remove Card!");
                        AndroidUtils.setIsCardRemove("close_trans");
                        LOG.info("Green" + AndroidUtils.getIsCardRemove());
                        // Wait until the card has been removed and this lock is notified
                        Object object = new Object();
                        // The lock is published while its monitor is held, so a notify can arrive
                        // only after wait() has released it.
                        synchronized (object) {
                            AndroidUtils.setCloseTransactioObject(object);
                            MobyConnection.getInstance().createBeepSound();
                            try {
                                object.wait();
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        TransactionDetails.getInstance().setP2PEFlag("00");
                        JSONObject tranRequestObj = posRequest.getJSONObject("TransRequest");
                        tranRequestObj.put("TransactionType", "06");
                        posRequest.put("TransRequest", tranRequestObj);
                        return authTransaction(posRequest);
                    } else {
                        TransactionDetails.getInstance().setP2PEFlag("00");
                        JSONObject tranRequestObj = posRequest.getJSONObject("TransRequest");
                        tranRequestObj.put("TransactionType", "06");
                        posRequest.put("TransRequest", tranRequestObj);
                        return authTransaction(posRequest);
                    }
                } else {
                    return buildInvalidResponse(InvalidRequestData.getResponseCode(), InvalidRequestData.getResponseText(), "TransResponse");
                }
            } catch (Exception e) {
                LOG.error("Exception in performVoidTrans");
                LOG.error(" Exception :: " + e.getMessage());
                return null;
            }
        } else {
            return buildInvalidResponse(PED_ConnectionFailed.getResponseCode(), PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
    }

    /**
     * Refund. Without an original transaction identifier, the card comes from a keyed
     * card-not-present gift number, a read with the request's CardType, or a token. It is then
     * sent as '53' for gift, '222' for EBT, '22' for a debit payment card and '02' for other
     * cards. With both original ids, P2PE '08' is set and '02' sent without a card; an identifier
     * without a ticket gets InvalidRequestData.
     */
    private Object performRefundTrans(final JSONObject posRequest, TransRequestBo transRequestBo) {
        boolean isAllowKeyedEntry;
        String allowKeyedEntry = "N";
        if (pedType == NFC || status == BT_DeviceConnected || pedType == PEDType.MOBY) {
            String strCardType = "";
            try {
                // The condition reduces to 'OrigTransactionIdentifier is empty', whatever the
                // ticket holds.
                if (transRequestBo.getOrigDorterioPayTicketNum().isEmpty() && transRequestBo.getOrigTransactionIdentifier().isEmpty() || !transRequestBo.getOrigDorterioPayTicketNum().isEmpty() && transRequestBo.getOrigTransactionIdentifier().isEmpty()) {
                    strCardType = posRequest.getJSONObject("TransRequest").optString("CardType", "");
                    String strProcessorResponseCode = posRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
                    boolean isProcessorFallback = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");
                    String isCardPresent = posRequest.getJSONObject("TransRequest").optString("CardPresent", "");
                    String entrySource = posRequest.getJSONObject("TransRequest").optString("EntrySource", "");
                    isAllowKeyedEntry = isCardPresent.equalsIgnoreCase("N") && entrySource.equalsIgnoreCase("K");
                    if (isAllowKeyedEntry) {
                        allowKeyedEntry = "Y";
                    }
                    if (!transRequestBo.getCardNumber().trim().isEmpty() && allowKeyedEntry.equalsIgnoreCase("Y")) {
                        String GiftCardType = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());
                        if (GiftCardType.isEmpty()) {
                            return buildInvalidResponse(UserGiftCard.getResponseCode(), UserGiftCard.getResponseText(), "TransResponse");
                        } else {
                            TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                            TransactionDetails.getInstance().setCardEntryMode("K");
                            TransactionDetails.getInstance().setCardType(GiftCardType + "C");
                            TransactionDetails.getInstance().setCard(Card.GiftCard);
                            TransactionDetails.getInstance().setP2PEFlag("00");
                            TransactionDetails.getInstance().setCardholderIdCode("4");
                        }
                    } else {
                        if (transRequestBo.getCardToken().trim().isEmpty()) {

                            String strAmountCol = getTransactionAmount(posRequest, "TransRequest");

                            JSONObject jsonGetCardBINResponse = processGetcardBin(allowKeyedEntry, strCardType, strAmountCol, isProcessorFallback);
                            JSONObject jsonGetCardBINResponse1 = jsonGetCardBINResponse.getJSONObject("GetCardBINResponse");
                            String strResponseTxt = jsonGetCardBINResponse1.getString("ResponseText");
                            String strResponseCode = jsonGetCardBINResponse1.getString("ResponseCode");

                            if (!strResponseCode.equalsIgnoreCase(Approval.getResponseCode())) {
                                return buildInvalidResponse(strResponseCode, strResponseTxt, "TransResponse");
                            }
                        } else // The card token must match the last approved one
                        if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()) || !TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(Approval.getResponseText()) && TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken())) {
                            return buildInvalidResponse(CardTokenExpired.getResponseCode(), CardTokenExpired.getResponseText(), "TransResponse");

                        }
                    }

                    JSONObject tranRequestObj = posRequest.getJSONObject("TransRequest");
                    // PLCC and wallet cards fall through the mapping and keep the request's '02'.
                    TransactionDetails tag = TransactionDetails.getInstance();
                    if (Card.GiftCard == tag.getCard()) {
                        tranRequestObj.put("TransactionType", "53");
                    } else if (Card.EBTCard == tag.getCard()) {
                        tranRequestObj.put("TransactionType", "222");
                    } else if (Card.PaymentCard == tag.getCard()) {
                        if (tag.getCardTypeFlag().equalsIgnoreCase("D")) {
                            tranRequestObj.put("TransactionType", "22");
                        } else {
                            tranRequestObj.put("TransactionType", "02");
                        }
                    }

                    posRequest.put("TransRequest", tranRequestObj);
                    return authTransaction(posRequest);

                } else if (transRequestBo.getOrigDorterioPayTicketNum().trim().isEmpty() && !transRequestBo.getOrigTransactionIdentifier().isEmpty()) {
                    return buildInvalidResponse(InvalidRequestData.getResponseCode(), InvalidRequestData.getResponseText(), "TransResponse");
                } else {
                    // Both original ids present: a referenced refund, sent without reading any
                    // card.
                    TransactionDetails.getInstance().setP2PEFlag("08");
                    JSONObject tranRequestObj = posRequest.getJSONObject("TransRequest");
                    tranRequestObj.put("TransactionType", "02");
                    posRequest.put("TransRequest", tranRequestObj);
                    return authTransaction(posRequest);
                }
            } catch (Exception e) {
                LOG.error("Exception in performRefundTrans");
                LOG.error(" Exception :: " + e.getMessage());
                return null;
            }
        } else {
            return buildInvalidResponse(PED_ConnectionFailed.getResponseCode(), PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
    }

    /**
     * Sale. The card source is chosen in this order: wallet data; a keyed card-not-present number,
     * gift cards only; an ECOMMInfo OneTimeToken; a card-present keyed number checked by gift,
     * PLCC and EBT BIN; a keyed request with no number, refused; a read when no token is given;
     * otherwise the token must match the last approved read. Gift sends '42', EBT '221', debit
     * '21', and credit and wallet '01'; PLCC keeps the request's '01'.
     */
    private Object performSaleTrans(JSONObject posRequest, TransRequestBo transRequestBo){

        String allowKeyedEntry = "N";

        if (pedType != PEDType.NFC &&
                status != ResponseCodes.BT_DeviceConnected &&
                pedType != PEDType.MOBY){
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(),"TransResponse");
        }

        try {

            String cardType = posRequest.getJSONObject("TransRequest").optString("CardType","");
            // A missing ECOMMInfo or OneTimeToken gives an empty one-time token.
            JSONObject ecommInfoObject = posRequest.getJSONObject("TransRequest").optJSONObject("ECOMMInfo");
            String oneTimeToken = ecommInfoObject == null ? "" : ecommInfoObject.optString("OneTimeToken", "");
            JSONObject jsonObject = posRequest.getJSONObject("TransRequest");

            String processorResponseCode = jsonObject.optString("ProcessorResponseCode","");
            boolean processorFallback = false;
            // The fallback flag is true only for ProcessorResponseCode '20065'.
            if(!processorResponseCode.isEmpty()) {
                processorFallback = processorResponseCode.equalsIgnoreCase("20065");
            }

            String cardPresent = jsonObject.optString("CardPresent","");
            String entrySource = jsonObject.optString("EntrySource","");

            // CardPresent 'N' with EntrySource 'K' and a number reaches the gift-only branch
            // before the token and PLCC/EBT branches, so keyed card-not-present sales accept only
            // gift cards.
            if(cardPresent.equalsIgnoreCase("N") && entrySource.equalsIgnoreCase("K")){
                allowKeyedEntry = "Y";
            }

            /**Handling Wallet transaction*/
            if(!Utils.getString(jsonObject,"WalletIdentifier").isEmpty() &&
                    !Utils.getString(jsonObject,"CardNumber").isEmpty() && entrySource.equalsIgnoreCase("B")){
                TransactionDetails.getInstance().setTrackData("%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCard(Card.WalletCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("1");
                TransactionDetails.getInstance().setEntryDataSource(18); // only for wallet transaction
                TransactionDetails.getInstance().setPaymentMode("1");
            }/**Handling GiFtCard Proper type*/
            else if (!transRequestBo.getCardNumber().trim().isEmpty() && allowKeyedEntry.equalsIgnoreCase("Y")) {
                // The BIN result plus 'C' becomes the card type for the keyed gift card.
                String returnedCardType = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());
                if (returnedCardType.isEmpty()) {
                    return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
                }

                TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");

                TransactionDetails.getInstance().setCardType(returnedCardType + "C");
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");
            }/**Handling oneTimeToken*/
            else if (!oneTimeToken.isEmpty()) {
                // The entry mode is set to 'K' and then replaced with '15'. The track is the
                // request's number, possibly empty, followed by '%1D%1D'.
                TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");

                TransactionDetails.getInstance().setOneTimeToken(oneTimeToken);
                TransactionDetails.getInstance().setCardEntryMode("15");
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");
            }/**Handling PLCC and GiFT and EBT card*/
            else if (!transRequestBo.getCardNumber().trim().isEmpty() && entrySource.equalsIgnoreCase("K")) {
                // All three BIN lookups run first, and the gift result is checked before PLCC and
                // EBT.
                String returnedCardType = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());
                String returnedPLCCCardType = BinManager.getInstance().isPLCCCard(transRequestBo.getCardNumber());
                String returnedEBTCardType = BinManager.getInstance().isEBTCard(transRequestBo.getCardNumber());
                /**Gift Card fields*/
                if (!returnedCardType.isEmpty()) {
                    TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                    TransactionDetails.getInstance().setCardEntryMode("K");

                    TransactionDetails.getInstance().setCardType(returnedCardType + "C");
                    TransactionDetails.getInstance().setCard(Card.GiftCard);
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    TransactionDetails.getInstance().setCardholderIdCode("4");
                }/**PLCC Card fields*/
                else if (!returnedPLCCCardType.isEmpty()) {
                    TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                    TransactionDetails.getInstance().setCardEntryMode("K");

                    TransactionDetails.getInstance().setCardType(returnedPLCCCardType + "C");
                    TransactionDetails.getInstance().setCard(Card.PlcCard);
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    TransactionDetails.getInstance().setCardholderIdCode("5");

                }/**EBT Card*/
                else if (!returnedEBTCardType.isEmpty()) {
                    TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                    TransactionDetails.getInstance().setCardEntryMode("K");

                    TransactionDetails.getInstance().setCardType(returnedEBTCardType + "C");
                    TransactionDetails.getInstance().setCard(Card.EBTCard);
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    TransactionDetails.getInstance().setCardholderIdCode("4");

                }else{
                    // A card-present keyed number matching none of the three BIN tables is refused
                    // with UserGiftCard.
                    return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
                }
            }/**Handling Keyed entry with null track data */
            else if (transRequestBo.getCardNumber().trim().isEmpty() && entrySource.equalsIgnoreCase("K")) {
                // Keyed entry without a card number is refused with CCT_ManualEntryNotAllowed
                // instead of falling through to a card read.
                return buildInvalidResponse(ResponseCodes.CCT_ManualEntryNotAllowed.getResponseCode(), ResponseCodes.CCT_ManualEntryNotAllowed.getResponseText(), "TransResponse");
            }
            /**Read the card through a GetCardBIN request*/
            else if (transRequestBo.getCardToken().trim().isEmpty()) {
                // No token: the card is read with the request's CardType, amount and fallback
                // flag, and any non-approved read is passed back with its own code and text.
                JSONObject jsonResp = processGetcardBin(allowKeyedEntry,cardType,getTransactionAmount(posRequest, "TransRequest"),processorFallback);
                jsonResp = jsonResp.getJSONObject("GetCardBINResponse");
                String responseText = jsonResp.getString("ResponseText");
                String responseCode = jsonResp.getString("ResponseCode");
                if (!responseCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
                    return buildInvalidResponse(responseCode, responseText, "TransResponse");
                }
            }/**Card token handling*/
            else if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()) ||
                    !TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText()) &&
                    TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken())) {
                // Refused when the token differs from the last read's masked token, or when that
                // read was not approved.
                return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(), ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
            }
            TransactionDetails instance = TransactionDetails.getInstance();
            // A non-empty CardType is accepted only for EBT cards; every other card kind gets
            // UseEBTCard.
            if (!cardType.isEmpty() && Card.EBTCard!=instance.getCard()
            ) {
                return buildInvalidResponse(ResponseCodes.UseEBTCard.getResponseCode(), ResponseCodes.UseEBTCard.getResponseText(), "TransResponse");
            }
            // The final type depends on the card kind now in TransactionDetails, whichever branch
            // put it there.
            if (Card.GiftCard == instance.getCard()) {
                jsonObject.put("TransactionType","42");
            }
            else if (Card.EBTCard == instance.getCard()) {
                jsonObject.put("TransactionType","221");
            }
            else if (Card.PaymentCard == instance.getCard()) {
                if (instance.getCardTypeFlag().equalsIgnoreCase("D"))
                    jsonObject.put("TransactionType","21");
                else
                    jsonObject.put("TransactionType","01");
            }else if (Card.WalletCard == instance.getCard()) {
                jsonObject.put("TransactionType","01");
            }
            posRequest.put("TransRequest",jsonObject);
            return authTransaction(posRequest);
        } catch (Exception ex) {
            LOG.error("Exception in performSaleTrans");
            LOG.error(" Exception :: " + ex.getMessage());
        }
        return null;
    }

    /**
     * Returns the first key of the request when it is one of the fifteen supported names, and
     * 'AESDKResponse' otherwise. Only the first key the iterator yields is checked, because the
     * loop returns on its first pass whatever that key is.
     */
    private String getRequestType(JSONObject posRequest) {
        String requestType = "AESDKResponse";
        Iterator<String> keys = posRequest.keys();
        while (keys.hasNext()) {
            String request = keys.next();
            switch (request) {
                case "TransRequest":
                    return "TransRequest";
                case "GetUserInputRequest":
                    return "GetUserInputRequest";
                case "ShowScreenRequest":
                    return "ShowScreenRequest";
                case "GetStatusRequest":
                    return "GetStatusRequest";
                case "FloorLimitOverrideRequest":
                    return "FloorLimitOverrideRequest";
                case "AESDKRegistrationRequest":
                    return "AESDKRegistrationRequest";
                case "CloseTransactionRequest":
                    return "CloseTransactionRequest";
                case "SignatureRequest":
                    return "SignatureRequest";
                case "GetCardBINRequest":
                    return "GetCardBINRequest";
                case "CancelLastTransRequest":
                    return "CancelLastTransRequest";
                case "GetOLTransDetailsRequest":
                    return "GetOLTransDetailsRequest";
                case "UploadSDKLogsRequest":
                    return "UploadSDKLogsRequest";
                case "InitiateCctLogUploadRequest":
                    return "InitiateCctLogUploadRequest";
                case "GetStoredBatchRequest":
                    return "GetStoredBatchRequest";
                case "UploadStoredBatchRequest":
                    return "UploadStoredBatchRequest";
            }
            return requestType;
        }
        return requestType;
    }

    /**
     * Registers with the phone's own NFC as the reader. It needs the NFC system feature, a POSID
     * and an enabled adapter; no adapter gives NFCNotSupported and a disabled one gives
     * NFCNotEnabled. SelectedDeviceType 308 is then set and AesdkHandler.initAESDK performs the
     * registration. Any exception in that last step answers PED_ConnectionFailed.
     */
    private Object initAESDKforNFC(JSONObject posRequest) {
        NfcAdapter nfcAdapter;
        try {
            LOG.info(" Registration Request :: " + posRequest);
            // Devices without the NFC feature are refused before the request itself is inspected.
            if (!AndroidUtils.getActivityContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
                return buildInvalidResponse(ResponseCodes.NFCNotSupported.getResponseCode(), ResponseCodes.NFCNotSupported.getResponseText(), "AESDKRegistrationResponse");
            }
            if (posRequest.getJSONObject("AESDKRegistrationRequest").optString("POSID", "").isEmpty()) {
                return buildInvalidResponse(ResponseCodes.MandatoryDataNotEnteredFor.getResponseCode(), ResponseCodes.MandatoryDataNotEnteredFor.getResponseText() + "POSID", "AESDKRegistrationResponse");
            }
        } catch (JSONException ex) {
            LOG.error(" initAESDKforNFC :: " + ex.getMessage());
            // A missing AESDKRegistrationRequest object is answered with BT_Null's code and
            // BT_Null's text followed by 'POSID'.
            return buildInvalidResponse(ResponseCodes.BT_Null.getResponseCode(), ResponseCodes.BT_Null.getResponseText() + "POSID", "AESDKRegistrationResponse");
        }

        try {
            nfcAdapter = mNfcAdapter = NfcAdapter.getDefaultAdapter(AndroidUtils.getActivityContext());
        } catch (Exception ex) {
            LOG.error(" initAESDKforNFC :: " + ex.getMessage());
            return buildInvalidResponse(ResponseCodes.NFCError.getResponseCode(), ResponseCodes.NFCError.getResponseText() + "POSID", "AESDKRegistrationResponse");
        }

        NfcManager deviceNfc = null;
        // A second route to the adapter, through the NFC system service, used when the static
        // lookup returned null.
        if (nfcAdapter == null) {
            try {
                deviceNfc = (NfcManager) AndroidUtils.getActivityContext().getSystemService(Context.NFC_SERVICE);
            } catch (Exception ex) {
                LOG.error(" initAESDKforNFC :: " + ex.getMessage());
                LOG.error(" initAESDKforNFC :: " + ex);
            }
            if (deviceNfc != null) {
                try {
                    this.mNfcAdapter = deviceNfc.getDefaultAdapter();
                } catch (Exception ex) {
                    LOG.error(" initAESDKforNFC :: " + ex.getMessage());
                    LOG.error(" initAESDKforNFC :: " + ex);
                }
            }
        }

        // Both lookups have been tried at this point; a null adapter means the device offers no
        // usable NFC.
        if (mNfcAdapter == null){
            return buildInvalidResponse(ResponseCodes.NFCNotSupported.getResponseCode(), ResponseCodes.NFCNotSupported.getResponseText(), "AESDKRegistrationResponse");
        }else {
            if (!mNfcAdapter.isEnabled()) {
                return buildInvalidResponse(ResponseCodes.NFCNotEnabled.getResponseCode(), ResponseCodes.NFCNotEnabled.getResponseText(), "AESDKRegistrationResponse");
            }
        }

        if (mNfcAdapter.isEnabled()){
            try {
                // The adapter reference is dropped once it has served its check.
                this.mNfcAdapter = null;
                // ANDROID_ID only has to be non-empty; it is logged and not added to the request.
                String E335SerialNumber = Settings.Secure.getString(AndroidUtils.getActivityContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                LOG.info(" Serial Number ( Secure.ANDROID_ID ) :: "+E335SerialNumber);
                if (!E335SerialNumber.isEmpty()) {
                    JSONObject jsonObject = posRequest.getJSONObject("AESDKRegistrationRequest");
                    jsonObject.put("SelectedDeviceType", 308);
                    posRequest.put("AESDKRegistrationRequest", jsonObject);
                } else {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "AESDKRegistrationResponse");
                }
                return new AesdkHandler().initAESDK(posRequest);
            }catch (Exception ex1){
                LOG.error(" Exception :: " + ex1.getMessage());
                return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "AESDKRegistrationResponse");
            }
        }else{
            return buildInvalidResponse(ResponseCodes.NFCNotSupported.getResponseCode(), ResponseCodes.NFCNotSupported.getResponseText(), "AESDKRegistrationResponse");
        }
    }

    /**
     * Registers with an E355 over Bluetooth. After the POSID check it binds the service and waits
     * for the connection. It refuses when the link failed or the reader is busy, and requires the
     * getE355details() text to contain 'E355details'. A completed registration may install an
     * update package, while an incomplete one unbinds the service. RegistrationCompleted is
     * removed before the reply is returned.
     */
    private Object initAESDKforE355(JSONObject posRequest) {
        try {
            LOG.info(" Registration Request :: " + posRequest);
            if (posRequest.getJSONObject("AESDKRegistrationRequest").optString("POSID", "").isEmpty()) {
                return buildInvalidResponse(ResponseCodes.MandatoryDataNotEnteredFor.getResponseCode(), ResponseCodes.MandatoryDataNotEnteredFor.getResponseText() + "POSID", "AESDKRegistrationResponse");
            }
        } catch (JSONException ex) {
            // A missing registration object is only logged; the method still binds and carries on.
            LOG.error(" Exception :: " + ex.getMessage());
        }
        // Blocks until MyReceiver reports a connection result, so this must run off the main
        // thread.
        status = bindService();
        if (pedType != PEDType.NFC && status != ResponseCodes.BT_DeviceConnected) {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "AESDKRegistrationResponse");
        }
        try {
            if (pedType == PEDType.E355 && E355BluetoothService.btDataService.isI02Executing()) {
                return buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "AESDKRegistrationResponse");
            }

            // The reader details must be readable, or the registration is answered
            // PED_ConnectionFailed.
            if (E355BluetoothService.btDataService.getE355details().toString().contains("E355details")) {
                JSONObject jsonObject = posRequest.getJSONObject("AESDKRegistrationRequest");
                jsonObject.put("SelectedDeviceType", 308);
                // The formatted serial is sent without dashes; for example, '123-456' becomes
                // '123456'.
                jsonObject.put("E335SerialNumber", E355DetailsBo.getInstance().getFormatted_Serial().replace("-", ""));
                posRequest.put("AESDKRegistrationRequest", jsonObject);

                JSONObject aesdkResp = (JSONObject) new AesdkHandler().initAESDK(posRequest);
                JSONObject registrationResponse = aesdkResp.getJSONObject("AESDKRegistrationResponse");
                String registrationStatus = registrationResponse.optString("RegistrationCompleted", "NO");

                // Any value other than 'NO' counts as complete, and a missing key defaults to
                // 'NO'.
                if (!registrationStatus.equalsIgnoreCase("NO")) {
                    setConfigurationAsPerRegistration();

                    // Update flow: updateFromZip returning 0 starts a 120-second wait, followed by
                    // up to 30 checks 60 seconds apart, each of which binds the service again. The
                    // first check that finds the link up reports '000' APPROVAL. Finishing the
                    // thirtieth check without a link reports '006' DECLINED, after at least 32
                    // minutes in all.
                    if(isUpdateAvailable){
                        LOG.info("E355 Upgrade Available.");
                        if (E355BluetoothService.btDataService.updateFromZip(filePath) == 0) {
                            // The link drops while the reader installs the update, so nothing is
                            // checked during this first wait.
                            Thread.sleep(120000);
                            for (int i = 0; i < 30; i++) {
                                if (pedType == PEDType.NFC || status == ResponseCodes.BT_DeviceConnected) {
                                    LOG.info("Application connected to E355.");
                                    confirmUpgradeEventStatus(eventType,"000","APPROVAL");
                                    break;
                                } else {
                                    LOG.info("E355 Still Updating, Please Wait...");
                                    Thread.sleep(60000);
                                    status = bindService();
                                }
                                // The decline is reported only after the last attempt has slept
                                // and re-bound without success.
                                if(i == 29){
                                    confirmUpgradeEventStatus(eventType,"006","DECLINED");
                                }
                            }
                        }
                        // The flags are reset whether or not updateFromZip accepted the package.
                        isUpdateAvailable = false;
                        filePath = "";
                        eventType = "";
                    }
                }else{
                    // An incomplete registration releases the Bluetooth binding.
                    unbindService();
                }
                // The key is removed in both outcomes, so the POS never sees it.
                if (registrationResponse.has("RegistrationCompleted")) {
                    registrationResponse.remove("RegistrationCompleted");
                }
                return aesdkResp;
            }else{
                return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "AESDKRegistrationResponse");
            }
        } catch (Exception ex1) {
            LOG.error(" Exception :: " + ex1.getMessage());
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "AESDKRegistrationResponse");
        }
    }

    /**
     * Reports the result of an update event to the host. The request built by
     * confirmUpgradeEventStatusRequestBuilder receives the event id, status code and message in
     * fields '91.1.5' to '91.1.7' and is sent with request code 1039. Failures are only logged, so
     * registration goes on either way.
     */
    private void confirmUpgradeEventStatus(String eventId, String EventStatusCode, String EventStatusMesg){
        try {
            IntrHostRequest hostRequestBuilder = null;
            hostRequestBuilder = new EnterpriseAdapterHostRequestBuilder("");
            hostRequestBuilder.confirmUpgradeEventStatusRequestBuilder();
            JSONObject createRequest = hostRequestBuilder.getRequest();

            createRequest.put("91.1.5", eventId);
            createRequest.put("91.1.6", EventStatusCode);
            createRequest.put("91.1.7", EventStatusMesg);

            JSONObject response = new HostConnectionManager().handleRequestResponse(createRequest, 1039, "");
            LOG.debug("confirmUpgradeEventStatus :: " + response);
        }catch (Exception ex){
            LOG.error(" Exception :: " + ex.getMessage());
        }
    }

    /**
     * Checks that the auto-install configuration can be loaded, returning false if getAutoInstBO()
     * throws. The local status has nothing to do with the connection status field.
     */
    private boolean setConfigurationAsPerRegistration() {
        boolean status = true;
        try {
            com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO();
        } catch (Exception ex) {
            status = false;
            LOG.info("Exception in Serialized File data ");
            LOG.error(" Exception :: " + ex.getMessage());
        }
        return status;
    }

    /**
     * Masks all but the last four digits; for example, '4111111111111111' becomes
     * '************1111'. Null, or four characters or fewer, gives '****'.
     */
    private static String maskCardNumber(String cardNumber) {
        if (cardNumber == null || cardNumber.length() <= 4) {
            return "****";
        }
        return StringUtils.repeat("*", cardNumber.length() - 4) + cardNumber.substring(cardNumber.length() - 4);
    }

    /**
     * Reads the card from the connected device, fills the transaction details and
     * constructs the response for a GetCardBIN request.
     *
     * @return the GetCardBIN response
     */
    private JSONObject processGetcardBin(String allowKeyedEntry, String CardType, String amount, boolean processorFallback) {
        // Only a device that is neither NFC nor MOBY and has no Bluetooth link is refused here.
        if (pedType != PEDType.NFC && status != ResponseCodes.BT_DeviceConnected && pedType != PEDType.MOBY) {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
                    ResponseCodes.PED_ConnectionFailed.getResponseText(), "GetCardBINResponse");
        }
        try {
            // CVM code lists compared with the first two characters of EMV tag 9F34. The first
            // list decides online PIN, and all three set the signature receipt flag further down.
            // The no-signature list holds both letter cases because the comparison is exact.
            String[] onlinePinCvmCodes = {
                    "01", "02", "04", "41", "42", "44"
            };
            String[] noSignatureCvmCodes = {
                    "1E", "0E", "5E",
                    "1e", "0e", "5e",
            };
            String[] signatureCvmCodes = {
                    "03", "05", "43", "45",
            };

            JSONObject getcardBINResponse;

            if (pedType == PEDType.E355) {

                // A busy E355 reader is refused before the card state is cleared, so the earlier
                // read is kept.
                if (E355BluetoothService.btDataService.isI02Executing()) {

                    getcardBINResponse = buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "GetCardBINResponse");

                    return getcardBINResponse;
                }
            }
            // Each read starts from an empty TransactionDetails seeded only with the requested
            // CardType.
            TransactionDetails.clearInstance();
            TransactionDetails.getInstance().setCardType(CardType);

            //----------- Calling method for Card Detection

            if (pedType == PEDType.E355) {
                // E355 reads through the bound service, passing the keyed-entry flag, the amount
                // and the fallback flag.
                getcardBINResponse = (JSONObject) E355BluetoothService.btDataService.processGetcardBin(allowKeyedEntry, amount, processorFallback);
            } else if (pedType == PEDType.NFC) {
                // NFC has no card read in this path and answers UnknownError.
                getcardBINResponse = buildInvalidResponse(ResponseCodes.UnknownError.getResponseCode(), ResponseCodes.UnknownError.getResponseText(), "GetCardBINResponse");
                return getcardBINResponse;

            } else if (pedType == PEDType.MOBY) {
                // MOBY takes the amount in minor units; for example, '12.34' becomes 1234.
                getcardBINResponse = MobyConnection.getInstance().startTransaction(Long.parseLong(convertDecimalStringToNonDecimal(amount)), 0);
            } else {
                // Any other device type also answers UnknownError.
                getcardBINResponse = buildInvalidResponse(ResponseCodes.UnknownError.getResponseCode(), ResponseCodes.UnknownError.getResponseText(), "GetCardBINResponse");
                return getcardBINResponse;

            }

            LOG.debug("GetCardBin Response :: " + getcardBINResponse.toString());
            if (getcardBINResponse.getString("ResponseCode").equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
                // The data source starts from the value the device layer stored; the chip and
                // manual branches replace it.
                int dataSource = TransactionDetails.getInstance().getEntryDataSource();
                BinManager binManager = BinManager.getInstance();
                String giftCardType;
                String cardType = "";
                // "C" for credit, "D" for debit
                String cardTypeFlag = "C";
                String signatureReceiptFlag = "4";

                // Contact-chip and contactless-chip reads take their data from EMV tags.
                if (TransactionDetails.getInstance().getCardEntryStatus().equals(CardEntryStatus.EMV) || TransactionDetails.getInstance().getCardEntryStatus().equals(CardEntryStatus.CTLSEMV)) {

                    String cvm = TransactionDetails.getInstance().getEmvTagInfo().get("9F34");
                    // Online PIN is set only when the CVM code is in the online-PIN list.
                    if (cvm != null) {

                        String cvmCode = cvm.substring(0, 2);

                        if (Arrays.asList(onlinePinCvmCodes).contains(cvmCode)) {
                            TransactionDetails.getInstance().setOnlinePin(true);
                        } else { TransactionDetails.getInstance().setOnlinePin(false); }

                    } else {
                        LOG.error(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>         9F34(cvm) Not Found");
                        // A missing 9F34 fails the read on E355 with CardReadError, while MOBY
                        // carries on without it.
                        if (pedType != PEDType.MOBY) {
                            getcardBINResponse = buildInvalidResponse(ResponseCodes.CardReadError.getResponseCode(), ResponseCodes.CardReadError.getResponseText(), "GetCardBINResponse");
                            return getcardBINResponse;
                        }
                    }

                    // PIN bypass is on when tag 9FA005 is absent and off when it is present.
                    if (!TransactionDetails.getInstance().getEmvTagInfo().containsKey("9FA005")) {
                        TransactionDetails.getInstance().setPINBypass(true);

                    } else {
                        TransactionDetails.getInstance().setPINBypass(false);
                        LOG.error(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>         9FA005(setPINBypass) Not Found");
                    }

                    String cardHoldername, firstName, lastName = "";
                    // Name examples: 'DOE/JOHN' gives last 'DOE' and first 'JOHN'; 'DOE/' gives
                    // last 'DOE' and first ''; 'JOHN DOE' with no slash gives first 'JOHN DOE' and
                    // last ''.
                    if (TransactionDetails.getInstance().getEmvTagInfo().containsKey("5F20")) {

                        cardHoldername = HexUtils.getInstance().hexToString(TransactionDetails.getInstance().getEmvTagInfo().get("5F20"));
                        firstName = cardHoldername;
                        // Cardholder name is stored as "LAST/FIRST"
                        if (StringUtils.isNotEmpty(cardHoldername) && cardHoldername.contains("/")) {
                            String[] names = cardHoldername.split("/");
                            lastName = names[0];
                            if (names.length > 1) {
                                firstName = names[1];
                            } else {
                                firstName = "";
                            }
                        }
                        TransactionDetails.getInstance().setFirstName(firstName);
                        TransactionDetails.getInstance().setLastName(lastName);

                    } else {
                        LOG.error(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>         5F20(cardholderName) Not Found");
                    }
                    String expiryMonth, expiryYear, expiry = "";
                    // Example: 5F24 '251231' gives month '12' and year '25', stored as '1225'.
                    // Values shorter than four characters store ''.
                    if (TransactionDetails.getInstance().getEmvTagInfo().containsKey("5F24")) {

                        expiry = TransactionDetails.getInstance().getEmvTagInfo().get("5F24");

                        // YYMM -> MMYY
                        if (expiry.length() > 3) {
                            expiryMonth = expiry.substring(2, 4);
                            expiryYear = expiry.substring(0, 2);
                            expiry = expiryMonth + expiryYear;
                        } else {
                            expiry = "";
                        }

                        TransactionDetails.getInstance().setExpiryDate(expiry);

                    } else {
                        LOG.error(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>         5F24(Expiry) Date Not Found");
                    }
                    // Outside MOBY, the card number comes from tag 5A, or else from the track data
                    // before the first 'D', with the four characters after it as the expiry. For
                    // example, '4111111111111111D2512101' gives token '4111111111111111' and
                    // expiry '1225'.
                    if (pedType != PEDType.MOBY) {
                        if (TransactionDetails.getInstance().getEmvTagInfo().containsKey("5A")) {
                            TransactionDetails.getInstance().setCardToken(TransactionDetails.getInstance().getEmvTagInfo().get("5A"));

                        } else if (!TransactionDetails.getInstance().getTrackData().isEmpty()) {
                            String[] track2DataSplit = TransactionDetails.getInstance().getTrackData().split("D");
                            if (track2DataSplit.length > 0) {
                                TransactionDetails.getInstance().setCardToken(track2DataSplit[0]);
                            }
                            if (track2DataSplit.length > 1) {

                                expiry = track2DataSplit[1];

                                if (expiry != null && !expiry.isEmpty()) {
                                    if (track2DataSplit[1].length() > 3) {
                                        expiry = track2DataSplit[1].substring(0, 4);
                                        if (expiry.length() > 3) {
                                            expiryMonth = expiry.substring(2, 4);
                                            expiryYear = expiry.substring(0, 2);
                                            expiry = expiryMonth + expiryYear;
                                        }
                                        TransactionDetails.getInstance().setExpiryDate(expiry);
                                    }
                                }
                            }
                        }
                    }

                    // Contact chip gives entry mode 'I'; contactless chip gives 'T'.
                    TransactionDetails.getInstance().setCardEntryMode(TransactionDetails.getInstance().getCardEntryStatus().equals(CardEntryStatus.EMV) ? "I" : "T");

                    String sTagValue, aid;
                    // The data source becomes 6 for contact chip and 17 for contactless, replacing
                    // the device value.
                    dataSource = TransactionDetails.getInstance().getCardEntryStatus().equals(CardEntryStatus.EMV) ? 6 : 17;
                    aid = TransactionDetails.getInstance().getEmvTagInfo().get("4F");
                    LOG.error(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>         getCardToken ");

                    // The card type comes from the BIN table for the token set above.
                    cardType = binManager.getCardManType(TransactionDetails.getInstance().getCardToken());
                    String sTag57Value = TransactionDetails.getInstance().getCardToken();
                    LOG.info("Red :: cardtoken " + maskCardNumber(sTag57Value));
                    TransactionDetails.getInstance().setCardToken(sTag57Value);

                    sTagValue = "C";
                    // A debit AID marks the card as debit, with cardholder id '3'.
                    if (CommandUtils.isEMVDebitCard(aid)) {
                        LOG.error(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>         Processing as Debit ");
                        TransactionDetails.getInstance().setCardholderIdCode("3");
                        sTagValue = "D";
                        // MOBY does not take a debit AID: the card state is cleared and
                        // CCT_CardTypeNotSupported is returned.
                        if (pedType == PEDType.MOBY) {
                            LOG.info("***Card Identified as Debit***");
                            LOG.info("***Aborting Transaction with card not supported***");
                            TransactionDetails.clearInstance();
                            getcardBINResponse = buildInvalidResponse(ResponseCodes.CCT_CardTypeNotSupported.getResponseCode(), ResponseCodes.CCT_CardTypeNotSupported.getResponseText(), "GetCardBINResponse");
                            return getcardBINResponse;
                        }
                    }

                    // PIN bypass keeps the credit flag and sets cardholder id '1'; otherwise the
                    // flag follows the AID, 'C' or 'D'.
                    if (TransactionDetails.getInstance().isPINBypass()) {

                        LOG.error(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>         Processing as Credit as isPINBypass ");
                        TransactionDetails.getInstance().setCardholderIdCode("1");
                    } else {
                        cardTypeFlag = sTagValue;
                    }

                    // Chip reads set payment mode '0', as non-MOBY swipes do below; manual entry
                    // sets '2'.
                    TransactionDetails.getInstance().setPaymentMode("0");


                } else if (TransactionDetails.getInstance().getCardEntryStatus().equals(CardEntryStatus.MANUAL)) {

                    // Manual entry uses mode 'K', payment mode '2' and data source 3, and is
                    // always credit; a gift BIN result is used as the card type when there is one.
                    TransactionDetails.getInstance().setCardEntryMode("K");
                    TransactionDetails.getInstance().setPaymentMode("2");

                    giftCardType = binManager.isGiftCard(TransactionDetails.getInstance().getCardToken());
                    cardType = giftCardType.isEmpty() ? binManager.getCardManType(TransactionDetails.getInstance().getCardToken()) : giftCardType;
                    cardTypeFlag = "C";
                    dataSource = 3;

                } else {
                    // On MOBY, fallback comes from AndroidUtils.isIsFallBack() and is cleared once
                    // used. The TransactionDetails fallback flag stays false either way, and a
                    // normal swipe also records entry data source '4' through AndroidUtils.
                    if (pedType == PEDType.MOBY) {
                        LOG.info("Inside Android Handler moby, AndroidUtils.isIsFallBack():: " + AndroidUtils.isIsFallBack());
                        if (AndroidUtils.isIsFallBack()) {
                            TransactionDetails.getInstance().setCardEntryMode("F");
                            AndroidUtils.setIsFallBack(false);
                            TransactionDetails.getInstance().setFallback(false);
                            LOG.info("Green Fallback set false");

                        } else {
                            TransactionDetails.getInstance().setCardEntryMode("S");
                            TransactionDetails.getInstance().setFallback(false);
                            LOG.info("Green Fallback set False");
                            AndroidUtils.setEntryDataSourceVnR("4");

                        }
                    } else {

                        // Other devices take fallback from the service: isFallback() true gives
                        // mode 'F' and sets the flag, and otherwise the mode is 'S'.
                        TransactionDetails.getInstance().setPaymentMode("0");
                        if (E355BluetoothService.btDataService.isFallback()) {
                            TransactionDetails.getInstance().setCardEntryMode("F");
                            TransactionDetails.getInstance().setFallback(true);
                            LOG.info("Green Fallback set true");

                        } else {
                            TransactionDetails.getInstance().setCardEntryMode("S");
                            TransactionDetails.getInstance().setFallback(false);
                            LOG.info("Green Fallback set False");

                        }
                    }

                    // A gift BIN result is used as the card type when present; otherwise the
                    // general BIN type is used.
                    giftCardType = binManager.isGiftCard(TransactionDetails.getInstance().getCardToken());
                    cardType = giftCardType.isEmpty() ? binManager.getCardManType(TransactionDetails.getInstance().getCardToken()) : giftCardType;
                    cardTypeFlag = "C";

                    // A debit BIN marks the card as debit. MOBY rejects such cards after clearing
                    // the card state.
                    if (binManager.isDebitCard(TransactionDetails.getInstance().getCardToken())) {
                        TransactionDetails.getInstance().setCardholderIdCode(TransactionDetails.getInstance().getCard() == Card.EBTCard ? "7" : "3"); // 7 for EBT, 3 for debit
                        if (pedType == PEDType.MOBY) {
                            LOG.info("***Card Identified as Debit***");
                            LOG.info("***Aborting Transaction with card not supported***");
                            TransactionDetails.clearInstance();
                            getcardBINResponse = buildInvalidResponse(ResponseCodes.CCT_CardTypeNotSupported.getResponseCode(), ResponseCodes.CCT_CardTypeNotSupported.getResponseText(), "GetCardBINResponse");
                            return getcardBINResponse;
                        }

                        cardTypeFlag = "D";
                    }
                    // PIN bypass turns the flag back to credit, with cardholder id '1'.
                    if (TransactionDetails.getInstance().isPINBypass()) {
                        TransactionDetails.getInstance().setCardholderIdCode("1");
                        cardTypeFlag = "C";
                    }
                }

                // Stores the data source chosen above; the track rebuilding below depends on it.
                TransactionDetails.getInstance().setEntryDataSource(dataSource);

                // A BIN type containing 'XX' records InvalidCardType in TransactionDetails unless
                // the card is EBT. buildGetCardBINResponse then reports that code even though the
                // read succeeded.
                if (cardType.contains("XX") && TransactionDetails.getInstance().getCard() != Card.EBTCard) {
                    TransactionDetails.getInstance().setResponseCode(ResponseCodes.InvalidCardType.getResponseCode());
                    TransactionDetails.getInstance().setResponseText(ResponseCodes.InvalidCardType.getResponseText());

                } else {
                    if (TransactionDetails.getInstance().getCard() != Card.EBTCard) {
                        // The final card type is the BIN type plus the flag; for example, 'AB'
                        // with 'D' gives 'ABD'. EBT cards keep the type set earlier.
                        TransactionDetails.getInstance().setCardType(cardType + cardTypeFlag);
                        TransactionDetails.getInstance().setCardTypeFlag(cardTypeFlag);
                    }
                    // Reads without a token skip expiry validation and track rebuilding.
                    if (!TransactionDetails.getInstance().getCardToken().isEmpty()) {

                        if (TransactionDetails.getInstance().getCard() != Card.EBTCard && TransactionDetails.getInstance().getCard() != Card.GiftCard) {

                            // Expiry is validated for every card kind except EBT and gift. A
                            // failing result is stored and returned with its own code and text.
                            String expiryDate = TransactionDetails.getInstance().getExpiryDate();
                            LOG.error(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>         isCardExpDateValid  " + expiryDate);
                            ResponseCodes validateExp = AndroidUtils.isCardExpDateValid(expiryDate);
                            if (validateExp != ResponseCodes.Approval) {
                                TransactionDetails.getInstance().setResponseText(validateExp.getResponseText());
                                TransactionDetails.getInstance().setResponseCode(validateExp.getResponseCode());
                                getcardBINResponse = buildInvalidResponse(validateExp.getResponseCode(), validateExp.getResponseText(), "GetCardBINResponse");
                                return getcardBINResponse;
                            }
                        }
                        // Approval is recorded here; the Track2NotPresent check below can still
                        // replace it.
                        TransactionDetails.getInstance().setResponseText(ResponseCodes.Approval.getResponseText());
                        TransactionDetails.getInstance().setResponseCode(ResponseCodes.Approval.getResponseCode());

                        // For data sources 3 and 4 the track is rebuilt. A payment card gets '%1D'
                        // plus the expiry and '%1D' plus the CVV for each non-empty value; for
                        // example, track 'T' with expiry '1225' and no CVV gives 'T%1D1225'.
                        if (dataSource == 3 || dataSource == 4) {
                            if (TransactionDetails.getInstance().getCard() == Card.PaymentCard) {

                                String track2Data = TransactionDetails.getInstance().getTrackData();

                                if (!TransactionDetails.getInstance().getExpiryDate().equals("")) {
                                    track2Data += "%1D" + TransactionDetails.getInstance().getExpiryDate();
                                }
                                if (!TransactionDetails.getInstance().getCvv().equals("")) {
                                    track2Data += "%1D" + TransactionDetails.getInstance().getCvv();
                                }
                                TransactionDetails.getInstance().setTrackData(track2Data);

                            } else if (TransactionDetails.getInstance().getCard() == Card.EBTCard) {
                                String track2Data = TransactionDetails.getInstance().getTrackData();
                                if (!TransactionDetails.getInstance().getExpiryDate().equals("")) {
                                    track2Data += "%1D" + TransactionDetails.getInstance().getExpiryDate();
                                }

                                // EBT tracks append the expiry, then '~', the KSN, '~' and sixteen
                                // zeros.
                                track2Data += '~' + TransactionDetails.getInstance().getKsnData() + '~' + "0000000000000000";
                                TransactionDetails.getInstance().setTrackData(track2Data);

                            } else {
                                LOG.debug("parseGiftCardTrackDataWithTrack :: " + TransactionDetails.getInstance().getCardEntryStatus());
                                // Other swiped cards rebuild the gift track from both raw tracks;
                                // other entry methods use the token followed by '%1D%1D'.
                                if (TransactionDetails.getInstance().getCardEntryStatus() == CardEntryStatus.SWIPE) {
                                    TransactionDetails.getInstance().setTrackData(parseGiftCardTrackDataWithTrack1(TransactionDetails.getInstance().getTrack1(), TransactionDetails.getInstance().getTrack2()));
                                } else {
                                    TransactionDetails.getInstance().setTrackData(TransactionDetails.getInstance().getCardToken() + "%1D%1D");

                                }
                            }

                        } else if (!TransactionDetails.getInstance().getKsnData().isEmpty()) {

                            TransactionDetails.getInstance().setTrackData(TransactionDetails.getInstance().getTrackData());

                        }
                    }
                }

                // A swiped payment card with an empty track 2 replaces the earlier result with
                // Track2NotPresent.
                if (TransactionDetails.getInstance().getCard() == Card.PaymentCard && TransactionDetails.getInstance().getCardEntryStatus() == CardEntryStatus.SWIPE && TransactionDetails.getInstance().getTrack2().isEmpty()) {
                    TransactionDetails.getInstance().setResponseCode(ResponseCodes.Track2NotPresent.getResponseCode());
                    TransactionDetails.getInstance().setResponseText(ResponseCodes.Track2NotPresent.getResponseText());
                }

                // DCCOffered is set to '1' when isDccCard accepts the card token.
                if (binManager.isDccCard(TransactionDetails.getInstance().getCardToken())) {
                    TransactionDetails.getInstance().setDccOffered("1");
                }

                // Signature receipt flag from the CVM result; stays "4" when no rule applies
                String cvm = TransactionDetails.getInstance().getEmvTagInfo().get("9F34");
                // Examples: CVM code '1E' keeps '4'; '42' gives '2'; '03' gives '5'; any other
                // code, such as '1F', gives '0'. PIN bypass also keeps '4'. Without tag 9F34, a
                // debit flag gives '2'.
                if (cvm != null && !cvm.isEmpty()) {
                    String cvmCode = cvm.substring(0, 2);
                    if (!Arrays.asList(noSignatureCvmCodes).contains(cvmCode)
                            && !TransactionDetails.getInstance().isPINBypass()) {
                        if (Arrays.asList(onlinePinCvmCodes).contains(cvmCode))
                            signatureReceiptFlag = "2";
                        else if (Arrays.asList(signatureCvmCodes).contains(cvmCode))
                            signatureReceiptFlag = "5";
                        else signatureReceiptFlag = "0";
                    }
                } else if (cardTypeFlag.equalsIgnoreCase("D")) {
                    signatureReceiptFlag = "2";
                }
                TransactionDetails.getInstance().setSignatureReceiptFlag(signatureReceiptFlag);

                // requestJSN is the request being processed, so this applies only to direct
                // GetCardBIN requests; reads started by a TransRequest skip it.
                if (requestJSN.has("GetCardBINRequest")) {
                    JSONObject jsonObject = requestJSN.getJSONObject("GetCardBINRequest");
                    String lookupflag = jsonObject.getString("LookUpFlag");
                    // LookUpFlag '22' adds a host BIN lookup. The request is built from the
                    // GetCardBIN object, sent with request code 1013, and the response is built
                    // from the host reply instead of TransactionDetails.
                    if (lookupflag.equalsIgnoreCase("22")) {
                        LOG.info("Handle Host GCB Request");
                        IntrHostRequest request = new EnterpriseAdapterHostRequestBuilder("");
                        request.binLookupRequestBuilder(jsonObject);
                        LOG.info("GCB Request Json " + request.getRequest().toString());

                        HostConnectionManager hostConnectionManager = new HostConnectionManager();
                        JSONObject resJB = hostConnectionManager.handleRequestResponse(request.getRequest(), 1013, "");

                        LOG.info("GCB Response Json " + resJB.toString());
                        String ottKeyTTB = "4.29";
                        String ottKeyBT = "71.5";
                        // Retrieve the value of the keys from the response
                        String ottBt = resJB.getString(ottKeyBT);
                        // getString throws when either key is missing, which sends the whole read
                        // to UnknownError.
                        String ottTTB = resJB.getString(ottKeyTTB);

                        if (ottBt == null && ottTTB == null) {
                            LOG.info("Key '" + ottKeyBT + "'  not found in the response.");
                        } else {
                            LOG.info("OTT for Bar Tap: " + ottBt);
                        }
                        // The token from '71.5' is stored in TransactionDetails before the
                        // response is built.
                        TransactionDetails.getInstance().setOneTimeToken(ottBt);

                        getcardBINResponse = buildGetCardBINResponse(resJB);
                        return getcardBINResponse;

                    }
                } else {
                    LOG.info("Value for LookUpFlag");
                }
                LOG.info("Value for LookUpFlag");
                // Without the host lookup, the response is built from TransactionDetails alone.
                getcardBINResponse = buildGetCardBINResponse();

            } else {
                // A failed read is wrapped again with its own code and text, so the POS gets the
                // standard GetCardBINResponse envelope.
                String respCode = getcardBINResponse.getString("ResponseCode");
                String respText = getcardBINResponse.getString("ResponseText");
                getcardBINResponse = buildInvalidResponse(respCode, respText, "GetCardBINResponse");
            }

            return getcardBINResponse;
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error(" Exception :: " + e.getMessage());
            // Any exception, including a missing host field, answers UnknownError.
            return buildInvalidResponse(ResponseCodes.UnknownError.getResponseCode(),
                    ResponseCodes.UnknownError.getResponseText(), "GetCardBINResponse");
        }
    }


    /**
     * Builds the GetCardBIN response after a host BIN lookup. Card fields come from
     * TransactionDetails, while the one-time token ('71.5'), ticket number ('4.29'), ResponseCode
     * ('72.6') and ResponseText ('72.2') come from the host reply, each required by getString. The
     * returned object is the logMasking result.
     */
    private JSONObject buildGetCardBINResponse(JSONObject gcbResponse) throws JSONException {
        LOG.info("buildGetCardBINResponse :: " + EcommConfiguration.logMasking(new JSONObject(gcbResponse.toString())));
        JSONObject response = new JSONObject();
        String oneTimeToken = gcbResponse.getString("71.5");
        String dorterioPayTicketNo = gcbResponse.getString("4.29");
        LOG.info("Green dorterioPayTicketnum" + dorterioPayTicketNo);


        response.put("POSID", Utils.getString(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(), "POSID"));
        response.put("APPID", "");
        response.put("CCTID", "");
        response.put("KI", "");
        response.put("KIType", "");
        response.put("CardType", TransactionDetails.getInstance().getCardType());
        response.put("CardToken", TransactionDetails.getInstance().getMaskCardToken());
        response.put("CardEntryMode", TransactionDetails.getInstance().getCardEntryMode());
        response.put("DorterioPayTicketNum", dorterioPayTicketNo);
        response.put("CardDataSource", "");
        response.put("CardTokenDetailData", "");
        response.put("FirstName", TransactionDetails.getInstance().getFirstName());
        response.put("LastName", TransactionDetails.getInstance().getLastName());
        response.put("CardExpiryDate", TransactionDetails.getInstance().getExpiryDate());
        response.put("CustomerInfoValidationResult", "");
        response.put("CustomerIdentifier", "");
        response.put("Level3Capable", "");
        response.put("ProcessorToken", "");
        response.put("DCCOffered", TransactionDetails.getInstance().getDccOffered());

        if (com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isRegistrationCompleted()
                && com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isDeserializeFlag()) {
            JSONObject ecommInfo = new JSONObject();

            ecommInfo.put("MerchantIdentifier", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getMerchantId());
            ecommInfo.put("StoreId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getStoreId());
            ecommInfo.put("TerminalId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getTerminalId());
            ecommInfo.put("OneTimeToken", oneTimeToken);
            ecommInfo.put("CardIdentifier", "");
            ecommInfo.put("OneOrderToken", "");
            response.put("ECOMMInfo", ecommInfo);

        }
        response.put("ResponseCode", gcbResponse.getString("72.6"));
        response.put("ResponseText", gcbResponse.getString("72.2"));

        JSONObject gcbResp = new JSONObject();
        gcbResp.put("GetCardBINResponse", response);
        JSONObject logMaskingResponse = (JSONObject) EcommConfiguration.logMasking(gcbResp);
        LOG.debug("GetCard BIN Response" + logMaskingResponse);

        return logMaskingResponse;

    }


    /**
     * Sends the Auth request to process adjust tip as per the provided trans request
     *
     * @param posRequest       - incoming posRequest containing the TransRequest JSON object
     * @param transRequestBo - Object of the parsed TransRequest data from the incoming posRequest
     * @return the auth transaction result, or an error response if the device is not connected
     * or only the original transaction identifier is present
     *
     */
    private Object performTipAdjustTrans(JSONObject posRequest, TransRequestBo transRequestBo) {
        // Check for the proper device type and status
        if ((pedType == PEDType.NFC || status == ResponseCodes.BT_DeviceConnected) || (pedType == PEDType.MOBY)) {
            // Reached for NFC, MOBY or a connected Bluetooth link; any other case gets
            // PED_ConnectionFailed from the else branch.
            try {
                // The first condition holds whenever OrigTransactionIdentifier is empty, and the
                // request is then sent with its own '48'. A ticket plus an identifier is sent as
                // '48' with P2PE '08'; an identifier without a ticket gets InvalidRequestData.
                if ((transRequestBo.getOrigDorterioPayTicketNum().isEmpty() && transRequestBo.getOrigTransactionIdentifier().isEmpty()) ||
                        (!transRequestBo.getOrigDorterioPayTicketNum().isEmpty() && transRequestBo.getOrigTransactionIdentifier().isEmpty())) {
                    posRequest.put("TransRequest", posRequest.getJSONObject("TransRequest"));
                    return authTransaction(posRequest);
                } else {
                    if (transRequestBo.getOrigDorterioPayTicketNum().trim().isEmpty() && !transRequestBo.getOrigTransactionIdentifier().isEmpty()) {
                        return buildInvalidResponse(ResponseCodes.InvalidRequestData.getResponseCode(), ResponseCodes.InvalidRequestData.getResponseText(), "TransResponse");
                    } else {
                        // P2PE '08' is set only for the case with both original ids.
                        TransactionDetails.getInstance().setP2PEFlag("08");
                        JSONObject jsonObject = posRequest.getJSONObject("TransRequest");
                        jsonObject.put("TransactionType", "48");
                        posRequest.put("TransRequest", jsonObject);

                        return authTransaction(posRequest);
                    }
                }
            } catch (Exception e) {
                LOG.error("Exception in performTipAdjustTrans");
                LOG.error(" Exception :: " + e.getMessage());
                return null;
            }
        } else {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
    }


    /**
     * Resets the transaction details instance and clears the shared preference values for transrequest and transdetails
     * also, determines the pedtype E355 or MOBY and invokes the respective service method of closing the transaction.
     *
     * @param closeTransRequest - incoming posRequest
     * @return response JSON object
     */
    private Object closeTransaction(JSONObject closeTransRequest) {
        // The request content is only logged; the close does not depend on any field in it.
        LOG.debug("Close Trans Request from JAVA SDK :: " + closeTransRequest.toString());

        // Both the last approved transaction and the stored IVR request are removed;
        // cancelLastTransaction and the IVR handlers read these.
        SharedPreferenceManager.getInstance(context).removeTransDataFromSharedPreferences();
        SharedPreferenceManager.getInstance(context).removeTransReqIVR();
        // Clearing the card state means the next transaction must read a card again.
        TransactionDetails.clearInstance();

        if (pedType == PEDType.E355) {
            // E355 queues its thank-you screen and returns without waiting.
            E355BluetoothService.btDataService.addThankYouScrnToQueue();
        } else if (pedType == PEDType.MOBY) {
            // On MOBY, the running task is closed and, after a one-second pause, the user is asked
            // to remove the card. The thread then waits on a lock object until another thread
            // notifies it, and an interrupt is rethrown as a RuntimeException.
            MobyConnection instance = MobyConnection.getInstance();
            instance.closeMobyRunningTask();
            try {
                // An interrupt during this pause is only printed, and the close goes on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Please Remove Card!");
            AndroidUtils.setIsCardRemove("close_trans");
            LOG.info("Green" + AndroidUtils.getIsCardRemove());
            // Wait until the card removal is signalled on this object
            Object closetransobject = new Object();
            // The lock is published under its own monitor, so a notify can arrive only after
            // wait() has released it.
            synchronized (closetransobject) {
                AndroidUtils.setCloseTransactioObject(closetransobject);
                instance.createBeepSound();
                try {
                    closetransobject.wait();
                } catch (InterruptedException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
        LOG.info("Close Transaction Successful");
        // The reply is always an approval once the steps above have finished.
        return buildInvalidResponse(ResponseCodes.Approval.getResponseCode(), ResponseCodes.Approval.getResponseText(), "CloseTransactionResponse");
    }

    /**
     * Builds the GetCardBINResponse from the current transaction details to be sent back to pos client
     * @return response JSON object
     * @throws JSONException
     */
    private JSONObject buildGetCardBINResponse() throws JSONException {
        JSONObject response = new JSONObject();
        response.put("POSID", Utils.getString(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(), "POSID"));
        response.put("APPID", "");
        response.put("CCTID", "");
        response.put("KI", "");
        response.put("KIType", "");
        response.put("CardType", TransactionDetails.getInstance().getCardType());
        response.put("CardToken", TransactionDetails.getInstance().getMaskCardToken());
        response.put("CardEntryMode", TransactionDetails.getInstance().getCardEntryMode());
        response.put("CardDataSource", "");
        response.put("CardTokenDetailData", "");
        response.put("FirstName", TransactionDetails.getInstance().getFirstName());
        response.put("LastName", TransactionDetails.getInstance().getLastName());
        response.put("CardExpiryDate", TransactionDetails.getInstance().getExpiryDate());
        response.put("CustomerInfoValidationResult", "");
        response.put("CustomerIdentifier", "");
        response.put("Level3Capable", "");
        response.put("ProcessorToken", "");
        response.put("DCCOffered", TransactionDetails.getInstance().getDccOffered());

        if (com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isRegistrationCompleted()
                && com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isDeserializeFlag()) {
            JSONObject ecommInfo = new JSONObject();

            ecommInfo.put("MerchantIdentifier", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getMerchantId());
            ecommInfo.put("StoreId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getStoreId());
            ecommInfo.put("TerminalId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getTerminalId());
            // OneTimeToken is the value last stored with setOneTimeToken on this
            // TransactionDetails.
            ecommInfo.put("OneTimeToken", TransactionDetails.getInstance().getOneTimeToken());
            ecommInfo.put("CardIdentifier", "");
            ecommInfo.put("OneOrderToken", "");
            response.put("ECOMMInfo", ecommInfo);

        }
        // Code and text are whatever processGetcardBin left in TransactionDetails, so
        // InvalidCardType or Track2NotPresent shows up here even after a successful read.
        response.put("ResponseCode", TransactionDetails.getInstance().getResponseCode());
        response.put("ResponseText", TransactionDetails.getInstance().getResponseText());

        JSONObject gcbResp = new JSONObject();
        gcbResp.put("GetCardBINResponse", response);
        JSONObject logMaskingResponse = (JSONObject) EcommConfiguration.logMasking(gcbResp);
        LOG.info("GetCard BIN Response" + logMaskingResponse);

        return logMaskingResponse;

    }

    /**
     * Prepares the ResponseMessage JSON Object based on the response code to be returned back in the response based on the transaction status
     * @param responseCodes - response code
     * @return JSON object
     */
    private JSONObject buildResponse(ResponseCodes responseCodes) {
        // Unlike buildInvalidResponse, the fields are not wrapped in a named response object, and
        // a JSONException is rethrown unchecked.
        JSONObject response = new JSONObject();
        try {
            response.put("POSID", Utils.getString(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(), "POSID"));
            response.put("APPID", "");
            response.put("CCTID", "");
            response.put("ResponseCode", responseCodes.getResponseCode());
            response.put("ResponseText", responseCodes.getResponseText());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return response;
    }


    /**
     * Handles broadcast events about the device service state
     */
    public class MyReceiver extends BroadcastReceiver {
        /**
         * Both actions store the ResponseCodes carried under 'ResponseCode', which ends the wait
         * in bindService. The broadcast must carry such a value.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared with equals on the intent's action, so only the two
            // registered actions change status.
            String action = intent.getAction();
            // Perform action based on the received Intent
            if (action.equals("ACTION_SERVICE_DOWN")) {
                // Handle the custom Intent action
                LOG.info("AndroidHandler onReceive :: ACTION_SERVICE_DOWN ");
                status = (ResponseCodes) intent.getSerializableExtra("ResponseCode");
                LOG.info("AndroidHandler onReceive :: status " + status.getResponseCode() + " " + status.getResponseText());
                // A service-down event also undoes the binding, so the next bindService call binds
                // again from the start.
                unbindService();
            } else if (action.equals("ACTION_DEVICE_CONNECTED")) {
                status = (ResponseCodes) intent.getSerializableExtra("ResponseCode");
                LOG.info("AndroidHandler onReceive :: status " + status.getResponseCode() + " " + status.getResponseText());
                LOG.info("AndroidHandler onReceive :: ACTION_DEVICE_CONNECTED ");
            }
        }
    }

    /**
     * @param strResponseCode : has the response code
     * @param strResponseText : has the response text
     * @param requestType : the response type to build
     * @return JSONObject:response
     */
    private JSONObject buildInvalidResponse(String strResponseCode, String strResponseText, String requestType) {
        // Builds error replies, and also the approval replies of the cancel and close paths.
        // TransResponse is nested as TransResponse, TransDetailsData, TransDetailData, and the
        // innermost object holds the code, text and ECOMMInfo. Every other type is flat.
        JSONObject response = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {

            JSONObject jsonObject1 = new JSONObject();
            // ECOMMInfo carries the merchant, store and terminal ids only when both registration
            // flags are set; otherwise every field is an empty string.
            if (com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isRegistrationCompleted()
                    && com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isDeserializeFlag()) {
                jsonObject1.put("MerchantIdentifier", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getMerchantId());
                jsonObject1.put("StoreId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getStoreId());
                jsonObject1.put("TerminalId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getTerminalId());
                jsonObject1.put("OneTimeToken", "");
                jsonObject1.put("CardIdentifier", "");
                jsonObject1.put("OneOrderToken", "");
            } else {
                jsonObject1.put("MerchantIdentifier", "");
                jsonObject1.put("StoreId", "");
                jsonObject1.put("TerminalId", "");
                jsonObject1.put("OneTimeToken", "");
                jsonObject1.put("CardIdentifier", "");
                jsonObject1.put("OneOrderToken", "");
            }

            // TransResponse is used as the key as given, without mapping, and is the only nested
            // form.
            if (requestType.equalsIgnoreCase("TransResponse")) {
                JSONObject jsonObject4 = new JSONObject();
                jsonObject4.put("ResponseCode", strResponseCode);
                jsonObject4.put("ResponseText", strResponseText);
                jsonObject4.put("ECOMMInfo", jsonObject1);

                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("TransDetailData", jsonObject4);

                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("POSID", Utils.getString(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(), "POSID"));
                jsonObject2.put("APPID", "");
                jsonObject2.put("CCTID", "");
                jsonObject2.put("TransDetailsData", jsonObject3);

                jsonObject.put(requestType, jsonObject2);
            } else {
                response.put("POSID", Utils.getString(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(), "POSID"));
                response.put("APPID", "");
                response.put("CCTID", "");

                // CancelLastTransResponse leaves out ECOMMInfo.
                if (!(requestType.equalsIgnoreCase("CancelLastTransResponse"))) {
                    response.put("ECOMMInfo", jsonObject1);
                }
                response.put("ResponseCode", strResponseCode);
                response.put("ResponseText", strResponseText);
                // Other types are mapped through RequestType.getResponseRequestType before being
                // used as the key.
                jsonObject.put(RequestType.getResponseRequestType(requestType), response);
            }
        } catch (JSONException e) {
            // A JSON error is logged, and whatever was built so far, possibly an empty object, is
            // returned.
            LOG.error(" Exception :: " + e.getMessage());
        }
        return (jsonObject);
    }
}
