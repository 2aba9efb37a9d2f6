/*
 * Holds one batch record: a numeric id, five string fields that start empty, and a TXNDATA string
 * that only setTXNDATA fills. setTXNDATA pulls fourteen values from the shared host response held
 * by DataManager, passes two of them through PAXUtilities helpers, and stores the result as one
 * JSON text. It reads whatever host response is current at call time, so it must run after that
 * response is filled for the transaction being recorded. The other fields are read and written
 * directly, with no checks.
 */
package com.dorterio.aesdk.enterprise.database.entities;

import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchPedEntity {

    /**
     * This is a primitive int, so it reads 0 until setId is called.
     */
    private int id;
    private String TXN_ID = "";
    private String TXN_TICKET_NUMBER = "";
    private String P_TXNID = "";
    private String P_TICKET_NUMBER = "";
    /**
     * Only setTXNDATA writes this field, and that setter takes no argument, so the field stays
     * empty until the method runs.
     */
    private String TXNDATA = "";
    private String TXN_STATUS = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTXN_ID() {
        return TXN_ID;
    }

    public void setTXN_ID(String TXN_ID) {
        this.TXN_ID = TXN_ID;
    }

    public String getTXN_TICKET_NUMBER() {
        return TXN_TICKET_NUMBER;
    }

    public void setTXN_TICKET_NUMBER(String TXN_TICKET_NUMBER) {
        this.TXN_TICKET_NUMBER = TXN_TICKET_NUMBER;
    }

    public String getP_TXNID() {
        return P_TXNID;
    }

    public void setP_TXNID(String p_TXNID) {
        P_TXNID = p_TXNID;
    }

    public String getP_TICKET_NUMBER() {
        return P_TICKET_NUMBER;
    }

    public void setP_TICKET_NUMBER(String p_TICKET_NUMBER) {
        P_TICKET_NUMBER = p_TICKET_NUMBER;
    }

    public String getTXNDATA() {
        return TXNDATA;
    }

    /**
     * Each call builds a new JSONObject and replaces any earlier TXNDATA. If any put throws
     * JSONException, the assignment at the end never runs and the previous TXNDATA is kept.
     */
    public void setTXNDATA() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("TXN_RESP_CODE", DataManager.getHostResponseEntity().getRESPONSE_CODE());
        jsonObject.put("TXN_DATE", DataManager.getHostResponseEntity().getTransactionDate());
        jsonObject.put("TXN_TIME", DataManager.getHostResponseEntity().getTransactionTime());
        jsonObject.put("TXN_TYPE", DataManager.getHostResponseEntity().getTransactionTypeCode());
        jsonObject.put("TXN_AUTH_AMT", DataManager.getHostResponseEntity().getTransactionAmount());
        jsonObject.put("TXN_APPROVED_AMT", DataManager.getHostResponseEntity().getAPPROVED_AMOUNT());
        jsonObject.put("TXN_CARD_HOLDER_NAME", DataManager.getHostResponseEntity().getCARD_HOLDER_NAME());
        jsonObject.put("TXN_CARD_EXP_DATE", DataManager.getHostResponseEntity().getCardExpiryDate());
        jsonObject.put("TXN_MASK_CARD_NUM", DataManager.getHostResponseEntity().getMASKED_CARD_DATA());
        jsonObject.put("TXN_CARD_TYPE", DataManager.getHostResponseEntity().getCARD_TYPE());
        jsonObject.put("TXN_SEQ_NUMBER", DataManager.getHostResponseEntity().getTRANSACTION_SEQUENCE_NUMBER());
        // These two entries are not copied raw: split-tender is derived from the pay ticket number
        // and pay type from the card type.
        jsonObject.put("TXN_SPLIT_TENDER", PAXUtilities.checkSplitData(DataManager.getHostResponseEntity().getDORTERIO_PAY_TICKET_NUMBER()));
        jsonObject.put("TXN_PAY_TYPE", PAXUtilities.checkPayTypeData(DataManager.getHostResponseEntity().getCARD_TYPE()));
        jsonObject.put("TXN_CARD_ENTRY_SOURCE", DataManager.getHostResponseEntity().getCardEntryMode());
        this.TXNDATA = jsonObject.toString();
    }

}
