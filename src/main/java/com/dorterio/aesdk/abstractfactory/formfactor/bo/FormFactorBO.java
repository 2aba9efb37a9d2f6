/*
 * Bundles the state kept for one lane: its lane number, an untyped manager object, a Timer, and
 * references to an AutoPushManager and a CCTSerialManager. Plain getters and setters expose each
 * value with no validation or copying.
 */
package com.dorterio.aesdk.abstractfactory.formfactor.bo;

import com.dorterio.aesdk.managers.AutoPushManager;
import com.dorterio.aesdk.managers.CCTSerialManager;

import java.util.Timer;

public final class FormFactorBO {
	
	/**
	 * Starts as an empty string rather than null, while every other field starts null until its
	 * setter runs.
	 */
	private String laneNumber = "";
	/**
	 * Held as Object, so callers must cast it to whatever manager type they expect.
	 */
	private Object manager = null; 
	private Timer timer = null;
	private AutoPushManager autoPushManager = null;
	private CCTSerialManager cctSerialManager = null;
	
	public Object getManager() {
		return manager;
	}

	public void setManager(Object objManager) {
		this.manager = objManager;
	}
	
	public Timer getTimer() {
		return timer;
	}

	public void setTimer(final Timer timer) {
		this.timer = timer;
	}


	public String getLaneNumber() {
		return laneNumber;
	}
	
	public void setLaneNumber(final String laneNumber) {
		this.laneNumber = laneNumber;
	}
	
	public AutoPushManager getAutoPushManager() {
		return autoPushManager;
	}

	public void setAutoPushManager(AutoPushManager autoPushManager) {
		this.autoPushManager = autoPushManager;
	}

	public CCTSerialManager getCctSerialManager() {
		return cctSerialManager;
	}

	public void setCctSerialManager(CCTSerialManager cctSerialManager) {
		this.cctSerialManager = cctSerialManager;
	}
}
