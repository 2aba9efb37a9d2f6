/*
 * Plain holder of strings that describe an application identifier record, with a getter and a
 * setter for each field. Values are stored as given, with no length, null or format checks. Its
 * fields overlap D13's getCommand parameters but do not match them exactly: it has no AID length,
 * and it adds TermAVN next to TermAVN2.
 */
package com.dorterio.E355.e335Communication.commands.EMVConfiguration;

public class D13_info {

    /**
     * SupportedAID and Rec are the two values that D13 places ahead of the fixed-width block
     * without any padding.
     */
    private String SupportedAID;
    private String Rec;
    private String AID;
    private String PartialNameFlag;
    private String TermAVN;
    private String TermAVN2;
    /**
     * D13 sends at most the first 8 characters of this value.
     */
    private String RecommendAIDName;

    public String getSupportedAID() {
        return SupportedAID;
    }

    public void setSupportedAID(String supportedAID) {
        SupportedAID = supportedAID;
    }

    public String getRec() {
        return Rec;
    }

    public void setRec(String rec) {
        Rec = rec;
    }

    public String getAID() {
        return AID;
    }

    public void setAID(String AID) {
        this.AID = AID;
    }

    public String getPartialNameFlag() {
        return PartialNameFlag;
    }

    public void setPartialNameFlag(String partialNameFlag) {
        PartialNameFlag = partialNameFlag;
    }

    public String getTermAVN() {
        return TermAVN;
    }

    public void setTermAVN(String termAVN) {
        TermAVN = termAVN;
    }

    public String getTermAVN2() {
        return TermAVN2;
    }

    public void setTermAVN2(String termAVN2) {
        TermAVN2 = termAVN2;
    }

    public String getRecommendAIDName() {
        return RecommendAIDName;
    }

    public void setRecommendAIDName(String recommendAIDName) {
        RecommendAIDName = recommendAIDName;
    }
}
