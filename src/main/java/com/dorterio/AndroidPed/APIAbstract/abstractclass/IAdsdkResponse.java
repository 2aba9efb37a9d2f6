package com.dorterio.AndroidPed.APIAbstract.abstractclass;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and holds one response, from host JSON, from a serial number with params, or from an
 * error text.
 */
public abstract class IAdsdkResponse {

	//Pojo Response Implementation
	public abstract void buildPojoResponse(JSONObject response, String logkey);
	
	//Self Method Response Implementation
	public abstract void buildResponse(String serialNo, String params) throws JSONException;
	
	//Error Message Implementation
	public abstract void buildErrorResponse(String error);
	
	//Pojo with Approval Message Response Implementation
	public abstract void buildPojoResponse(JSONObject response, String logkey, boolean isApproval);
	
	/**
	 * Replaces the held response with the given JSON.
	 */
	public abstract void setResponse(JSONObject jsonResponse);
	
	public abstract Object getResponse();

	public abstract void buildTestResponse();
	
}
