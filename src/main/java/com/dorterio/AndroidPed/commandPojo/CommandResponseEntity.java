/*
 * Bundles a command's response code and text, button press, input data, cashback and expiry as
 * strings, together with a CardManager reference.
 */
package com.dorterio.AndroidPed.commandPojo;

import com.dorterio.AndroidPed.managers.CardManager;

public class CommandResponseEntity {
	private String responseText="";
	private String responseCode="";
	/**
	 * btnpress and inputdata are plain strings; whatever form the caller stores is returned
	 * unchanged.
	 */
	private String btnpress="";
	private String inputdata="";
	/**
	 * Starts as null while the string fields start empty, so getCardManager returns null until
	 * setCardManager is called; the setter keeps the reference it is passed rather than a copy.
	 */
	private CardManager cardManager=null;
	private String cashback="";
	private String expiry="";
	
	public String getExpiry() {
		return expiry;
	}
	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}
	public String getCashback() {
		return cashback;
	}
	public void setCashback(String cashback) {
		this.cashback = cashback;
	}
	public String getInputdata() {
		return inputdata;
	}
	public void setInputdata(String inputdata) {
		this.inputdata = inputdata;
	}
	public String getResponseText() {
		return responseText;
	}
	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}
	public String getResponseCode() {
		return responseCode;
	}
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	public String getBtnpress() {
		return btnpress;
	}
	public void setBtnpress(String btnpress) {
		this.btnpress = btnpress;
	}
	public CardManager getCardManager() {
		return cardManager;
	}
	public void setCardManager(CardManager cardManager) {
		this.cardManager = cardManager;
	}
	
	
}
