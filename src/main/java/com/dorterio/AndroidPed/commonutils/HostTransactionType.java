/*
 * Names the string codes for host transaction types as constants, grouped by card family: credit,
 * debit, gift, PLCC, EWIC, EBT, prepaid, fleet and FSA. It also holds codes for key exchange,
 * token, session and lookup requests. The values are strings, so comparisons need equals rather
 * than ==.
 */
package com.dorterio.AndroidPed.commonutils;

public class HostTransactionType {
	public static final String SALE_ACTIVE_CODE = "287";
	public static final String DEBIT_ORDER = "21";
	public static final String DEBIT_RETURN = "22";
	/**
	 * "4" is also CREDIT_POSTAUTH, so this code alone does not tell debit post-auth from credit
	 * post-auth.
	 */
	public static final String DEBIT_POSTAUTH = "4";
	public static final String DEBIT_BALANCEENQUIRY = "29";
	public static final String DEBIT_REVERSAL = "26";
	/**
	 * REVERSAL and CREDIT_BALANCEENQUIRY are both "9", so a "9" matches either name.
	 */
	public static final String REVERSAL = "9";
	public static final String GIFT_ACTIVATION = "41";
	public static final String GIFT_REDEEM = "42";
	public static final String GIFT_RETURN = "43";
	public static final String GIFT_BALANCEENQUIRY = "44";
	public static final String GIFT_BALANCETRANSFER = "45";
	public static final String GIFT_DEACTIVATEWITHREFUND = "46";
	public static final String GIFT_DEACTIVATEWITHOUTREFUND = "47";
	public static final String TIP_ADJUSTMENT = "48";
	public static final String GIFT_TIP = "49";
	public static final String GIFT_RECHARGE = "50";
	public static final String GIFT_REVERSAL = "51";
	public static final String GIFT_ISSUE = "52";
	public static final String GIFT_MERCHANDISE_RETURN = "53";

	public static final String DORTERIO_CALL_FOR_AUTH = "123";
	public static final String CHECK_PROCESSING = "91";

	/**
	 * Gift codes form one block from 41 to 58; only GIFT_VOID falls outside it, reusing credit's
	 * "5".
	 */
	public static final String GIFT_CASHOUT = "54";
	public static final String GIFT_ISSUE_VIRTUAL_CARD = "55";
	public static final String GIFT_BALANCE_MERGE = "56";
	public static final String GIFT_PREAUTH = "57";
	public static final String GIFT_POSTAUTH = "58";
	/**
	 * GIFT_VOID and CREDIT_VOID share "5".
	 */
	public static final String GIFT_VOID = "5";
	/**
	 * Credit codes 1 to 6 set a final digit that other families reuse: 1 sale, 2 return, 3
	 * pre-auth, 4 post-auth, 5 void, 6 reversal. For example, PLCC adds 200 (201 to 206), fleet
	 * adds 240 and FSA adds 260.
	 */
	public static final String CREDIT_ORDER = "1";
	public static final String CREDIT_RETURN = "2";
	public static final String CREDIT_PREAUTH = "3";
	public static final String ZERO_DOLLAR_PREAUTH = "8";
	public static final String CREDIT_POSTAUTH = "4";
	public static final String CREDIT_VOID = "5";
	public static final String CREDIT_REVERSAL = "6";
	public static final String CREDIT_BALANCEENQUIRY = "9";
	public static final String PLCC_SALE = "201";
	public static final String PLCC_RETURN = "202";
	public static final String PLCC_PREAUTH = "203";
	public static final String PLCC_POSTAUTH = "204";
	public static final String PLCC_VOID = "205";
	public static final String PLCC_REVERSAL = "206";
	public static final String PLCC_PAYMENT = "207";
	/**
	 * 212 breaks that digit pattern; the credit, debit and EWIC balance inquiries end in 9 instead
	 * (9, 29, 229).
	 */
	public static final String PLCC_BALANCE_INQUIRY = "212";
	public static final String DEBIT_PREAUTH = "23";
	/**
	 * EWIC_SALE and EBT_SALE share "221".
	 */
	public static final String EWIC_SALE = "221";
	public static final String EWIC_BALANCEENQUIRY = "229";
	/**
	 * Prepaid codes do not follow the credit digit order: activation is 281, order is 282 and
	 * deactivation is 283.
	 */
	public static final String PREPAID_ORDER = "282";
	public static final String PREPAID_ACTIVATION = "281";
	public static final String PREPAID_RETURN = "284";
	public static final String PREPAID_REVERSAL = "286";
	public static final String PREPAID_DEACTIVATE = "283";
	public static final String KEY_EXCHANGE = "63";
	public static final String CORPORATE_KEY_EXCHANGE = "64";
	public static final String DCC_EXCHANGE_RATE = "129";
	public static final String CANCEL_NO = "115";
	public static final String LAST_TXN_STATUS = "116";
	public static final String SUB_TRANSAC_PAYPAL_TOKEN = "33";
	public static final String SESSION_ID_REQUEST = "125";
	public static final String GET_SESSION_TOKEN_REQUEST = "132";
	public static final String GET_CARD_TOKEN = "102";
	public static final String GET_CARD_PROCESSOR_TOKEN = "119";
	public static final String UPDATE_CARD_REQUEST = "126";
	public static final String UPDATE_INVOICE = "120";
	public static final String GET_BILLER_TOKEN_REQUEST = "130";
	public static final String GET_PRODUCT_DETAILS = "110";
	public static final String PROCESS_TRANSACTION_REQUEST = "108";

	// Fleet transactions
	public static final String FLEET_SALE = "241";
	/**
	 * Fleet and FSA have no void digit 5, so there is no 245 or 265.
	 */
	public static final String FLEET_REFUND = "242";
	public static final String FLEET_PREAUTH = "243";
	public static final String FLEET_POSTAUTH = "244";
	public static final String FLEET_REVERSAL = "246";

	// FSA
	public static final String FSA_SALE = "261";
	public static final String FSA_REFUND = "262";
	public static final String FSA_PREAUTH = "263";
	public static final String FSA_POSTAUTH = "264";
	public static final String FSA_REVERSAL = "266";

	// EBT
	public static final String EBT_SALE = "221";
	public static final String EBT_REFUND = "222";
	public static final String EBT_REVERSAL = "226";

	public static final String VALIDATE_MERCHANT_DETAILS = "133";
}
