/*
 * Holds one D14 configuration record as plain strings, with a getter and a setter per field and no
 * checks, conversion or defaults, so every field starts as null. The field names match the
 * parameters that D14_UpdateMVT.getCommand reads, but the declaration order is not that method's
 * array order: FloorLimit is declared before RSThreshold here, while getCommand reads RSThreshold
 * at index 5 and FloorLimit at index 6. Anyone building that array from this class has to follow
 * getCommand's order, not the order of the fields.
 */
package com.dorterio.E355.e335Communication.commands.EMVConfiguration;

/**
 * Values are kept exactly as set; if they are passed to D14_UpdateMVT.getCommand, the numeric ones
 * are parsed there with Integer.parseInt, so a format error only shows up at that point.
 */
public class D14_info {
    /**
     * Record text that getCommand hex-encodes without padding.
     */
    private String Rec;
    /**
     * Must be a decimal integer string for getCommand, which parses it; the issuer reference below
     * must be one too.
     */
    private String SchmRef;
    private String IssuerRef;
    /**
     * Decimal string that getCommand writes as one byte in a two-byte field, so 1 is sent as
     * "0100"; the percent and flag fields declared below are treated the same way.
     */
    private String TRMDataPresent;
    private String TargetRSPercent;
    /**
     * Decimal string that getCommand writes as four bytes, low byte first, so 300 is sent as
     * "2C010000".
     */
    private String FloorLimit;
    /**
     * Encoded like FloorLimit, four bytes with the low byte first, but read one position earlier
     * in getCommand's array.
     */
    private String RSThreshold;
    private String MaxTargetRSPercent;
    private String MerchForceOnlineFlg;
    private String BlackListCardSupportFlg;
    private String FallBackAllowedFlg;
    /**
     * Text that getCommand encodes into a 24-character hex field; the denial and online TAC fields
     * use the same width.
     */
    private String TACDefault;
    private String TACDenial;
    private String TACOnline;
    /**
     * Text encoded into 132 hex characters by getCommand, as is DefaultDDOL.
     */
    private String DefaultTDOL;
    private String DefaultDDOL;
    /**
     * Decimal string, written by getCommand without padding, as is AutoSelectAppl.
     */
    private String NextRecord;
    private String AutoSelectAppl;
    /**
     * Already hex: getCommand appends it without encoding, zero-filled on the right to 8
     * characters.
     */
    private String EMVCounter;
    /**
     * May be shorter than four digits; getCommand left-pads it with zeros before encoding, so "36"
     * goes out as "0036", and CurrencyCode gets the same treatment.
     */
    private String CountryCode;
    private String CurrencyCode;
    private String TermCapability;
    private String AdditionalCapability;
    private String TermType;
    private String MerchCatCode;
    private String TerminalCatCode;
    /**
     * Text that getCommand encodes into an 18-character hex field.
     */
    private String TermID;
    /**
     * Text that getCommand encodes into a 32-character hex field.
     */
    private String MerchID;
    /**
     * Text that getCommand encodes into a 28-character hex field.
     */
    private String AcpuireID;
    private String CAPKIndex;
    private String PINBypassFlg;
    private String PINTimout;
    private String PINFormat;
    private String PINScriptNumber;
    private String PINMacroNumber;
    private String PINDevriKeyFlg;
    private String PINDevriMacroNum;
    private String CardStatDisplayFlg;
    private String TermCurExp;
    /**
     * Decimal string sent as one byte in a two-byte field, like the two flags that follow it.
     */
    private String IssAcqflag;
    private String NoDisplaySupportFlag;
    private String ModifyCandListFlag;
    /**
     * Reserved text, encoded by getCommand into 52 hex characters, the same width as the other two
     * string fields.
     */
    private String StringRFU1;
    private String StringRFU2;
    private String StringRFU3;
    /**
     * Decimal string sent as four hex digits, most significant first, so 10 becomes "000A".
     */
    private String ShortRFU1;
    private String ShortRFU2;
    private String ShortRFU3;

    public String getRec() {
        return Rec;
    }

    /**
     * Stores the argument exactly as given, null included; every other setter here behaves the
     * same way.
     */
    public void setRec(String rec) {
        Rec = rec;
    }

    public String getSchmRef() {
        return SchmRef;
    }

    public void setSchmRef(String schmRef) {
        SchmRef = schmRef;
    }

    public String getIssuerRef() {
        return IssuerRef;
    }

    public void setIssuerRef(String issuerRef) {
        IssuerRef = issuerRef;
    }

    public String getTRMDataPresent() {
        return TRMDataPresent;
    }

    public void setTRMDataPresent(String TRMDataPresent) {
        this.TRMDataPresent = TRMDataPresent;
    }

    public String getTargetRSPercent() {
        return TargetRSPercent;
    }

    public void setTargetRSPercent(String targetRSPercent) {
        TargetRSPercent = targetRSPercent;
    }

    public String getFloorLimit() {
        return FloorLimit;
    }

    public void setFloorLimit(String floorLimit) {
        FloorLimit = floorLimit;
    }

    public String getRSThreshold() {
        return RSThreshold;
    }

    public void setRSThreshold(String RSThreshold) {
        this.RSThreshold = RSThreshold;
    }

    public String getMaxTargetRSPercent() {
        return MaxTargetRSPercent;
    }

    public void setMaxTargetRSPercent(String maxTargetRSPercent) {
        MaxTargetRSPercent = maxTargetRSPercent;
    }

    public String getMerchForceOnlineFlg() {
        return MerchForceOnlineFlg;
    }

    public void setMerchForceOnlineFlg(String merchForceOnlineFlg) {
        MerchForceOnlineFlg = merchForceOnlineFlg;
    }

    public String getBlackListCardSupportFlg() {
        return BlackListCardSupportFlg;
    }

    public void setBlackListCardSupportFlg(String blackListCardSupportFlg) {
        BlackListCardSupportFlg = blackListCardSupportFlg;
    }

    public String getFallBackAllowedFlg() {
        return FallBackAllowedFlg;
    }

    public void setFallBackAllowedFlg(String fallBackAllowedFlg) {
        FallBackAllowedFlg = fallBackAllowedFlg;
    }

    public String getTACDefault() {
        return TACDefault;
    }

    public void setTACDefault(String TACDefault) {
        this.TACDefault = TACDefault;
    }

    public String getTACDenial() {
        return TACDenial;
    }

    public void setTACDenial(String TACDenial) {
        this.TACDenial = TACDenial;
    }

    public String getTACOnline() {
        return TACOnline;
    }

    public void setTACOnline(String TACOnline) {
        this.TACOnline = TACOnline;
    }

    public String getDefaultTDOL() {
        return DefaultTDOL;
    }

    public void setDefaultTDOL(String defaultTDOL) {
        DefaultTDOL = defaultTDOL;
    }

    public String getDefaultDDOL() {
        return DefaultDDOL;
    }

    public void setDefaultDDOL(String defaultDDOL) {
        DefaultDDOL = defaultDDOL;
    }

    public String getNextRecord() {
        return NextRecord;
    }

    public void setNextRecord(String nextRecord) {
        NextRecord = nextRecord;
    }

    public String getAutoSelectAppl() {
        return AutoSelectAppl;
    }

    public void setAutoSelectAppl(String autoSelectAppl) {
        AutoSelectAppl = autoSelectAppl;
    }

    public String getEMVCounter() {
        return EMVCounter;
    }

    public void setEMVCounter(String EMVCounter) {
        this.EMVCounter = EMVCounter;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public String getTermCapability() {
        return TermCapability;
    }

    public void setTermCapability(String termCapability) {
        TermCapability = termCapability;
    }

    public String getAdditionalCapability() {
        return AdditionalCapability;
    }

    public void setAdditionalCapability(String additionalCapability) {
        AdditionalCapability = additionalCapability;
    }

    public String getTermType() {
        return TermType;
    }

    public void setTermType(String termType) {
        TermType = termType;
    }

    public String getMerchCatCode() {
        return MerchCatCode;
    }

    public void setMerchCatCode(String merchCatCode) {
        MerchCatCode = merchCatCode;
    }

    public String getTerminalCatCode() {
        return TerminalCatCode;
    }

    public void setTerminalCatCode(String terminalCatCode) {
        TerminalCatCode = terminalCatCode;
    }

    public String getTermID() {
        return TermID;
    }

    public void setTermID(String termID) {
        TermID = termID;
    }

    public String getMerchID() {
        return MerchID;
    }

    public void setMerchID(String merchID) {
        MerchID = merchID;
    }

    public String getAcpuireID() {
        return AcpuireID;
    }

    public void setAcpuireID(String acpuireID) {
        AcpuireID = acpuireID;
    }

    public String getCAPKIndex() {
        return CAPKIndex;
    }

    public void setCAPKIndex(String CAPKIndex) {
        this.CAPKIndex = CAPKIndex;
    }

    public String getPINBypassFlg() {
        return PINBypassFlg;
    }

    public void setPINBypassFlg(String PINBypassFlg) {
        this.PINBypassFlg = PINBypassFlg;
    }

    public String getPINTimout() {
        return PINTimout;
    }

    public void setPINTimout(String PINTimout) {
        this.PINTimout = PINTimout;
    }

    public String getPINFormat() {
        return PINFormat;
    }

    public void setPINFormat(String PINFormat) {
        this.PINFormat = PINFormat;
    }

    public String getPINScriptNumber() {
        return PINScriptNumber;
    }

    public void setPINScriptNumber(String PINScriptNumber) {
        this.PINScriptNumber = PINScriptNumber;
    }

    public String getPINMacroNumber() {
        return PINMacroNumber;
    }

    public void setPINMacroNumber(String PINMacroNumber) {
        this.PINMacroNumber = PINMacroNumber;
    }

    public String getPINDevriKeyFlg() {
        return PINDevriKeyFlg;
    }

    public void setPINDevriKeyFlg(String PINDevriKeyFlg) {
        this.PINDevriKeyFlg = PINDevriKeyFlg;
    }

    public String getPINDevriMacroNum() {
        return PINDevriMacroNum;
    }

    public void setPINDevriMacroNum(String PINDevriMacroNum) {
        this.PINDevriMacroNum = PINDevriMacroNum;
    }

    public String getCardStatDisplayFlg() {
        return CardStatDisplayFlg;
    }

    public void setCardStatDisplayFlg(String cardStatDisplayFlg) {
        CardStatDisplayFlg = cardStatDisplayFlg;
    }

    public String getTermCurExp() {
        return TermCurExp;
    }

    public void setTermCurExp(String termCurExp) {
        TermCurExp = termCurExp;
    }

    public String getIssAcqflag() {
        return IssAcqflag;
    }

    public void setIssAcqflag(String issAcqflag) {
        IssAcqflag = issAcqflag;
    }

    public String getNoDisplaySupportFlag() {
        return NoDisplaySupportFlag;
    }

    public void setNoDisplaySupportFlag(String noDisplaySupportFlag) {
        NoDisplaySupportFlag = noDisplaySupportFlag;
    }

    public String getModifyCandListFlag() {
        return ModifyCandListFlag;
    }

    public void setModifyCandListFlag(String modifyCandListFlag) {
        ModifyCandListFlag = modifyCandListFlag;
    }

    public String getStringRFU1() {
        return StringRFU1;
    }

    public void setStringRFU1(String stringRFU1) {
        StringRFU1 = stringRFU1;
    }

    public String getStringRFU2() {
        return StringRFU2;
    }

    public void setStringRFU2(String stringRFU2) {
        StringRFU2 = stringRFU2;
    }

    public String getStringRFU3() {
        return StringRFU3;
    }

    public void setStringRFU3(String stringRFU3) {
        StringRFU3 = stringRFU3;
    }

    public String getShortRFU1() {
        return ShortRFU1;
    }

    public void setShortRFU1(String shortRFU1) {
        ShortRFU1 = shortRFU1;
    }

    public String getShortRFU2() {
        return ShortRFU2;
    }

    public void setShortRFU2(String shortRFU2) {
        ShortRFU2 = shortRFU2;
    }

    public String getShortRFU3() {
        return ShortRFU3;
    }

    public void setShortRFU3(String shortRFU3) {
        ShortRFU3 = shortRFU3;
    }
}
