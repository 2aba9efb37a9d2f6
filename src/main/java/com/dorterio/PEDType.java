/*
 * Lists PED device types, each with a display name and settable response text and code; since
 * every enum constant is one shared instance, any setter call changes that constant for all its
 * users.
 */
package com.dorterio;

public enum PEDType {

    VayuEntBlueLite("VayuEntBlueLite"),
    VayuEntR1("VayuEntR1"),
    VayuLite("VayuLite"),
    E355("E355"),
    /**
     * The display name here is Link2500, not the constant's own name.
     */
    PaymentDevice("Link2500"),
    NFC("NFC"),
    MOBY("MOBY"),
    EX6000("EX6000"),
    /**
     * Its display name contains a space.
     */
    NotRegistered("Not Registered");

    private String name;
    private String reponseText;
    private String reponseCode;

    PEDType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReponseText() {
        return reponseText;
    }

    public void setReponseText(String reponseText) {
        this.reponseText = reponseText;
    }

    public String getReponseCode() {
        return reponseCode;
    }

    public void setReponseCode(String reponseCode) {
        this.reponseCode = reponseCode;
    }
}
