/*
 * Lists the numeric String codes for credit, debit, auth, tip, gift, EBT and private-label
 * transactions. Unlike AESDKTransType, values repeat here: CREDIT_VOID, TRANSACTION_POST_AUTH and
 * EBT_VOID all hold "05". A code alone therefore can't tell which of these constants it came from,
 * and a switch could use only one of them as a case label.
 */
package com.dorterio.E355.androidaesdk.constants;

public class HostTransType {

    public static final String CREDIT_ORDER = "01";
    public static final String CREDIT_RETURN = "02";
    public static final String CREDIT_VOID = "05";
    public static final String CREDIT_REVERSAL_All_void_reversals = "06";
    public static final String DEBIT_ORDER = "21";
    public static final String DEBIT_RETURN = "22";

    public static final String TRANSACTION_PRE_AUTH = "04";
    public static final String TRANSACTION_POST_AUTH = "05";
    public static final String TRANSACTION_ZERO_AUTH = "08";
    public static final String TIP_ADJUST = "48";

    /**
     * Gift codes here differ from AESDKTransType's, e.g. gift issue is "52" here but "17" there.
     */
    public static final String GIFT_RECHARGE = "50";
    public static final String GIFT_ISSUE = "52";
    public static final String GIFT_MERCHANDISE_RETURN = "53";
    public static final String GIFT_CASHOUT = "54";
    public static final String GIFT_ACTIVATION = "41";
    public static final String GIFT_REDEEM = "42";
    public static final String GIFT_RETURN = "43";
    public static final String GIFT_BALANCEENQUIRY = "44";

    public static final String EBT_SALE = "221";
    public static final String EBT_REFUND = "222";
    public static final String EBT_VOID = "05";
    public static final String EBT_REVERSAL = "226";
    public static final String EBT_BALANCE_INQUIRY = "229";
    public static final String EBT_VOUCHER_CLEAR = "228";
    public static final String EBT_CASH_WITHDRAWAL = "230";

    public static final String PLCC_SALE = "201";
    public static final String PLCC_VOID = "205";
    public static final String UPDATE_DORTERIO_IVR_RECORD = "123";

    public static final String GENERATE_OTT = "107";

    public static final String TOKEN_REQUEST = "141";

}
