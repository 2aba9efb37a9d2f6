/*
 * Builds a transaction request as an outer AESDKTransRequest holding one TransRequestClass, which
 * in turn holds one TransAmountDetails for the money fields. The nested object is set once through
 * long positional constructors, and the request fields have no getters or setters, so after
 * construction only the amount details can be read or changed through methods. Every value,
 * amounts included, is a String stored without parsing or checks, and null is accepted for any of
 * them. AESDKRequestWrapper and AESDKTransRequestWrapper each take an instance of the outer class.
 */
package com.taldedex.kiosk.dorterio;

public class AESDKTransRequest {
    /**
     * Package-private with no accessor, so code outside com.taldedex.kiosk.dorterio cannot read
     * the inner request back from this object without reflection.
     */
    TransRequestClass TransRequest;

    public AESDKTransRequest(TransRequestClass transRequest) {
        TransRequest = transRequest;
    }

    /**
     * All fields are private and no method reads them, so the object carries exactly what was
     * passed to the constructor; short of reflection, changing one value means building a new
     * instance.
     */
    public static class TransRequestClass {
        private String POSID;

        private String APPID;

        private String CCTID;

        private String ADSDKSpecVer;

        private String SessionId;

        private String POSType;

        private String CardToken;

        private String ProcessorToken;

        private String CRMToken;

        private String TokenID;

        private String CardType;

        private String CardExpiryDate;

        private String CardPresent;

        private String PurchaserPresent;

        private String ProcessingMode;

        private String EntrySource;

        private String LanguageIndicator;

        private String ProgramId;

        private String BlackHawkUPC;

        private String ProcessorResponseCode;

        private String ProcessorResponseText;

        private String KeyedEntryAVSFlag;

        private String GiftPurchaseAuthIndicator;

        private String GiftCardTypePassCode;

        private String EcommerceIndicator;

        private String EcommerceAmount;

        private String ENCCode;

        private String PostAuthSequenceNo;

        private String PostAuthCount;

        private String InputIdentifier;

        private String OutputDataMatrix;

        private String InvoiceNumber;

        private String ReceiptNumber;

        private String ReferenceNumber;

        /**
         * The field shares its name with the nested class TransAmountDetails; in a qualified
         * expression such as TransAmountDetails.x the simple name resolves to the field, so
         * reaching the type there needs TransRequestClass.TransAmountDetails.
         */
        private TransAmountDetails TransAmountDetails;

        private String BatchNumber;

        private String PLCCPaymentMethod;

        private String CardNumber;

        private String TransactionType;

        private String WalletIdentifier;

        private String AlternatePaymentData;

        private String TaxExemptFlag;

        private String POSIP;

        private String POSClientName;

        private String POSVersion;

        private String DorterioPayTicketNum;

        private String OrigDorterioPayTicketNum;

        private String OrigTransactionIdentifier;

        private String InputIdData;

        private String ApprovalCode;

        private String SubTransType;

        private String IVRAuthNumber;

        private String CurrencyCode;

        private String DCCOffered;

        private String ClerkID;

        private String TransactionDate;

        private String TransactionTime;

        private String TipEligible;

        private String AmountNoBar;

        private String SignatureFlag;

        private String Reserved1;

        private String Reserved2;

        /**
         * Takes one argument per field, in the same order as the field declarations, 62 in all.
         * Every argument except the 35th, a TransAmountDetails, is a String, so swapping
         * neighbours such as cardToken and processorToken still compiles and silently stores each
         * value in the other field.
         */
        public TransRequestClass(String POSID, String APPID, String CCTID, String ADSDKSpecVer, String sessionId, String POSType, String cardToken, String processorToken, String CRMToken, String tokenID, String cardType, String cardExpiryDate, String cardPresent, String purchaserPresent, String processingMode, String entrySource, String languageIndicator, String programId, String blackHawkUPC, String processorResponseCode, String processorResponseText, String keyedEntryAVSFlag, String giftPurchaseAuthIndicator, String giftCardTypePassCode, String ecommerceIndicator, String ecommerceAmount, String ENCCode, String postAuthSequenceNo, String postAuthCount, String inputIdentifier, String outputDataMatrix, String invoiceNumber, String receiptNumber, String referenceNumber, TransAmountDetails transAmountDetails, String batchNumber, String PLCCPaymentMethod, String cardNumber, String transactionType, String walletIdentifier, String alternatePaymentData, String taxExemptFlag, String POSIP, String POSClientName, String POSVersion, String dorterioPayTicketNum, String origDorterioPayTicketNum, String origTransactionIdentifier, String inputIdData, String approvalCode, String subTransType, String IVRAuthNumber, String currencyCode, String DCCOffered, String clerkID, String transactionDate, String transactionTime, String tipEligible, String amountNoBar, String signatureFlag, String reserved1, String reserved2) {
            // Where a parameter has exactly its field's name, as with POSID, CRMToken or ENCCode,
            // the this. prefix is what makes the assignment reach the field; without it the
            // parameter is assigned to itself and the field stays null. Parameters spelled
            // differently, like sessionId, reach the field by bare name.
            this.POSID = POSID;
            this.APPID = APPID;
            this.CCTID = CCTID;
            this.ADSDKSpecVer = ADSDKSpecVer;
            SessionId = sessionId;
            this.POSType = POSType;
            CardToken = cardToken;
            ProcessorToken = processorToken;
            this.CRMToken = CRMToken;
            TokenID = tokenID;
            CardType = cardType;
            CardExpiryDate = cardExpiryDate;
            CardPresent = cardPresent;
            PurchaserPresent = purchaserPresent;
            ProcessingMode = processingMode;
            EntrySource = entrySource;
            LanguageIndicator = languageIndicator;
            ProgramId = programId;
            BlackHawkUPC = blackHawkUPC;
            ProcessorResponseCode = processorResponseCode;
            ProcessorResponseText = processorResponseText;
            KeyedEntryAVSFlag = keyedEntryAVSFlag;
            GiftPurchaseAuthIndicator = giftPurchaseAuthIndicator;
            GiftCardTypePassCode = giftCardTypePassCode;
            EcommerceIndicator = ecommerceIndicator;
            EcommerceAmount = ecommerceAmount;
            this.ENCCode = ENCCode;
            PostAuthSequenceNo = postAuthSequenceNo;
            PostAuthCount = postAuthCount;
            InputIdentifier = inputIdentifier;
            OutputDataMatrix = outputDataMatrix;
            InvoiceNumber = invoiceNumber;
            ReceiptNumber = receiptNumber;
            ReferenceNumber = referenceNumber;
            // Stores the caller's TransAmountDetails object itself, so later setter calls on that
            // object also change what this request holds.
            TransAmountDetails = transAmountDetails;
            BatchNumber = batchNumber;
            this.PLCCPaymentMethod = PLCCPaymentMethod;
            CardNumber = cardNumber;
            TransactionType = transactionType;
            WalletIdentifier = walletIdentifier;
            AlternatePaymentData = alternatePaymentData;
            TaxExemptFlag = taxExemptFlag;
            this.POSIP = POSIP;
            this.POSClientName = POSClientName;
            this.POSVersion = POSVersion;
            DorterioPayTicketNum = dorterioPayTicketNum;
            OrigDorterioPayTicketNum = origDorterioPayTicketNum;
            OrigTransactionIdentifier = origTransactionIdentifier;
            InputIdData = inputIdData;
            ApprovalCode = approvalCode;
            SubTransType = subTransType;
            this.IVRAuthNumber = IVRAuthNumber;
            CurrencyCode = currencyCode;
            this.DCCOffered = DCCOffered;
            ClerkID = clerkID;
            TransactionDate = transactionDate;
            TransactionTime = transactionTime;
            TipEligible = tipEligible;
            AmountNoBar = amountNoBar;
            SignatureFlag = signatureFlag;
            Reserved1 = reserved1;
            Reserved2 = reserved2;
        }

        /**
         * Holds the money figures as text exactly as given; nothing here parses them or checks
         * that TransactionTotal agrees with the other parts, so format and agreement depend on
         * whoever fills it. Unlike its enclosing class it has getters and setters, so single
         * amounts can be read or replaced after construction.
         */
        public static class TransAmountDetails {
            private String ProductTotalAmount;

            private String TaxAmount;

            private String TipAmount;

            private String Discount;

            private String TenderAmount;

            private String EBTAmount;

            private String TransactionTotal;

            /**
             * Takes seven positional Strings in the order product total, tax, tip, discount,
             * tender, EBT, transaction total; for example, passing tip and discount in reverse
             * compiles and stores the tip as Discount.
             */
            public TransAmountDetails(String productTotalAmount, String taxAmount, String tipAmount, String discount, String tenderAmount, String EBTAmount, String transactionTotal) {
                ProductTotalAmount = productTotalAmount;
                TaxAmount = taxAmount;
                TipAmount = tipAmount;
                Discount = discount;
                TenderAmount = tenderAmount;
                // Only this assignment needs this., because the parameter EBTAmount has exactly
                // the field's name.
                this.EBTAmount = EBTAmount;
                TransactionTotal = transactionTotal;
            }

            public String getProductTotalAmount() {
                return ProductTotalAmount;
            }

            public void setProductTotalAmount(String productTotalAmount) {
                ProductTotalAmount = productTotalAmount;
            }

            public String getTaxAmount() {
                return TaxAmount;
            }

            public void setTaxAmount(String taxAmount) {
                TaxAmount = taxAmount;
            }

            public String getTipAmount() {
                return TipAmount;
            }

            public void setTipAmount(String tipAmount) {
                TipAmount = tipAmount;
            }

            public String getDiscount() {
                return Discount;
            }

            public void setDiscount(String discount) {
                Discount = discount;
            }

            public String getTenderAmount() {
                return TenderAmount;
            }

            public void setTenderAmount(String tenderAmount) {
                TenderAmount = tenderAmount;
            }

            public String getEBTAmount() {
                return EBTAmount;
            }

            public void setEBTAmount(String EBTAmount) {
                this.EBTAmount = EBTAmount;
            }

            public String getTransactionTotal() {
                return TransactionTotal;
            }

            public void setTransactionTotal(String transactionTotal) {
                TransactionTotal = transactionTotal;
            }
        }
    }}
