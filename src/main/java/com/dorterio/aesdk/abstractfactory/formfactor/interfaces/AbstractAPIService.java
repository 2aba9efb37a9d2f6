/*
 * Defines the request lifecycle that every API service subclass shares.
 */
package com.dorterio.aesdk.abstractfactory.formfactor.interfaces;

import org.json.JSONObject;

public abstract class AbstractAPIService {

	/**
	 * Final, so no subclass can reorder or skip parse, process and build; results are read
	 * afterward through getResponse.
	 */
	public final void service(final Object request) {
		parseRequest(request);
		processRequest();
		buildResponse();
	}
	
	protected abstract void parseRequest(final Object request);
	protected abstract void processRequest();
	protected abstract void buildResponse();
	public abstract Object getResponse();
	
	protected abstract JSONObject buildErrorResponse(final String responseMessage);
	protected abstract JSONObject buildPojoResponse(final JSONObject responseJSON, final String pojoName);
}
