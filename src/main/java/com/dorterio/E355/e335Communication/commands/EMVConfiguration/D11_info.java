/*
 * Plain holder of the six strings that D11's getCommand takes, in the same order. The setters
 * store values as given, with no checks on length, null or hex format. Any length prefixes or hex
 * conversion happen only when the values are passed to a command builder.
 */
package com.dorterio.E355.e335Communication.commands.EMVConfiguration;

public class D11_info {
    private String RID;
    private String pkIndex;
    private String modulus;
    private String exponent;
    private String checksum;
    private String expiryDate;

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public String getPkIndex() {
        return pkIndex;
    }

    public void setPkIndex(String pkIndex) {
        this.pkIndex = pkIndex;
    }

    public String getModulus() {
        return modulus;
    }

    public void setModulus(String modulus) {
        this.modulus = modulus;
    }

    public String getExponent() {
        return exponent;
    }

    public void setExponent(String exponent) {
        this.exponent = exponent;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
