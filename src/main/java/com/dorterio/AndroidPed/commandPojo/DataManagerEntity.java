/*
 * Passes request and response data as one mutable object: an api name, the POS request and a plain
 * host request as org.json objects, a params array, two untyped response slots, and strings for
 * codes, input, KSN, PIN, MPAN and a reboot flag. No field has an initializer, so every getter
 * returns null until its setter runs, unlike the other entities in this package, which default to
 * empty strings.
 */
package com.dorterio.AndroidPed.commandPojo;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataManagerEntity {
	private String apiName;
	private String cashbackAmount;
	/**
	 * response and responseObj are two separate Object slots; responseObj is reached only through
	 * getRespObj and setRespObj, so setting one leaves the other unchanged.
	 */
	private Object response;
	/**
	 * The JSON objects and the array are stored by reference, so later changes made through the
	 * caller's reference show up in the getters.
	 */
	private JSONObject posrequest;
	private Object responseObj;
	private String responsecode;
	private String responsetext;
	private String btnpress;
	/**
	 * InputData, KSN, PIN and MPAN are assigned without this., which works because each parameter
	 * differs from its field in case.
	 */
	private String InputData;
	private String selectedIcon;
	private String autheResult;
	private String pinByPass;
	private String KSN;
	private String PIN;
	private JSONObject plainHostRequest;
	private String MPAN;
	private JSONArray paramsarray;
	private String rebootflag;

	public String getApiName() {
		return apiName;
	}

	public void setApiName(String apiName) {
		this.apiName = apiName;
	}

	public String getCashbackAmount() {
		return cashbackAmount;
	}

	public void setCashbackAmount(String cashbackAmount) {
		this.cashbackAmount = cashbackAmount;
	}

	public Object getResponse() {
		return response;
	}

	public void setResponse(final Object response) {
		this.response = response;
	}

	public JSONObject getPosrequest() {
		return posrequest;
	}

	public void setPosrequest(JSONObject posRequest) {
		this.posrequest = posRequest;
	}

	public Object getRespObj() {
		return responseObj;
	}

	public void setRespObj(Object respObj) {
		this.responseObj = respObj;
	}

	public String getResponsecode() {
		return responsecode;
	}

	public void setResponsecode(String responsecode) {
		this.responsecode = responsecode;
	}

	public String getResponsetext() {
		return responsetext;
	}

	public void setResponsetext(String responsetext) {
		this.responsetext = responsetext;
	}

	public String getBtnpress() {
		return btnpress;
	}

	public void setBtnpress(String btnpress) {
		this.btnpress = btnpress;
	}

	public String getInputData() {
		return InputData;
	}

	public void setInputData(String inputData) {
		InputData = inputData;
	}

	public String getSelectedIcon() {
		return selectedIcon;
	}

	public void setSelectedIcon(String selectedIcon) {
		this.selectedIcon = selectedIcon;
	}

	public String getAutheResult() {
		return autheResult;
	}

	public void setAutheResult(String autheResult) {
		this.autheResult = autheResult;
	}

	public String getPinByPass() {
		return pinByPass;
	}

	public void setPinByPass(String pinByPass) {
		this.pinByPass = pinByPass;
	}

	public String getKSN() {
		return KSN;
	}

	public void setKSN(String kSN) {
		KSN = kSN;
	}

	public String getPIN() {
		return PIN;
	}

	public void setPIN(String pIN) {
		PIN = pIN;
	}

	public JSONObject getPlainHostRequest() {
		return plainHostRequest;
	}

	public void setPlainHostRequest(JSONObject plainHostRequest) {
		this.plainHostRequest = plainHostRequest;
	}

	public String getMPAN() {
		return MPAN;
	}

	public void setMPAN(String mPAN) {
		MPAN = mPAN;
	}

	public JSONArray getParamsarray() {
		return paramsarray;
	}

	public void setParamsarray(JSONArray paramsarray) {
		this.paramsarray = paramsarray;
	}

	public String getRebootflag() {
		return rebootflag;
	}

	public void setRebootflag(String rebootflag) {
		this.rebootflag = rebootflag;
	}
}
