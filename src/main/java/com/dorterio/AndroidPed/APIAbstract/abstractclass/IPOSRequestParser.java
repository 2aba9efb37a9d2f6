/*
 * Contract for parsers that take a JSON message and return nothing.
 */
package com.dorterio.AndroidPed.APIAbstract.abstractclass;

import org.json.JSONObject;

public abstract class IPOSRequestParser {

	public abstract void parseRequest(JSONObject message);

}
