// Stand-in for the card-reader vendor SDK (RoamReaderUnifiedAPI): a reader that plays back the test card it is given.
package com.roam.roamreaderunifiedapi.constants;

public enum Command {
    EMVStartTransaction, EMVFinalApplicationSelection, EMVTransactionData, EMVResumeTransaction, EMVCompleteTransaction,
    EMVTransactionStop, WaitForCardRemoval, WaitForMagneticCardSwipe, CardInsertionStatus, CardPresenceInRFFieldStatus,
    CustomMenuSelection, ReadCapabilities, ReadVersion, RetrieveKSN, RetrieveLog, StopLogRecord, StopLogRecordViaUSB,
    ComputeMacMasterSession, VerifyMacMasterSession, GetFirmwareVersion, SetFirmwareVersion, EnableFirmwareUpdateMode,
    UpdateFirmware, GenerateBeep, EnableContactless, ConfigureContactlessTransactionOptions, SubmitAIDList,
    SubmitContactlessAIDList, SetMagStripeDOL, SetOnlineDOL, SetResponseDOL, SetContactlessOnlineDOL,
    SetContactlessResponseDOL, SelectE2EKey
}
