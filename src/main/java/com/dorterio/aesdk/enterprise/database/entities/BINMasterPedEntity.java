/*
 * Holds an id, lowBin, highBin, TBL_NAME and minPanLength as strings, each with a plain getter and
 * setter and no checks.
 */
package com.dorterio.aesdk.enterprise.database.entities;

public class BINMasterPedEntity
{
    /**
     * Starts as "01" rather than empty, so a new object carries that id until setId replaces it.
     */
    private  String id= "01";
    /**
     * Bounds are text, so String.compareTo orders "9" after "10".
     */
    private  String lowBin = "";
    private  String highBin = "";
    private  String TBL_NAME = "";
    private  String minPanLength = "";
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLowBin() {
        return lowBin;
    }

    public void setLowBin(String lowBin) {
        this.lowBin = lowBin;
    }

    public String getHighBin() {
        return highBin;
    }

    public void setHighBin(String highBin) {
        this.highBin = highBin;
    }

    public String getTBL_NAME() {
        return TBL_NAME;
    }

    public void setTBL_NAME(String TBL_NAME) {
        this.TBL_NAME = TBL_NAME;
    }

    public String getMinPanLength() {
        return minPanLength;
    }

    public void setMinPanLength(String minPanLength) {
        this.minPanLength = minPanLength;
    }

}
