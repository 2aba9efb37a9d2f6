/*
 * Abstract contract for controllers: run an activity through an IntrManager, possibly throwing
 * JSONException, and keep an untyped response object.
 */
package com.dorterio.AndroidPed.APIAbstract.abstractclass;

import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;

import org.json.JSONException;

public abstract class APIControllerService {
	public abstract void acitivityController(IntrManager intrManager) throws JSONException;
	public abstract Object getResponse();
	public abstract void setResponse(Object obj);
}
