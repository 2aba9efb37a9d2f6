/*
 * Holds the state of one card transaction in a process-wide singleton: track data, card token, PIN
 * and key-serial blocks, entry mode, EMV tags, P2PE flags and host response. Setters fill it as
 * the transaction proceeds, and getters read it back later. EMV tags build up in a map where the
 * first value stored for a tag wins. setEmvData or setEmvDataForNFC adds default tags and then
 * flattens the map into the emvData string. clearInstance drops the instance, so the next
 * getInstance starts again from the field defaults. The static POS transaction type, auto-install
 * response and log prefix stay set across that reset.
 */
package com.dorterio.E355.e335Communication.bo;

import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.aesdkE355.commonutils.barEMVTags;
import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.binInfo.BinManager;
import com.dorterio.E355.e335Communication.constants.Card;
import com.dorterio.E355.e335Communication.constants.CardEntryStatus;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class TransactionDetails {
    private static final String TAG = TransactionDetails.class.getSimpleName();
    private static final Logger LOG = LogManager.getLogger(TAG);

    /**
     * This is null until the first getInstance call, and again after clearInstance.
     */
    private static TransactionDetails transactionDetails;
    /**
     * Prefix for the cardholder ID log line. Both EMV builders set it to "Emv Tag Info " and
     * nothing here resets it, so later log lines keep that prefix.
     */
    private static String logKey = "";
    /**
     * This field and saveAutoInstallRes are static. Their instance-style setters write class-wide
     * values, and those values survive clearInstance.
     */
    private static String POSTransType = "";
    private static JSONObject saveAutoInstallRes = null;
//Credit Card Data
    private String track1 = "";
    private String track2 = "";
    private String track3 = "";
    private String trackData = "";
    private String expiryDate = "";
    private String cvv = "";
    private String cardToken = "";
    private String cardType = "";
    private String cardTypeFlag = "";
    private String cardEntryMode = "";
    private int entryDataSource = 3;
    private String emvData = "";
    /**
     * Map from EMV tag id to value. setEmvTagInfo only adds a tag that is absent, so the value
     * present first is kept until removeEmvTagInfo deletes it.
     */
    private Map<String, String> emvTagInfo = new HashMap<>();
//Security data for debit Card
    private String ksnBlock = "";
    private String pinBlock = "";
    private String ksnData = "";
    private boolean isPINBypass;
    private String oneTimeToken  = "";
    private boolean isFallback = false;
    private boolean onlinePin=false;
    private CardEntryStatus cardEntryStatus;
    private Card card = Card.PaymentCard;
    private String firstName = "";
    private String lastName = "";
    private String responseText = "";
    private String responseCode = "";
//   P2PE data
    private String dccOffered= "0";
    private String P2PEFlag = "01";
    private String CardholderIdCode= "1";
    private String CardPresentFlag= "01";
    private String PaymentMode= "2";
    private String EBTType= "";
    private String EBTCashBenefitIndictor= "";
    private String signatureReceiptFlag= "";
    private String TenderAmount= "";
    private JSONObject TransactionPayload;

    private TransactionDetails() {
    }

    /**
     * Creates the object lazily and returns the same one until clearInstance is called.
     */
    public static TransactionDetails getInstance() {
        if (transactionDetails == null) {
            transactionDetails = new TransactionDetails();
        }
        return transactionDetails;
    }

    /**
     * Code that still holds the old reference keeps seeing the old data. Only the next getInstance
     * call returns a fresh object with default fields.
     */
    public static void clearInstance(){
        transactionDetails = null;
    }
    /**
     * Looks up the key "92.19.52" in the stored auto-install response. That response is static, so
     * the lookup still works after clearInstance.
     */
    public static String getSaveAutoInstallResPedType(){
        String saveAutoInstallResPedType=Utils.getString(getInstance().getSaveAutoInstallRes(),"92.19.52");
        return saveAutoInstallResPedType;
    }

    public String getOneTimeToken() {
        return oneTimeToken;
    }

    public void setOneTimeToken(String oneTimeToken) {
        this.oneTimeToken = oneTimeToken;
    }

    public String getTenderAmount() {
        return TenderAmount;
    }

    public void setTenderAmount(String tenderAmount) {
        TenderAmount = tenderAmount;
    }

    public String getSignatureReceiptFlag() {
        return signatureReceiptFlag;
    }

    public void setSignatureReceiptFlag(String signatureReceiptFlag) {
        this.signatureReceiptFlag = signatureReceiptFlag;
    }

    public JSONObject getTransactionPayload() {
        return TransactionPayload;
    }

    public void setTransactionPayload(JSONObject transactionPayload) {
        TransactionPayload = transactionPayload;
    }

    public JSONObject getSaveAutoInstallRes() {
        return saveAutoInstallRes;
    }

    public void setSaveAutoInstallRes(JSONObject saveAutoInstallRes) {
        TransactionDetails.saveAutoInstallRes = saveAutoInstallRes;
    }

    public String getEBTCashBenefitIndictor() {
        return EBTCashBenefitIndictor;
    }

    public void setEBTCashBenefitIndictor(String EBTCashBenefitIndictor) {
        this.EBTCashBenefitIndictor = EBTCashBenefitIndictor;
    }

    public String getEBTType() {
        return EBTType;
    }

    public void setEBTType(String EBTType) {
        this.EBTType = EBTType;
    }

    public String getDccOffered() {
        return dccOffered;
    }

    public void setDccOffered(String dccOffered) {
        this.dccOffered = dccOffered;
    }

    public boolean isOnlinePin() {
        return onlinePin;
    }

    public void setOnlinePin(boolean onlinePin) {
        this.onlinePin = onlinePin;
    }

    public String getPOSTransType(){
        return POSTransType;
    }

    public void setPOSTransType(String POSTransType){
        TransactionDetails.POSTransType = POSTransType;
    }

    public boolean isFallback() {
        return isFallback;
    }

    public void setFallback(boolean fallback) {
        isFallback = fallback;
    }

    public String getCardPresentFlag() {
        return CardPresentFlag;
    }

    public void setCardPresentFlag(String cardPresentFlag) {
        CardPresentFlag = cardPresentFlag;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getCardTypeFlag() {
        return cardTypeFlag;
    }

    public void setCardTypeFlag(String cardTypeFlag) {
        this.cardTypeFlag = cardTypeFlag;
    }

    public String getP2PEFlag() {
        return P2PEFlag;
    }

    public void setP2PEFlag(String p2PEFlag) {
        P2PEFlag = p2PEFlag;
    }

    public String getCardholderIdCode() {
        return CardholderIdCode;
    }

    public void setCardholderIdCode(String cardholderIdCode) {
        // The log line is prefixed with whatever logKey holds at this moment. After either EMV
        // builder has run, that is "Emv Tag Info ".
        LOG.info(logKey +"Set setCardholderIdCode " + cardholderIdCode);
        CardholderIdCode = cardholderIdCode;
    }

    public String getTrack1() {
        return track1;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getTrack3() {
        return track3;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }

    public String getTrackData() {
        return trackData;
    }

    public void setTrackData(String trackData) {
        this.trackData = trackData;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getCardToken() {
        return cardToken;
    }
    /**
     * A null or empty token leaves the previous token as it was. Otherwise every "F" is removed,
     * wherever it appears: "4111111111111111F" becomes "4111111111111111".
     */
    public void setCardToken(String cardToken) {
        if (cardToken != null && !cardToken.isEmpty()) {
            this.cardToken = cardToken.replace("F","");
        }
    }

    /**
     * Keeps the first six and last four characters of the stored token and replaces the rest with
     * X. A token shorter than 13 characters gives an empty string.
     */
    public String getMaskCardToken() {
        String cardToken = "";
        if(this.cardToken.length() >= 13 ) {
            int Len = this.cardToken.length();
            String SubString1 = this.cardToken.substring(0, 6);
            String SubString2 = this.cardToken.substring(Len - 4, Len);
            // Len - 10 is the number of characters between the kept six-character head and
            // four-character tail. A 16-character token gets 6 X characters.
            Len = Len-10;
            String SubString3 = "";
            for (int i = 0; i < Len; i++) {
                SubString3 = SubString3 + "X";
            }

            // For example, "4111111111111111" becomes "411111XXXXXX1111".
            cardToken = SubString1 + SubString3 + SubString2;

        }  else {
            cardToken= "";
        }
        return cardToken;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public CardEntryStatus getCardEntryStatus() {
        return cardEntryStatus;
    }

    public void setCardEntryStatus(CardEntryStatus cardEntryStatus) {
        this.cardEntryStatus = cardEntryStatus;
    }

    public String getCardEntryMode() {
        return cardEntryMode;
    }

    public void setCardEntryMode(String cardEntryMode) {
        this.cardEntryMode = cardEntryMode;
    }

    public int getEntryDataSource() {
        return entryDataSource;
    }

    public void setEntryDataSource(int entryDataSource) {
        this.entryDataSource = entryDataSource;
    }

    /**
     * Returns the live map, so changes made by the caller change this transaction's tags directly.
     */
    public Map<String, String> getEmvTagInfo() {
        return emvTagInfo;
    }

    /**
     * Replaces the whole map. Later setEmvTagInfo calls and the builders then work on the map
     * given here.
     */
    public void setEmvTagInfo(Map<String, String> emvTagInfo) {
        this.emvTagInfo = emvTagInfo;
    }

    public String getEmvData() {
        return emvData;
    }

    /**
     * Adds the contact EMV defaults, each only where the tag is absent, then rebuilds emvData from
     * every tag in the map.
     */
    public void setEmvData() {
        // Dashes are removed from the formatted terminal serial before it is hex-encoded. The
        // result is used for both DF78 and 9F1E.
        String mMacAddress = HexUtils.getInstance().stringToHex(E355DetailsBo.getInstance().getFormatted_Serial().replace("-",""));
        String strDataValue = "";

        // Tags the card read has already supplied keep their values, because setEmvTagInfo never
        // overwrites.
        setEmvTagInfo("DF78", mMacAddress);
        setEmvTagInfo("9F1E", mMacAddress);
        setEmvTagInfo("DF79", "362e322e30");
        setEmvTagInfo("9F1A", "0840");
        setEmvTagInfo("5F2A", "0840");
        // Copies the value of tag 84 into 4F, but only when 84 exists and 4F does not exist yet.
        if(getInstance().getEmvTagInfo().containsKey("84")) {
            setEmvTagInfo("4F", getInstance().getEmvTagInfo().get("84"));
        }
        logKey = "Emv Tag Info ";
        // Each entry is written as the key, "%7E", the value, then "%1E". HashMap iteration order
        // is not defined, so the order of tags in emvData can vary.
        for (Map.Entry<String, String> x : getEmvTagInfo().entrySet()) {
            barEMVTags barVal = barEMVTags.getInstance();
            barVal.getTagInfo(x.getKey());
            strDataValue+= x.getKey() + "%7E" + x.getValue() +  "%1E";

        }
        // emvData is replaced in full, not appended to, each time this runs.
        this.emvData = strDataValue;
    }

    /**
     * Contactless variant of setEmvData. It derives the counter, amount, date, time and terminal
     * capability tags, then rebuilds emvData the same way.
     */
    public void setEmvDataForNFC(String amount) {
        String strDataValue = "";
        // The NFC sequence number stored in shared preferences becomes tag 9F41.
        String ApplicationTransactionCounter = SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getNFCTransactionSequenceNumber();
        // The host MAC address with its colons removed is used for DF78 and 9F1E.
        String mMacAddress = com.dorterio.aesdk.commonutils.Utils.getMacAddressHostName(1).replace(":","");
        // Date and time are both formatted from this single instant, so 9A (yyMMdd) and 9F21
        // (HHmmss) always agree.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd", Locale.US);
        String EMVAuthorizedDate   = simpleDateFormat.format(date);
        simpleDateFormat = new SimpleDateFormat("HHmmss", Locale.US);
        String EMVAuthorizedTime = simpleDateFormat.format(date);
        // An empty amount is treated as "1.00". A non-numeric amount makes parseFloat throw
        // NumberFormatException.
        amount = (amount.isEmpty())?"1.00":amount;
        float flAmount = Float.parseFloat(amount);
        String AuthAmount = String.format(Locale.US, "%.2f", flAmount);
        AuthAmount = AuthAmount.replace(".","");
        // parseInt drops leading zeros before the value is padded to width 12 with "0". "12.5"
        // goes to "12.50", then "1250". "0.05" goes to "005", then "5". An amount above
        // 21474836.47 overflows int and throws NumberFormatException.
        AuthAmount = String.valueOf(Integer.parseInt(AuthAmount, 10));
        AuthAmount = HexUtils.getInstance().leftPadding(AuthAmount, 12, "0");
        // 9F33 is chosen only when the PAN tag 5A is present. The value depends on the card type
        // code returned by BinManager for that PAN. Any code other than MC, VI, NV or AX leaves
        // 9F33 unset by this method.
        if(getEmvTagInfo().containsKey("5A")) {
            String CardType = BinManager.getInstance().getCardManType(getEmvTagInfo().get("5A"));
            if (CardType.equalsIgnoreCase("MC")) {
                setEmvTagInfo("9F33", "E00808");
            } else if (CardType.equalsIgnoreCase("VI")) {
                setEmvTagInfo("9F33", "E068C8");
            } else if (CardType.equalsIgnoreCase("NV")) {
                setEmvTagInfo("9F33", "E068C8");
            } else if (CardType.equalsIgnoreCase("AX")) {
                setEmvTagInfo("9F33", "E0E8C8");
            }
        }
        // Fixed defaults. Like every call here, each one only fills a tag that is still absent.
        setEmvTagInfo("9F35", "22");
        setEmvTagInfo("9F34", "1F0302");
        setEmvTagInfo("9B", "0000");
        setEmvTagInfo("5F2D", "656E");
        setEmvTagInfo("9F41", ApplicationTransactionCounter);
        setEmvTagInfo("9F02", AuthAmount);
        setEmvTagInfo("9A", EMVAuthorizedDate);
        setEmvTagInfo("9F21", EMVAuthorizedTime);
        setEmvTagInfo("DF78", mMacAddress);
        setEmvTagInfo("9F1E", mMacAddress);
        setEmvTagInfo("DF79", "362E322E30");

        logKey = "Emv Tag Info ";
        // Serialises the map in the same format as setEmvData, again in HashMap order.
        for (Map.Entry<String, String> x : getEmvTagInfo().entrySet()) {
            barEMVTags barVal = barEMVTags.getInstance();
            barVal.getTagInfo(x.getKey());
            strDataValue += x.getKey() + "%7E" + x.getValue() + "%1E";

        }
        this.emvData = strDataValue;
    }

    // Keeps the first value stored for a tag; later values for the same tag are ignored
    public void setEmvTagInfo(String key, String value) {
        if(!emvTagInfo.containsKey(key)){
            emvTagInfo.put(key, value);
        }
    }

    /**
     * Removing a tag is the only way to let a later setEmvTagInfo call store a new value for it.
     */
    public void removeEmvTagInfo(String key) {
        emvTagInfo.remove(key);
    }

    public String getKsnBlock() {
        return ksnBlock;
    }

    public void setKsnBlock(String ksnBlock) {
        this.ksnBlock = ksnBlock;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
    }

    public String getKsnData() {
        return ksnData;
    }

    public void setKsnData(String ksnData) {
        this.ksnData = ksnData;
    }

    public boolean isPINBypass() {
        return isPINBypass;
    }

    public void setPINBypass(boolean PINBypass) {
        isPINBypass = PINBypass;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getResponseText() {
        return responseText;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        // Lists most instance fields, one per line. emvData is printed but emvTagInfo is not, so
        // the EMV part reflects the last builder call. Static fields and several flags, such as
        // TenderAmount and the EBT fields, are left out.
        return "TransactionDetails{" +
                "\ntrack1='" + track1 + '\'' +
                ",\n track2='" + track2 + '\'' +
                ",\n track3='" + track3 + '\'' +
                ",\n trackData='" + trackData + '\'' +
                ",\n expiryDate='" + expiryDate + '\'' +
                ",\n cvv='" + cvv + '\'' +
                ",\n cardToken='" + cardToken + '\'' +
                ",\n cardType='" + cardType + '\'' +
                ",\n cardEntryStatus=" + cardEntryStatus +
                ",\n cardEntryMode='" + cardEntryMode + '\'' +
                ",\n entryDataSource=" + entryDataSource +
                ",\n emvData='" + emvData + '\'' +
                ",\n ksnBlock='" + ksnBlock + '\'' +
                ",\n pinBlock='" + pinBlock + '\'' +
                ",\n ksnData='" + ksnData + '\'' +
                ",\n isPINBypass=" + isPINBypass +
                ",\n card=" + card +
                ",\n firstName='" + firstName + '\'' +
                ",\n lastName='" + lastName + '\'' +
                ",\n responseText='" + responseText + '\'' +
                ",\n responseCode='" + responseCode + '\'' +
                ",\n P2PEFlag='" + P2PEFlag + '\'' +
                ",\n CardholderIdCode='" + CardholderIdCode + '\'' +
                '}';
    }
}
