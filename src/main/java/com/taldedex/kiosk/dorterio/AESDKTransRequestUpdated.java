/*
 * Builds a shorter transaction request with the same outer shape as AESDKTransRequest, one
 * TransRequest holding a TransRequestClass with its own TransAmountDetails, but as a separate type
 * with no shared supertype. Neither AESDKRequestWrapper nor AESDKTransRequestWrapper accepts it,
 * and its TransAmountDetails cannot stand in for the one in AESDKTransRequest. The request fields
 * are public and also have getters and setters, so values can change after construction by either
 * route.
 */
package com.taldedex.kiosk.dorterio;

public class AESDKTransRequestUpdated {
    /**
     * Package-private and without accessors, so only code in this package or reflection can read
     * the inner request back.
     */
    TransRequestClass TransRequest;

    public AESDKTransRequestUpdated(TransRequestClass transRequest) {
        TransRequest = transRequest;
    }

    /**
     * Carries fifteen of the fields of AESDKTransRequest.TransRequestClass under the same names;
     * the rest, such as SessionId and ADSDKSpecVer, have no counterpart here.
     */
    public static class TransRequestClass {

        public String POSID;

        public String APPID;

        public String CCTID;

        /**
         * CardToken has no getter or setter, so it is reached only through this public field or
         * the constructor.
         */
        public String CardToken;

        public String CardPresent;

        public String PurchaserPresent;

        public String KeyedEntryAVSFlag;

        public String GiftPurchaseAuthIndicator;

        public TransAmountDetails TransAmountDetails;

        public String TransactionType;

        public String CurrencyCode;

        public String TransactionDate;

        public String TransactionTime;

        public String TipEligible;

        public String AmountNoBar;

        /**
         * Takes fifteen positional arguments in field order, all Strings except the ninth, a
         * TransAmountDetails; POSID, APPID and CCTID need this. because their parameters share the
         * field names.
         */
        public TransRequestClass(String POSID, String APPID, String CCTID, String cardToken, String cardPresent, String purchaserPresent, String keyedEntryAVSFlag, String giftPurchaseAuthIndicator, TransAmountDetails transAmountDetails, String transactionType, String currencyCode, String transactionDate, String transactionTime, String tipEligible, String amountNoBar) {
            this.POSID = POSID;
            this.APPID = APPID;
            this.CCTID = CCTID;
            CardToken = cardToken;
            CardPresent = cardPresent;
            PurchaserPresent = purchaserPresent;
            KeyedEntryAVSFlag = keyedEntryAVSFlag;
            GiftPurchaseAuthIndicator = giftPurchaseAuthIndicator;
            TransAmountDetails = transAmountDetails;
            TransactionType = transactionType;
            CurrencyCode = currencyCode;
            TransactionDate = transactionDate;
            TransactionTime = transactionTime;
            TipEligible = tipEligible;
            AmountNoBar = amountNoBar;
        }

        public String getPOSID() {
            return POSID;
        }

        public void setPOSID(String POSID) {
            this.POSID = POSID;
        }

        public String getAPPID() {
            return APPID;
        }

        public void setAPPID(String APPID) {
            this.APPID = APPID;
        }

        public String getCCTID() {
            return CCTID;
        }

        public void setCCTID(String CCTID) {
            this.CCTID = CCTID;
        }

        public String getCardPresent() {
            return CardPresent;
        }

        public void setCardPresent(String cardPresent) {
            CardPresent = cardPresent;
        }

        public String getPurchaserPresent() {
            return PurchaserPresent;
        }

        public void setPurchaserPresent(String purchaserPresent) {
            PurchaserPresent = purchaserPresent;
        }

        public String getKeyedEntryAVSFlag() {
            return KeyedEntryAVSFlag;
        }

        public void setKeyedEntryAVSFlag(String keyedEntryAVSFlag) {
            KeyedEntryAVSFlag = keyedEntryAVSFlag;
        }

        public String getGiftPurchaseAuthIndicator() {
            return GiftPurchaseAuthIndicator;
        }

        public void setGiftPurchaseAuthIndicator(String giftPurchaseAuthIndicator) {
            GiftPurchaseAuthIndicator = giftPurchaseAuthIndicator;
        }

        public TransAmountDetails getTransAmountDetails() {
            return TransAmountDetails;
        }

        public void setTransAmountDetails(TransAmountDetails transAmountDetails) {
            TransAmountDetails = transAmountDetails;
        }

        public String getTransactionType() {
            return TransactionType;
        }

        public void setTransactionType(String transactionType) {
            TransactionType = transactionType;
        }

        public String getCurrencyCode() {
            return CurrencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
            CurrencyCode = currencyCode;
        }

        public String getTransactionDate() {
            return TransactionDate;
        }

        public void setTransactionDate(String transactionDate) {
            TransactionDate = transactionDate;
        }

        public String getTransactionTime() {
            return TransactionTime;
        }

        public void setTransactionTime(String transactionTime) {
            TransactionTime = transactionTime;
        }

        public String getTipEligible() {
            return TipEligible;
        }

        public void setTipEligible(String tipEligible) {
            TipEligible = tipEligible;
        }

        public String getAmountNoBar() {
            return AmountNoBar;
        }

        public void setAmountNoBar(String amountNoBar) {
            AmountNoBar = amountNoBar;
        }

        /**
         * Keeps four amounts as given text, without ProductTotalAmount, Discount or EBTAmount, and
         * has public fields but no accessors. The constructor order is tax, tip, tender, total, so
         * new TransAmountDetails("0.80", "1.20", "10.00", "12.00") stores 0.80 as TaxAmount and
         * 12.00 as TransactionTotal.
         */
        public static class TransAmountDetails {

            public String TaxAmount;
            public String TipAmount;
            public String TenderAmount;
            public String TransactionTotal;

            public TransAmountDetails(String taxAmount, String tipAmount, String tenderAmount, String transactionTotal) {
                TaxAmount = taxAmount;
                TipAmount = tipAmount;
                TenderAmount = tenderAmount;
                TransactionTotal = transactionTotal;
            }
        }
    }
}
