// Stand-in for the card-reader vendor SDK (RoamReaderUnifiedAPI): a reader that plays back the test card it is given.
package com.roam.roamreaderunifiedapi.constants;

/**
 * Keys of command and response maps. The card data keys are read back by name, so their spelling
 * is the interface.
 */
public enum Parameter {
    Command, ResponseCode, ResponseType, ErrorCode, ErrorDetails,
    // transaction input
    AuthorizedAmount, OtherAmount, TransactionCurrencyCode, TerminalCountryCode, TransactionType, TransactionDate,
    TransactionTime, QuickChipTransaction, PinOnGlass, TLVData, CardInterface, ApplicationIdentifier,
    // card data
    PAN, RedactedCardNumber, CardExpDate, CardHolderName, ApplicationLabel, Track1Data, Track2Data,
    Track2EquivalentData, EncryptedTrack, KSN, EMVTLVData, RoamEncryptedEMVdata, CryptogramInformationData,
    OnlinePINBlock, OnlinePINSMID, ListOfApplicationIdentifiers,
    // device
    InterfaceDeviceSerialNumber, TerminalCapabilities, FirmwareVersion, ReaderVersion, ReaderVersionInfo,
    CardInsertionStatus, IsCardPresentInRFField, CustomMenuSelectionResponse, DeviceLogs, ComputedMac, VerifyMacResult
}
