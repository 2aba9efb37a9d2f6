package com.dorterio.E355.androidaesdk.handler;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.provider.Settings;

import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.AesdkHandler;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostRequest;
import com.dorterio.E355.aesdkE355.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.aesdkE355.managers.HostConnectionManager;
import com.dorterio.E355.androidaesdk.bo.TransRequestBo;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.binInfo.BinManager;
import com.dorterio.E355.e335Communication.bo.E355DetailsBo;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.constants.Card;
import com.dorterio.E355.e335Communication.service.E355BluetoothService;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.PEDType;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import java.util.Iterator;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidHandler {
    private static final Logger LOG = LogManager.getLogger("AndroidHandler");
    /**
     * Pending-update state is shared by all instances. It is read and then reset after a completed
     * E355 registration.
     */
    public static boolean isUpdateAvailable = false;
    public static String filePath = "";
    public static String eventType = "";

    /**
     * Stays BT_Null until bindService runs at registration. performSaleTrans checks it on every
     * sale.
     */
    private ResponseCodes status = ResponseCodes.BT_Null;

    //NFC Related variables
    private NfcAdapter mNfcAdapter = null;

    //PED Type variables
    private final PEDType pedType;

    private Object performSaleTrans(JSONObject posRequest, TransRequestBo transRequestBo){

        // This becomes Y only for a card-not-present request keyed with EntrySource K.
        String allowKeyedEntry = "N";

        // NFC and MOBY PEDs skip the Bluetooth connection check. Every other type needs a
        // connected device.
        if (pedType != PEDType.NFC &&
                status != ResponseCodes.BT_DeviceConnected &&
                pedType != PEDType.MOBY){
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(),"TransResponse");
        }

        try {

            String cardType = posRequest.getJSONObject("TransRequest").optString("CardType","");
            // getString throws JSONException when ECOMMInfo or OneTimeToken is absent. The catch
            // below then makes the whole sale return null.
            String oneTimeToken = posRequest.getJSONObject("TransRequest").getJSONObject("ECOMMInfo").getString("OneTimeToken");
            JSONObject jsonObject = posRequest.getJSONObject("TransRequest");

            String processorResponseCode = jsonObject.optString("ProcessorResponseCode","");
            boolean processorFallback = false;
            // Only processor response code 20065 turns on the fallback flag passed to the
            // GetCardBIN read.
            if(!processorResponseCode.isEmpty()) {
                processorFallback = processorResponseCode.equalsIgnoreCase("20065");
            }

            String cardPresent = jsonObject.optString("CardPresent","");
            String entrySource = jsonObject.optString("EntrySource","");

            if(cardPresent.equalsIgnoreCase("N") && entrySource.equalsIgnoreCase("K")){
                allowKeyedEntry = "Y";
            }

            /**Handling Wallet transaction*/
            if(!Utils.getString(jsonObject,"WalletIdentifier").isEmpty() &&
                    !Utils.getString(jsonObject,"CardNumber").isEmpty() && entrySource.equalsIgnoreCase("B")){
                // The wallet path needs WalletIdentifier, CardNumber and EntrySource B. Its track
                // data carries only the separators, with no card number.
                TransactionDetails.getInstance().setTrackData("%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCard(Card.WalletCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("1");
                TransactionDetails.getInstance().setEntryDataSource(18); // only for wallet transaction
                TransactionDetails.getInstance().setPaymentMode("1");
            }/**Handling GiFtCard Proper type*/
            else if (!transRequestBo.getCardNumber().trim().isEmpty() && allowKeyedEntry.equalsIgnoreCase("Y")) {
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
                TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");

                TransactionDetails.getInstance().setOneTimeToken(oneTimeToken);
                TransactionDetails.getInstance().setCardEntryMode("15");
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");
            }/**Handling PLCC and GiFT and EBT card*/
            else if (!transRequestBo.getCardNumber().trim().isEmpty() && entrySource.equalsIgnoreCase("K")) {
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
                    return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
                }
            }/**Handling Keyed entry with null track data */
            else if (transRequestBo.getCardNumber().trim().isEmpty() && entrySource.equalsIgnoreCase("K")) {
                return buildInvalidResponse(ResponseCodes.CCT_ManualEntryNotAllowed.getResponseCode(), ResponseCodes.CCT_ManualEntryNotAllowed.getResponseText(), "TransResponse");
            }
            /**Read the card through a GetCardBIN request*/
            else if (transRequestBo.getCardToken().trim().isEmpty()) {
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
                return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(), ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
            }
            // TransactionDetails is a shared singleton. The branches above fill it for this sale,
            // and on the card-token path it still holds the result of an earlier GetCardBIN read.
            TransactionDetails instance = TransactionDetails.getInstance();
            // A non-empty CardType in the request is allowed only when the card resolved to EBT.
            if (!cardType.isEmpty() && Card.EBTCard!=instance.getCard()
            ) {
                return buildInvalidResponse(ResponseCodes.UseEBTCard.getResponseCode(), ResponseCodes.UseEBTCard.getResponseText(), "TransResponse");
            }
            // TransactionType is overwritten by card kind: gift 42, EBT 221, payment card 21 for
            // debit flag D and 01 otherwise, wallet 01. For any other card the request's own value
            // is kept.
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
     * Maps a recognised top-level request key to its request name. An empty object, or an
     * unrecognised key, yields AESDKResponse.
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
     * Registration for NFC: it requires the NFC system feature, a POSID, an adapter and NFC
     * switched on, in that order.
     */
    private Object initAESDKforNFC(JSONObject posRequest) {
        NfcAdapter nfcAdapter;
        try {
            LOG.info(" Registration Request :: " + posRequest);
            if (!AndroidUtils.getActivityContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
                return buildInvalidResponse(ResponseCodes.NFCNotSupported.getResponseCode(), ResponseCodes.NFCNotSupported.getResponseText(), "AESDKRegistrationResponse");
            }
            if (posRequest.getJSONObject("AESDKRegistrationRequest").optString("POSID", "").isEmpty()) {
                return buildInvalidResponse(ResponseCodes.MandatoryDataNotEnteredFor.getResponseCode(), ResponseCodes.MandatoryDataNotEnteredFor.getResponseText() + "POSID", "AESDKRegistrationResponse");
            }
        } catch (JSONException ex) {
            LOG.error(" initAESDKforNFC :: " + ex.getMessage());
            // Reached when AESDKRegistrationRequest itself is missing. It answers with the BT_Null
            // code.
            return buildInvalidResponse(ResponseCodes.BT_Null.getResponseCode(), ResponseCodes.BT_Null.getResponseText() + "POSID", "AESDKRegistrationResponse");
        }

        try {
            // The chained assignment keeps the adapter in both the local and the field. The checks
            // below read the field.
            nfcAdapter = mNfcAdapter = NfcAdapter.getDefaultAdapter(AndroidUtils.getActivityContext());
        } catch (Exception ex) {
            LOG.error(" initAESDKforNFC :: " + ex.getMessage());
            return buildInvalidResponse(ResponseCodes.NFCError.getResponseCode(), ResponseCodes.NFCError.getResponseText() + "POSID", "AESDKRegistrationResponse");
        }

        NfcManager deviceNfc = null;
        // If the default adapter lookup returns null, the NfcManager system service is tried as a
        // second source.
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

        if (mNfcAdapter == null){
            return buildInvalidResponse(ResponseCodes.NFCNotSupported.getResponseCode(), ResponseCodes.NFCNotSupported.getResponseText(), "AESDKRegistrationResponse");
        }else {
            if (!mNfcAdapter.isEnabled()) {
                return buildInvalidResponse(ResponseCodes.NFCNotEnabled.getResponseCode(), ResponseCodes.NFCNotEnabled.getResponseText(), "AESDKRegistrationResponse");
            }
        }

        if (mNfcAdapter.isEnabled()){
            try {
                // The adapter reference is dropped here, so nothing keeps it after registration.
                this.mNfcAdapter = null;
                String E335SerialNumber = Settings.Secure.getString(AndroidUtils.getActivityContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                LOG.info(" Serial Number ( Secure.ANDROID_ID ) :: "+E335SerialNumber);
                // An empty ANDROID_ID is reported as a PED connection failure.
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

    private Object initAESDKforE355(JSONObject posRequest) {
        try {
            LOG.info(" Registration Request :: " + posRequest);
            if (posRequest.getJSONObject("AESDKRegistrationRequest").optString("POSID", "").isEmpty()) {
                return buildInvalidResponse(ResponseCodes.MandatoryDataNotEnteredFor.getResponseCode(), ResponseCodes.MandatoryDataNotEnteredFor.getResponseText() + "POSID", "AESDKRegistrationResponse");
            }
        } catch (JSONException ex) {
            LOG.error(" Exception :: " + ex.getMessage());
        }
        // The bind result is stored in the field so that later sales see the connection state.
        status = bindService();
        if (pedType != PEDType.NFC && status != ResponseCodes.BT_DeviceConnected) {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "AESDKRegistrationResponse");
        }
        try {
            // Registration is refused while an I02 is still executing on the E355.
            if (pedType == PEDType.E355 && E355BluetoothService.btDataService.isI02Executing()) {
                return buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "AESDKRegistrationResponse");
            }

            // Registration proceeds only when the device details text contains E355details.
            if (E355BluetoothService.btDataService.getE355details().toString().contains("E355details")) {
                JSONObject jsonObject = posRequest.getJSONObject("AESDKRegistrationRequest");
                jsonObject.put("SelectedDeviceType", 308);
                // Dashes are stripped from the serial, for example 123-456-789 becomes 123456789.
                jsonObject.put("E335SerialNumber", E355DetailsBo.getInstance().getFormatted_Serial().replace("-", ""));
                posRequest.put("AESDKRegistrationRequest", jsonObject);

                JSONObject aesdkResp = (JSONObject) new AesdkHandler().initAESDK(posRequest);
                JSONObject registrationResponse = aesdkResp.getJSONObject("AESDKRegistrationResponse");
                String registrationStatus = registrationResponse.optString("RegistrationCompleted", "NO");

                // Any value other than NO, in any case, counts as completed. A missing flag
                // defaults to NO and unbinds the device.
                if (!registrationStatus.equalsIgnoreCase("NO")) {
                    setConfigurationAsPerRegistration();

                    if(isUpdateAvailable){
                        LOG.info("E355 Upgrade Available.");
                        if (E355BluetoothService.btDataService.updateFromZip(filePath) == 0) {
                            // Worst case this blocks the calling thread for 120 s plus 30 polls of
                            // 60 s each, 1920 s (32 minutes) in total, before the declined status
                            // is sent.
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
                                // This is reached only when the thirtieth poll also fails. A
                                // connection found on that poll breaks out first and reports
                                // approval instead.
                                if(i == 29){
                                    confirmUpgradeEventStatus(eventType,"006","DECLINED");
                                }
                            }
                        }
                        // The update state is cleared even when updateFromZip returns nonzero, so
                        // each pending update is tried once per completed registration.
                        isUpdateAvailable = false;
                        filePath = "";
                        eventType = "";
                    }
                }else{
                    unbindService();
                }
                // RegistrationCompleted is used only here, so it is removed before the response is
                // returned.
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
     * Reports the upgrade outcome to the host: 000/APPROVAL after a reconnect, or 006/DECLINED
     * after all polls fail. Failures are only logged.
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
     * Returns false when loading the registration configuration throws, and true otherwise.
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
}
