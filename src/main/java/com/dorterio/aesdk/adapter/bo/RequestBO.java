/*
 * Mutable holder for one JSON request, null until setRequest runs.
 */
package com.dorterio.aesdk.adapter.bo;

import org.json.JSONObject;

public class RequestBO {

	private JSONObject request;

	public JSONObject getRequest() {
		return request;
	}

	public void setRequest(final JSONObject request) {
		this.request = request;
	}
}
