/*
 * Builds a command, either plain or configured from a JSON request and optional transaction type,
 * then exposes it as a string through getRequest.
 */
package com.dorterio.AndroidPed.APIAbstract.interfaces;

import org.json.JSONObject;

public interface CommandBuilder {
	public void buildCommand();
	public void buildConfigurationCommand(JSONObject jsonRecvRequest);
	public void buildConfigurationCommand(JSONObject jsonRecvRequest, String transType);
    public String getRequest(); 
}
