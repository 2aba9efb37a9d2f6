/*
 * Holds the seven fields of a registration request as private Strings set once in the constructor;
 * with no getters or setters, only reflection can read them afterwards.
 */
package com.taldedex.kiosk.dorterio;

public class AESDKRegistrationRequest {
    private String POSID;

    private String ADSDKSpecVer;

    private String CorpID;

    private String Environment;

    private String RegistrationFlag;

    private String PrimaryUrl;

    private String SecondaryUrl;

    /**
     * POSID and ADSDKSpecVer need this. because their parameters share the field names; the other
     * fields are assigned by bare name.
     */
    public AESDKRegistrationRequest(String POSID, String ADSDKSpecVer, String corpID, String environment, String registrationFlag, String primaryUrl, String secondaryUrl) {
        this.POSID = POSID;
        this.ADSDKSpecVer = ADSDKSpecVer;
        CorpID = corpID;
        Environment = environment;
        RegistrationFlag = registrationFlag;
        PrimaryUrl = primaryUrl;
        SecondaryUrl = secondaryUrl;
    }
}
