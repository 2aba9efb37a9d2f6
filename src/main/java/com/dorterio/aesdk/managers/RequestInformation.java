/*
 * Holds the state of one pending request: the lock object a waiting thread blocks on and
 * CCTTimeOutHandler notifies, plus a timer, a timeout handler, a timestamp and two descriptive
 * strings.
 */
package com.dorterio.aesdk.managers;

import java.util.Timer;

public class RequestInformation {

	private String requestSendType = "";
	/**
	 * Monitor for the request. CCTTimeOutHandler synchronizes on it and calls notify after storing
	 * a response, so it must be set before a countdown can run out.
	 */
	private Object object;
	private Timer timer = null;
	private CCTTimeOutHandler timeOutHandler;
	private String requestToMaintain = "";
	private String timeStamp;
	
	public String getRequestToMaintain() {
		return requestToMaintain;
	}

	public void setRequestToMaintain(String requestToMaintain) {
		this.requestToMaintain = requestToMaintain;
	}
	
	public CCTTimeOutHandler getTimeOutHandler() {
		return timeOutHandler;
	}

	public void setTimeOutHandler(CCTTimeOutHandler timeOutHandler) {
		this.timeOutHandler = timeOutHandler;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public String getRequestSendType() {
		return requestSendType;
	}

	public void setRequestSendType(String requestSendType) {
		this.requestSendType = requestSendType;
	}

	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}
	
	
	/**
	 * Returns only the send type, so requests of the same type print the same.
	 */
	public String toString() {
		return requestSendType;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	

}
