/*
 * Holds the seven values that D15_UpdateEST.getCommand takes, each with a plain getter and setter
 * and no checks; fields stay null until set. The field order here differs from the order
 * getCommand reads (scheme, recno, regId, CSN file, CSN list, EMV table record, numberTrans), so
 * callers must map by name, not position.
 */
package com.dorterio.E355.e335Communication.commands.EMVConfiguration;

public class D15_info {

    private  String recno;
    private  String scheme;
    private  String regId;
    private  String csnList;
    private  String emvTableRecord;
    private  String csnFile;

    /**
     * Set apart from the other fields but handled the same way; getCommand reads it last.
     */
    private String numberTrans;

    public String getRecno() {
        return recno;
    }

    public void setRecno(String recno) {
        this.recno = recno;
    }

    public String getNumberTrans() {
        return numberTrans;
    }

    public void setNumberTrans(String numberTrans) {
        this.numberTrans = numberTrans;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getCsnList() {
        return csnList;
    }

    public void setCsnList(String csnList) {
        this.csnList = csnList;
    }

    public String getEmvTableRecord() {
        return emvTableRecord;
    }

    public void setEmvTableRecord(String emvTableRecord) {
        this.emvTableRecord = emvTableRecord;
    }

    public String getCsnFile() {
        return csnFile;
    }

    public void setCsnFile(String csnFile) {
        this.csnFile = csnFile;
    }
}
