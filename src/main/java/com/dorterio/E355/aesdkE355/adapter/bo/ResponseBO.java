package com.dorterio.E355.aesdkE355.adapter.bo;

/**
 * Plain holder for a response of any type, kept exactly as the caller set it.
 */
public class ResponseBO {
	
	/** Business Variables **/
	private Object response;

	/** Returns the value of Response. */
	public Object getResponse() {
		return response;
	}

	/** Sets the Response. */
	public void setResponse(final Object response) {
		this.response = response;
	}

}
