/*
 * Lists the response identifiers expected from the device, each stored as hex text with two digits
 * per byte. Incoming hex can be compared against getHexValue.
 */
package com.dorterio.E355.e335Communication.constants;

public enum CmdExpectedResponse {
    C31("433331"),
    C33("433333"),
    C34("433334"),
    C36("433336"),
    E07("453037"),
    I02("493032"),
    S95("533935"),
    S17("533137"),
    I05("493035"),
    DeviceBusy("3939453939"),
    InvalidCommand("3939453938"),
    D11("443131"),
    D12("443132"),
    D13("443133"),
    D14("443134"),
    D15("443135"),
    D16("443136"),
    D17("443137"),
    D18("443138"),
    D19("443139"),
    D21("443231"),
    D22("443232"),
    D23("443233"),
    D25("443235"),
    D30 ("443330"),
    /**
     * Its four-zero value serves as the entry for responses that match none of the others.
     */
    NO("0000");

    private String hexValue;

    CmdExpectedResponse(String hexValue) {
        this.hexValue = hexValue;
    }

    public String getHexValue() {
        return hexValue;
    }
}
