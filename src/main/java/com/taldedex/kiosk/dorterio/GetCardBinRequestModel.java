/*
 * Wraps a card lookup request: the outer object holds one GetCard in the field GetCardBINRequest,
 * and GetCard carries sixteen package-private Strings set only by its constructor, with no getters
 * or setters. Values pass through unparsed, TenderAmount included, and null is accepted for any of
 * them.
 */
package com.taldedex.kiosk.dorterio;

public class GetCardBinRequestModel {

    /**
     * Only code in com.taldedex.kiosk.dorterio, or reflection, can read this back, since it is
     * package-private and has no getter.
     */
    GetCard GetCardBINRequest;

    public GetCardBinRequestModel(GetCard getCardBINRequest) {
        GetCardBINRequest = getCardBINRequest;
    }

    public static class GetCard {

        String POSID;
        String APPID;
        String CCTID;
        String ADSDKSpecVer;
        String LookUpFlag;
        String TenderAmount;
        String HeaderMessage;
        String TransactionType;
        String AllowKeyedEntry;
        String EntrySource;
        String CardNumber;
        String ProcessorResponseCode;
        String ProcessorResponseText;
        String PromptConfirmFlag;
        String AllowManualFallback;
        String ProcessingMode;

        /**
         * Arguments go in field order, so the fifth is LookUpFlag and the eleventh CardNumber;
         * because all are Strings, a shifted argument list still compiles and fills every later
         * field with its neighbour's value.
         */
        public GetCard(String POSID, String APPID, String CCTID, String ADSDKSpecVer, String lookUpFlag, String tenderAmount, String headerMessage, String transactionType, String allowKeyedEntry, String entrySource, String cardNumber, String processorResponseCode, String processorResponseText, String promptConfirmFlag, String allowManualFallback, String processingMode) {
            this.POSID = POSID;
            this.APPID = APPID;
            this.CCTID = CCTID;
            this.ADSDKSpecVer = ADSDKSpecVer;
            LookUpFlag = lookUpFlag;
            TenderAmount = tenderAmount;
            HeaderMessage = headerMessage;
            TransactionType = transactionType;
            AllowKeyedEntry = allowKeyedEntry;
            EntrySource = entrySource;
            CardNumber = cardNumber;
            ProcessorResponseCode = processorResponseCode;
            ProcessorResponseText = processorResponseText;
            PromptConfirmFlag = promptConfirmFlag;
            AllowManualFallback = allowManualFallback;
            ProcessingMode = processingMode;
        }
    }
}
