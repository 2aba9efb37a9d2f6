/*
 * Keeps the state of the current payment flow in static fields so separate parts of the app share
 * it without passing objects around: request and response entities, card data, reversal details,
 * signature data, counters and flags. Most object getters create their value on first use and
 * cache it; the matching setter replaces it, and setting null makes the next get build a fresh
 * instance. The four card-reader getters share one cardDataObj field, so the first one called
 * fixes which manager type all of them return until the field is reset. Nothing is synchronized;
 * every caller reads and overwrites the same values.
 */
package com.dorterio.AndroidPed.commonutils;

import android.util.Log;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CardDataManager;
import com.dorterio.AndroidPed.commandPojo.CCTTicketDisplayRequestEntity;
import com.dorterio.AndroidPed.commandPojo.CancelLastRequestEntity;
import com.dorterio.AndroidPed.commandPojo.CardData;
import com.dorterio.AndroidPed.commandPojo.CloseTransactionRequestEntity;
import com.dorterio.AndroidPed.commandPojo.CommandResponseEntity;
import com.dorterio.AndroidPed.commandPojo.GCBResponseEntity;
import com.dorterio.AndroidPed.commandPojo.GetCardBINRequestEntity;
import com.dorterio.AndroidPed.commandPojo.HostResponseEntity;
import com.dorterio.AndroidPed.commandPojo.TransactionRequestEntity;
import com.dorterio.AndroidPed.managers.CTLSManager;
import com.dorterio.AndroidPed.managers.EMVManager;
import com.dorterio.AndroidPed.managers.ManualManager;
import com.dorterio.AndroidPed.managers.SwipeManager;

import org.json.JSONObject;

public class DataManager {

    /**
     * Holds whichever of EMVManager, ManualManager, SwipeManager or CTLSManager was created first,
     * or one passed to setCardDataObj; getCardDataObj returns it as is, possibly null.
     */
    private static CardDataManager cardDataObj = null;
    private static boolean isTransProcessing = false;
    private static HostResponseEntity hostResponseEntity = null;
    private static CardData cardData = null;
    private static JSONObject plainHostRequest =null;
    private static GCBResponseEntity gcbResponseEntity  =null;
    private static TransactionRequestEntity transactionRequestEntity = null;
    private static GetCardBINRequestEntity getCardbinRequestEntity= null;
    /**
     * The only String field without an initializer, so getEncFlag() returns null until setEncFlag
     * is called, while the other String fields start as "".
     */
    private static String encFlag;
    private static JSONObject keyExchangeRequest = null;
    private static boolean isKeyExchangePerformed = false;
    private static CancelLastRequestEntity cancelLastTransEntity=null;
    private static CommandResponseEntity commandResponseEntity = null;
    private static CloseTransactionRequestEntity closeTransactionRequestEntity = null;
    private static String currentPEDSerialNo="";
    private static CCTTicketDisplayRequestEntity cctTicketDisplayReqEntity  = null;
    /**
     * Unlike plainHostRequest, this JSON object is never created on demand; getPlainOffHostRequest
     * returns null until it is set.
     */
    private static JSONObject plainOffHostRequest =null;
    private static String revTransType ="";
    private static String requestType ="";
    private static boolean isReversal = false;
    private static String revId ="";
    private static String revReasonCode ="";
    private static String offlineDorterioPayTicketNo ="";
    private static String reversalofflineDorterioPayTicketNo ="";
    private static String signatureData = "";
    private static String signatureType = "";
    /**
     * Defaults to 0 until setService_apiid is called.
     */
    private static int service_apiid;
    private static String offlineCount = "";
    private static String amount = "";
    private static String ticketcount = "";

    /**
     * Reads a field declared further down; for access from methods its position in the class body
     * does not matter, and the flag starts false.
     */
    public static boolean isRequestSentToHost() {
        return isRequestSentToHost;
    }

    public static void setRequestSentToHost(boolean requestSentToHost) {
        isRequestSentToHost = requestSentToHost;
    }

    private static  boolean isRequestSentToHost = false;

    public static String getTicketcount() {
        return ticketcount;
    }

    public static void setTicketcount(String ticketcount) {
        DataManager.ticketcount = ticketcount;
    }

    public static String getAmount() {
        return amount;
    }

    public static void setAmount(String amount) {
        DataManager.amount = amount;
    }

    public static String getOfflineCount() {
        return offlineCount;
    }

    public static void setOfflineCount(String offlineCount) {
        DataManager.offlineCount = offlineCount;
    }

    public static String getRequestType() {
        return requestType;
    }

    /**
     * The parameter is named requestType1 so it does not shadow the static field, letting the bare
     * name on this line refer to the field.
     */
    public static void setRequestType(String requestType1) {
        requestType = requestType1;
    }

    public static String getOfflineDorterioPayTicketNo() {
        return offlineDorterioPayTicketNo;
    }

    public static void setOfflineDorterioPayTicketNo(String offlineDorterioPayTicketNo1) {
        offlineDorterioPayTicketNo = offlineDorterioPayTicketNo1;
    }

    public static String getSignatureData() {
        return signatureData;
    }

    public static void setSignatureData(String signatureData) {
        DataManager.signatureData = signatureData;
    }

    public static String getSignatureType() {
        return signatureType;
    }

    public static void setSignatureType(String signatureType) {
        DataManager.signatureType = signatureType;
    }

    public static int getService_apiid() {
        return service_apiid;
    }

    public static void setService_apiid(int service_apiid) {
        DataManager.service_apiid = service_apiid;
    }

    public static CardDataManager getCardDataObj() {
        return cardDataObj;
    }

    public static void setCardDataObj(CardDataManager cardDataObj) {
        DataManager.cardDataObj = cardDataObj;
    }

    public static boolean isTransProcessing() {
        return isTransProcessing;
    }

    public static void setTransProcessing(boolean transProcessing) {
        isTransProcessing = transProcessing;
    }

    /**
     * The first call builds an empty HostResponseEntity and stores it, and later calls return that
     * same object, so changes made through it are visible to every caller. The assignment
     * expression on the last line both stores and returns the new instance.
     */
    public static HostResponseEntity getHostResponseEntity() {
        if(hostResponseEntity != null) {
            return hostResponseEntity;
        }

        return hostResponseEntity = new HostResponseEntity();
    }

    public static void setHostResponseEntity(HostResponseEntity hostResponseEntity) {
        DataManager.hostResponseEntity = hostResponseEntity;
    }

    /**
     * Returns the existing cardDataObj whatever its type: after getSwipeCardDataObj has run, this
     * returns the SwipeManager, not an EMVManager, until setCardDataObj(null) clears the field.
     */
    public static CardDataManager getEMVCardDataObj() {
        if(cardDataObj != null) {
            return cardDataObj;
        }
        return cardDataObj = new EMVManager();
    }

    /**
     * Same shared field as the EMV, swipe and contactless getters; a ManualManager is created only
     * when nothing is stored yet.
     */
    public static CardDataManager getManualCardDataObj() {
        if(cardDataObj != null) {
            return cardDataObj;
        }
        return cardDataObj = new ManualManager();
    }

    public static CardData getCardData() {
       if(cardData != null) {
           return cardData;
       }

       return cardData = new CardData();
    }

    public static void setCardData(CardData cardData) {
        DataManager.cardData = cardData;
    }

    public static String getEncFlag() {
        return encFlag;
    }

    public static void setEncFlag(String encFlag) {
        DataManager.encFlag = encFlag;
    }

    public static CardDataManager getSwipeCardDataObj() {
        if(cardDataObj != null) {
            return cardDataObj;
        }
        return cardDataObj = new SwipeManager();
    }

    /**
     * Same rule as the other three reader getters: a CTLSManager is built only if cardDataObj is
     * null.
     */
    public static CardDataManager getCTLSCardDataObj() {
        if(cardDataObj != null) {
            return cardDataObj;
        }
        return cardDataObj = new CTLSManager();
    }

    /**
     * The Log.e calls trace whether the cached entity was reused or newly created; they log at
     * error level on every call, including normal ones.
     */
    public static TransactionRequestEntity getTransactionRequestEntity() {
        Log.e("getTransactionRequestEntity1","::");
        if(transactionRequestEntity != null) {
            Log.e("getTransactionRequestEntity2","");
            return transactionRequestEntity;
        }
        transactionRequestEntity = new TransactionRequestEntity();
        Log.e("getTransactionRequestEntity3:","");

        return transactionRequestEntity;
    }

    public static void setTransactionRequestEntity(TransactionRequestEntity transactionRequestEntity) {
        DataManager.transactionRequestEntity = transactionRequestEntity;
    }

    public static CommandResponseEntity getCommandResponseEntity() {
        if(commandResponseEntity != null) {
            return commandResponseEntity;
        }
        return commandResponseEntity = new CommandResponseEntity();
    }

    public static void setCommandResponseEntity(CommandResponseEntity commandResponseEntity) {
        DataManager.commandResponseEntity = commandResponseEntity;
    }

    /**
     * Returns the shared GetCardBINRequestEntity, whose fields default to empty strings;
     * setGetCardbinRequestEntity(null) discards it so the next call starts from a blank one.
     */
    public static GetCardBINRequestEntity getGetCardbinRequestEntity() {
        if(getCardbinRequestEntity != null) {
            return getCardbinRequestEntity;
        }

        return getCardbinRequestEntity =new GetCardBINRequestEntity();
    }

    public static void setGetCardbinRequestEntity(GetCardBINRequestEntity getCardbinRequestEntity) {
        DataManager.getCardbinRequestEntity = getCardbinRequestEntity;
    }

    public static GCBResponseEntity getGcbResponseEntity() {
        if(gcbResponseEntity != null) {
            return gcbResponseEntity;
        }
        return gcbResponseEntity =  new GCBResponseEntity();

    }

    public static void setGcbResponseEntity(GCBResponseEntity gcbResponseEntity) {
        DataManager.gcbResponseEntity = gcbResponseEntity;
    }

    /**
     * Creates an empty JSONObject on first use; callers filling in the host request write into
     * this shared object directly.
     */
    public static JSONObject getPlainHostRequest() {
        if(plainHostRequest != null) {
            return plainHostRequest;
        }
        return plainHostRequest = new JSONObject();
    }

    public static void setPlainHostRequest(JSONObject plainHostRequest) {
        DataManager.plainHostRequest = plainHostRequest;
    }

    public static CloseTransactionRequestEntity getCloseTransactionRequestEntity() {
        if(closeTransactionRequestEntity != null) {
            return closeTransactionRequestEntity;
        }
        return closeTransactionRequestEntity = new CloseTransactionRequestEntity();
    }

    public static void setCloseTransactionRequestEntity(CloseTransactionRequestEntity closeTransactionRequestEntity) {
        DataManager.closeTransactionRequestEntity = closeTransactionRequestEntity;
    }

    public static CancelLastRequestEntity getCancelLastTransEntity() {
        if(cancelLastTransEntity != null) {
            return cancelLastTransEntity;
        }
        return cancelLastTransEntity = new CancelLastRequestEntity();
    }

    public static void setCancelLastTransEntity(CancelLastRequestEntity cancelTransactionRequestEntity) {
        DataManager.cancelLastTransEntity = cancelTransactionRequestEntity;
    }

    public static String getCurrentPEDSerialNo() {
        return currentPEDSerialNo;
    }

    public static void setCurrentPEDSerialNo(String currentPEDSerialNo) {
        DataManager.currentPEDSerialNo = currentPEDSerialNo;
    }


    /**
     * Prints the cached value, possibly null, to standard error on every call before the lazy
     * check.
     */
    public static CCTTicketDisplayRequestEntity getCCTTicketdisplayReqEntity() {
        System.err.println(" CCTTicketDisplayRequestEntity :: "+cctTicketDisplayReqEntity);
        if(cctTicketDisplayReqEntity != null) {
            return cctTicketDisplayReqEntity;
        }
        return cctTicketDisplayReqEntity = new CCTTicketDisplayRequestEntity();
    }

    /**
     * The setter's name differs in case from the getter's ("Display" against "display"), so each
     * must be called with its exact spelling.
     */
    public static void setCCTTicketDisplayReqEntity(CCTTicketDisplayRequestEntity cctticktdispReqEntity) {
        cctTicketDisplayReqEntity =  cctticktdispReqEntity;
    }

    public static JSONObject getPlainOffHostRequest() {
        return plainOffHostRequest;
    }

    public static void setPlainOffHostRequest(JSONObject plainOffHostRequest) {
        DataManager.plainOffHostRequest = plainOffHostRequest;
    }

    public static String getRevTransType() {
        return revTransType;
    }

    public static void setRevTransType(String revTransType) {
        DataManager.revTransType = revTransType;
    }

    public static String getRevId() {
        return revId;
    }

    public static void setRevId(String revId) {
        DataManager.revId = revId;
    }

    public static String getRevReasonCode() {
        return revReasonCode;
    }

    public static void setRevReasonCode(String revReasonCode) {
        DataManager.revReasonCode = revReasonCode;
    }


    public static String getReversalofflineDorterioPayTicketNo() {
        return reversalofflineDorterioPayTicketNo;
    }

    public static void setReversalofflineDorterioPayTicketNo(String reversalofflineDorterioPayTicketNo) {
        DataManager.reversalofflineDorterioPayTicketNo = reversalofflineDorterioPayTicketNo;
    }

    public static boolean isReversal() {
        return isReversal;
    }

    public static void setReversal(boolean reversal) {
        isReversal = reversal;
    }



}
