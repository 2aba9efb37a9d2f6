/*
 * Enumerates auto-installation and revert outcomes, each with a numeric code and a status text.
 * REVERT_SUCCESS and AUTO_REVERT_SUCCESS share code 2.
 */
package com.dorterio.aesdk.commonutils;

public enum NoTouchResponse {
	AUTOINSTALLATION_INPROGRESS(25,""),
    AUTOINSTALLATION_SUCCESS(0,"AUTOINSTALLATION_SUCCESS"),
    AUTOINSTALLATION_FAILED(1, "AUTOINSTALLATION_FAILED"),
    REVERT_SUCCESS(2, "REVERT_SUCCESS"),
    AUTO_REVERT_SUCCESS(2, "AUTO_REVERT_SUCCESS"),
    REVERT_FAILED(3, "REVERT_FAILED");

    private final int responseCode;
    private final String responseStatus;


    private NoTouchResponse(final int responseCode, final String responseStatus) {
        this.responseCode = responseCode;
        this.responseStatus = responseStatus;

    }

    /**
     * Example: AUTOINSTALLATION_FAILED renders as "NoTouchResponse : 1 | AUTOINSTALLATION_FAILED".
     */
    @Override
    public String toString() {
        return "NoTouchResponse : " + this.responseCode + " | " + this.responseStatus;
    }

}
