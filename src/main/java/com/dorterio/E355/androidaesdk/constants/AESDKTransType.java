/*
 * Maps each transaction kind to a short numeric code stored as a String. The codes run from two
 * digits, such as "01" for sale, to three, such as "141" for a token request. Every value in the
 * class is distinct, so a code can be traced back to exactly one constant.
 */
package com.dorterio.E355.androidaesdk.constants;

/**
 * Just a class for Trans Type constants
 */
public class AESDKTransType {
    /**
     * Credit sale trans type
     */
    public static final String PTT_01_Sale = "01";
    /**
     * Credit refund
     */
    public static final String PTT_02_Refund = "02";
    /**
     * Refund void is "03" here, and HostTransType has no "03", so codes from the two classes do
     * not line up one to one.
     */
    public static final String PTT_03_RefundVoid = "03";
    /**
     * Preauth
     */
    public static final String PTT_04_PreAuth = "04";
    public static final String PTT_05_PostAuth = "05";
    /**
     * Void is "06" here, while in HostTransType "06" names reversals and voids use "05".
     */
    public static final String PTT_06_Void = "06";
    public static final String PTT_08_ZeroAuth = "08";
    public static final String PTT_107_GENERATEOTT = "107";

    public static final String PTT_48_Tip_Adjust = "48";

    public static final String PTT_14_GiftDeactivateWithRefund = "14";
    public static final String PTT_15_GiftDeactivateWithoutRefund = "15";
    public static final String PTT_16_GiftReload = "16";
    public static final String PTT_17_GiftIssue = "17";
    public static final String PTT_18_GiftRedeem = "18";
    public static final String PTT_19_GiftReturn = "19";
    public static final String PTT_20_GiftVoid = "20";
    public static final String PTT_21_GiftCashout = "21";
    public static final String PTT_23_MerchandiseReturn = "23";

    public static final String PTT_12_BalanceInquiry = "12";

    public static final String PTT_11_GiftActivate = "11";
    public static final String PTT_201_PLCC_SALE_TRANS = "201";
    public static final String PTT_205_PLCC_VOID_TRANS = "205";
    public static final String PTT_39_Update_DorterioPay_IVR_Approval_Code = "39";
    public static final String PTT_40_Update_Processor_IVR_Approval_Code = "40";

    public static final String PTT_141_Token_Request="141";
}
