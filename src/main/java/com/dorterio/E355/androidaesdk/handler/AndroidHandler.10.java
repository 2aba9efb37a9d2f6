package com.dorterio.E355.androidaesdk.handler;

import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostRequest;
import com.dorterio.E355.aesdkE355.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.E355.aesdkE355.managers.HostConnectionManager;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.binInfo.BinManager;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.constants.Card;
import com.dorterio.E355.e335Communication.constants.CardEntryStatus;
import com.dorterio.E355.e335Communication.service.E355BluetoothService;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;
import com.dorterio.PEDType;
import com.dorterio.mobydevice.MobyConnection;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class AndroidHandler {

    private static final Logger LOG = LogManager.getLogger("AndroidHandler");

    /**
     * This is static, so every handler instance reads the same request.
     */
    public static JSONObject requestJSN = null;
    private ResponseCodes status = ResponseCodes.BT_Null;
    private final PEDType pedType;

    /**
     * Null or up to 4 characters gives "****"; otherwise all but the last four are starred, e.g.
     * "1234567890123456" becomes "************3456".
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
        // NFC and MOBY skip the Bluetooth connection check; every other PED type needs
        // BT_DeviceConnected first.
        if (pedType != PEDType.NFC && status != ResponseCodes.BT_DeviceConnected && pedType != PEDType.MOBY) {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
                    ResponseCodes.PED_ConnectionFailed.getResponseText(), "GetCardBINResponse");
        }
        try {
            String[] onlinePinCvmCodes = {
                    "01", "02", "04", "41", "42", "44"
            };
            // Both letter cases are listed because contains() is case-sensitive. The other two
            // lists hold digits only. Each 4x code is the matching 0x code with the 0x40 bit set.
            String[] noSignatureCvmCodes = {
                    "1E", "0E", "5E",
                    "1e", "0e", "5e",
            };
            String[] signatureCvmCodes = {
                    "03", "05", "43", "45",
            };

            JSONObject getcardBINResponse;

            if (pedType == PEDType.E355) {

                // While an I02 is executing, a new read is refused with ChipCardNotRemoved before
                // any transaction state is cleared.
                if (E355BluetoothService.btDataService.isI02Executing()) {

                    getcardBINResponse = buildInvalidResponse(ResponseCodes.ChipCardNotRemoved.getResponseCode(), ResponseCodes.ChipCardNotRemoved.getResponseText(), "GetCardBINResponse");

                    return getcardBINResponse;
                }
            }
            // TransactionDetails is a singleton, so it is cleared first to keep fields from the
            // previous card out of this read.
            TransactionDetails.clearInstance();
            TransactionDetails.getInstance().setCardType(CardType);

            //----------- Calling method for Card Detection

            if (pedType == PEDType.E355) {
                getcardBINResponse = (JSONObject) E355BluetoothService.btDataService.processGetcardBin(allowKeyedEntry, amount, processorFallback);
            } else if (pedType == PEDType.NFC) {
                getcardBINResponse = buildInvalidResponse(ResponseCodes.UnknownError.getResponseCode(), ResponseCodes.UnknownError.getResponseText(), "GetCardBINResponse");
                return getcardBINResponse;

            } else if (pedType == PEDType.MOBY) {
                // The amount is converted and parsed as a long. A result that is not a plain
                // integer throws NumberFormatException, which the outer catch turns into
                // UnknownError.
                getcardBINResponse = MobyConnection.getInstance().startTransaction(Long.parseLong(convertDecimalStringToNonDecimal(amount)), 0);
            } else {
                getcardBINResponse = buildInvalidResponse(ResponseCodes.UnknownError.getResponseCode(), ResponseCodes.UnknownError.getResponseText(), "GetCardBINResponse");
                return getcardBINResponse;

            }

            LOG.debug("GetCardBin Response :: " + getcardBINResponse.toString());
            // Only an Approval from the reader fills transaction details. Any other code is passed
            // back unchanged in the else branch.
            if (getcardBINResponse.getString("ResponseCode").equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
                int dataSource = TransactionDetails.getInstance().getEntryDataSource();
                BinManager binManager = BinManager.getInstance();
                String giftCardType;
                String cardType = "";
                // "C" for credit, "D" for debit
                String cardTypeFlag = "C";
                String signatureReceiptFlag = "4";

                if (TransactionDetails.getInstance().getCardEntryStatus().equals(CardEntryStatus.EMV) || TransactionDetails.getInstance().getCardEntryStatus().equals(CardEntryStatus.CTLSEMV)) {

                    String cvm = (String) TransactionDetails.getInstance().getEmvTagInfo().get("9F34");
                    if (cvm != null) {

                        // Only the first byte of 9F34, the CVM performed, is checked. A value
                        // shorter than two characters throws here and is caught as UnknownError.
                        String cvmCode = cvm.substring(0, 2);

                        if (Arrays.asList(onlinePinCvmCodes).contains(cvmCode)) {
                            TransactionDetails.getInstance().setOnlinePin(true);
                        } else { TransactionDetails.getInstance().setOnlinePin(false); }

                    } else {
                        LOG.error(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>         9F34(cvm) Not Found");
                        // MOBY continues without 9F34; the other readers fail the read with
                        // CardReadError.
                        if (pedType != PEDType.MOBY) {
                            getcardBINResponse = buildInvalidResponse(ResponseCodes.CardReadError.getResponseCode(), ResponseCodes.CardReadError.getResponseText(), "GetCardBINResponse");
                            return getcardBINResponse;
                        }
                    }

                    if (!TransactionDetails.getInstance().getEmvTagInfo().containsKey("9FA005")) {
                        TransactionDetails.getInstance().setPINBypass(true);

                    } else {
                        TransactionDetails.getInstance().setPINBypass(false);
                        LOG.error(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>         9FA005(setPINBypass) Not Found");
                    }

                    String cardHoldername, firstName, lastName = "";
                    if (TransactionDetails.getInstance().getEmvTagInfo().containsKey("5F20")) {

                        cardHoldername = HexUtils.getInstance().hexToString((String) TransactionDetails.getInstance().getEmvTagInfo().get("5F20"));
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
                    if (TransactionDetails.getInstance().getEmvTagInfo().containsKey("5F24")) {

                        expiry = (String) TransactionDetails.getInstance().getEmvTagInfo().get("5F24");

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
                    if (pedType != PEDType.MOBY) {
                        if (TransactionDetails.getInstance().getEmvTagInfo().containsKey("5A")) {
                            TransactionDetails.getInstance().setCardToken((String) TransactionDetails.getInstance().getEmvTagInfo().get("5A"));

                        } else if (!TransactionDetails.getInstance().getTrackData().isEmpty()) {
                            // Track data uses "D" as the separator between card number and expiry.
                            // For example, "1234567890123456D2712..." gives the token
                            // "1234567890123456" and the expiry "2712", which is stored as "1227".
                            // This path is used only when tag 5A is absent, and then it overrides
                            // the expiry taken from 5F24.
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

                    TransactionDetails.getInstance().setCardEntryMode(TransactionDetails.getInstance().getCardEntryStatus().equals(CardEntryStatus.EMV) ? "I" : "T");

                    String sTagValue, aid;
                    // This overrides the value read at 96: 6 for contact EMV and 17 for
                    // contactless. The swipe branch keeps the value read at 96.
                    dataSource = TransactionDetails.getInstance().getCardEntryStatus().equals(CardEntryStatus.EMV) ? 6 : 17;
                    aid = (String) TransactionDetails.getInstance().getEmvTagInfo().get("4F");
                    LOG.error(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>         getCardToken ");

                    cardType = binManager.getCardManType(TransactionDetails.getInstance().getCardToken());
                    String sTag57Value = TransactionDetails.getInstance().getCardToken();
                    LOG.info("Red :: cardtoken " + maskCardNumber(sTag57Value));
                    TransactionDetails.getInstance().setCardToken(sTag57Value);

                    sTagValue = "C";
                    // Debit is decided from the AID. A PIN bypass below still forces the flag to
                    // "C".
                    if (CommandUtils.isEMVDebitCard(aid)) {
                        LOG.error(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>         Processing as Debit ");
                        TransactionDetails.getInstance().setCardholderIdCode("3");
                        sTagValue = "D";
                        if (pedType == PEDType.MOBY) {
                            LOG.info("***Card Identified as Debit***");
                            LOG.info("***Aborting Transaction with card not supported***");
                            // State is cleared before the rejection so that no card data from a
                            // refused card stays in the singleton.
                            TransactionDetails.clearInstance();
                            getcardBINResponse = buildInvalidResponse(ResponseCodes.CCT_CardTypeNotSupported.getResponseCode(), ResponseCodes.CCT_CardTypeNotSupported.getResponseText(), "GetCardBINResponse");
                            return getcardBINResponse;
                        }
                    }

                    if (TransactionDetails.getInstance().isPINBypass()) {

                        LOG.error(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>         Processing as Credit as isPINBypass ");
                        TransactionDetails.getInstance().setCardholderIdCode("1");
                    } else {
                        cardTypeFlag = sTagValue;
                    }

                    TransactionDetails.getInstance().setPaymentMode("0");


                } else if (TransactionDetails.getInstance().getCardEntryStatus().equals(CardEntryStatus.MANUAL)) {

                    TransactionDetails.getInstance().setCardEntryMode("K");
                    TransactionDetails.getInstance().setPaymentMode("2");

                    // A non-empty gift card type takes precedence over the BIN card type.
                    giftCardType = binManager.isGiftCard(TransactionDetails.getInstance().getCardToken());
                    cardType = giftCardType.isEmpty() ? binManager.getCardManType(TransactionDetails.getInstance().getCardToken()) : giftCardType;
                    cardTypeFlag = "C";
                    dataSource = 3;

                } else {
                    if (pedType == PEDType.MOBY) {
                        LOG.info("Inside Android Handler moby, AndroidUtils.isIsFallBack():: " + AndroidUtils.isIsFallBack());
                        // The AndroidUtils fallback flag is reset once read, so it affects a
                        // single card read only.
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

                    giftCardType = binManager.isGiftCard(TransactionDetails.getInstance().getCardToken());
                    cardType = giftCardType.isEmpty() ? binManager.getCardManType(TransactionDetails.getInstance().getCardToken()) : giftCardType;
                    cardTypeFlag = "C";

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
                    // PIN bypass overrides the debit result above, resetting the cardholder id
                    // code to "1" and the flag to "C".
                    if (TransactionDetails.getInstance().isPINBypass()) {
                        TransactionDetails.getInstance().setCardholderIdCode("1");
                        cardTypeFlag = "C";
                    }
                }

                TransactionDetails.getInstance().setEntryDataSource(dataSource);

                // A card type containing "XX" is rejected as InvalidCardType, except for EBT. The
                // flow still continues and builds the response from the stored code.
                if (cardType.contains("XX") && TransactionDetails.getInstance().getCard() != Card.EBTCard) {
                    TransactionDetails.getInstance().setResponseCode(ResponseCodes.InvalidCardType.getResponseCode());
                    TransactionDetails.getInstance().setResponseText(ResponseCodes.InvalidCardType.getResponseText());

                } else {
                    // EBT keeps the card type set at the start of the read; other cards get the
                    // BIN type with the flag appended, e.g. type + "C".
                    if (TransactionDetails.getInstance().getCard() != Card.EBTCard) {
                        TransactionDetails.getInstance().setCardType(cardType + cardTypeFlag);
                        TransactionDetails.getInstance().setCardTypeFlag(cardTypeFlag);
                    }
                    // With an empty token, the expiry check is skipped and no Approval is stored
                    // here.
                    if (!TransactionDetails.getInstance().getCardToken().isEmpty()) {

                        // EBT and gift cards are exempt from the expiry check.
                        if (TransactionDetails.getInstance().getCard() != Card.EBTCard && TransactionDetails.getInstance().getCard() != Card.GiftCard) {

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
                        TransactionDetails.getInstance().setResponseText(ResponseCodes.Approval.getResponseText());
                        TransactionDetails.getInstance().setResponseCode(ResponseCodes.Approval.getResponseCode());

                        // Track data is composed only for data sources 3 and 4. Manual entry sets
                        // 3.
                        if (dataSource == 3 || dataSource == 4) {
                            if (TransactionDetails.getInstance().getCard() == Card.PaymentCard) {

                                String track2Data = TransactionDetails.getInstance().getTrackData();

                                if (!TransactionDetails.getInstance().getExpiryDate().equals("")) {
                                    track2Data += "%1D" + TransactionDetails.getInstance().getExpiryDate();
                                }
                                if (!TransactionDetails.getInstance().getCvv().equals("")) {
                                    track2Data += "%1D" + TransactionDetails.getInstance().getCvv();
                                }

                            } else if (TransactionDetails.getInstance().getCard() == Card.EBTCard) {
                                String track2Data = TransactionDetails.getInstance().getTrackData();
                                if (!TransactionDetails.getInstance().getExpiryDate().equals("")) {
                                    track2Data += "%1D" + TransactionDetails.getInstance().getExpiryDate();
                                }

                                // EBT track data becomes track + "%1D" + expiry + "~" + KSN + "~"
                                // + sixteen zeros, e.g. "T%1D1227~K~0000000000000000".
                                track2Data += '~' + TransactionDetails.getInstance().getKsnData() + '~' + "0000000000000000";
                                TransactionDetails.getInstance().setTrackData(track2Data);

                            } else {
                                LOG.debug("parseGiftCardTrackDataWithTrack :: " + TransactionDetails.getInstance().getCardEntryStatus());
                                // A swiped gift card is rebuilt from tracks 1 and 2; any other
                                // entry uses the token followed by two empty "%1D" fields.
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

                // This runs after Approval is stored at 325, so a swiped payment card with no
                // track 2 ends with Track2NotPresent even when the expiry check passed.
                if (TransactionDetails.getInstance().getCard() == Card.PaymentCard && TransactionDetails.getInstance().getCardEntryStatus() == CardEntryStatus.SWIPE && TransactionDetails.getInstance().getTrack2().isEmpty()) {
                    TransactionDetails.getInstance().setResponseCode(ResponseCodes.Track2NotPresent.getResponseCode());
                    TransactionDetails.getInstance().setResponseText(ResponseCodes.Track2NotPresent.getResponseText());
                }

                // The DCC flag is only ever set here, never reset; the clear at 75 starts each
                // read without it.
                if (binManager.isDccCard(TransactionDetails.getInstance().getCardToken())) {
                    TransactionDetails.getInstance().setDccOffered("1");
                }

                // Signature receipt flag from the CVM result; stays "4" when no rule applies
                String cvm = (String) TransactionDetails.getInstance().getEmvTagInfo().get("9F34");
                // Signature receipt flag rules. PIN bypass or a code in noSignatureCvmCodes keeps
                // "4". An online-PIN code gives "2", a signature code gives "5", and any other
                // code gives "0". With no CVM, a debit flag gives "2". A 9F34 value of one
                // character throws at substring and ends in UnknownError.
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

                // requestJSN is static and must be set before this call. If it is null, this line
                // throws and the caller gets UnknownError.
                if (requestJSN.has("GetCardBINRequest")) {
                    JSONObject jsonObject = requestJSN.getJSONObject("GetCardBINRequest");
                    // org.json getString throws when the key is absent, so a GetCardBINRequest
                    // without LookUpFlag ends in UnknownError.
                    String lookupflag = jsonObject.getString("LookUpFlag");
                    // "22" sends a BIN lookup to the host, and the response is built from the host
                    // reply instead of the local card data.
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
                        String ottTTB = resJB.getString(ottKeyBT);
                        String ottBt = resJB.getString(ottKeyTTB);

                        if (ottTTB == null && ottBt == null) {
                            LOG.info("Key '" + ottKeyBT + "'  not found in the response.");
                        } else {
                            LOG.info("OTT for Bar Tap: " + ottTTB);
                        }
                        TransactionDetails.getInstance().setOneTimeToken(ottTTB);

                        getcardBINResponse = buildGetCardBINResponse(resJB);
                        return getcardBINResponse;

                    }
                } else {
                    LOG.info("Value for LookUpFlag");
                }
                LOG.info("Value for LookUpFlag");
                getcardBINResponse = buildGetCardBINResponse();

            } else {
                String respCode = getcardBINResponse.getString("ResponseCode");
                String respText = getcardBINResponse.getString("ResponseText");
                getcardBINResponse = buildInvalidResponse(respCode, respText, "GetCardBINResponse");
            }

            return getcardBINResponse;
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error(" Exception :: " + e.getMessage());
            return buildInvalidResponse(ResponseCodes.UnknownError.getResponseCode(),
                    ResponseCodes.UnknownError.getResponseText(), "GetCardBINResponse");
        }
    }

}
