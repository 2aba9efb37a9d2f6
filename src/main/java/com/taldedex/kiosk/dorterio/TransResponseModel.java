/*
 * Holds a transaction response as plain nested objects: TransResponseModel wraps one
 * TransResponseC, which carries merchant, store, terminal, clerk, batch and session identifiers
 * plus a TransDetailsDatac, which in turn carries a list of TransDetailsDataD records with
 * per-transaction card, amount and result fields. Every leaf value is a String and every reference
 * starts null, so readers walking getTransResponse, getTransDetailsData and getTransDetailData
 * must check each step. No method validates, converts or copies anything; getters and setters only
 * read and assign fields.
 */
package com.taldedex.kiosk.dorterio;

import java.util.ArrayList;

/**
 * Outer wrapper with a single field, so a response whose nested object was never set yields null
 * from getTransResponse.
 */
public class TransResponseModel {
    /**
     * Package-private and capitalized like the other fields; code in this package can assign it
     * directly, bypassing the setter.
     */
    TransResponseC TransResponse;

    public TransResponseC getTransResponse() {
        return TransResponse;
    }

    public void setTransResponse(TransResponseC transResponse) {
        TransResponse = transResponse;
    }

    /**
     * Static nested class, so it can be created without an enclosing TransResponseModel instance
     * and attached later through setTransResponse.
     */
    public static class TransResponseC{
        /**
         * Eight identifier fields declared together, each null until set; SessionID is a String,
         * so a value from SessionManager.getNextSessionId can be stored without conversion.
         */
        String MerchantIdentifier,TerminalId,CCTID,DorterioPayTicketNum,ClerkID,APPID,BatchNumber,SessionID;
        String StoreId;
        String POSID;

        public String getMerchantIdentifier() {
            return MerchantIdentifier;
        }

        public void setMerchantIdentifier(String merchantIdentifier) {
            MerchantIdentifier = merchantIdentifier;
        }

        public String getStoreId() {
            return StoreId;
        }

        public void setStoreId(String storeId) {
            StoreId = storeId;
        }

        public String getTerminalId() {
            return TerminalId;
        }

        public void setTerminalId(String terminalId) {
            TerminalId = terminalId;
        }

        /**
         * Returns an empty string rather than null when nothing was set, because CorpID is the
         * only field in these classes with an initializer.
         */
        public String getCorpID() {
            return CorpID;
        }

        public void setCorpID(String corpID) {
            CorpID = corpID;
        }

        /**
         * The initializer runs at construction, before any setter call, so a later setCorpID(null)
         * still overwrites it with null.
         */
        String CorpID="";

        public String getPOSID() {
            return POSID;
        }

        /**
         * The parameter has the same name as the field, so the this qualifier is needed; without
         * it the assignment would write the parameter to itself and leave POSID unchanged.
         */
        public void setPOSID(String POSID) {
            this.POSID = POSID;
        }

        public String getAPPID() {
            return APPID;
        }

        /**
         * Same shadowing as setPOSID: dropping this would turn the call into a no-op.
         */
        public void setAPPID(String APPID) {
            this.APPID = APPID;
        }

        public String getCCTID() {
            return CCTID;
        }

        public void setCCTID(String CCTID) {
            this.CCTID = CCTID;
        }

        public String getClerkID() {
            return ClerkID;
        }

        public void setClerkID(String clerkID) {
            ClerkID = clerkID;
        }

        public String getSessionID() {
            return SessionID;
        }

        public void setSessionID(String sessionID) {
            SessionID = sessionID;
        }

        public String getBatchNumber() {
            return BatchNumber;
        }

        public void setBatchNumber(String batchNumber) {
            BatchNumber = batchNumber;
        }

        public String getDorterioPayTicketNum() {
            return DorterioPayTicketNum;
        }

        public void setDorterioPayTicketNum(String dorterioPayTicketNum) {
            DorterioPayTicketNum = dorterioPayTicketNum;
        }

        /**
         * Null until setTransDetailsData is called, which makes it the first link that readers of
         * the detail list must check.
         */
        public TransDetailsDatac getTransDetailsData() {
            return TransDetailsData;
        }

        public void setTransDetailsData(TransDetailsDatac transDetailsData) {
            TransDetailsData = transDetailsData;
        }

        /**
         * Declared after its accessors; this placement does not matter, because the field has no
         * initializer and defaults to null.
         */
        TransDetailsDatac TransDetailsData;

        /**
         * Middle layer between the response and its records; it holds nothing but the list.
         */
        public static class TransDetailsDatac{
            /**
             * Typed as ArrayList, so only an ArrayList, not another List implementation, can be
             * passed to the setter.
             */
            ArrayList<TransDetailsDataD> TransDetailData;

            /**
             * Returns the stored list itself, so adding or removing through the result changes
             * this object's contents.
             */
            public ArrayList<TransDetailsDataD> getTransDetailData() {
                return TransDetailData;
            }

            /**
             * Keeps the caller's list reference without copying; later changes the caller makes to
             * that list show up here, and passing null clears the details.
             */
            public void setTransDetailData(ArrayList<TransDetailsDataD> transDetailData) {
                TransDetailData = transDetailData;
            }

            /**
             * One transaction's record; twenty-nine String fields hold identifiers, amounts, card
             * data, response codes, tokens and EMV values exactly as assigned.
             */
            public static class TransDetailsDataD{
                /**
                 * Amounts are Strings, so any arithmetic needs parsing by the caller; a value such
                 * as "12.50" stays text here, and a null or malformed value only fails where it is
                 * parsed.
                 */
                String TransactionIdentifier, TransactionTypeCode, TransactionSequenceNumber, TransactionAmount, RequestedTipAmount, TipAmount;
                String CardNumber, CardType, SubCardType, CardEntryMode, CardExpiryDate, ResponseCode, ResponseText, ApprovalCode;
                String AuthAVSResult, TransactionResponseText, BalanceAmount, TransactionDate, TransactionTime, ProcessorResponseCode;
                String ReceiptToken, ProcessorToken, CardToken, CardIdentifier, PartialApprovedFlag, TotalApprovedAmount;
                String EMVFlag, EMVData, VoidData;


                /**
                 * Date and time are kept in separate unparsed Strings, so sorting or comparing
                 * transactions needs both fields and whatever format the source used.
                 */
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

                /**
                 * Accessors are not grouped with their fields or with each other; setCardNumber
                 * appears further down, after setProcessorToken.
                 */
                public String getCardNumber() {
                    return CardNumber;
                }

                public String getEMVFlag() {
                    return EMVFlag;
                }

                /**
                 * The parameter shadows the field, hence this; setVoidData needs no qualifier only
                 * because its parameter name starts in lowercase.
                 */
                public void setEMVFlag(String EMVFlag) {
                    this.EMVFlag = EMVFlag;
                }

                public String getEMVData() {
                    return EMVData;
                }

                public void setEMVData(String EMVData) {
                    this.EMVData = EMVData;
                }

                public String getVoidData() {
                    return VoidData;
                }

                public void setVoidData(String voidData) {
                    VoidData = voidData;
                }

                public String getProcessorResponseCode() {
                    return ProcessorResponseCode;
                }

                public void setProcessorResponseCode(String processorResponseCode) {
                    ProcessorResponseCode = processorResponseCode;
                }

                public String getReceiptToken() {
                    return ReceiptToken;
                }

                public void setReceiptToken(String receiptToken) {
                    ReceiptToken = receiptToken;
                }

                public String getPartialApprovedFlag() {
                    return PartialApprovedFlag;
                }

                public void setPartialApprovedFlag(String partialApprovedFlag) {
                    PartialApprovedFlag = partialApprovedFlag;
                }

                public String getCardIdentifier() {
                    return CardIdentifier;
                }

                public void setCardIdentifier(String cardIdentifier) {
                    CardIdentifier = cardIdentifier;
                }

                public String getCardToken() {
                    return CardToken;
                }

                public void setCardToken(String cardToken) {
                    CardToken = cardToken;
                }

                public String getProcessorToken() {
                    return ProcessorToken;
                }

                public void setProcessorToken(String processorToken) {
                    ProcessorToken = processorToken;
                }

                /**
                 * Stores the card number text unchanged; this class applies no formatting or
                 * truncation.
                 */
                public void setCardNumber(String cardNumber) {
                    CardNumber = cardNumber;
                }

                public String getCardType() {
                    return CardType;
                }

                public void setCardType(String cardType) {
                    CardType = cardType;
                }

                public String getSubCardType() {
                    return SubCardType;
                }

                public void setSubCardType(String subCardType) {
                    SubCardType = subCardType;
                }

                public String getTransactionTypeCode() {
                    return TransactionTypeCode;
                }

                public void setTransactionTypeCode(String transactionTypeCode) {
                    TransactionTypeCode = transactionTypeCode;
                }

                public String getCardEntryMode() {
                    return CardEntryMode;
                }

                public void setCardEntryMode(String cardEntryMode) {
                    CardEntryMode = cardEntryMode;
                }

                /**
                 * TransactionAmount, RequestedTipAmount and TipAmount are three independent
                 * fields; nothing here derives one from another or checks that they agree.
                 */
                public String getTransactionAmount() {
                    return TransactionAmount;
                }

                public void setTransactionAmount(String transactionAmount) {
                    TransactionAmount = transactionAmount;
                }

                public String getRequestedTipAmount() {
                    return RequestedTipAmount;
                }

                public void setRequestedTipAmount(String requestedTipAmount) {
                    RequestedTipAmount = requestedTipAmount;
                }

                public String getTipAmount() {
                    return TipAmount;
                }

                public void setTipAmount(String tipAmount) {
                    TipAmount = tipAmount;
                }

                public String getTransactionIdentifier() {
                    return TransactionIdentifier;
                }

                public void setTransactionIdentifier(String transactionIdentifier) {
                    TransactionIdentifier = transactionIdentifier;
                }

                public String getResponseCode() {
                    return ResponseCode;
                }

                public void setResponseCode(String responseCode) {
                    ResponseCode = responseCode;
                }

                public String getTransactionResponseText() {
                    return TransactionResponseText;
                }

                public void setTransactionResponseText(String transactionResponseText) {
                    TransactionResponseText = transactionResponseText;
                }

                /**
                 * ResponseCode, ResponseText and TransactionResponseText are separate fields with
                 * no link between them, so setting one leaves the others untouched.
                 */
                public String getResponseText() {
                    return ResponseText;
                }

                public void setResponseText(String responseText) {
                    ResponseText = responseText;
                }

                public String getApprovalCode() {
                    return ApprovalCode;
                }

                public void setApprovalCode(String approvalCode) {
                    ApprovalCode = approvalCode;
                }

                public String getBalanceAmount() {
                    return BalanceAmount;
                }

                public void setBalanceAmount(String balanceAmount) {
                    BalanceAmount = balanceAmount;
                }

                public String getAuthAVSResult() {
                    return AuthAVSResult;
                }

                public void setAuthAVSResult(String authAVSResult) {
                    AuthAVSResult = authAVSResult;
                }

                public String getTransactionSequenceNumber() {
                    return TransactionSequenceNumber;
                }

                public void setTransactionSequenceNumber(String transactionSequenceNumber) {
                    TransactionSequenceNumber = transactionSequenceNumber;
                }

                public String getCardExpiryDate() {
                    return CardExpiryDate;
                }

                public void setCardExpiryDate(String cardExpiryDate) {
                    CardExpiryDate = cardExpiryDate;
                }

                /**
                 * TotalApprovedAmount is stored independently of TransactionAmount and
                 * PartialApprovedFlag; no accessor cross-checks or computes it.
                 */
                public String getTotalApprovedAmount() {
                    return TotalApprovedAmount;
                }

                public void setTotalApprovedAmount(String totalApprovedAmount) {
                    TotalApprovedAmount = totalApprovedAmount;
                }
            }

        }
    }
}
