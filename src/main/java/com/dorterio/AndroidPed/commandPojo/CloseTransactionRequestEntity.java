/*
 * Carries seven strings for a close request, namely the request type, posid, appid, cctid, the
 * session id, a close reason code and the clerk id, each with a getter and setter and each
 * starting as an empty string.
 */
package com.dorterio.AndroidPed.commandPojo;

public class CloseTransactionRequestEntity {
	private String requestType = "";
	private String posid = "";
	private String appid = "";
	private String cctid = "";
	private String sessionId = "";
	/**
	 * closeReasonCode is stored as given; no set of allowed codes is enforced here.
	 */
	private String closeReasonCode = "";
	/**
	 * Unlike the other entities in this package, this field is named clerkID in lower camel case,
	 * and setClerkID assigns it through this.
	 */
	private String clerkID = "";

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getPosid() {
		return posid;
	}

	public void setPosid(String posid) {
		this.posid = posid;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getCctid() {
		return cctid;
	}

	public void setCctid(String cctid) {
		this.cctid = cctid;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getCloseReasonCode() {
		return closeReasonCode;
	}

	public void setCloseReasonCode(String closeReasonCode) {
		this.closeReasonCode = closeReasonCode;
	}

	public String getClerkID() {
		return clerkID;
	}

	public void setClerkID(String clerkID) {
		this.clerkID = clerkID;
	}
}
