package com.dorterio.aesdk.adapter.bo;

/**
 * Mutable holder for an untyped response, null until setResponse runs.
 */
public class ResponseBO {

	private Object response;

	public Object getResponse() {
		return response;
	}

	public void setResponse(final Object response) {
		this.response = response;
	}
}
