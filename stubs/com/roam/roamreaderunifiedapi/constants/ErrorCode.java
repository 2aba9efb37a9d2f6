// Stand-in for the card-reader vendor SDK (RoamReaderUnifiedAPI): a reader that plays back the test card it is given.
package com.roam.roamreaderunifiedapi.constants;

public enum ErrorCode {
    CardReaderNotConnected, CardNotPresentOrNotFullyInserted, NoMutuallySupportedAIDs, NonEMVCardOrCardError,
    CardExpired, DuplicateAID, DuplicateRSAKey, RSAKeyNotFound, NonCertifiedEMVKernelConfiguration, CommandCancelledUponReceiptOfACancelWaitCommand
}
