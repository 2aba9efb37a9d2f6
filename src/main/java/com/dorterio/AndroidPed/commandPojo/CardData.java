/*
 * Holds card values and the result of reading them as strings plus one int, with a getter and
 * setter for each. Most strings start empty, so an unset value reads as ""; cardBrand has no
 * initializer and reads as null until set. Setters store what they are given without checks, so
 * passing null replaces an empty default with null.
 */
package com.dorterio.AndroidPed.commandPojo;

public class CardData {
	@SuppressWarnings("unused")
	private int entrymode;
	private String cardType="";
	/**
	 * cardNO is a separate field from PAN and MPAN; each has its own setter, so the three can hold
	 * different values.
	 */
	private String cardNO= "";
	private String cardEntryMode = "";
	private String cardDataSource = "";
	private String AuthResult= "";
	private String ChName= "";
	private String KSN= "";
	/**
	 * KSN, pinBlock and IV0 are kept as independent strings; nothing here links them or checks
	 * them against each other.
	 */
	private String pinBlock= "";
	private String IV0= "";
	private String MPAN= "";
	/**
	 * PAN is read and written only through getCardToken and setCardToken; no accessor carries the
	 * PAN name.
	 */
	private String PAN= "";
	private String serCode= "";
	private String track1data = "";
	private String track2data = "";
	private String emvtlv = "";
	private String expiry = "";
	private String accountDataInfo="";
	private String cardCVMMethod = "";
	private String FallBackFlag="";
	private String encryptionType="";
	/**
	 * responseCode, responseText and btnPress sit beside the card values, so one object carries
	 * both kinds of data.
	 */
	private String responseCode = "";
	private String responseText = "";
	private String btnPress = "";
	private String cardAID = "";
	private String cardBrand;
	private String cvv = "";
	
	public String getCardDataSource() {
		return cardDataSource;
	}
	public void setCardDataSource(String cardDataSource) {
		this.cardDataSource = cardDataSource;
	}
	public String getCardAID() {
		return cardAID;
	}
	public void setCardAID(String cardAID) {
		this.cardAID = cardAID;
	}
	/**
	 * Returns null, not "", if setCardBrand has not been called, so calling equals on the result
	 * throws NullPointerException until it is set.
	 */
	public String getCardBrand() {
		return cardBrand;
	}
	public void setCardBrand(String cardBrand) {
		this.cardBrand = cardBrand;
	}
	public String getResponseCode() {
		return responseCode;
	}
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	public String getResponseText() {
		return responseText;
	}
	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}
	public String getBtnPress() {
		return btnPress;
	}
	public void setBtnPress(String btnPress) {
		this.btnPress = btnPress;
	}
	public String getEmvtlv() {
		return emvtlv;
	}
	public void setEmvtlv(String emvtlv) {
		this.emvtlv = emvtlv;
	}
	public String getTrack1data() {
		return track1data;
	}
	public void setTrack1data(String track1data) {
		this.track1data = track1data;
	}
	public String getTrack2data() {
		return track2data;
	}
	public void setTrack2data(String track2data) {
		this.track2data = track2data;
	}
	public String getAuthResult() {
		return AuthResult;
	}
	/**
	 * Capitalised fields such as AuthResult, ChName, KSN, IV0, MPAN and FallBackFlag are assigned
	 * without this., which works because each parameter differs from its field in case.
	 */
	public void setAuthResult(String authResult) {
		AuthResult = authResult;
	}
	public String getChName() {
		return ChName;
	}
	public void setChName(String chName) {
		ChName = chName;
	}
	public String getKSN() {
		return KSN;
	}
	public void setKSN(String kSN) {
		KSN = kSN;
	}
	public String getPinBlock() {
		return pinBlock;
	}
	public void setPinBlock(String pinBlock) {
		this.pinBlock = pinBlock;
	}
	public String getIV0() {
		return IV0;
	}
	public void setIV0(String iV0) {
		IV0 = iV0;
	}
	public String getMPAN() {
		return MPAN;
	}
	public void setMPAN(String mPAN) {
		MPAN = mPAN;
	}
	public String getCardToken() {
		return PAN;
	}
	public void setCardToken(String pAN) {
		PAN = pAN;
	}
	public String getSerCode() {
		return serCode;
	}
	public void setSerCode(String serCode) {
		this.serCode = serCode;
	}
	public String getCardEntryMode() {
		return cardEntryMode;
	}
	public void setCardEntryMode(String cardEntryMode) {
		this.cardEntryMode = cardEntryMode;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getCardNO() {
		return cardNO;
	}
	public void setCardNO(String cardNO) {
		this.cardNO= cardNO;
	}
	public int getEntrymode() {
		return entrymode;
	}
	public void setEntrymode(int entrymode) {
		this.entrymode= entrymode;
	}
	public String getAccountDataInfo() {
		return accountDataInfo;
	}
	public void setAccountDataInfo(String accountDataInfo) {
		this.accountDataInfo = accountDataInfo;
	}
	public String getCardCVMMethod() {
		return cardCVMMethod;
	}
	public void setCardCVMMethod(String cardCVMMethod) {
		this.cardCVMMethod= cardCVMMethod;
	}
	public String getFallBackFlag() {
		return FallBackFlag;
	}
	public void setFallBackFlag(String fallBackFlag) {
		FallBackFlag= fallBackFlag;
	}
	public String getExpiry() {
		return expiry;
	}
	public void setExpiry(String expiry) {
		this.expiry=expiry;
	}
	public String getEncryptionType() {
		return encryptionType;
	}
	public void setEncryptionType(String encryptionType) {
		this.encryptionType=encryptionType;
	}
	public void setCvv(String cvv){
		this.cvv = cvv;
	}	
}
