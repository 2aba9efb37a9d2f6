package com.dorterio.E355.aesdkE355.adapter.bo;

import org.json.JSONObject;

/**
 * Plain holder for one JSON request; the getter returns the object that was set.
 */
public class RequestBO {
	
	/** Business Variables **/
	private JSONObject request;

	/** Returns the value of Request. */
	public JSONObject getRequest() {
		return request;
	}

	/** Sets the Request. */
	public void setRequest(final JSONObject request) {
		this.request = request;
	}
	
}
